/*
 * Times three pairs of routines that track values already seen, one using an ArrayList with
 * contains() and the other a HashSet. The three cases are a graph walk, an int dedup and a string
 * dedup. Each test builds fixed input, runs both routines three times untimed, then times a batch
 * of each with System.nanoTime. A test passes when the list routine takes more than twice as long.
 * main runs all three tests before printing the verdicts and exits with status 1 if any failed.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Unit tests for blender CWE-407 patterns.
 *
 * blender-0001: socket chain cycle detection — O(n) list lookup per visited socket
 * blender-0002: USD skeleton duplicate used indices — O(n²) dedup
 * blender-0003: shader tool duplicate visited tracking — O(n²) dedup
 */
public class BlenderTest {

    // ── blender-0001: socket chain cycle detection ───────────────────────────

    static int traceSocketChainDefective(Map<Integer, List<Integer>> nodeGraph, int sockHandle) {
        return traceRecursiveDefective(nodeGraph, sockHandle, new ArrayList<>());
    }

    /**
     * Depth-first walk that counts nodes along paths from the start handle. visited holds only the
     * current path: a handle is added on entry and popped after its children. A handle is
     * therefore skipped only when it would close a cycle, and a node reached by two different
     * paths is counted twice.
     */
    static int traceRecursiveDefective(Map<Integer, List<Integer>> nodeGraph,
                          int sockHandle, List<Integer> visited) {
        // contains() scans the whole current path, so on the 2,000-node chain the checks total
        // 0+1+...+1,999 = 1,999,000 comparisons.
        if (visited.contains(sockHandle)) return 0;
        visited.add(sockHandle);
        int count = 1;
        // getOrDefault treats a handle with no map entry as having no outgoing links, ending that
        // branch.
        for (int linkedHandle : nodeGraph.getOrDefault(sockHandle, Collections.emptyList()))
            count += traceRecursiveDefective(nodeGraph, linkedHandle, visited);
        // Removing the last element undoes this call's own add, because every deeper call has
        // already popped its entry.
        visited.remove(visited.size() - 1);
        return count;
    }

    static int traceSocketChainFixed(Map<Integer, List<Integer>> nodeGraph, int sockHandle) {
        return traceRecursiveFixed(nodeGraph, sockHandle, new ArrayList<>(), new HashSet<>());
    }

    /**
     * Keeps the path list and a HashSet in step so that the membership test is one hash lookup;
     * both are updated and undone at the same points, so they hold the same handles.
     */
    static int traceRecursiveFixed(Map<Integer, List<Integer>> nodeGraph,
                          int sockHandle, List<Integer> visitedList,
                          Set<Integer> visitedSet) {
        if (visitedSet.contains(sockHandle)) return 0;
        visitedList.add(sockHandle);
        visitedSet.add(sockHandle);
        int count = 1;
        for (int linkedHandle : nodeGraph.getOrDefault(sockHandle, Collections.emptyList()))
            count += traceRecursiveFixed(nodeGraph, linkedHandle, visitedList, visitedSet);
        visitedList.remove(visitedList.size() - 1);
        // A handle appears at most once on the current path, so removing it from the set undoes
        // exactly this call's add.
        visitedSet.remove(sockHandle);
        return count;
    }

    static boolean testSocketChainCycleDetection() {
        // Build a long chain: 0→1→2→...→n-1→null (no cycle)
        int n = 2000;
        Map<Integer, List<Integer>> g = new HashMap<>();
        // Each node links only to the next, so a walk from 0 visits all 2,000 nodes, returns 2,000
        // and recurses 2,000 calls deep.
        for (int i = 0; i < n - 1; i++) g.put(i, List.of(i + 1));
        g.put(n - 1, Collections.emptyList());

        // Warm up
        for (int i = 0; i < 3; i++) { traceSocketChainDefective(g, 0); traceSocketChainFixed(g, 0); }

        long t0 = System.nanoTime();
        for (int k = 0; k < 5; k++) traceSocketChainDefective(g, 0);
        long tDefect = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int k = 0; k < 5; k++) traceSocketChainFixed(g, 0);
        long tFixed = System.nanoTime() - t1;

        double ratio = (double) tDefect / tFixed;
        System.out.printf("  blender-0001 socket chain cycle: defective=%dms fixed=%dms ratio=%.1fx%n",
            tDefect / 1_000_000, tFixed / 1_000_000, ratio);
        return ratio > 2.0;
    }

    // ── blender-0002: used indices dedup ────────────────────────────────────

    static List<Integer> collectUsedIndicesDefective(int[] gInd) {
        List<Integer> usedIndices = new ArrayList<>();
        for (int v : gInd) {
            if (!usedIndices.contains(v))
                usedIndices.add(v);
        }
        return usedIndices;
    }

    /**
     * Keeps the first occurrence of each value in input order; seen.add returns false for a
     * repeat, which takes the place of a list scan that here covers at most 200 entries.
     */
    static List<Integer> collectUsedIndicesFixed(int[] gInd) {
        Set<Integer> seen = new HashSet<>();
        List<Integer> usedIndices = new ArrayList<>();
        for (int v : gInd) {
            if (seen.add(v))
                usedIndices.add(v);
        }
        return usedIndices;
    }

    static boolean testUsedIndicesDedup() {
        int n = 10_000;  // 10K index entries with ~200 unique values
        int range = 200;
        // The fixed seed 42 makes the index data identical on every run, so both routines are
        // timed on the same input.
        Random rng = new Random(42);
        int[] gInd = new int[n];
        for (int i = 0; i < n; i++) gInd[i] = rng.nextInt(range);

        for (int i = 0; i < 3; i++) { collectUsedIndicesDefective(gInd); collectUsedIndicesFixed(gInd); }

        long t0 = System.nanoTime();
        for (int k = 0; k < 100; k++) collectUsedIndicesDefective(gInd);
        long tDefect = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int k = 0; k < 100; k++) collectUsedIndicesFixed(gInd);
        long tFixed = System.nanoTime() - t1;

        double ratio = (double) tDefect / tFixed;
        System.out.printf("  blender-0002 USD skel dedup:      defective=%dms fixed=%dms ratio=%.1fx%n",
            tDefect / 1_000_000, tFixed / 1_000_000, ratio);
        return ratio > 2.0;
    }

    // ── blender-0003: shader visited set ─────────────────────────────────

    static int processShaderDepsDefective(List<String> deps) {
        List<String> visited = new ArrayList<>();
        int processed = 0;
        for (String dep : deps) {
            if (!visited.contains(dep)) {
                visited.add(dep);
                processed++;
            }
        }
        return processed;
    }

    static int processShaderDepsFixed(List<String> deps) {
        Set<String> visited = new HashSet<>();
        int processed = 0;
        for (String dep : deps) {
            if (visited.add(dep))
                processed++;
        }
        return processed;
    }

    static boolean testShaderToolVisited() {
        int n = 5_000;
        List<String> deps = new ArrayList<>();
        Random rng = new Random(42);
        // Names draw numbers from 0 to 4,999, so repeats occur and each routine returns the count
        // of distinct names.
        for (int i = 0; i < n; i++) deps.add("shader_" + rng.nextInt(n) + ".glsl");

        for (int i = 0; i < 3; i++) { processShaderDepsDefective(deps); processShaderDepsFixed(deps); }

        long t0 = System.nanoTime();
        for (int k = 0; k < 20; k++) processShaderDepsDefective(deps);
        long tDefect = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int k = 0; k < 20; k++) processShaderDepsFixed(deps);
        long tFixed = System.nanoTime() - t1;

        double ratio = (double) tDefect / tFixed;
        System.out.printf("  blender-0003 shader visited:      defective=%dms fixed=%dms ratio=%.1fx%n",
            tDefect / 1_000_000, tFixed / 1_000_000, ratio);
        return ratio > 2.0;
    }

    public static void main(String[] args) {
        System.out.println("Blender CWE-407 unit tests");
        System.out.println("=========================");
        boolean p1 = testSocketChainCycleDetection();
        boolean p2 = testUsedIndicesDedup();
        boolean p3 = testShaderToolVisited();
        System.out.println();
        System.out.printf("blender-0001 socket chain cycle: %s%n", p1 ? "PASS" : "FAIL");
        System.out.printf("blender-0002 USD skel dedup:     %s%n", p2 ? "PASS" : "FAIL");
        System.out.printf("blender-0003 shader visited:     %s%n", p3 ? "PASS" : "FAIL");
        // Exits with status 1 before the summary line when any of the three tests failed.
        if (!p1 || !p2 || !p3) System.exit(1);
        System.out.println("\nAll 3 tests PASS");
    }
}
