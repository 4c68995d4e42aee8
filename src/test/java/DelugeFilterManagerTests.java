/*
 * Checks that two torrent filters keep only allowed ids in the torrent list's order, not the
 * set's, since Set.of has no defined iteration order.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DelugeFilterManagerTests {

    @Test
    void bothFiltersKeepAllowedTorrentsInOrder() {
        List<String> torrents = List.of("t1", "t2", "t3", "t4");
        Set<String> allowed = Set.of("t4", "t2");
        assertEquals(List.of("t2", "t4"), DelugeFilterManagerTest.filterDefective(torrents, allowed));
        assertEquals(List.of("t2", "t4"), DelugeFilterManagerTest.filterFixed(torrents, allowed));
    }
}
