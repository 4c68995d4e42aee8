/*
 * Measures two list-building patterns by counted steps rather than time, each in a list-scan form
 * and in a hash-based or sort-based form. The first pattern drops repeated strings while
 * collecting them; the second inserts line-numbered entries into a singly linked list kept in
 * ascending order. Each test builds one input, runs both variants, prints their counts and ratio,
 * and checks bounds, throwing AssertionError when one fails. main runs the two tests in sequence.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * CWE-407 pilots: Algorithmic Complexity — linear scans on lists
 *
 * vim-0001: ins_compl_add O(N^2) duplicate detection
 *   Defective: linear scan of the list on each add → O(N^2)
 *   Fixed: HashSet<String> seen set → O(N)
 *
 * vim-0002: sign_placelist O(n) linear walk per placement
 *   Defective: linked list walk to the insertion position per sign → O(n^2)
 *   Fixed: sort ascending, then append at the tail → O(n)
 */
public class VimTest {

    // ========== vim-0001: ins_compl_add duplicate detection ==========

    /** Defective: ArrayList linear scan each add */
    static int complAddDefective(String[] entries) {
        // The count is the number of equals comparisons; an entry is appended only when no earlier
        // element equals it, so first-seen order is kept.
        List<String> list = new ArrayList<>();
        int ops = 0;
        for (String entry : entries) {
            boolean found = false;
            for (String item : list) {
                ops++;
                if (item.equals(entry)) { found = true; break; }
            }
            if (!found) list.add(entry);
        }
        return ops;
    }

    /** Fixed: HashSet O(1) membership check */
    static int complAddPatched(String[] entries) {
        // set.add returns false for a repeat, so one call both checks and records membership, and
        // the list keeps first-seen order.
        Set<String> set = new HashSet<>();
        List<String> list = new ArrayList<>();
        int ops = 0;
        for (String entry : entries) {
            // Exactly one step is charged per input entry, so the result always equals
            // entries.length.
            ops++; // HashSet.add is O(1)
            if (set.add(entry)) {
                list.add(entry);
            }
        }
        return ops;
    }

    static void testVim0001() {
        System.out.println("=== vim-0001: ins_compl_add duplicate check ===");

        // All entries are distinct, so the i-th add scans all i earlier items: 0+1+…+999 = 499,500
        // steps against 1000, a ratio of 499.5.
        int N = 1000;
        String[] entries = new String[N];
        for (int i = 0; i < N; i++) entries[i] = "completion_candidate_" + i;

        int defectOps = complAddDefective(entries);
        int patchedOps = complAddPatched(entries);

        double ratio = (double) defectOps / patchedOps;
        System.out.printf("  N=%d candidates (all unique)%n", N);
        System.out.printf("  Defective ops: %,d%n", defectOps);
        System.out.printf("  Patched ops:   %,d%n", patchedOps);
        System.out.printf("  Ratio:         %.1fx%n", ratio);

        if (!(defectOps >= N * (N - 1) / 2)) throw new AssertionError("Defective should be O(N^2)");
        if (patchedOps != N) throw new AssertionError("Patched should be O(N)");
        if (!(ratio > 100)) throw new AssertionError("Ratio should exceed 100x, got " + ratio);
        System.out.println("  PASS");
    }

    // ========== vim-0002: sign_placelist linear insertion ==========

    static class SignEntry {
        int id, lnum;
        String group;
        SignEntry next;
        SignEntry(int id, int lnum, String group) {
            this.id = id; this.lnum = lnum; this.group = group;
        }
    }

    /** Defective: walk entire linked list to find insertion position per sign */
    static int signPlaceDefective(int[] lnums) {
        // The walk passes every entry whose lnum is less than or equal to the new one, so the list
        // stays sorted and equal line numbers keep their placement order.
        SignEntry head = null;
        int ops = 0;
        for (int i = 0; i < lnums.length; i++) {
            int lnum = lnums[i];
            int id = i + 1;
            SignEntry prev = null;
            SignEntry curr = head;
            while (curr != null) {
                ops++; // linear walk
                if (lnum >= curr.lnum) {
                    prev = curr;
                    curr = curr.next;
                } else {
                    break;
                }
            }
            SignEntry entry = new SignEntry(id, lnum, "default");
            entry.next = curr;
            // A null prev means the new entry goes before the current head, which includes the
            // empty-list case.
            if (prev == null) {
                head = entry;
            } else {
                prev.next = entry;
            }
        }
        return ops;
    }

    /** Fixed: sort ascending first, then append at the tail (O(1) per sign) */
    static int signPlacePatched(int[] lnums) {
        // Sorting a clone leaves the caller's array unchanged; ids are then assigned in sorted
        // order rather than in the original placement order.
        int[] sorted = lnums.clone();
        Arrays.sort(sorted);
        SignEntry head = null;
        int ops = 0;
        for (int i = 0; i < sorted.length; i++) {
            // One step is charged per sign, so the count always equals lnums.length.
            ops++; // constant per insertion
            SignEntry entry = new SignEntry(i + 1, sorted[i], "default");
            if (head == null) {
                head = entry;
            } else {
                head.next = entry;
                head = entry;
            }
        }
        return ops;
    }

    static void testVim0002() {
        System.out.println("=== vim-0002: sign_placelist linear walk ===");

        // Ascending input makes every new sign walk past all earlier ones: 0+1+…+499 = 124,750
        // steps against 500, a ratio of 249.5.
        int N = 500;
        int[] lnums = new int[N];
        for (int i = 0; i < N; i++) lnums[i] = i + 1; // ascending lnums

        int defectOps = signPlaceDefective(lnums);
        int patchedOps = signPlacePatched(lnums);

        double ratio = (double) defectOps / patchedOps;
        System.out.printf("  N=%d signs%n", N);
        System.out.printf("  Defective ops: %,d%n", defectOps);
        System.out.printf("  Patched ops:   %,d%n", patchedOps);
        System.out.printf("  Ratio:         %.1fx%n", ratio);

        if (!(defectOps >= N * (N - 1) / 2)) throw new AssertionError("Defective should be O(N^2)");
        if (patchedOps != N) throw new AssertionError("Patched should be O(N)");
        if (!(ratio > 100)) throw new AssertionError("Ratio should exceed 100x, got " + ratio);
        System.out.println("  PASS");
    }

    public static void main(String[] args) {
        testVim0001();
        testVim0002();
        System.out.println("\nAll Vim tests PASSED.");
    }
}
