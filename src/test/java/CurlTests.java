/*
 * Sorts header lines with a counted bubble sort and a simulated qsort. It checks that the results
 * match and reads the comparison counters kept in static fields.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CurlTests {

    @Test
    void bothSortsOrderReversedHeadersAlike() {
        // Two separate arrays are built because each sort works in place.
        String[] bubble = CurlTest.buildReverseHeaders(10);
        String[] quick = CurlTest.buildReverseHeaders(10);
        CurlTest.bubbleSort(bubble);
        CurlTest.qsortSimulated(quick);
        assertTrue(CurlTest.sortedEqual(bubble, quick));
        assertEquals("q-header-0: value9", bubble[0]);
        assertEquals("z-header-0: value0", bubble[9]);
        // 90 is 10 × 9 comparisons for ten headers.
        assertEquals(90, CurlTest.bubbleSortComparisons);
        assertTrue(CurlTest.qsortComparisons < 90);
    }

    @Test
    void equalNamesKeepTheirOrder() {
        // The two a headers keep input order, a: 2 before a: 1, so ordering looks only at names
        // and keeps equal names stable.
        String[] bubble = {"b: 1", "a: 2", "a: 1"};
        String[] quick = bubble.clone();
        CurlTest.bubbleSort(bubble);
        CurlTest.qsortSimulated(quick);
        assertArrayEquals(new String[] {"a: 2", "a: 1", "b: 1"}, bubble);
        assertArrayEquals(bubble, quick);
    }
}
