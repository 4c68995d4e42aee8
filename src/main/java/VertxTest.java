/*
 * Compares two ways of finding which entries of one node list are absent from another while
 * skipping one named node: a List.contains scan per node, and a HashSet built once. nodeLeftDefect
 * and nodeLeftFixed return modelled operation counts. simulateNodeLeftDefect and
 * simulateNodeLeftFixed perform the real lookups for timing and return how many old nodes are
 * missing. main runs the correctness check first, then the op-count test, then the timing test.
 * Each test throws AssertionError on failure, which stops the later tests and the final message.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * CWE-407 pilot: Algorithmic Complexity — O(N×M) Linear Membership Scan
 *
 * vertx-0001 (nodeLeft): a List.contains() scan inside the loop over the old
 * nodes gives O(N×M) overall.
 *
 * The fix: build HashSet<String> nodeSet = new HashSet<>(nodes) before
 * the loop → O(N+M) total.
 */
public class VertxTest {

    // -----------------------------------------------------------------------
    // Defective pattern: O(N×M) — ArrayList.contains() on every iteration
    // -----------------------------------------------------------------------
    static long nodeLeftDefect(List<String> oldNodes, List<String> currentNodes, String leftNodeID) {
        // The count charges one step per old node plus the full list size per lookup, wherever
        // contains actually stops, so the total is a worst-case model rather than a measured
        // number of comparisons.
        long ops = 0;
        for (String node : oldNodes) {
            ops++;
            // The departing node itself is never looked up, so N old nodes containing leftNodeID
            // once are charged for N-1 lookups.
            if (!leftNodeID.equals(node)) {
                // The boolean result is discarded; callers only use the op count.
                currentNodes.contains(node);  // O(M) scan
                ops += currentNodes.size();
            }
        }
        return ops;
    }

    // -----------------------------------------------------------------------
    // Fixed pattern: O(N+M) — build HashSet before the loop
    // -----------------------------------------------------------------------
    static long nodeLeftFixed(List<String> oldNodes, List<String> currentNodes, String leftNodeID) {
        // Building the set copies every current node once; duplicates in currentNodes collapse,
        // which does not change any membership answer.
        Set<String> nodeSet = new HashSet<>(currentNodes);
        // Construction is charged M steps up front, so with N=M=1000 and node-0 leaving the total
        // is 1000 + 1000 + 999 = 2999.
        long ops = currentNodes.size();  // one-time set construction
        for (String node : oldNodes) {
            ops++;
            if (!leftNodeID.equals(node)) {
                // Each lookup is charged one step, and its result is discarded as in the list
                // variant.
                nodeSet.contains(node);  // O(1) average
                ops++;
            }
        }
        return ops;
    }

    // -----------------------------------------------------------------------
    // Test: op-count ratio at N=M=1000 must be >=50x
    // -----------------------------------------------------------------------
    static void testVertx0001_opCount() {
        // With leftNodeID present once, nodeLeftDefect returns 1000 + 999×1000 = 1,000,000 and
        // nodeLeftFixed returns 2999, a ratio near 333, far above the 50 threshold.
        int N = 1000;
        int M = 1000;

        // Both lists hold the same names, node-0 upward, so every lookup finds its element; the op
        // counts do not depend on this.
        List<String> oldNodes = new ArrayList<>(N);
        List<String> currentNodes = new ArrayList<>(M);
        for (int i = 0; i < N; i++) {
            oldNodes.add("node-" + i);
        }
        for (int i = 0; i < M; i++) {
            currentNodes.add("node-" + i);
        }
        String leftNodeID = "node-0";

        long opsBefore = nodeLeftDefect(oldNodes, currentNodes, leftNodeID);
        long opsAfter  = nodeLeftFixed(oldNodes, currentNodes, leftNodeID);

        double opRatio = (double) opsBefore / opsAfter;
        System.out.printf("vertx-0001 nodeLeft op-count: defect=%d fixed=%d ratio=%.1fx%n",
                opsBefore, opsAfter, opRatio);

        if (opRatio < 50.0) {
            throw new AssertionError("vertx-0001: expected op-count ratio >= 50x at N=M=1000, got " + opRatio);
        }
        System.out.println("vertx-0001 op-count: PASS");
    }

    // -----------------------------------------------------------------------
    // Test: wall-clock ratio at N=M=500 must be >=5x
    // -----------------------------------------------------------------------
    static void testVertx0001_timing() {
        // Because node-i sits at index i, each list lookup here scans about half of the 500 names
        // on average, while the set variant does one hash lookup per node.
        int N = 500;
        int M = 500;
        int iters = 200;

        List<String> oldNodes = new ArrayList<>(N);
        List<String> currentNodes = new ArrayList<>(M);
        for (int i = 0; i < N; i++) {
            oldNodes.add("node-" + i);
        }
        for (int i = 0; i < M; i++) {
            currentNodes.add("node-" + i);
        }
        String leftNodeID = "node-0";

        // Warmup
        for (int i = 0; i < 10; i++) {
            // Ten untimed rounds let the JVM load and compile both methods, so the timed loops
            // below measure steady-state work rather than class loading and interpretation.
            simulateNodeLeftDefect(oldNodes, currentNodes, leftNodeID);
            simulateNodeLeftFixed(oldNodes, currentNodes, leftNodeID);
        }

        // The variants are timed one after the other with System.nanoTime, which measures elapsed
        // time only, so garbage collection or scheduling pauses land in whichever loop they hit.
        long t0 = System.nanoTime();
        for (int i = 0; i < iters; i++) {
            simulateNodeLeftDefect(oldNodes, currentNodes, leftNodeID);
        }
        long defectNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < iters; i++) {
            simulateNodeLeftFixed(oldNodes, currentNodes, leftNodeID);
        }
        long fixedNs = System.nanoTime() - t1;

        double timeRatio = (double) defectNs / fixedNs;
        System.out.printf("vertx-0001 nodeLeft timing: defect=%.2fms fixed=%.2fms ratio=%.1fx%n",
                defectNs / 1e6, fixedNs / 1e6, timeRatio);

        if (timeRatio < 5.0) {
            throw new AssertionError("vertx-0001: expected wall-clock ratio >= 5x at N=M=500, got " + timeRatio);
        }
        System.out.println("vertx-0001 timing: PASS");
    }

    /**
     * Returns how many old nodes besides leftNodeID are missing from currentNodes; in the timing
     * test every node is present, so the result there is always 0.
     */
    static int simulateNodeLeftDefect(List<String> oldNodes, List<String> currentNodes, String leftNodeID) {
        int sum = 0;
        for (String node : oldNodes) {
            if (!leftNodeID.equals(node)) {
                if (!currentNodes.contains(node)) {
                    sum++;
                }
            }
        }
        return sum;
    }

    static int simulateNodeLeftFixed(List<String> oldNodes, List<String> currentNodes, String leftNodeID) {
        // The set is rebuilt on every call, so each timed run includes construction, as
        // nodeLeftFixed also charges.
        Set<String> nodeSet = new HashSet<>(currentNodes);
        int sum = 0;
        for (String node : oldNodes) {
            if (!leftNodeID.equals(node)) {
                if (!nodeSet.contains(node)) {
                    sum++;
                }
            }
        }
        return sum;
    }

    // -----------------------------------------------------------------------
    // Test: behavioral correctness — both paths produce identical failover decision
    // -----------------------------------------------------------------------
    static void testVertx0001_correctness() {
        // Arrays.asList gives a fixed-size list whose contains compares with equals, the same
        // relation HashSet uses together with hashCode, so the two must agree for present and
        // absent names alike.
        List<String> nodes = Arrays.asList("alpha", "beta", "gamma", "delta");

        // Verify list-contains and set-contains agree on all elements
        Set<String> nodeSet = new HashSet<>(nodes);
        for (String n : nodes) {
            boolean inList = nodes.contains(n);
            boolean inSet = nodeSet.contains(n);
            if (inList != inSet) {
                throw new AssertionError("Membership mismatch for: " + n);
            }
        }
        // Verify absent element
        boolean absentList = nodes.contains("omega");
        // omega is in neither collection, so both lookups must return false.
        boolean absentSet = nodeSet.contains("omega");
        if (absentList != absentSet) {
            throw new AssertionError("Membership mismatch for omega");
        }

        // Simulate failover list building: left node "alpha", remaining old nodes +
        // what we'd find in current set.  Both paths must produce the same result.
        List<String> oldNodes2 = Arrays.asList("alpha", "beta", "gamma", "delta", "epsilon");
        // alpha is skipped as the departing node, and epsilon is the only old node missing from
        // nodes, so both loops must build exactly [epsilon].
        String left = "alpha";

        // Defect path: O(M) scan for each old node
        List<String> failoverDefect = new ArrayList<>();
        for (String node : oldNodes2) {
            if (!left.equals(node)) {
                if (!nodes.contains(node)) {
                    failoverDefect.add(node);
                }
            }
        }

        // Fixed path: O(1) set lookup
        Set<String> nodeSet2 = new HashSet<>(nodes);
        List<String> failoverFixed = new ArrayList<>();
        for (String node : oldNodes2) {
            if (!left.equals(node)) {
                if (!nodeSet2.contains(node)) {
                    failoverFixed.add(node);
                }
            }
        }

        // List.equals compares order as well as contents; both loops visit oldNodes2 in the same
        // order, so equal membership answers give equal lists.
        if (!failoverDefect.equals(failoverFixed)) {
            throw new AssertionError("Failover lists differ: defect=" + failoverDefect
                    + " fixed=" + failoverFixed);
        }
        // All of beta, gamma, delta are in nodes so failoverFixed should just be [epsilon]
        if (failoverFixed.size() != 1 || !failoverFixed.get(0).equals("epsilon")) {
            throw new AssertionError("Expected [epsilon], got: " + failoverFixed);
        }

        // Also test addHaInfoIfLost helper contract
        String nodeID = "delta";
        boolean inList = nodes.contains(nodeID);   // old
        boolean inSet  = nodeSet.contains(nodeID); // fixed
        if (inList != inSet) {
            throw new AssertionError("addHaInfoIfLost: list/set mismatch for " + nodeID);
        }

        System.out.println("vertx-0001 correctness: PASS");
    }

    // -----------------------------------------------------------------------
    // Entry point
    // -----------------------------------------------------------------------
    public static void main(String[] args) {
        // Correctness runs first, so a membership mismatch stops the run before any performance
        // numbers are printed.
        testVertx0001_correctness();
        testVertx0001_opCount();
        testVertx0001_timing();
        System.out.println("ALL PASS");
    }
}
