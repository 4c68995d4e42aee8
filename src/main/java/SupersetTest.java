/*
 * Compares, by wall-clock time, three pairs of order-keeping dedup routines; in each pair one
 * routine checks membership by scanning a list and the other by a hash set. Each test checks that
 * the two outputs agree (full equality for the first and third pair, size only for the second). A
 * test passes only when the list version is more than twice as slow. main first runs each routine
 * three times on tiny inputs as warm-up, then runs the tests and exits with status 1 if any fails.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SupersetTest {

    // ========== SUPERSET-0001 ==========
    // Equivalent simulation: list contains check vs Set.add return value
    static List<Integer> getBuiltinRolePvmsBefore(int rolePvmCount, int builderPvms) {
        List<Integer> rolePvms = new ArrayList<>();
        for (int rolePvmId = 0; rolePvmId < rolePvmCount; rolePvmId++) {
            for (int movId = 0; movId < builderPvms; movId++) {
                // The same pvm id recurs across several roles
                if ((rolePvmId + movId) % 2 == 0) {
                    // contains scans the whole list, which holds up to builderPvms ids, and each
                    // of the rolePvmCount × builderPvms / 2 pairs passing the parity test triggers
                    // such a scan.
                    if (!rolePvms.contains(movId)) {
                        rolePvms.add(movId);
                    }
                }
            }
        }
        return rolePvms;
    }

    static List<Integer> getBuiltinRolePvmsAfter(int rolePvmCount, int builderPvms) {
        List<Integer> rolePvms = new ArrayList<>();
        Set<Integer> inList = new HashSet<>();
        for (int rolePvmId = 0; rolePvmId < rolePvmCount; rolePvmId++) {
            for (int movId = 0; movId < builderPvms; movId++) {
                if ((rolePvmId + movId) % 2 == 0) {
                    // HashSet.add returns false for an id already present, so one call both tests
                    // and records it, and the list keeps the same first-seen order as the other
                    // version.
                    if (inList.add(movId)) {
                        rolePvms.add(movId);
                    }
                }
            }
        }
        return rolePvms;
    }

    static boolean testSuperset0001() {
        int rolePvmCount = 20;
        int builderPvms = 2000;

        long t1 = System.nanoTime();
        List<Integer> before = getBuiltinRolePvmsBefore(rolePvmCount, builderPvms);
        long before_ns = System.nanoTime() - t1;

        long t2 = System.nanoTime();
        List<Integer> after = getBuiltinRolePvmsAfter(rolePvmCount, builderPvms);
        long after_ns = System.nanoTime() - t2;

        boolean output_equal = before.equals(after);
        double ratio = (double) before_ns / after_ns;
        System.out.printf("superset-0001: before=%,dns  after=%,dns  ratio=%.1fx  match=%b%n",
            before_ns, after_ns, ratio, output_equal);
        return output_equal && ratio > 2.0;
    }

    // ========== SUPERSET-0002 ==========
    // Equivalent simulation: layout merge dedup — contains+append vs HashSet
    static List<String> filterDedupBefore(List<String> objectsToCompoundOrOverwrite,
                                          List<String> objectsToBeCreated) {
        // Rebuilds the id list and runs a contains check every time
        List<Map<String, String>> layoutOrdered = new ArrayList<>();
        for (String id : objectsToCompoundOrOverwrite) {
            Map<String, String> m = new HashMap<>();
            m.put("id", id);
            layoutOrdered.add(m);
        }
        // Duplicates inside objectsToCompoundOrOverwrite are kept as they come. Only ids in
        // objectsToBeCreated are checked, against everything added so far including earlier new
        // ids.
        for (String id : objectsToBeCreated) {
            // The id list is rebuilt from the maps for every new id. With 2,000 existing and 2,000
            // new ids, each rebuild copies 2,000 to 3,999 entries before the scan.
            List<String> existingIds = new ArrayList<>();
            for (Map<String, String> m : layoutOrdered) existingIds.add(m.get("id"));
            if (!existingIds.contains(id)) {
                Map<String, String> m = new HashMap<>();
                m.put("id", id);
                layoutOrdered.add(m);
            }
        }
        List<String> result = new ArrayList<>();
        for (Map<String, String> m : layoutOrdered) result.add(m.get("id"));
        return result;
    }

    static List<String> filterDedupAfter(List<String> objectsToCompoundOrOverwrite,
                                         List<String> objectsToBeCreated) {
        List<Map<String, String>> layoutOrdered = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String id : objectsToCompoundOrOverwrite) {
            Map<String, String> m = new HashMap<>();
            m.put("id", id);
            layoutOrdered.add(m);
            // seen must track every id placed in layoutOrdered, including those from the first
            // list, or a new id matching one of them would be appended again.
            seen.add(id);
        }
        for (String id : objectsToBeCreated) {
            if (!seen.contains(id)) {
                Map<String, String> m = new HashMap<>();
                m.put("id", id);
                layoutOrdered.add(m);
                seen.add(id);
            }
        }
        List<String> result = new ArrayList<>();
        for (Map<String, String> m : layoutOrdered) result.add(m.get("id"));
        return result;
    }

    static boolean testSuperset0002() {
        int n = 2000;
        List<String> ids = new ArrayList<>();
        List<String> newIds = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ids.add("filter-" + i);
            // Every new id is absent from ids, so nothing is skipped and both versions return
            // 4,000 entries; only the sizes are compared.
            newIds.add("filter-" + (n + i)); // all-new ID
        }

        long t1 = System.nanoTime();
        List<String> before = filterDedupBefore(ids, newIds);
        long before_ns = System.nanoTime() - t1;

        long t2 = System.nanoTime();
        List<String> after = filterDedupAfter(ids, newIds);
        long after_ns = System.nanoTime() - t2;

        boolean output_size_equal = before.size() == after.size();
        double ratio = (double) before_ns / after_ns;
        System.out.printf("superset-0002: before=%,dns  after=%,dns  ratio=%.1fx  match=%b%n",
            before_ns, after_ns, ratio, output_size_equal);
        return output_size_equal && ratio > 2.0;
    }

    // ========== SUPERSET-0003 ==========
    // Equivalent simulation: list lookup dedup vs HashSet dedup
    static List<String> importDedupBefore(List<String> options) {
        List<String> result = new ArrayList<>();
        for (String opt : options) {
            // A fresh copy of result is made before every contains, so each input costs a copy
            // plus a scan of the items kept so far.
            if (!new ArrayList<>(result).contains(opt)) result.add(opt);
        }
        return result;
    }

    static List<String> importDedupAfter(List<String> options) {
        List<String> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String opt : options) {
            // seen.add both tests and records opt, so the first occurrence wins and the output
            // order follows options.
            if (seen.add(opt)) result.add(opt);
        }
        return result;
    }

    static boolean testSuperset0003() {
        int n = 5000;
        List<String> options = new ArrayList<>();
        // All 5,000 options differ, so both versions return the input unchanged and must compare
        // equal.
        for (int i = 0; i < n; i++) options.add("metric-" + i);

        long t1 = System.nanoTime();
        List<String> before = importDedupBefore(options);
        long before_ns = System.nanoTime() - t1;

        long t2 = System.nanoTime();
        List<String> after = importDedupAfter(options);
        long after_ns = System.nanoTime() - t2;

        boolean output_equal = before.equals(after);
        double ratio = (double) before_ns / after_ns;
        System.out.printf("superset-0003: before=%,dns  after=%,dns  ratio=%.1fx  match=%b%n",
            before_ns, after_ns, ratio, output_equal);
        return output_equal && ratio > 2.0;
    }

    // ========== main ==========
    public static void main(String[] args) {
        // warmup
        for (int i = 0; i < 3; i++) {
            getBuiltinRolePvmsBefore(5, 100);
            getBuiltinRolePvmsAfter(5, 100);
            filterDedupBefore(List.of("a"), List.of("b"));
            filterDedupAfter(List.of("a"), List.of("b"));
            importDedupBefore(List.of("a", "b"));
            importDedupAfter(List.of("a", "b"));
        }

        boolean r1 = testSuperset0001();
        boolean r2 = testSuperset0002();
        boolean r3 = testSuperset0003();

        System.out.println();
        System.out.println("superset-0001 (security PVM dedup):    " + (r1 ? "PASS" : "FAIL"));
        System.out.println("superset-0002 (dashboard filter dedup): " + (r2 ? "PASS" : "FAIL"));
        System.out.println("superset-0003 (dataset import dedup):   " + (r3 ? "PASS" : "FAIL"));

        if (!r1 || !r2 || !r3) System.exit(1);
    }
}
