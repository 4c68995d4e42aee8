/*
 * Removes repeated address strings from a list while keeping the first occurrence of each in input
 * order. It does this either with a list membership scan or with a LinkedHashSet kept beside the
 * result list. main runs four correctness checks that compare both versions against expected
 * lists, then a timing run on 1000 shuffled records.
 */
package unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Behavioral test for netty-0001.
 * Defective vs fixed deduplication of resolved addresses.
 *
 * <pre>
 * BEFORE (defective) — O(A²) ArrayList.contains() scan
 * AFTER  (fixed)    — O(A) LinkedHashSet accumulation
 * </pre>
 */
public class NettyDnsDeduplicateTest {

    /** BEFORE: O(A²) — ArrayList.contains() linear scan for every unique address. */
    static List<String> deduplicateDefective(List<String> records) {
        // The result list is created lazily on the first record; with no records it stays null and
        // an empty list is returned.
        List<String> unique = null;
        for (String r : records) {
            if (unique == null) {
                unique = new ArrayList<>(8);
                unique.add(r);
            } else if (!unique.contains(r)) {            // O(size) scan
                unique.add(r);
            }
        }
        // Collections.emptyList() is immutable, so callers must not add to the result of an empty
        // input.
        return unique != null ? unique : Collections.emptyList();
    }

    /** AFTER: O(A) — LinkedHashSet O(1) {@code add()} preserving insertion order. */
    static List<String> deduplicateFixed(List<String> records) {
        List<String> unique = null;
        Set<String> seenSet = null;
        for (String r : records) {
            if (unique == null) {
                unique = new ArrayList<>(8);
                seenSet = new LinkedHashSet<>(8);
                unique.add(r);
                seenSet.add(r);
            } else if (seenSet.add(r)) {
                unique.add(r);
            }
        }
        return unique != null ? unique : Collections.emptyList();
    }

    public static void main(String[] args) {
        testCorrectnessNoDuplicates();
        testCorrectnessWithDuplicates();
        testCorrectnessAllDuplicates();
        testCorrectnessPreservesOrder();
        testPerformance();

        System.out.println("All netty-0001 CWE-407 unit tests passed.");
    }

    static void testCorrectnessNoDuplicates() {
        List<String> records = Arrays.asList(
            "1.2.3.4", "1.2.3.5", "1.2.3.6", "1.2.3.7"
        );
        List<String> def = deduplicateDefective(records);
        List<String> opt = deduplicateFixed(records);
        // List.equals compares element by element, so the Arrays.asList input matches an ArrayList
        // result with the same contents in the same order.
        if (!def.equals(records)) throw new AssertionError("Defective: " + def);
        if (!opt.equals(records)) throw new AssertionError("Fixed: " + opt);
        if (!def.equals(opt)) throw new AssertionError("Mismatch: defective=" + def + " fixed=" + opt);
        System.out.println("  [PASS] no-duplicates: " + opt);
    }

    static void testCorrectnessWithDuplicates() {
        List<String> records = Arrays.asList(
            "1.2.3.4", "1.2.3.5", "1.2.3.4", "1.2.3.6", "1.2.3.5", "1.2.3.7"
        );
        List<String> expected = Arrays.asList("1.2.3.4", "1.2.3.5", "1.2.3.6", "1.2.3.7");
        List<String> def = deduplicateDefective(records);
        List<String> opt = deduplicateFixed(records);
        if (!def.equals(expected)) throw new AssertionError("Defective: expected " + expected + " got " + def);
        if (!opt.equals(expected)) throw new AssertionError("Fixed: expected " + expected + " got " + opt);
        System.out.println("  [PASS] with-duplicates: " + opt);
    }

    static void testCorrectnessAllDuplicates() {
        List<String> records = Arrays.asList(
            "10.0.0.1", "10.0.0.1", "10.0.0.1", "10.0.0.1"
        );
        List<String> expected = Collections.singletonList("10.0.0.1");
        List<String> def = deduplicateDefective(records);
        List<String> opt = deduplicateFixed(records);
        if (!def.equals(expected)) throw new AssertionError("Defective: " + def);
        if (!opt.equals(expected)) throw new AssertionError("Fixed: " + opt);
        System.out.println("  [PASS] all-duplicates: " + opt);
    }

    static void testCorrectnessPreservesOrder() {
        // Ordering: first occurrence wins
        List<String> records = Arrays.asList(
            "192.168.1.10", "192.168.1.20", "192.168.1.10",
            "192.168.1.30", "192.168.1.20", "192.168.1.40"
        );
        List<String> expected = Arrays.asList(
            "192.168.1.10", "192.168.1.20", "192.168.1.30", "192.168.1.40"
        );
        // Only the set-based version is checked for order here; the scan-based one also appends
        // first occurrences in input order.
        List<String> opt = deduplicateFixed(records);
        if (!opt.equals(expected)) throw new AssertionError("Order mismatch: expected " + expected + " got " + opt);
        System.out.println("  [PASS] order-preserved: " + opt);
    }

    static void testPerformance() {
        // A=500 distinct × 2 copies = 1000 records
        // Defective: 1000 × ~500/2 = ~250K ArrayList.contains() comparisons (O(A²/2))
        // Fixed:     ~1000 LinkedHashSet.add() calls, O(1) each
        List<String> records = new ArrayList<>(1000);
        for (int i = 0; i < 500; i++) {
            records.add("10." + (i / 256) + "." + (i % 256) + ".1");
            records.add("10." + (i / 256) + "." + (i % 256) + ".1"); // duplicate
        }
        // The fixed seed makes the shuffle, and so the order in which duplicates arrive, the same
        // on every run.
        Collections.shuffle(records, new Random(42));

        // Warmup
        for (int w = 0; w < 20; w++) {
            // Running both methods first lets the JIT compile them, so the timed loops measure
            // steady-state code.
            deduplicateDefective(records);
            deduplicateFixed(records);
        }

        int rounds = 100;
        long t0 = System.nanoTime();
        for (int i = 0; i < rounds; i++) {
            deduplicateDefective(records);
        }
        // Dividing by rounds gives the mean nanoseconds per call.
        long defTime = (System.nanoTime() - t0) / rounds;

        long t1 = System.nanoTime();
        for (int i = 0; i < rounds; i++) {
            deduplicateFixed(records);
        }
        long optTime = (System.nanoTime() - t1) / rounds;

        // If the fixed average rounds down to 0 ns, the double division yields Infinity, or NaN if
        // both averages are 0.
        double speedup = (double) defTime / optTime;
        System.out.printf("  [PERF] distinct=%d duplicatesEach=%d totalRecords=%d  defective=%.3fms  fixed=%.3fms  speedup=%.1fx%n",
            500, 2, 1000, defTime / 1e6, optTime / 1e6, speedup);

        if (!(speedup > 2.0)) throw new AssertionError("Expected >2x speedup at A=1000, got " + speedup + "x");
    }
}
