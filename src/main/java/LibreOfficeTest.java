/*
 * Five pairs of static methods run the same membership or first-occurrence logic twice: once by
 * scanning a List and once through a HashSet or HashMap. Each comparison is counted in the shared
 * static ops field. Every variant resets ops to 0 on entry, so a test has to read ops right after
 * one call and before making the next. Each test builds fixed-size input, in two cases checks that
 * both variants agree, prints the counts and their ratio, and asserts a minimum ratio. main runs
 * the tests one after another.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * LibreOffice reproduction tests for quadratic-complexity defects.
 *
 * Each test:
 * 1. Runs the defective (O(N^2)) algorithm, counting comparisons
 * 2. Runs the fixed (optimized) algorithm, counting comparisons
 * 3. Asserts the ratio exceeds a threshold
 * 4. Prints the ratio
 */
public class LibreOfficeTest {

    /**
     * This one shared counter serves every method, so the value a test reads belongs only to the
     * call made just before it.
     */
    static int ops = 0;

    // ============================================================
    // 1. wrtww8gr Write(): linear-search dedup
    // ============================================================

    static Map<Integer, Long> graphicWriteDefective(List<Integer> graphicIds) {
        // Gives each distinct id an offset that advances by 100, and gives a repeat the offset of
        // its first occurrence, found by scanning all earlier indices. For example, ids [7, 3, 7]
        // map to 0, 100, 0. N distinct ids cost 0+1+…+(N-1) steps, which is 124750 for N=500.
        ops = 0;
        Map<Integer, Long> results = new HashMap<>();
        long nWritten = 0;
        for (int i = 0; i < graphicIds.size(); i++) {
            int foundIdx = -1;
            for (int j = 0; j < i; j++) {
                ops++;
                if (graphicIds.get(j).equals(graphicIds.get(i))) {
                    foundIdx = j;
                    break;
                }
            }
            if (foundIdx >= 0) {
                // The first earlier match already has an entry because indices are filled in
                // order.
                results.put(i, results.get(foundIdx));
            } else {
                results.put(i, nWritten);
                nWritten += 100;
            }
        }
        return results;
    }

    static Map<Integer, Long> graphicWriteFixed(List<Integer> graphicIds) {
        ops = 0;
        Map<Integer, Long> results = new HashMap<>();
        // byKey records the index where each id first appears, so a repeat copies that index's
        // offset just as the scan would. This costs one step per element.
        Map<Integer, Integer> byKey = new HashMap<>();
        long nWritten = 0;
        for (int i = 0; i < graphicIds.size(); i++) {
            ops++;
            Integer foundIdx = byKey.get(graphicIds.get(i));
            if (foundIdx != null) {
                results.put(i, results.get(foundIdx));
            } else {
                // Only first occurrences go into the map, which keeps it pointing at the earliest
                // index, the same one the scanning variant finds.
                byKey.put(graphicIds.get(i), i);
                results.put(i, nWritten);
                nWritten += 100;
            }
        }
        return results;
    }

    static void testGraphicWriteDedup() {
        int N = 500;
        List<Integer> graphicIds = new ArrayList<>();
        for (int i = 0; i < N; i++) {
            graphicIds.add(i);
        }

        graphicWriteDefective(graphicIds);
        int opsDef = ops;

        graphicWriteFixed(graphicIds);
        int opsFix = ops;

        double ratio = (double) opsDef / opsFix;
        System.out.printf("libreoffice-0001 wrtww8gr Write()  N=%d  defect=%d  fixed=%d  ratio=%.1fx%n",
                N, opsDef, opsFix, ratio);
        // Here the ratio is 124750 / 500 = 249.5.
        if (!(opsDef > opsFix * 10)) throw new AssertionError("Expected >10x ratio, got " + ratio);
        if (!(ratio > 20.0)) throw new AssertionError("Expected >20x ratio for O(N^2) vs O(N)");
    }

    // ============================================================
    // 2. GroupFilter::match(): linear-find loop
    // ============================================================

    static int pivotFilterDefective(int[][] rows, Set<Integer> vColData) {
        // Counts the rows whose first column is in vColData by scanning a list copy of the set, so
        // a row that misses costs the full set size.
        ops = 0;
        List<Integer> colList = new ArrayList<>(vColData);
        int count = 0;
        for (int[] row : rows) {
            int col0 = row[0];
            boolean found = false;
            for (int cv : colList) {
                ops++;
                if (cv == col0) {
                    found = true;
                    break;
                }
            }
            if (found) count++;
        }
        return count;
    }

    static int pivotFilterFixed(int[][] rows, Set<Integer> vColData) {
        ops = 0;
        Set<Integer> colSet = new HashSet<>(vColData);
        int count = 0;
        for (int[] row : rows) {
            ops++;
            if (colSet.contains(row[0])) {
                count++;
            }
        }
        return count;
    }

    static void testPivotFilter() {
        int R = 5000;
        int I = 100;
        int[][] rows = new int[R][1];
        Set<Integer> vColData = new LinkedHashSet<>();
        for (int i = 0; i < I; i++) vColData.add(i);
        for (int i = 0; i < R; i++) {
            rows[i][0] = I + i;
        }

        int r1 = pivotFilterDefective(rows, vColData);
        int opsDef = ops;

        int r2 = pivotFilterFixed(rows, vColData);
        int opsFix = ops;

        if (r1 != r2) throw new AssertionError("Results must match");

        double ratio = (double) opsDef / opsFix;
        System.out.printf("libreoffice-0002 GroupFilter::match  R=%d I=%d  defect=%d  fixed=%d  ratio=%.1fx%n",
                R, I, opsDef, opsFix, ratio);
        if (!(ratio > 10.0)) throw new AssertionError("Expected >10x ratio, got " + ratio);
    }

    // ============================================================
    // 3. SfxSlotPool groups: contains loop
    // ============================================================

    static List<Integer> slotPoolGroupsDefective(int[] slotGroups) {
        // Zero ids are skipped before any counting, so they cost no steps. Other ids are appended
        // the first time they are seen, which keeps first-seen order.
        ops = 0;
        List<Integer> aGroups = new ArrayList<>();
        for (int groupId : slotGroups) {
            if (groupId == 0) continue;
            boolean found = false;
            for (int g : aGroups) {
                ops++;
                if (g == groupId) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                aGroups.add(groupId);
            }
        }
        return aGroups;
    }

    static List<Integer> slotPoolGroupsFixed(int[] slotGroups) {
        ops = 0;
        List<Integer> aGroups = new ArrayList<>();
        Set<Integer> aGroupsSet = new HashSet<>();
        for (int groupId : slotGroups) {
            if (groupId == 0) continue;
            ops++;
            // Set.add returns false for a repeat, so one call both tests and records membership,
            // and the list keeps the same order as the scanning variant.
            if (aGroupsSet.add(groupId)) {
                aGroups.add(groupId);
            }
        }
        return aGroups;
    }

    static void testSlotPoolGroups() {
        int F = 500;
        int G = 50;
        int[] slotGroups = new int[F];
        for (int i = 0; i < F; i++) {
            // Ids cycle through 1..50 and never produce 0. The first 50 cost 0+…+49 = 1225 steps,
            // and each later id v is found at index v-1 after v steps, 9 × 1275 = 11475. The total
            // of 12700 against 500 gives a ratio of 25.4.
            slotGroups[i] = (i % G) + 1;
        }

        List<Integer> g1 = slotPoolGroupsDefective(slotGroups);
        int opsDef = ops;

        List<Integer> g2 = slotPoolGroupsFixed(slotGroups);
        int opsFix = ops;

        // Only the sizes are compared, and both lists hold the ids in first-seen order.
        if (g1.size() != g2.size()) throw new AssertionError("Same number of groups");

        double ratio = (double) opsDef / opsFix;
        System.out.printf("libreoffice-0003 SfxSlotPool groups  F=%d G=%d  defect=%d  fixed=%d  ratio=%.1fx%n",
                F, G, opsDef, opsFix, ratio);
        if (!(ratio > 5.0)) throw new AssertionError("Expected >5x ratio, got " + ratio);
    }

    // ============================================================
    // 4. InsertLine: contains loop
    // ============================================================

    static List<Integer> insertLineDefective(int[] aLinePositions) {
        // Keeps the first occurrence of each line position in input order by scanning the kept
        // list for every input.
        ops = 0;
        List<Integer> aProcLines = new ArrayList<>();
        for (int nLine : aLinePositions) {
            boolean skip = false;
            for (int p : aProcLines) {
                ops++;
                if (p == nLine) {
                    skip = true;
                    break;
                }
            }
            if (!skip) {
                aProcLines.add(nLine);
            }
        }
        return aProcLines;
    }

    static List<Integer> insertLineFixed(int[] aLinePositions) {
        ops = 0;
        List<Integer> aProcLines = new ArrayList<>();
        Set<Integer> aProcLinesSet = new HashSet<>();
        for (int nLine : aLinePositions) {
            ops++;
            if (aProcLinesSet.add(nLine)) {
                aProcLines.add(nLine);
            }
        }
        return aProcLines;
    }

    static void testInsertLine() {
        int L = 500;
        int[] aLinePositions = new int[L];
        for (int i = 0; i < L; i++) {
            aLinePositions[i] = i;
        }

        // Run defective but only count ops (discard result)
        ops = 0;
        List<Integer> aProcLines = new ArrayList<>();
        for (int nLine : aLinePositions) {
            boolean skip = false;
            for (int p : aProcLines) {
                ops++;
                if (p == nLine) {
                    skip = true;
                    break;
                }
            }
            if (!skip) {
                aProcLines.add(nLine);
            }
        }
        int opsDef = ops;

        insertLineFixed(aLinePositions);
        int opsFix = ops;

        double ratio = (double) opsDef / opsFix;
        System.out.printf("libreoffice-0004 InsertLine  L=%d  defect=%d  fixed=%d  ratio=%.1fx%n",
                L, opsDef, opsFix, ratio);
        if (!(ratio > 20.0)) throw new AssertionError("Expected >20x ratio, got " + ratio);
    }

    // ============================================================
    // 5. OutlineView: contains loop
    // ============================================================

    static int[] outlineViewDefective(int[] aOutdParas, List<Integer> aVisParas) {
        // Marks each paragraph 1 if it appears in aVisParas and 0 otherwise. vp is an Integer
        // compared with an int, so Java unboxes it and compares numeric values.
        ops = 0;
        int[] results = new int[aOutdParas.length];
        for (int i = 0; i < aOutdParas.length; i++) {
            boolean visible = false;
            for (Integer vp : aVisParas) {
                ops++;
                if (vp == aOutdParas[i]) {
                    visible = true;
                    break;
                }
            }
            results[i] = visible ? 1 : 0;
        }
        return results;
    }

    static int[] outlineViewFixed(int[] aOutdParas, List<Integer> aVisParas) {
        ops = 0;
        // Building the set copy is not counted in ops, so the count is exactly one step per
        // paragraph.
        Set<Integer> visibleSet = new HashSet<>(aVisParas);
        int[] results = new int[aOutdParas.length];
        for (int i = 0; i < aOutdParas.length; i++) {
            ops++;
            results[i] = visibleSet.contains(aOutdParas[i]) ? 1 : 0;
        }
        return results;
    }

    static void testOutlineView() {
        int P = 500;      // total outliner paragraphs
        int S = 200;      // visible paragraphs

        int[] aOutdParas = new int[P];
        for (int i = 0; i < P; i++) {
            aOutdParas[i] = i;
        }

        // Visible: the last S in reverse order
        List<Integer> aVisParas = new ArrayList<>();
        // Fills the list with 499 down to 300. Paragraphs 0..299 are absent and scan all 200
        // entries, 60000 steps. Paragraph i ≥ 300 is found after 500-i steps, 1+…+200 = 20100. The
        // total of 80100 against 500 gives a ratio of 160.2.
        for (int i = P - 1; i >= P - S; i--) {
            aVisParas.add(i);
        }

        outlineViewDefective(aOutdParas, aVisParas);
        int opsDef = ops;

        outlineViewFixed(aOutdParas, aVisParas);
        int opsFix = ops;

        double ratio = (double) opsDef / opsFix;
        System.out.printf("libreoffice-0005 OutlineView  P=%d S=%d  defect=%d  fixed=%d  ratio=%.1fx%n",
                P, S, opsDef, opsFix, ratio);
        if (!(ratio > 20.0)) throw new AssertionError("Expected >20x ratio, got " + ratio);
    }

    public static void main(String[] args) {
        testGraphicWriteDedup();
        testPivotFilter();
        testSlotPoolGroups();
        testInsertLine();
        testOutlineView();
        // This line prints only when no check threw an AssertionError.
        System.out.println("ALL 5 TESTS PASSED");
    }
}
