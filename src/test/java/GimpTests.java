/*
 * Compares layer stacks, removes duplicates and removes layers, with two routines for each. The
 * expected step counts are written as sums of their parts.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class GimpTests {

    @Test
    void layerStackComparisonCountsScansAndLookups() {
        Object a = new Object(), b = new Object();
        // The same two layers in swapped order still run the full count rather than stopping
        // early.
        assertEquals(4 + 2 + 1, GimpTest.layerStackCmpDefective(List.of(a, b), List.of(b, a)));
        assertEquals(4 + 2 + 2, GimpTest.layerStackCmpFixed(List.of(a, b), List.of(b, a)));
        // Stacks of different length give 3 for both variants.
        assertEquals(3, GimpTest.layerStackCmpDefective(List.of(a), List.of(a, b)));
        assertEquals(3, GimpTest.layerStackCmpFixed(List.of(a), List.of(a, b)));
    }

    @Test
    void dedupAndRemovalCounts() {
        List<List<Object>> stacks = List.of(List.of(new Object(), new Object()),
                List.of(new Object(), new Object()), List.of(new Object(), new Object()));
        assertEquals(3 * (4 + 4), GimpTest.recRemoveDupsDefective(stacks));
        assertEquals(3 * 3, GimpTest.recRemoveDupsFixed(stacks));
        // With arguments 2, 3 and 4, the counts are 36 and 15.
        assertEquals(3 * 3 * 4, GimpTest.removeFromStackDefective(2, 3, 4));
        assertEquals(3 + 3 * 4, GimpTest.removeFromStackFixed(2, 3, 4));
    }
}
