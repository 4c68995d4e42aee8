/*
 * Compares, by counting element visits, list-scan and hash-set versions of three membership tasks.
 * These are a two-way difference of two integer lists, adding incoming tags while skipping
 * duplicates, and checking whether each image in a cluster is selected. Each test builds fixed
 * inputs, runs both versions, prints the counts and ratio, and asserts a minimum ratio.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DarktableTest {

    // darktable-0001: map_locations O(n^2) diff
    static int mapLocationDiffDefective(List<Integer> list1, List<Integer> list2) {
        int count = 0;
        // Each scan charges every element visited up to and including a match, or the whole other
        // list when there is none.
        for (int x : list1) { for (int y : list2) { count++; if (y == x) break; } }
        for (int x : list2) { for (int y : list1) { count++; if (y == x) break; } }
        return count;
    }

    static int mapLocationDiffFixed(List<Integer> list1, List<Integer> list2) {
        int count = 0;
        // Building each set is charged one step per element, plus one step per lookup.
        Set<Integer> set2 = new HashSet<>(list2); count += list2.size();
        for (int x : list1) { count++; set2.contains(x); }
        Set<Integer> set1 = new HashSet<>(list1); count += list1.size();
        for (int x : list2) { count++; set1.contains(x); }
        return count;
    }

    static void testMapLocationDiff() {
        int n = 1000;
        List<Integer> list1 = new ArrayList<>(), list2 = new ArrayList<>();
        // The lists overlap on 500..999. The scan version visits 625250 elements in the first
        // direction and 875250 in the second, 1500500 in all, against 4000 for the set version: a
        // ratio near 375.
        for (int i = 0; i < n; i++) { list1.add(i); list2.add(i + n/2); }
        int dCount = mapLocationDiffDefective(list1, list2);
        int fCount = mapLocationDiffFixed(list1, list2);
        double ratio = (double)dCount / fCount;
        System.out.printf("darktable-0001 map_locations diff: defect=%d fixed=%d ratio=%.1fx%n",
            dCount, fCount, ratio);
        if (!(ratio > 10)) throw new AssertionError("Expected >10x ratio, got " + ratio);
        System.out.println("  PASS");
    }

    // darktable-0002: tag dedup O(m*n)
    static int tagAddToListDefective(List<Integer> existing, List<Integer> incoming) {
        int count = 0;
        List<Integer> result = new ArrayList<>(existing);
        for (int tag : incoming) {
            boolean dup = false;
            // The scanned list includes every tag added so far, so each new tag lengthens later
            // scans.
            for (int t : result) { count++; if (t == tag) { dup = true; break; } }
            if (!dup) result.add(tag);
        }
        return count;
    }

    static int tagAddToListFixed(List<Integer> existing, List<Integer> incoming) {
        int count = 0;
        Set<Integer> tagSet = new HashSet<>(existing); count += existing.size();
        for (int tag : incoming) {
            count++;
            if (!tagSet.contains(tag)) tagSet.add(tag);
        }
        return count;
    }

    static void testTagAddToList() {
        int n = 500;
        List<Integer> existing = new ArrayList<>(), incoming = new ArrayList<>();
        for (int i = 0; i < n; i++) existing.add(i);
        // No incoming tag exists yet, so each scan runs to the end: 500 + 501 + ... + 999 = 374750
        // visits against 1000 for the set version.
        for (int i = n; i < 2*n; i++) incoming.add(i);  // all new tags
        int dCount = tagAddToListDefective(existing, incoming);
        int fCount = tagAddToListFixed(existing, incoming);
        double ratio = (double)dCount / fCount;
        System.out.printf("darktable-0002 tag dedup: defect=%d fixed=%d ratio=%.1fx%n",
            dCount, fCount, ratio);
        if (!(ratio > 50)) throw new AssertionError("Expected >50x ratio, got " + ratio);
        System.out.println("  PASS");
    }

    // darktable-0003: map view cluster selected-check O(n*m)
    static long mapViewClusterDefective(int n, List<Integer> selected, int[] clusterGroups) {
        // The count grows as n squared times the selected count, hence a long.
        long comparisons = 0;
        for (int i = 0; i < n; i++) {
            int cid = clusterGroups[i];
            // Every pair (i, j) in the same cluster triggers a check, so one cluster of n images
            // makes n squared checks.
            for (int j = 0; j < n; j++) {
                if (clusterGroups[j] == cid) {
                    // Linear scan of selected list per image
                    Iterator<Integer> it = selected.iterator();
                    while (it.hasNext()) {
                        int sid = it.next();
                        comparisons++;
                        if (sid == j) break;
                    }
                }
            }
        }
        return comparisons;
    }

    static long mapViewClusterFixed(int n, List<Integer> selected, int[] clusterGroups) {
        long comparisons = 0;
        Set<Integer> selectedSet = new HashSet<>(selected); comparisons += selected.size();
        for (int i = 0; i < n; i++) {
            int cid = clusterGroups[i];
            for (int j = 0; j < n; j++) {
                if (clusterGroups[j] == cid) {
                    comparisons++; selectedSet.contains(j);
                }
            }
        }
        return comparisons;
    }

    static void testMapViewCluster() {
        int n = 500, selSize = 200;
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < selSize; i++) selected.add(i);
        int[] clusters = new int[n];
        // With 500 images and 200 selected, each i costs 20100 + 300 x 200 = 80100 comparisons,
        // 40050000 in all. The set version needs 200 + 250000 = 250200, a ratio near 160.
        Arrays.fill(clusters, 1);  // all in one cluster
        long dComp = mapViewClusterDefective(n, selected, clusters);
        long fComp = mapViewClusterFixed(n, selected, clusters);
        double ratio = (double)dComp / fComp;
        System.out.printf("darktable-0003 map view cluster sel: defect=%d fixed=%d ratio=%.1fx%n",
            dComp, fComp, ratio);
        if (!(ratio > 10)) throw new AssertionError("Expected >10x ratio, got " + ratio);
        System.out.println("  PASS");
    }

    public static void main(String[] args) {
        testMapLocationDiff();
        testTagAddToList();
        testMapViewCluster();
        System.out.println("\nAll 3 darktable CWE-407 tests PASSED.");
    }
}
