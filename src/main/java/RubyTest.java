/*
 * Counts comparison steps, not time, for two ways of merging module method ids into a superclass
 * method list: a linear scan per module versus a HashSet lookup. test0001 checks the step ratio
 * for several module and chain-length pairs. It then checks that the linear version's count grows
 * with the product of both sizes.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RubyTest {

    /**
     * Module ids start at superclassChainLength and never repeat, so no scan finds a match. Module
     * m scans S + m entries, totalling M·S + M(M−1)/2 steps; for M = 20 and S = 50 that is 1000 +
     * 190 = 1190.
     */
    static long includeModulesDefective(int numModules, int superclassChainLength) {
        List<Integer> superclassMethods = new ArrayList<>();
        for (int i = 0; i < superclassChainLength; i++) {
            superclassMethods.add(i);
        }

        long steps = 0;
        for (int m = 0; m < numModules; m++) {
            int modMethodId = superclassChainLength + m;
            boolean found = false;
            for (int i = 0; i < superclassMethods.size(); i++) {
                steps++;
                if (superclassMethods.get(i) == modMethodId) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                superclassMethods.add(modMethodId);
            }
        }
        return steps;
    }

    /**
     * Takes one step per module regardless of list length, so the result always equals numModules.
     * The set mirrors the list, so membership tests need no scan.
     */
    static long includeModulesFixed(int numModules, int superclassChainLength) {
        List<Integer> superclassMethods = new ArrayList<>();
        Set<Integer> methodSet = new HashSet<>();
        for (int i = 0; i < superclassChainLength; i++) {
            superclassMethods.add(i);
            methodSet.add(i);
        }

        long steps = 0;
        for (int m = 0; m < numModules; m++) {
            int modMethodId = superclassChainLength + m;
            steps++;
            if (!methodSet.contains(modMethodId)) {
                superclassMethods.add(modMethodId);
                methodSet.add(modMethodId);
            }
        }
        return steps;
    }

    static void test0001() {
        System.out.println("=== ruby-0001: do_include_modules_at super chain scan ===");
        int[][] cases = {{10, 20}, {20, 50}, {30, 80}, {50, 100}};

        for (int[] tc : cases) {
            int M = tc[0];
            int S = tc[1];
            long defective = includeModulesDefective(M, S);
            long fixed = includeModulesFixed(M, S);
            double ratio = (double) defective / fixed;
            System.out.printf("  M=%2d S=%3d: defective=%6d  fixed=%3d  ratio=%.1fx%n",
                M, S, defective, fixed, ratio);
            // Only cases with M of at least 20 are checked; for example, 1190 / 20 = 59.5 at M =
            // 20.
            if (M >= 20 && ratio < 5.0) {
                throw new AssertionError("Expected ratio >= 5x at M=" + M + " S=" + S + ", got " + ratio);
            }
        }

        long base = includeModulesDefective(20, 50);
        long scaled = includeModulesDefective(50, 100);
        // Using the step formula, (5000 + 1225) / 1190 = 6225 / 1190 ≈ 5.2, which exceeds the 3.0
        // floor.
        double growthRatio = (double) scaled / base;
        System.out.printf("  Growth (20,50)->(50,100): %.1fx (expect ~5x for O(M*S))%n", growthRatio);
        if (growthRatio < 3.0) {
            throw new AssertionError("Expected M*S growth, got " + growthRatio + "x");
        }
        System.out.println("  PASS");
    }

    public static void main(String[] args) {
        test0001();
        System.out.println("\nAll Ruby CWE-407 tests PASSED");
    }
}
