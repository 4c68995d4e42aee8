/*
 * Checks that two predecessor walks visit the same number of nodes. It also checks that two
 * descriptor validators accept only family lists contained in the origin.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FlinkTests {

    @Test
    void bothVariantsVisitEveryPredecessorOnce() {
        List<Integer> inEdges = List.of(1, 2, 3);
        // Node 2 has no entry and 9 is not an input edge, so the walks meet both absent keys and
        // predecessors outside the edge list.
        Map<Integer, List<Integer>> preds = Map.of(1, List.of(2, 9), 3, List.of(1));
        assertEquals(3, FlinkTest.simulateCreateMultipleInputNode_defect(inEdges, preds));
        assertEquals(3, FlinkTest.simulateCreateMultipleInputNode_fixed(inEdges, preds));
    }

    @Test
    void descriptorsValidateOnlyWhenAllFamiliesExist() {
        List<String> origin = List.of("cf1", "cf2", "cf3");
        assertTrue(FlinkTest.validateDescriptors_defect(origin, List.of("cf3", "cf1")));
        assertTrue(FlinkTest.validateDescriptors_fixed(origin, List.of("cf3", "cf1")));
        // cf4 is missing from the origin, so validation fails even though cf1 matches.
        assertFalse(FlinkTest.validateDescriptors_defect(origin, List.of("cf1", "cf4")));
        assertFalse(FlinkTest.validateDescriptors_fixed(origin, List.of("cf1", "cf4")));
    }
}
