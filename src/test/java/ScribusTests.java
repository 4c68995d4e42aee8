/*
 * Compares step counts of ScribusTest's style-list, pattern and selection variants on small fixed
 * inputs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ScribusTests {

    @Test
    void styleChainsCountScansAndSkipListedStyles() {
        // chain lists -1 first and childFirst lists it last; the Fixed variant expects more steps
        // than the other in both orders.
        int[] chain = {-1, 0, 1};
        assertEquals(14, ScribusTest.sortedStyleListDefective(3, chain));
        assertEquals(15, ScribusTest.sortedStyleListFixed(3, chain));
        int[] childFirst = {1, -1};
        assertEquals(3, ScribusTest.sortedStyleListDefective(2, childFirst));
        assertEquals(6, ScribusTest.sortedStyleListFixed(2, childFirst));
    }

    @Test
    void patternsAndSelectionCountOnlyRealEntries() {
        // A null and an empty string are in the data, and both variants still total 4.
        String[][] lines = {{"a", "b", null}, {"", "a", "c"}};
        assertEquals(0 + 1 + 1 + 2, ScribusTest.getUsedPatternsDefective(lines));
        assertEquals(4, ScribusTest.getUsedPatternsFixed(lines));
        assertEquals(3 + 4, ScribusTest.selectionAddItemsDefective(3, 2));
        assertEquals(5, ScribusTest.selectionAddItemsFixed(3, 2));
    }
}
