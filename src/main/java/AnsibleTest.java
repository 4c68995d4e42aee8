/*
 * Counts the comparisons needed to add G distinct names to a list while skipping names already
 * present. It does this once by scanning the list and once by checking a HashSet, first for group
 * names and then for host names. Each counting method zeroes and returns the shared static
 * counter. main prints one table row per size and marks a row PASS when the list count is at least
 * five times the set count. The exit status is 0 only if every row passed.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * CWE-407 list membership scan benchmarks.
 *
 * 1. Host.add_group(): O(N) list scan / O(G²) total vs O(G) with a set.
 * 2. Handler.notify_host(): identical O(N) list scan / O(H²) vs O(H) set.
 *
 * Test: for every size, the defective version must cost >= 5x the ops of the fixed one.
 */
public class AnsibleTest {

    /**
     * Shared by all four counting methods; each one zeroes it at entry and returns it, so main
     * must take a method's result before calling the next.
     */
    static long ops = 0;

    // ── Shared defective pattern: list membership scan at O(N) per add ──

    static long hostAddGroupDefective(int groupCount) {
        ops = 0;
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < groupCount; g++) {
            String name = "group-" + g;
            boolean found = false;
            // Every generated name is new, so no scan finds a match and pass g costs g
            // comparisons; the total is G(G-1)/2, e.g. 19,900 for G=200.
            for (String existing : groups) {
                ops++;
                if (existing.equals(name)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                groups.add(name);
            }
        }
        return ops;
    }

    static long hostAddGroupFixed(int groupCount) {
        ops = 0;
        List<String> groups = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int g = 0; g < groupCount; g++) {
            String name = "group-" + g;
            // One count per name regardless of the set lookup, so this variant returns exactly G,
            // e.g. 200.
            ops++;
            if (!seen.contains(name)) {
                groups.add(name);
                seen.add(name);
            }
        }
        return ops;
    }

    // ── handler.notify_host: same pattern ──

    static long handlerNotifyDefective(int hostCount) {
        ops = 0;
        List<String> hosts = new ArrayList<>();
        for (int h = 0; h < hostCount; h++) {
            String hostname = "host-" + h;
            boolean found = false;
            // Same arithmetic as the group scan: hostnames are distinct, so this returns H(H-1)/2,
            // e.g. 124,750 for H=500, against 500 from the set variant.
            for (String existing : hosts) {
                ops++;
                if (existing.equals(hostname)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                hosts.add(hostname);
            }
        }
        return ops;
    }

    static long handlerNotifyFixed(int hostCount) {
        ops = 0;
        List<String> hosts = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int h = 0; h < hostCount; h++) {
            String hostname = "host-" + h;
            ops++;
            if (!seen.contains(hostname)) {
                hosts.add(hostname);
                seen.add(hostname);
            }
        }
        return ops;
    }

    public static void main(String[] args) {
        int[] sizes = { 200, 500, 1000 };
        boolean overallOk = true;

        System.out.println("ansible-0002: Host.add_group() list membership scan");
        System.out.println("===================================================");
        System.out.printf("%-8s %14s %14s %10s %s%n", "G", "Defect(ops)", "Fixed(ops)", "Ratio", "Status");
        for (int g : sizes) {
            long d = hostAddGroupDefective(g);
            long f = hostAddGroupFixed(g);
            // Math.max keeps the divisor at least 1, which matters only for a size of 0; for
            // G=1000 the ratio is 499,500 / 1,000 = 499.5, well above the 5.0 threshold.
            double ratio = (double) d / Math.max(f, 1);
            String status = ratio >= 5.0 ? "PASS" : "FAIL";
            if (!status.equals("PASS"))
                overallOk = false;
            System.out.printf("%-8d %14d %14d %10.1fx %s%n", g, d, f, ratio, status);
        }

        System.out.println();
        System.out.println("ansible-0003: Handler.notify_host() list membership scan");
        System.out.println("=======================================================");
        System.out.printf("%-8s %14s %14s %10s %s%n", "H", "Defect(ops)", "Fixed(ops)", "Ratio", "Status");
        for (int h : sizes) {
            long d = handlerNotifyDefective(h);
            long f = handlerNotifyFixed(h);
            double ratio = (double) d / Math.max(f, 1);
            String status = ratio >= 5.0 ? "PASS" : "FAIL";
            if (!status.equals("PASS"))
                overallOk = false;
            System.out.printf("%-8d %14d %14d %10.1fx %s%n", h, d, f, ratio, status);
        }

        System.out.println();
        System.out.println(overallOk ? "ALL PASS" : "SOME FAIL");
        // A nonzero exit status lets a calling script detect a failed row without parsing the
        // printed table.
        System.exit(overallOk ? 0 : 1);
    }
}
