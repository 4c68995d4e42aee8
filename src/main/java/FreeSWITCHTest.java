/*
 * Removes duplicate codec preference strings, keeping the first occurrence; two strings count as
 * duplicates when their parsed fields match. CodecPref splits a string on '@' into name, interval,
 * rate, channels and fmtp, and matches compares those fields. deduplicateDefect re-parses every
 * earlier string on each comparison, while deduplicateFix parses each string once into an array;
 * both keep the same pairwise scan over earlier entries. main checks that both produce the same
 * list, times them after warm-up, prints a scaling table by size and asserts a minimum speed
 * ratio.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * CWE-407 — Algorithmic Complexity: O(N²) re-parse in get_codecs_sorted() deduplication.
 *
 * Defect path: inner loop re-parses string -> CodecPref object on every comparison,
 * giving O(N²) parse operations for N codec preferences.
 * Fix:         parse all preferences once into an array, then compare objects
 *
 * CWE-407 principle: same result (deduplicated codec list), O(N²) parses vs O(N).
 */
public class FreeSWITCHTest {

    /** Parsed codec preference: "PCMU@20i@8000h@1c@fmtp=..." */
    static class CodecPref {
        final String name;
        final int interval;
        final int rate;
        final int channels;
        final String fmtp;

        /**
         * Example: "G722@20i@16000h" gives name G722, interval 20, rate 16000, channels 1 and fmtp
         * "". Suffixes are tested in the order i, h, c, so any later part ending in one of those
         * letters is parsed as a number, and parseInt throws NumberFormatException if the rest is
         * not an integer. A part matching none of them becomes fmtp, and a later one overwrites an
         * earlier one.
         */
        CodecPref(String spec) {
            // Format: name@<interval>i@<rate>h@<channels>c@fmtp
            // Parts after the name are recognised by suffix; anything else is fmtp
            String[] parts = spec.split("@");
            this.name = parts[0];
            int iv = 0, rv = 0, ch = 1;
            String fm = "";
            for (int i = 1; i < parts.length; i++) {
                if (parts[i].endsWith("i")) iv = Integer.parseInt(parts[i].substring(0, parts[i].length() - 1));
                else if (parts[i].endsWith("h")) rv = Integer.parseInt(parts[i].substring(0, parts[i].length() - 1));
                else if (parts[i].endsWith("c")) ch = Integer.parseInt(parts[i].substring(0, parts[i].length() - 1));
                else fm = parts[i];
            }
            // A missing or zero interval or rate becomes 20 or 8000, so "PCMU@8000h" and
            // "PCMU@20i@8000h" parse alike.
            this.interval = iv == 0 ? defaultPtime(name) : iv;
            this.rate = rv == 0 ? defaultRate(name) : rv;
            this.channels = ch;
            this.fmtp = fm;
        }

        /**
         * Both helpers return the same constant for every codec name.
         */
        static int defaultPtime(String codec) { return 20; }
        static int defaultRate(String codec) { return 8000; }

        /**
         * Name and fmtp ignore case while the numbers must be equal, so "pcmu@20i@8000h" matches
         * "PCMU@20i@8000h".
         */
        boolean matches(CodecPref other) {
            return this.name.equalsIgnoreCase(other.name)
                && this.interval == other.interval
                && this.rate == other.rate
                && this.channels == other.channels
                && this.fmtp.equalsIgnoreCase(other.fmtp);
        }
    }

    /** Defect path: re-parse string -> CodecPref on every comparison loop = O(N²) parses */
    static List<String> deduplicateDefect(String[] prefs) {
        List<String> unique = new ArrayList<>();
        for (int k = 0; k < prefs.length; k++) {
            CodecPref pa = new CodecPref(prefs[k]);
            boolean dup = false;
            for (int j = 0; j < k; j++) {
                // Each k parses up to k earlier strings again. With no duplicates, N=50 costs 50 +
                // 1225 = 1275 parses, against 50 in deduplicateFix.
                CodecPref pb = new CodecPref(prefs[j]); // re-parse!
                if (pa.matches(pb)) { dup = true; break; }
            }
            // The original string is kept, not a normalised form, so the output keeps the input's
            // spelling and case.
            if (!dup) unique.add(prefs[k]);
        }
        return unique;
    }

    /** Fix path: parse all once into array, then compare objects = O(N) parses */
    static List<String> deduplicateFix(String[] prefs) {
        CodecPref[] parsed = new CodecPref[prefs.length];
        // All parsing happens up front, so a malformed string throws before any comparison is
        // made.
        for (int i = 0; i < prefs.length; i++) parsed[i] = new CodecPref(prefs[i]);

        List<String> unique = new ArrayList<>();
        for (int k = 0; k < prefs.length; k++) {
            boolean dup = false;
            for (int j = 0; j < k; j++) {
                if (parsed[k].matches(parsed[j])) { dup = true; break; }
            }
            if (!dup) unique.add(prefs[k]);
        }
        return unique;
    }

    static String[] buildPrefs(int n, int dupPct) {
        String[] base = {"PCMU@20i@8000h", "PCMA@20i@8000h", "G729@20i@8000h",
                         "G722@20i@16000h", "OPUS@20i@48000h", "G723@30i@8000h",
                         "G726@20i@8000h", "GSM@20i@8000h", "ILBC@30i@8000h",
                         "G728@20i@8000h"};
        String[] prefs = new String[n];
        // The fixed seed 42 gives the same list for a given n and dupPct on every run.
        Random rng = new Random(42);
        for (int i = 0; i < n; i++) {
            // rng.nextInt(100) is drawn only for i > 0. With dupPct 20, about one entry in five
            // copies an earlier string chosen at random, which always matches its source.
            if (i > 0 && rng.nextInt(100) < dupPct) {
                prefs[i] = prefs[rng.nextInt(i)];
            } else {
                // From the eleventh entry on, "@v" + i is appended. It ends in a digit, so it
                // becomes fmtp and keeps, say, "G723@30i@8000h@v13" distinct from the plain G723
                // entry.
                prefs[i] = base[i % base.length] + (i >= base.length ? "@v" + i : "");
            }
        }
        return prefs;
    }

    /**
     * Results are discarded; only the elapsed nanoseconds are returned.
     */
    static long timeDefect(String[] prefs, int iters) {
        long t0 = System.nanoTime();
        for (int i = 0; i < iters; i++) deduplicateDefect(prefs);
        return System.nanoTime() - t0;
    }

    static long timeFix(String[] prefs, int iters) {
        long t0 = System.nanoTime();
        for (int i = 0; i < iters; i++) deduplicateFix(prefs);
        return System.nanoTime() - t0;
    }

    public static void main(String[] args) {
        System.out.println("=== CWE-407: FreeSWITCH get_codecs_sorted O(N²) re-parse dedup ===");
        System.out.println();

        // Correctness: both implementations produce identical dedup results
        int N = 50;
        String[] prefs = buildPrefs(N, 20);
        List<String> defectResult = deduplicateDefect(prefs);
        List<String> fixResult    = deduplicateFix(prefs);
        if (!defectResult.equals(fixResult))
            throw new AssertionError("Dedup results differ: " + defectResult + " vs " + fixResult);
        System.out.printf("PASS: defect and fix produce identical dedup (%d → %d unique)%n",
                N, defectResult.size());

        // Timing at N=50, 20% duplicates, 20000 iterations
        int ITERS = 20000;
        // Three untimed rounds let JIT compilation settle before the measured calls.
        for (int w = 0; w < 3; w++) { timeDefect(prefs, ITERS); timeFix(prefs, ITERS); }

        long defectNs = timeDefect(prefs, ITERS);
        long fixNs    = timeFix(prefs, ITERS);
        double ratio  = (double) defectNs / fixNs;

        System.out.printf("Defect (re-parse O(N²)): %,d ns over %,d iterations%n", defectNs, ITERS);
        System.out.printf("Fix    (pre-parse O(N)):  %,d ns over %,d iterations%n", fixNs, ITERS);
        System.out.printf("Speedup ratio: %.1fx%n", ratio);
        System.out.println();

        // Complexity scaling table
        System.out.println("Complexity scaling (20% duplicates):");
        System.out.printf("  %-6s  %-14s  %-14s  %-8s%n", "N", "Defect(ns)", "Fix(ns)", "Ratio");
        int[] szList = {5, 10, 20, 30, 50};
        for (int sz : szList) {
            String[] p = buildPrefs(sz, 20);
            for (int w = 0; w < 2; w++) { timeDefect(p, ITERS); timeFix(p, ITERS); } // warmup
            long dNs = timeDefect(p, ITERS);
            long fNs = timeFix(p, ITERS);
            System.out.printf("  %-6d  %-14d  %-14d  %-8.1f%n", sz, dNs, fNs, (double) dNs / fNs);
        }

        if (!(ratio >= 1.5))
            throw new AssertionError(String.format("Expected speedup >= 1.5x, got %.1fx", ratio));

        System.out.println();
        System.out.println("PASS: all assertions satisfied");
    }
}
