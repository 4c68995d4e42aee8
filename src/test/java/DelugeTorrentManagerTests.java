/*
 * Checks that two torrent-list routines return only the filtered ids, in the order of the torrent
 * list. t1 therefore precedes t3 whatever order the set iterates in.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DelugeTorrentManagerTests {

    @Test
    void bothListsKeepFilteredTorrentsInOrder() {
        List<String> torrents = List.of("t1", "t2", "t3", "t4");
        Set<String> filtered = Set.of("t3", "t1");
        assertEquals(List.of("t1", "t3"), DelugeTorrentManagerTest.getTorrentListDefective(torrents, filtered));
        assertEquals(List.of("t1", "t3"), DelugeTorrentManagerTest.getTorrentListFixed(torrents, filtered));
    }
}
