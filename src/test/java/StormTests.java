/*
 * Checks that both StormTest refresh variants count the nodes of interested remote tasks the same
 * way, given list or set input.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class StormTests {

    @Test
    void onlyInterestedRemoteTasksCountTheirNodes() {
        Set<Integer> interested = Set.of(1, 2, 3, 4);
        // Tasks 1 and 2 sit on different nodes, n1 and n2, which gives 2.
        Map<Integer, String> taskToNode = Map.of(1, "n1", 2, "n2", 3, "n1", 4, "n3", 5, "n4");
        assertEquals(2, StormTest.simulateRefreshConnections_defect(List.of(1, 2), interested, taskToNode));
        assertEquals(2, StormTest.simulateRefreshConnections_fixed(Set.of(1, 2), interested, taskToNode));
    }
}
