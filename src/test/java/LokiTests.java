/*
 * Adds one edge list to both LokiTest DAG classes and requires each to produce the same child and
 * parent maps.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class LokiTests {

    @Test
    void duplicateEdgesAreStoredOnceInInsertionOrder() {
        LokiTest.DagBefore before = new LokiTest.DagBefore();
        LokiTest.DagAfter after = new LokiTest.DagAfter();
        // The second r→b edge repeats the first, so r keeps children b then a, and a gets parents
        // r then s.
        String[][] edges = {{"r", "b"}, {"r", "a"}, {"r", "b"}, {"s", "a"}};
        for (String[] e : edges) {
            before.addEdge(e[0], e[1]);
            after.addEdge(e[0], e[1]);
        }
        assertEquals(List.of("b", "a"), before.children.get("r"));
        assertEquals(List.of("r", "s"), before.parents.get("a"));
        assertEquals(before.children, after.children);
        assertEquals(before.parents, after.parents);
    }
}
