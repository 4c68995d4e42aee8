/*
 * Counts the steps of two ways to decide, for each operand of each call site, whether it needs an
 * address and, if so, to record that call site's operand array once. One version scans lists by
 * reference identity; the other uses hash sets, which for plain Object instances and arrays also
 * match by identity. main runs both on five sizes with seeded random call sites. It exits with
 * status 1 unless the list version takes more than twice the steps at every size.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class SwiftTest {
    static long visitApplyDefective(List<Object> requiredIndirectArgs,
                                     List<Object> requiredDirectArgs,
                                     List<Object> seenIndirectArgs,
                                     List<Object[]> callSites) {
        long ops = 0;
        for (Object[] operands : callSites) {
            for (Object operand : operands) {
                ops++;
                boolean needAddress = false;
                for (Object arg : requiredIndirectArgs) {
                    ops++;
                    if (arg == operand) { needAddress = true; break; }
                }
                if (!needAddress) {
                    for (Object arg : requiredDirectArgs) {
                        ops++;
                        if (arg == operand) { needAddress = true; break; }
                    }
                }
                if (needAddress) {
                    // isNew starts true and turns false when operands is already in the list, so
                    // true means the array is new and must be appended.
                    boolean isNew = true;
                    for (Object seenArgs : seenIndirectArgs) {
                        ops++;
                        if (seenArgs == operands) { isNew = false; break; }
                    }
                    if (isNew) {
                        seenIndirectArgs.add(operands);
                    }
                }
            }
        }
        return ops;
    }

    static long visitApplyFixed(Set<Object> requiredIndirectArgs,
                                 Set<Object> requiredDirectArgs,
                                 Set<Object> seenIndirectArgs,
                                 List<Object[]> callSites) {
        long ops = 0;
        for (Object[] operands : callSites) {
            for (Object operand : operands) {
                ops++;
                boolean needAddress = requiredIndirectArgs.contains(operand);
                ops++;
                if (!needAddress) {
                    needAddress = requiredDirectArgs.contains(operand);
                    ops++;
                }
                if (needAddress) {
                    // Set.add returns true only the first time an array is added, so each call
                    // site adds one extra step. With every operand required, a site costs 3 × 2 +
                    // 1 = 7 steps.
                    if (seenIndirectArgs.add(operands)) ops++;
                }
            }
        }
        return ops;
    }

    public static void main(String[] args) {
        int[] arities = {10, 50, 100, 200, 500};
        System.out.println("swift-0001: LoadableByAddress largeLoadableArgs linear membership");
        System.out.println("=================================================================");
        System.out.printf("%-8s %-14s %-14s %-10s %-6s%n", "A(args)", "Defective ops", "Fixed ops", "Ratio", "Status");

        boolean allOk = true;
        for (int A : arities) {
            List<Object> reqIndirect = new ArrayList<>();
            Set<Object> reqIndirectSet = new HashSet<>();
            List<Object> reqDirect = new ArrayList<>();
            Set<Object> reqDirectSet = new HashSet<>();
            List<Object> seenIndirect = new ArrayList<>();
            Set<Object> seenIndirectSet = new HashSet<>();

            Object[] operands = new Object[A];
            // Every operand goes into both required collections, so the indirect check always
            // succeeds and the direct lookup never runs.
            for (int i = 0; i < A; i++) {
                operands[i] = new Object();
                reqIndirect.add(operands[i]);
                reqIndirectSet.add(operands[i]);
                reqDirect.add(operands[i]);
                reqDirectSet.add(operands[i]);
            }

            int B = A * 2;
            List<Object[]> callSites = new ArrayList<>();
            // A fixed seed per size makes the call sites repeatable between runs.
            Random rng = new Random(42);
            for (int i = 0; i < B; i++) {
                Object[] site = new Object[3];
                for (int j = 0; j < 3; j++) site[j] = operands[rng.nextInt(A)];
                callSites.add(site);
            }

            // Each method gets its own new copies, so arrays recorded in the seen collection by
            // one run do not reach the other, and both start empty.
            long dOps = visitApplyDefective(new ArrayList<>(reqIndirect), new ArrayList<>(reqDirect),
                    new ArrayList<>(seenIndirect), callSites);
            long fOps = visitApplyFixed(new HashSet<>(reqIndirectSet), new HashSet<>(reqDirectSet),
                    new HashSet<>(seenIndirectSet), callSites);
            // For A = 10 there are 20 sites, so the set version counts 140 steps, while the list
            // version's seen scan grows with each recorded site.
            double ratio = (double) dOps / fOps;
            boolean ok = ratio > 2.0;
            allOk &= ok;
            System.out.printf("%-8d %-14d %-14d %-10.1f %-6s%n", A, dOps, fOps, ratio, ok ? "PASS" : "FAIL");
        }

        System.out.println();
        System.out.println(allOk ? "ALL PASS" : "SOME FAIL");
        System.exit(allOk ? 0 : 1);
    }
}
