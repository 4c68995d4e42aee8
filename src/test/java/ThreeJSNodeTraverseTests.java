/*
 * Counts visits over a shared-subtree diamond with and without marking, and checks the visit order
 * of a depth-1 tree.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ThreeJSNodeTraverseTests {

    @Test
    void sharedSubtreesAreVisitedOnceWhenMarked() {
        ThreeJSNodeTraverseTest.Node root = ThreeJSNodeTraverseTest.buildDiamond(5);
        assertEquals(125, ThreeJSNodeTraverseTest.countVisits(root, false));
        assertEquals(16, ThreeJSNodeTraverseTest.countVisits(root, true));
        List<String> order = new ArrayList<>();
        ThreeJSNodeTraverseTest.buildDiamond(1).traverseFixed(n -> order.add(n.name));
        // With marking, leaf is listed once, right after left_d1 and before right_d1.
        assertEquals(List.of("root_d1", "left_d1", "leaf", "right_d1"), order);
    }
}
