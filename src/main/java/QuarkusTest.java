/*
 * Compares list-based and set-based ways of deduplicating integers and of testing string
 * membership. Each pair is timed with System.nanoTime, and a test throws AssertionError when the
 * time ratio is under its threshold. deduplicateList and deduplicateSet back the first two tests,
 * which differ only in sizes and random seed; scanModule* and handleRequests* back the third and
 * fourth. Inputs come from seeded Random instances or fixed formulas, so every run times the same
 * data. main prints ALL PASS only if none of the four throws.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class QuarkusTest {

    /**
     * Keeps the first occurrence of each value in input order. Each contains call scans the result
     * built so far, so cost grows with input length times distinct count. For example, [3, 1, 3,
     * 2, 1] yields [3, 1, 2].
     */
    static List<Integer> deduplicateList(List<Integer> values) {
        List<Integer> result = new ArrayList<>();
        for (int v : values) {
            if (!result.contains(v)) {
                result.add(v);
            }
        }
        return result;
    }

    static List<Integer> deduplicateSet(List<Integer> values) {
        // LinkedHashSet keeps insertion order and ignores a value already present. The result
        // therefore equals deduplicateList's for the same input; [3, 1, 3, 2, 1] again gives [3,
        // 1, 2].
        Set<Integer> seen = new LinkedHashSet<>();
        for (int v : values) {
            seen.add(v);
        }
        return new ArrayList<>(seen);
    }

    static void testQuarkus0001_getBoundInterceptors() throws Exception {
        int rows = 200;
        int cols = 100;
        // 200 × 100 = 20,000 values drawn from 0 to 49, so deduplicateList's result never exceeds
        // 50 entries to scan.
        int uniqueRange = 50;
        List<Integer> input = new ArrayList<>();
        Random rng = new Random(42);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                input.add(rng.nextInt(uniqueRange));
            }
        }

        long t0 = System.nanoTime();
        // Each timed loop makes 1000 calls and discards the results.
        for (int i = 0; i < 1000; i++) deduplicateList(input);
        long tDefect = System.nanoTime() - t0;

        t0 = System.nanoTime();
        for (int i = 0; i < 1000; i++) deduplicateSet(input);
        long tFixed = System.nanoTime() - t0;

        double ratio = (double) tDefect / tFixed;
        // The printed times are totals over all 1000 calls, not per call.
        System.out.printf("quarkus-0001 getBoundInterceptors: defect=%.1fms fix=%.1fms ratio=%.1fx%n",
                tDefect / 1e6, tFixed / 1e6, ratio);
        if (ratio < 2.0) {
            throw new AssertionError("Expected ratio >= 2.0, got " + ratio);
        }
        System.out.println("quarkus-0001 PASS");
    }

    static void testQuarkus0002_getBoundDecorators() throws Exception {
        int rows = 150;
        int cols = 80;
        // Same shape as the previous test, with 150 × 80 = 12,000 values over 30 distinct ints and
        // seed 123.
        int uniqueRange = 30;
        List<Integer> input = new ArrayList<>();
        Random rng = new Random(123);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                input.add(rng.nextInt(uniqueRange));
            }
        }

        long t0 = System.nanoTime();
        for (int i = 0; i < 1000; i++) deduplicateList(input);
        long tDefect = System.nanoTime() - t0;

        t0 = System.nanoTime();
        for (int i = 0; i < 1000; i++) deduplicateSet(input);
        long tFixed = System.nanoTime() - t0;

        double ratio = (double) tDefect / tFixed;
        System.out.printf("quarkus-0002 getBoundDecorators: defect=%.1fms fix=%.1fms ratio=%.1fx%n",
                tDefect / 1e6, tFixed / 1e6, ratio);
        if (ratio < 2.0) {
            throw new AssertionError("Expected ratio >= 2.0, got " + ratio);
        }
        System.out.println("quarkus-0002 PASS");
    }

    /**
     * Maps each .class name to its .java counterpart by text replacement and counts the matches in
     * javaFiles. The linear contains makes this up to classes times java files comparisons.
     */
    static int scanModuleDefect(List<String> classNames, List<String> javaFiles) {
        int count = 0;
        for (String cls : classNames) {
            // String.replace swaps every occurrence of .class, not only a suffix; the generated
            // test names contain it once.
            String javaName = cls.replace(".class", ".java");
            if (javaFiles.contains(javaName)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts the same way as scanModuleDefect. The caller supplies a prebuilt set, so building it
     * stays outside the timed loop.
     */
    static int scanModuleFix(List<String> classNames, Set<String> javaFilesSet) {
        int count = 0;
        for (String cls : classNames) {
            String javaName = cls.replace(".class", ".java");
            if (javaFilesSet.contains(javaName)) {
                count++;
            }
        }
        return count;
    }

    static void testQuarkus0003_devModeChangedSourceFiles() throws Exception {
        int nClasses = 2000;
        int nJava = 200;
        List<String> classNames = new ArrayList<>(nClasses);
        List<String> javaFiles = new ArrayList<>(nJava);
        Set<String> javaFilesSet = new LinkedHashSet<>(nJava * 2);
        for (int i = 0; i < nClasses; i++) {
            classNames.add("com/example/Foo" + i + ".class");
        }
        for (int i = 0; i < nJava; i++) {
            // Java files exist for every fifth class: Foo0, Foo5, up to Foo995. So 200 of the 2000
            // class names match, and the rest scan all 200 entries before missing.
            String jf = "com/example/Foo" + (i * 5) + ".java";
            javaFiles.add(jf);
            javaFilesSet.add(jf);
        }

        long t0 = System.nanoTime();
        for (int i = 0; i < 200; i++) scanModuleDefect(classNames, javaFiles);
        long tDefect = System.nanoTime() - t0;

        t0 = System.nanoTime();
        for (int i = 0; i < 200; i++) scanModuleFix(classNames, javaFilesSet);
        long tFixed = System.nanoTime() - t0;

        double ratio = (double) tDefect / tFixed;
        System.out.printf("quarkus-0003 devModeChangedSourceFiles: defect=%.1fms fix=%.1fms ratio=%.1fx%n",
                tDefect / 1e6, tFixed / 1e6, ratio);
        // The threshold here is 5; the other tests use 2.
        if (ratio < 5.0) {
            throw new AssertionError("Expected ratio >= 5.0, got " + ratio);
        }
        System.out.println("quarkus-0003 PASS");
    }

    static int handleRequestsDefect(List<String> allowedOrigins, String[] requests) {
        int matched = 0;
        for (String req : requests) {
            if (allowedOrigins.contains(req)) {
                matched++;
            }
        }
        return matched;
    }

    /**
     * Returns the same count as handleRequestsDefect when both hold equal origins. Hashing
     * replaces a scan of up to 100 origins per request.
     */
    static int handleRequestsFix(Set<String> allowedOriginsSet, String[] requests) {
        int matched = 0;
        for (String req : requests) {
            if (allowedOriginsSet.contains(req)) {
                matched++;
            }
        }
        return matched;
    }

    static void testQuarkus0004_corsOriginsLookup() throws Exception {
        int nAllowed = 100;
        int nRequests = 100_000;
        List<String> allowedOrigins = new ArrayList<>(nAllowed);
        Set<String> allowedOriginsSet = new HashSet<>(nAllowed * 2);
        for (int i = 0; i < nAllowed; i++) {
            allowedOrigins.add("https://example" + i + ".com");
            allowedOriginsSet.add("https://example" + i + ".com");
        }
        String[] requests = new String[nRequests];
        for (int i = 0; i < nRequests; i++) {
            // Requests cycle through origins by i % 100, so every request matches. Origin 0 is
            // found after 1 comparison and origin 99 after 100, about 50 on average.
            requests[i] = "https://example" + (i % nAllowed) + ".com";
        }

        // Each routine is timed once over all 100,000 requests rather than in a repeated loop.
        long t0 = System.nanoTime();
        handleRequestsDefect(allowedOrigins, requests);
        long tDefect = System.nanoTime() - t0;

        t0 = System.nanoTime();
        handleRequestsFix(allowedOriginsSet, requests);
        long tFixed = System.nanoTime() - t0;

        double ratio = (double) tDefect / tFixed;
        System.out.printf("quarkus-0004 corsOriginsLookup: defect=%.1fms fix=%.1fms ratio=%.1fx%n",
                tDefect / 1e6, tFixed / 1e6, ratio);
        if (ratio < 2.0) {
            throw new AssertionError("Expected ratio >= 2.0, got " + ratio);
        }
        System.out.println("quarkus-0004 PASS");
    }

    public static void main(String[] args) throws Exception {
        testQuarkus0001_getBoundInterceptors();
        testQuarkus0002_getBoundDecorators();
        testQuarkus0003_devModeChangedSourceFiles();
        testQuarkus0004_corsOriginsLookup();
        System.out.println("ALL PASS");
    }
}
