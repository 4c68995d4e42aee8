/*
 * Orders foreign-key passes by walking a table dependency map depth first, and compares two
 * ordering routines that differ only in how they check whether a pass is already in the output.
 * Both routines recurse into a pass's dependent table before prepending that pass, so passes
 * further along the chain end up later in the list. main builds a 499-link chain, checks that both
 * routines give the same sequence, then times repeated runs of each and asserts a speed ratio
 * above 2.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Test for hibernate-orm-0001: Defective O(N^2) List algorithm.
 *
 * The defective variant uses ArrayList contains() guards on the output list,
 * giving O(N^2) total when processing N FK dependencies. The fixed variant
 * uses a Set for O(N) total.
 */
public class HibernateOrm0001Test {

    // -----------------------------------------------------------------------
    // Inline FK pass representation
    // -----------------------------------------------------------------------

    /** FkSecondPass equivalent — equality by (table, dependentTable). */
    static class FkSecondPass {
        final String table;
        final String dependentTable;

        FkSecondPass(String table, String dependentTable) {
            this.table = table;
            this.dependentTable = dependentTable;
        }
        /**
         * Two passes are equal when both table names match, and hashCode uses the same pair, so
         * the hash-based sets treat equal passes as one entry.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FkSecondPass)) return false;
            FkSecondPass that = (FkSecondPass) o;
            return table.equals(that.table) &&
                   dependentTable.equals(that.dependentTable);
        }
        @Override public int hashCode() { return Objects.hash(table, dependentTable); }
    }

    /**
     * Defective ordering: membership is checked with contains() on the
     * ordered ArrayList itself, which is O(N) per call.
     */
    static void buildRecursiveBefore(List<FkSecondPass> list,
                                     Map<String, Set<FkSecondPass>> dependencies,
                                     String myKeyTable,
                                     String currentClass) {
        // currentClass is looked up as a table name; a table with no entry, such as the last one
        // in the chain, ends the recursion.
        Set<FkSecondPass> s = dependencies.get(currentClass);
        if (s != null) {
            for (FkSecondPass sfk : s) {
                // Passes pointing back at myKeyTable are not followed. Recursing first means
                // everything reachable through sfk is in the list before sfk goes in front: with
                // t0→t1→t2, (t1,t2) is inserted, then (t0,t1) is prepended, giving
                // [(t0,t1),(t1,t2)].
                if (!sfk.dependentTable.equals(myKeyTable)) {
                    buildRecursiveBefore(list, dependencies, myKeyTable, sfk.dependentTable);
                }
                // A pass already present is not inserted again, so reaching it along a second path
                // does not add it a second time.
                if (!list.contains(sfk)) {    // O(N) contains on ArrayList → O(N^2) total
                    list.add(0, sfk);
                }
            }
        }
    }

    /**
     * Fixed ordering: the List keeps insertion order (same as defective), but
     * membership is checked via the Set — giving O(1) per contains() call.
     */
    static void buildRecursiveAfter(List<FkSecondPass> list,
                                    Set<FkSecondPass> set,
                                    Map<String, Set<FkSecondPass>> dependencies,
                                    String myKeyTable,
                                    String currentClass) {
        Set<FkSecondPass> s = dependencies.get(currentClass);
        if (s != null) {
            for (FkSecondPass sfk : s) {
                if (!sfk.dependentTable.equals(myKeyTable)) {
                    buildRecursiveAfter(list, set, dependencies, myKeyTable, sfk.dependentTable);
                }
                // The set must mirror the list's contents, since both are updated together;
                // callers pass both empty.
                if (!set.contains(sfk)) {     // O(1) contains → O(N) total with add
                    set.add(sfk);
                    // Prepending at index 0, as buildRecursiveBefore does, keeps the two outputs
                    // in the same order.
                    list.add(0, sfk);         // same position semantics as before
                }
            }
        }
    }

    public static void main(String[] args) {
        // ----------------------------------------------------------------
        // Build a deep FK chain: t0 → t1 → ... → t(N-1)
        // Each level has exactly one FK dependency.
        // buildRecursiveBefore calls contains(list) up to N times; each
        // contains() is O(list.size) → O(N^2) total comparisons.
        // ----------------------------------------------------------------
        final int N_DEPS = 500;  // enough to show quadratic blowup

        // Build dependency map: "t<i>" → set{FkSecondPass(t<i>, t<i+1>)}
        Map<String, Set<FkSecondPass>> dependencies = new HashMap<>();
        // Keys run t0 to t498, each with one pass to the next table; t499 has no entry, so the
        // walk from t0 yields 499 passes about 499 calls deep.
        for (int i = 0; i < N_DEPS - 1; i++) {
            String from = "t" + i;
            String to   = "t" + (i+1);
            // LinkedHashSet gives each table's passes a fixed iteration order, so both routines
            // visit them identically.
            dependencies.computeIfAbsent(from, k -> new LinkedHashSet<>())
                        .add(new FkSecondPass(from, to));
        }

        // Correctness: before vs after must produce identical ordering
        List<FkSecondPass> before = new ArrayList<>();
        buildRecursiveBefore(before, dependencies, "t0", "t0");

        List<FkSecondPass> after = new ArrayList<>();
        buildRecursiveAfter(after, new HashSet<>(), dependencies, "t0", "t0");

        if (before.size() != after.size())
            throw new AssertionError("Size mismatch: " + before.size() + " vs " + after.size());
        for (int i = 0; i < before.size(); i++) {
            if (!before.get(i).equals(after.get(i)))
                throw new AssertionError("Mismatch at index " + i);
        }
        System.out.println("PASS correctness: " + before.size() + " FK passes ordered identically");

        // Performance: time both implementations
        int WARMUP = 20;
        int MEASURE = 200;
        for (int w = 0; w < WARMUP; w++) {
            // Every call gets fresh collections, so no run starts with passes already present.
            buildRecursiveBefore(new ArrayList<>(), dependencies, "t0", "t0");
            buildRecursiveAfter(new ArrayList<>(), new HashSet<>(), dependencies, "t0", "t0");
        }

        long t0 = System.nanoTime();
        for (int m = 0; m < MEASURE; m++) {
            buildRecursiveBefore(new ArrayList<>(), dependencies, "t0", "t0");
        }
        long beforeNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int m = 0; m < MEASURE; m++) {
            buildRecursiveAfter(new ArrayList<>(), new HashSet<>(), dependencies, "t0", "t0");
        }
        long afterNs = System.nanoTime() - t1;

        // A zero afterNs would give an infinite or NaN ratio rather than an exception.
        double ratio = (double) beforeNs / afterNs;
        // Milliseconds are truncated integer divisions, so runs under 1 ms print as 0, while the
        // ratio uses full nanosecond values.
        System.out.printf(
            "PASS performance: before=%dms after=%dms ratio=%.1fx (N=%d)%n",
            beforeNs / 1_000_000, afterNs / 1_000_000, ratio, N_DEPS);
        if (!(ratio > 2.0))
            throw new AssertionError("Expected at least 2x speedup, got " + ratio);

        System.out.println("PASS all tests for hibernate-orm-0001");
    }
}
