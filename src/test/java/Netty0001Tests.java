/*
 * Checks that both Netty0001Test protocol selectors pick by supported order, return null with no
 * overlap, and agree on the selected checks.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class Netty0001Tests {

    @Test
    void selectionFollowsSupportedOrder() {
        // A LinkedHashSet keeps h2 ahead of http/1.1, so h2 wins even though the peer offers
        // http/1.1 first.
        Set<String> supported = new LinkedHashSet<>(List.of("h2", "http/1.1"));
        List<String> offered = List.of("spdy", "http/1.1", "h2");
        assertEquals("h2", Netty0001Test.selectBefore(supported, offered));
        assertEquals("h2", Netty0001Test.selectAfter(supported, offered));
        assertNull(Netty0001Test.selectBefore(supported, List.of("spdy")));
        assertNull(Netty0001Test.selectAfter(supported, List.of("spdy")));
        assertTrue(Netty0001Test.selectedBefore(offered, "h2"));
        assertFalse(Netty0001Test.selectedAfter(supported, "spdy"));
    }
}
