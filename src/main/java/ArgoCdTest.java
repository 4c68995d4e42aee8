/*
 * Merges three pairs of string lists, appending to the first list of each pair the entries of the
 * second that it does not already hold. It does this once with List.contains scans and once with
 * HashSets seeded from the first lists. main first checks on small inputs that both merges leave
 * the same contents and sizes. It then times 500 rounds of 20 merge calls per variant and asserts
 * that the list variant takes more than 1.5 times as long. The merges change the first list of
 * each pair in place and only read the second.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * argo-cd-0001 — merging ignore-difference rules (JQ paths, JSON pointers, managers).
 *
 * The defective version uses per-field repeated contains() checks on a List
 * with no Set dedup, which inflates merge cost vs the HashSet approach used
 * in the fixed version.
 */
public class ArgoCdTest {

    // ── Defective pattern: per-field L.contains() scan on List (no dedup) ────
    static List<String> mergeListDefect(List<String> base, List<String> extra) {
        // The ArrayList constructor copies base, so the caller's list is left unchanged; each
        // contains() then scans the growing result.
        List<String> result = new ArrayList<>(base);
        for (String x : extra) {
            if (!result.contains(x)) {
                result.add(x);
            }
        }
        return result;
    }

    static void mergeIgnoreDifferencesDefect(
            List<String> specJQ, List<String> trdJQ,
            List<String> specJP, List<String> trdJP,
            List<String> specMF, List<String> trdMF) {
        // Defective: separate O(N) scans per call, no shared dedup
        specJQ.addAll(mergeListDefect(new ArrayList<>(), trdJQ)
                .stream().filter(x -> !specJQ.contains(x)).toList());
        // Each contains() walks the whole target list, and the target keeps growing across calls,
        // so the cost of a call rises with everything merged before it.
        for (String x : trdJQ)
            if (!specJQ.contains(x))
                specJQ.add(x);
        for (String x : trdJP)
            if (!specJP.contains(x))
                specJP.add(x);
        for (String x : trdMF)
            if (!specMF.contains(x))
                specMF.add(x);
    }

    // ── Fixed pattern: HashSet dedup before merging ────────────────────────
    static void mergeIgnoreDifferencesFixed(
            List<String> specJQ, List<String> trdJQ,
            List<String> specJP, List<String> trdJP,
            List<String> specMF, List<String> trdMF) {
        // Fixed: build a Set while merging
        Set<String> seenJQ = new HashSet<>(specJQ);
        Set<String> seenJP = new HashSet<>(specJP);
        Set<String> seenMF = new HashSet<>(specMF);
        // HashSet.add returns false for an entry already present, so one call both tests and
        // records it; new entries are appended in the order of the second list, and a value
        // repeated within that list is appended once.
        for (String x : trdJQ)
            if (seenJQ.add(x))
                specJQ.add(x);
        for (String x : trdJP)
            if (seenJP.add(x))
                specJP.add(x);
        for (String x : trdMF)
            if (seenMF.add(x))
                specMF.add(x);
    }

    /**
     * Builds count strings prefix+0 up to prefix+(count-1); for example makePathList("manager-3-",
     * 2) yields manager-3-0 and manager-3-1.
     */
    static List<String> makePathList(String prefix, int count) {
        List<String> l = new ArrayList<>(count);
        for (int k = 0; k < count; k++)
            l.add(prefix + k);
        return l;
    }

    static long benchmarkDefect(int N, int iters) {
        long total = 0;
        final int ROUNDS = 500;
        // All 500 rounds are timed; each round starts from empty target lists, so no state carries
        // over between rounds.
        for (int iter = 0; iter < ROUNDS; iter++) {
            List<String> specJQ = new ArrayList<>();
            List<String> specJP = new ArrayList<>();
            List<String> specMF = new ArrayList<>();
            // The timed span also covers building the source lists, equally in both benchmarks;
            // every prefix contains the rule index, so with N=20 and iters=20 each target ends a
            // round with 400 distinct entries.
            long t0 = System.nanoTime();
            // Simulate processing N rules × iters elements per call
            for (int i = 0; i < N; i++) {
                List<String> trdJQ = makePathList(".spec.field" + i + "[", iters);
                List<String> trdJP = makePathList("/spec/field" + i + "/", iters);
                List<String> trdMF = makePathList("manager-" + i + "-", iters);
                mergeIgnoreDifferencesDefect(specJQ, trdJQ, specJP, trdJP, specMF, trdMF);
            }
            total += System.nanoTime() - t0;
        }
        return total;
    }

    static long benchmarkFixed(int N, int iters) {
        long total = 0;
        final int ROUNDS = 500;
        for (int iter = 0; iter < ROUNDS; iter++) {
            List<String> specJQ = new ArrayList<>();
            List<String> specJP = new ArrayList<>();
            List<String> specMF = new ArrayList<>();
            long t0 = System.nanoTime();
            for (int i = 0; i < N; i++) {
                List<String> trdJQ = makePathList(".spec.field" + i + "[", iters);
                List<String> trdJP = makePathList("/spec/field" + i + "/", iters);
                List<String> trdMF = makePathList("manager-" + i + "-", iters);
                mergeIgnoreDifferencesFixed(specJQ, trdJQ, specJP, trdJP, specMF, trdMF);
            }
            total += System.nanoTime() - t0;
        }
        return total;
    }

    public static void main(String[] args) {
        // Correctness: both versions must produce the same merged contents (as sets)
        List<String> d_jq = new ArrayList<>(Arrays.asList("jq0", "jq1"));
        List<String> d_jp = new ArrayList<>(Arrays.asList("jp0"));
        List<String> d_mf = new ArrayList<>(Arrays.asList("mgr0"));
        List<String> trd_jq = Arrays.asList("jq1", "jq2", "jq3"); // jq1 dup
        List<String> trd_jp = Arrays.asList("jp0", "jp1"); // jp0 dup
        List<String> trd_mf = Arrays.asList("mgr1", "mgr0"); // mgr0 dup

        // Separate copies give both merges identical starting lists, because each one mutates its
        // targets in place.
        List<String> fjq = new ArrayList<>(d_jq), fjp = new ArrayList<>(d_jp), fmf = new ArrayList<>(d_mf);
        List<String> djq = new ArrayList<>(d_jq), djp = new ArrayList<>(d_jp), dmf = new ArrayList<>(d_mf);

        mergeIgnoreDifferencesDefect(djq, trd_jq, djp, trd_jp, dmf, trd_mf);
        mergeIgnoreDifferencesFixed(fjq, trd_jq, fjp, trd_jp, fmf, trd_mf);

        System.out.println("Defect JQ: " + djq + "  Fixed JQ: " + fjq);
        System.out.println("Defect JP: " + djp + "  Fixed JP: " + fjp);
        System.out.println("Defect MF: " + dmf + "  Fixed MF: " + fmf);

        if (!new HashSet<>(djq).equals(new HashSet<>(fjq))) throw new AssertionError("FAIL: JQ differs: " + djq + " vs " + fjq);
        if (!new HashSet<>(djp).equals(new HashSet<>(fjp))) throw new AssertionError("FAIL: JP differs");
        if (!new HashSet<>(dmf).equals(new HashSet<>(fmf))) throw new AssertionError("FAIL: MF differs");

        // Both produce 4 unique jq entries; no duplicates
        if (djq.size() != 4) throw new AssertionError("FAIL: expected 4 unique JQ paths, got " + djq.size());
        // jp0 plus jp1, and mgr0 plus mgr1, give two entries each, because the repeated jp0 and
        // mgr0 are skipped.
        if (djp.size() != 2) throw new AssertionError("FAIL: expected 2 unique JP paths, got " + djp.size());
        if (dmf.size() != 2) throw new AssertionError("FAIL: expected 2 unique MF managers, got " + dmf.size());

        System.out.println("Correctness: PASS");

        // Performance: N=20 ignore rules × 20 paths per rule
        int N = 20, iters = 20;
        // warm-up
        benchmarkDefect(N, iters);
        benchmarkFixed(N, iters);

        long d_ns = benchmarkDefect(N, iters);
        long f_ns = benchmarkFixed(N, iters);

        // Clamps the set variant's total to at least 100,000 ns so that a very short measurement
        // cannot inflate the ratio.
        if (f_ns < 100_000)
            f_ns = 100_000;
        double ratio = (double) d_ns / f_ns;
        // The nanosecond totals are converted to milliseconds by integer division, so a total
        // under 1 ms prints as 0.
        System.out.printf("Benchmark ignoreRules=%d pathsPerRule=%d x500: defect=%dms fixed=%dms ratio=%.1fx%n",
                N, iters, d_ns / 1_000_000, f_ns / 1_000_000, ratio);

        if (!(ratio > 1.5)) throw new AssertionError("FAIL: expected defect to be measurably slower (got " + ratio + "x)");
        System.out.println("Performance regression: PASS (ratio=" + String.format("%.1f", ratio) + "x)");
        System.out.println("ALL PASS");
    }
}
