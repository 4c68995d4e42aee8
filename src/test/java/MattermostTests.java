/*
 * Compares operation counts of MattermostTest's list-scan and map approaches on shared queries,
 * and checks stringArrayContains on a hit and a miss.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MattermostTests {

    @Test
    void listScanStopsAtMatchAndMapCountsInsertsAndLookups() {
        String[] list = {"a", "b", "c"}, queries = {"b", "z"};
        // The expected 2 + 3 matches a scan that stops at b after two entries and checks all three
        // entries for z.
        assertEquals(2 + 3, MattermostTest.countListOps(queries, list));
        assertEquals(3 + 2, MattermostTest.countMapOps(queries, list));
        assertTrue(MattermostTest.stringArrayContains(list, "c"));
        assertFalse(MattermostTest.stringArrayContains(list, "z"));
    }
}
