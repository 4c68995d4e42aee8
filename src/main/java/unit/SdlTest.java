/*
 * Counts the steps to load M mappings keyed by integer ids in two ways. One uses an index-linked
 * list that is walked once to look for the id and again to find the tail before appending; the
 * other does one HashSet insert per id. testSdl0001 prints counts for several sizes and asserts
 * the ratio at M=1000 and how it grows at M=5000.
 */
package unit;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Unit test for SDL — gamepad mapping bulk load
 *
 * Scenario: loading M gamepad mappings — each mapping appends to list
 *           end by walking the full linked list, giving O(M²).
 *
 * - Vulnerable: linked-list tail walk per insert → O(M²)
 * - Safe:       HashSet dedup, O(M)
 */
public class SdlTest {

    static void testSdl0001() {
        System.out.println("=== sdl-0001: gamepad mapping bulk load tail walk ===");

        int[] sizes = {100, 500, 1000, 5000, 10000};
        for (int n : sizes) {
            long slow = mappingLoadSlow(n);
            long fast = mappingLoadFast(n);
            System.out.printf("  M=%6d  slow_ops=%12d  fast_ops=%8d  ratio=%.1fx%n",
                n, slow, fast, (double) slow / fast);
        }

        // Assert at M=1000: slow/fast ratio > 50×
        double slow1k = mappingLoadSlow(1000);
        double fast1k = mappingLoadFast(1000);
        double ratio1k = slow1k / fast1k;
        if (!(ratio1k > 50))
            throw new AssertionError("sdl-0001 FAIL: expected slow/fast ratio > 50x at M=1000, got " + ratio1k);
        System.out.println("  [PASS] sdl-0001: ratio=" + String.format("%.1f", ratio1k) + "x at M=1000");

        // Assert: O(M²) growth — ratio at M=5000 is > 3× ratio at M=1000
        double slow5k  = mappingLoadSlow(5000);
        double fast5k  = mappingLoadFast(5000);
        double ratio5k = slow5k / fast5k;
        if (!(ratio5k > ratio1k * 3))
            throw new AssertionError("sdl-0001 FAIL: O(M\u00b2) growth expected; ratio5000=" + ratio5k + " ratio1000=" + ratio1k);
        System.out.println("  [PASS] sdl-0001: O(M\u00b2) growth confirmed (ratio5000=" + String.format("%.1f", ratio5k)
            + "x > 3\u00d7ratio1000=" + String.format("%.1f", ratio1k) + "x)");
    }

    /**
     * VULNERABLE: linked list with tail-walk insertion — O(M²)
     * Walks the entire list from the head to find the tail.
     */
    static long mappingLoadSlow(int n) {
        // Node indices are the ids themselves, so next[guid] holds the link for that id.
        int[] next  = new int[n + 1];  // node i → next node index; -1 = end
        Arrays.fill(next, -1);
        int head = -1;
        long ops = 0;

        for (int guid = 0; guid < n; guid++) {
            // Check duplicate
            boolean dup = false;
            // Walk the list to check for dup
            int cur = head;
            // Ids arrive in increasing order, so no match is found and this walk visits all guid
            // nodes already in the list.
            while (cur != -1) {
                ops++;
                if (cur == guid) { dup = true; break; }
                cur = next[cur];
            }
            if (!dup) {
                // Tail-walk to append
                if (head == -1) {
                    head = guid;
                } else {
                    int last = head;
                    // walk to actual tail
                    while (next[last] != -1) { ops++; last = next[last]; }
                    next[last] = guid;
                }
            }
        }
        return ops;
    }

    /**
     * SAFE: HashSet dedup — O(M).
     */
    static long mappingLoadFast(int n) {
        Set<Integer> seen = new HashSet<>();
        int tail = -1;
        long ops = 0;

        for (int guid = 0; guid < n; guid++) {
            // Every id is distinct, so the count is exactly M, giving a ratio of 998.001 at M=1000
            // and about 4998 at M=5000.
            ops++;
            if (seen.add(guid)) {
                tail = guid;
            }
        }
        return ops;
    }

    public static void main(String[] args) {
        testSdl0001();
        System.out.println("\nAll SDL tests PASS.");
    }
}
