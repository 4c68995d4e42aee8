/*
 * Times two pairs of equivalent routines, one doing membership checks by scanning a list and one
 * by hashing, and fails unless the scanning variant of each pair is at least twice as slow. The
 * first pair reports whether any URI string appears among the variable names. The second orders
 * nodes from dependency pairs so that, on acyclic input, each node comes before the node it
 * depends on. Each test builds input and calls a timing helper that runs one variant many rounds
 * and returns mean nanoseconds per round, then compares the two means. Failures are explicit
 * AssertionError throws, so they fire without the -ea flag.
 */
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Timing tests for two micronaut-core lookup patterns.
 *
 * micronaut-core-0001: set-lookup-replaces-list-scan (performance)
 *   Defective copies the variable list into a new ArrayList and uses List.contains()
 *   for each existence check. Patched uses a HashSet for O(1) lookup.
 *
 * micronaut-core-0002: linear-search-per-node-in-inner-loop (performance)
 *   Topological sort of a bean dependency chain.
 *   Defective scans the remaining list for each dependency check (O(N) per check).
 *   Patched uses a HashSet of remaining nodes for O(1) lookup.
 */
public class MicronautCoreTest {

    // --- micronaut-core-0001 ---

    static boolean uriVarLookupDefect(List<String> uris, List<String> variables) {
        // Copies variables into a fresh ArrayList for every uri and then scans it. A call
        // therefore costs about uris times variables comparisons plus as many element copies, up
        // to 10,000 of each at 100 by 100. Every hit is counted rather than stopping at the first,
        // so each call walks all uris.
        int matches = 0;
        for (String uri : uris) {
            boolean contains = new ArrayList<>(variables).contains(uri);
            if (contains) {
                matches++;
            }
        }
        return matches > 0;
    }

    static boolean uriVarLookupFixed(List<String> uris, List<String> variables) {
        // Built once per call, so set construction is inside each timed round: about 100 inserts
        // plus 100 hash probes at the test size.
        Set<String> varSet = new HashSet<>(variables);
        int matches = 0;
        for (String uri : uris) {
            if (varSet.contains(uri)) {
                matches++;
            }
        }
        return matches > 0;
    }

    static long timeUriVarLookup(boolean fixed, int nArgs, int nVars) {
        List<String> args = IntStream.range(0, nArgs).mapToObj(i -> "arg" + i).collect(Collectors.toList());
        List<String> vars = IntStream.range(0, nVars).mapToObj(i -> "var" + i).collect(Collectors.toList());
        // Make one arg match to ensure some hits
        if (!args.isEmpty() && !vars.isEmpty()) {
            // Turns var0 into arg0. Because the other names keep different prefixes, exactly one
            // uri matches. If either list is empty nothing is overwritten, the lookups return
            // false and the check below throws.
            vars.set(0, args.get(0));
        }
        // Only the last round's result is kept; repeating stretches the elapsed time so nanoTime
        // resolution matters less.
        int rounds = 2000;
        long t0 = System.nanoTime();
        boolean result = false;
        for (int i = 0; i < rounds; i++) {
            result = fixed
                ? uriVarLookupFixed(args, vars)
                : uriVarLookupDefect(args, vars);
        }
        long elapsed = System.nanoTime() - t0;
        if (!result) throw new AssertionError("should have matched");
        // Integer division truncates to whole nanoseconds per round.
        return elapsed / rounds;
    }

    static void testUriVarLookup() {
        int n = 100;
        long defectNs = timeUriVarLookup(false, n, n);
        long fixedNs  = timeUriVarLookup(true,  n, n);
        // Cast before dividing so the ratio keeps its fraction, e.g. 9,000 ns over 3,000 ns gives
        // 3.0.
        double ratio  = (double) defectNs / fixedNs;
        System.out.printf("micronaut-core-0001 [N=%d]: defect=%dns fixed=%dns ratio=%.1fx%n",
            n, defectNs, fixedNs, ratio);
        if (ratio < 2.0) {
            throw new AssertionError(
                "Expected ratio >= 2.0x, got " + ratio);
        }
        System.out.println("micronaut-core-0001 PASS");
    }

    // --- micronaut-core-0002 ---

    static List<Integer> topoSortDefect(List<Integer[]> deps) {
        List<Integer> remaining = new ArrayList<>();
        List<Integer> result = new ArrayList<>();
        for (Integer[] d : deps) {
            // A negative dependency means none, so the node is prepended to result at once; every
            // other node waits in remaining. Each head insert into an ArrayList shifts all
            // existing elements, costing the current result size.
            if (d[1] < 0) result.add(0, d[0]);
            else remaining.add(d[0]);
        }
        Map<Integer, Integer> depLookup = new HashMap<>();
        for (Integer[] d : deps) {
            // Only nodes with a real dependency get an entry, so a missing key below means no
            // dependency.
            if (d[1] >= 0) depLookup.put(d[0], d[1]);
        }
        while (!remaining.isEmpty()) {
            boolean removed = false;
            // One pass removes every node whose dependency has left remaining. Removal goes
            // through the iterator so the list can shrink mid-pass without a
            // ConcurrentModificationException.
            for (Iterator<Integer> it = remaining.iterator(); it.hasNext(); ) {
                int nodeId = it.next();
                int dep = depLookup.getOrDefault(nodeId, -1);
                if (dep < 0) {
                    it.remove();
                    result.add(0, nodeId);
                    removed = true;
                } else {
                    // Walks all of remaining looking for the dependency id. For the chain, node i
                    // sees remaining as i through N-1 and scans all of it without a hit, about N
                    // squared over 2 comparisons in total.
                    boolean depStillPresent = remaining.stream().anyMatch(n -> n == dep);
                    if (!depStillPresent) {
                        it.remove();
                        result.add(0, nodeId);
                        removed = true;
                    }
                }
            }
            // If a full pass removes nothing, every remaining node waits on another remaining one,
            // as in a cycle. The head is forced out so the while loop still ends; e.g. with 1
            // depending on 2 and 2 on 1, node 1 is taken.
            if (!removed && !remaining.isEmpty()) {
                result.add(0, remaining.remove(0));
            }
        }
        return result;
    }

    static List<Integer> topoSortFixed(List<Integer[]> deps) {
        List<Integer> remaining = new ArrayList<>();
        // ArrayDeque.addFirst runs in constant time instead of shifting elements; the deque is
        // copied into an ArrayList only on return.
        ArrayDeque<Integer> result = new ArrayDeque<>();
        for (Integer[] d : deps) {
            if (d[1] < 0) result.addFirst(d[0]);
            else remaining.add(d[0]);
        }
        Map<Integer, Integer> depLookup = new HashMap<>();
        for (Integer[] d : deps) {
            if (d[1] >= 0) depLookup.put(d[0], d[1]);
        }
        // remSet mirrors remaining and both removal branches below update it; otherwise a
        // dependency that has left remaining would still look pending.
        Set<Integer> remSet = new HashSet<>(remaining);
        while (!remaining.isEmpty()) {
            boolean removed = false;
            for (Iterator<Integer> it = remaining.iterator(); it.hasNext(); ) {
                int nodeId = it.next();
                Integer dep = depLookup.get(nodeId);
                // A null lookup means the node has no dependency entry, matching the -1 default in
                // topoSortDefect.
                boolean depMet = dep == null || !remSet.contains(dep);
                if (depMet) {
                    it.remove();
                    result.addFirst(nodeId);
                    remSet.remove(nodeId);
                    removed = true;
                }
            }
            if (!removed && !remaining.isEmpty()) {
                int nodeId = remaining.remove(0);
                result.addFirst(nodeId);
                remSet.remove(nodeId);
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * Node 0 has no dependency (-1) and each i depends on i-1; for n=4 that is
     * [0,-1],[1,0],[2,1],[3,2]. Since nodes follow their dependencies, both sorts empty remaining
     * in one pass and return [3,2,1,0].
     */
    static List<Integer[]> buildBeanChain(int n) {
        List<Integer[]> deps = new ArrayList<>();
        deps.add(new Integer[]{0, -1});
        for (int i = 1; i < n; i++) deps.add(new Integer[]{i, i - 1});
        return deps;
    }

    static long timeTopoSort(boolean fixed, int size) {
        List<Integer[]> deps = buildBeanChain(size);
        int rounds = 100;
        long t0 = System.nanoTime();
        List<Integer> result = null;
        for (int i = 0; i < rounds; i++) {
            // Each round gets a fresh shallow copy of the pair list; the arrays are shared but
            // neither sort writes to them.
            result = fixed
                ? topoSortFixed(new ArrayList<>(deps))
                : topoSortDefect(new ArrayList<>(deps));
        }
        long elapsed = System.nanoTime() - t0;
        // Only checks that something came back; the order is not verified.
        if (result == null || result.isEmpty()) throw new AssertionError("null result");
        return elapsed / rounds;
    }

    static void testTopoSort() {
        int n = 400;
        long defectNs = timeTopoSort(false, n);
        long fixedNs  = timeTopoSort(true,  n);
        double ratio  = (double) defectNs / fixedNs;
        System.out.printf("micronaut-core-0002 [N=%d]: defect=%dns fixed=%dns ratio=%.1fx%n",
            n, defectNs, fixedNs, ratio);
        if (ratio < 2.0) {
            throw new AssertionError(
                "Expected ratio >= 2.0x, got " + ratio);
        }
        System.out.println("micronaut-core-0002 PASS");
    }

    /**
     * The first failing test throws and stops the run, so ALL PASS prints only after both tests
     * pass.
     */
    public static void main(String[] args) {
        testUriVarLookup();
        testTopoSort();
        System.out.println("ALL PASS");
    }
}
