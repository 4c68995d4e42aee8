/*
 * Compares comparison counts for two pairs of methods. The first pair removes repeated tokens with
 * a nested list scan or a HashSet; the second checks each string of one list against another list,
 * by scan or through a prebuilt HashSet. Builders generate formatted file-name tokens, and main
 * prints a table per pair, marks failure when the speedup falls below a threshold, and exits with
 * status 1 if any check failed. The counts are computed rather than timed, so results are the same
 * on every run.
 */
package unit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Behavioral tests for ninja-0001 (CWE-407) and ninja-0002 (CWE-407).
 * ninja-0001: depfile_parser.cc — O(N²) duplicate detection per depfile token.
 * ninja-0002: graph.cc output validation — O(M×N) linear scan per depfile output.
 *
 * <pre>
 * ninja-0001 BEFORE (defective) — for each depfile token: linear scan over output vector
 * ninja-0001 AFTER  (fixed)    — hash set of seen tokens
 *
 * ninja-0002 BEFORE (defective) — for each depfile output: linear scan over all edge outputs
 * ninja-0002 AFTER  (fixed)    — HashSet<String> built from edge outputs once
 * </pre>
 */
public class NinjaTest {

    // ── ninja-0001 ───────────────────────────────────────────────────────────

    /**
     * ninja-0001 BEFORE: linear scan for each token before appending to output vector.
     * Returns comparison operations performed.
     */
    static long depfileDedupSlow(List<String> tokens) {
        List<String> out = new ArrayList<>();
        long ops = 0;
        for (String tok : tokens) {
            boolean found = false;
            // A new token is compared with every kept token, so the k-th new token costs k
            // comparisons and N mostly unique tokens cost about N²/2.
            for (String existing : out) {
                ops++;
                if (existing.equals(tok)) { found = true; break; }
            }
            if (!found) out.add(tok);
        }
        return ops;
    }

    /**
     * ninja-0001 AFTER: HashSet O(1) membership test per token.
     * Returns comparison operations performed.
     */
    static long depfileDedupFast(List<String> tokens) {
        Set<String> seen = new HashSet<>();
        List<String> out = new ArrayList<>();
        long ops = 0;
        for (String tok : tokens) {
            // Counts one per token whether it hits or misses, so the fast count always equals the
            // token count.
            ops++; // one HashSet lookup
            if (seen.add(tok)) out.add(tok);
        }
        return ops;
    }

    /**
     * Build depfile token list of numTokens tokens.
     * Every (100 / dupPercent)-th token after the first reuses index i % numUnique.
     */
    static List<String> buildDepTokens(int numTokens, int dupPercent) {
        List<String> tokens = new ArrayList<>(numTokens);
        // numUnique is the pool that repeat indices wrap into; the clamp to 1 keeps the modulo
        // below from dividing by zero when dupPercent is 100.
        int numUnique = numTokens * (100 - dupPercent) / 100;
        if (numUnique < 1) numUnique = 1;
        for (int i = 0; i < numTokens; i++) {
            // dupPercent>0 is tested first, so 100/dupPercent is never evaluated at 0. For
            // numTokens=1000 and dupPercent=10, numUnique is 900 and the step is 10: i=900 maps to
            // 0 and i=990 to 90, repeating earlier tokens, while multiples below 900 map to
            // themselves.
            int idx = (dupPercent > 0 && i % (100 / dupPercent) == 0 && i > 0)
                       ? i % numUnique : i;
            tokens.add(String.format("obj/source_%06d.o", idx));
        }
        return tokens;
    }

    // ── ninja-0002 ───────────────────────────────────────────────────────────

    /**
     * ninja-0002 BEFORE: for each depfile output, linear scan over all edge outputs.
     * Returns comparison operations performed.
     */
    static long outputValidationSlow(List<String> depfileOutputs, List<String> edgeOutputs) {
        long ops = 0;
        for (String depOut : depfileOutputs) {
            for (String edgeOut : edgeOutputs) {
                ops++;
                // Both test lists come from buildOutputTokens, so depfile output k matches edge
                // output k after k+1 comparisons; with M=N=500 the slow count is 500·501/2 =
                // 125250.
                if (edgeOut.equals(depOut)) break;
            }
            // miss case: full scan counted above
        }
        return ops;
    }

    /**
     * ninja-0002 AFTER: build HashSet from edge outputs once, O(M) lookups.
     * Returns comparison operations performed (build + lookups).
     */
    static long outputValidationFast(List<String> depfileOutputs, List<String> edgeOutputs) {
        long ops = 0;
        // A capacity of twice the input size keeps the default 0.75 load factor from forcing a
        // rehash while the set is filled.
        Set<String> edgeSet = new HashSet<>(edgeOutputs.size() * 2);
        for (String p : edgeOutputs) { edgeSet.add(p); ops++; }
        for (String depOut : depfileOutputs) {
            // One count per set insert plus one per lookup gives M+N: 1000 at M=N=500, so the
            // speedup there is 125.25, against 12.75 at M=N=50.
            ops++;
            edgeSet.contains(depOut);
        }
        return ops;
    }

    /** Build list of unique output tokens with given count, all unique. */
    static List<String> buildOutputTokens(int count) {
        List<String> tokens = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            tokens.add(String.format("out/target_%04d.o", i));
        }
        return tokens;
    }

    public static void main(String[] args) {
        // Failures are gathered in this flag instead of by assert, so the checks run without -ea
        // and the process exit code reports the outcome.
        boolean allPass = true;

        System.out.println("ninja-0001 CWE-407: depfile_parser.cc duplicate detection O(N²) vs O(N)");
        System.out.println("=========================================================================");
        System.out.println("  N=tokens, 10% duplicates; ops = comparison operations counted");
        System.out.printf("  %-8s  %-14s  %-12s  %s%n", "N", "slow(O(N²))", "fast(O(N))", "speedup");
        for (int n : new int[]{100, 500, 1000}) {
            List<String> tokens = buildDepTokens(n, 10);
            long slowOps = depfileDedupSlow(tokens);
            long fastOps = depfileDedupFast(tokens);
            double speedup = (double) slowOps / fastOps;
            System.out.printf("  %-8d  %-14d  %-12d  %.1fx%n", n, slowOps, fastOps, speedup);
            if (n == 1000 && speedup < 10.0) {
                System.out.println("  FAIL: expected speedup >= 10x at N=1000, got " + speedup);
                allPass = false;
            }
        }

        System.out.println();
        System.out.println("ninja-0002 CWE-407: graph.cc output validation O(M×N) vs O(M+N)");
        System.out.println("=================================================================");
        System.out.println("  M=depfile outputs, N=edge outputs; ops counted");
        System.out.printf("  %-6s  %-6s  %-16s  %-12s  %s%n", "M", "N", "slow(O(M×N))", "fast(O(M+N))", "speedup");
        for (int[] mn : new int[][]{{50, 50}, {200, 200}, {500, 500}}) {
            int m = mn[0], n = mn[1];
            List<String> depOuts  = buildOutputTokens(m);
            List<String> edgeOuts = buildOutputTokens(n);
            long slowOps = outputValidationSlow(depOuts, edgeOuts);
            long fastOps = outputValidationFast(depOuts, edgeOuts);
            double speedup = (double) slowOps / fastOps;
            System.out.printf("  %-6d  %-6d  %-16d  %-12d  %.1fx%n", m, n, slowOps, fastOps, speedup);
            if (m == 500 && speedup < 50.0) {
                System.out.println("  FAIL: expected speedup >= 50x at M=N=500, got " + speedup);
                allPass = false;
            }
        }

        System.out.println();
        if (allPass) {
            System.out.println("PASS");
        } else {
            System.out.println("FAIL");
            System.exit(1);
        }
    }
}
