/*
 * Compares the step counts of NeovimTest's two completion-add variants on a list where b repeats.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NeovimTests {

    @Test
    void duplicateScanStopsAtTheMatch() {
        String[] candidates = {"a", "b", "c", "b"};
        assertEquals(1 + 2 + 2, NeovimTest.complAddDefective(candidates));
        assertEquals(4, NeovimTest.complAddPatched(candidates));
    }
}
