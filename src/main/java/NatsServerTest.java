/*
 * Computes the difference between an old and a new list of route strings two ways: by nested scans
 * and by HashSet lookups. Routes missing from the new list go to removed, and routes missing from
 * the old list go to added. Both variants append to caller-supplied lists in the order the routes
 * appear in their source list. Correctness tests compare the two on small, empty and identical
 * inputs. A benchmark times 200 calls of each on 300-route lists and asserts at least a twofold
 * speedup.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tests for nats-server-0001:
 * route list diff - O(R^2) list scan vs O(R) HashSet lookup.
 *
 * Defect: diffRoutes_quadratic() performs a nested loop where each element of the
 * outer list is compared against every element of the inner list.
 * With two lists of length R this is O(R^2).
 *
 * Fix: diffRoutes_linear() builds a HashSet from each list first, then does O(1)
 * contains() lookups - O(R) total.
 */
public class NatsServerTest {

    // ---------------------------------------------------------------------------
    //  Defective algorithm
    // ---------------------------------------------------------------------------

    static void diffRoutes_quadratic(List<String> oldRoutes,
                                     List<String> newRoutes,
                                     List<String> added,
                                     List<String> removed) {
        // O(R^2): nested equality scan
        outer: for (String o : oldRoutes) {
            // The labeled continue moves to the next old route on the first match, so only routes
            // that exhaust the inner loop reach removed.add. A route at position i of newRoutes
            // costs i+1 equals calls, and a missing one costs the whole list.
            for (String n : newRoutes) {
                if (o.equals(n)) {
                    continue outer;
                }
            }
            removed.add(o);
        }
        // Mirror pass for additions. An empty oldRoutes makes every new route fall through to
        // added.add.
        outer: for (String n : newRoutes) {
            for (String o : oldRoutes) {
                if (n.equals(o)) {
                    continue outer;
                }
            }
            added.add(n);
        }
    }

    // ---------------------------------------------------------------------------
    //  Fixed algorithm
    // ---------------------------------------------------------------------------

    static void diffRoutes_linear(List<String> oldRoutes,
                                  List<String> newRoutes,
                                  List<String> added,
                                  List<String> removed) {
        // O(R): build HashSets first, then O(1) lookups
        Set<String> newSet = new HashSet<>(newRoutes);
        // Both sets are built on every call, so their construction counts in the benchmark.
        // Duplicates collapse in the sets, but the loops walk the original lists, so a duplicated
        // missing route is reported once per occurrence.
        Set<String> oldSet = new HashSet<>(oldRoutes);
        for (String o : oldRoutes) {
            if (!newSet.contains(o)) {
                removed.add(o);
            }
        }
        for (String n : newRoutes) {
            if (!oldSet.contains(n)) {
                added.add(n);
            }
        }
    }

    // ---------------------------------------------------------------------------
    //  Helpers
    // ---------------------------------------------------------------------------

    static List<String> makeRoutes(int start, int count) {
        List<String> routes = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Names embed start+i, so makeRoutes(0, 3) and makeRoutes(1, 3) share nodes 1 and 2
            // and differ at nodes 0 and 3.
            routes.add("nats://node-" + (start + i) + ".cluster.local:6222");
        }
        return routes;
    }

    // ---------------------------------------------------------------------------
    //  Correctness tests
    // ---------------------------------------------------------------------------

    static void testCorrectnessSmall() {
        List<String> old = Arrays.asList("nats://a:6222", "nats://b:6222", "nats://c:6222");
        List<String> nw  = Arrays.asList("nats://b:6222", "nats://c:6222", "nats://d:6222");

        List<String> addedQ = new ArrayList<>();
        List<String> remQ   = new ArrayList<>();
        List<String> addedL = new ArrayList<>();
        List<String> remL   = new ArrayList<>();

        // Route a is only in old, so it is removed; d is only in new, so it is added; b and c
        // appear in both and produce nothing.
        diffRoutes_quadratic(old, nw, addedQ, remQ);
        diffRoutes_linear(old, nw, addedL, remL);

        // Sorting makes the comparison independent of the order each variant appends in.
        Collections.sort(addedQ); Collections.sort(addedL);
        Collections.sort(remQ);   Collections.sort(remL);

        if (!addedQ.equals(addedL)) throw new AssertionError("add mismatch: " + addedQ + " vs " + addedL);
        if (!remQ.equals(remL)) throw new AssertionError("remove mismatch: " + remQ + " vs " + remL);
        if (!addedL.equals(Arrays.asList("nats://d:6222"))) throw new AssertionError("expected d to be added");
        if (!remL.equals(Arrays.asList("nats://a:6222"))) throw new AssertionError("expected a to be removed");
        System.out.println("PASS testCorrectnessSmall");
    }

    static void testEmptyOld() {
        // With no old routes, every new route should be reported as added and nothing removed. The
        // check tests only that both variants agree.
        List<String> old = Collections.emptyList();
        List<String> nw  = Arrays.asList("nats://x:6222", "nats://y:6222");

        List<String> addedQ = new ArrayList<>(), remQ = new ArrayList<>();
        List<String> addedL = new ArrayList<>(), remL = new ArrayList<>();

        diffRoutes_quadratic(old, nw, addedQ, remQ);
        diffRoutes_linear(old, nw, addedL, remL);

        if (!(addedQ.equals(addedL) && remQ.equals(remL))) throw new AssertionError("empty-old mismatch");
        System.out.println("PASS testEmptyOld");
    }

    static void testEmptyNew() {
        List<String> old = Arrays.asList("nats://x:6222", "nats://y:6222");
        // Reverse case: every old route should land in removed and nothing in added.
        List<String> nw  = Collections.emptyList();

        List<String> addedQ = new ArrayList<>(), remQ = new ArrayList<>();
        List<String> addedL = new ArrayList<>(), remL = new ArrayList<>();

        diffRoutes_quadratic(old, nw, addedQ, remQ);
        diffRoutes_linear(old, nw, addedL, remL);

        if (!(addedQ.equals(addedL) && remQ.equals(remL))) throw new AssertionError("empty-new mismatch");
        System.out.println("PASS testEmptyNew");
    }

    static void testIdenticalLists() {
        List<String> routes = Arrays.asList("nats://a:6222", "nats://b:6222");
        // A separate list holding the same strings, so matching depends on equals rather than
        // reference identity.
        List<String> copy   = new ArrayList<>(routes);

        List<String> addedQ = new ArrayList<>(), remQ = new ArrayList<>();
        List<String> addedL = new ArrayList<>(), remL = new ArrayList<>();

        diffRoutes_quadratic(routes, copy, addedQ, remQ);
        diffRoutes_linear(routes, copy, addedL, remL);

        if (!(addedQ.isEmpty() && remQ.isEmpty())) throw new AssertionError("identical: unexpected diff (quadratic)");
        if (!(addedL.isEmpty() && remL.isEmpty())) throw new AssertionError("identical: unexpected diff (linear)");
        System.out.println("PASS testIdenticalLists");
    }

    // ---------------------------------------------------------------------------
    //  Performance benchmark
    // ---------------------------------------------------------------------------

    static void testBenchmarkRatio() {
        int N = 300;   // route count per list
        // With N=300 the old list holds nodes 0 to 299 and the new list nodes 1 to 300, so node 0
        // is removed and node 300 added.
        List<String> old = makeRoutes(0, N);
        List<String> nw  = makeRoutes(1, N);  // shifted by one: one added, one removed

        final int ITERS = 200;

        long t0 = System.nanoTime();
        for (int i = 0; i < ITERS; i++) {
            // Fresh output lists each iteration stop results piling up between calls. Here the
            // nested scans make about 90,000 equals calls per call, roughly 45,000 per direction,
            // against about 1,200 hash operations for the linear version.
            diffRoutes_quadratic(old, nw, new ArrayList<>(), new ArrayList<>());
        }
        long quadNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < ITERS; i++) {
            diffRoutes_linear(old, nw, new ArrayList<>(), new ArrayList<>());
        }
        long linNs = System.nanoTime() - t1;

        // Ratio of total nanoseconds over 200 calls each; the printout divides by 1e6 to show
        // milliseconds.
        double ratio = (double) quadNs / linNs;
        System.out.printf(
            "BENCH R=%d iters=%d  quadratic=%.1fms  linear=%.1fms  ratio=%.1fx%n",
            N, ITERS, quadNs / 1e6, linNs / 1e6, ratio);

        if (!(ratio >= 2.0)) throw new AssertionError("Expected >=2x speedup at R=" + N + ", got " + ratio);
        System.out.println("PASS testBenchmarkRatio");
    }

    // ---------------------------------------------------------------------------
    //  Main
    // ---------------------------------------------------------------------------

    public static void main(String[] args) {
        // The correctness tests run first, so a disagreement stops the run before any timing.
        testCorrectnessSmall();
        testEmptyOld();
        testEmptyNew();
        testIdenticalLists();
        testBenchmarkRatio();
        System.out.println("ALL PASS");
    }
}
