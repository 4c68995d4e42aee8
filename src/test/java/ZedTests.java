/*
 * Compares the step counts of ZedTest's LSP-edit and manifest dedup variants, where the scans stop
 * at the first matching entry.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ZedTests {

    @Test
    void dedupScansStopAtTheFirstMatch() {
        assertEquals(0 + 1 + 1 + 2, ZedTest.lspEditDedupBefore(List.of("a", "b", "a", "c")));
        assertEquals(4, ZedTest.lspEditDedupAfter(List.of("a", "b", "a", "c")));
        assertEquals(0 + 1 + 2 + 2, ZedTest.manifestDedupBefore(List.of("a", "b", "c", "b")));
        assertEquals(4, ZedTest.manifestDedupAfter(List.of("a", "b", "c", "b")));
    }
}
