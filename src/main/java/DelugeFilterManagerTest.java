/*
 * Times two ways of keeping only the ids in an allowed set: removing each rejected id by value
 * from a copy, and appending each accepted id to a new list. For each size, main builds ids with
 * every even index allowed, warms both methods up, and times repeated runs of each. It then
 * requires the removal version to be more than twice as slow and the two results to be equal. The
 * exit status reflects all sizes together.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DelugeFilterManagerTest {

    // deluge-0001: filter loop
    //
    // Every torrent id that is NOT in the allowed set is removed from a copy
    // of the list.  Defective: each removal by value scans the list (and
    // shifts the tail); fixed: single linear pass collecting matches.
    //
    // Complexity: O(T^2) defective vs O(T) fixed.

    static List<String> filterDefective(List<String> torrents, Set<String> allowed) {
        List<String> result = new ArrayList<>(torrents);
        // Iterating a separate copy lets result shrink during the loop; removing from the list
        // being iterated would make its iterator throw ConcurrentModificationException.
        for (String t : new ArrayList<>(result)) {   // iterate over a snapshot copy
            if (!allowed.contains(t)) {
                // remove(Object) finds the first equal element by scanning, deletes it, and shifts
                // every later element left.
                result.remove(t);  // O(T) scan
            }
        }
        return result;
    }

    static List<String> filterFixed(List<String> torrents, Set<String> allowed) {
        List<String> result = new ArrayList<>();
        for (String t : torrents) {
            // Output keeps input order, so with unique ids both methods return the same sequence.
            if (allowed.contains(t)) result.add(t);
        }
        return result;
    }

    public static void main(String[] args) {
        int[] sizes = {100, 500, 1000, 2000};
        System.out.println("=== Deluge FilterManager CWE-407 Test (deluge-0001) ===");
        System.out.printf("%-8s %12s %12s %8s  %s%n",
            "T", "Defective(ms)", "Fixed(ms)", "Ratio", "Status");

        boolean allPassed = true;

        for (int T : sizes) {
            List<String> torrents = new ArrayList<>();
            Set<String> allowed = new HashSet<>();
            for (int i = 0; i < T; i++) {
                String id = "torrent-" + i;
                torrents.add(id);
                if (i % 2 == 0) allowed.add(id);  // half allowed
            }

            int warmup = 3;
            // Untimed runs let the JIT compile both methods before measuring.
            for (int w = 0; w < warmup; w++) {
                filterDefective(torrents, allowed);
                filterFixed(torrents, allowed);
            }

            // Fewer repetitions at larger sizes bound run time: T=100 gives 500 runs and T=2000
            // gives 25. The floor of 10 applies only above T=5000.
            int reps = Math.max(10, 50000 / T);
            long tD0 = System.nanoTime();
            for (int r = 0; r < reps; r++) filterDefective(torrents, allowed);
            long tDef = System.nanoTime() - tD0;

            long tF0 = System.nanoTime();
            for (int r = 0; r < reps; r++) filterFixed(torrents, allowed);
            long tFix = System.nanoTime() - tF0;

            // Both totals cover the same number of runs, so this equals the per-run ratio.
            double ratio = (double) tDef / tFix;
            boolean ratioOk = ratio > 2.0;
            allPassed &= ratioOk;

            List<String> rDef = filterDefective(torrents, allowed);
            List<String> rFix = filterFixed(torrents, allowed);
            boolean sameResult = rDef.equals(rFix);
            allPassed &= sameResult;

            // Nanosecond totals are divided by 1e6 and by reps to print milliseconds per run.
            System.out.printf("%-8d %12.2f %12.2f %8.1fx  %s%s%n",
                T, tDef/1e6/reps, tFix/1e6/reps, ratio,
                ratioOk ? "PASS" : "FAIL",
                sameResult ? "" : " MISMATCH");
        }

        System.out.println("\nOverall: " + (allPassed ? "PASS" : "FAIL"));
        System.exit(allPassed ? 0 : 1);
    }
}
