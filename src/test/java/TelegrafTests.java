/*
 * Compares two TelegrafTest field-dedup counts on generated field lists and checks a linear lookup
 * for a hit and a miss.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class TelegrafTests {

    @Test
    void fieldComparisonStopsAtTheSameName() {
        List<String[]> fields = TelegrafTest.makeFields(50);
        // 1275 is 1 + 2 + … + 50, and the other variant expects 100, twice the field count.
        assertEquals(1275, TelegrafTest.dedupCompareDefective(fields, TelegrafTest.makeFields(50)));
        assertEquals(100, TelegrafTest.dedupCompareFixed(fields, TelegrafTest.makeFields(50)));
        assertEquals("value_7", TelegrafTest.getFieldLinear(fields, "field_7"));
        // makeFields(50) does not produce field_50, so the lookup returns null.
        assertNull(TelegrafTest.getFieldLinear(fields, "field_50"));
    }
}
