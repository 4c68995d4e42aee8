/*
 * Times two pairs of membership checks that differ only in the lookup structure. One pair walks
 * predecessor lists and asks whether each predecessor is among the in-edges. The other checks that
 * every requested name appears in an origin list. Each _defect variant calls List.contains, which
 * scans linearly, while each _fixed variant builds a HashSet once and probes it. Each test runs
 * both variants once untimed, times RUNS repetitions of each with System.nanoTime, and throws
 * AssertionError unless the list version is at least 1.5x slower; main runs the two tests in
 * order.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * CWE-407 — Two Apache Flink simulations.
 *
 * flink-0006: createMultipleInputNode()
 *   Calls inEdges.contains(inEdge) inside nested loops over inEdges → O(M × I × M).
 *   Fix: pre-build HashSet<> → O(M × I).
 *
 * flink-0007: validateDescriptors()
 *   For each requested descriptor: linear scan of origin list → O(D × T).
 *   Fix: pre-build Set<> → O(T + D).
 */
public class FlinkTest {

    // ---------------------------------------------------------------
    // flink-0006: createMultipleInputNode — input edge membership checks
    // ---------------------------------------------------------------

    // Defect: inEdges.contains(inEdge) — O(M) per call; called I × M times → O(M² × I)
    static int simulateCreateMultipleInputNode_defect(
            List<Integer> inEdges, Map<Integer, List<Integer>> predecessorsByEdge) {
        // The returned count is one per predecessor visited, so it is identical for both variants
        // given the same input and does not reflect the contains cost; the tests compare elapsed
        // time instead.
        int ops = 0;
        for (Integer inEdge : inEdges) {
            // getOrDefault with an empty list lets an edge with no entry in the map contribute no
            // iterations.
            for (Integer pred : predecessorsByEdge.getOrDefault(inEdge, Collections.emptyList())) {
                ops++; // predecessor comparison
                // A linear scan using equals: a predecessor found at index k costs k+1
                // comparisons, and one that is absent costs the full length of inEdges.
                if (!inEdges.contains(pred)) {
                    // predecessor not in inEdges → external input (not collected here)
                }
            }
        }
        return ops;
    }

    // Fix: pre-build HashSet before outer loop; predecessor membership in O(1)
    static int simulateCreateMultipleInputNode_fixed(
            List<Integer> inEdges, Map<Integer, List<Integer>> predecessorsByEdge) {
        int ops = 0;
        // The set is built from the same elements as the list, so its membership answers match the
        // list's.
        Set<Integer> inEdgeSet = new HashSet<>(inEdges); // built once
        for (Integer inEdge : inEdges) {
            for (Integer pred : predecessorsByEdge.getOrDefault(inEdge, Collections.emptyList())) {
                ops++;
                if (!inEdgeSet.contains(pred)) {
                    // external input
                }
            }
        }
        return ops;
    }

    static void testFlink0006() throws Exception {
        int M = 300, I = 10; // M in-edges, each with I predecessors
        List<Integer> inEdges = new ArrayList<>();
        for (int i = 0; i < M; i++) inEdges.add(i);

        Map<Integer, List<Integer>> predecessors = new HashMap<>();
        for (int i = 0; i < M; i++) {
            List<Integer> preds = new ArrayList<>();
            // Even j adds the edge's own id, which is in the list. Odd j adds M+j, for example
            // 301, which lies outside 0..299. Those five misses per edge each scan all 300 list
            // entries, about 450,000 comparisons per run.
            for (int j = 0; j < I; j++) preds.add(j % 2 == 0 ? i : M + j); // mix in-set and outside
            predecessors.put(i, preds);
        }

        // These untimed calls come before measuring, so class loading and JIT warm-up fall outside
        // the timed loops.
        simulateCreateMultipleInputNode_defect(inEdges, predecessors);
        simulateCreateMultipleInputNode_fixed(inEdges, predecessors);

        int RUNS = 200;
        long t0 = System.nanoTime();
        for (int r = 0; r < RUNS; r++) simulateCreateMultipleInputNode_defect(inEdges, predecessors);
        long defectNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int r = 0; r < RUNS; r++) simulateCreateMultipleInputNode_fixed(inEdges, predecessors);
        long fixNs = System.nanoTime() - t1;

        // The max with 1 guards against a zero elapsed time for the second loop.
        double ratio = (double) defectNs / Math.max(fixNs, 1L);
        System.out.printf("flink-0006 [M=%d I=%d RUNS=%d]: defect=%.1fms fixed=%.1fms ratio=%.1fx%n",
                M, I, RUNS, defectNs / 1e6, fixNs / 1e6, ratio);

        if (ratio < 1.5)
            throw new AssertionError("Expected defect to be slower; ratio=" + ratio);
        System.out.println("flink-0006 PASS");
    }

    // ---------------------------------------------------------------
    // flink-0007: validateDescriptors — column family lookup
    // ---------------------------------------------------------------

    static boolean validateDescriptors_defect(List<String> originCFs, List<String> newCFs) {
        // O(D × T) linear scan per descriptor
        for (String newCF : newCFs) {
            // Returns false at the first name absent from the origin list; an empty newCFs returns
            // true.
            if (!originCFs.contains(newCF)) return false;
        }
        return true;
    }

    static boolean validateDescriptors_fixed(List<String> originCFs, List<String> newCFs) {
        // O(T + D) — build HashSet once
        Set<String> originSet = new HashSet<>(originCFs);
        for (String newCF : newCFs) {
            if (!originSet.contains(newCF)) return false;
        }
        return true;
    }

    static void testFlink0007() throws Exception {
        int T = 500; // total column families in state
        int D = 200; // requested descriptors

        List<String> origin = new ArrayList<>();
        for (int i = 0; i < T; i++) origin.add("col_" + i);

        List<String> requested = new ArrayList<>();
        // i*2 % 500 yields col_0, col_2, ..., col_398, all present, so both variants return true
        // after checking all 200. The list scan for col_(2i) stops after 2i+1 comparisons, 40,000
        // per call in total.
        for (int i = 0; i < D; i++) requested.add("col_" + (i * 2 % T)); // even-numbered columns

        validateDescriptors_defect(origin, requested);
        validateDescriptors_fixed(origin, requested);

        int RUNS = 2000;
        long t0 = System.nanoTime();
        for (int r = 0; r < RUNS; r++) validateDescriptors_defect(origin, requested);
        long defectNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int r = 0; r < RUNS; r++) validateDescriptors_fixed(origin, requested);
        long fixNs = System.nanoTime() - t1;

        double ratio = (double) defectNs / Math.max(fixNs, 1L);
        System.out.printf("flink-0007 [T=%d D=%d RUNS=%d]: defect=%.1fms fixed=%.1fms ratio=%.1fx%n",
                T, D, RUNS, defectNs / 1e6, fixNs / 1e6, ratio);

        if (ratio < 1.5)
            throw new AssertionError("Expected defect to be slower; ratio=" + ratio);
        System.out.println("flink-0007 PASS");
    }

    public static void main(String[] args) throws Exception {
        testFlink0006();
        testFlink0007();
        System.out.println("ALL PASS");
    }
}
