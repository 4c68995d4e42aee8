/*
 * Checks SdlTest's mapping-load step counts; the slow one expects (n − 1)², 9 for 4 and 998001 for
 * 1000.
 */
package unit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SdlTests {

    @Test
    void tailWalkCostsGrowQuadratically() {
        assertEquals(9, SdlTest.mappingLoadSlow(4));
        assertEquals(4, SdlTest.mappingLoadFast(4));
        assertEquals(998001, SdlTest.mappingLoadSlow(1000));
    }
}
