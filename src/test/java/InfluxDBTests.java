/*
 * Merges file names and builds column lists, with two routines each. Both must append only unseen
 * values after the existing ones.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class InfluxDBTests {

    @Test
    void mergeAppendsFilesNotAlreadyPresent() {
        // b.tsm is already present and is not appended again.
        List<String> existing = List.of("a.tsm", "b.tsm"), incoming = List.of("b.tsm", "c.tsm", "d.tsm");
        List<String> expected = List.of("a.tsm", "b.tsm", "c.tsm", "d.tsm");
        assertEquals(expected, InfluxDBTest.mergeFiles_defective(existing, incoming));
        assertEquals(expected, InfluxDBTest.mergeFiles_fixed(existing, incoming));
    }

    @Test
    void columnsFollowKeysWithoutRepeats() {
        // Field 1 repeats a key and the second 3 repeats a field, so both are left out, giving 0,
        // 1, 3, 2.
        List<Integer> keys = List.of(0, 1), fields = List.of(3, 1, 2, 3);
        assertEquals(List.of(0, 1, 3, 2), InfluxDBTest.addColumns_defective(keys, fields));
        assertEquals(List.of(0, 1, 3, 2), InfluxDBTest.addColumns_fixed(keys, fields));
    }
}
