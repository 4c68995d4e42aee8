/*
 * Runs three pairs of PulsarTest scans on the same name and cluster lists and expects each pair to
 * return the same count.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PulsarTests {

    @Test
    void scansCountMissingAndPresentNames() {
        List<String> clusters = List.of("east", "west");
        // west and east also appear in clusters, while north and south do not, so the inputs cover
        // both present and missing names.
        List<String> names = List.of("west", "north", "east", "south");
        assertEquals(4, PulsarTest.defectReapDeadBrokers(names, clusters));
        assertEquals(4, PulsarTest.fixedReapDeadBrokers(names, clusters));
        assertEquals(2, PulsarTest.defectReplicationCursorScan(clusters, names));
        assertEquals(2, PulsarTest.fixedReplicationCursorScan(clusters, names));
        assertEquals(2, PulsarTest.defectTopicHashPositions(clusters, names));
        assertEquals(2, PulsarTest.fixedTopicHashPositions(clusters, names));
    }
}
