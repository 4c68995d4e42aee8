/*
 * Checks that both Tomcat0001Test negotiators pick the client's first supported subprotocol and
 * return an empty string when there is none.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class Tomcat0001Tests {

    @Test
    void firstRequestedSupportedProtocolWins() {
        List<String> server = List.of("mqtt", "wamp", "stomp");
        // stomp wins even though mqtt comes earlier on the server, because stomp comes first in
        // the request.
        assertEquals("stomp", Tomcat0001Test.negotiateSubprotocolBefore(server, List.of("soap", "stomp", "mqtt")));
        assertEquals("stomp", Tomcat0001Test.negotiateSubprotocolAfter(server, List.of("soap", "stomp", "mqtt")));
        assertEquals("", Tomcat0001Test.negotiateSubprotocolBefore(server, List.of("soap")));
        assertEquals("", Tomcat0001Test.negotiateSubprotocolAfter(server, List.of("soap")));
    }
}
