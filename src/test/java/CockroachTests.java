/*
 * Checks that three pairs of routines give equal results: deduplicated index pairs, columns left
 * after exclusions, and roles left after keep-list removal.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class CockroachTests {

    @Test
    void indexPairsAreDedupedInFirstSeenOrder() {
        List<long[]> slow = CockroachTest.indexesUsedAdd_defective(500);
        List<long[]> fast = CockroachTest.indexesUsedAdd_fixed(500);
        // 500 generated additions reduce to 100 distinct pairs, kept in the order they first
        // appear.
        assertEquals(100, slow.size());
        assertEquals(100, fast.size());
        // Arrays have no value equality, so pairs are compared element by element.
        for (int i = 0; i < slow.size(); i++) assertArrayEquals(slow.get(i), fast.get(i));
        assertArrayEquals(new long[]{23, 13}, fast.get(73));
    }

    @Test
    void excludedColumnsAreDroppedAndOrderKept() {
        List<String> columns = List.of("d", "a", "c", "b");
        // The absent x and the repeated c show that excluded names need not exist among the
        // columns and may repeat.
        List<String> excluded = List.of("c", "x", "c");
        assertEquals(List.of("d", "a", "b"), CockroachTest.fingerprintColumns_defective(columns, excluded));
        assertEquals(List.of("d", "a", "b"), CockroachTest.fingerprintColumns_fixed(columns, excluded));
    }

    @Test
    void rolesToKeepAreNotRevoked() {
        LinkedHashSet<String> roles = new LinkedHashSet<>(List.of("admin", "reader", "writer"));
        // other is not among the roles and is ignored; the result keeps the set's insertion order.
        List<String> keep = List.of("reader", "other");
        assertEquals(List.of("admin", "writer"), CockroachTest.rolesToRevoke_defective(roles, keep));
        assertEquals(List.of("admin", "writer"), CockroachTest.rolesToRevoke_fixed(roles, keep));
    }
}
