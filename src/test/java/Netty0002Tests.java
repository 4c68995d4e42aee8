/*
 * Resolves an address list with a repeat through both Netty0002Test variants and expects identical
 * output with and without the allow flag.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class Netty0002Tests {

    @Test
    void duplicatesAreDroppedUnlessAllowed() {
        List<String> addresses = List.of("10.0.0.1", "10.0.0.2", "10.0.0.1");
        assertEquals(List.of("10.0.0.1", "10.0.0.2"), Netty0002Test.resolveBefore(addresses, false));
        assertEquals(List.of("10.0.0.1", "10.0.0.2"), Netty0002Test.resolveAfter(addresses, false));
        assertEquals(addresses, Netty0002Test.resolveBefore(addresses, true));
        assertEquals(addresses, Netty0002Test.resolveAfter(addresses, true));
        assertEquals(List.of(), Netty0002Test.resolveAfter(List.of(), false));
    }
}
