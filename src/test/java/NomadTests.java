/*
 * Checks that NomadTest's list-based and set-based replacement lookups agree, returning true when
 * the allocation ID is present and false when it is absent.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class NomadTests {

    @Test
    void sliceAndMapAgreeOnReplacements() {
        assertTrue(NomadTest.containsReplacements_slice(List.of("alloc-1", "alloc-2"), "alloc-2"));
        assertTrue(NomadTest.containsReplacements_map(Set.of("alloc-1", "alloc-2"), "alloc-2"));
        assertFalse(NomadTest.containsReplacements_slice(List.of("alloc-1"), "alloc-3"));
        assertFalse(NomadTest.containsReplacements_map(Set.of("alloc-1"), "alloc-3"));
    }
}
