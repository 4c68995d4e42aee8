/*
 * Times two versions of a peer-node count: both walk every task-to-node entry and gather the
 * distinct nodes of tasks that are wanted but absent from the local task ids. One version probes a
 * list and the other a hash set. The test builds 1,000 tasks over 50 nodes with 20 local ids and
 * runs each version 5,000 times after one warm-up call. It throws an AssertionError unless the
 * list version takes at least 1.5 times as long.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StormTest {

    static int simulateRefreshConnections_defect(
            List<Integer> taskIds,
            Set<Integer> interestedTasks,
            Map<Integer, String> taskToNode) {
        Set<String> currentNodes = new HashSet<>();
        for (Map.Entry<Integer, String> entry : taskToNode.entrySet()) {
            Integer task = entry.getKey();
            // On the ArrayList the test passes, contains scans element by element, so each entry
            // costs up to taskIds.size() comparisons, 20 here.
            if (interestedTasks.contains(task) && !taskIds.contains(task)) {
                currentNodes.add(entry.getValue());
            }
        }
        // The result counts distinct node strings, not tasks. With the test data, tasks 20 to 999
        // qualify and cover every residue mod 50, so both versions return 50.
        return currentNodes.size();
    }

    static int simulateRefreshConnections_fixed(
            Set<Integer> taskIdSet,
            Set<Integer> interestedTasks,
            Map<Integer, String> taskToNode) {
        Set<String> currentNodes = new HashSet<>();
        for (Map.Entry<Integer, String> entry : taskToNode.entrySet()) {
            Integer task = entry.getKey();
            if (interestedTasks.contains(task) && !taskIdSet.contains(task)) {
                currentNodes.add(entry.getValue());
            }
        }
        return currentNodes.size();
    }

    static void testStorm0001() throws Exception {
        int n = 1000;
        int l = 20;

        List<Integer> taskIds = new ArrayList<>();
        Set<Integer> taskIdSet = new HashSet<>();
        for (int i = 0; i < l; i++) {
            taskIds.add(i);
            taskIdSet.add(i);
        }

        Set<Integer> interestedTasks = new HashSet<>();
        for (int i = 0; i < n; i++) interestedTasks.add(i);
        Map<Integer, String> taskToNode = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) taskToNode.put(i, "node" + (i % 50) + ":6700");

        // warmup
        simulateRefreshConnections_defect(taskIds, interestedTasks, taskToNode);
        simulateRefreshConnections_fixed(taskIdSet, interestedTasks, taskToNode);

        int RUNS = 5000;
        long start = System.nanoTime();
        for (int i = 0; i < RUNS; i++) {
            simulateRefreshConnections_defect(taskIds, interestedTasks, taskToNode);
        }
        long defectTime = System.nanoTime() - start;

        start = System.nanoTime();
        for (int i = 0; i < RUNS; i++) {
            simulateRefreshConnections_fixed(taskIdSet, interestedTasks, taskToNode);
        }
        long fixedTime = System.nanoTime() - start;

        // Math.max keeps the ratio finite if the measured time for the set version rounds to zero.
        double ratio = (double) defectTime / Math.max(fixedTime, 1);
        System.out.printf("storm-0001 [T_out=%d L=%d RUNS=%d]: defect=%.1fms fixed=%.1fms ratio=%.1fx%n",
            n, l, RUNS, defectTime / 1e6, fixedTime / 1e6, ratio);

        if (ratio < 1.5) throw new AssertionError("Expected defect to be slower; ratio=" + ratio);

        System.out.println("storm-0001 PASS");
    }

    public static void main(String[] args) throws Exception {
        testStorm0001();
        System.out.println("ALL PASS");
    }
}
