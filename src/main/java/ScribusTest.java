/*
 * Counts loop steps for three pairs of routines that each build a duplicate-free collection. One
 * routine of each pair scans ArrayLists linearly; the other backs its lookups with HashSets. Each
 * test runs both on the same input, then prints the step counts and their ratio. The routines
 * share no state.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ScribusTest {

    /**
     * For each index not yet in ist, walks its parent chain and prepends ancestors so the chain
     * runs root first, then appends the chain entries missing from ist. The first inner loop only
     * counts steps; the separate contains call repeats that scan to make the actual decision.
     */
    static int sortedStyleListDefective(int n, int[] parents) {
        int steps = 0;
        List<Integer> ist = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            for (int v : ist) { steps++; if (v == i) break; }
            boolean contained = ist.contains(i);
            if (contained) continue;
            List<Integer> chain = new ArrayList<>();
            chain.add(i);
            int pp = parents[i];
            // A negative parent marks a root and ends the walk; every non-negative parent must
            // index within parents.
            while (pp >= 0) {
                boolean dup = false;
                for (int v : chain) { steps++; if (v == pp) { dup = true; break; } }
                // Inserting at index 0 puts each ancestor before its descendants. With parents[2]
                // = 1, parents[1] = 0 and parents[0] = −1, the chain goes [2], then [1, 2], then
                // [0, 1, 2].
                if (!dup) chain.add(0, pp);
                pp = parents[pp];
            }
            for (int v : chain) {
                boolean dup = false;
                for (int w : ist) { steps++; if (w == v) { dup = true; break; } }
                if (!dup) ist.add(v);
            }
        }
        return steps;
    }

    /**
     * Counts one step per index, per chain start, per ancestor visited and per chain entry. Steps
     * still grow with chain length, but each membership test is a hash lookup.
     */
    static int sortedStyleListFixed(int n, int[] parents) {
        int steps = 0;
        List<Integer> ist = new ArrayList<>();
        Set<Integer> istSet = new HashSet<>();
        for (int i = 0; i < n; i++) {
            steps++;
            if (istSet.contains(i)) continue;
            List<Integer> chain = new ArrayList<>();
            Set<Integer> chainSet = new HashSet<>();
            chain.add(i);
            chainSet.add(i);
            steps++;
            int pp = parents[i];
            while (pp >= 0) {
                steps++;
                if (!chainSet.contains(pp)) {
                    chain.add(0, pp);
                    chainSet.add(pp);
                }
                pp = parents[pp];
            }
            for (int v : chain) {
                steps++;
                if (!istSet.contains(v)) {
                    ist.add(v);
                    istSet.add(v);
                }
            }
        }
        return steps;
    }

    static void testSortedStyleList() {
        int n = 500;
        int[] parents = new int[n];
        parents[0] = -1;
        // Each index's parent is the previous one, forming a single chain of 500, so index i
        // rebuilds a chain of i + 1 entries. Both versions pay for that walk, but the list version
        // also scans the growing chain and ist for each entry, so its steps grow roughly with n
        // cubed rather than n squared.
        for (int i = 1; i < n; i++) parents[i] = i - 1;
        int defective = sortedStyleListDefective(n, parents);
        int fixed = sortedStyleListFixed(n, parents);
        double ratio = (double) defective / fixed;
        System.out.printf("scribus-0001 sorted style list: defect=%d fixed=%d ratio=%.1fx%n",
            defective, fixed, ratio);
        if (!(ratio > 10.0)) throw new AssertionError("Expected >10x ratio, got " + ratio);
        System.out.println("  PASS");
    }

    /**
     * Collects distinct non-empty pattern names across all lines. Null and empty entries are
     * skipped before any step is counted.
     */
    static int getUsedPatternsDefective(String[][] lines) {
        int steps = 0;
        List<String> patterns = new ArrayList<>();
        for (String[] line : lines) {
            for (String fillPa : line) {
                if (fillPa == null || fillPa.isEmpty()) continue;
                boolean found = false;
                // The scan stops at the first match, so a repeat costs its position in patterns
                // and a new name costs the full list size.
                for (String p : patterns) { steps++; if (p.equals(fillPa)) { found = true; break; } }
                if (!found) patterns.add(fillPa);
            }
        }
        return steps;
    }

    static int getUsedPatternsFixed(String[][] lines) {
        int steps = 0;
        Set<String> patterns = new HashSet<>();
        for (String[] line : lines) {
            for (String fillPa : line) {
                if (fillPa == null || fillPa.isEmpty()) continue;
                // One step per non-empty entry: the test's 2000 × 3 = 6000 generated entries give
                // exactly 6000.
                steps++;
                if (!patterns.contains(fillPa)) {
                    patterns.add(fillPa);
                }
            }
        }
        return steps;
    }

    static void testGetUsedPatterns() {
        int rows = 2000, cols = 3;
        Random rng = new Random(42);
        int uniqueRange = 200;
        String[][] lines = new String[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // 6000 slots draw from 200 names, so patterns soon nears 200 entries and most
                // lookups are repeats.
                lines[r][c] = "pattern_" + rng.nextInt(uniqueRange);
            }
        }
        int defective = getUsedPatternsDefective(lines);
        int fixed = getUsedPatternsFixed(lines);
        double ratio = (double) defective / fixed;
        System.out.printf("scribus-0002 used patterns: defect=%d fixed=%d ratio=%.1fx%n",
            defective, fixed, ratio);
        if (!(ratio > 10.0)) throw new AssertionError("Expected >10x ratio, got " + ratio);
        System.out.println("  PASS");
    }

    /**
     * New ids start at initial and never repeat, so every scan misses and runs the whole list.
     * Adding id i costs i steps, because the list then holds 0 to i − 1.
     */
    static int selectionAddItemsDefective(int initial, int add) {
        int steps = 0;
        List<Integer> selItems = new ArrayList<>();
        for (int i = 0; i < initial; i++) selItems.add(i);
        for (int i = initial; i < initial + add; i++) {
            // This loop only counts; selItems.add runs unconditionally after it.
            for (int v : selItems) { steps++; if (v == i) break; }
            selItems.add(i);
        }
        return steps;
    }

    static int selectionAddItemsFixed(int initial, int add) {
        int steps = 0;
        Set<Integer> selItems = new HashSet<>();
        // Steps include the initial fill, so the result is initial + add, which is 5000 for the
        // test's values.
        for (int i = 0; i < initial; i++) { selItems.add(i); steps++; }
        for (int i = initial; i < initial + add; i++) {
            steps++;
            if (!selItems.contains(i)) {
                selItems.add(i);
            }
        }
        return steps;
    }

    static void testSelectionAddItems() {
        int initial = 2000, add = 3000;
        // The linear steps sum 2000 + 2001 + … + 4999 = 10,498,500, against 5000 for the set
        // version, a ratio near 2100.
        int defective = selectionAddItemsDefective(initial, add);
        int fixed = selectionAddItemsFixed(initial, add);
        double ratio = (double) defective / fixed;
        System.out.printf("scribus-0003 selection addItems: defect=%d fixed=%d ratio=%.1fx%n",
            defective, fixed, ratio);
        if (!(ratio > 10.0)) throw new AssertionError("Expected >10x ratio, got " + ratio);
        System.out.println("  PASS");
    }

    public static void main(String[] args) {
        testSortedStyleList();
        testGetUsedPatterns();
        testSelectionAddItems();
        System.out.println("\nAll 3 Scribus CWE-407 tests PASSED.");
    }
}
