/*
 * Counts the steps taken to empty a buffer of N integers in two ways and compares them. One way
 * searches the list for each value before a swap-with-last removal; the other keeps a
 * value-to-position map that finds the slot directly. testBox2d0001 prints the counts for several
 * sizes, then checks the ratio at N=1000 and how it grows at N=5000; main runs it.
 */
package unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unit test for Box2D — b2UnBufferMove
 *
 * Scenario: a bulk destroy where each b2UnBufferMove() does a linear scan
 *   of the move buffer.
 *
 * The test verifies:
 *   Algorithmic complexity: O(N) destroy-all vs O(N²) under simulation
 */
public class Box2dTest {

    static void testBox2d0001() {
        System.out.println("=== box2d-0001: b2UnBufferMove linear scan on bulk destroy ===");

        int[] sizes = {100, 500, 1000, 5000, 10000};
        for (int n : sizes) {
            long slow = bulkDestroySlow(n);
            long fast = bulkDestroyFast(n);
            System.out.printf("  N=%6d  slow_ops=%12d  fast_ops=%8d  ratio=%.1fx%n",
                n, slow, fast, (double) slow / fast);
        }

        // Assert: at N=1000, fast is more than 50x cheaper
        double slow1k = bulkDestroySlow(1000);
        double fast1k = bulkDestroyFast(1000);
        // The slow count is N(N+1)/2 and the fast count is N, so the ratio is (N+1)/2: 500.5 at
        // N=1000, well above 50.
        double ratio1k = slow1k / fast1k;
        if (!(ratio1k > 50)) throw new AssertionError("box2d-0001 FAIL: expected ratio > 50x at N=1000, got " + ratio1k);
        System.out.println("  [PASS] box2d-0001: ratio=" + String.format("%.1f", ratio1k) + "x at N=1000");

        // Assert: O(N²) growth — ratio at N=5000 is > 3× ratio at N=1000
        double slow5k  = bulkDestroySlow(5000);
        double fast5k  = bulkDestroyFast(5000);
        // At N=5000 the ratio is 2500.5, which exceeds 3 × 500.5 = 1501.5.
        double ratio5k = slow5k / fast5k;
        if (!(ratio5k > ratio1k * 3))
            throw new AssertionError("box2d-0001 FAIL: O(N\u00b2) growth expected; ratio5000=" + ratio5k + " ratio1000=" + ratio1k);
        System.out.println("  [PASS] box2d-0001: O(N\u00b2) growth confirmed (ratio5000=" + String.format("%.1f", ratio5k)
            + "x > 3\u00d7ratio1000=" + String.format("%.1f", ratio1k) + "x)");
    }

    /**
     * VULNERABLE: linear scan b2UnBufferMove — O(N) per remove, O(N²) for N removals.
     */
    static long bulkDestroySlow(int n) {
        List<Integer> buffer = new ArrayList<>();
        for (int i = 0; i < n; i++) buffer.add(i);
        long ops = 0;
        // Values are removed from largest to smallest, so the target always sits at the end and
        // the scan visits i+1 slots before finding it.
        for (int i = n - 1; i >= 0; i--) {
            int sz = buffer.size(); // O(1)
            for (int j = 0; j < sz; j++) {
                ops++;
                // Both sides are unboxed to int here, so the comparison is by value, not by
                // reference.
                if (buffer.get(j) == i) {
                    buffer.set(j, buffer.get(buffer.size() - 1));
                    buffer.remove(buffer.size() - 1);
                    break;
                }
            }
        }
        return ops;
    }

    /**
     * SAFE: HashMap for O(1) index lookup.
     */
    static long bulkDestroyFast(int n) {
        List<Integer> buffer = new ArrayList<>();
        Map<Integer, Integer> idx = new HashMap<>();
        for (int i = 0; i < n; i++) { idx.put(i, buffer.size()); buffer.add(i); }
        long ops = 0;
        for (int i = n - 1; i >= 0; i--) {
            ops++;
            // Removing the entry returns the value's slot; a value not in the map gives null and
            // nothing is moved.
            Integer p = idx.remove(i); // O(1)
            if (p != null && p < buffer.size()) {
                int last = buffer.get(buffer.size() - 1);
                buffer.set(p, last);
                idx.put(last, p);
                buffer.remove(buffer.size() - 1);
            }
        }
        return ops;
    }

    public static void main(String[] args) {
        testBox2d0001();
        System.out.println("\nAll Box2D tests PASS.");
    }
}
