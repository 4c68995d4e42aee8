/*
 * Intersects format arrays by nested loops and by binary search. It checks equal results, counted
 * steps, and that the second array is left unchanged.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FFmpegTests {

    @Test
    void bothMergesKeepCommonFormatsInOrderOfA() {
        int[] a = {5, 1, 9}, b = {3, 5, 7, 9};
        assertArrayEquals(new int[] {5, 9}, FFmpegTest.mergeFormatsNested(a, b));
        // 2 + 4 + 4 counts three searches: 5 is found at b's second slot, 1 misses all four, and 9
        // is found at the fourth.
        assertEquals(2 + 4 + 4, FFmpegTest.nestedLoopOps);
        assertArrayEquals(new int[] {5, 9}, FFmpegTest.mergeFormatsBsearch(a, b));
        // The count is one search per element of a.
        assertEquals(3, FFmpegTest.bsearchOps);
        assertArrayEquals(new int[] {3, 5, 7, 9}, b);
    }

    @Test
    void formatListHoldsDistinctIdsInRange() {
        // Eight distinct ids from a range of eight must be exactly 0 to 7.
        int[] formats = FFmpegTest.buildFormatList(8, 8, 42);
        assertTrue(FFmpegTest.equal(new int[] {0, 1, 2, 3, 4, 5, 6, 7}, formats));
        assertTrue(FFmpegTest.equal(FFmpegTest.mergeFormatsNested(formats, formats),
                FFmpegTest.mergeFormatsBsearch(formats, formats)));
    }
}
