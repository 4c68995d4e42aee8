/*
 * Compares two ways of skipping duplicate integers: scanning the output list with contains()
 * versus checking a HashSet built from it. The mergeSchema variants append unseen values from one
 * list onto another, and the averageColumnSizes variants number the selected column indices in
 * order. Each test times many runs of both variants, checks that their outputs agree, and returns
 * true only if the list-scanning version took more than twice as long. main combines both results
 * into the exit status.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tests for hive-0001 / hive-0002: Defective O(N²) algorithms.
 *
 * The defective variants use List.contains() for membership checks inside loops,
 * giving O(N²) complexity. The fixed variants use a HashSet for O(1) contains() lookups.
 *
 * This test reproduces the core patterns and verifies both correctness and performance.
 */
public class HiveTest {

    /**
     * mergeSchema: iterates schema1 checking per-element contains(outSchema).
     * Defective: repeated O(N) contains checks → O(N²) when schemas are large.
     * Fixed: HashSet for O(1) contains.
     */
    static void mergeSchemaDefective(List<Integer> schema1, List<Integer> outSchema) {
        // outSchema is changed in place; values added earlier in this loop are checked too, so a
        // repeat inside schema1 is added once, in first-appearance order.
        for (int col : schema1) {
            if (!outSchema.contains(col)) {
                outSchema.add(col);
            }
        }
    }

    static void mergeSchemaFixed(List<Integer> schema1, List<Integer> outSchema) {
        // The set is seeded from outSchema so existing entries block additions; set.add returns
        // true only for a new value, doing the check and the record in one call, and the appended
        // order matches mergeSchemaDefective.
        Set<Integer> set = new HashSet<>(outSchema);
        for (int col : schema1) {
            if (set.add(col)) {
                outSchema.add(col);
            }
        }
    }

    // ---------------------------------------------------------------------------
    // Test 1: mergeSchema correctness + performance
    // ---------------------------------------------------------------------------

    static boolean testMergeSchema() {
        final int N = 1000;

        // Build schemas where half the elements overlap to force contains() traversal
        List<Integer> schema1 = new ArrayList<>();
        for (int i = 0; i < N; i++) schema1.add(i);
        // schema0 overlaps the second half of schema1 (triggers dedup)
        List<Integer> schema0baseline = new ArrayList<>();
        // schema1 is 0..999 and the base list is 500..1499, so 500..999 are already present and
        // 0..499 are appended, each scanning the whole list as it grows from 1000 to 1499 entries.
        for (int i = N/2; i < N + N/2; i++) schema0baseline.add(i);

        // Benchmark defective
        long t0 = System.nanoTime();
        for (int iter = 0; iter < 200; iter++) {
            // Each iteration merges into a fresh copy so every run starts from the same 1000
            // entries; reusing one list would make later runs find every value present.
            mergeSchemaDefective(schema1, new ArrayList<>(schema0baseline));
        }
        long defectiveNs = System.nanoTime() - t0;

        // Benchmark fixed
        List<Integer> schema0fix = new ArrayList<>();
        for (int i = N/2; i < N + N/2; i++) schema0fix.add(i);
        long t1 = System.nanoTime();
        for (int iter = 0; iter < 200; iter++) {
            mergeSchemaFixed(schema1, new ArrayList<>(schema0fix));
        }
        long fixedNs = System.nanoTime() - t1;

        // Correctness: both must produce the same set of elements
        List<Integer> check1 = new ArrayList<>(schema0baseline);
        mergeSchemaDefective(schema1, check1);
        List<Integer> check2 = new ArrayList<>(schema0baseline);
        mergeSchemaFixed(schema1, check2);

        // Only membership is compared; order and repeated entries are not checked.
        Set<Integer> s1 = new HashSet<>(check1);
        Set<Integer> s2 = new HashSet<>(check2);
        if (!s1.equals(s2)) {
            System.out.println("FAIL hive-0001: results differ");
            return false;
        }

        double ratio = (double) defectiveNs / fixedNs;
        System.out.printf("hive-0001 mergeSchema: defective=%dms fixed=%dms ratio=%.1fx%n",
            defectiveNs/1_000_000, fixedNs/1_000_000, ratio);
        return ratio > 2.0;
    }

    // ---------------------------------------------------------------------------
    // Test 2: averageColumnSizes — List.contains() for column mask check
    // ---------------------------------------------------------------------------

    static double[] averageColumnSizesDefective(int numColumns, List<Integer> outputColumns) {
        double[] averages = new double[numColumns];
        int outCol = 0;
        for (int col = 0; col < numColumns; col++) {
            // Every index is visited; outCol counts selected columns so far, so with outputColumns
            // {0,2,4} and numColumns 5 the result is [42, 0, 43, 0, 44]. Entries outside
            // 0..numColumns-1 and repeated entries have no effect.
            if (outputColumns.contains(col)) {
                averages[col] = 42.0 + outCol;
                outCol++;
            } else {
                averages[col] = 0.0;
            }
        }
        return averages;
    }

    static double[] averageColumnSizesFixed(int numColumns, List<Integer> outputColumns) {
        // Building the set costs one pass over outputColumns; the rest matches
        // averageColumnSizesDefective step for step.
        Set<Integer> outputSet = new HashSet<>(outputColumns);
        double[] averages = new double[numColumns];
        int outCol = 0;
        for (int col = 0; col < numColumns; col++) {
            if (outputSet.contains(col)) {
                averages[col] = 42.0 + outCol;
                outCol++;
            } else {
                averages[col] = 0.0;
            }
        }
        return averages;
    }

    static boolean testAverageColumnSizes() {
        final int COLS = 500;
        // outputColumns = every other column → forces contains() traversal ≈ N/2 avg
        List<Integer> outputColumns = new ArrayList<>();
        // The selected columns are the 250 even indices; an odd index scans all 250 entries, while
        // even index c is found at position c/2.
        for (int i = 0; i < COLS; i += 2) outputColumns.add(i);

        // Warmup
        for (int i = 0; i < 50; i++) {
            averageColumnSizesDefective(COLS, outputColumns);
            averageColumnSizesFixed(COLS, outputColumns);
        }

        final int ITERS = 2000;
        long t0 = System.nanoTime();
        for (int i = 0; i < ITERS; i++) averageColumnSizesDefective(COLS, outputColumns);
        long defN = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < ITERS; i++) averageColumnSizesFixed(COLS, outputColumns);
        long fixN = System.nanoTime() - t1;

        // Correctness
        double[] expected = averageColumnSizesDefective(COLS, outputColumns);
        double[] actual   = averageColumnSizesFixed(COLS, outputColumns);
        // Arrays.equals compares doubles exactly, which holds here because both variants do the
        // same additions in the same order.
        if (!Arrays.equals(expected, actual)) {
            System.out.println("FAIL hive-0002: results differ");
            return false;
        }

        double ratio = (double) defN / fixN;
        System.out.printf("hive-0002 averageColumnSizes: defective=%dms fixed=%dms ratio=%.1fx%n",
            defN/1_000_000, fixN/1_000_000, ratio);
        return ratio > 2.0;
    }

    // ---------------------------------------------------------------------------
    // Main test runner
    // ---------------------------------------------------------------------------

    public static void main(String[] args) {
        boolean pass = true;

        // The &= operator does not short-circuit, so the second test runs even if the first fails;
        // the exit status is 0 only when both return true.
        pass &= testMergeSchema();
        pass &= testAverageColumnSizes();

        System.out.println(pass ? "ALL PASS" : "SOME FAILED");
        System.exit(pass ? 0 : 1);
    }
}
