/*
 * Reports the host parts of addresses, skipping pending hosts and repeats. Ports are cut off, c
 * has none, :80 is kept whole, and [::1]:8080 keeps its brackets.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class IstioTests {

    @Test
    void reportedHostsSkipPendingAndRepeats() {
        List<String> addresses = List.of("a:1", "b:2", "a:3", "p:4", "c", ":80", "[::1]:8080");
        List<String> expected = List.of("a", "b", "c", ":80", "[::1]");
        assertEquals(expected, IstioTest.reportAddressesDefect(addresses, List.of("p")));
        assertEquals(expected, IstioTest.reportAddressesFixed(addresses, List.of("p")));
    }
}
