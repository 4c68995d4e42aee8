/*
 * Times pairs of membership-scan routines that differ only in lookup structure: each defect*
 * method calls List.contains inside a loop, and each fixed* method first copies the searched list
 * into a HashSet. Each test builds string lists, runs both routines five times untimed, then times
 * n repeated calls of each with System.nanoTime and divides the two totals. A test prints per-call
 * milliseconds and throws RuntimeException when the ratio is below its threshold, so main stops at
 * the first failing test. The tests share no state.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PulsarTest {

    /**
     * Counts one step per preallocated broker whatever the lookup outcome, so the result always
     * equals brokerPrealloc.size(). The work lies in liveBrokers.contains, which walks the list
     * linearly, giving up to B times L comparisons.
     */
    static long defectReapDeadBrokers(List<String> brokerPrealloc, List<String> liveBrokers) {
        long steps = 0;
        List<String> deadBrokers = new ArrayList<>();
        for (String broker : brokerPrealloc) {
            steps++;
            if (!liveBrokers.contains(broker)) {
                deadBrokers.add(broker);
            }
        }
        return steps;
    }

    /**
     * Building the HashSet costs one pass over liveBrokers. Each lookup then hashes the name
     * instead of scanning, so the result matches defectReapDeadBrokers for the same input while
     * the work drops to roughly B plus L.
     */
    static long fixedReapDeadBrokers(List<String> brokerPrealloc, List<String> liveBrokers) {
        Set<String> liveSet = new HashSet<>(liveBrokers);
        long steps = 0;
        List<String> deadBrokers = new ArrayList<>();
        for (String broker : brokerPrealloc) {
            steps++;
            if (!liveSet.contains(broker)) {
                deadBrokers.add(broker);
            }
        }
        return steps;
    }

    static void testPulsar0001() {
        int b = 500;
        List<String> brokerPrealloc = new ArrayList<>();
        List<String> liveBrokers = new ArrayList<>();
        for (int i = 0; i < b; i++) brokerPrealloc.add("broker-" + i);
        // Half the brokers are live. With b = 500, broker-0 to broker-249 are found and broker-250
        // to broker-499 are not, so half the contains calls scan all 250 live entries before
        // missing.
        for (int i = 0; i < b / 2; i++) liveBrokers.add("broker-" + i);

        int n = 200;
        // Both routines run before timing starts, so first-run costs such as class loading fall
        // outside the measured loops.
        for (int w = 0; w < 5; w++) {
            defectReapDeadBrokers(brokerPrealloc, liveBrokers);
            fixedReapDeadBrokers(brokerPrealloc, liveBrokers);
        }

        long t0 = System.nanoTime();
        for (int r = 0; r < n; r++) defectReapDeadBrokers(brokerPrealloc, liveBrokers);
        long tDefect = System.nanoTime() - t0;

        t0 = System.nanoTime();
        for (int r = 0; r < n; r++) fixedReapDeadBrokers(brokerPrealloc, liveBrokers);
        long tFixed = System.nanoTime() - t0;

        // Both totals cover the same n calls, so n cancels in the ratio. The printout divides each
        // total by 1e6 and by n to show milliseconds per call.
        double ratio = (double) tDefect / tFixed;
        System.out.printf("pulsar-0001 reapDeadBrokerPreallocations  B=%d  defect=%.1fms  fixed=%.1fms  ratio=%.1fx%n",
            b, tDefect / 1e6 / n, tFixed / 1e6 / n, ratio);
        if (ratio < 3.0) throw new RuntimeException("pulsar-0001 FAIL: expected ratio >= 3.0, got " + ratio);
        System.out.println("pulsar-0001 PASS");
    }

    /**
     * Counts replication clusters absent from clusters. In the test data every name is absent, so
     * each contains call scans all C entries and the count ends at R.
     */
    static long defectReplicationCursorScan(List<String> clusters, List<String> replicationClusters) {
        long steps = 0;
        for (String cluster : replicationClusters) {
            if (!clusters.contains(cluster)) {
                steps++;
            }
        }
        return steps;
    }

    static long fixedReplicationCursorScan(List<String> clusters, List<String> replicationClusters) {
        Set<String> clusterSet = new HashSet<>(clusters);
        long steps = 0;
        for (String cluster : replicationClusters) {
            if (!clusterSet.contains(cluster)) {
                steps++;
            }
        }
        return steps;
    }

    static void testPulsar0002() {
        int c = 500;
        int r = 500;
        List<String> clusters = new ArrayList<>();
        List<String> replClusters = new ArrayList<>();
        for (int i = 0; i < c; i++) clusters.add("cluster-" + i);
        // The orphan- prefix makes every replication name miss, forcing full scans: 500 × 500 =
        // 250,000 string comparisons per defect call against 500 hash lookups.
        for (int i = 0; i < r; i++) replClusters.add("orphan-cluster-" + i);

        int n = 500;
        for (int w = 0; w < 5; w++) {
            defectReplicationCursorScan(clusters, replClusters);
            fixedReplicationCursorScan(clusters, replClusters);
        }

        long t0 = System.nanoTime();
        for (int i = 0; i < n; i++) defectReplicationCursorScan(clusters, replClusters);
        long tDefect = System.nanoTime() - t0;

        t0 = System.nanoTime();
        for (int i = 0; i < n; i++) fixedReplicationCursorScan(clusters, replClusters);
        long tFixed = System.nanoTime() - t0;

        double ratio = (double) tDefect / tFixed;
        System.out.printf("pulsar-0002 replicationCluster list scan   C=%d R=%d  defect=%.2fms  fixed=%.2fms  ratio=%.1fx%n",
            c, r, tDefect / 1e6 / n, tFixed / 1e6 / n, ratio);
        if (ratio < 3.0) throw new RuntimeException("pulsar-0002 FAIL: expected ratio >= 3.0, got " + ratio);
        System.out.println("pulsar-0002 PASS");
    }

    /**
     * Counts the names in found that also appear in curDense. The ArrayList scan starts from index
     * 0 on every call.
     */
    static long defectTopicHashPositions(List<String> curDense, List<String> found) {
        long steps = 0;
        for (String k : found) {
            if (curDense.contains(k)) {
                steps++;
            }
        }
        return steps;
    }

    static long fixedTopicHashPositions(List<String> curDense, List<String> found) {
        Set<String> curDenseSet = new HashSet<>(curDense);
        long steps = 0;
        for (String k : found) {
            if (curDenseSet.contains(k)) {
                steps++;
            }
        }
        return steps;
    }

    static void testPulsar0003() {
        int b = 1000;
        int t = 500;
        List<String> curDense = new ArrayList<>();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < b; i++) curDense.add("persistent://tenant/ns/topic-" + i);
        // found holds the last t topics of curDense. With b = 1000 and t = 500 these are topic-500
        // to topic-999, so every lookup hits, and a linear scan passes at least 500 entries before
        // matching.
        for (int i = 0; i < t; i++) found.add("persistent://tenant/ns/topic-" + (b - t + i));

        int n = 200;
        for (int w = 0; w < 5; w++) {
            defectTopicHashPositions(curDense, found);
            fixedTopicHashPositions(curDense, found);
        }

        long t0 = System.nanoTime();
        for (int i = 0; i < n; i++) defectTopicHashPositions(curDense, found);
        long tDefect = System.nanoTime() - t0;

        t0 = System.nanoTime();
        for (int i = 0; i < n; i++) fixedTopicHashPositions(curDense, found);
        long tFixed = System.nanoTime() - t0;

        double ratio = (double) tDefect / tFixed;
        System.out.printf("pulsar-0003 topicHashPositions list scan   B=%d T=%d  defect=%.1fms  fixed=%.1fms  ratio=%.1fx%n",
            b, t, tDefect / 1e6 / n, tFixed / 1e6 / n, ratio);
        // This test's threshold is 5, against 3 in the two earlier tests.
        if (ratio < 5.0) throw new RuntimeException("pulsar-0003 FAIL: expected ratio >= 5.0, got " + ratio);
        System.out.println("pulsar-0003 PASS");
    }

    /**
     * An exception from any test ends the run before the final line prints.
     */
    public static void main(String[] args) {
        testPulsar0001();
        testPulsar0002();
        testPulsar0003();
        System.out.println("All Pulsar CWE-407 tests PASS");
    }
}
