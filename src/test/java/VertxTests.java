/*
 * Compares VertxTest's node-left step counts and missing-node counts on three old nodes, with n0
 * leaving.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class VertxTests {

    @Test
    void leftNodeIsNeverLookedUp() {
        List<String> oldNodes = List.of("n0", "n1", "n2"), current = List.of("n1", "n2", "n3");
        assertEquals(3 + 2 * 3, VertxTest.nodeLeftDefect(oldNodes, current, "n0"));
        assertEquals(3 + 3 + 2, VertxTest.nodeLeftFixed(oldNodes, current, "n0"));
    }

    @Test
    void missingOldNodesAreCounted() {
        List<String> oldNodes = List.of("n0", "n1", "n2"), current = List.of("n2");
        // n1 is the only old node that is neither current nor the leaving n0, hence 1.
        assertEquals(1, VertxTest.simulateNodeLeftDefect(oldNodes, current, "n0"));
        assertEquals(1, VertxTest.simulateNodeLeftFixed(oldNodes, current, "n0"));
    }
}
