/*
 * Counts operations, rather than timing, for two workloads on lists of layer objects. Duplicate
 * detection is counted either as a comparison of every stack with every later one using a nested
 * scan per pair, or as one HashSet per stack added to a set of sets. Removal is counted either as
 * one group-by-layers sweep per change plus one, or as a single conversion plus one sweep. Each
 * test builds fixed-size inputs, divides the two counts, prints them and asserts a minimum ratio.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * CWE-407 Inefficient Algorithm Complexity
 *
 * Models nested linear search and O(n²) pairwise comparison in image layer stacks.
 *
 * Defect path:
 *   Every pair of stored layer-stacks is compared with a nested scan of
 *   l1 × l2 entries. With S stacks of L layers each this is
 *   S*(S-1)/2 pairs × up to L*L entries → O(S²L²).
 *
 * Fixed path:
 *   Each stack is converted to a HashSet once and collected in a set of sets:
 *   O(S × L).
 *
 * Scale: 50 layer stacks × 10 layers each
 */
public class GimpTest {

    // ------------------------------------------------------------------
    // Simulated layer stack — list of Layer objects (represented by Object)
    // ------------------------------------------------------------------

    /** Original: O(l1.size × l2.size)  — double linear scan */
    static long layerStackCmpDefective(List<Object> l1, List<Object> l2) {
        // The count starts with both sizes as the cost of the size check; lists of different sizes
        // return that cost alone.
        long ops = 0;
        ops += l1.size() + l2.size();  // early-exit check cost
        if (l1.size() != l2.size()) return ops;
        for (Object a : l1) {
            for (Object b : l2) {
                ops++;
                // Matching is by identity. With all-distinct objects no break happens, so one call
                // on two 10-element stacks costs 20 + 100 = 120.
                if (a == b) break;
            }
        }
        return ops;
    }

    /** Fixed: HashSet from l2 then iterate l1 → O(l1.size + l2.size) */
    static long layerStackCmpFixed(List<Object> l1, List<Object> l2) {
        long ops = 0;
        ops += l1.size() + l2.size();
        if (l1.size() != l2.size()) return ops;
        Set<Object> set2 = new HashSet<>(l2);
        ops += l2.size(); // set construction
        for (Object a : l1) {
            ops++;
            // Stops at the first element of l1 absent from l2, so a mismatch on the first element
            // costs 3L + 1.
            if (!set2.contains(a)) break;
        }
        return ops;
    }

    // ------------------------------------------------------------------
    // Dedup loops
    // ------------------------------------------------------------------

    /** Counts ops for pairwise comparison of all stored stacks. */
    static long recRemoveDupsDefective(List<List<Object>> stacks) {
        long ops = 0;
        for (int i = 0; i < stacks.size(); i++) {
            for (int j = i + 1; j < stacks.size(); j++) {
                // 50 stacks give 50*49/2 = 1225 pairs, which at 120 each is 147,000 ops in total.
                ops += layerStackCmpDefective(stacks.get(i), stacks.get(j));
            }
        }
        return ops;
    }

    /** Fixed: convert to set of sets, O(n × L) for dedup. */
    static long recRemoveDupsFixed(List<List<Object>> stacks) {
        long ops = 0;
        Set<Set<Object>> seen = new HashSet<>();
        for (List<Object> stack : stacks) {
            // Each new Object uses identity equals and hashCode, so two sets are equal only when
            // they hold the very same objects. Each stack adds 11 ops, 550 for 50 stacks, which
            // gives about 267x.
            Set<Object> s = new HashSet<>(stack);
            ops += stack.size() + 1;
            seen.add(s);
        }
        return ops;
    }

    /** Counts ops for remove_from_layer_stack: the group scan is repeated for each change. */
    static long removeFromStackDefective(int changes, int groupSize, int layers) {
        long ops = 0;
        // The total is (changes+1)*groupSize*layers; with the test's values that is 21*50*20 =
        // 21,000.
        for (int c = 0; c < changes + 1; c++)
            for (int m = 0; m < groupSize; m++)
                for (int l = 0; l < layers; l++) ops++;
        return ops;
    }

    static long removeFromStackFixed(int changes, int groupSize, int layers) {
        long ops = 0;
        // With the test's values the total is 21 + 50*20 = 1021, about 20.6x below the other
        // count.
        ops += changes + 1; // convert changes to set of layer ids
        for (int m = 0; m < groupSize; m++)
            for (int l = 0; l < layers; l++) ops++;
        return ops;
    }

    static void testLayerStackDedup() {
        final int S = 50;
        final int L = 10;
        List<List<Object>> stacks = new ArrayList<>();
        for (int s = 0; s < S; s++) {
            List<Object> stack = new ArrayList<>();
            for (int l = 0; l < L; l++) stack.add(new Object());
            stacks.add(stack);
        }

        long defectOps = recRemoveDupsDefective(stacks);
        long fixedOps = recRemoveDupsFixed(stacks);
        double ratio = (double)defectOps / fixedOps;

        System.out.printf("gimp-0001 layer stack dedup:%n");
        System.out.printf("  S=%d L=%d  defect_ops=%d  fixed_ops=%d  ratio=%.1fx%n",
            S, L, defectOps, fixedOps, ratio);
        if (!(ratio > 20)) throw new AssertionError("Expected significant overhead, got " + ratio);
        System.out.println("  PASS");
    }

    static void testRemoveFromLayerStack() {
        final int C = 20;  // changes
        final int M = 50;  // group size
        final int L = 20;  // layers

        long defectOps = removeFromStackDefective(C, M, L);
        long fixedOps = removeFromStackFixed(C, M, L);
        double ratio = (double)defectOps / fixedOps;

        System.out.printf("gimp-0002 remove_from_layer_stack:%n");
        System.out.printf("  C=%d S=%d L=%d  defect_ops=%d  fixed_ops=%d  ratio=%.1fx%n",
            C, M, L, defectOps, fixedOps, ratio);
        if (!(ratio > 10)) throw new AssertionError("Expected significant overhead, got " + ratio);
        System.out.println("  PASS");
    }

    public static void main(String[] args) {
        testLayerStackDedup();
        testRemoveFromLayerStack();
        System.out.println("\nAll GIMP CWE-407 tests PASS");
    }
}
