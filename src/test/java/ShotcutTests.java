/*
 * Compares the step counts of ShotcutTest's two playlist-hash variants for 4 items, plus the slow
 * count for 1000.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ShotcutTests {

    @Test
    void hitsStopEarlyAndMissesScanTheWholeList() {
        assertEquals(1 + 2 + 2 + 2, ShotcutTest.playlistHashesDefect(4));
        assertEquals(4, ShotcutTest.playlistHashesFixed(4));
        assertEquals(375250, ShotcutTest.playlistHashesDefect(1000));
    }
}
