/*
 * Compares the step counts of VimTest's completion-add and sign-place variants on inputs that
 * contain a repeat.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VimTests {

    @Test
    void completionScanStopsAtTheDuplicate() {
        String[] entries = {"a", "b", "c", "c"};
        assertEquals(0 + 1 + 2 + 3, VimTest.complAddDefective(entries));
        assertEquals(4, VimTest.complAddPatched(entries));
    }

    @Test
    void signWalkPassesEqualAndSmallerLines() {
        int[] lnums = {1, 2, 3, 1};
        assertEquals(0 + 1 + 2 + 2, VimTest.signPlaceDefective(lnums));
        assertEquals(4, VimTest.signPlacePatched(lnums));
        assertEquals(1, VimTest.signPlaceDefective(new int[] {3, 1}));
    }
}
