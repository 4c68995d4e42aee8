/*
 * Runs Tarjan's strongly connected component search twice on the same directed graph and counts
 * the membership steps in two static counters. One run tests stack membership by scanning the
 * stack; the other uses a HashSet kept beside it. Graphs of 500, 1,000 and 2,000 vertices form one
 * ring plus random extra edges. A size passes when both runs find the same number of components
 * and the scan needs at least five times the steps; otherwise the program exits with status 1.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class TerraformTest {
    /**
     * Each tarjan call resets its counter, so main must read it right after that call returns.
     */
    static long defectOps;
    static long fixedOps;

    static class Graph {
        int V;
        List<List<Integer>> adj;

        Graph(int v) {
            V = v;
            adj = new ArrayList<>(v);
            for (int i = 0; i < v; i++) adj.add(new ArrayList<>());
        }

        void addEdge(int u, int v) {
            adj.get(u).add(v);
        }
    }

    static List<List<Integer>> tarjanDefective(Graph g) {
        int[] disc = new int[g.V];
        int[] low = new int[g.V];
        List<Integer> stack = new ArrayList<>();
        List<List<Integer>> sccs = new ArrayList<>();
        // A disc value of 0 marks an unvisited vertex, so times start at 1. The counter sits in a
        // one-element array so every recursive call shares and advances it.
        int[] time = new int[]{1};
        defectOps = 0;

        for (int v = 0; v < g.V; v++) {
            if (disc[v] == 0) {
                strongConnectDefective(g, v, disc, low, stack, sccs, time);
            }
        }
        return sccs;
    }

    static void strongConnectDefective(Graph g, int v, int[] disc, int[] low,
                                       List<Integer> stack, List<List<Integer>> sccs, int[] time) {
        disc[v] = time[0];
        low[v] = time[0];
        time[0]++;
        stack.add(v);

        for (int w : g.adj.get(v)) {
            if (disc[w] == 0) {
                strongConnectDefective(g, w, disc, low, stack, sccs, time);
                // After returning from a tree child, v takes the lowest discovery time reachable
                // through that child.
                low[v] = Math.min(low[v], low[w]);
            } else if (inStackLinear(stack, w)) {
                low[v] = Math.min(low[v], disc[w]);
            }
        }

        // v is the root of a component when nothing below it reaches an earlier vertex, and
        // everything above v on the stack is popped into that component.
        if (low[v] == disc[v]) {
            List<Integer> scc = new ArrayList<>();
            int w;
            do {
                w = stack.remove(stack.size() - 1);
                scc.add(w);
            } while (w != v);
            sccs.add(scc);
        }
    }

    static boolean inStackLinear(List<Integer> stack, int v) {
        for (int x : stack) {
            // Every element compared is counted, so a hit at index k costs k + 1 steps.
            defectOps++;
            if (x == v) return true;
        }
        return false;
    }

    static List<List<Integer>> tarjanFixed(Graph g) {
        int[] disc = new int[g.V];
        int[] low = new int[g.V];
        Set<Integer> inStack = new HashSet<>();
        List<Integer> stack = new ArrayList<>();
        List<List<Integer>> sccs = new ArrayList<>();
        int[] time = new int[]{1};
        fixedOps = 0;

        for (int v = 0; v < g.V; v++) {
            if (disc[v] == 0) {
                strongConnectFixed(g, v, disc, low, stack, inStack, sccs, time);
            }
        }
        return sccs;
    }

    static void strongConnectFixed(Graph g, int v, int[] disc, int[] low,
                                    List<Integer> stack, Set<Integer> inStack,
                                    List<List<Integer>> sccs, int[] time) {
        disc[v] = time[0];
        low[v] = time[0];
        time[0]++;
        stack.add(v);
        inStack.add(v);

        for (int w : g.adj.get(v)) {
            if (disc[w] == 0) {
                strongConnectFixed(g, w, disc, low, stack, inStack, sccs, time);
                low[v] = Math.min(low[v], low[w]);
            } else {
                // One step per check, counted in the same case where the other version calls
                // inStackLinear.
                fixedOps++;
                if (inStack.contains(w)) {
                    low[v] = Math.min(low[v], disc[w]);
                }
            }
        }

        if (low[v] == disc[v]) {
            List<Integer> scc = new ArrayList<>();
            int w;
            do {
                w = stack.remove(stack.size() - 1);
                // inStack must drop each popped vertex, or later checks would treat finished
                // components as still open.
                inStack.remove(w);
                scc.add(w);
            } while (w != v);
            sccs.add(scc);
        }
    }

    static Graph buildLargeSCC(int n) {
        Graph g = new Graph(n);
        for (int i = 0; i < n - 1; i++) g.addEdge(i, i + 1);
        // The closing edge makes the ring 0 → 1 → … → n − 1 → 0. So every graph is a single
        // component, and each run returns one list holding all n vertices.
        g.addEdge(n - 1, 0);
        Random rng = new Random(42);
        for (int i = 0; i < n * 3; i++) {
            int u = rng.nextInt(n);
            int v = rng.nextInt(n);
            if (v != u) g.addEdge(u, v);
        }
        return g;
    }

    public static void main(String[] args) {
        int[] sizes = {500, 1000, 2000};
        System.out.println("terraform-0001: Tarjan SCC inStack linear scan");
        System.out.println("==============================================");
        System.out.printf("%-8s %14s %14s %10s %s%n",
                "V", "Defect(ops)", "Fixed(ops)", "Ratio", "Status");

        boolean allPass = true;
        for (int n : sizes) {
            Graph g = buildLargeSCC(n);

            List<List<Integer>> defectResult = tarjanDefective(g);
            long dOps = defectOps;

            List<List<Integer>> fixedResult = tarjanFixed(g);
            long fOps = fixedOps;

            boolean match = defectResult.size() == fixedResult.size();
            double ratio = (double) dOps / Math.max(fOps, 1);
            String status = (ratio >= 5.0 && match) ? "PASS" : "FAIL";
            if (!status.equals("PASS")) allPass = false;
            System.out.printf("%-8d %14d %14d %10.1fx %s%n", n, dOps, fOps, ratio, status);
        }

        System.out.println();
        System.out.println(allPass ? "ALL PASS" : "SOME FAIL");
        System.exit(allPass ? 0 : 1);
    }
}
