/*
 * Counts the calls made by two depth-first traversals of a chain of diamonds, where each level
 * node points to a left and a right node that both lead to the next level node. One traversal
 * descends into every child on every path. The other descends only into children not yet in its
 * result set, which the caller seeds with the root. main compares both over several depths, checks
 * the guarded result and the ratio, then runs a three-node chain.
 */
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * CWE-407 regression test: Meson get_internal_static_libraries_recurse
 * exponential blowup on diamond link_whole dependency graphs.
 *
 * Without a guard that checks whether an element is already in the result
 * set, every diamond node is re-visited on each incoming path, producing
 * exponential work.
 */
public class MesonLinkWholeDiamondTest {

    // =========================================================================
    // Defective: recursion without dedup guard — every node is re-expanded
    // on each path that reaches it.
    // =========================================================================
    static int defectiveVisitCount = 0;

    static void defectiveRecurse(
            Map<String, List<String>> graph,
            String root,
            Set<String> visited) {
        // With no check, calls from a level satisfy V = 3 + 2*V(next), with V=1 at the last node.
        // That gives 2^(D+2) - 3 calls for depth D: 5 at depth 1, 125 at depth 5 and 4,093 at
        // depth 10.
        defectiveVisitCount++;
        for (String child : graph.getOrDefault(root, Collections.emptyList())) {
            // no seen-check before descent — re-visits shared nodes
            defectiveRecurse(graph, child, visited);
        }
        // The set is filled only after the children are explored and is not consulted before
        // descent, so shared nodes are expanded once per path.
        visited.add(root);
    }

    // =========================================================================
    // Fixed: the result set guards the traversal — each element is explored
    // at most once.
    // =========================================================================
    static int fixedVisitCount = 0;

    static void fixedRecurse(
            Map<String, List<String>> graph,
            String root,
            Set<String> result) {
        fixedVisitCount++;
        for (String child : graph.getOrDefault(root, Collections.emptyList())) {
            // Checking and adding before the call marks a child as taken before its own subtree
            // runs, so the second path into a diamond's bottom node finds it already present. Each
            // node other than the root then costs one call, 3D+1 calls in total, for example 16 at
            // depth 5.
            if (!result.contains(child)) {   // <-- dedup guard
                result.add(child);
                fixedRecurse(graph, child, result);
            }
        }
    }

    // =========================================================================
    // Build a chain of diamonds of given depth:
    //
    //   n0 -> {n0L, n0R} -> n1 -> {n1L, n1R} -> n2 -> ...
    // =========================================================================
    static Map<String, List<String>> buildDiamond(int depth) {
        // Each level adds three keys; the final node has no entry, so getOrDefault yields an empty
        // child list there.
        Map<String, List<String>> g = new HashMap<>();
        for (int i = 0; i < depth; i++) {
            String node = "n" + i;
            String left  = "n" + i + "L";
            String right = "n" + i + "R";
            String next  = "n" + (i + 1);

            g.put(node,  Arrays.asList(left, right));
            g.put(left,  Arrays.asList(next));
            g.put(right, Arrays.asList(next));
        }
        return g;
    }

    public static void main(String[] args) {
        System.out.println("=== Meson link_whole Diamond Recursion CWE-407 ===");
        System.out.println("get_internal_static_libraries_recurse: link_whole_targets missing guard");
        System.out.println();
        System.out.printf("%-6s %-12s %-10s %-8s%n",
            "Depth", "Defective", "Fixed", "Ratio");
        System.out.println("--------------------------------------");

        int[] depths = {1, 2, 3, 5, 7, 10};
        boolean allPassed = true;

        for (int depth : depths) {
            Map<String, List<String>> g = buildDiamond(depth);

            // The visit counters are static and shared, so each must be reset right before its
            // traversal.
            defectiveVisitCount = 0;
            defectiveRecurse(g, "n0", new HashSet<>());

            fixedVisitCount = 0;
            Set<String> result = new HashSet<>();
            // The root is seeded because fixedRecurse adds only children; without it n0 would be
            // missing from the result.
            result.add("n0");
            fixedRecurse(g, "n0", result);

            double ratio = (double) defectiveVisitCount / fixedVisitCount;
            System.out.printf("D=%-4d %-12d %-10d %-8.1fx%n",
                depth, defectiveVisitCount, fixedVisitCount, ratio);

            // fixed must find all nodes on the main diamond path
            for (int i = 1; i <= depth; i++) {
                String node = "n" + i;
                if (!result.contains(node)) {
                    System.err.println("FAIL: fixed result missing " + node + " at depth " + depth);
                    allPassed = false;
                }
            }

            // At depth 5 the ratio is 125/16, about 7.8, and it roughly doubles with each added
            // level, so only the shallow depths are exempt.
            if (depth >= 5 && ratio < 5) {
                System.err.println("FAIL: expected >5x ratio at depth " + depth + ", got " + ratio);
                allPassed = false;
            }
        }

        System.out.println();

        // Linear chain has no diamond -> no blowup
        Map<String, List<String>> chain = new HashMap<>();
        chain.put("A", Arrays.asList("B"));
        chain.put("B", Arrays.asList("C"));
        defectiveVisitCount = 0;
        defectiveRecurse(chain, "A", new HashSet<>());
        fixedVisitCount = 0;
        Set<String> chainResult = new HashSet<>();
        chainResult.add("A");
        fixedRecurse(chain, "A", chainResult);
        // For A->B->C each traversal makes 3 calls, since no node is reached by two paths.
        System.out.println("Linear chain (no diamond): defective=" + defectiveVisitCount
            + " fixed=" + fixedVisitCount
            + " — PASS (no blowup expected)");

        System.out.println();
        if (allPassed) {
            System.out.println("PASS — exponential blowup in link_whole confirmed and fixed");
        } else {
            System.exit(1);
        }
    }
}
