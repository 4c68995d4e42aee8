/*
 * Maps each path string to a stable index given in insertion order, in two ways: a backward linear
 * scan of a list, or a list paired with a HashMap. Each benchmark feeds the same cyclic sequence
 * of path names through one store and counts comparisons or lookups. main runs both with 50,000
 * files over 500 unique paths. It passes only if the scan's count exceeds ten times the map's.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibtorrentTest {

    // ---- CWE-407: File Path Deduplication O(F×P) ----

    static class FileStorageDefective {
        /**
         * A path's position in this list is the index returned for it; entries are only appended,
         * so indices never change.
         */
        private final List<String> paths = new ArrayList<>();

        /**
         * libtorrent-0001 (defective): backward linear scan over all previously-stored paths.
         * O(F×P) worst case: for each of F files, scans up to P unique paths.
         */
        int getOrAddPath(String p) {
            // Scanning from the newest entry backward finds the last-added path in one comparison,
            // while a miss costs one comparison per stored path.
            for (int i = paths.size() - 1; i >= 0; i--) {
                if (paths.get(i).equals(p)) {
                    return i;
                }
            }
            int idx = paths.size();
            paths.add(p);
            return idx;
        }
    }

    static class FileStorageFixed {
        private final List<String> paths = new ArrayList<>();
        /**
         * Maps each path to its position in paths; both are updated in the same call, so they
         * always agree.
         */
        private final Map<String, Integer> pathIndex = new HashMap<>();

        /**
         * libtorrent-0001 (fixed): HashMap-based deduplication, O(1) amortized per call.
         */
        int getOrAddPath(String p) {
            Integer idx = pathIndex.get(p);
            if (idx != null) {
                return idx;
            }
            int newIdx = paths.size();
            paths.add(p);
            pathIndex.put(p, newIdx);
            return newIdx;
        }
    }

    static long benchmarkDefective(int files, int unique) {
        FileStorageDefective fs = new FileStorageDefective();
        String[] names = new String[unique];
        for (int i = 0; i < unique; i++) {
            // Including i makes every name distinct, so exactly unique paths end up stored.
            names[i] = "dir" + i + "/subdir" + (i % 10);
        }

        long ops = 0;
        for (int f = 0; f < files; f++) {
            String p = names[f % unique];
            // Repeats the scan getOrAddPath performs so its comparisons can be counted. For
            // F=50,000 and P=500 this is 124,750 over the first 500 inserts plus 99 cycles of
            // 125,250, for 12,524,500 in total.
            for (int i = fs.paths.size() - 1; i >= 0; i--) {
                ops++;
                if (fs.paths.get(i).equals(p)) {
                    break;
                }
            }
            fs.getOrAddPath(p);
        }
        return ops;
    }

    static long benchmarkFixed(int files, int unique) {
        FileStorageFixed fs = new FileStorageFixed();
        String[] names = new String[unique];
        for (int i = 0; i < unique; i++) {
            names[i] = "dir" + i + "/subdir" + (i % 10);
        }

        long ops = 0;
        for (int f = 0; f < files; f++) {
            String p = names[f % unique];
            ops++;
            fs.getOrAddPath(p);
        }
        return ops;
    }

    // ---- Main test runner ----

    public static void main(String[] args) {
        System.out.println("=== LibtorrentTest: CWE-407 file_storage::get_or_add_path ===\n");

        int F = 50_000;
        int P = 500;

        long defectiveOps = benchmarkDefective(F, P);
        long fixedOps = benchmarkFixed(F, P);
        // With those counts the ratio is about 250.5; fixedOps equals F, so it is zero only when F
        // is zero.
        double ratio = (double) defectiveOps / fixedOps;

        System.out.printf("libtorrent-0001: get_or_add_path linear path dedup%n");
        System.out.printf("  F=%d files, P=%d unique paths%n", F, P);
        System.out.printf("  defect ops: %,d%n", defectiveOps);
        System.out.printf("  fixed  ops: %,d%n", fixedOps);
        System.out.printf("  ratio: %.1fx%n", ratio);

        boolean pass = ratio > 10;
        System.out.printf("  result: %s%n%n", pass ? "PASS" : "FAIL");

        System.out.println("=== SUMMARY ===");
        System.out.printf("libtorrent-0001 get_or_add_path O(F*P) -> O(F): %s (%.1fx)%n",
            pass ? "PASS" : "FAIL", ratio);
        if (!pass) System.exit(1);
    }
}
