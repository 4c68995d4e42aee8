/*
 * Compares step counts of two pattern-store routines and two tail-lookup routines over growing
 * inputs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CpythonTests {

    @Test
    void patternStoresScanGrowsQuadraticallyAndSetStaysLinear() {
        // 1225 is 50 × 49 / 2 and 19900 is 200 × 199 / 2, both triangular counts.
        assertEquals(1225, CpythonTest.patternStoresDefective(50));
        assertEquals(19900, CpythonTest.patternStoresDefective(200));
        assertEquals(50, CpythonTest.patternStoresFixed(50));
    }

    @Test
    void pmergeTailContainsCountsLookups() {
        assertEquals(5, CpythonTest.pmergeTailContainsDefective(4, 2));
        // Each second-variant count equals the first argument, 4 and 20.
        assertEquals(4, CpythonTest.pmergeTailContainsFixed(4, 2));
        assertEquals(178, CpythonTest.pmergeTailContainsDefective(20, 5));
        assertEquals(20, CpythonTest.pmergeTailContainsFixed(20, 5));
    }
}
