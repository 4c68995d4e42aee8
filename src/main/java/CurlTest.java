/*
 * Compares a hand-written bubble sort with the library object sort on identical header arrays,
 * counting comparator calls in two static counters. For each size, main builds two reverse-ordered
 * arrays and sorts one with each method. It then checks that the results match, prints both
 * counts, and exits with status 1 if any check failed. Each sort resets its counter on entry, so a
 * count must be read before that sort runs again.
 */
import java.util.Arrays;

/**
 * curl AWS SigV4 canonical header sort -- CWE-407
 *
 * Sorts H request headers by their field-name prefix (before the first ':')
 * once with a bubble sort (O(H^2) comparisons) and once with a library sort
 * (O(H log H) comparisons), verifies both produce identical output, and
 * checks that the bubble sort uses more comparisons at every size and at
 * least 10x more at H=100.
 */
public class CurlTest {

    /**
     * Each counter holds only the count from the most recent call of its sort.
     */
    static int bubbleSortComparisons = 0;
    static int qsortComparisons = 0;

    /**
     * Defective bubble sort: compares headers by field-name prefix (before ':').
     */
    static void bubbleSort(String[] headers) {
        bubbleSortComparisons = 0;
        boolean swapped;
        do {
            swapped = false;
            // Each pass makes length-1 comparisons, and passes repeat until one makes no swap. A
            // reversed array of H distinct names therefore needs H passes: H=10 gives 10 x 9 = 90
            // comparisons.
            for (int i = 0; i + 1 < headers.length; i++) {
                bubbleSortComparisons++;
                // Extract the field-name prefix before the first ':'
                String name1 = headers[i].split(":")[0];
                String name2 = headers[i + 1].split(":")[0];
                // Swapping only when the first name is strictly greater keeps equal names in their
                // original order.
                if (name1.compareTo(name2) > 0) {
                    String tmp = headers[i];
                    headers[i] = headers[i + 1];
                    headers[i + 1] = tmp;
                    swapped = true;
                }
            }
        } while (swapped);
    }

    /**
     * Fixed qsort-simulation: sorts by the field-name prefix (before ':').
     * Uses Arrays.sort which is Timsort (O(n log n)).
     */
    static void qsortSimulated(String[] headers) {
        qsortComparisons = 0;
        // Arrays.sort with a comparator on an object array is a stable sort. The counter
        // increments once per comparator call.
        Arrays.sort(headers, (a, b) -> {
            qsortComparisons++;
            String nameA = a.split(":")[0];
            String nameB = b.split(":")[0];
            return nameA.compareTo(nameB);
        });
    }

    /** Generate H headers with reverse alphabetical order (worst case for bubble sort). */
    static String[] buildReverseHeaders(int H) {
        String[] headers = new String[H];
        for (int i = 0; i < H; i++) {
            // Headers named z-header-N: value, y-header-N: value, ...
            headers[i] = (char)('z' - (i % 26)) + "-header-" + (i / 26) + ": value" + i;
        }
        return headers;
    }

    /** Verify two arrays have identical contents. */
    static boolean sortedEqual(String[] a, String[] b) {
        // Elements are compared with equals, so neither array may hold null.
        if (a.length != b.length) return false;
        for (int i = 0; i < a.length; i++) {
            if (!a[i].equals(b[i])) return false;
        }
        return true;
    }

    public static void main(String[] args) {
        System.out.println("CWE-407 simulation: curl AWS SigV4 header bubble sort");
        System.out.println("=======================================================");
        System.out.printf("%-8s  %-14s  %-14s  %-10s%n",
            "H", "Bubble comps", "Qsort comps", "Ratio");

        int[] hValues = {10, 20, 50, 100, 200};
        boolean allPassed = true;

        for (int H : hValues) {
            String[] headersBubble = buildReverseHeaders(H);
            String[] headersQsort  = buildReverseHeaders(H);

            bubbleSort(headersBubble);
            qsortSimulated(headersQsort);

            // Verify correctness: both must produce the same sorted order
            if (!sortedEqual(headersBubble, headersQsort)) {
                System.out.println("FAIL: sort results differ at H=" + H);
                allPassed = false;
                // A mismatch skips the count checks for that size but still marks the run failed.
                continue;
            }

            // The cast makes this a floating division. The library sort calls the comparator at
            // least once for two or more elements, so the divisor is not zero here.
            double ratio = (double) bubbleSortComparisons / qsortComparisons;
            System.out.printf("%-8d  %-14d  %-14d  %-10.1f%n",
                H, bubbleSortComparisons, qsortComparisons, ratio);

            // Bubble sort should use more comparisons than the library sort
            if (bubbleSortComparisons <= qsortComparisons) {
                System.out.printf("FAIL: expected bubble > qsort at H=%d%n", H);
                allPassed = false;
            }
        }

        // At H=100, verify the ratio is at least 10x (steep scaling)
        // Need to copy the arrays again since sorted in place
        String[] h100b = buildReverseHeaders(100);
        String[] h100q = buildReverseHeaders(100);
        bubbleSort(h100b);
        qsortSimulated(h100q);
        double ratio100 = (double) bubbleSortComparisons / qsortComparisons;
        if (ratio100 < 10.0) {
            System.out.printf("FAIL: ratio %.1f too low at H=100 (expected >= 10x)%n", ratio100);
            allPassed = false;
        }

        System.out.println();
        if (allPassed) {
            System.out.println("PASS: qsort uses fewer comparisons than bubble sort at all sizes.");
            System.out.println("PASS: both algorithms produce identical sorted output.");
        } else {
            System.out.println("FAIL");
            // A nonzero exit status reports failure to whatever launched the program.
            System.exit(1);
        }
    }
}
