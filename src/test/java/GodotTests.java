/*
 * Finds a node's layer order and predecessor two ways, by scanning generated layers or through
 * maps built from them. Both must agree; the file then counts collision steps.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class GodotTests {

    @Test
    void orderAndPredecessorAgreeWithTheirMaps() {
        Map<Integer, List<String>> layers = GodotTest.buildLayers(10, 3);
        // Both maps are built once from the same layers, so the map lookups see the same data as
        // the scans.
        Map<String, Integer> orderMap = GodotTest.buildOrderMap(layers);
        Map<String, String> predMap = GodotTest.buildPredMap(layers);
        assertEquals(1, GodotTest.orderDefective("node_4", layers));
        assertEquals(1, GodotTest.orderFixed("node_4", orderMap));
        // node_0 gets Integer.MAX_VALUE from both lookups rather than a layer number.
        assertEquals(Integer.MAX_VALUE, GodotTest.orderDefective("node_0", layers));
        assertEquals(Integer.MAX_VALUE, GodotTest.orderFixed("node_0", orderMap));
        assertEquals("node_4", GodotTest.predDefective("node_7", layers));
        assertEquals("node_4", GodotTest.predFixed("node_7", predMap));
        // node_1 has no predecessor, so both lookups return null.
        assertNull(GodotTest.predDefective("node_1", layers));
        assertNull(GodotTest.predFixed("node_1", predMap));
    }

    @Test
    void collisionCountsEntriesAndHits() {
        List<Long> particles = List.of(1L, 2L, 3L);
        List<List<Long>> collisions = List.of(List.of(1L, 5L), List.of(3L));
        // The counts 5 and 3 + 5 differ by three, the size of the particle list.
        assertEquals(5, GodotTest.collisionResolutionDefective(particles, collisions));
        assertEquals(3 + 5, GodotTest.collisionResolutionFixed(particles, collisions));
    }
}
