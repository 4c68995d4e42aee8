/*
 * Runs MinioTest's list-based and map- or set-based versions of the heal loop, the decommission
 * loop and the group-description comparison on identical inputs and expects matching results.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MinioTests {

    @Test
    void loopsCountBucketsAndObjectsFound() {
        List<String> names = List.of("b0", "b1", "b2", "b3");
        // Only b3 and b1 are among the names; x matches nothing, which gives 2.
        assertEquals(2, MinioTest.healLoop_list(names, List.of("b3", "b1", "x")));
        assertEquals(2, MinioTest.healLoop_map(names, Set.of("b3", "b1", "x")));
        assertEquals(1, MinioTest.decomLoop_list(names, List.of("b0")));
        assertEquals(1, MinioTest.decomLoop_map(names, Set.of("b0")));
    }

    @Test
    void groupDescriptionsAreEqualIgnoringOrder() {
        List<String> e = List.of("u1", "u2", "u3");
        assertTrue(MinioTest.isGroupDescEqual_list(e, List.of("u3", "u1", "u2")));
        assertTrue(MinioTest.isGroupDescEqual_map(e, List.of("u3", "u1", "u2")));
        assertFalse(MinioTest.isGroupDescEqual_list(e, List.of("u3", "u1", "u4")));
        assertFalse(MinioTest.isGroupDescEqual_map(e, List.of("u3", "u1", "u4")));
        // A shorter list whose members all match is still unequal, so the size matters as well as
        // membership.
        assertFalse(MinioTest.isGroupDescEqual_list(e, List.of("u1", "u2")));
        assertFalse(MinioTest.isGroupDescEqual_map(e, List.of("u1", "u2")));
    }
}
