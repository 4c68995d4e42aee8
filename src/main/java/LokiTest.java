/*
 * Builds a parent/child edge index that ignores repeated edges, once with List.contains as the
 * duplicate check and once with a HashSet kept beside each list. The test times both on 500
 * children of one root, each edge added twice, after three warm-up rounds. A separate single pass
 * checks that both produce the same child list in the same order. The list version must take more
 * than twice as long.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LokiTest {

    // ========================================================================
    // loki-0001: DAG edge deduplication — List.contains vs HashSet
    // ========================================================================

    /**
     * Edge insertion with deduplication via List.contains.
     * Both checks are O(E) linear scans.
     */
    static class DagBefore {
        /**
         * Each parent maps to its children and each child to its parents, with lists kept in
         * first-insertion order and free of duplicates.
         */
        Map<String, List<String>> children = new HashMap<>();
        Map<String, List<String>> parents  = new HashMap<>();

        void addEdge(String parent, String child) {
            // Both keys get a list even when the edge is a duplicate, so the get calls below never
            // return null.
            children.computeIfAbsent(parent, k -> new ArrayList<>());
            parents.computeIfAbsent(child, k -> new ArrayList<>());

            List<String> childList = children.get(parent);
            // For root's 500 children the first pass costs 0+1+...+499 = 124,750 comparisons and
            // the duplicate pass 125,250.
            if (!childList.contains(child)) {    // O(E) linear scan
                childList.add(child);
            }

            List<String> parentList = parents.get(child);
            if (!parentList.contains(parent)) {  // O(E) linear scan
                parentList.add(parent);
            }
        }
    }

    /**
     * Edge insertion with deduplication via HashSet, keeping the ordered lists.
     */
    static class DagAfter {
        Map<String, List<String>> children = new HashMap<>();
        Map<String, List<String>> parents  = new HashMap<>();
        /**
         * For every key, the set holds exactly the elements of the matching list.
         */
        Map<String, Set<String>>  childrenSet = new HashMap<>();
        Map<String, Set<String>>  parentSet   = new HashMap<>();

        void addEdge(String parent, String child) {
            children.computeIfAbsent(parent, k -> new ArrayList<>());
            parents.computeIfAbsent(child, k -> new ArrayList<>());
            childrenSet.computeIfAbsent(parent, k -> new HashSet<>());
            parentSet.computeIfAbsent(child, k -> new HashSet<>());

            // O(1) amortized dedup via HashSet
            if (childrenSet.get(parent).add(child)) {   // O(1)
                children.get(parent).add(child);        // preserve insertion order
            }
            if (parentSet.get(child).add(parent)) {     // O(1)
                parents.get(child).add(parent);         // preserve insertion order
            }
        }
    }

    static void testLoki0001() {
        // Worst case: root has N children, each edge added twice
        int N = 500;
        String root = "root";

        // Warm-up
        for (int w = 0; w < 3; w++) {
            DagBefore b = new DagBefore();
            DagAfter  a = new DagAfter();
            for (int i = 0; i < N; i++) {
                b.addEdge(root, "child-" + i);
                a.addEdge(root, "child-" + i);
            }
        }

        // Benchmark: adding N edges twice
        int reps = 200;

        // BEFORE: List.contains (O(E) per edge)
        long t0 = System.nanoTime();
        for (int r = 0; r < reps; r++) {
            DagBefore b = new DagBefore();
            for (int i = 0; i < N; i++) b.addEdge(root, "child-" + i);
            for (int i = 0; i < N; i++) b.addEdge(root, "child-" + i); // duplicates
        }
        long beforeTime = System.nanoTime() - t0;

        // AFTER: HashSet (O(1) per edge)
        long t1 = System.nanoTime();
        for (int r = 0; r < reps; r++) {
            DagAfter a = new DagAfter();
            for (int i = 0; i < N; i++) a.addEdge(root, "child-" + i);
            for (int i = 0; i < N; i++) a.addEdge(root, "child-" + i); // duplicates
        }
        long afterTime = System.nanoTime() - t1;

        // Correctness: both must produce the same edge list, in the same order
        DagBefore b = new DagBefore();
        DagAfter a  = new DagAfter();
        for (int i = 0; i < N; i++) {
            b.addEdge(root, "child-" + i);
            a.addEdge(root, "child-" + i);
        }
        if (b.children.get(root).size() != a.children.get(root).size())
            throw new AssertionError("loki-0001 correctness: children sizes differ");
        if (!b.children.get(root).equals(a.children.get(root)))
            throw new AssertionError("loki-0001 correctness: children order differs");

        // Wall-clock ratio, so its value varies between runs and machines.
        double ratio = (double) beforeTime / afterTime;
        System.out.printf("loki-0001 dag-edge-dedup           BEFORE=%,dns  AFTER=%,dns  ratio=%.1fx  %s%n",
            beforeTime, afterTime, ratio, ratio > 2.0 ? "PASS" : "FAIL");
        if (!(ratio > 2.0)) throw new AssertionError("loki-0001: expected >2x speedup, got " + ratio);
    }

    public static void main(String[] args) {
        testLoki0001();
        System.out.println("\nAll 1 Loki CWE-407 test PASSED.");
    }
}
