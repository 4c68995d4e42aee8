/*
 * Checks that both TidbTest variants remove dropped partitions and keep the remaining ones in
 * their original order.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class TidbTests {

    @Test
    void droppedPartitionsAreRemovedInOrder() {
        List<String> partitions = List.of("p0", "p1", "p2", "p1", "p3");
        // p1 appears twice in partitions and both copies are removed; p9 is not present and
        // changes nothing.
        List<String> dropped = List.of("p1", "p3", "p9");
        assertEquals(List.of("p0", "p2"), TidbTest.updateDroppingPartitionDefective(partitions, dropped));
        assertEquals(List.of("p0", "p2"), TidbTest.updateDroppingPartitionFixed(partitions, dropped));
    }
}
