/*
 * Counts operations, not time, for two ways of keeping only the first copy of each candidate
 * string. One scans the already kept items for each new one; the other tests a HashSet. The test
 * feeds 1,000 distinct strings and asserts the scan count is quadratic, the set count linear, and
 * their ratio above 100.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NeovimTest {

    // Pattern 1: O(N^2) duplicate check for candidates
    static int complAddDefective(String[] candidates) {
        List<String> completedItems = new ArrayList<>();
        int comparisons = 0;
        for (String item : candidates) {
            boolean found = false;
            // Every comparison is counted, including the one that finds a match. For distinct
            // input the k-th item is compared against all k earlier items, totalling n(n-1)/2 =
            // 499,500 for n=1000.
            for (String existing : completedItems) {
                comparisons++;
                if (existing.equals(item)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                completedItems.add(item);
            }
        }
        return comparisons;
    }

    static int complAddPatched(String[] candidates) {
        Set<String> seen = new HashSet<>();
        List<String> completedItems = new ArrayList<>();
        int ops = 0;
        for (String item : candidates) {
            ops++;
            // Set.add returns false when the item is already present, so the check and the insert
            // are one step. ops counts every candidate, duplicate or not, giving exactly n; the
            // kept list stays local and only the count is returned.
            if (seen.add(item)) {
                completedItems.add(item);
            }
        }
        return ops;
    }

    static void testNeovim0001() {
        System.out.println("=== neovim-0001: ins_compl_add duplicate check ===");
        // Use all-unique candidates to simulate worst case for defective version.
        // Each new add scans the full list of items added so far.
        int n = 1000;
        String[] candidates = new String[n];
        for (int i = 0; i < n; i++) {
            candidates[i] = "nvim_completion_" + i;
        }
        int defectiveOps = complAddDefective(candidates);
        int patchedOps = complAddPatched(candidates);
        // 499,500 over 1,000 gives 499.5, well above the 100 threshold. The quadratic check holds
        // with equality for all-unique input.
        double ratio = (double) defectiveOps / patchedOps;
        System.out.printf("  N=%d candidates (all unique)%n", n);
        System.out.printf("  Defective ops: %,d%n", defectiveOps);
        System.out.printf("  Patched ops:   %,d%n", patchedOps);
        System.out.printf("  Ratio:         %.1fx%n", ratio);
        if (!(defectiveOps >= n * (n - 1) / 2)) throw new AssertionError("Defective should be O(N^2)");
        if (patchedOps != n) throw new AssertionError("Patched should be O(N)");
        if (!(ratio > 100)) throw new AssertionError("Ratio should exceed 100x, got " + ratio);
        System.out.println("  PASS");
    }

    public static void main(String[] args) {
        testNeovim0001();
        System.out.println("\nAll Neovim tests PASSED.");
    }
}
