/*
 * Compares two ways of picking the first entry of an ordered supported set that also appears in an
 * offered list. One calls contains on the list for each supported entry; the other first copies
 * the list into a HashSet. It also compares membership on a list against a set. main checks that
 * both pairs agree on small inputs, then times the selection pair on disjoint 500-entry inputs and
 * asserts a speedup above two.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class Netty0001Test {
    // Simulate the two approaches for set intersection scanning
    static String selectBefore(Set<String> supported, List<String> offered) {
        // Iterate supported order, look up in offered list
        for (String p : supported) {
            // The result follows supported's iteration order; offered only decides membership.
            // Returns null when the two share nothing.
            if (offered.contains(p)) {
                return p;
            }
        }
        return null;
    }

    static String selectAfter(Set<String> supported, List<String> offered) {
        // Rebuilt on every call, so a call costs about P inserts plus up to S probes instead of up
        // to S times P comparisons.
        Set<String> offeredSet = new HashSet<>(offered);
        for (String p : supported) {
            if (offeredSet.contains(p)) {
                return p;
            }
        }
        return null;
    }

    static boolean selectedBefore(List<String> protocols, String candidate) {
        return protocols.contains(candidate);
    }

    static boolean selectedAfter(Set<String> protocolSet, String candidate) {
        return protocolSet.contains(candidate);
    }

    public static void main(String[] args) {
        // Test 1: correctness of select
        LinkedHashSet<String> supported = new LinkedHashSet<>(Arrays.asList("h2", "http/1.1", "spdy/3.1"));
        List<String> offered = Arrays.asList("spdy/3.1", "h2", "http/1.1");
        String before = selectBefore(supported, offered);
        String after = selectAfter(supported, offered);
        if (!Objects.equals(before, after)) throw new AssertionError("Results must match");
        System.out.println("PASS correctness select: '" + before + "'");

        // Test 2: correctness of selected
        List<String> protoList = Arrays.asList("h2", "http/1.1");
        Set<String> protoSet = new HashSet<>(protoList);
        if (selectedBefore(protoList, "h2") != selectedAfter(protoSet, "h2")) throw new AssertionError();
        // "spdy" is not equal to "spdy/3.1", so both membership checks return false.
        if (selectedBefore(protoList, "spdy") != selectedAfter(protoSet, "spdy")) throw new AssertionError();
        System.out.println("PASS correctness selected");

        // Test 3: performance - S=500, P=500
        int S = 500, P = 500;
        Set<String> s = new LinkedHashSet<>();
        for (int i = 0; i < S; i++) s.add("supported-" + i);
        List<String> p = new ArrayList<>();
        // The prefixes differ, so no offered name matches a supported one. Every call scans fully
        // and returns null, the worst case of 500 times 500 = 250,000 equals calls for the list
        // form.
        for (int i = 0; i < P; i++) p.add("offered-" + i);

        // Warm up
        final int REPS = 1000;
        // Both methods run before timing so the JIT has compiled them; results are ignored.
        for (int r = 0; r < REPS; r++) { selectBefore(s, p); selectAfter(s, p); }

        // Benchmark select
        final int ITERS = 5000;
        long t0 = System.nanoTime();
        for (int i = 0; i < ITERS; i++) selectBefore(s, p);
        long beforeSelectNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < ITERS; i++) selectAfter(s, p);
        long afterSelectNs = System.nanoTime() - t1;

        double ratio = (double)beforeSelectNs / afterSelectNs;
        // Milliseconds are truncated by integer division, while the ratio uses the full nanosecond
        // counts.
        System.out.printf("PASS performance: before=%dms after=%dms ratio=%.1fx (S=%d P=%d)%n",
            beforeSelectNs / 1_000_000, afterSelectNs / 1_000_000, ratio, S, P);

        if (!(ratio > 2.0)) throw new AssertionError("Expected at least 2x speedup, got " + ratio);
        System.out.println("PASS all tests for netty-0001");
    }
}
