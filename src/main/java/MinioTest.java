/*
 * Times three pairs of routines that differ only in whether membership is tested on a List or a
 * HashSet. Each pair is first checked to give the same answer on identical input. The first two
 * pairs count how many of 1,000 bucket names appear in a collection holding the first 500. The
 * third decides whether two equal-sized name lists hold the same members. Each test runs both
 * variants 500 times back to back, prints seconds and the ratio, and asserts the list form is more
 * than three times slower.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MinioTest {
    // Compile: javac MinioTest.java && java -ea MinioTest

    // =========================================================
    // minio-0001: heal tracker, List.contains vs HashSet lookup
    //
    // Defect: membership check on a List, O(N) per lookup.
    // Fix: HashSet, O(1) per lookup.
    // =========================================================

    static int healLoop_list(List<String> buckets, List<String> healed) {
        // Each List.contains walks from the head with equals, so a hit on bucket-i costs i+1
        // comparisons and each miss costs all 500. That is about 125,250 plus 250,000 comparisons
        // per call at the test size.
        int found = 0;
        for (int i = 0; i < buckets.size(); i++) {
            if (healed.contains(buckets.get(i))) {
                found++;
            }
        }
        return found;
    }

    /**
     * The loop body matches healLoop_list and only the collection type differs, so timing gaps
     * come from the lookup alone: about 1,000 hash probes per call.
     */
    static int healLoop_map(List<String> buckets, Set<String> healed) {
        int found = 0;
        for (int i = 0; i < buckets.size(); i++) {
            if (healed.contains(buckets.get(i))) {
                found++;
            }
        }
        return found;
    }

    static void testMinio0001() throws Exception {
        final int N = 1000;
        List<String> allBuckets = new ArrayList<>();
        List<String> healedBuckets = new ArrayList<>();
        for (int i = 0; i < N; i++) {
            allBuckets.add("bucket-" + i);
            // Only the first N/2 names are added, so both loops should count 500: half hits, half
            // misses.
            if (i < N / 2) {
                healedBuckets.add("bucket-" + i);
            }
        }
        // Built once outside the timed loops, so set construction is not counted in mapNs.
        Set<String> healedMap = new HashSet<>(healedBuckets);

        int rListResult = healLoop_list(allBuckets, healedBuckets);
        int rMapResult = healLoop_map(allBuckets, healedMap);
        // Both forms must agree, 500 against 500 here, before the timings mean anything.
        if (rListResult != rMapResult)
            throw new AssertionError("minio-0001 correctness: " + rListResult + " vs " + rMapResult);

        final int REPS = 500;
        // Return values are ignored inside the timed loops; only elapsed time is measured.
        long t0 = System.nanoTime();
        for (int r = 0; r < REPS; r++) {
            healLoop_list(allBuckets, healedBuckets);
        }
        long listNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int r = 0; r < REPS; r++) {
            healLoop_map(allBuckets, healedMap);
        }
        long mapNs = System.nanoTime() - t1;

        // Total nanoseconds of 500 list calls over 500 set calls; the printout divides by 1e9 to
        // show seconds.
        double ratio = (double) listNs / mapNs;
        System.out.printf("minio-0001 heal-tracker: list=%.3fs map=%.3fs ratio=%.1f\u00d7%n",
            listNs / 1e9, mapNs / 1e9, ratio);
        if (!(ratio > 3.0))
            throw new AssertionError("minio-0001: expected >3\u00d7 speedup, got " + ratio);
    }

    // =========================================================
    // minio-0002: decommissioned buckets, List vs HashSet
    //
    // Defect: decommissioned buckets kept in a List, O(N) contains.
    // Fix: HashSet, O(1) lookup, O(N) total.
    // =========================================================

    static int decomLoop_list(List<String> objects, List<String> decom) {
        // A name at index i of decom costs i+1 equals calls, and an absent name costs
        // decom.size().
        int found = 0;
        for (int i = 0; i < objects.size(); i++) {
            if (decom.contains(objects.get(i))) {
                found++;
            }
        }
        return found;
    }

    static int decomLoop_map(List<String> objects, Set<String> decom) {
        int found = 0;
        for (int i = 0; i < objects.size(); i++) {
            if (decom.contains(objects.get(i))) {
                found++;
            }
        }
        return found;
    }

    static void testMinio0002() throws Exception {
        final int N = 1000;
        List<String> allBuckets = new ArrayList<>();
        List<String> decomBuckets = new ArrayList<>();
        for (int i = 0; i < N; i++) {
            allBuckets.add("bucket-" + i);
            if (i < N / 2) {
                decomBuckets.add("bucket-" + i);
            }
        }
        // As in the first test, the set is built before timing starts and holds the same 500 names
        // as decomBuckets.
        Set<String> decomMap = new HashSet<>(decomBuckets);

        int rListResult = decomLoop_list(allBuckets, decomBuckets);
        int rMapResult = decomLoop_map(allBuckets, decomMap);
        if (rListResult != rMapResult)
            throw new AssertionError("minio-0002 correctness: " + rListResult + " vs " + rMapResult);

        final int REPS = 500;
        long t0 = System.nanoTime();
        for (int r = 0; r < REPS; r++) {
            decomLoop_list(allBuckets, decomBuckets);
        }
        long listNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int r = 0; r < REPS; r++) {
            decomLoop_map(allBuckets, decomMap);
        }
        long mapNs = System.nanoTime() - t1;

        double ratio = (double) listNs / mapNs;
        System.out.printf("minio-0002 decom-tracker: list=%.3fs map=%.3fs ratio=%.1f\u00d7%n",
            listNs / 1e9, mapNs / 1e9, ratio);
        if (!(ratio > 3.0))
            throw new AssertionError("minio-0002: expected >3\u00d7 speedup, got " + ratio);
    }

    // =========================================================
    // minio-0003: isGroupDescEqual, list scan vs set lookup
    //
    // Defect: O(N^2), List.contains for every member
    // Fix: O(N) set-based comparison
    // =========================================================

    static boolean isGroupDescEqual_list(List<String> e, List<String> s) {
        // A size mismatch returns false without scanning. Equal sizes do not decide the answer:
        // every element of e must still be found in s.
        if (e.size() != s.size()) {
            return false;
        }
        for (String u : e) {
            // s.contains scans linearly. With 1,000 shuffled entries each lookup averages about
            // 500 comparisons, about 500,000 per call.
            if (!s.contains(u)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGroupDescEqual_map(List<String> e, List<String> s) {
        if (e.size() != s.size()) {
            return false;
        }
        // Rebuilt from s on every call, so 1,000 inserts plus 1,000 probes fall inside each timed
        // repetition.
        Set<String> m = new HashSet<>(s);
        for (String u : e) {
            if (!m.contains(u)) {
                return false;
            }
        }
        return true;
    }

    static void testMinio0003() throws Exception {
        final int N = 1000;
        List<String> exp = new ArrayList<>();
        List<String> act = new ArrayList<>();
        for (int i = 0; i < N; i++) {
            exp.add("user-" + i);
            act.add("user-" + i);
        }
        // Shuffling puts matching names at random positions, so equality must not depend on order.
        // Both variants still return true, which the second check requires.
        Collections.shuffle(act);

        boolean rResult = isGroupDescEqual_list(exp, act);
        boolean mResult = isGroupDescEqual_map(exp, act);
        if (rResult != mResult)
            throw new AssertionError("minio-0003 correctness: " + rResult + " vs " + mResult);
        if (!rResult) throw new AssertionError("minio-0003: should be equal");

        final int REPS = 500;
        long t0 = System.nanoTime();
        for (int r = 0; r < REPS; r++) {
            isGroupDescEqual_list(exp, act);
        }
        long listNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int r = 0; r < REPS; r++) {
            isGroupDescEqual_map(exp, act);
        }
        long mapNs = System.nanoTime() - t1;

        double ratio = (double) listNs / mapNs;
        System.out.printf("minio-0003 site-repl-eq: list=%.3fs map=%.3fs ratio=%.1f\u00d7%n",
            listNs / 1e9, mapNs / 1e9, ratio);
        if (!(ratio > 3.0))
            throw new AssertionError("minio-0003: expected >3\u00d7 speedup, got " + ratio);
    }

    // =========================================================
    // Main
    // =========================================================

    public static void main(String[] args) throws Exception {
        // A failing check stops the remaining tests, so the final line prints only if all three
        // pass.
        testMinio0001();
        testMinio0002();
        testMinio0003();
        System.out.println("ALL PASS (3/3)");
    }
}
