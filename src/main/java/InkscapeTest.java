/*
 * Benchmarks three pairs of routines that compute the same result, one using List.contains for
 * membership and one using a HashSet, and reports whether the list version runs more than twice as
 * slow. Each test method builds fixed input, runs both versions three times untimed, then times a
 * batch of each with System.nanoTime and compares the totals. The tests share no state; each
 * builds its own inputs. main runs all three tests before deciding, so every timing line prints
 * even when an early test fails.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InkscapeTest {

    // ── Defective: linear-scan membership checks ───────────────────────

    static List<Integer> getLinkedRecursiveDefective(
            Map<Integer, List<Integer>> edges, int id) {
        // Collects every node reachable from id in depth-first preorder, leaving out id itself
        // unless some path leads back to it. refs doubles as the visited record, so each
        // membership test scans it linearly and the whole walk is quadratic in the number of nodes
        // reached.
        List<Integer> refs = new ArrayList<>();
        getLinkedRecursiveHelper(edges, id, refs);
        return refs;
    }

    static void getLinkedRecursiveHelper(
            Map<Integer, List<Integer>> edges, int id, List<Integer> refs) {
        // getOrDefault treats an id with no entry as a leaf instead of hitting null. Example:
        // edges {0:[1,2], 1:[2]} from 0 adds 1, recurses into 1 and adds 2, then skips 2 back at
        // node 0, giving [1, 2].
        for (int child : edges.getOrDefault(id, Collections.emptyList())) {
            if (!refs.contains(child)) {         // O(k) linear scan per child
                refs.add(child);
                // Recursion depth equals the longest chain of first visits; in the test DAG that
                // chain is 0, 1, 2, ..., 1999, so about 2000 nested frames.
                getLinkedRecursiveHelper(edges, child, refs);
            }
        }
    }

    // ── Fixed: hash-set membership checks ──────────────────────────────

    static List<Integer> getLinkedRecursiveFixed(
            Map<Integer, List<Integer>> edges, int id) {
        List<Integer> refs = new ArrayList<>();
        // A fresh HashSet per call mirrors refs exactly, so the result matches the list-scan
        // variant in elements and order; visited.add tests and records in one step.
        getLinkedRecursiveFixedHelper(edges, id, refs, new HashSet<>());
        return refs;
    }

    static void getLinkedRecursiveFixedHelper(
            Map<Integer, List<Integer>> edges, int id, List<Integer> refs,
            Set<Integer> visited) {
        for (int child : edges.getOrDefault(id, Collections.emptyList())) {
            if (visited.add(child)) {             // O(1) hash lookup
                refs.add(child);
                getLinkedRecursiveFixedHelper(edges, child, refs, visited);
            }
        }
    }

    // ── Test 1: getLinkedRecursive quadratic ────────────────────────────

    static boolean testGetLinkedRecursive() {
        int dagSize = 2000;

        // Build a DAG with shared descendants: each node links to its next three
        Map<Integer, List<Integer>> edges = new HashMap<>();
        // The inner bound clips children at dagSize-1, so node 1997 gets [1998, 1999] and node
        // 1999 gets none; from 0 every other node is reached, so refs ends with 1999 entries.
        for (int i = 0; i < dagSize; i++) {
            List<Integer> children = new ArrayList<>();
            for (int j = i + 1; j < Math.min(i + 4, dagSize); j++) {
                children.add(j);
            }
            edges.put(i, children);
        }

        // Warmup
        for (int i = 0; i < 3; i++) {
            getLinkedRecursiveDefective(edges, 0);
            getLinkedRecursiveFixed(edges, 0);
        }

        // defectNs and fixedNs hold nanosecond totals for ten runs; printf divides by 1,000,000 to
        // show milliseconds, while the ratio uses the raw nanoseconds.
        long t0 = System.nanoTime();
        for (int i = 0; i < 10; i++) getLinkedRecursiveDefective(edges, 0);
        long defectNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < 10; i++) getLinkedRecursiveFixed(edges, 0);
        long fixedNs = System.nanoTime() - t1;

        double ratio = (double) defectNs / fixedNs;
        System.out.printf("  inkscape-0001 getLinkedRecursive: defective=%dms fixed=%dms ratio=%.1fx%n",
                defectNs / 1_000_000, fixedNs / 1_000_000, ratio);
        // Passes only when the list variant takes over twice as long, a result that depends on
        // machine timing and can differ between runs.
        return ratio > 2.0;
    }

    // ── Test 2: raise/lower per-item allRects ───────────────────────────

    static int raiseDefective(List<Integer> items, List<Integer> allRects) {
        // Counts items for which allRects holds some rect that is neither that item nor any member
        // of items; the inner loop stops at the first such rect, so the result lies between 0 and
        // items.size(). item and rect are int, so != compares values.
        int checks = 0;
        for (int item : items) {
            for (int rect : allRects) {
                // With the test input, items are the evens 0..1998 and allRects is 0..1999, so
                // rect 1 qualifies for every item after items.contains(1) scans all 1000 entries
                // without a match; each call does about a million comparisons and returns 1000.
                if (rect != item && !items.contains(rect)) {  // O(v) per rect
                    checks++;
                    break;
                }
            }
        }
        return checks;
    }

    static int raiseFixed(List<Integer> items, List<Integer> allRects) {
        // Copying items into a HashSet once per call makes each lookup constant time while giving
        // the same count as raiseDefective.
        Set<Integer> itemSet = new HashSet<>(items);
        int checks = 0;
        for (int item : items) {
            for (int rect : allRects) {
                if (rect != item && !itemSet.contains(rect)) { // O(1) hash
                    checks++;
                    break;
                }
            }
        }
        return checks;
    }

    static boolean testRaiseLower() {
        int n = 1000;
        int m = 2000;

        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < n; i++) items.add(i * 2);

        List<Integer> allRects = new ArrayList<>();
        for (int i = 0; i < m; i++) allRects.add(i);

        // Warmup
        for (int i = 0; i < 3; i++) {
            raiseDefective(items, allRects);
            raiseFixed(items, allRects);
        }

        long t0 = System.nanoTime();
        for (int i = 0; i < 50; i++) raiseDefective(items, allRects);
        long defectNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < 50; i++) raiseFixed(items, allRects);
        long fixedNs = System.nanoTime() - t1;

        double ratio = (double) defectNs / fixedNs;
        System.out.printf("  inkscape-0002 raise/lower:        defective=%dms fixed=%dms ratio=%.1fx%n",
                defectNs / 1_000_000, fixedNs / 1_000_000, ratio);
        return ratio > 2.0;
    }

    // ── Test 3: getAllItems with exclude list ───────────────────────────

    static List<Integer> getAllItemsDefective(List<Integer> items, List<Integer> exclude) {
        List<Integer> result = new ArrayList<>();
        for (int item : items) {
            // isEmpty skips the lookup when nothing is excluded; otherwise each item costs a scan
            // of exclude. In the test, items 0..1999 minus evens 0..1998 leaves the 1000 odd
            // numbers, and each odd item scans all 1000 exclude entries before being kept.
            if (exclude.isEmpty() || !exclude.contains(item)) { // O(ex) per item
                result.add(item);
            }
        }
        return result;
    }

    static List<Integer> getAllItemsFixed(List<Integer> items, List<Integer> exclude) {
        // Building the set costs one pass over exclude per call; order of items and any duplicates
        // in items are kept just as in the list version.
        Set<Integer> excludeSet = new HashSet<>(exclude);
        List<Integer> result = new ArrayList<>();
        for (int item : items) {
            if (excludeSet.isEmpty() || !excludeSet.contains(item)) {  // O(1) hash
                result.add(item);
            }
        }
        return result;
    }

    static boolean testGetAllItemsExclude() {
        int n = 2000;
        int ex = 1000;

        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < n; i++) items.add(i);

        List<Integer> exclude = new ArrayList<>();
        for (int i = 0; i < ex; i++) exclude.add(i * 2);

        // Warmup
        for (int i = 0; i < 3; i++) {
            getAllItemsDefective(items, exclude);
            getAllItemsFixed(items, exclude);
        }

        long t0 = System.nanoTime();
        for (int i = 0; i < 100; i++) getAllItemsDefective(items, exclude);
        long defectNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < 100; i++) getAllItemsFixed(items, exclude);
        long fixedNs = System.nanoTime() - t1;

        double ratio = (double) defectNs / fixedNs;
        System.out.printf("  inkscape-0003 getAllItems exclude: defective=%dms fixed=%dms ratio=%.1fx%n",
                defectNs / 1_000_000, fixedNs / 1_000_000, ratio);
        return ratio > 2.0;
    }

    // ── Main ────────────────────────────────────────────────────────────

    public static void main(String[] args) {
        System.out.println("Inkscape CWE-407 unit tests");
        System.out.println("==========================");

        boolean pass1 = testGetLinkedRecursive();
        boolean pass2 = testRaiseLower();
        boolean pass3 = testGetAllItemsExclude();

        System.out.println();
        System.out.printf("inkscape-0001 getLinkedRecursive: %s%n", pass1 ? "PASS" : "FAIL");
        System.out.printf("inkscape-0002 raise/lower:        %s%n", pass2 ? "PASS" : "FAIL");
        System.out.printf("inkscape-0003 getAllItems exclude: %s%n", pass3 ? "PASS" : "FAIL");

        // A failure in any test ends the JVM with status 1, so the success line prints only when
        // all three pass.
        if (!pass1 || !pass2 || !pass3) System.exit(1);
        System.out.println("\nAll 3 tests PASS");
    }
}
