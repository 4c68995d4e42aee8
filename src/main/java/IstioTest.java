/*
 * Checks that two host-reporting routines give the same list, one using List.contains for
 * exclusion and deduplication and one using HashSets, then times both. Each strips the port from
 * every address with splitHost, drops hosts found in pending, and keeps the first occurrence of
 * each remaining host in input order. main compares both results on a small fixed input, runs each
 * benchmark once for warm-up and once timed, and asserts the list version is over 1.5 times
 * slower.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unit tests for a CWE-407 (Inefficient Algorithmic Complexity) pattern:
 * host deduplication and pending-host exclusion.
 * Defect: uses linear list scans for deduplication and exclusion.
 * Fix: uses sets for exclusion and deduplication.
 */
public class IstioTest {

    // Defect: O(n^2) linear scans
    static List<String> reportAddressesDefect(List<String> addresses, List<String> pending) {
        List<String> hosts = new ArrayList<>();
        for (String addr : addresses) {
            String host = splitHost(addr);
            // hosts grows with each new host and is scanned for every address, so with no
            // duplicates the work grows with the square of the address count; pending is scanned
            // in full for each host not in it.
            if (!pending.contains(host) && !hosts.contains(host)) {
                hosts.add(host);
            }
        }
        return hosts;
    }

    // Fix: convert pending to a set, dedup with a seen set
    static List<String> reportAddressesFixed(List<String> addresses, List<String> pending) {
        // pendingSet is checked first, so a pending host never reaches seen; seen.add returns
        // false on a repeat, dropping later duplicates while hosts keeps insertion order.
        Set<String> pendingSet = new HashSet<>(pending);
        Set<String> seen = new HashSet<>();
        List<String> hosts = new ArrayList<>();
        for (String addr : addresses) {
            String host = splitHost(addr);
            if (!pendingSet.contains(host) && seen.add(host)) {
                hosts.add(host);
            }
        }
        return hosts;
    }

    // Simple host:port split helper
    static String splitHost(String addr) {
        // Cuts at the last colon so only the final port is removed; i > 0 leaves the address
        // unchanged when there is no colon or the colon is the first character. Example:
        // gw-a.istio-system.svc.cluster.local:443 becomes gw-a.istio-system.svc.cluster.local.
        int i = addr.lastIndexOf(':');
        return i > 0 ? addr.substring(0, i) : addr;
    }

    static long benchmarkDefect(int n) {
        List<String> addrs = new ArrayList<>();
        List<String> pending = new ArrayList<>();
        // Every address yields a distinct host, so hosts reaches n entries; with n = 500 one
        // list-variant call makes about 124,750 comparisons. The list is built before start, so
        // only the 200 calls are timed.
        for (int i = 0; i < n; i++) addrs.add("gw-svc-" + i + ".istio-system.svc.cluster.local:80");
        // pending is empty — forces scanning against all prior accumulated entries
        long start = System.nanoTime();
        for (int i = 0; i < 200; i++) reportAddressesDefect(addrs, pending);
        return System.nanoTime() - start;
    }

    static long benchmarkFixed(int n) {
        List<String> addrs = new ArrayList<>();
        List<String> pending = new ArrayList<>();
        for (int i = 0; i < n; i++) addrs.add("gw-svc-" + i + ".istio-system.svc.cluster.local:80");
        long start = System.nanoTime();
        for (int i = 0; i < 200; i++) reportAddressesFixed(addrs, pending);
        return System.nanoTime() - start;
    }

    public static void main(String[] args) {
        // --- 1. Correctness: defect and fixed produce same result ---
        List<String> addrs = Arrays.asList(
            "gw-a.istio-system.svc.cluster.local:80",
            "gw-b.istio-system.svc.cluster.local:80",
            "gw-a.istio-system.svc.cluster.local:443",  // duplicate host → should be deduplicated
            "gw-c.istio-system.svc.cluster.local:80"
        );
        List<String> pending = Arrays.asList("gw-c.istio-system.svc.cluster.local");

        // Expected outcome: the :443 address repeats gw-a and is dropped, gw-c is in pending and
        // excluded, leaving [gw-a, gw-b] in input order.
        List<String> defectResult = reportAddressesDefect(addrs, pending);
        List<String> fixedResult  = reportAddressesFixed(addrs,  pending);

        System.out.println("Defect result: " + defectResult);
        System.out.println("Fixed  result: " + fixedResult);
        if (!defectResult.equals(fixedResult)) throw new AssertionError("FAIL: results differ: " + defectResult + " vs " + fixedResult);
        System.out.println("Correctness: PASS");

        // --- 2. Correctness: gw-a and gw-b kept, gw-c excluded, no dups ---
        if (!defectResult.contains("gw-a.istio-system.svc.cluster.local")) throw new AssertionError("FAIL: missing gw-a");
        if (!defectResult.contains("gw-b.istio-system.svc.cluster.local")) throw new AssertionError("FAIL: missing gw-b");
        if (defectResult.contains("gw-c.istio-system.svc.cluster.local")) throw new AssertionError("FAIL: gw-c should be excluded (pending)");
        if (defectResult.size() != 2) throw new AssertionError("FAIL: expected 2 unique non-pending hosts, got " + defectResult.size());
        System.out.println("Exclusion of pending and dedup: PASS");

        // --- 3. Performance regression: defect must be measurably slower ---
        int n = 500;
        // Warm up both paths to let JIT compile and GC settle
        benchmarkDefect(n);
        benchmarkFixed(n);

        long defectTime = benchmarkDefect(n);
        long fixedTime  = benchmarkFixed(n);

        // Raising fixedTime to at least 1 ms keeps the divisor away from zero; a very fast set run
        // therefore yields a smaller ratio than the raw times would.
        if (fixedTime < 1_000_000) fixedTime = 1_000_000;  // floor to avoid div by ~0
        double ratio = (double) defectTime / fixedTime;
        System.out.printf("Benchmark n=%d x200: defect=%dms fixed=%dms ratio=%.1fx%n",
            n, defectTime / 1_000_000, fixedTime / 1_000_000, ratio);
        if (!(ratio > 1.5)) throw new AssertionError("FAIL: expected defect to be measurably slower (got " + ratio + "x)");
        System.out.println("Performance regression: PASS (ratio=" + String.format("%.1f", ratio) + "x)");

        System.out.println("ALL PASS");
    }
}
