/*
 * Removes repeated address strings while keeping first-seen order, in two ways: resolveBefore
 * checks each candidate against the growing output list, and resolveAfter checks a HashSet kept in
 * step with that list. main first checks that both give equal lists on a small input, with
 * duplicates dropped and with them allowed. It then times each over a larger input and expects
 * resolveAfter to be over twice as fast.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Harness for defect class: CWE-407 O(N²) dedup of resolved addresses.
 * Compares dedup via List.contains against dedup via a HashSet.
 */
public class Netty0002Test {

    /**
     * Keeps the first occurrence of each string in input order, comparing with equals. Each
     * List.contains scans the output so far, so n distinct inputs cost about n²/2 comparisons. An
     * empty input returns the shared immutable empty list.
     */
    static List<String> resolveBefore(List<String> addresses, boolean allowDuplicates) {
        List<String> unresolved = null;
        for (String stream : addresses) {
            if (unresolved == null) {
                unresolved = new ArrayList<>(8);
                unresolved.add(stream);
            } else {
                if (!allowDuplicates && unresolved.contains(stream)) {
                    continue;
                }
                unresolved.add(stream);
            }
        }
        return unresolved != null ? unresolved : Collections.emptyList();
    }

    /**
     * Gives the same output as resolveBefore, but membership is tested against the set, so both
     * collections must receive every kept element together.
     */
    static List<String> resolveAfter(List<String> addresses, boolean allowDuplicates) {
        List<String> unresolved = null;
        Set<String> resolved = null;
        for (String stream : addresses) {
            if (unresolved == null) {
                unresolved = new ArrayList<>(8);
                resolved = new HashSet<>(8);
                unresolved.add(stream);
                resolved.add(stream);
            } else {
                if (!allowDuplicates && resolved.contains(stream)) {
                    continue;
                }
                unresolved.add(stream);
                resolved.add(stream);
            }
        }
        return unresolved != null ? unresolved : Collections.emptyList();
    }

    public static void main(String[] args) {
        List<String> input = Arrays.asList("1.2.3.4", "5.6.7.8", "1.2.3.4", "9.10.11.12", "5.6.7.8");

        List<String> beforeResult = resolveBefore(input, false);
        List<String> afterResult = resolveAfter(input, false);
        if (!beforeResult.equals(afterResult))
            throw new AssertionError("Dedup results must match: " + beforeResult + " vs " + afterResult);
        if (beforeResult.size() != 3) throw new AssertionError("Expected 3 unique, got " + beforeResult.size());
        System.out.println("PASS correctness dedup: " + beforeResult);

        beforeResult = resolveBefore(input, true);
        afterResult = resolveAfter(input, true);
        if (!beforeResult.equals(afterResult)) throw new AssertionError("Dup-allowed results must match");
        if (beforeResult.size() != 5) throw new AssertionError("Expected 5 with dups, got " + beforeResult.size());
        System.out.println("PASS correctness dup-allowed: " + beforeResult);

        int N = 1000;
        List<String> big = new ArrayList<>();
        for (int i = 0; i < N; i++) big.add("10.0." + (i % (N / 2)) / 256 + "." + (i % (N / 2)) % 256);

        // Warm-up runs let the JIT compile both methods before timing starts.
        for (int w = 0; w < 500; w++) { resolveBefore(big, false); resolveAfter(big, false); }

        final int ITERS = 3000;
        long t0 = System.nanoTime();
        for (int i = 0; i < ITERS; i++) resolveBefore(big, false);
        long bTime = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < ITERS; i++) resolveAfter(big, false);
        long aTime = System.nanoTime() - t1;

        double ratio = (double) bTime / aTime;
        System.out.printf("PASS performance: before=%dms after=%dms ratio=%.1fx (R=%d)%n",
            bTime / 1_000_000, aTime / 1_000_000, ratio, N);
        if (!(ratio > 2.0)) throw new AssertionError("Expected at least 2x speedup, got " + ratio);

        System.out.println("PASS all tests for netty-0002");
    }
}
