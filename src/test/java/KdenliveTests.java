/*
 * Compares step counts of eight pairs of scan and lookup routines for cache, clip id, chunk,
 * guide, row and url cases.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class KdenliveTests {

    @Test
    void cacheAndIdScansMatchTheDocumentedCounts() {
        // 199000 is 10 × (200 × 199 / 2), and 2000 is 10 × 200.
        assertEquals(199000, KdenliveTest.thumbnailCacheDefect(10, 200));
        assertEquals(2000, KdenliveTest.thumbnailCacheFixed(10, 200));
        // 375750 is 3 × (500 × 501 / 2), and 1500 is 3 × 500.
        assertEquals(375750, KdenliveTest.clipIdsMixDefect(500));
        assertEquals(1500, KdenliveTest.clipIdsMixFixed(500));
        assertEquals(250500, KdenliveTest.sortedClipsMoveDefect(500));
        assertEquals(1000, KdenliveTest.sortedClipsMoveFixed(500));
        // 124750 is 500 × 499 / 2, and 499 is one step per item after the first.
        assertEquals(124750, KdenliveTest.allItemsResizeDefect(500));
        assertEquals(499, KdenliveTest.allItemsResizeFixed(500));
    }

    @Test
    void chunkGuideRowAndUrlScansMatchTheDocumentedCounts() {
        assertEquals(219125, KdenliveTest.previewChunksDefect(500, 500));
        assertEquals(1000, KdenliveTest.previewChunksFixed(500, 500));
        assertEquals(80100, KdenliveTest.canceledGuidesDefect(500, 200));
        assertEquals(500, KdenliveTest.canceledGuidesFixed(500, 200));
        // 1275 is 50 × 51 / 2 against 50.
        assertEquals(1275, KdenliveTest.rowsIndexOfDefect(50));
        assertEquals(50, KdenliveTest.rowsIndexOfFixed(50));
        // 60000 is 300 × 200 against 300.
        assertEquals(60000, KdenliveTest.urlListFindDefect(300, 200));
        assertEquals(300, KdenliveTest.urlListFindFixed(300, 200));
    }
}
