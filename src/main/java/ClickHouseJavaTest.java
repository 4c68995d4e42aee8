/*
 * Compares a node-selection loop that tests each active node against a faulty-node LinkedList with
 * the same loop run over LinkedHashSets. simulateDefect and simulateFix each build fresh
 * collections and return how many candidates were examined. timeDefect and timeFix build the same
 * collections and then time repeated selection passes with System.nanoTime. main first checks that
 * both variants examine the same count. It then warms up both timers, takes one measured pair,
 * prints the ratio and a table over growing faulty counts, and asserts a ratio of at least 2.
 */
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * Regression test for CWE-407 in ClickHouse Java's node selection.
 *
 * Defect: the node-selection path iterates the active nodes and, for each one,
 * checks whether it belongs to the faulty nodes held in a LinkedList.
 * LinkedList.contains() is O(F), so selecting one active node from N
 * costs O(N×F).
 *
 * Fix: hold the nodes in LinkedHashSets so contains() is O(1) amortised,
 * eliminating the N×F term.
 *
 * Threat model:
 *   CWE-407 = Inefficient Algorithmic Complexity
 *   O(N×F) query-dispatch scan vs O(N) via LinkedHashSet.
 */
public class ClickHouseJavaTest {

    // =========================================================================
    // === DEFECT: LinkedList activeNodes / faultyNodes =========================
    // =========================================================================

    /**
     * Mirrors the defective path: iterate LinkedList of N active nodes,
     * call faultyNodes.contains() (O(F)) on each → O(N×F).
     */
    static int simulateDefect(int numActive, int numFaulty) {
        // Active names use the node- prefix and faulty names the faulty- prefix, so no active name
        // can match a faulty one.
        LinkedList<String> activeNodes = new LinkedList<>();
        LinkedList<String> faultyNodes = new LinkedList<>();

        for (int i = 0; i < numActive; i++) activeNodes.add("node-" + i);
        for (int i = 0; i < numFaulty; i++) faultyNodes.add("faulty-" + i);

        // Walk active nodes until we find a good one.
        int checks = 0;
        for (String candidate : activeNodes) {
            // The count is raised before the membership test, so it includes the healthy node that
            // ends the walk.
            checks++;
            // O(F) scan — this is the extra N×F term
            if (!faultyNodes.contains(candidate)) {
                break; // found a good node
            }
        }
        return checks;
    }

    // =========================================================================
    // === FIX: LinkedHashSet activeNodes / faultyNodes =========================
    // =========================================================================

    /**
     * Mirrors the fixed path: LinkedHashSet gives O(1) amortised contains().
     * The N×F term collapses to N.
     */
    static int simulateFix(int numActive, int numFaulty) {
        // LinkedHashSet iterates in insertion order, so this walk visits nodes in the same order
        // as the LinkedList version and returns the same count; only the cost of each contains
        // call differs.
        LinkedHashSet<String> activeNodes = new LinkedHashSet<>();
        LinkedHashSet<String> faultyNodes = new LinkedHashSet<>();

        for (int i = 0; i < numActive; i++) activeNodes.add("node-" + i);
        for (int i = 0; i < numFaulty; i++) faultyNodes.add("faulty-" + i);

        int checks = 0;
        for (String candidate : activeNodes) {
            checks++;
            if (!faultyNodes.contains(candidate)) {
                break;
            }
        }
        return checks;
    }

    // =========================================================================
    // === TIMING: LinkedList vs LinkedHashSet with many faulty nodes ===========
    // =========================================================================

    static long timeDefect(int numActive, int numFaulty, int iterations) {
        LinkedList<String> activeNodes = new LinkedList<>();
        LinkedList<String> faultyNodes = new LinkedList<>();
        for (int i = 0; i < numActive; i++) activeNodes.add("node-" + i);
        for (int i = 0; i < numFaulty; i++) faultyNodes.add("faulty-" + i);

        // Timing starts after both collections are filled, so only the selection passes are
        // measured. Each of the iterations passes restarts the walk from the first active node.
        long start = System.nanoTime();
        for (int iter = 0; iter < iterations; iter++) {
            for (String node : activeNodes) {
                // 'contains()' called for each node until find a non-faulty one
                if (!faultyNodes.contains(node)) break;
            }
        }
        // Elapsed nanoseconds for all passes together; nanoTime values are only meaningful as
        // differences within one JVM run.
        return System.nanoTime() - start;
    }

    static long timeFix(int numActive, int numFaulty, int iterations) {
        LinkedHashSet<String> activeNodes = new LinkedHashSet<>();
        LinkedHashSet<String> faultyNodes = new LinkedHashSet<>();
        for (int i = 0; i < numActive; i++) activeNodes.add("node-" + i);
        for (int i = 0; i < numFaulty; i++) faultyNodes.add("faulty-" + i);

        // Same measured region as timeDefect, so the two results can be divided directly.
        long start = System.nanoTime();
        for (int iter = 0; iter < iterations; iter++) {
            for (String node : activeNodes) {
                if (!faultyNodes.contains(node)) break;
            }
        }
        return System.nanoTime() - start;
    }

    // =========================================================================
    // === MAIN ================================================================
    // =========================================================================

    public static void main(String[] args) {
        System.out.println("=== CWE-407: ClickHouseNodes load-balancing faulty-node O(N×F) ===");
        System.out.println();

        // ------------------------------------------------------------------
        // CORRECTNESS: both paths must find the same healthy node.
        // ------------------------------------------------------------------
        int numActive = 10;
        int numFaulty = 500;

        // Both calls return 1 here: the first active node, node-0, is not among the 500 faulty
        // names, so each walk stops after one check.
        int defectChecks = simulateDefect(numActive, numFaulty);
        int fixChecks    = simulateFix(numActive, numFaulty);

        System.out.printf("PASS: defect ops=%d fix ops=%d (same result)%n", defectChecks, fixChecks);
        if (defectChecks != fixChecks) throw new AssertionError("ops should match");

        // ------------------------------------------------------------------
        // PERFORMANCE: 50,000 iterations per run, warmup followed by a timed run.
        // ------------------------------------------------------------------
        int iterations = 50_000;

        // warmup
        for (int w = 0; w < 3; w++) {
            // Results are thrown away. These three rounds just run both timing paths before the
            // measured pair.
            timeDefect(numActive, numFaulty, iterations);
            timeFix(numActive, numFaulty, iterations);
        }

        long defectNs = timeDefect(numActive, numFaulty, iterations);
        long fixNs    = timeFix(numActive, numFaulty, iterations);
        // Worked example: 6,000,000 ns for the list and 1,500,000 ns for the set give a ratio of
        // 4.0, which meets the final check.
        double ratio  = (double) defectNs / fixNs;

        System.out.printf("Defect (LinkedList.contains): %,d ns over %,d iterations%n", defectNs, iterations);
        System.out.printf("Fix    (HashSet.contains):    %,d ns over %,d iterations%n", fixNs, iterations);
        System.out.printf("Speedup ratio: %.1fx%n", ratio);
        System.out.println();

        // Scaling demo with fixed N=10 healthy nodes, varying F faulty nodes.
        System.out.println("Complexity demo (N=10 healthy, varies F faulty):");
        System.out.printf("  %-6s  %-12s  %-12s  %-8s%n", "F", "Defect(ns)", "Fix(ns)", "Ratio");
        // Each row is one fresh timed run with N held at 10, and no extra warm-up. The ratio is
        // computed in double, so it keeps its fraction.
        for (int f : new int[]{10, 50, 100, 250, 500, 1000}) {
            long d = timeDefect(10, f, iterations);
            long x = timeFix(10, f, iterations);
            System.out.printf("  %-6d  %-12d  %-12d  %-8.1f%n", f, d, x, (double) d / x);
        }

        // Only the single measured ratio from before the table is checked; the table rows affect
        // nothing.
        if (!(ratio >= 2.0)) throw new AssertionError(String.format("Expected speedup >= 2x, got %.1fx", ratio));

        System.out.println();
        System.out.println("PASS: all assertions satisfied");
    }
}
