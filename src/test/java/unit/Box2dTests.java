/*
 * Checks the bulk-destroy step counts of Box2dTest; the slow count is 1 + … + n, so 10 for 4 and
 * 500500 for 1000.
 */
package unit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Box2dTests {

    @Test
    void scanFindsEachTargetAtTheEnd() {
        assertEquals(4 + 3 + 2 + 1, Box2dTest.bulkDestroySlow(4));
        assertEquals(4, Box2dTest.bulkDestroyFast(4));
        assertEquals(500500, Box2dTest.bulkDestroySlow(1000));
    }
}
