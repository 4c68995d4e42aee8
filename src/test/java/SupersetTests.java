/*
 * Checks that both SupersetTest role-permission builders keep first-seen order, and that the
 * filter and import dedup pairs give identical results.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SupersetTests {

    @Test
    void rolePermissionsKeepFirstSeenOrder() {
        assertEquals(List.of(0, 2, 1, 3), SupersetTest.getBuiltinRolePvmsBefore(2, 4));
        assertEquals(List.of(0, 2, 1, 3), SupersetTest.getBuiltinRolePvmsAfter(2, 4));
    }

    @Test
    void onlyNewIdsAreDeduplicated() {
        // Repeats among existing IDs stay, and only created IDs that are already present (b) or
        // repeated (the second c) are dropped.
        List<String> existing = List.of("a", "b", "a"), created = List.of("b", "c", "c");
        assertEquals(List.of("a", "b", "a", "c"), SupersetTest.filterDedupBefore(existing, created));
        assertEquals(List.of("a", "b", "a", "c"), SupersetTest.filterDedupAfter(existing, created));
        assertEquals(List.of("x", "y"), SupersetTest.importDedupBefore(List.of("x", "y", "x")));
        assertEquals(List.of("x", "y"), SupersetTest.importDedupAfter(List.of("x", "y", "x")));
    }
}
