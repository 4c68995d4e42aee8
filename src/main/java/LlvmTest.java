/*
 * Counts the work of checking two candidate successors per block, u+1 and u+n/3, against the block
 * set, either by linear scan of a list or by HashSet lookup. It exits with status 1 unless the
 * scan count exceeds ten times the set count and the set count stays within 3n.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LlvmTest {

    static int isSingleExitDefective(int n) {
        List<Integer> blocks = new ArrayList<>();
        for (int i = 0; i < n; i++) blocks.add(i);
        int ops = 0;
        for (int u : blocks) {
            for (int h : new int[]{u + 1, u + n / 3}) {
                // Each check costs h+1 steps when h<n and n steps when h is past the last block.
                // For n=500 the total is 320,138, against 1,000 for the set version.
                for (int v : blocks) {
                    ops++;
                    if (v == h) break;
                }
            }
        }
        return ops;
    }
    static int isSingleExitFixed(int n) {
        Set<Integer> blocks = new HashSet<>();
        for (int i = 0; i < n; i++) blocks.add(i);
        int ops = 0;
        for (int u = 0; u < n; u++) {
            for (int h : new int[]{u + 1, u + n / 3}) {
                ops++;
                blocks.contains(h);
            }
        }
        return ops;
    }

    static void check(String id, boolean ok) {
        System.out.println((ok ? "PASS" : "FAIL") + " " + id);
        if (!ok) System.exit(1);
    }

    public static void main(String[] args) {
        int SINGLE_N = 500;
        int sd = isSingleExitDefective(SINGLE_N);
        int sf = isSingleExitFixed(SINGLE_N);
        System.out.printf("llvm-0006: defect=%d fixed=%d ratio=%.1fx%n", sd, sf, (double) sd / sf);
        check("llvm-0006-quadratic", sd > sf * 10);
        check("llvm-0006-fixed-linear", sf <= SINGLE_N * 3);

        System.out.println("ALL PASS");
    }
}
