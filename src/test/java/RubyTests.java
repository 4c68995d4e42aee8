/*
 * Checks the step counts of RubyTest's two module-include variants for the arguments (20, 50) and
 * (3, 0).
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RubyTests {

    @Test
    void eachModuleScansTheGrowingMethodList() {
        assertEquals(1190, RubyTest.includeModulesDefective(20, 50));
        assertEquals(20, RubyTest.includeModulesFixed(20, 50));
        assertEquals(0 + 1 + 2, RubyTest.includeModulesDefective(3, 0));
    }
}
