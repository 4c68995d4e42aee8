/*
 * Checks that MicronautCoreTest's two URI-variable lookups agree on a hit and a miss, and that
 * both topological sorts give the same order for a four-bean chain, a three-pair chain and a
 * two-node cycle.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class MicronautCoreTests {

    @Test
    void uriLookupFindsAnyVariable() {
        // id is in both lists, so the lookup succeeds even though name never appears in the first
        // list.
        assertTrue(MicronautCoreTest.uriVarLookupDefect(List.of("/a", "id"), List.of("name", "id")));
        assertTrue(MicronautCoreTest.uriVarLookupFixed(List.of("/a", "id"), List.of("name", "id")));
        assertFalse(MicronautCoreTest.uriVarLookupDefect(List.of("/a"), List.of("id")));
        assertFalse(MicronautCoreTest.uriVarLookupFixed(List.of("/a"), List.of("id")));
    }

    @Test
    void dependentsComeBeforeTheirDependencies() {
        assertEquals(List.of(3, 2, 1, 0), MicronautCoreTest.topoSortDefect(MicronautCoreTest.buildBeanChain(4)));
        assertEquals(List.of(3, 2, 1, 0), MicronautCoreTest.topoSortFixed(MicronautCoreTest.buildBeanChain(4)));
        // The pairs read {2, 1}, {1, 0}, {0, -1}; both sorts are expected to put 2 first and 0
        // last, as in the built chain.
        List<Integer[]> reversed = List.of(new Integer[] {2, 1}, new Integer[] {1, 0}, new Integer[] {0, -1});
        assertEquals(List.of(2, 1, 0), MicronautCoreTest.topoSortDefect(reversed));
        assertEquals(List.of(2, 1, 0), MicronautCoreTest.topoSortFixed(reversed));
    }

    @Test
    void cycleIsBrokenAtTheHead() {
        // Beans 1 and 2 name each other; both sorts are expected to return 2 then 1 rather than
        // fail or loop.
        List<Integer[]> cycle = List.of(new Integer[] {1, 2}, new Integer[] {2, 1});
        assertEquals(List.of(2, 1), MicronautCoreTest.topoSortDefect(cycle));
        assertEquals(List.of(2, 1), MicronautCoreTest.topoSortFixed(cycle));
    }
}
