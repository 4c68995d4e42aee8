/*
 * Counts steps for four lookup patterns, each as a nested list scan and as a HashSet version. The
 * patterns are matching one list against another, collecting distinct entries, checking membership
 * both ways between two lists, and three membership passes over two key lists. The set versions
 * charge one step per lookup and, where they build a set, one per copied element. main gives every
 * case disjoint or all-distinct inputs so no scan stops early. It compares each ratio with a
 * per-case threshold, tallies passes, and exits with status 1 if any case fails.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * CWE-407 pilots: Algorithmic Complexity — O(N²) loops
 *
 * vscode-0001: Extension gallery UUID matching O(E×R) → O(E+R)
 * vscode-0002: Dependency scan O(D²) → O(D)
 * vscode-0003: Settings sync merge compare O(N²) → O(N)
 * vscode-0004: Config override detection O(L×N) → O(L+N)
 */
public class VscodeTest {

    // ===== 1. Extension Gallery UUID Matching =====

    static int galleryUuidBefore(List<String> needing, List<String> results) {
        // Each scan stops at the first equal result, so an unmatched entry costs R steps and a
        // matched one costs its match position plus one.
        int ops = 0;
        for (String ext : needing) {
            for (String r : results) {
                ops++;
                if (r.equals(ext)) break;
            }
        }
        return ops;
    }

    static int galleryUuidAfter(List<String> needing, List<String> results) {
        int ops = 0;
        // The charge is results.size() even when repeats make the set smaller.
        Set<String> uuids = new HashSet<>(results); // O(R) build
        ops += results.size();
        for (String ext : needing) {
            ops++;
            uuids.contains(ext);
        }
        return ops;
    }

    // ===== 2. Dependency Scan =====

    static int depsScanBefore(List<String> deps) {
        // Each entry is compared with the distinct entries kept so far; D distinct inputs cost
        // D(D-1)/2.
        int ops = 0;
        List<String> newDeps = new ArrayList<>();
        for (String d : deps) {
            boolean found = false;
            for (String nd : newDeps) {
                ops++;
                if (nd.equals(d)) { found = true; break; }
            }
            if (!found) newDeps.add(d);
        }
        return ops;
    }

    static int depsScanAfter(List<String> deps) {
        int ops = 0;
        Set<String> seen = new HashSet<>();
        List<String> newDeps = new ArrayList<>();
        for (String d : deps) {
            ops++; // O(1) Set contains
            // contains followed by add does two hash lookups for a new entry, but they are charged
            // as one step.
            if (!seen.contains(d)) {
                seen.add(d);
                newDeps.add(d);
            }
        }
        return ops;
    }

    // ===== 3. Settings Sync Merge Compare =====

    static int mergeCompareBefore(List<String> a, List<String> b) {
        // The two passes check b against a, then a against b; with disjoint lists of N each, every
        // pass costs N×N, so 2N² in total.
        int ops = 0;
        for (String x : b) {
            for (String y : a) {
                ops++;
                if (y.equals(x)) break;
            }
        }
        for (String x : a) {
            for (String y : b) {
                ops++;
                if (y.equals(x)) break;
            }
        }
        return ops;
    }

    static int mergeCompareAfter(List<String> a, List<String> b) {
        int ops = 0;
        // Both sets are built once and reused by the two passes, charging |a|+|b| for
        // construction.
        Set<String> sa = new HashSet<>(a);
        ops += a.size(); // O(N) build
        Set<String> sb = new HashSet<>(b);
        ops += b.size();
        for (String x : b) {
            ops++; sa.contains(x);
        }
        for (String x : a) {
            ops++; sb.contains(x);
        }
        return ops;
    }

    // ===== 4. Config Override Detection =====

    static int configOverrideBefore(List<String> keys, List<String> flat) {
        // The second and third passes are the same scan of keys against flat and are both charged;
        // disjoint lists of L keys each cost 3L².
        int ops = 0;
        // Check removals
        for (String fk : flat) {
            for (String nk : keys) {
                ops++;
                if (nk.equals(fk)) break;
            }
        }
        for (String nk : keys) {
            for (String fk : flat) {
                ops++;
                if (fk.equals(nk)) break;
            }
        }
        // Check movements
        for (String nk : keys) {
            for (String fk : flat) {
                ops++;
                if (fk.equals(nk)) break;
            }
        }
        return ops;
    }

    static int configOverrideAfter(List<String> keys, List<String> flat) {
        int ops = 0;
        // Each set is built once, and sf serves both key passes, for 5L steps when both lists have
        // L entries.
        Set<String> sk = new HashSet<>(keys);
        ops += keys.size();
        Set<String> sf = new HashSet<>(flat);
        ops += flat.size();
        for (String fk : flat) {
            ops++; sk.contains(fk);
        }
        for (String nk : keys) {
            ops++; sf.contains(nk);
        }
        for (String nk : keys) {
            ops++; sf.contains(nk);
        }
        return ops;
    }

    // ===== Test Runner =====

    public static void main(String[] args) {
        int pass = 0, fail = 0;

        // --- 1. vscode-0001: Gallery UUID ---
        {
            // res-i never equals ext-i, so every scan runs the full 200: 40,000 steps against
            // 200+200 = 400, a ratio of 100 above the threshold of 10.
            int N = 200;
            List<String> exts = new ArrayList<>();
            List<String> res = new ArrayList<>();
            for (int i = 0; i < N; i++) { exts.add("ext-" + i); res.add("res-" + i); }
            int before = galleryUuidBefore(exts, res);
            int after = galleryUuidAfter(exts, res);
            double ratio = (double) before / after;
            boolean ok = ratio > 10;
            System.out.printf("vscode-0001 gallery-uuid        N=%d before=%d after=%d ratio=%.1fx %s%n",
                N, before, after, ratio, ok ? "PASS" : "FAIL");
            if (ok) pass++; else fail++;
        }

        // --- 2. vscode-0002: Deps Scan ---
        {
            // All 100 names differ: 0+1+…+99 = 4950 against 100, a ratio of 49.5.
            int N = 100;
            List<String> deps = new ArrayList<>();
            for (int i = 0; i < N; i++) deps.add("dep-" + i);
            int before = depsScanBefore(deps);
            int after = depsScanAfter(deps);
            double ratio = (double) before / after;
            boolean ok = ratio > 10;
            System.out.printf("vscode-0002 deps-scan           D=%d before=%d after=%d ratio=%.1fx %s%n",
                N, before, after, ratio, ok ? "PASS" : "FAIL");
            if (ok) pass++; else fail++;
        }

        // --- 3. vscode-0003: Sync Merge Compare ---
        {
            // a holds setting-0 to setting-499 and b holds setting-500 to setting-999, so nothing
            // matches: 2×500×500 = 500,000 against 4×500 = 2000, a ratio of 250.
            int N = 500;
            List<String> a = new ArrayList<>(), b = new ArrayList<>();
            for (int i = 0; i < N; i++) { a.add("setting-" + i); b.add("setting-" + (i + N)); }
            int before = mergeCompareBefore(a, b);
            int after = mergeCompareAfter(a, b);
            double ratio = (double) before / after;
            boolean ok = ratio > 50;
            System.out.printf("vscode-0003 sync-merge-compare  N=%d before=%d after=%d ratio=%.1fx %s%n",
                N, before, after, ratio, ok ? "PASS" : "FAIL");
            if (ok) pass++; else fail++;
        }

        // --- 4. vscode-0004: Config Override Detection ---
        {
            // The keys [lang-0]…[lang-29] and the flat entries [lang-30]…[lang-59] are disjoint:
            // 3×30×30 = 2700 against 5×30 = 150, a ratio of 18 against a threshold of 5.
            int L = 30;
            List<String> keys = new ArrayList<>();
            List<String> flat = new ArrayList<>();
            for (int i = 0; i < L; i++) { keys.add("[lang-" + i + "]"); flat.add("[lang-" + (i + L) + "]"); }
            int before = configOverrideBefore(keys, flat);
            int after = configOverrideAfter(keys, flat);
            double ratio = (double) before / after;
            boolean ok = ratio > 5;
            System.out.printf("vscode-0004 config-overrides     N=%d before=%d after=%d ratio=%.1fx %s%n",
                L, before, after, ratio, ok ? "PASS" : "FAIL");
            if (ok) pass++; else fail++;
        }

        // The exit status is set only after all four cases have printed, so one failure does not
        // hide the others.
        System.out.printf("%n%d/%d PASS%n", pass, pass + fail);
        if (fail > 0) System.exit(1);
    }
}
