/*
 * Orders foreign-key second passes by walking table dependencies from t0 with two recursive
 * builders. The second builder tracks visited passes in a set it is handed, and the test checks
 * that both orders are equal.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class HibernateOrm0001Tests {

    /**
     * Builds a pass from a table and the table it depends on.
     */
    static HibernateOrm0001Test.FkSecondPass fk(String table, String dependent) {
        return new HibernateOrm0001Test.FkSecondPass(table, dependent);
    }

    /**
     * Each builder gets a fresh empty list, and the second also a fresh visited set, so the two
     * runs share no state.
     */
    static List<HibernateOrm0001Test.FkSecondPass> both(Map<String, Set<HibernateOrm0001Test.FkSecondPass>> deps) {
        List<HibernateOrm0001Test.FkSecondPass> before = new ArrayList<>(), after = new ArrayList<>();
        HibernateOrm0001Test.buildRecursiveBefore(before, deps, "t0", "t0");
        HibernateOrm0001Test.buildRecursiveAfter(after, new HashSet<>(), deps, "t0", "t0");
        // Lists of separately built passes compare equal only if FkSecondPass has value equality.
        assertEquals(before, after);
        return before;
    }

    @Test
    void dependenciesComeFirstAndBackEdgesAreNotFollowed() {
        Map<String, Set<HibernateOrm0001Test.FkSecondPass>> deps = Map.of(
                "t0", Set.of(fk("t0", "t1")), "t1", Set.of(fk("t1", "t2")), "t2", Set.of(fk("t2", "t0")));
        // t2 -> t0 leads back to the start, and each pass still appears once.
        assertEquals(List.of(fk("t0", "t1"), fk("t1", "t2"), fk("t2", "t0")), both(deps));
    }

    @Test
    void passReachedTwiceIsInsertedOnce() {
        Map<String, Set<HibernateOrm0001Test.FkSecondPass>> deps = Map.of(
                "t0", new LinkedHashSet<>(List.of(fk("t0", "t1"), fk("t0", "t2"))),
                "t1", Set.of(fk("t1", "t2")), "t2", Set.of(fk("t2", "t3")));
        // fk(t0, t2) comes first even though it is second in t0's set.
        assertEquals(List.of(fk("t0", "t2"), fk("t0", "t1"), fk("t1", "t2"), fk("t2", "t3")), both(deps));
    }
}
