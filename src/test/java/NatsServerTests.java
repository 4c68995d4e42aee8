/*
 * Diffs old and new route lists with NatsServerTest's quadratic and linear variants and expects
 * both to report the same added and removed routes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NatsServerTests {

    @Test
    void diffReportsRoutesOnOneSideOnly() {
        // The assertions below show that the two generated ranges differ only in node-0 on the old
        // side and node-3 on the new side.
        List<String> oldRoutes = NatsServerTest.makeRoutes(0, 3), newRoutes = NatsServerTest.makeRoutes(1, 3);
        // Each variant fills its own output lists, so their results can be compared with each
        // other afterwards.
        List<String> addedQ = new ArrayList<>(), removedQ = new ArrayList<>();
        List<String> addedL = new ArrayList<>(), removedL = new ArrayList<>();
        NatsServerTest.diffRoutes_quadratic(oldRoutes, newRoutes, addedQ, removedQ);
        NatsServerTest.diffRoutes_linear(oldRoutes, newRoutes, addedL, removedL);
        assertEquals(List.of("nats://node-3.cluster.local:6222"), addedQ);
        assertEquals(List.of("nats://node-0.cluster.local:6222"), removedQ);
        assertEquals(addedQ, addedL);
        assertEquals(removedQ, removedL);
    }

    @Test
    void emptyOldListAddsEveryNewRoute() {
        List<String> newRoutes = NatsServerTest.makeRoutes(0, 2);
        List<String> addedQ = new ArrayList<>(), removedQ = new ArrayList<>();
        List<String> addedL = new ArrayList<>(), removedL = new ArrayList<>();
        // With an empty old list, every new route is reported as added in its original order, and
        // nothing is reported as removed.
        NatsServerTest.diffRoutes_quadratic(List.of(), newRoutes, addedQ, removedQ);
        NatsServerTest.diffRoutes_linear(List.of(), newRoutes, addedL, removedL);
        assertEquals(newRoutes, addedQ);
        assertEquals(newRoutes, addedL);
        assertEquals(List.of(), removedQ);
        assertEquals(List.of(), removedL);
    }
}
