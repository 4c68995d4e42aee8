/*
 * Searches a chained diamond for a missing and a reachable base type with both
 * TypeScriptHasBaseTypeTest searches and compares their static call counters.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TypeScriptHasBaseTypeTests {

    /**
     * JUnit builds a new instance for each test, so arcs is rebuilt each time, while the static
     * counters must be reset in resetCallCounts.
     */
    final Map<String, List<String>> arcs = TypeScriptHasBaseTypeTest.buildChainedDiamond(5);

    @BeforeEach
    void resetCallCounts() {
        TypeScriptHasBaseTypeTest.defectiveCallCount = 0;
        TypeScriptHasBaseTypeTest.fixedCallCount = 0;
    }

    @Test
    void missingBaseTypeIsSearchedOncePerNodeWithVisitedSet() {
        assertFalse(TypeScriptHasBaseTypeTest.defectiveCheck(arcs, "n0", "MISSING"));
        assertFalse(TypeScriptHasBaseTypeTest.hasBaseTypeFixed(arcs, "n0", "MISSING"));
        // For the missing target, the expected calls drop from 125 to 21 when visited nodes are
        // remembered.
        assertEquals(125, TypeScriptHasBaseTypeTest.defectiveCallCount);
        assertEquals(21, TypeScriptHasBaseTypeTest.fixedCallCount);
    }

    @Test
    void reachableBaseTypeIsFoundOnTheFirstPath() {
        assertTrue(TypeScriptHasBaseTypeTest.defectiveCheck(arcs, "n0", "n2"));
        assertTrue(TypeScriptHasBaseTypeTest.hasBaseTypeFixed(arcs, "n0", "n2"));
        // A reachable target ends both searches after the same 5 calls.
        assertEquals(5, TypeScriptHasBaseTypeTest.defectiveCallCount);
        assertEquals(5, TypeScriptHasBaseTypeTest.fixedCallCount);
    }
}
