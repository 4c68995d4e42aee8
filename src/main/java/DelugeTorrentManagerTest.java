/*
 * Times two ways of keeping only the ids found in a set. One copies the list, then finds each
 * excluded id with indexOf and removes it by index; the other appends each kept id to a new list.
 * main builds ids with every third index kept, warms up, and times repeated runs of both. It
 * requires a ratio above 2 and equal results at every size, exiting with status 1 otherwise.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DelugeTorrentManagerTest {

    // deluge-0002: get_torrent_list search filter
    // Defective: for each excluded torrent, an indexOf scan plus a remove that shifts the list
    // Fixed: linear scan collecting matches, using a HashSet for O(1) lookup

    static List<String> getTorrentListDefective(List<String> torrents, Set<String> filtered) {
        List<String> result = new ArrayList<>(torrents);
        // Iterating a copy lets result shrink during the loop without its iterator throwing.
        for (String t : new ArrayList<>(result)) {
            if (!filtered.contains(t)) {
                // idx is an int, so the next call resolves to remove(int index), not
                // remove(Object), and removes by position after this separate scan.
                int idx = result.indexOf(t);  // O(T) scan
                if (idx >= 0) result.remove(idx);
            }
        }
        return result;
    }

    static List<String> getTorrentListFixed(List<String> torrents, Set<String> filtered) {
        List<String> result = new ArrayList<>();
        for (String t : torrents) {
            // Output keeps input order, so with unique ids the two results compare equal.
            if (filtered.contains(t)) result.add(t);
        }
        return result;
    }

    public static void main(String[] args) {
        int[] sizes = {100, 500, 1000, 2000};
        System.out.println("=== Deluge TorrentManager CWE-407 Test (deluge-0002) ===");
        System.out.printf("%-8s %12s %12s %8s  %s%n",
            "T", "Defective(ms)", "Fixed(ms)", "Ratio", "Status");

        boolean allPassed = true;

        for (int T : sizes) {
            List<String> torrents = new ArrayList<>();
            Set<String> filtered = new HashSet<>();
            for (int i = 0; i < T; i++) {
                String id = "torrent-" + i;
                torrents.add(id);
                // For T=100, indices 0, 3, ..., 99 keep 34 ids, and the other 66 are removed one
                // by one in the scan version.
                if (i % 3 == 0) filtered.add(id);  // ~1/3 kept
            }

            int warmup = 3;
            for (int w = 0; w < warmup; w++) {
                getTorrentListDefective(torrents, filtered);
                getTorrentListFixed(torrents, filtered);
            }

            // T=100 gives 500 timed runs and T=2000 gives 25; the floor of 10 applies only above
            // T=5000.
            int reps = Math.max(10, 50000 / T);
            long tD0 = System.nanoTime();
            for (int r = 0; r < reps; r++) getTorrentListDefective(torrents, filtered);
            long tDef = System.nanoTime() - tD0;

            long tF0 = System.nanoTime();
            for (int r = 0; r < reps; r++) getTorrentListFixed(torrents, filtered);
            long tFix = System.nanoTime() - tF0;

            // Both loops run reps times, so the ratio of totals equals the per-run ratio.
            double ratio = (double) tDef / tFix;
            boolean ratioOk = ratio > 2.0;
            allPassed &= ratioOk;

            // Verify same results
            List<String> rDef = getTorrentListDefective(torrents, filtered);
            List<String> rFix = getTorrentListFixed(torrents, filtered);
            boolean sameResult = rDef.equals(rFix);
            allPassed &= sameResult;

            // Totals are converted from nanoseconds to milliseconds per run.
            System.out.printf("%-8d %12.2f %12.2f %8.1fx  %s%s%n",
                T, tDef / 1e6 / reps, tFix / 1e6 / reps, ratio,
                ratioOk ? "PASS" : "FAIL",
                sameResult ? "" : " MISMATCH");
        }

        System.out.println("\nOverall: " + (allPassed ? "PASS" : "FAIL"));
        System.exit(allPassed ? 0 : 1);
    }
}
