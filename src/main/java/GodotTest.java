/*
 * Benchmarks two lookup strategies, a scan against a structure built in advance: one over a
 * layered node list and one over particle collision lists. Each pair is timed, and the test throws
 * AssertionError when the results disagree or the speed ratio falls below a bound. For the
 * layering, buildLayers spreads node names round-robin over layer lists. buildOrderMap and
 * buildPredMap flatten those lists once into name-keyed maps, and the test checks that each scan
 * and its map lookup agree for one target node. For collisions, random particle ids are checked
 * for membership in a particle list, by List.contains or by a HashSet.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

/**
 * Standalone benchmarks + correctness tests for Godot CWE-407 patterns.
 *
 * The ORDER/PRED test checks that the linear scan returns the SAME result as
 * the precomputed maps and fails if results differ.
 */
public class GodotTest {

    // =========================================================================
    // Pattern: GraphEditArranger ORDER/PRED — O(N) scan
    // Both ORDER(n) and PRED(n) use the same shape: linear scan over the
    // layers to find a node's index or its predecessor.
    //
    // Fix: precompute HashMap<String,Integer> for order and
    // HashMap<String,String> for predecessor.
    // =========================================================================

    /** Defective: O(N) linear scan to find node order by name. */
    static int orderDefective(String name, Map<Integer, List<String>> layers) {
        // Layers are visited in the map's iteration order, which is ids 0..L-1 when built by
        // buildLayers; since buildLayers puts each name in exactly one layer, the first hit is the
        // only one.
        for (List<String> layer : layers.values()) {
            int idx = layer.indexOf(name);
            // The test is idx > 0, so a name at position 0 of its layer is passed over and, if
            // found nowhere else, yields Integer.MAX_VALUE; buildOrderMap starts at i = 1 to give
            // the same answer.
            if (idx > 0) return idx;
        }
        return Integer.MAX_VALUE;
    }

    /** Fixed: O(1) map lookup for node order. */
    static int orderFixed(String name, Map<String, Integer> orderMap) {
        // Absent names, including every layer's first entry, get Integer.MAX_VALUE, matching the
        // scan's not-found result.
        return orderMap.getOrDefault(name, Integer.MAX_VALUE);
    }

    /** Build order map (one-time cost in the fixed implementation). */
    static Map<String, Integer> buildOrderMap(Map<Integer, List<String>> layers) {
        Map<String, Integer> map = new HashMap<>();
        for (List<String> layer : layers.values()) {
            // Starting at 1 leaves each layer's first node out of the map; if a name sat in
            // several layers, the last layer's index would overwrite earlier ones, while the scan
            // returns the first layer's.
            for (int i = 1; i < layer.size(); i++) {
                map.put(layer.get(i), i);
            }
        }
        return map;
    }

    /** Defective: O(N) linear scan to find predecessor name. */
    static String predDefective(String name, Map<Integer, List<String>> layers) {
        for (List<String> layer : layers.values()) {
            int idx = layer.indexOf(name);
            // Same idx > 0 rule as orderDefective: a layer's first node gets null, as does an
            // unknown name.
            if (idx > 0) return layer.get(idx - 1);
        }
        return null;
    }

    /** Fixed: O(1) map lookup for predecessor name. */
    static String predFixed(String name, Map<String, String> predMap) {
        // HashMap.get returns null for absent keys, which lines up with predDefective's null
        // cases.
        return predMap.get(name);
    }

    /** Build predecessor map (one-time cost in the fixed implementation). */
    static Map<String, String> buildPredMap(Map<Integer, List<String>> layers) {
        Map<String, String> map = new HashMap<>();
        for (List<String> layer : layers.values()) {
            for (int i = 1; i < layer.size(); i++) {
                // Each node maps to the node just before it in the same layer; predecessors never
                // cross layers.
                map.put(layer.get(i), layer.get(i - 1));
            }
        }
        return map;
    }

    /**
     * node_i goes to layer i % layerCount at position i / layerCount; for n=10, layerCount=3,
     * layer 1 holds node_1, node_4, node_7. A layerCount of 0 makes the modulo throw
     * ArithmeticException.
     */
    static Map<Integer, List<String>> buildLayers(int n, int layerCount) {
        Map<Integer, List<String>> layers = new LinkedHashMap<>();
        for (int i = 0; i < layerCount; i++) {
            layers.put(i, new ArrayList<>());
        }
        for (int i = 0; i < n; i++) {
            int layerId = i % layerCount;
            layers.get(layerId).add("node_" + i);
        }
        return layers;
    }

    static void testGraphEditArrangerOrderPred() {
        System.out.println("=== godot-0011: GraphEditArranger ORDER/PRED macros ===");
        int[] configs = {10, 50, 100, 200, 500};

        for (int n : configs) {
            // About ten nodes per layer and never fewer than one layer: N=10 gives one layer,
            // N=500 gives 50.
            int layerCount = Math.max(1, n / 10);
            Map<Integer, List<String>> layers = buildLayers(n, layerCount);
            Map<String, Integer> orderMap = buildOrderMap(layers);
            Map<String, String> predMap = buildPredMap(layers);

            // For every configured N the target sits at index 5 or 6, never 0: N=100 gives node_51
            // in layer 1 at index 5, so ORDER is 5 and PRED is node_41; N=10 gives node_6 at index
            // 6 with predecessor node_5.
            String target = "node_" + (n / 2 + 1);
            // Each timed loop makes N calls with the same target; results are discarded and only
            // elapsed time is kept.
            int C = n; // call frequency

            // Time the defective implementation
            long t0 = System.nanoTime();
            for (int i = 0; i < C; i++) {
                orderDefective(target, layers);
            }
            long td = System.nanoTime() - t0;

            // Time the fixed implementation
            long t1 = System.nanoTime();
            for (int i = 0; i < C; i++) {
                orderFixed(target, orderMap);
            }
            long tf = System.nanoTime() - t1;

            // Values above 1 mean the map lookups ran faster; the printed microseconds come from
            // integer division of nanoseconds.
            double ratio = (double) td / tf;
            System.out.printf("  N=%4d  L=%3d  C=%4d  defective=%6d µs  fixed=%6d µs  ratio=%.1fx%n",
                n, layerCount, C, td / 1000, tf / 1000, ratio);

            // Correctness check: both return the same order
            int orderDefect2 = orderDefective(target, layers);
            int orderFix2 = orderFixed(target, orderMap);
            // The comparison runs outside the timed loops, so it does not affect the measured
            // times.
            if (orderDefect2 != orderFix2) {
                throw new AssertionError("ORDER mismatch at N=" + n + ": defective=" + orderDefect2 + " fixed=" + orderFix2);
            }

            // Correctness check: PRED same
            String predDefect = predDefective(target, layers);
            String predFix = predFixed(target, predMap);
            if (!Objects.equals(predDefect, predFix)) {
                throw new AssertionError("PRED mismatch at N=" + n + ": defective=" + predDefect + " fixed=" + predFix);
            }

            // For N >= 100, expect meaningful speedup
            if (n >= 100 && ratio < 2.0) {
                throw new AssertionError("Expected speedup >= 2x at N=" + n + ", got " + ratio);
            }
        }
        System.out.println("  PASS");
    }

    // =========================================================================
    // Pattern: SpringBoneSimulator3D collision membership
    // The defective version scans the whole particle list for every
    // collision entry.
    //
    // Fix: HashSet of particle ids for membership checks
    // =========================================================================

    /** Defective: scans the particle list for every collision entry. */
    static long collisionResolutionDefective(
        List<Long> particleIds, List<List<Long>> collisions) {
        // Counts one step per collision entry plus one for each entry found; List.contains walks
        // the list with equals, so a hit on id k stops after k+1 comparisons.
        long resolutionCount = 0;
        for (List<Long> collision : collisions) {
            for (Long particleIdx : collision) {
                resolutionCount++;
                // Linear membership scan over the particle list
                if (particleIds.contains(particleIdx)) {
                    resolutionCount++;
                }
            }
        }
        return resolutionCount;
    }

    /** Fixed: hoist membership check into O(P+C) via HashSet. */
    static long collisionResolutionFixed(
        List<Long> particleIds, List<List<Long>> collisions) {
        // Building the set costs O(P) once; each later contains is a hash lookup.
        Set<Long> particleSet = new HashSet<>(particleIds);
        long resolutionCount = 0;
        // For the same input this return exceeds the scan variant's by particleIds.size(); the
        // test ignores both return values.
        resolutionCount += particleIds.size(); // one-time set build cost
        for (List<Long> collision : collisions) {
            for (Long particleIdx : collision) {
                resolutionCount++;
                if (particleSet.contains(particleIdx)) {
                    resolutionCount++; // lookup
                }
            }
        }
        return resolutionCount;
    }

    static void testSpringBoneCollisionMembership() {
        System.out.println("=== godot-0012: SpringBoneSimulator3D collision membership ===");
        int[][] configs = {
            {20, 5, 10}, {50, 10, 20}, {100, 20, 40}, {200, 30, 60}, {500, 50, 100}
        };
        // Seed 42 makes the collision lists the same on every run.
        Random rng = new Random(42);

        for (int[] cfg : configs) {
            // Each row is {particle count, collision lists, entries per list}, printed as N, S and
            // C.
            int n = cfg[0], nCollisions = cfg[1], collisionSize = cfg[2];

            List<Long> particles = new ArrayList<>(n);
            for (int i = 0; i < n; i++) particles.add((long) i);

            List<List<Long>> collisions = new ArrayList<>(nCollisions);
            for (int c = 0; c < nCollisions; c++) {
                List<Long> col = new ArrayList<>(collisionSize);
                for (int s = 0; s < collisionSize; s++) {
                    // Ids are drawn from 0..n-1, so every membership check succeeds.
                    col.add((long) rng.nextInt(n));
                }
                collisions.add(col);
            }

            // Each variant runs once per config, with no warm-up pass before timing.
            long t0 = System.nanoTime();
            collisionResolutionDefective(particles, collisions);
            long td = System.nanoTime() - t0;

            long t1 = System.nanoTime();
            collisionResolutionFixed(particles, collisions);
            long tf = System.nanoTime() - t1;

            double ratio = (double) td / tf;
            System.out.printf("  N=%4d  S=%3d  C=%3d  defective=%6d µs  fixed=%6d µs  ratio=%.1fx%n",
                n, nCollisions, collisionSize, td / 1000, tf / 1000, ratio);

            // The bound here is 1.5x and applies only from N=100.
            if (n >= 100 && ratio < 1.5) {
                throw new AssertionError("Expected speedup >= 1.5x at N=" + n + ", got " + ratio);
            }
        }
        System.out.println("  PASS");
    }

    // =========================================================================
    // Main runner
    // =========================================================================
    public static void main(String[] args) {
        // A thrown AssertionError in the first test stops the run before the second, and ALL PASS
        // prints only if neither throws.
        testGraphEditArrangerOrderPred();
        testSpringBoneCollisionMembership();
        System.out.println("ALL PASS");
    }
}
