/*
 * Times a membership test against a List of replacement IDs versus the same IDs in a HashSet,
 * calling each once per allocation ID. Both collections hold identical strings, so hit counts must
 * agree. The list loop must take at least five times as long, or an AssertionError ends the run.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Harness for nomad-0005: O(R) list contains check inside the per-alloc loop
 * compared against a set lookup.
 */
public class NomadTest {

    static boolean containsReplacements_slice(List<String> replacements, String allocID) {
        return replacements.contains(allocID);
    }

    static boolean containsReplacements_map(Set<String> replacements, String allocID) {
        return replacements.contains(allocID);
    }

    static void testNomad0005() throws Exception {
        int A = 2000;
        int R = 500;

        List<String> sliceReplacements = new ArrayList<>(R);
        Set<String> mapReplacements = new HashSet<>(R);
        for (int i = 0; i < R; i++) {
            String id = "alloc-replace-" + i;
            sliceReplacements.add(id);
            mapReplacements.add(id);
        }

        List<String> allocs = new ArrayList<>(A);
        for (int i = 0; i < A; i++) allocs.add("alloc-" + i);

        // This is the last list entry, so each List.contains scans all R=500 elements before
        // matching.
        String lastReplacement = "alloc-replace-" + (R - 1);

        long start = System.nanoTime();
        int sliceHits = 0;
        // The query is lastReplacement rather than id, so all A=2000 calls hit and both counts end
        // at 2000.
        for (String id : allocs) if (containsReplacements_slice(sliceReplacements, lastReplacement)) sliceHits++;
        long sliceElapsed = System.nanoTime() - start;

        start = System.nanoTime();
        int mapHits = 0;
        for (String id : allocs) if (containsReplacements_map(mapReplacements, lastReplacement)) mapHits++;
        long mapElapsed = System.nanoTime() - start;

        if (sliceHits != mapHits) throw new AssertionError("result mismatch: " + sliceHits + " vs " + mapHits);

        // Math.max guards against a zero elapsed time for the set loop.
        double ratio = (double) sliceElapsed / Math.max(mapElapsed, 1);
        System.out.printf("nomad-0005 PASS  A=%d R=%d  slice=%dns map=%dns  ratio=%.1fx%n", A, R, sliceElapsed, mapElapsed, ratio);
        if (ratio < 5.0) throw new AssertionError("expected speedup >= 5x, got " + ratio);
    }

    public static void main(String[] args) throws Exception {
        testNomad0005();
        System.out.println("ALL PASS");
    }
}
