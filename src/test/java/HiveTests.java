/*
 * Merges schema column ids and averages column sizes, with two routines each that must give equal
 * output.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class HiveTests {

    @Test
    void mergeAppendsOnlyNewColumnsInFirstSeenOrder() {
        List<Integer> before = new ArrayList<>(List.of(1, 2)), after = new ArrayList<>(List.of(1, 2));
        // 3 and 4 are new and are appended once each, while 2 is already present.
        HiveTest.mergeSchemaDefective(List.of(3, 2, 4, 3), before);
        HiveTest.mergeSchemaFixed(List.of(3, 2, 4, 3), after);
        assertEquals(List.of(1, 2, 3, 4), before);
        assertEquals(before, after);
    }

    @Test
    void averagesNumberSelectedColumnsInIndexOrder() {
        double[] expected = {42, 0, 43, 0, 44};
        // Selected indexes 0, 2 and 4 get 42, 43 and 44 in index order, although 4 is listed
        // first. 7 lies outside the five columns, and the other slots stay 0.
        assertArrayEquals(expected, HiveTest.averageColumnSizesDefective(5, List.of(4, 0, 2, 7)));
        assertArrayEquals(expected, HiveTest.averageColumnSizesFixed(5, List.of(4, 0, 2, 7)));
    }
}
