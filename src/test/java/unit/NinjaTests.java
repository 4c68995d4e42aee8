/*
 * Builds dependency and output tokens with NinjaTest and compares the step counts of the slow and
 * fast dedup and validation variants.
 */
package unit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class NinjaTests {

    @Test
    void repeatedTokensStopTheScanEarly() {
        List<String> tokens = NinjaTest.buildDepTokens(10, 50);
        // Index 6 holds a token already seen, which the 2 in the seventh term of the sum reflects.
        assertEquals("obj/source_000001.o", tokens.get(6));
        assertEquals(0 + 1 + 2 + 3 + 4 + 5 + 2 + 6 + 4 + 7, NinjaTest.depfileDedupSlow(tokens));
        assertEquals(10, NinjaTest.depfileDedupFast(tokens));
    }

    @Test
    void outputValidationMatchesTheDocumentedCounts() {
        List<String> outputs = NinjaTest.buildOutputTokens(500);
        // 125250 is 1 + 2 + … + 500, and 1000 is twice the output count.
        assertEquals(125250, NinjaTest.outputValidationSlow(outputs, outputs));
        assertEquals(1000, NinjaTest.outputValidationFast(outputs, outputs));
    }
}
