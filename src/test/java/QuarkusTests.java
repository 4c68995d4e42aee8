/*
 * Checks that QuarkusTest's list and set deduplication keep first occurrences, and that each
 * class-scan and request-handling pair returns the same count.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class QuarkusTests {

    @Test
    void deduplicationKeepsFirstOccurrences() {
        // 3 and 1 repeat; only their first positions count, which gives 3, 1, 2.
        assertEquals(List.of(3, 1, 2), QuarkusTest.deduplicateList(List.of(3, 1, 3, 2, 1)));
        assertEquals(List.of(3, 1, 2), QuarkusTest.deduplicateSet(List.of(3, 1, 3, 2, 1)));
    }

    @Test
    void classesAndOriginsAreMatched() {
        List<String> classes = List.of("a/A.class", "a/B.class", "C.class");
        List<String> sources = List.of("a/A.java", "C.java", "D.java");
        // Only a/A and C have a source with the same path, and the expected count is 2.
        assertEquals(2, QuarkusTest.scanModuleDefect(classes, sources));
        assertEquals(2, QuarkusTest.scanModuleFix(classes, Set.copyOf(sources)));
        String[] requests = {"https://a", "https://x", "https://a"};
        assertEquals(2, QuarkusTest.handleRequestsDefect(List.of("https://a", "https://b"), requests));
        assertEquals(2, QuarkusTest.handleRequestsFix(Set.of("https://a", "https://b"), requests));
    }
}
