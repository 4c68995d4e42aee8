/*
 * Pins the step counts returned by LlvmTest's two single-exit scans for sizes 3 and 500;
 * isSingleExitFixed expects twice the size each time.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LlvmTests {

    @Test
    void singleExitScanCountsStepsUpToEachHeader() {
        assertEquals(16, LlvmTest.isSingleExitDefective(3));
        assertEquals(6, LlvmTest.isSingleExitFixed(3));
        assertEquals(320138, LlvmTest.isSingleExitDefective(500));
        assertEquals(1000, LlvmTest.isSingleExitFixed(500));
    }
}
