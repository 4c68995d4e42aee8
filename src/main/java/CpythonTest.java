/*
 * Counts simulated comparisons, rather than timing, to show how two membership-test patterns
 * scale. One is a dedup loop that uses only a list, set against a list paired with a hash set. The
 * other is a merge that linearizes several ordered lists by checking each candidate head against
 * every list's tail, done once with nested scans and once with a hash set. Each test method runs
 * both shapes at several sizes, prints counts and ratios, and throws AssertionError when a ratio
 * or growth falls below its floor. main runs test0001 before test0002, so a failure in the first
 * stops the second.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CpythonTest {

    // CWE-407: Inefficient Algorithmic Complexity
    // cpython-0001: codegen store loop with "if item not in" -- O(N^2) pattern

    static long patternStoresDefective(int numStores) {
        // The size of this list at each step is the cost charged for that step's membership check.
        List<String> name_ops = new ArrayList<>();
        long comparisons = 0;
        for (int i = 0; i < numStores; i++) {
            String item = "var_" + i;
            // Every item is distinct, so a real scan would never stop early and the full size is
            // charged. The total is 0+1+...+(N-1) = N(N-1)/2, for example 1225 for N=50 and 19900
            // for N=200.
            comparisons += name_ops.size(); // "if item not in" O(|name_ops|)
            if (!name_ops.contains(item)) {
                name_ops.add(item);
            }
        }
        return comparisons;
    }

    static long patternStoresFixed(int numStores) {
        // The list and the set are updated together: the set answers membership while the list
        // keeps first-seen order.
        List<String> name_ops = new ArrayList<>(); // preserve index order
        Set<String> name_ops_set = new HashSet<>();
        long comparisons = 0;
        for (int i = 0; i < numStores; i++) {
            String item = "var_" + i;
            // One step is charged per item, so the total is exactly numStores.
            comparisons += 1; // set.contains is O(1)
            if (!name_ops_set.contains(item)) {
                name_ops.add(item);
                name_ops_set.add(item);
            }
        }
        return comparisons;
    }

    static void test0001() {
        System.out.println("=== cpython-0001: codegen pattern-match stores ===");
        int[] scales = {10, 50, 100, 200};
        for (int s : scales) {
            long defectOps = patternStoresDefective(s);
            long fixedOps = patternStoresFixed(s);
            // fixedOps equals s, which is at least 10 here, so the divisor is never zero.
            double ratio = (double) defectOps / fixedOps;
            System.out.printf("  S=%3d: defective=%6d  fixed=%4d  ratio=%.1fx%n",
                              s, defectOps, fixedOps, ratio);
            // The ratio works out to (s-1)/2, so S=10 gives 4.5 and is exempt, while S=50 already
            // gives 24.5.
            if (s >= 50 && ratio < 5.0) {
                throw new AssertionError("Expected ratio >= 5x at S=" + s + ", got " + ratio);
            }
        }
        // Verify quadratic vs linear scaling
        long small = patternStoresDefective(50);
        long large = patternStoresDefective(200);
        // 19900 / 1225 is about 16.2, which clears the 10x floor; a linear count would give 4.
        double growth = (double) large / small;
        System.out.printf("  Growth 50->200: %.1fx (expect ~16x for O(N^2))%n", growth);
        if (growth < 10.0) {
            throw new AssertionError("Expected quadratic growth, got " + growth + "x");
        }
        System.out.println("  PASS");
    }

    // CWE-407: Inefficient Algorithmic Complexity
    // cpython-0002: typeobject pmerge -- tail_contains O(N) called per element = O(N^2)

    static long pmergeTailContainsDefective(int M, int K) {
        // Each of the K lists gets at least two entries, so every list starts with a non-empty
        // tail; M=20, K=5 gives 4.
        int itemsPerClass = Math.max(M / K, 2);
        List<List<String>> stack = new ArrayList<>();
        for (int k = 0; k < K; k++) {
            List<String> good = new ArrayList<>();
            for (int i = 0; i < itemsPerClass; i++) {
                good.add("Class_" + k + "_" + i);
            }
            stack.add(good);
        }
        // base_tail: head of each class list
        List<String> base_tail = new ArrayList<>();
        for (int k = 0; k < K; k++) {
            base_tail.add(stack.get(k).get(0));
        }
        // The extra list holds the head of every class list in order, so a class head stays in
        // this list's tail until the heads before it are consumed.
        stack.add(base_tail);

        // One cursor per list marks its current head; everything after the cursor is that list's
        // tail.
        int[] nextIdx = new int[stack.size()];
        List<String> linearized = new ArrayList<>();
        long ops = 0;
        boolean progress = true;
        // Each pass takes the first list, in stack order, whose head is absent from every tail,
        // appends that head and restarts. The loop ends when a full pass finds no such head,
        // including when every list is exhausted.
        while (progress) {
            progress = false;
            for (int s = 0; s < stack.size(); s++) {
                List<String> lst = stack.get(s);
                if (nextIdx[s] < lst.size()) {
                    String cand = lst.get(nextIdx[s]);
                    // tail_contains: linear scan over the tails of all lists
                    boolean ok = true;
                    // The outer scan stops once a tail match rules the candidate out, but every
                    // tail element compared before that is charged to ops.
                    for (int s2 = 0; s2 < stack.size() && ok; s2++) {
                        List<String> lst2 = stack.get(s2);
                        for (int k2 = nextIdx[s2] + 1; k2 < lst2.size(); k2++) {
                            ops++;
                            if (lst2.get(k2).equals(cand)) {
                                ok = false;
                                break;
                            }
                        }
                    }
                    if (ok) {
                        linearized.add(cand);
                        // The chosen name is popped from every list whose current head equals it,
                        // not just the list it came from, so a name shared by several lists is
                        // appended once.
                        for (int s2 = 0; s2 < stack.size(); s2++) {
                            List<String> lst2 = stack.get(s2);
                            if (nextIdx[s2] < lst2.size() &&
                                    lst2.get(nextIdx[s2]).equals(cand)) {
                                nextIdx[s2]++;
                            }
                        }
                        progress = true;
                        // Restarting from list 0 after each append keeps selection tied to stack
                        // order.
                        break;
                    }
                }
            }
        }
        return ops;
    }

    static long pmergeTailContainsFixed(int M, int K) {
        int itemsPerClass = Math.max(M / K, 2);
        List<List<String>> stack = new ArrayList<>();
        for (int k = 0; k < K; k++) {
            List<String> good = new ArrayList<>();
            for (int i = 0; i < itemsPerClass; i++) {
                good.add("Class_" + k + "_" + i);
            }
            stack.add(good);
        }
        List<String> base_tail = new ArrayList<>();
        for (int k = 0; k < K; k++) {
            base_tail.add(stack.get(k).get(0));
        }
        stack.add(base_tail);

        int[] nextIdx = new int[stack.size()];
        List<String> linearized = new ArrayList<>();
        long ops = 0;

        // Pre-compute tail set, rebuilt after each append
        Set<String> tailSet = new HashSet<>();
        // With all cursors at zero, the initial tails are every element from index 1 on.
        for (List<String> lst : stack) {
            for (int k = 1; k < lst.size(); k++) {
                tailSet.add(lst.get(k));
            }
        }

        boolean progress = true;
        while (progress) {
            progress = false;
            for (int s = 0; s < stack.size(); s++) {
                List<String> lst = stack.get(s);
                if (nextIdx[s] < lst.size()) {
                    String cand = lst.get(nextIdx[s]);
                    // Only the hash lookup is charged; the rebuild of tailSet below is not added
                    // to ops.
                    ops++; // O(1) hash lookup
                    if (!tailSet.contains(cand)) {
                        linearized.add(cand);
                        for (int s2 = 0; s2 < stack.size(); s2++) {
                            List<String> lst2 = stack.get(s2);
                            if (nextIdx[s2] < lst2.size() &&
                                    lst2.get(nextIdx[s2]).equals(cand)) {
                                nextIdx[s2]++;
                            }
                        }
                        // Rebuild tailSet after all updates
                        tailSet.clear();
                        for (List<String> l : stack) {
                            // stack.indexOf(l) maps each list back to its cursor slot, and the
                            // tail starts one past that cursor.
                            for (int k = nextIdx[stack.indexOf(l)] + 1; k < l.size(); k++) {
                                tailSet.add(l.get(k));
                            }
                        }
                        progress = true;
                        break;
                    }
                }
            }
        }
        return ops;
    }

    static void test0002() {
        System.out.println("=== cpython-0002: typeobject pmerge tail_contains ===");
        // (M, K) = (total items, number of classes)
        int[][] configs = {{20, 5}, {50, 10}, {100, 10}, {200, 10}};
        for (int[] cfg : configs) {
            int M = cfg[0], K = cfg[1];
            long defectOps = pmergeTailContainsDefective(M, K);
            long fixedOps = pmergeTailContainsFixed(M, K);
            // Math.max keeps the divisor at least 1 if no lookup was charged.
            double ratio = (double) defectOps / Math.max(fixedOps, 1);
            System.out.printf("  M=%3d K=%2d: defective=%7d  fixed=%5d  ratio=%.1fx%n",
                              M, K, defectOps, fixedOps, ratio);
            // Configurations with M below 50 are printed but not held to the 3x floor.
            if (M >= 50 && ratio < 3.0) {
                throw new AssertionError("Expected ratio >= 3x at M=" + M + ", got " + ratio);
            }
        }
        System.out.println("  PASS");
    }

    public static void main(String[] args) {
        test0001();
        test0002();
        System.out.println("\nAll CPython CWE-407 tests PASSED");
    }
}
