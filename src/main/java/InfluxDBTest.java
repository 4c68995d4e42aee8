/*
 * Compares list-scanning and HashSet-based versions of two routines that append values from one
 * list to a copy of another while skipping values already present. mergeFiles combines file-name
 * lists and addColumns combines index lists. Each pair runs once on small inputs for a correctness
 * check and once on larger inputs timed with bench. main counts passes and failures across the
 * four checks and exits with status 1 if any fail.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tests for influxdb-0001 / influxdb-0002: Defective O(N²) List algorithms vs
 * fixed set-based O(N).
 */
public class InfluxDBTest {

    // ── mergeFiles ─────────────────────────────────────────────────────────────
    // Defective: total.contains() inside loop → O(N²)
    // Fixed:     HashSet seen; ArrayList total inserted → O(N)

    static List<String> mergeFiles_defective(List<String> existing, List<String> newFiles) {
        // total is not updated during the loop, so only names in existing are filtered; a new name
        // repeated in newFiles and absent from existing is appended each time it appears.
        List<String> total = new ArrayList<>(existing);
        List<String> elementsToAdd = new ArrayList<>();
        for (String s : newFiles) {
            if (!total.contains(s)) {   // O(N) linear scan
                elementsToAdd.add(s);
            }
        }
        total.addAll(elementsToAdd);
        return total;
    }

    static List<String> mergeFiles_fixed(List<String> existing, List<String> newFiles) {
        // seen records each name as it is accepted, so repeats within newFiles are added once; the
        // output is existing followed by new names in first-seen order.
        Set<String> seen = new HashSet<>(existing);
        List<String> total = new ArrayList<>(existing);
        for (String s : newFiles) {
            if (seen.add(s)) {          // O(1) set add; returns false if already present
                total.add(s);
            }
        }
        return total;
    }

    // ── addColumns ─────────────────────────────────────────────────────────────
    // Defective: selectedIndices.contains() inside loop → O(N²)
    // Fixed:     HashSet selectedSet for O(1) membership test

    static List<Integer> addColumns_defective(List<Integer> keyIndices,
                                               List<Integer> fieldIndices) {
        // selectedIndices grows inside the loop, so later fields are checked against values added
        // earlier and repeats are dropped; Integer contains compares by value through equals.
        List<Integer> selectedIndices = new ArrayList<>(keyIndices);
        for (int fi : fieldIndices) {
            if (!selectedIndices.contains(fi)) {  // O(N) linear scan
                selectedIndices.add(fi);
            }
        }
        return selectedIndices;
    }

    static List<Integer> addColumns_fixed(List<Integer> keyIndices,
                                           List<Integer> fieldIndices) {
        List<Integer> selectedIndices = new ArrayList<>(keyIndices);
        // selectedSet must hold exactly what selectedIndices holds; the loop below updates both
        // together.
        Set<Integer> selectedSet = new HashSet<>(selectedIndices);
        for (int fi : fieldIndices) {
            if (selectedSet.add(fi)) {   // O(1) set add; false if already present
                selectedIndices.add(fi);
            }
        }
        return selectedIndices;
    }

    // ── Timing helper ─────────────────────────────────────────────────────────

    static long bench(Runnable op) {
        // Times one call with no warm-up; the callers' lambdas discard the returned list.
        long t = System.nanoTime();
        op.run();
        return System.nanoTime() - t;
    }

    // ── main ──────────────────────────────────────────────────────────────────

    public static void main(String[] args) {
        int allPass = 0, allFail = 0;

        // ── TestCase 1: mergeFiles correctness ────────────────────────────────
        List<String> existing = new ArrayList<>();
        for (int i = 0; i < 100; i++) existing.add("file-" + i + ".parquet");

        List<String> newFiles = new ArrayList<>();
        // existing holds file-0..99 and newFiles file-50..149, so 50 names overlap and the merge
        // has 150 entries.
        for (int i = 50; i < 150; i++) newFiles.add("file-" + i + ".parquet");

        List<String> defMerged = mergeFiles_defective(existing, newFiles);
        List<String> fixMerged = mergeFiles_fixed(existing, newFiles);

        // Sorting makes the comparison independent of order; the sort is by string, so file-100
        // comes before file-11.
        Collections.sort(defMerged);
        Collections.sort(fixMerged);

        if (defMerged.equals(fixMerged)) {
            System.out.println("PASS influxdb-0001 correctness (total=" + defMerged.size() + ")");
            allPass++;
        } else {
            System.out.println("FAIL influxdb-0001 correctness def=" + defMerged.size()
                    + " fix=" + fixMerged.size());
            allFail++;
        }

        // ── TestCase 1: mergeFiles performance ───────────────────────────────
        List<String> bigExisting = new ArrayList<>();
        for (int i = 0; i < 2000; i++) bigExisting.add("snap-" + i + ".parquet");
        List<String> bigNew = new ArrayList<>();
        // Names 1000..1999 are found partway through the 2000-entry scan, while 2000..2999 each
        // scan all 2000 entries before being added.
        for (int i = 1000; i < 3000; i++) bigNew.add("snap-" + i + ".parquet");

        long defT = bench(() -> mergeFiles_defective(bigExisting, bigNew));
        long fixT = bench(() -> mergeFiles_fixed(bigExisting, bigNew));
        // Math.max keeps the divisor at least 1 ns, so a zero fixT cannot make the ratio infinite.
        double ratio1 = (double) defT / Math.max(fixT, 1);
        System.out.printf("PASS influxdb-0001 perf  defective=%dms fixed=%dms ratio=%.1fx%n",
                defT / 1_000_000, fixT / 1_000_000, ratio1);
        // A case counts as a pass only when the list-scanning run took at least twice as long.
        if (ratio1 >= 2.0) allPass++; else { System.out.println("FAIL influxdb-0001 perf ratio too low"); allFail++; }

        // ── TestCase 2: addColumns correctness ────────────────────────────────
        List<Integer> keyIndices = new ArrayList<>();
        for (int i = 0; i < 10; i++) keyIndices.add(i);
        List<Integer> fieldIndices = new ArrayList<>();
        // Keys 0..9 and fields 5..49 give 0..49 in order; unlike the mergeFiles check, this
        // comparison is order sensitive.
        for (int i = 5; i < 50; i++) fieldIndices.add(i);

        List<Integer> defSelected = addColumns_defective(keyIndices, fieldIndices);
        List<Integer> fixSelected = addColumns_fixed(keyIndices, fieldIndices);

        if (defSelected.equals(fixSelected)) {
            System.out.println("PASS influxdb-0002 correctness (keySize=" + defSelected.size() + ")");
            allPass++;
        } else {
            System.out.println("FAIL influxdb-0002 correctness def=" + defSelected + " fix=" + fixSelected);
            allFail++;
        }

        // ── TestCase 2: addColumns performance ───────────────────────────────
        List<Integer> bigKeys = new ArrayList<>();
        for (int i = 0; i < 100; i++) bigKeys.add(i);
        List<Integer> bigFields = new ArrayList<>();
        // The first 100 fields match keys and are found; the other 4900 each scan the whole list,
        // which grows from 100 to 4999 entries.
        for (int i = 0; i < 5000; i++) bigFields.add(i);  // 5000 fields, 100 overlap with keys

        long defT2 = bench(() -> addColumns_defective(bigKeys, bigFields));
        long fixT2 = bench(() -> addColumns_fixed(bigKeys, bigFields));
        double ratio2 = (double) defT2 / Math.max(fixT2, 1);
        System.out.printf("PASS influxdb-0002 perf  defective=%dms fixed=%dms ratio=%.1fx%n",
                defT2 / 1_000_000, fixT2 / 1_000_000, ratio2);
        if (ratio2 >= 2.0) allPass++; else { System.out.println("FAIL influxdb-0002 perf ratio too low"); allFail++; }

        System.out.println();
        System.out.println("Results: " + allPass + " PASS, " + allFail + " FAIL");
        // When every check passes, main returns normally and the exit status is 0.
        if (allFail > 0) System.exit(1);
    }
}
