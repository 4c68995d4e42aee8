/*
 * Drives two overlap caches through the same adds and removes: one is a plain list, the other a
 * list paired with a map of positions. The map must match the list's indexes after every change.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class Bullet3Tests {

    @Test
    void mainPasses() throws Exception {
        // Runs the class's own main entry point and passes as long as it throws nothing.
        Bullet3Test.main(new String[0]);
    }

    @Test
    void bothCachesRejectDuplicatesAndSwapLastIntoRemovedSlot() {
        List<Long> lin = new ArrayList<>(), hash = new ArrayList<>();
        Map<Long, Integer> map = new HashMap<>();
        for (long p : new long[] {5, 7, 9}) {
            assertTrue(Bullet3Test.addOverlapping_linear(lin, p));
            assertTrue(Bullet3Test.addOverlapping_hash(hash, map, p));
        }
        // Adding 7 again returns false and leaves both caches unchanged.
        assertFalse(Bullet3Test.addOverlapping_linear(lin, 7));
        assertFalse(Bullet3Test.addOverlapping_hash(hash, map, 7));

        assertTrue(Bullet3Test.removeOverlapping_linear(lin, 5));
        assertTrue(Bullet3Test.removeOverlapping_hash(hash, map, 5));
        // Removing 5 from [5, 7, 9] moves the last entry, 9, into slot 0, so the order becomes [9,
        // 7] rather than [7, 9].
        assertEquals(List.of(9L, 7L), lin);
        assertEquals(List.of(9L, 7L), hash);
        assertEquals(Map.of(9L, 0, 7L, 1), map);

        // Removing the last entry needs no move, so 9 keeps index 0.
        assertTrue(Bullet3Test.removeOverlapping_hash(hash, map, 7));
        assertEquals(Map.of(9L, 0), map);
        assertFalse(Bullet3Test.removeOverlapping_linear(lin, 5));
        assertFalse(Bullet3Test.removeOverlapping_hash(hash, map, 5));
    }
}
