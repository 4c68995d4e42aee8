/*
 * Collects linked items by a depth-first walk, counts raisable items and filters out excluded
 * items. Each task has two routines that must agree.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class InkscapeTests {

    @Test
    void linkedItemsAreCollectedDepthFirstOnce() {
        Map<Integer, List<Integer>> dag = Map.of(0, List.of(1, 2), 1, List.of(2));
        // 2 is reachable through 0 and through 1 but is listed once, and the start node 0 is left
        // out.
        assertEquals(List.of(1, 2), InkscapeTest.getLinkedRecursiveDefective(dag, 0));
        assertEquals(List.of(1, 2), InkscapeTest.getLinkedRecursiveFixed(dag, 0));
        Map<Integer, List<Integer>> cycle = Map.of(0, List.of(1), 1, List.of(0));
        // In a cycle the walk returns to 0, so the start appears last.
        assertEquals(List.of(1, 0), InkscapeTest.getLinkedRecursiveDefective(cycle, 0));
        assertEquals(List.of(1, 0), InkscapeTest.getLinkedRecursiveFixed(cycle, 0));
    }

    @Test
    void raiseCountsItemsWithAnOutsideRect() {
        List<Integer> rects = List.of(0, 1, 2);
        // Items 0 and 2 against rects 0, 1 and 2 count 2; when both lists are equal, the count is
        // 0.
        assertEquals(2, InkscapeTest.raiseDefective(List.of(0, 2), rects));
        assertEquals(2, InkscapeTest.raiseFixed(List.of(0, 2), rects));
        assertEquals(0, InkscapeTest.raiseDefective(rects, rects));
        assertEquals(0, InkscapeTest.raiseFixed(rects, rects));
    }

    @Test
    void excludedItemsAreLeftOut() {
        List<Integer> items = List.of(1, 2, 3, 2);
        // Every copy of 2 is removed.
        assertEquals(List.of(1, 3), InkscapeTest.getAllItemsDefective(items, List.of(2)));
        assertEquals(List.of(1, 3), InkscapeTest.getAllItemsFixed(items, List.of(2)));
        // With nothing excluded, the list comes back unchanged with the duplicate 2 included, so
        // no deduplication happens.
        assertEquals(items, InkscapeTest.getAllItemsDefective(items, List.of()));
        assertEquals(items, InkscapeTest.getAllItemsFixed(items, List.of()));
    }
}
