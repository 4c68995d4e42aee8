/*
 * Runs two node-selection routines and checks how many health checks each makes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ClickHouseJavaTests {

    @Test
    void bothSelectionsStopAtTheFirstHealthyNode() {
        // With 10 active nodes, both report a single check.
        assertEquals(1, ClickHouseJavaTest.simulateDefect(10, 500));
        assertEquals(1, ClickHouseJavaTest.simulateFix(10, 500));
    }

    @Test
    void noActiveNodesMeansNoChecks() {
        // Zero active nodes gives zero checks.
        assertEquals(0, ClickHouseJavaTest.simulateDefect(0, 5));
        assertEquals(0, ClickHouseJavaTest.simulateFix(0, 5));
    }
}
