/*
 * Assigns indexes to file paths with two storage classes and counts backward-scan steps.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LibtorrentTests {

    @Test
    void repeatedPathKeepsItsFirstIndex() {
        LibtorrentTest.FileStorageDefective defective = new LibtorrentTest.FileStorageDefective();
        LibtorrentTest.FileStorageFixed fixed = new LibtorrentTest.FileStorageFixed();
        // Each path gets the index of its first appearance, so both classes return 0, 1, 0, 2, 1.
        for (String p : new String[] {"a", "b", "a", "c", "b"}) {
            assertEquals(defective.getOrAddPath(p), fixed.getOrAddPath(p));
        }
        assertEquals(1, defective.getOrAddPath("b"));
        // The fourth distinct path gets 3, since repeats take no new index.
        assertEquals(3, fixed.getOrAddPath("d"));
    }

    @Test
    void backwardScanCountsMatchTheDocumentedTotal() {
        // Arguments 6 and 3 give 9 steps against 6.
        assertEquals(9, LibtorrentTest.benchmarkDefective(6, 3));
        assertEquals(6, LibtorrentTest.benchmarkFixed(6, 3));
        assertEquals(12524500, LibtorrentTest.benchmarkDefective(50000, 500));
    }
}
