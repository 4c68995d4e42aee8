/*
 * Checks that both ThreeJsTest add helpers keep one copy of each node in order, and compares the
 * step counts of the shader and delta-filter variants.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ThreeJsTests {

    @Test
    void nodesAreAddedOnce() {
        Object a = new Object(), b = new Object();
        List<Object> array = new ArrayList<>(), listed = new ArrayList<>();
        Set<Object> set = new HashSet<>();
        // a is passed twice, and both helpers keep only its first addition, leaving a then b.
        for (Object n : List.of(a, b, a)) {
            ThreeJsTest.addNode_array(array, n);
            ThreeJsTest.addNode_set(listed, set, n);
        }
        assertEquals(List.of(a, b), array);
        assertEquals(List.of(a, b), listed);
        assertEquals(1 + 2 + 1, ThreeJsTest.buildShader_array(List.of(a, b, a)));
        assertEquals(3, ThreeJsTest.buildShader_set(List.of(a, b, a)));
    }

    @Test
    void deltaScanStopsAtCachedNodes() {
        Object a = new Object(), b = new Object(), c = new Object();
        // The expected 2 + 1 + 2 for the indexOf scan compares with 3 for the set variant over
        // three nodes, two of them cached.
        assertEquals(2 + 1 + 2, ThreeJsTest.filterDelta_indexOf(List.of(a, b, c), List.of(b, c)));
        assertEquals(3, ThreeJsTest.filterDelta_set(List.of(a, b, c), List.of(b, c)));
    }
}
