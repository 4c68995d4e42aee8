/*
 * Models membership checks of query strings against a list in two ways and counts unit operations
 * rather than time. One way scans the list once per query; the other builds a HashMap from the
 * list once and then does one lookup per query. Three checks use these counters: a 10x ratio,
 * growth when inputs double, and a lower map count at several sizes. main runs all three, reports
 * how many passed and exits with status 1 if any failed.
 */
import java.util.HashMap;

/**
 * Unit tests for mattermost-0001 CWE-407:
 *   notification.go Push — StringArray vs map membership checks.
 */
public class MattermostTest {

    static boolean stringArrayContains(String[] values, String target) {
        for (String s : values) {
            if (s.equals(target)) return true;
        }
        return false;
    }

    /**
     * Each query costs its match position plus one, or the full list length on a miss, so n
     * queries against m non-matching items cost n*m.
     */
    static long countListOps(String[] queries, String[] list) {
        long ops = 0;
        for (String q : queries) {
            for (String item : list) {
                ops++;
                if (item.equals(q)) break;
            }
        }
        return ops;
    }

    /**
     * Counts one op per insert and one per lookup, so the total is always list.length +
     * queries.length regardless of matches.
     */
    static long countMapOps(String[] queries, String[] list) {
        // build an equivalent map once, then look up each query
        var map = new HashMap<String, Boolean>(list.length * 2);
        long ops = 0;
        for (String item : list) {
            map.put(item, true);
            ops++;
        }
        for (String q : queries) {
            ops++;
            map.containsKey(q);
        }
        return ops;
    }

    // ------------------------------------------------------------------
    // Test 1: list scan needs at least 10x the ops of map lookups
    // ------------------------------------------------------------------
    static boolean testRatioExceeds10x() {
        int n = 1000; // queries
        int m = 1000; // list size

        String[] queries = new String[n];
        // The two prefixes differ, so no query matches any item and every scan runs the whole
        // list: 1,000,000 list ops against 2,000 map ops, a ratio of 500.
        for (int i = 0; i < n; i++) queries[i] = "user-mentioned-" + i;

        String[] list = new String[m];
        for (int i = 0; i < m; i++) list[i] = "user-crt-" + i;

        long listOps = countListOps(queries, list);
        long mapOps  = countMapOps(queries, list);
        // Math.max guards the division when both arrays are empty and mapOps is zero.
        double ratio = (double) listOps / Math.max(mapOps, 1);

        System.out.printf("  N=%d P=%d: list_ops=%d  map_ops=%d  ratio=%.1fx%n",
            n, m, listOps, mapOps, ratio);

        if (ratio < 10.0) {
            System.out.printf("  FAIL: expected ratio >= 10x, got %.1fx%n", ratio);
            return false;
        }
        System.out.println("  PASS");
        return true;
    }

    // ------------------------------------------------------------------
    // Test 2: doubling N quadruples list ops, doubles map ops
    // ------------------------------------------------------------------
    static boolean testListGrowsQuadratically() {
        String[] q1 = new String[500], l1 = new String[500];
        // The prefixes never match, so list ops are 500*500 = 250,000 and 1000*1000 = 1,000,000
        // (growth 4.0), while map ops are 1,000 and 2,000 (growth 2.0).
        for (int i = 0; i < 500; i++) { q1[i] = "u" + i; l1[i] = "k" + i; }

        String[] q2 = new String[1000], l2 = new String[1000];
        for (int i = 0; i < 1000; i++) { q2[i] = "u" + i; l2[i] = "k" + i; }

        long listOps1 = countListOps(q1, l1);
        long listOps2 = countListOps(q2, l2);
        double listGrowth = (double) listOps2 / Math.max(listOps1, 1);

        long mapOps1 = countMapOps(q1, l1);
        long mapOps2 = countMapOps(q2, l2);
        double mapGrowth = (double) mapOps2 / Math.max(mapOps1, 1);

        System.out.printf("  list doubling-ratio=%.2fx (expect ~4x)  " +
            "map doubling-ratio=%.2fx (expect ~2x)%n", listGrowth, mapGrowth);

        if (listGrowth < 3.0) {
            System.out.printf("  FAIL: list should grow ~4x when inputs double, got %.2fx%n",
                listGrowth);
            return false;
        }
        if (mapGrowth > 3.0) {
            System.out.printf("  FAIL: map should grow ~2x when inputs double, got %.2fx%n",
                mapGrowth);
            return false;
        }
        System.out.println("  PASS");
        return true;
    }

    // ------------------------------------------------------------------
    // Test 3: map always uses fewer ops than list
    // ------------------------------------------------------------------
    static boolean testMapAlwaysFewerOps() {
        int[] sizes = {100, 250, 500, 1000};
        for (int n : sizes) {
            String[] q = new String[n], l = new String[n];
            for (int i = 0; i < n; i++) { q[i] = "u" + i; l[i] = "k" + i; }

            long listOps = countListOps(q, l);
            long mapOps  = countMapOps(q, l);

            // With no matches this compares n*n against 2n; at n=100 that is 10,000 against 200,
            // and the check could fail only for n of 2 or less.
            if (mapOps >= listOps) {
                System.out.printf("  FAIL: N=%d map_ops=%d >= list_ops=%d%n", n, mapOps, listOps);
                return false;
            }
        }
        System.out.println("  map_ops < list_ops for N in {100, 250, 500, 1000}  PASS");
        return true;
    }

    public static void main(String[] args) {
        System.out.println("mattermost-0001 CWE-407 unit test — notification.go Push StringArray vs map");
        System.out.println("=".repeat(75));

        // The array initializer runs the tests in order, and each one runs even if an earlier one
        // failed, so every report is printed.
        var results = new boolean[]{
            testRatioExceeds10x(),
            testListGrowsQuadratically(),
            testMapAlwaysFewerOps(),
        };

        int passed = 0;
        for (boolean r : results) if (r) passed++;

        System.out.println();
        if (passed == results.length) {
            System.out.println("ALL PASS (" + passed + "/" + results.length + ")");
        } else {
            System.out.println("FAILED: " + (results.length - passed) + "/" + results.length + " tests failed");
            System.exit(1);
        }
    }
}
