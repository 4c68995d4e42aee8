/*
 * Counts the work of removing a batch of objects from an ArrayList in two ways. One way does an
 * identity search and remove(index) per object; the other builds a HashSet of targets and makes a
 * single iterator pass. main sweeps three list sizes and removes the last half of each list with
 * both methods, on separate copies. It prints one table row per size and exits with status 1 if
 * any size's ratio is 2.0 or below.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * CWE-407 pilot: quadratic bulk removal from an ArrayList.
 *
 * vlc-0001: randomizer_Remove removes P items one by one; each removal is a
 * linear identity scan followed by an array shift, giving O(P×T) total work
 * on a list of size T.
 *
 * The fixed path uses HashSet.contains + Iterator.remove in a single pass,
 * which is O(P + T) total.
 *
 * Expected: defective/fixed ops ratio > 2.0 at every size.
 */
public class VlcTest {

    // -----------------------------------------------------------------------
    // Pattern: remove by identity scan — O(P*T)
    // -----------------------------------------------------------------------
    static long removeDefective(ArrayList<Object> list, Object[] toRemove) {
        // Steps count only the comparisons of the search; the element shifting done by list.remove
        // is not counted. An object absent from the list costs list.size() steps and removes
        // nothing, and each entry of toRemove removes at most one occurrence.
        long steps = 0;
        for (Object obj : toRemove) {
            // Linear scan: find index by identity.
            int idx = -1;
            for (int j = 0; j < list.size(); j++) {
                steps++;
                // Matching is by reference with ==, not by equals.
                if (list.get(j) == obj) {
                    idx = j;
                    break;
                }
            }
            if (idx >= 0) {
                // Array shift: O(T-idx) element copies.
                list.remove(idx);
            }
        }
        return steps;
    }

    // -----------------------------------------------------------------------
    // Pattern: HashSet contains + Iterator.remove — O(P + T)
    // -----------------------------------------------------------------------
    static long removeFixed(ArrayList<Object> list, Object[] toRemove) {
        long steps = 0;
        // For plain Object instances HashSet relies on identity-based equals and hashCode, so it
        // matches the same elements as the == search. Duplicate targets collapse, and the pass
        // below removes every occurrence of a target.
        Set<Object> removeSet = new HashSet<>();
        for (Object obj : toRemove) {
            removeSet.add(obj);
            steps++;
        }
        // Iterator.remove deletes during iteration without a ConcurrentModificationException; the
        // total charge is toRemove.length plus the original list size.
        Iterator<Object> it = list.iterator();
        while (it.hasNext()) {
            steps++;
            if (removeSet.contains(it.next())) {
                it.remove();
            }
        }
        return steps;
    }

    // -----------------------------------------------------------------------
    // Test: sweep N over 100, 500 and 1000; each size needs a ratio > 2x
    // -----------------------------------------------------------------------
    public static void main(String[] args) {
        int[] sizes = {100, 500, 1000};
        boolean allPass = true;

        System.out.println("=== VLC randomizer_Remove CWE-407 Test ===");
        System.out.printf("%-8s %-12s %-12s %-8s %-6s%n", "N", "Defective", "Fixed", "Ratio", "Pass");

        for (int n : sizes) {
            Object[] items = new Object[n];
            for (int i = 0; i < n; i++) {
                items[i] = new Object();
            }

            // Remove the last half (P = N/2).
            int p = n / 2;
            // Targets are taken in list order, so after each removal the next target slides into
            // index n-p. The search costs p×(n-p+1), e.g. 50×51 = 2550 against 50+100 = 150 for
            // n=100, a ratio of 17.
            Object[] toRemove = new Object[p];
            System.arraycopy(items, n - p, toRemove, 0, p);

            // Each method gets its own copy because both mutate the list they are given.
            ArrayList<Object> listDef = new ArrayList<>(Arrays.asList(items));
            ArrayList<Object> listFix = new ArrayList<>(Arrays.asList(items));

            long opsDef = removeDefective(listDef, toRemove);
            long opsFix = removeFixed(listFix, toRemove);

            double ratio = (double) opsDef / opsFix;
            boolean pass = ratio > 2.0;
            if (!pass) allPass = false;

            // The format prints the ratio followed by a literal x, then PASS or FAIL.
            System.out.printf("%-8d %-12d %-12d %-8.1fx %-6s%n",
                    n, opsDef, opsFix, ratio, pass ? "PASS" : "FAIL");
        }

        System.out.println();
        if (allPass) {
            System.out.println("ALL PASS — defective path is quadratic, fixed path is linear");
        } else {
            System.out.println("FAIL — ratio not demonstrated");
            System.exit(1);
        }
    }
}
