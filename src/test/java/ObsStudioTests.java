/*
 * Compares ObsStudioTest's two render-order builders on a source list where a repeats, then counts
 * steps for 100 distinct sources.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ObsStudioTests {

    @Test
    void renderOrderScanStopsAtTheSameSource() {
        Object a = new Object(), b = new Object(), c = new Object();
        Object[] sources = {a, b, c, a};
        assertEquals(1 + 2 + 1, ObsStudioTest.buildRenderOrderDefective(sources));
        assertEquals(4, ObsStudioTest.buildRenderOrderFixed(sources));
        Object[] distinct = new Object[100];
        for (int i = 0; i < distinct.length; i++) distinct[i] = new Object();
        // 4950 equals 0 + 1 + … + 99, the sum that 100 distinct sources give.
        assertEquals(4950, ObsStudioTest.buildRenderOrderDefective(distinct));
    }
}
