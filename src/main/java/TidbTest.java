/*
 * Removes named partitions from a partition list in two equivalent ways, a List.contains scan per
 * partition or one HashSet built up front, and checks that both keep the same remaining names and
 * that the set version runs faster.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TidbTest {

    // Defective approach:
    // for each partition in the table, scan the droppedPartitionNames list to check membership.
    // This is O(P × D) where P = partitions, D = dropped count.
    static List<String> updateDroppingPartitionDefective(List<String> partitions, List<String> droppedPartitionNames) {
        // Returns the partitions not named in droppedPartitionNames, in their original order; each
        // occurrence is judged on its own, so duplicate names in partitions are kept or removed
        // together.
        List<String> remaining = new ArrayList<>();
        List<String> dropping = new ArrayList<>();
        for (String partName : partitions) {
            if (droppedPartitionNames.contains(partName)) {
                dropping.add(partName);
            } else {
                remaining.add(partName);
            }
        }
        return remaining;
    }

    // Fixed: build a HashSet from droppedPartitionNames first, then scan partitions.
    // O(P + D) total — Set.contains is O(1).
    static List<String> updateDroppingPartitionFixed(List<String> partitions, List<String> droppedPartitionNames) {
        // Duplicates in droppedPartitionNames collapse in the set, which leaves the result
        // unchanged because only membership is tested.
        Set<String> droppedSet = new HashSet<>(droppedPartitionNames); // build once
        List<String> remaining = new ArrayList<>();
        List<String> dropping = new ArrayList<>();
        for (String partName : partitions) {
            if (droppedSet.contains(partName)) {
                dropping.add(partName);
            } else {
                remaining.add(partName);
            }
        }
        return remaining;
    }

    // Correctness: both produce identical results.
    static void testCorrectness() {
        List<String> all = Arrays.asList("p0", "p1", "p2", "p3", "p4");
        List<String> dropped = Arrays.asList("p1", "p3");

        // Dropping p1 and p3 from p0..p4 must leave p0, p2, p4 in that order for both versions.
        List<String> r1 = updateDroppingPartitionDefective(all, dropped);
        List<String> r2 = updateDroppingPartitionFixed(all, dropped);

        if (!r1.equals(Arrays.asList("p0", "p2", "p4"))) throw new AssertionError("Defective correctness failed: " + r1);
        if (!r2.equals(Arrays.asList("p0", "p2", "p4"))) throw new AssertionError("Fixed correctness failed: " + r2);
        if (!r1.equals(r2)) throw new AssertionError("Results differ");
        System.out.println("PASS correctness");
    }

    // Performance: 8192 partitions, 500 dropped — ratio must exceed 5x.
    static void testPerformance() {
        final int PARTITIONS = 8192;
        final int DROPS = 500;

        List<String> partitions = new ArrayList<>(PARTITIONS);
        for (int i = 0; i < PARTITIONS; i++) {
            partitions.add("partition_" + i);
        }
        List<String> dropped = new ArrayList<>(DROPS);
        // drop every (PARTITIONS/DROPS)th partition (non-contiguous)
        for (int i = 0; i < DROPS; i++) {
            // PARTITIONS / DROPS is integer division, 8192/500 = 16, so the dropped names run
            // partition_0, partition_16 up to partition_7984, all present, leaving 7692
            // partitions.
            dropped.add("partition_" + (i * (PARTITIONS / DROPS)));
        }

        // Warmup
        for (int i = 0; i < 3; i++) {
            // These untimed runs let the JIT compile both methods before the timed loops start.
            updateDroppingPartitionDefective(partitions, dropped);
            updateDroppingPartitionFixed(partitions, dropped);
        }

        int iters = 200;

        // Each method runs 200 times in its own timed block, and the ratio divides the List-scan
        // time by the HashSet time, so values above 1 favour the set.
        long t0 = System.nanoTime();
        for (int i = 0; i < iters; i++) {
            updateDroppingPartitionDefective(partitions, dropped);
        }
        long defectiveNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < iters; i++) {
            updateDroppingPartitionFixed(partitions, dropped);
        }
        long fixedNs = System.nanoTime() - t1;

        double ratio = (double) defectiveNs / fixedNs;
        System.out.printf("tidb-0001 updateDroppingPartitionInfo P=%d D=%d%n", PARTITIONS, DROPS);
        System.out.printf("  defective: %,d ns%n", defectiveNs);
        System.out.printf("  fixed:     %,d ns%n", fixedNs);
        System.out.printf("  ratio:     %.1fx%n", ratio);
        if (!(ratio > 5.0)) throw new AssertionError("Expected significant speedup, got only " + ratio + "x");
        System.out.println("PASS performance (ratio=" + String.format("%.1f", ratio) + "x)");
    }

    public static void main(String[] args) {
        testCorrectness();
        testPerformance();
        System.out.println("ALL TESTS PASSED");
    }
}
