/*
 * Collects distinct strings from tag lists and node lists in two ways: one nested loop scans an
 * ArrayList of strings already kept, and the other fills a LinkedHashSet and copies it into an
 * ArrayList. Both keep the first occurrence of each string in encounter order, so for the same
 * input their outputs match element for element. makeInstanceTags builds overlapping input in
 * which every instance carries the same tags. Four correctness tests compare the two versions on
 * small or edge inputs, and two benchmarks time repeated calls and assert a speed ratio of at
 * least two. main runs all of them in order.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * CWE-407: Inefficient algorithmic complexity in Consul tag and node
 * deduplication.
 *
 * Defect: each tag is checked against the already-collected tags by a linear
 * search before being appended, so the cost per tag grows with the number of
 * distinct tags collected so far.
 *
 * Fix: build a LinkedHashSet from all tags, then materialise
 * an ArrayList at the end.  Each tag encounter is O(1) amortized.
 *
 * Threat model: CWE-407 = Inefficient Algorithmic Complexity.
 */
public class ConsulTest {

    // =========================================================================
    // === DEFECT: O(n) per tag → O(I × T²) overall ============================
    // =========================================================================

    /**
     * Quadratic: for each instance's tags, for each tag, linear search before
     * append. Inner search loop = O(len(seen)), giving O(I×T²) total.
     */
    static List<String> summarizeTags_quadratic(List<List<String>> instances) {
        List<String> seen = new ArrayList<>();
        for (List<String> tags : instances) {
            for (String tag : tags) {
                // Linear search of the collected tags before appending
                boolean found = false;
                for (String s : seen) {
                    if (s.equals(tag)) { found = true; break; }
                }
                // A tag is appended only on its first appearance, so the result lists tags in the
                // order first seen across instances.
                if (!found) seen.add(tag);
            }
        }
        return seen;
    }

    // =========================================================================
    // === FIX: LinkedHashSet → O(I × T) ========================================
    // =========================================================================

    /**
     * Linear: LinkedHashSet.addAll() each instance's tags in O(T) per instance.
     * add() on LinkedHashSet is O(1) amortized, so total = O(I × T).
     */
    static List<String> summarizeTags_linear(List<List<String>> instances) {
        // Adding an element that is already present leaves a LinkedHashSet unchanged and keeps the
        // element's original position, which reproduces the order of the quadratic version.
        Set<String> seen = new LinkedHashSet<>();
        for (List<String> tags : instances) {
            seen.addAll(tags); // O(T_i) per instance, total O(I×T)
        }
        // Copying the set gives the caller an ArrayList that is separate from the set.
        return new ArrayList<>(seen);
    }

    // =========================================================================
    // === NODE DEDUPLICATION: quadratic vs linear ==============================
    // =========================================================================

    static List<String> deduplicateNodes_quadratic(List<String> nodes) {
        // The same first-occurrence scan as summarizeTags_quadratic, run over a single flat list.
        List<String> seen = new ArrayList<>();
        for (String node : nodes) {
            boolean found = false;
            for (String s : seen) {
                if (s.equals(node)) { found = true; break; }
            }
            if (!found) seen.add(node);
        }
        return seen;
    }

    static List<String> deduplicateNodes_linear(List<String> nodes) {
        // The constructor adds the nodes in list order and drops repeats. For example, node-1,
        // node-2, node-1, node-3 becomes node-1, node-2, node-3.
        LinkedHashSet<String> seen = new LinkedHashSet<>(nodes);
        return new ArrayList<>(seen);
    }

    // =========================================================================
    // === SIMULATED DATASET: I instances each carrying T tags ==================
    // =========================================================================

    /**
     * Generates I instance-tag-lists, each carrying the same T distinct tags so
     * instances overlap (stressing the dedup path) but each instance has T tags.
     */
    static List<List<String>> makeInstanceTags(int numInstances, int numDistinctTags) {
        List<String> allTags = new ArrayList<>();
        // Produces tag-0 through tag-(T-1), all distinct.
        for (int t = 0; t < numDistinctTags; t++) allTags.add("tag-" + t);
        List<List<String>> result = new ArrayList<>();
        for (int i = 0; i < numInstances; i++) {
            // Each instance gets its own copy with the same contents, so from the second instance
            // on every tag is a repeat and the distinct count stays at T.
            result.add(new ArrayList<>(allTags));
        }
        return result;
    }

    // =========================================================================
    // === TEST CASES ==========================================================
    // =========================================================================

    static void testTagCorrectnessSmall() {
        // Across the three lists there are five distinct tags: web, v1, prod, dc1 and v2.
        List<List<String>> instances = Arrays.asList(
            Arrays.asList("web", "v1", "prod"),
            Arrays.asList("v1", "prod", "dc1"),
            Arrays.asList("web", "dc1", "v2")
        );
        List<String> slow = summarizeTags_quadratic(instances);
        List<String> fast = summarizeTags_linear(instances);
        // Sorting makes the comparison ignore order, even though both versions already produce the
        // same order.
        Collections.sort(slow);
        Collections.sort(fast);
        if (!slow.equals(fast)) throw new AssertionError("tag mismatch: " + slow + " vs " + fast);
        System.out.println("PASS testTagCorrectnessSmall");
    }

    static void testNodeDeduplicateCorrectness() {
        List<String> withDups = Arrays.asList("node-1", "node-2", "node-1", "node-3", "node-2", "node-4");
        List<String> slow = deduplicateNodes_quadratic(withDups);
        List<String> fast = deduplicateNodes_linear(withDups);
        Collections.sort(slow);
        Collections.sort(fast);
        if (!slow.equals(fast)) throw new AssertionError("node dedup mismatch: " + slow + " vs " + fast);
        // Six entries with two repeats leave four unique nodes.
        if (slow.size() != 4) throw new AssertionError("expected 4 unique nodes, got " + slow.size());
        System.out.println("PASS testNodeDeduplicateCorrectness");
    }

    static void testEmptyInstanceList() {
        // With no instances, neither loop body runs, so both versions return empty lists.
        List<List<String>> instances = Collections.emptyList();
        List<String> slow = summarizeTags_quadratic(instances);
        List<String> fast = summarizeTags_linear(instances);
        if (!(slow.equals(fast) && slow.isEmpty())) throw new AssertionError("empty instance list should yield empty tags");
        System.out.println("PASS testEmptyInstanceList");
    }

    static void testSingleInstanceSingleTag() {
        List<List<String>> instances = Collections.singletonList(Collections.singletonList("only-tag"));
        List<String> slow = summarizeTags_quadratic(instances);
        List<String> fast = summarizeTags_linear(instances);
        // List.equals compares element by element, so the ArrayList results can equal the
        // immutable singleton list.
        if (!(slow.equals(fast) && slow.equals(Collections.singletonList("only-tag")))) throw new AssertionError("single tag mismatch");
        System.out.println("PASS testSingleInstanceSingleTag");
    }

    /**
     * Benchmark: 20 instances each with 40 distinct tags (overlap → dedup path stressed).
     * At I×T = 800, the O(I×T²) quadratic path is substantially slower than the O(I×T) linear path.
     */
    static void testBenchmarkTagDedup() {
        final int numInstances = 20;
        final int numTags = 40;
        final int iters = 300;

        // Twenty copies of tag-0 to tag-39 make every call pass 800 tags but keep only 40.
        List<List<String>> instances = makeInstanceTags(numInstances, numTags);

        // The quadratic version is timed first, then the linear one, each over 300 calls. The
        // returned lists are discarded.
        long t0 = System.nanoTime();
        for (int i = 0; i < iters; i++) summarizeTags_quadratic(instances);
        long slowNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < iters; i++) summarizeTags_linear(instances);
        long fastNs = System.nanoTime() - t1;

        // For example, 90 ms against 15 ms gives a ratio of 6.0. A ratio below 2.0 fails the
        // check that follows.
        double ratio = (double) slowNs / fastNs;
        System.out.printf("BENCH instances=%d tags=%d iters=%d  quadratic=%.2fms  linear=%.2fms  ratio=%.1fx%n",
            numInstances, numTags, iters,
            slowNs / 1e6, fastNs / 1e6, ratio);

        // At I=20, T=40: quadratic=O(I*T²)=32k ops/call vs linear=O(I*T)=800 ops/call.
        // The assertion only requires ≥2× to tolerate timing noise.
        if (!(ratio >= 2.0))
            throw new AssertionError("Expected >=2x speedup for I=" + numInstances + " T=" + numTags + ", got " + ratio);
        System.out.println("PASS testBenchmarkTagDedup");
    }

    static void testBenchmarkLargeDeployment() {
        final int numInstances = 50;
        final int numTags = 30;
        final int iters = 500;

        // Each call visits 1,500 tags; the list version scans up to 30 kept tags per visit, which
        // comes to about 45,000 comparisons per call, against 1,500 set adds.
        List<List<String>> instances = makeInstanceTags(numInstances, numTags);

        // Warm up to stabilise JIT before timing either path
        for (int i = 0; i < 200; i++) {
            summarizeTags_quadratic(instances);
            summarizeTags_linear(instances);
        }

        long t0 = System.nanoTime();
        for (int i = 0; i < iters; i++) summarizeTags_quadratic(instances);
        long slowNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < iters; i++) summarizeTags_linear(instances);
        long fastNs = System.nanoTime() - t1;

        // Both timings cover 500 calls, so the ratio equals the ratio of the average time per
        // call.
        double ratio = (double) slowNs / fastNs;
        System.out.printf("BENCH large instances=%d tags=%d iters=%d  quadratic=%.2fms  linear=%.2fms  ratio=%.1fx%n",
            numInstances, numTags, iters,
            slowNs / 1e6, fastNs / 1e6, ratio);

        if (!(ratio >= 2.0))
            throw new AssertionError("Expected >=2x speedup for large deployment, got " + ratio);
        System.out.println("PASS testBenchmarkLargeDeployment");
    }

    // =========================================================================
    // === MAIN ================================================================
    // =========================================================================

    public static void main(String[] args) {
        // Correctness tests run before the benchmarks. A failing check throws AssertionError,
        // which ends main before ALL PASS is printed.
        testTagCorrectnessSmall();
        testNodeDeduplicateCorrectness();
        testEmptyInstanceList();
        testSingleInstanceSingleTag();
        testBenchmarkTagDedup();
        testBenchmarkLargeDeployment();
        System.out.println("ALL PASS");
    }
}
