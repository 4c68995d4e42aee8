/*
 * Counts steps of two priority lookups, two authority walks and two cipher intersections. Where
 * lists are returned, both variants must return the same one.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GrpcJavaTests {

    @Test
    void priorityScanStopsAtTheMatch() {
        List<String> priorities = List.of("p0", "p1", "p2");
        // 2 + 3 fits a hit on p1 at the second slot plus a full miss for p9 over three priorities.
        assertEquals(2 + 3, GrpcJavaTest.priorityLbHandleErrorDefect(priorities, List.of("p1", "p9")));
        assertEquals(3 + 2, GrpcJavaTest.priorityLbHandleErrorFixed(priorities, List.of("p1", "p9")));
    }

    @Test
    void authorityVisitsMatchThePrintedFigures() {
        List<String> authorities = new ArrayList<>();
        for (int i = 0; i < 90; i++) authorities.add("auth-" + i);
        assertEquals(225500, GrpcJavaTest.xdsActiveAuthoritiesDefect(5, 1000, authorities));
        // 5090 is 5 × 1000 plus the 90 authorities.
        assertEquals(5090, GrpcJavaTest.xdsActiveAuthoritiesFixed(5, 1000, authorities));
    }

    @Test
    void cipherIntersectionFollowsConfiguredOrder() {
        String[] configured = {"c", "x", "a"}, enabled = {"a", "b", "c"};
        // Output follows configured order, c before a, and x is dropped.
        assertEquals(List.of("c", "a"), GrpcJavaTest.intersectDefect(configured, enabled));
        assertEquals(List.of("c", "a"), GrpcJavaTest.intersectFixed(configured, enabled));
        // c is found at the third enabled slot, x misses all three, and a is found at the first.
        assertEquals(3 + 3 + 1, GrpcJavaTest.countIntersectDefectOps(configured, enabled));
        // 6 is three enabled plus three configured ciphers.
        assertEquals(6, GrpcJavaTest.countIntersectFixedOps(configured, enabled));
    }
}
