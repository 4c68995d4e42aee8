/*
 * Finds, for each rule, the rules whose dependency lists contain it, in two ways: by scanning
 * every forward entry, or by one get on an inverse map built once from the forward map. The rules
 * form a chain in which rule i depends on the next maxDeps rules. main requires the scan to cost
 * at least three times the lookups for each rule count. It then checks on 20 rules that both ways
 * give the same dependent IDs, and exits with status 0 or 1.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reproduction/verification test for prometheus-0001:
 * dependencyMap.dependencies() — O(R²) defective vs O(R) fixed (inverse map).
 */
public class PrometheusTest {

    /**
     * Equality and hash go by id, which List.contains and the equals test in the scan rely on; the
     * IdentityHashMap instances ignore them and key by reference.
     */
    static class Rule {
        final int id;
        Rule(int id) { this.id = id; }

        @Override
        public boolean equals(Object o) {
            return (o instanceof Rule) && ((Rule) o).id == this.id;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(id);
        }

        @Override
        public String toString() {
            return "Rule(" + id + ")";
        }
    }

    /**
     * With maxDeps=3 and 10 rules, rule 0 maps to [1, 2, 3] and rule 7 to [8, 9]. Rule 9 gets no
     * entry because its list is empty, so the map has R-1 keys.
     */
    static Map<Rule, List<Rule>> buildForwardMap(List<Rule> rules, int maxDeps) {
        Map<Rule, List<Rule>> forward = new IdentityHashMap<>();
        for (int i = 0; i < rules.size(); i++) {
            Rule r = rules.get(i);
            List<Rule> deps = new ArrayList<>();
            for (int j = 1; j <= maxDeps && i + j < rules.size(); j++) {
                deps.add(rules.get(i + j));
            }
            if (!deps.isEmpty()) {
                forward.put(r, deps);
            }
        }
        return forward;
    }

    /** Defective: scans ALL entries, collects deps that contain given rule → O(R) per rule * R rules = O(R²) total */
    static long defectiveDependencies(Rule rule, Map<Rule, List<Rule>> forward) {
        long ops = 0;
        List<Rule> deps = new ArrayList<>();
        for (Map.Entry<Rule, List<Rule>> e : forward.entrySet()) {
            for (Rule d : e.getValue()) {
                // Counts each equals call. The break stops scanning an entry's list at its match,
                // so one call costs close to the total length of all lists, about 3R for
                // maxDeps=3.
                ops++;
                if (d.equals(rule)) {
                    deps.add(e.getKey());
                    break;
                }
            }
        }
        return ops;
    }

    /** Fixed: use inverse map (rule → list of dependents) → O(1) per rule */
    static long fixedDependencies(Rule rule, Map<Rule, List<Rule>> inverse) {
        // One counted lookup per rule makes runFixed report exactly R, so the ratio grows with R.
        long ops = 1; // hash lookup
        inverse.get(rule);
        return ops;
    }

    /** Build inverse map from forward map: rule → list of rules that depend on it */
    static Map<Rule, List<Rule>> buildInverseMap(Map<Rule, List<Rule>> forward) {
        // Gives each dependency the list of rules whose forward list names it; with maxDeps=2,
        // rule 5 maps to rules 3 and 4. Rules nothing depends on, such as rule 0, get no key.
        // Lookups must use the same Rule instances as the forward map, because keys compare by
        // reference.
        Map<Rule, List<Rule>> inverse = new IdentityHashMap<>();
        for (Map.Entry<Rule, List<Rule>> e : forward.entrySet()) {
            for (Rule dep : e.getValue()) {
                inverse.computeIfAbsent(dep, k -> new ArrayList<>()).add(e.getKey());
            }
        }
        return inverse;
    }

    static long runDefective(List<Rule> rules, Map<Rule, List<Rule>> forward) {
        long total = 0;
        for (Rule r : rules) {
            total += defectiveDependencies(r, forward);
        }
        return total;
    }

    static long runFixed(List<Rule> rules, Map<Rule, List<Rule>> forward) {
        long total = 0;
        // The inverse map is built once per run and reused for every rule; building it adds
        // nothing to the counted ops.
        Map<Rule, List<Rule>> inverse = buildInverseMap(forward);
        for (Rule r : rules) {
            total += fixedDependencies(r, inverse);
        }
        return total;
    }

    public static void main(String[] args) {
        System.out.println("prometheus-0001: dependencyMap.dependencies() O(R²) defect");
        System.out.println("===========================================================");

        int[] ruleCounts = {10, 50, 100, 200, 500};
        int maxDeps = 3;
        boolean allPass = true;

        for (int R : ruleCounts) {
            List<Rule> rules = new ArrayList<>(R);
            for (int i = 0; i < R; i++) {
                rules.add(new Rule(i));
            }
            Map<Rule, List<Rule>> forward = buildForwardMap(rules, maxDeps);

            long defectOps = runDefective(rules, forward);
            long fixedOps = runFixed(rules, forward);

            // Math.max avoids dividing by zero if no ops were counted.
            double ratio = (double) defectOps / Math.max(fixedOps, 1);
            System.out.printf("R=%4d  branchFactor=%d  defect_ops=%,8d  fixed_ops=%,6d  ratio=%.1fx%n",
                    R, maxDeps, defectOps, fixedOps, ratio);

            if (ratio < 3.0) {
                System.err.println("  FAIL: expected ratio >= 3.0 at R=" + R);
                allPass = false;
            }
        }

        // Correctness: both produce the same sets of dependents for every rule
        int R = 20;
        List<Rule> rules = new ArrayList<>(R);
        for (int i = 0; i < R; i++) rules.add(new Rule(i));
        Map<Rule, List<Rule>> forward = buildForwardMap(rules, 2);
        Map<Rule, List<Rule>> inverse = buildInverseMap(forward);

        boolean correct = true;
        for (Rule r : rules) {
            List<Rule> defectDeps = new ArrayList<>();
            for (Map.Entry<Rule, List<Rule>> e : forward.entrySet()) {
                if (e.getValue().contains(r)) {
                    defectDeps.add(e.getKey());
                }
            }
            // Rules with no dependents have no inverse key, so they compare as an empty set.
            List<Rule> fixDeps = inverse.getOrDefault(r, Collections.emptyList());
            // Comparing id sets ignores order, since IdentityHashMap iteration order is
            // unspecified and may differ between the two lists.
            Set<Integer> defectIds = new HashSet<>();
            for (Rule d : defectDeps) defectIds.add(d.id);
            Set<Integer> fixIds = new HashSet<>();
            for (Rule d : fixDeps) fixIds.add(d.id);
            if (!defectIds.equals(fixIds)) {
                System.err.println("  FAIL: mismatch for " + r + " defective=" + defectIds + " fixed=" + fixIds);
                correct = false;
                allPass = false;
            }
        }
        if (correct) {
            System.out.println("Correctness check: PASS (dependency sets match)");
        }

        if (allPass) {
            System.out.println("ALL TESTS PASS");
            System.exit(0);
        } else {
            System.out.println("SOME TESTS FAILED");
            System.exit(1);
        }
    }
}
