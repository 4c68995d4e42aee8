/*
 * Counts the steps of looking up every field name of one list in another, once by linear scan and
 * once through a HashMap built once, for 10 to 500 fields. The scan must cost at least twice as
 * many steps from 50 fields up. The test also checks that getFieldLinear returns the right value
 * for 20 keys, and exits with status 1 on any failure.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelegrafTest {

    static List<String[]> makeFields(int n) {
        List<String[]> fields = new ArrayList<>(n);
        for (int i = 0; i < n; i++) fields.add(new String[]{"field_" + i, "value_" + i});
        return fields;
    }

    /**
     * Returns the value of the first pair whose name matches, or null when none does.
     */
    static Object getFieldLinear(List<String[]> fields, String key) {
        for (String[] f : fields) if (f[0].equals(key)) return f[1];
        return null;
    }

    static long dedupCompareDefective(List<String[]> fields, List<String[]> existing) {
        long ops = 0;
        // Both lists come from makeFields in the same order, so field i stops after i + 1
        // comparisons: F(F+1)/2 in all, which is 1,275 for F = 50.
        for (String[] f : fields) {
            for (String[] e : existing) {
                ops++;
                if (e[0].equals(f[0])) break;
            }
        }
        return ops;
    }

    static long dedupCompareFixed(List<String[]> fields, List<String[]> existing) {
        long ops = 0;
        // Building the map counts one step per entry and each lookup one more, so the total is 2F.
        // That is 100 for F = 50, giving a ratio of 12.75.
        Map<String, String> map = new HashMap<>(existing.size());
        for (String[] e : existing) {
            map.put(e[0], e[1]);
            ops++;
        }
        for (String[] f : fields) {
            map.get(f[0]);
            ops++;
        }
        return ops;
    }

    static boolean testDedupGetField() {
        System.out.println("=== telegraf-0001: Dedup GetField O(F²) → O(F) ===");
        boolean pass = true;
        int[] sizes = {10, 50, 100, 500};

        for (int F : sizes) {
            List<String[]> fields = makeFields(F);
            List<String[]> existing = makeFields(F);
            long defectOps = dedupCompareDefective(fields, existing);
            long fixedOps = dedupCompareFixed(fields, existing);
            double ratio = (double) defectOps / fixedOps;
            System.out.printf("  F=%d: defect=%d ops, fixed=%d ops, ratio=%.1fx%n",
                    F, defectOps, fixedOps, ratio);

            if (F >= 50 && ratio < 2.0) {
                System.out.printf("  FAIL: expected ratio >= 2.0 at F=%d, got %.1f%n", F, ratio);
                pass = false;
            }
        }

        List<String[]> fields = makeFields(20);
        List<String[]> existing = makeFields(20);
        for (String[] f : fields) {
            Object v = getFieldLinear(existing, f[0]);
            if (v == null || !v.equals(f[1])) {
                System.out.println("  FAIL: linear lookup returned wrong result for " + f[0]);
                pass = false;
            }
        }

        System.out.println("  " + (pass ? "PASS" : "FAIL"));
        return pass;
    }

    public static void main(String[] args) {
        boolean allPass = true;
        allPass &= testDedupGetField();
        System.out.println();
        System.out.println(allPass ? "ALL TESTS PASSED" : "SOME TESTS FAILED");
        System.exit(allPass ? 0 : 1);
    }
}
