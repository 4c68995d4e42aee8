/*
 * Checks that both NettyDnsDeduplicateTest variants keep each record's first occurrence in order,
 * and that empty input gives an empty list.
 */
package unit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class NettyDnsDeduplicateTests {

    @Test
    void recordsKeepFirstOccurrenceOrder() {
        List<String> records = List.of("10.0.0.2", "10.0.0.1", "10.0.0.2", "10.0.0.1", "10.0.0.3");
        List<String> expected = List.of("10.0.0.2", "10.0.0.1", "10.0.0.3");
        assertEquals(expected, NettyDnsDeduplicateTest.deduplicateDefective(records));
        assertEquals(expected, NettyDnsDeduplicateTest.deduplicateFixed(records));
        assertEquals(List.of(), NettyDnsDeduplicateTest.deduplicateFixed(List.of()));
    }
}
