/*
 * Keeps a list of long pair keys free of duplicates in two ways. One scans the list on every add
 * and remove; the other pairs the list with a HashMap from key to list index. Both removals fill
 * the hole with the last element. The test fills both structures, re-adds every key, removes the
 * even keys, and checks that contents and stored indices agree. It then compares the comparison
 * counts of the scan and the map lookup.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * bullet3 — overlapping pair cache linear scan on overlap pair management
 *
 * Adding and removing a pair scans the entire pair array (O(n))
 * to check for an existing pair before inserting or to find the pair for removal.
 * Fix: maintain a hash map from collision-pointer to index for O(1) lookup.
 * The defective pattern scales quadratically as N (number of overlapping pairs) rises.
 */
public class Bullet3Test {

    // ── Defective: linear scan addOverlappingPair / removeOverlappingPair ────

    // Returns true if pair was added (not a duplicate).
    static boolean addOverlapping_linear(List<Long> arr, long ptr) {
        for (long existing : arr)
            if (existing == ptr) return false; // already present
        arr.add(ptr);
        return true;
    }

    /**
     * Finds the first index holding ptr; arr.get(i) is unboxed before ==, so numeric values are
     * compared rather than Long objects.
     */
    static boolean removeOverlapping_linear(List<Long> arr, long ptr) {
        int idx = -1;
        for (int i = 0; i < arr.size(); i++)
            if (arr.get(i) == ptr) { idx = i; break; }
        if (idx < 0) return false; // not found
        // Swap-with-last
        arr.set(idx, arr.get(arr.size() - 1));
        // The argument is an int, so List.remove(int) drops by position, not by value; moving the
        // last element into the hole makes removal constant time after the search but changes
        // element order.
        arr.remove(arr.size() - 1);
        return true;
    }

    // ── Fixed: HashMap pointer→index for O(1) add/remove ─────────────────────

    static boolean addOverlapping_hash(List<Long> arr, Map<Long,Integer> map, long ptr) {
        // Rule kept by these two methods: map.get(arr.get(i)) equals i for each index i; the new
        // key's index is arr.size() taken before the append.
        if (map.containsKey(ptr)) return false;
        map.put(ptr, arr.size());
        arr.add(ptr);
        return true;
    }

    static boolean removeOverlapping_hash(List<Long> arr, Map<Long,Integer> map, long ptr) {
        Integer idx = map.get(ptr);
        if (idx == null) return false;
        int last = arr.size() - 1;
        // Example: for arr [5,7,9], removing 5 copies 9 into index 0 and maps 9 to 0, then drops
        // the last slot, leaving [9,7]; when ptr is already last, no key moves.
        if (idx != last) {
            long movedPtr = arr.get(last);
            arr.set(idx, movedPtr);
            map.put(movedPtr, idx);
        }
        arr.remove(last);
        // Done after the remap; movedPtr differs from ptr whenever a move happens, so this cannot
        // erase the moved key's new index.
        map.remove(ptr);
        return true;
    }

    // ── Correctness helper ───────────────────────────────────────────────────

    static void assertEqualSets(List<Long> a, List<Long> b, String label)
            throws Exception {
        Set<Long> sa = new HashSet<>(a), sb = new HashSet<>(b);
        if (!sa.equals(sb))
            throw new Exception("FAIL " + label + ": sets differ. a=" + sa + " b=" + sb);
    }

    // ── Test: bullet3-0001 ────────────────────────────────────────────────────

    static void testBullet30001() throws Exception {
        int N = 500;
        List<Long> arrLinear = new ArrayList<>();
        List<Long> arrHash   = new ArrayList<>();
        Map<Long,Integer> map = new HashMap<>();

        // Phase 1: fill with N unique pointers
        for (long p = 0; p < N; p++) {
            addOverlapping_linear(arrLinear, p);
            addOverlapping_hash(arrHash, map, p);
        }
        assertEqualSets(arrLinear, arrHash, "initial fill");

        // Phase 2: re-add same pointers (every pair should be rejected as duplicate)
        long linOps = 0, hashOps = 0;
        for (long p = 0; p < N; p++) {
            // linear: scans up to N elements
            // arrLinear holds 0..499 in order here, so the scan for p stops after p+1 comparisons,
            // giving linOps = 1+2+...+500 = 125,250 against hashOps = 500, a ratio of 250.5.
            for (long e : arrLinear) { linOps++; if (e == p) break; }
            hashOps++;
            addOverlapping_hash(arrHash, map, p);
        }
        assertEqualSets(arrLinear, arrHash, "after re-add");

        // Phase 3: remove half
        for (long p = 0; p < N; p += 2) {
            removeOverlapping_linear(arrLinear, p);
            removeOverlapping_hash(arrHash, map, p);
        }
        assertEqualSets(arrLinear, arrHash, "after remove evens");

        // Verify no index corruption: every element in arrHash is findable in map
        for (int i = 0; i < arrHash.size(); i++) {
            long p = arrHash.get(i);
            Integer stored = map.get(p);
            // The null check must come first, because stored != i unboxes stored, which throws on
            // null.
            if (stored == null || stored != i)
                throw new Exception("FAIL index consistency at i=" + i + " ptr=" + p + " stored=" + stored);
        }

        double ratio = (double)linOps / hashOps;
        System.out.printf("bullet3-0001 PASS  N=%d  linear_ops=%d  hash_ops=%d  ratio=%.1fx%n",
                N, linOps, hashOps, ratio);
        if (ratio < 2.0)
            throw new Exception("FAIL: expected ratio >= 2x, got " + ratio);
    }

    public static void main(String[] args) throws Exception {
        testBullet30001();
        System.out.println("All bullet3 tests PASS");
    }
}
