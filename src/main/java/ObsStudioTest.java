/*
 * Counts the work of building an ordered list of unique sources in two ways: a nested scan of the
 * list built so far, and a HashSet whose add result decides whether to append. Each method returns
 * its operation count rather than the list. main compares the counts for several sizes and
 * requires a ratio above 2, then prints per-second totals at 47 calls per second. It exits with
 * status 1 on failure.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Test: obs-studio push_audio_tree render order deduplication
 *
 * CWE-407 Inefficient Algorithmic Complexity
 * Defect: O(N²) linear scan of the render order list
 * Fix:    O(N) hash-based dedup via a set
 */
public class ObsStudioTest {

    /**
     * Compares by reference with ==. With n distinct sources the inner loop runs 0+1+…+(n-1)
     * times, e.g. 4950 for n=100.
     */
    static int buildRenderOrderDefective(Object[] sources) {
        int ops = 0;
        List<Object> ordered_render_audio_sources = new ArrayList<>();
        for (Object ref : sources) {
            boolean already_present = false;
            for (int i = 0; i < ordered_render_audio_sources.size(); i++) {
                ops++;
                if (ordered_render_audio_sources.get(i) == ref) {
                    already_present = true;
                    break;
                }
            }
            if (!already_present)
                ordered_render_audio_sources.add(ref);
        }
        return ops;
    }

    /**
     * Counts one operation per source; HashSet.add returns false for a repeat, so only first
     * occurrences are appended. Plain Object uses identity equals and hashCode, matching the ==
     * test in the nested scan.
     */
    static int buildRenderOrderFixed(Object[] sources) {
        int ops = 0;
        List<Object> ordered_render_audio_sources = new ArrayList<>();
        Set<Object> usage_counts = new HashSet<>();
        for (Object ref : sources) {
            ops++;
            if (usage_counts.add(ref)) {
                ordered_render_audio_sources.add(ref);
            }
        }
        return ops;
    }

    public static void main(String[] args) {
        int[] sizes = {100, 500, 1000};
        boolean allPass = true;

        System.out.println("=== OBS Studio push_audio_tree CWE-407 Test ===");
        System.out.printf("%-8s %-12s %-12s %-8s %-6s%n",
            "N", "Defective", "Fixed", "Ratio", "Pass");

        for (int n : sizes) {
            Object[] sources = new Object[n];
            for (int i = 0; i < n; i++) sources[i] = new Object();

            int defOps = buildRenderOrderDefective(sources);
            int fixOps = buildRenderOrderFixed(sources);
            // For n=100 this is 4950/100 = 49.5.
            double ratio = (double) defOps / fixOps;
            boolean pass = ratio > 2.0;
            if (!pass) allPass = false;
            System.out.printf("%-8d %-12d %-12d %-8.1fx %-6s%n",
                n, defOps, fixOps, ratio, pass ? "PASS" : "FAIL");
        }

        System.out.println("\n--- Per-second overhead at 47 frames/sec ---");
        int n = 200;
        Object[] sources = new Object[n];
        for (int i = 0; i < n; i++) sources[i] = new Object();
        int defOps = buildRenderOrderDefective(sources);
        int fixOps = buildRenderOrderFixed(sources);
        // For n=200 the nested scan does 19900 ops per call, and times 47 that gives 935300.
        System.out.printf("N=%d: defective=%d ops/frame × 47 = %d ops/sec%n", n, defOps, defOps * 47);
        System.out.printf("N=%d: fixed=%d ops/frame × 47 = %d ops/sec%n", n, fixOps, fixOps * 47);
        System.out.println();

        if (allPass) {
            System.out.println("ALL PASS — defective path is quadratic, fixed path is linear");
        } else {
            System.out.println("FAIL — ratio not demonstrated");
            System.exit(1);
        }
    }
}
