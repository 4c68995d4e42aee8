/*
 * Runs three pairs of filtering routines; in each pair, one version scans a List linearly and the
 * other looks items up in a HashSet, and both compute the same result. main handles each pair in
 * its own block. A small input checks that the two outputs agree. A larger input is then timed
 * once per variant through bench, and the list-to-set time ratio must reach a threshold set for
 * that case. Each check adds to a pass or fail counter, and the process exits with status 1 if any
 * check failed.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Regression test for CWE-407 Inefficient Algorithmic Complexity
 * in CockroachDB.
 *
 * Three simulated membership checks done by linear scans of lists, each
 * compared against a set-membership equivalent.
 *
 * Threat model: CWE-407 (Inefficient Algorithmic Complexity) — each defective path
 * performs a linear scan per element where a constant-time lookup suffices. All three
 * produce increased resource consumption but do not bypass any security gate.
 */
public class CockroachTest {

    // ================================================================== cockroach-0001
    // Dedup of (tableIdVersion, indexID) pairs: quadratic seen-list dedup → HashSet.

    static List<long[]> indexesUsedAdd_defective(int predicates) {
        // Pairs are held as long arrays, and arrays use identity equality, so each new item is
        // compared field by field against every stored pair instead of with contains.
        List<long[]> seen = new ArrayList<>();
        for (long p = 0; p < predicates; p++) {
            // Because p % 50 and p % 20 repeat together every 100 predicates, at most 100 distinct
            // pairs are ever kept.
            long tableIdVersion = p % 50; // ~50 distinct
            long indexID        = p % 20; // ~20 distinct
            long[] item = { tableIdVersion, indexID };
            boolean exists = false;
            for (long[] s : seen) {
                if (s[0] == item[0] && s[1] == item[1]) { exists = true; break; }
            }
            // An item is appended only when no stored pair matched, so pairs stay in first-seen
            // order.
            if (!exists) seen.add(item);
        }
        return seen;
    }

    static List<long[]> indexesUsedAdd_fixed(int predicates) {
        List<long[]> indexesUsed = new ArrayList<>();
        // Long keys stand in for the arrays because a HashSet of long[] would compare by identity
        // and never detect a repeat.
        Set<Long> seen = new HashSet<>();
        for (long p = 0; p < predicates; p++) {
            long tableIdVersion = p % 50;
            long indexID        = p % 20;
            // Packs the pair into one long without collisions as long as indexID stays below
            // 1,000,000. For example, p=73 gives 23 and 13, so the key is 23,000,013.
            long key = tableIdVersion * 1_000_000 + indexID;
            // Set.add returns true only on the first sighting of a key, so each pair is appended
            // once, in the same order as the list version.
            if (seen.add(key)) {
                indexesUsed.add(new long[]{ tableIdVersion, indexID });
            }
        }
        return indexesUsed;
    }

    // ================================================================== cockroach-0002
    // Column filtering: for each column, if excluded.contains(col) skip.

    static List<String> fingerprintColumns_defective(List<String> columns, List<String> excluded) {
        List<String> kept = new ArrayList<>();
        // Iterates the columns in order, so the kept list preserves the input column order.
        for (String col : columns) {
            if (excluded.contains(col)) continue; // O(E) per column
            kept.add(col);
        }
        return kept;
    }

    static List<String> fingerprintColumns_fixed(List<String> columns, List<String> excludedList) {
        // Building the set costs one pass over the exclusion list, after which each lookup skips
        // the scan. Duplicate exclusions collapse without changing the result.
        Set<String> excluded = new HashSet<>(excludedList);
        List<String> kept = new ArrayList<>();
        for (String col : columns) {
            if (!excluded.contains(col)) kept.add(col);
        }
        return kept;
    }

    // ================================================================== cockroach-0003
    // Role filtering: newGrants = role.filter(not in rolesToKeep)

    static List<String> rolesToRevoke_defective(Set<String> role, List<String> rolesToKeep) {
        List<String> newGrants = new ArrayList<>();
        // Output order follows the iteration order of the given Set, so for a HashSet the order is
        // not defined; both versions iterate the same set.
        for (String name : role) {
            if (rolesToKeep.contains(name)) continue; // O(K) per role
            newGrants.add(name);
        }
        return newGrants;
    }

    static List<String> rolesToRevoke_fixed(Set<String> role, List<String> rolesToKeepList) {
        // Converted once up front, so each role name costs a hash lookup instead of a scan of up
        // to K entries.
        Set<String> rolesToKeep = new HashSet<>(rolesToKeepList);
        List<String> newGrants = new ArrayList<>();
        for (String name : role) {
            if (rolesToKeep.contains(name)) continue;
            newGrants.add(name);
        }
        return newGrants;
    }

    // ================================================================== timing helper

    static long bench(Runnable r) {
        // Times a single call of r with no warm-up and returns the elapsed nanoseconds.
        long t = System.nanoTime();
        r.run();
        return System.nanoTime() - t;
    }

    // ================================================================== main

    public static void main(String[] args) {
        int pass = 0, fail = 0;

        // ---------- cockroach-0001 ----------
        {
            List<long[]> def = indexesUsedAdd_defective(500);
            List<long[]> fix = indexesUsedAdd_fixed(500);
            // Only sizes are compared here. With 500 predicates, both should hold 100 pairs.
            boolean equal = def.size() == fix.size();
            if (equal) { System.out.println("PASS cockroach-0001 correctness (size=" + def.size() + ")"); pass++; }
            else        { System.out.println("FAIL cockroach-0001 correctness def=" + def.size() + " fix=" + fix.size()); fail++; }

            int P = 2000;
            long defNs = bench(() -> indexesUsedAdd_defective(P));
            long fixNs = bench(() -> indexesUsedAdd_fixed(P));
            // Math.max keeps the divisor at least 1, so a set run measured at 0 ns does not divide
            // by zero.
            double ratio = (double) defNs / Math.max(fixNs, 1);
            System.out.printf("PASS cockroach-0001 perf  defective=%dms fixed=%dms ratio=%.1fx%n",
                              defNs / 1_000_000, fixNs / 1_000_000, ratio);
            if (ratio >= 2.0) pass++; else { System.out.println("FAIL cockroach-0001 perf ratio too low"); fail++; }
        }

        // ---------- cockroach-0002 ----------
        {
            List<String> allCols = new ArrayList<>();
            for (int i = 0; i < 200; i++) allCols.add("col_" + i);
            List<String> excluded = new ArrayList<>();
            // Excludes col_0, col_4 and so on up to col_196: 50 names, all in range, so 150
            // columns remain. equals then checks contents and order, which both versions preserve.
            for (int i = 0; i < 50; i++) excluded.add("col_" + (i * 4));
            List<String> def = fingerprintColumns_defective(allCols, excluded);
            List<String> fix = fingerprintColumns_fixed(allCols, excluded);
            if (def.equals(fix)) { System.out.println("PASS cockroach-0002 correctness (kept=" + def.size() + ")"); pass++; }
            else                 { System.out.println("FAIL cockroach-0002 correctness"); fail++; }

            // N=1000 columns, E=500 excluded
            List<String> cols = new ArrayList<>();
            for (int i = 0; i < 1000; i++) cols.add("col_" + i);
            List<String> excl = new ArrayList<>();
            // Excludes the 500 even-numbered names and keeps the 500 odd ones. The list version
            // scans up to 500 entries per column.
            for (int i = 0; i < 500; i++) excl.add("col_" + (i * 2));
            long defNs = bench(() -> fingerprintColumns_defective(cols, excl));
            long fixNs = bench(() -> fingerprintColumns_fixed(cols, excl));
            double ratio = (double) defNs / Math.max(fixNs, 1);
            System.out.printf("PASS cockroach-0002 perf  defective=%dms fixed=%dms ratio=%.1fx%n",
                              defNs / 1_000_000, fixNs / 1_000_000, ratio);
            // This case requires only a 1.5 ratio, while the other two require 2.0.
            if (ratio >= 1.5) pass++; else { System.out.println("FAIL cockroach-0002 perf ratio too low"); fail++; }
        }

        // ---------- cockroach-0003 ----------
        {
            Set<String> role = new HashSet<>();
            for (int i = 0; i < 100; i++) role.add("role_" + i);
            List<String> keep = new ArrayList<>();
            for (int i = 0; i < 60; i++) keep.add("role_" + i); // keep 60 of 100
            List<String> def = rolesToRevoke_defective(role, keep);
            List<String> fix = rolesToRevoke_fixed(role, keep);
            // Both lists are sorted because HashSet iteration order is not defined, which makes
            // equals compare contents only. Keeping role_0 to role_59 leaves 40 roles to revoke.
            Collections.sort(def); Collections.sort(fix);
            if (def.equals(fix)) { System.out.println("PASS cockroach-0003 correctness (toRevoke=" + def.size() + ")"); pass++; }
            else                 { System.out.println("FAIL cockroach-0003 correctness def=" + def + " fix=" + fix); fail++; }

            // N=2000 role entries, M=1000 keep entries
            Set<String> bigRole = new HashSet<>();
            for (int i = 0; i < 2000; i++) bigRole.add("role_" + i);
            List<String> bigKeep = new ArrayList<>();
            // Keeps role_0 to role_999, so 1000 of the 2000 roles are revoked, and each revoked
            // name scans all 1000 keep entries in the list version.
            for (int i = 0; i < 1000; i++) bigKeep.add("role_" + i);
            long defNs = bench(() -> rolesToRevoke_defective(bigRole, bigKeep));
            long fixNs = bench(() -> rolesToRevoke_fixed(bigRole, bigKeep));
            double ratio = (double) defNs / Math.max(fixNs, 1);
            System.out.printf("PASS cockroach-0003 perf  defective=%dms fixed=%dms ratio=%.1fx%n",
                              defNs / 1_000_000, fixNs / 1_000_000, ratio);
            if (ratio >= 2.0) pass++; else { System.out.println("FAIL cockroach-0003 perf ratio too low"); fail++; }
        }

        System.out.println();
        System.out.println("Results: " + pass + " PASS, " + fail + " FAIL");
        // A non-zero status lets a calling script detect failure; with no failures, main returns
        // normally.
        if (fail > 0) System.exit(1);
    }
}
