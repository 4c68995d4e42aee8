/*
 * Filters tracks by a selected list and checks clip offsets, reading the static ops counter after
 * each call. Every assertion on ops must therefore follow the call it measures.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class AudacityTests {

    @Test
    void selectedTrackFiltersKeepSameTracksAndCountComparisons() {
        List<Integer> tracks = new ArrayList<>(), selected = new ArrayList<>();
        for (int i = 0; i < 500; i++) tracks.add(i);
        for (int i = 400; i < 500; i++) selected.add(i);

        List<Integer> slow = AudacityTest.filterTracksDefective(tracks, selected);
        // 45,050 equals 400 misses over the 100 selected entries, plus 1 + 2 + … + 100 for the
        // hits.
        assertEquals(45_050, AudacityTest.ops);
        List<Integer> fast = AudacityTest.filterTracksFixed(tracks, selected);
        assertEquals(500, AudacityTest.ops);
        assertEquals(selected, slow);
        assertEquals(slow, fast);
    }

    @Test
    void canOffsetClipsScansEveryMovableTrackOnAMiss() {
        int[] tracks = {0, 1, 2, 3, 4};
        int[] movable = {5, 6, 7};
        assertTrue(AudacityTest.canOffsetClipsDefective(tracks, movable, 1.0));
        // 15 is 5 tracks × 3 movable tracks with no match among them, while the second variant
        // spends one step per track.
        assertEquals(15, AudacityTest.ops);
        assertTrue(AudacityTest.canOffsetClipsFixed(tracks, movable, 1.0));
        assertEquals(5, AudacityTest.ops);
    }
}
