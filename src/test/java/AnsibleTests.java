/*
 * Checks step counts from two host-group routines and two handler-notify routines. In each pair,
 * one count grows triangularly with input size and the other grows by one per name.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AnsibleTests {

    @Test
    void listScanCostsTriangularComparisonsAndSetOnePerName() {
        // 19,900 is 200 × 199 / 2, one comparison for every earlier name across 200 names.
        assertEquals(19_900, AnsibleTest.hostAddGroupDefective(200));
        assertEquals(200, AnsibleTest.hostAddGroupFixed(200));
        // 124,750 is 500 × 499 / 2 for 500 names.
        assertEquals(124_750, AnsibleTest.handlerNotifyDefective(500));
        assertEquals(500, AnsibleTest.handlerNotifyFixed(500));
    }

    @Test
    void emptyInputCostsNothing() {
        assertEquals(0, AnsibleTest.hostAddGroupDefective(0));
        assertEquals(0, AnsibleTest.handlerNotifyFixed(0));
    }
}
