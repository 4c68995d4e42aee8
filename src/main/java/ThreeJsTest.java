/*
 * Counts comparison steps for two ways of keeping an insertion-ordered list of unique nodes:
 * scanning the list itself before each insert, or checking a HashSet kept beside it. The same
 * pairing is applied to finding the nodes absent from a cached list. Each build or filter method
 * returns only its step count; testThree0001 compares counts on 500 distinct objects, then checks
 * that the two addNode variants keep the same members, and throws an Exception on any failed
 * expectation.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThreeJsTest {

    // --- three-0001: nodesMap as ArrayList ---
    static void addNode_array(List<Object> nodesMap, Object node) {
        // List.contains goes through equals, which for plain Object is identity, matching the ==
        // test used in buildShader_array.
        if (!nodesMap.contains(node)) { // O(N) scan
            nodesMap.add(node);
        }
    }

    /**
     * Node i scans all i entries already kept, then one more step for the add, so N distinct nodes
     * cost N(N-1)/2 + N steps: 125250 for N=500.
     */
    static long buildShader_array(List<Object> nodes) {
        List<Object> nodesData = new ArrayList<>();
        long ops = 0;
        for (Object node : nodes) {
            boolean found = false;
            for (Object d : nodesData) { // O(N) scan per node
                ops++;
                if (d == node) { found = true; break; }
            }
            if (!found) {
                nodesData.add(node);
                ops++;
            }
        }
        return ops;
    }

    // --- three-0001: nodesMap as HashSet + List ---
    static void addNode_set(List<Object> nodesMap, Set<Object> nodesSet, Object node) {
        // nodesMap and nodesSet must stay in step, since only the set is consulted to decide
        // whether the list gets the node.
        if (!nodesSet.contains(node)) { // O(1) contains
            nodesMap.add(node);
            nodesSet.add(node);         // O(1) add
        }
    }

    /**
     * One step per input node whatever it holds, so 500 steps for N=500, giving a ratio of 250.5
     * against buildShader_array.
     */
    static long buildShader_set(List<Object> nodes) {
        List<Object> nodesData = new ArrayList<>();
        Set<Object> nodesSet = new HashSet<>();
        long ops = 0;
        for (Object node : nodes) {
            ops++;
            if (!nodesSet.contains(node)) { // O(1) ops on set
                nodesData.add(node);
                nodesSet.add(node);
            }
        }
        return ops;
    }

    // --- three-0001: nodes filter — indexOf O(N²) vs Set O(N) ---
    static long filterDelta_indexOf(List<Object> nodes, List<Object> cached) {
        // With cached holding the first 250 of 500 nodes, node i<250 is found after i+1 steps
        // (31375 in total) and each later node scans all 250 (62500), giving 93875 steps against
        // 500 for filterDelta_set.
        long ops = 0;
        List<Object> deltaNodes = new ArrayList<>();
        for (Object node : nodes) {
            boolean found = false;
            for (Object cachedNode : cached) { // O(N) per lookup = O(N²) total
                ops++;
                if (cachedNode == node) { found = true; break; }
            }
            if (!found) deltaNodes.add(node);
        }
        return ops;
    }

    static long filterDelta_set(List<Object> nodes, List<Object> cached) {
        long ops = 0;
        // Copying cached into the set costs one pass, which is not counted in ops.
        Set<Object> cachedSet = new HashSet<>(cached);
        List<Object> deltaNodes = new ArrayList<>();
        for (Object node : nodes) {
            ops++;
            if (!cachedSet.contains(node)) { deltaNodes.add(node); }
        }
        return ops;
    }

    static void testThree0001() throws Exception {
        int N = 500;
        List<Object> nodes = new ArrayList<>();
        for (int i = 0; i < N; i++) nodes.add(new Object());

        // Test 1: addNode → buildShader
        long opsArr = buildShader_array(nodes);
        long opsSet = buildShader_set(nodes);
        double ratio1 = (double) opsArr / opsSet;
        System.out.printf("three-0001 addNode  N=%d  array_ops=%d  set_ops=%d  ratio=%.1fx%n",
            N, opsArr, opsSet, ratio1);
        if (ratio1 < 2.0) {
            throw new Exception("FAIL: addNode ratio expected >= 2x, got " + ratio1);
        }

        // Test 2: filter delta (nodes vs cachedNodes)
        List<Object> cached = new ArrayList<>(nodes.subList(0, N / 2));
        long fOps = filterDelta_indexOf(nodes, cached);
        long fSet  = filterDelta_set(nodes, cached);
        double ratio2 = (double) fOps / fSet;
        System.out.printf("three-0001 filter   N=%d  indexOf_ops=%d  set_ops=%d  ratio=%.1fx%n",
            N, fOps, fSet, ratio2);
        if (ratio2 < 2.0) {
            throw new Exception("FAIL: filter ratio expected >= 2x, got " + ratio2);
        }

        // Test 3: correctness — both produce same set
        List<Object> arrResult = new ArrayList<>();
        List<Object> setResult = new ArrayList<>();
        Set<Object> sv = new HashSet<>();
        for (Object n : nodes) {
            addNode_array(arrResult, n);
            addNode_set(setResult, sv, n);
        }
        // Compared as sets, so only membership is checked and the order of the two lists is
        // ignored.
        if (!new HashSet<>(arrResult).equals(new HashSet<>(setResult))) {
            throw new Exception("FAIL: visited sets differ between array and set implementations");
        }

        System.out.println("three-0001 PASS");
    }

    public static void main(String[] args) throws Exception {
        testThree0001();
        System.out.println("All three.js tests PASS");
    }
}
