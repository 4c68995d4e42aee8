/*
 * Walks a small socket graph from node 0 and deduplicates index and dependency lists. Both
 * variants of each routine must give the same result.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class BlenderTests {

    @Test
    void socketWalksCountPathNodesAndStopAtCycles() {
        // 0 -> 1 -> 3, 0 -> 2 -> 3, 3 -> 0: node 3 is reached by two paths, and 3 -> 0 closes a cycle.
        Map<Integer, List<Integer>> g = Map.of(0, List.of(1, 2), 1, List.of(3), 2, List.of(3), 3, List.of(0));
        // The five counted nodes are 0, 1, 3, 2 and 3 again: the second path into 3 counts, but 3
        // -> 0 is not followed.
        assertEquals(5, BlenderTest.traceSocketChainDefective(g, 0));
        assertEquals(5, BlenderTest.traceSocketChainFixed(g, 0));
        // A start node missing from the map still counts itself, giving 1.
        assertEquals(1, BlenderTest.traceSocketChainFixed(Map.of(), 7));
    }

    @Test
    void dedupsKeepFirstOccurrencesInOrder() {
        int[] ind = {3, 1, 3, 2, 1};
        // Output keeps first occurrences in input order, so 3 precedes 1.
        assertEquals(List.of(3, 1, 2), BlenderTest.collectUsedIndicesDefective(ind));
        assertEquals(List.of(3, 1, 2), BlenderTest.collectUsedIndicesFixed(ind));
        List<String> deps = List.of("a.glsl", "b.glsl", "a.glsl");
        assertEquals(2, BlenderTest.processShaderDepsDefective(deps));
        assertEquals(2, BlenderTest.processShaderDepsFixed(deps));
    }
}
