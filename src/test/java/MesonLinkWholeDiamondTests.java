/*
 * Walks a five-level diamond graph from n0 with both MesonLinkWholeDiamondTest recursions, then
 * compares their visit counters and the node sets they collect.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MesonLinkWholeDiamondTests {

    @Test
    void guardVisitsEachDiamondNodeOnce() {
        Map<String, List<String>> graph = MesonLinkWholeDiamondTest.buildDiamond(5);
        Set<String> visited = new HashSet<>(), result = new HashSet<>();
        // The counters are static fields, so each one is zeroed just before its own walk to count
        // only that call.
        MesonLinkWholeDiamondTest.defectiveVisitCount = 0;
        MesonLinkWholeDiamondTest.defectiveRecurse(graph, "n0", visited);
        MesonLinkWholeDiamondTest.fixedVisitCount = 0;
        MesonLinkWholeDiamondTest.fixedRecurse(graph, "n0", result);
        assertEquals(125, MesonLinkWholeDiamondTest.defectiveVisitCount);
        assertEquals(16, MesonLinkWholeDiamondTest.fixedVisitCount);
        assertEquals(16, visited.size());
        // The fixedRecurse set lacks the start node while visited holds it, so n0 is removed
        // before the sets are compared.
        visited.remove("n0");
        assertEquals(visited, result);
    }
}
