/*
 * Counts steps for collecting the distinct strings of a list in first-seen order, once by scanning
 * the kept results for each input and once with a HashSet. The two pairs of methods have the same
 * bodies and differ only in names and inputs. main runs each pair on all-distinct inputs and
 * requires a ratio above 10. It tallies passes and exits with status 1 if either case fails.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * CWE-407 pilots: Algorithmic Complexity — quadratic deduplication scans.
 *
 * Both patterns use linear scan for deduplication (O(N²) total), replaceable
 * by a HashSet (O(N) total).
 *
 * Pattern: linear scan `equals()` dedup — O(N²) total comparisons.
 * Fix: build `HashSet` upfront — O(N) total.
 *
 * Pilots:
 *   zed-0001  lsp-edit-dedup   LSP edit deduplication
 *   zed-0002  manifest-dedup   manifest entry deduplication
 */
public class ZedTest {

    // ------------------------------------------------------------------ //
    // zed-0001: lsp-edit-dedup
    // Pattern: O(N²) dedup scan on a string list → HashSet O(N)
    // ------------------------------------------------------------------ //

    static int lspEditDedupBefore(List<String> edits) {
        // Counts equals comparisons against the kept results. A scan stops at the first equal
        // entry, so a duplicate costs only up to its first match, and all-distinct input costs
        // N(N-1)/2.
        int ops = 0;
        List<String> result = new ArrayList<>();
        for (String edit : edits) {
            boolean isDup = false;
            for (String e : result) { ops++; if (e.equals(edit)) { isDup = true; break; } }
            if (!isDup) result.add(edit);
        }
        return ops;
    }

    static int lspEditDedupAfter(List<String> edits) {
        int ops = 0;
        Set<String> seen = new HashSet<>();
        List<String> result = new ArrayList<>();
        for (String edit : edits) {
            ops++; // HashSet.add is O(1) average
            // seen.add returns false for a repeat, so one call both tests and records the string;
            // the count always equals edits.size().
            if (seen.add(edit)) result.add(edit);
        }
        return ops;
    }

    // ------------------------------------------------------------------ //
    // zed-0002: manifest-dedup
    // Pattern: O(N²) dedup scan on a string list → HashSet dedup O(N).
    // ------------------------------------------------------------------ //

    static int manifestDedupBefore(List<String> entries) {
        // Modelled as a linear scan per element (worst case).
        int ops = 0;
        // Counting works as in lspEditDedupBefore: 50 distinct entries cost 0+1+…+49 = 1225
        // comparisons.
        List<String> result = new ArrayList<>();
        for (String e : entries) {
            boolean isDup = false;
            for (String r : result) { ops++; if (r.equals(e)) { isDup = true; break; } }
            if (!isDup) result.add(e);
        }
        return ops;
    }

    static int manifestDedupAfter(List<String> entries) {
        int ops = 0;
        Set<String> seen = new HashSet<>();
        List<String> result = new ArrayList<>();
        for (String e : entries) {
            ops++; // HashSet.add is O(1) average
            // Every entry is charged one step, so the result is entries.size() whatever the
            // duplicates.
            if (seen.add(e)) result.add(e);
        }
        return ops;
    }

    // ------------------------------------------------------------------ //
    // Test runner
    // ------------------------------------------------------------------ //

    public static void main(String[] args) {
        int pass = 0, fail = 0;

        // --- zed-0001: lsp-edit-dedup ---
        {
            // 100 distinct edits give 4950 against 100, a ratio of 49.5.
            int N = 100;
            List<String> edits = new ArrayList<>();
            for (int i = 0; i < N; i++) edits.add("edit-" + i);
            int before = lspEditDedupBefore(edits);
            int after  = lspEditDedupAfter(edits);
            double ratio = (double) before / after;
            boolean ok = ratio > 10;
            System.out.printf("zed-0001 lsp-edit-dedup    E=%d before=%d after=%d ratio=%.1fx %s%n",
                N, before, after, ratio, ok ? "PASS" : "FAIL");
            if (ok) pass++; else fail++;
        }

        // --- zed-0002: manifest-dedup ---
        {
            // 50 distinct paths give 1225 against 50, a ratio of 24.5, which still clears the
            // threshold of 10 at this smaller size.
            int N = 50;
            List<String> entries = new ArrayList<>();
            for (int i = 0; i < N; i++) entries.add("languages/lang-" + i);
            int before = manifestDedupBefore(entries);
            int after  = manifestDedupAfter(entries);
            double ratio = (double) before / after;
            boolean ok = ratio > 10;
            System.out.printf("zed-0002 manifest-dedup    N=%d before=%d after=%d ratio=%.1fx %s%n",
                N, before, after, ratio, ok ? "PASS" : "FAIL");
            if (ok) pass++; else fail++;
        }

        // The exit status is set only after both cases have printed their result lines.
        System.out.printf("%n%d/%d PASS%n", pass, pass + fail);
        if (fail > 0) System.exit(1);
    }
}
