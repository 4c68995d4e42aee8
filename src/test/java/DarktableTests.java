/*
 * Counts steps of paired map-diff, tag and cluster routines on small lists.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class DarktableTests {

    @Test
    void mapLocationDiffCountsScansAndLookups() {
        List<Integer> first = List.of(1, 2), second = List.of(2, 3);
        assertEquals(7, DarktableTest.mapLocationDiffDefective(first, second));
        assertEquals(8, DarktableTest.mapLocationDiffFixed(first, second));
    }

    @Test
    void tagScanGrowsWithEachAddedTag() {
        List<Integer> existing = List.of(1, 2), incoming = List.of(3, 4, 3);
        // The scan lengths 2, 3 and 3 fit misses on [1, 2] and [1, 2, 3], then a hit on the third
        // slot of [1, 2, 3, 4] for the repeated 3.
        assertEquals(2 + 3 + 3, DarktableTest.tagAddToListDefective(existing, incoming));
        // 5 is one step per existing and incoming tag.
        assertEquals(5, DarktableTest.tagAddToListFixed(existing, incoming));
    }

    @Test
    void clusterCheckVisitsOnlyImagesOfTheSameCluster() {
        int[] clusters = {1, 1, 2};
        assertEquals(5, DarktableTest.mapViewClusterDefective(3, List.of(0), clusters));
        assertEquals(6, DarktableTest.mapViewClusterFixed(3, List.of(0), clusters));
    }
}
