/*
 * Asks whether a target name is reachable from a start node in a graph of string arcs, using two
 * depth-first searches whose call counts live in static fields. defectiveCheck keeps no record of
 * explored nodes, so a node reached by several paths is explored once per path; fixedCheck shares
 * one visited set across the whole query. main builds chained diamonds of several depths, resets
 * each counter before its run, compares results and call counts, and exits with status 1 if any
 * check failed.
 */
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TypeScriptHasBaseTypeTest {
    // Simulates TypeScript type graph: arcs = extends/implements relationships
    // Each "type" can be reached via multiple paths (diamond/DAG structure)

    static int defectiveCallCount = 0;
    static int fixedCallCount = 0;

    // BEFORE: the recursion has no visited set, so types reachable via several paths
    // are re-explored once per path.
    static boolean defectiveCheck(Map<String, List<String>> arcs, String type, String target) {
        // Counted on entry, so calls that return immediately still add to the total.
        defectiveCallCount++;
        if (type.equals(target)) return true;
        List<String> children = arcs.getOrDefault(type, Collections.emptyList());
        for (String child : children) {
            if (defectiveCheck(arcs, child, target)) return true;
        }
        return false;
    }

    // AFTER: adds 'visited' set — each type visited at most once
    static boolean fixedCheck(Map<String, List<String>> arcs, String type, String target, Set<String> visited) {
        fixedCallCount++;
        if (type.equals(target)) return true;
        // The target test comes before the visited test, so the target is found on any path; only
        // non-target nodes are pruned on a second arrival, and that arrival still counts as a
        // call.
        if (visited.contains(type)) return false;
        visited.add(type);
        List<String> children = arcs.getOrDefault(type, Collections.emptyList());
        for (String child : children) {
            if (fixedCheck(arcs, child, target, visited)) return true;
        }
        return false;
    }

    /**
     * A fresh set per query, so one query's visits never prune another's.
     */
    static boolean hasBaseTypeFixed(Map<String, List<String>> arcs, String type, String target) {
        return fixedCheck(arcs, type, target, new HashSet<>());
    }

    // Build exponential diamond DAG:
    //   n0 --> [n0L, n0R];  n0L --> [n1]; n0R --> [n1]
    //   n1 --> [n1L, n1R];  ... depth levels deep. Query: "MISSING" (not in graph)
    // Defective: O(2^D) calls.  Fixed: O(D) calls.
    static Map<String, List<String>> buildChainedDiamond(int depth) {
        // Each level's successor name equals the next level's node key, chaining the diamonds into
        // one graph with 3·depth+1 names; absent keys read as leaves through getOrDefault.
        Map<String, List<String>> arcs = new HashMap<>();
        for (int i = 0; i < depth; i++) {
            String node = "n" + i;
            String left = "n" + i + "L";
            String right = "n" + i + "R";
            String next = "n" + (i + 1);
            arcs.put(node, Arrays.asList(left, right));
            arcs.put(left, Arrays.asList(next));
            arcs.put(right, Arrays.asList(next));
        }
        // n{depth} is a leaf — no entry means child list = empty
        return arcs;
    }

    public static void main(String[] args) {
        System.out.println("=== TypeScript hasBaseType Diamond Recursion CWE-407 ===");
        System.out.println("Query: hasBaseType(root, 'MISSING') \u2014 forces full traversal");
        System.out.println();
        System.out.printf("%-6s %-12s %-10s %-8s%n", "Depth", "Defective", "Fixed", "Ratio");
        System.out.println("--------------------------------------");

        boolean ok = true;
        for (int depth : new int[]{1, 2, 3, 5, 7, 10, 15}) {
            Map<String, List<String>> graph = buildChainedDiamond(depth);

            defectiveCallCount = 0;
            // With no match, calls follow C=3+2·C(next) per level from a leaf's 1, so
            // C=2^(depth+2)-3: 5 at depth 1, 509 at depth 7, 4093 at depth 10.
            boolean defVal = defectiveCheck(graph, "n0", "MISSING");
            int defCount = defectiveCallCount;

            fixedCallCount = 0;
            // Calls here are 4·depth+1: each level's node, L and R, plus R's second call into the
            // already visited next node, plus the final leaf; depth 7 gives 29, a ratio near 17.6.
            boolean fixVal = hasBaseTypeFixed(graph, "n0", "MISSING");
            int fixCount = fixedCallCount;

            double ratio = (double) defCount / fixCount;
            System.out.printf("D=%-4d %-12d %-10d %-8.1fx%n", depth, defCount, fixCount, ratio);

            if (defVal != fixVal) {
                System.err.println("FAIL: result mismatch at depth " + depth + " (defective=" + defVal + " fixed=" + fixVal + ")");
                ok = false;
            }
            // Depth 1 gives 5 calls each, a ratio of 1.0, so the 10x bound applies only from depth
            // 7; a failure is logged and the loop continues.
            if (depth >= 7 && ratio < 10.0) {
                System.err.println("FAIL: expected >10x ratio at depth " + depth + ", got " + ratio);
                ok = false;
            }
        }

        System.out.println();
        // Correctness: query for a node that IS reachable
        Map<String, List<String>> g3 = buildChainedDiamond(3);
        // The search reaches n3 along the leftmost path n0, n0L, n1, n1L, n2, n2L, n3 and returns
        // true at once.
        boolean reachable = defectiveCheck(g3, "n0", "n3");  // n3 is reachable from n0
        boolean reachableFixed = hasBaseTypeFixed(g3, "n0", "n3");
        if (reachable && reachableFixed) {
            System.out.println("Correctness check (found=true): PASS");
        } else {
            System.err.println("FAIL: should return true when target IS reachable");
            ok = false;
        }
        // Correctness: absent target
        Map<String, List<String>> g3b = buildChainedDiamond(3);
        boolean notFound = defectiveCheck(g3b, "n0", "MISSING");
        boolean notFoundFixed = hasBaseTypeFixed(g3b, "n0", "MISSING");
        if (!notFound && !notFoundFixed) {
            System.out.println("Correctness check (not-found=false): PASS");
        } else {
            System.err.println("FAIL: should return false for non-ancestor");
            ok = false;
        }

        System.out.println();
        if (ok) {
            System.out.println("PASS \u2014 exponential blowup confirmed, fix reduces to O(N)");
        } else {
            System.exit(1);
        }
    }
}
