/*
 * Compares the step counts of VscodeTest's gallery, dependency, merge and config-override variants
 * on small string lists.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class VscodeTests {

    @Test
    void galleryAndDependencyScansStopAtMatches() {
        assertEquals(2 + 3, VscodeTest.galleryUuidBefore(List.of("b", "z"), List.of("a", "b", "c")));
        assertEquals(3 + 2, VscodeTest.galleryUuidAfter(List.of("b", "z"), List.of("a", "b", "c")));
        // Each later a stops at the first a instead of scanning the whole prefix, which gives 0 +
        // 1 + 1 + 2.
        assertEquals(0 + 1 + 1 + 2, VscodeTest.depsScanBefore(List.of("a", "b", "a", "c")));
        assertEquals(4, VscodeTest.depsScanAfter(List.of("a", "b", "a", "c")));
    }

    @Test
    void mergeAndOverrideScanBothDirections() {
        // The two lists share only y, and the expected totals are 7 and 8 for the two variants.
        assertEquals(4 + 3, VscodeTest.mergeCompareBefore(List.of("x", "y"), List.of("y", "z")));
        assertEquals(8, VscodeTest.mergeCompareAfter(List.of("x", "y"), List.of("y", "z")));
        assertEquals(4 + 3 + 3, VscodeTest.configOverrideBefore(List.of("k1", "k2"), List.of("k2", "k3")));
        assertEquals(10, VscodeTest.configOverrideAfter(List.of("k1", "k2"), List.of("k2", "k3")));
    }
}
