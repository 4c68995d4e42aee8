/*
 * Runs paired graphic, slot-pool, line, pivot and outline routines. Each pair reads the static ops
 * counter straight after its call, so every assertion on ops measures only the call before it.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LibreOfficeTests {

    @Test
    void repeatsReuseTheFirstOccurrence() {
        // Offsets are keyed by position, and the repeat of 7 at position 2 reuses the offset 0 of
        // its first occurrence.
        Map<Integer, Long> offsets = Map.of(0, 0L, 1, 100L, 2, 0L);
        assertEquals(offsets, LibreOfficeTest.graphicWriteDefective(List.of(7, 3, 7)));
        assertEquals(2, LibreOfficeTest.ops);
        assertEquals(offsets, LibreOfficeTest.graphicWriteFixed(List.of(7, 3, 7)));
        assertEquals(3, LibreOfficeTest.ops);
        // 0 is dropped and the repeated 3 is kept once, giving 3, 5.
        assertEquals(List.of(3, 5), LibreOfficeTest.slotPoolGroupsDefective(new int[] {3, 0, 5, 3}));
        assertEquals(2, LibreOfficeTest.ops);
        assertEquals(List.of(3, 5), LibreOfficeTest.slotPoolGroupsFixed(new int[] {3, 0, 5, 3}));
        assertEquals(3, LibreOfficeTest.ops);
        // The repeated 4 appears once.
        assertEquals(List.of(4, 2), LibreOfficeTest.insertLineDefective(new int[] {4, 4, 2}));
        assertEquals(List.of(4, 2), LibreOfficeTest.insertLineFixed(new int[] {4, 4, 2}));
    }

    @Test
    void membershipFiltersRowsAndParagraphs() {
        int[][] rows = {{1, 9}, {5, 9}, {2, 9}};
        // Rows whose first value is in the set are counted, here the first and the third.
        assertEquals(2, LibreOfficeTest.pivotFilterDefective(rows, Set.of(1, 2)));
        assertEquals(1 + 2 + 2, LibreOfficeTest.ops);
        assertEquals(2, LibreOfficeTest.pivotFilterFixed(rows, Set.of(1, 2)));
        assertEquals(3, LibreOfficeTest.ops);
        int[] paras = {1, 2, 3};
        // Paragraphs 1 and 3 are in the list and get 1, while paragraph 2 gets 0.
        assertArrayEquals(new int[] {1, 0, 1}, LibreOfficeTest.outlineViewDefective(paras, List.of(3, 1)));
        assertEquals(2 + 2 + 1, LibreOfficeTest.ops);
        assertArrayEquals(new int[] {1, 0, 1}, LibreOfficeTest.outlineViewFixed(paras, List.of(3, 1)));
    }
}
