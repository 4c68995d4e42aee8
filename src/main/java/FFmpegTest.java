/*
 * Intersects two integer id lists in two ways, checks that the results agree and counts the work
 * each one does. mergeFormatsNested scans all of b for each element of a, while
 * mergeFormatsBsearch sorts a copy of b once and binary-searches it. Each method resets and then
 * increments its own static counter, so main must read nestedLoopOps or bsearchOps right after the
 * matching call, before that method runs again. main builds random lists of distinct ids, compares
 * the results through equal, prints op counts for each size, then runs a final 380-by-380 case and
 * exits with status 1 if any check fails.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * CWE-407 Simulation: FFmpeg MERGE_FORMATS nested loop
 *
 * Intersecting two format lists with a nested linear search tests membership
 * of each id in list A by scanning all ids in list B (O(|A| × |B|)).
 *
 * This Java model compares two approaches:
 *   mergeFormatsNested()  — O(A × B), nested linear scan
 *   mergeFormatsBsearch() — O(A log B), bounded alternative (sort + binary search)
 *
 * Defect path: mergeFormatsNested() scans all of B for every element of A
 * Fix path:    mergeFormatsBsearch() sorts a copy of B once, then binary-searches
 *
 * CWE-407 principle: same decision outcome, algorithmic waste from avoidable repeated scan
 */
public class FFmpegTest {

    // ------------------------------------------------------------------
    // Op-count instrumentation: counts loop iterations rather than
    // wall-clock time so the test is JIT-independent and produces
    // stable measurements.
    // ------------------------------------------------------------------

    static int nestedLoopOps;
    /**
     * Counts one step per element of a, not the comparisons inside the binary search; main scales
     * it by ceil(log2 of b's length) to estimate comparisons.
     */
    static int bsearchOps;

    // ------------------------------------------------------------------
    // Defect path: O(A × B) nested linear search
    // for each fmt_a in A, scan fmt_b in B until a match is found
    // ------------------------------------------------------------------
    static int[] mergeFormatsNested(int[] a, int[] b) {
        // Reset on entry, so the value read after a call covers only that call.
        nestedLoopOps = 0;
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < a.length; i++) {
            // A hit at index j costs j+1 steps and the break stops the scan there, while a miss
            // costs b.length steps. Example: a={5}, b={3,5,7} adds 5 after 2 steps.
            for (int j = 0; j < b.length; j++) {
                nestedLoopOps++;
                if (a[i] == b[j]) {
                    result.add(a[i]);
                    break;
                }
            }
        }
        // The result keeps a's order, including any repeats that a itself contains.
        return result.stream().mapToInt(Integer::intValue).toArray();
    }

    // ------------------------------------------------------------------
    // Fix path: O(A log B) — sort copy of B once, binary-search for each a
    // Bounded: avoids the full nested product scan
    // ------------------------------------------------------------------
    static int[] mergeFormatsBsearch(int[] a, int[] b) {
        bsearchOps = 0;
        // Sorting a clone leaves the caller's b in its given order; binarySearch needs a sorted
        // array to give correct answers.
        int[] sortedB = b.clone();
        Arrays.sort(sortedB);
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < a.length; i++) {
            bsearchOps++;
            // binarySearch returns a non-negative index only when the value is present, so >= 0
            // means a[i] occurs in b.
            if (Arrays.binarySearch(sortedB, a[i]) >= 0)
                result.add(a[i]);
        }
        return result.stream().mapToInt(Integer::intValue).toArray();
    }

    // ------------------------------------------------------------------
    // Generate a list of n distinct format ids in [0, maxId)
    // ------------------------------------------------------------------
    static int[] buildFormatList(int n, int maxId, long seed) {
        Random rng = new Random(seed);
        // The LinkedHashSet drops repeated draws and keeps draw order. The loop ends only once n
        // distinct values exist, so n must not exceed maxId; with n == maxId the result is a
        // shuffled 0..maxId-1.
        Set<Integer> seen = new LinkedHashSet<>();
        while (seen.size() < n) seen.add(rng.nextInt(maxId));
        return seen.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * Compares the two results as multisets: sorting copies makes order irrelevant without
     * changing the inputs.
     */
    static boolean equal(int[] x, int[] y) {
        // Both sorted copies for comparison (set ordering may differ)
        int[] sx = x.clone(); Arrays.sort(sx);
        int[] sy = y.clone(); Arrays.sort(sy);
        return Arrays.equals(sx, sy);
    }

    public static void main(String[] args) {
        System.out.println("CWE-407 simulation: FFmpeg MERGE_FORMATS nested loop");
        System.out.println("=====================================================");

        // Scale steps over list sizes; ids are drawn from a fixed range of 380.
        // Op counts (instead of wall time) are used for assertion to be JIT-robust.
        int[][] sizes = { {50,50}, {100,100}, {200,200}, {380,380} };

        System.out.printf("%-8s  %-8s  %-14s  %-14s  %-10s%n",
                "A", "B", "Nested ops", "Bsearch ops", "Ratio");

        boolean allWorkForLargerInputs = true;
        for (int[] sz : sizes) {
            int na = sz[0], nb = sz[1];
            // A and B use different fixed seeds, so every run draws the same lists. At 380 both
            // lists are orderings of all ids 0..379, so the intersection is the whole range.
            int[] fA = buildFormatList(na, 380, 42);
            int[] fB = buildFormatList(nb, 380, 99);

            // Correctness check: both must produce same intersection
            int[] r1 = mergeFormatsNested(fA, fB);
            int opsNested = nestedLoopOps;
            int[] r2 = mergeFormatsBsearch(fA, fB);
            // Example of the estimate below: nb=50 gives ceil(log2 50)=6, so 50 lookups estimate
            // 300; nb=380 gives 9, so 380 lookups estimate 3420.
            int bIters = bsearchOps;
            // estimated bsearch ops = A-list length × ceil(log2(B-size))  (roughly)
            int bsearchOpsEst = (int)(bIters * Math.ceil(Math.log(nb) / Math.log(2)));

            if (!equal(r1, r2)) {
                System.out.printf("FAIL: intersection results differ at A=%d B=%d%n", na, nb);
                allWorkForLargerInputs = false;
                // Skipping the rest of the loop means a row with differing results prints no ratio
                // line and gets no size check.
                continue;
            }

            // The max with 1 avoids division by zero when the estimate is 0, as it would be for
            // nb=1, where log2 is 0.
            double ratio = (double) opsNested / Math.max(bsearchOpsEst, 1);
            System.out.printf("%-8d  %-8d  %-14d  %-14d  %-10.1f%n",
                    na, nb, opsNested, bsearchOpsEst, ratio);

            // For inputs of moderate size, nested ops must exceed bsearch ops
            if (opsNested <= bsearchOpsEst && na >= 50) {
                System.out.printf("FAIL: expected nested > bsearch at A=%d B=%d%n", na, nb);
                allWorkForLargerInputs = false;
            }
        }

        // Final comparison: worst case A=B=380 — nested ops must be at least 5× bsearch ops
        int na = 380, nb = 380;
        int[] fA = buildFormatList(na, 380, 1);
        int[] fB = buildFormatList(nb, 380, 2);

        // Return values are ignored; only the counters are used. With both lists holding all 380
        // ids, each nested lookup ends at its match after about 190 steps on average. That is
        // roughly 72,000 in total against an estimate of 3420, about 21x.
        mergeFormatsNested(fA, fB);
        int nestedOps = nestedLoopOps;
        mergeFormatsBsearch(fA, fB);
        int bIters = bsearchOps;
        int bsearchOpsEst = (int)(bIters * Math.ceil(Math.log(nb) / Math.log(2)));

        double worstRatio = (double) nestedOps / Math.max(bsearchOpsEst, 1);
        System.out.printf("%nWorst-case A=B=%d: nested=%d bsearch~=%d ratio=%.1fx%n",
                na, nestedOps, bsearchOpsEst, worstRatio);

        // The worst case must reach a ratio of at least 5, in addition to each per-size row
        // passing.
        boolean ratioOk = worstRatio >= 5.0;
        if (!ratioOk)
            System.out.printf("FAIL: ratio %.1f too low (expected >= 5x)%n", worstRatio);

        System.out.println();
        if (allWorkForLargerInputs && ratioOk) {
            System.out.println("PASS: bsearch approach uses fewer operations at all sizes.");
            System.out.println("PASS: both approaches produce identical intersection results.");
        } else {
            System.out.println("FAIL");
            // A non-zero exit status lets a calling script detect the failure.
            System.exit(1);
        }
    }
}
