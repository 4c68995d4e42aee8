/*
 * Compares linear-scan and set-based lookup patterns by counting abstract operations rather than
 * timing them. The counts are deterministic; in the first test the shuffle changes the order of
 * lookups but not the total. Two patterns tally one operation per element a scan visits, against
 * the set's build size plus one per lookup. The third also builds both intersections of two string
 * arrays and requires them to be equal before counting. Each test prints its counts and ratio and
 * throws AssertionError below a fixed minimum.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * gRPC Java CWE-407 benchmarks.
 * Each test counts operations of the defective and fixed variants and asserts
 * a minimum ratio; the intersection test also verifies that both variants
 * return the same result.
 */
public class GrpcJavaTest {

    // =========================================================================
    // Pattern 1: PriorityLoadBalancer error handling
    // For every new resolved priority, the old priorities are scanned
    // linearly: O(P×C).
    // =========================================================================

    static long priorityLbHandleErrorDefect(List<String> priorities, List<String> newResolvedPriorities) {
        // Counts each element compared up to the match: a name at index k costs k+1, and a name
        // absent from priorities costs P.
        long ops = 0;
        for (String newPri : newResolvedPriorities) {
            // inner linear scan over the priority list
            for (String p : priorities) {
                ops++;
                if (p.equals(newPri)) break;
            }
        }
        return ops;
    }

    static long priorityLbHandleErrorFixed(List<String> priorities, List<String> newResolvedPriorities) {
        long ops = 0;
        // precompute set once
        Set<String> prioritySet = new HashSet<>(priorities);
        // The count charges P for building the set plus one step per resolved name, whatever its
        // position in priorities.
        ops += priorities.size(); // build cost
        for (String newPri : newResolvedPriorities) {
            // O(1) lookup
            ops++;
        }
        return ops;
    }

    static void testGrpcJava0001() {
        int P = 200;
        int C = 200;
        List<String> priorities = new ArrayList<>();
        for (int i = 0; i < P; i++) priorities.add("priority-" + i);

        // newResolved is a shuffled copy of priorities, so every name is found; the scan count is
        // 1+2+...+200 = 20,100 in any order, against 200 + 200 = 400, a ratio of about 50.
        List<String> newResolved = new ArrayList<>(priorities);
        Collections.shuffle(newResolved);

        long defectOps = priorityLbHandleErrorDefect(priorities, newResolved);
        long fixedOps = priorityLbHandleErrorFixed(priorities, newResolved);

        double ratio = (double) defectOps / fixedOps;
        System.out.printf(
            "grpc-java-0001: P=%d C=%d defect_ops=%d fixed_ops=%d ratio=%.1fx%n",
            P, C, defectOps, fixedOps, ratio);

        if (ratio < 10.0) {
            throw new AssertionError("grpc-java-0001: expected ratio >= 10x, got " + ratio);
        }
        System.out.println("grpc-java-0001: PASS");
    }

    // =========================================================================
    // Pattern 2: xDS active authorities
    // Each visit scans the authorities list linearly in the defective version.
    // =========================================================================

    static long xdsActiveAuthoritiesDefect(int samples, int totalVisits, List<String> authorities) {
        long ops = 0;
        for (int s = 0; s < samples; s++) {
            for (int v = 0; v < totalVisits; v++) {
                // Visit v seeks auth-(v % A), which sits at index v % A, so the scan costs (v %
                // A)+1 steps.
                String authority = "auth-" + (v % authorities.size());
                // simulate scanning the authority list linearly
                for (String a : authorities) {
                    ops++;
                    if (a.equals(authority)) break;
                }
            }
        }
        return ops;
    }

    static long xdsActiveAuthoritiesFixed(int samples, int totalVisits, List<String> authorities) {
        long ops = 0;
        Set<String> authSet = new HashSet<>(authorities);
        // Build cost A once, then one per visit: 90 + 5×1000 = 5,090 for the test's sizes.
        ops += authorities.size(); // build cost
        for (int s = 0; s < samples; s++) {
            for (int v = 0; v < totalVisits; v++) {
                String authority = "auth-" + (v % authorities.size());
                ops++; // O(1) lookup in prebuilt set
            }
        }
        return ops;
    }

    static void testGrpcJava0002() {
        int A = 90; // authority count
        int S = 5;  // samples
        int V = 1000; // total_visits
        List<String> authorities = new ArrayList<>();
        for (int i = 0; i < A; i++) authorities.add("auth-" + i);

        // Each sample is 11 full cycles of 1..90 (11×4,095 = 45,045) plus 1..10 for the last ten
        // visits (55), totalling 45,100; five samples give 225,500 against 5,090, about 44x.
        long defectOps = xdsActiveAuthoritiesDefect(S, V, authorities);
        long fixedOps = xdsActiveAuthoritiesFixed(S, V, authorities);

        double ratio = (double) defectOps / fixedOps;
        System.out.printf(
            "grpc-java-0002: A=%d T=%d S=%d defect_ops=%d fixed_ops=%d ratio=%.1fx%n",
            A, V, S, defectOps, fixedOps, ratio);

        if (ratio < 10.0) {
            throw new AssertionError("grpc-java-0002: expected ratio >= 10x, got " + ratio);
        }
        System.out.println("grpc-java-0002: PASS");
    }

    // =========================================================================
    // Pattern 3: cipher suite list intersection
    // Nested loop over configured and enabled cipher suites:
    // O(C×E) per handshake. Fixed: O(C+E) via LinkedHashSet.
    // =========================================================================

    static <T> List<T> intersectDefect(T[] configureList, T[] enabledCipherSuites) {
        // Output follows configureList order; the break keeps a duplicated enabled entry from
        // being added twice, while a configured entry listed twice is added twice, as in
        // intersectFixed.
        List<T> intersection = new ArrayList<>();
        for (T cs : configureList) {
            for (T cf : enabledCipherSuites) {
                if (cs.equals(cf)) {
                    intersection.add(cf);
                    break;
                }
            }
        }
        return intersection;
    }

    /**
     * Mirrors intersectDefect's loops without building a list: a match at index k costs k+1, a
     * miss costs E.
     */
    static <T> long countIntersectDefectOps(T[] configureList, T[] enabledCipherSuites) {
        long ops = 0;
        for (T cs : configureList) {
            for (T cf : enabledCipherSuites) {
                ops++;
                if (cs.equals(cf)) break;
            }
        }
        return ops;
    }

    static <T> List<T> intersectFixed(T[] configureList, T[] enabledCipherSuites) {
        List<T> intersection = new ArrayList<>();
        // Iteration follows configureList, so the set serves only for constant-time contains
        // checks.
        Set<T> enabledSet = new LinkedHashSet<>(Arrays.asList(enabledCipherSuites));
        for (T cipher : configureList) {
            if (enabledSet.contains(cipher)) {
                intersection.add(cipher);
            }
        }
        return intersection;
    }

    static <T> long countIntersectFixedOps(T[] configureList, T[] enabledCipherSuites) {
        // A formula, not a measured count: E to build the set plus one lookup per configured
        // entry.
        return (long) enabledCipherSuites.length + configureList.length;
    }

    static void testGrpcJava0003() {
        int C = 25; // configureList size
        int E = 50; // enabledCipherSuites size
        int N = 10000; // invocations
        String[] configureList = new String[C];
        String[] enabledCipherSuites = new String[E];
        for (int i = 0; i < C; i++) configureList[i] = "TLS_CIPHER_" + i;
        // Enabled suites are the even numbers 0..98, so the 13 even configured suites (0..24)
        // intersect and the 12 odd ones miss.
        for (int i = 0; i < E; i++) enabledCipherSuites[i] = "TLS_CIPHER_" + (i * 2);

        // Verify correctness
        List<?> defectResult = intersectDefect(configureList, enabledCipherSuites);
        List<?> fixedResult = intersectFixed(configureList, enabledCipherSuites);
        if (!defectResult.equals(fixedResult)) {
            throw new AssertionError("grpc-java-0003: results differ: " + defectResult + " vs " + fixedResult);
        }

        // Per call, evens at index 0..12 cost 1..13, summing to 91, and 12 misses cost 50 each,
        // 600, giving 691; times 10,000 that is 6,910,000 against 75×10,000 = 750,000, about 9.2x.
        long defectOps = countIntersectDefectOps(configureList, enabledCipherSuites) * N;
        long fixedOps = countIntersectFixedOps(configureList, enabledCipherSuites) * N;

        double ratio = (double) defectOps / fixedOps;
        System.out.printf(
            "grpc-java-0003: configured=%d enabled=%d handshakes=%d defect_ops=%d fixed_ops=%d ratio=%.1fx%n",
            C, E, N, defectOps, fixedOps, ratio);

        if (ratio < 5.0) {
            throw new AssertionError("grpc-java-0003: expected ratio >= 5x, got " + ratio);
        }
        System.out.println("grpc-java-0003: PASS");
    }

    /**
     * Each test throws on failure, so ALL PASS prints only when all three meet their minimum.
     */
    public static void main(String[] args) {
        testGrpcJava0001();
        testGrpcJava0002();
        testGrpcJava0003();
        System.out.println("ALL PASS");
    }
}
