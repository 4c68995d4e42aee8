/*
 * Counts the membership comparisons made when each entry of one track collection is checked
 * against a second collection, in two scenarios. Each scenario is run first with a nested loop
 * over the second collection and then with a HashSet built from it. Each test calls the loop
 * variant, saves the shared counter, calls the set variant and asserts that the count ratio
 * exceeds 10. main runs both tests.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unit tests for audacity CWE-407 patterns.
 *
 * audacity-0001: selected track filter
 *   Defective: inner linear scan over the list of selected tracks = O(S) per track.
 *   Fixed: put the selected tracks into a hash set, then a contains() lookup = O(1) per track.
 *
 * audacity-0002: CanOffsetClips movable track check
 *   Defective: inner linear scan over movable tracks = O(I·M) where I=all tracks, M=movable tracks.
 *   Fixed: collect movable tracks into a hash set, then a contains() lookup = O(1) per track.
 */
public class AudacityTest {

    /**
     * Every counting method zeroes this at its start, so each test must save it right after the
     * call it measures.
     */
    static int ops;

    // ── audacity-0001: selected track scan ────

    static List<Integer> filterTracksDefective(List<Integer> tracks,
                                               List<Integer> selected) {
        ops = 0;
        List<Integer> result = new ArrayList<>();
        for (int track : tracks) {
            boolean found = false;
            // The inner loop stops at the first match, so an unselected track costs S comparisons
            // and a selected one fewer. With selected = 400..499, tracks 0..399 cost 40,000 and
            // tracks 400..499 cost 1+2+...+100 = 5,050, a total of 45,050.
            for (int sel : selected) {
                ops++;
                if (sel == track) { found = true; break; }
            }
            if (found)
                result.add(track);
        }
        return result;
    }

    static List<Integer> filterTracksFixed(List<Integer> tracks,
                                           List<Integer> selected) {
        ops = 0;
        // Building the set is not counted, so the count is one per track, 500 here, giving a ratio
        // of 45,050 / 500 = 90.1.
        Set<Integer> set = new HashSet<>(selected);
        List<Integer> result = new ArrayList<>();
        for (int track : tracks) {
            ops++;
            if (set.contains(track))
                result.add(track);
        }
        return result;
    }

    static void testSelectedTracksFilter() {
        int T = 500, S = 100;
        List<Integer> tracks   = new ArrayList<>();
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < T; i++) tracks.add(i);
        // Selects the last S track ids, T-S through T-1, so every selected value also appears in
        // tracks.
        for (int i = T - S; i < T; i++) selected.add(i);

        List<Integer> r1 = filterTracksDefective(tracks, selected);
        int defectOps = ops;
        List<Integer> r2 = filterTracksFixed(tracks, selected);
        int fixedOps = ops;

        // Both filters keep tracks in input order, so each
        // result holds the 100 selected ids.
        if (r1.size() != r2.size()) throw new AssertionError("Results must match");
        double ratio = (double) defectOps / fixedOps;
        System.out.printf("audacity-0001 selectedTracks filter  T=%d S=%d  "
            + "defect=%d  fixed=%d  ratio=%.1fx%n",
            T, S, defectOps, fixedOps, ratio);
        // defect=O(T·S), fixed=O(T)
        if (!(ratio > 10.0)) throw new AssertionError("Expected >10x ratio, got " + ratio);
    }

    // ── audacity-0002: CanOffsetClips movable track scan ──────────

    static boolean canOffsetClipsDefective(int[] tracks, int[] movable, double offset) {
        ops = 0;
        for (int i : tracks) {
            boolean found = false;
            for (int m : movable) {
                ops++;
                if (m == i) { found = true; break; }
            }
        }
        return true;
    }

    static boolean canOffsetClipsFixed(int[] tracks, int[] movable, double offset) {
        ops = 0;
        Set<Integer> movablesSet = new HashSet<>();
        for (int m : movable) movablesSet.add(m);
        for (int i : tracks) {
            ops++;
            if (!movablesSet.contains(i)) { }
        }
        return true;
    }

    static void testCanOffsetClips() {
        int I = 500, M = 100;
        int[] tracks  = new int[I];
        int[] movable = new int[M];
        for (int k = 0; k < I; k++) tracks[k] = k;
        for (int k = 0; k < M; k++) movable[k] = I + k; // none in tracks

        canOffsetClipsDefective(tracks, movable, 1.0);
        int defectOps = ops;
        canOffsetClipsFixed(tracks, movable, 1.0);
        int fixedOps = ops;

        double ratio = (double) defectOps / fixedOps;
        System.out.printf("audacity-0002 CanOffsetClips  I=%d M=%d  "
            + "defect=%d  fixed=%d  ratio=%.1fx%n",
            I, M, defectOps, fixedOps, ratio);
        // defect=O(I·M)=50000, fixed=O(I)=500 → ratio≈100x
        if (!(ratio > 10.0)) throw new AssertionError("Expected >10x ratio, got " + ratio);
    }

    public static void main(String[] args) {
        testSelectedTracksFilter();
        testCanOffsetClips();
        System.out.println("ALL 2 TESTS PASSED");
    }
}
