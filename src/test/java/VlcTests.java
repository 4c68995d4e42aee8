/*
 * Removes the same targets from two equal lists with both VlcTest variants and checks the step
 * counts and the surviving elements.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class VlcTests {

    @Test
    void removalFindsTargetsByIdentity() {
        Object a = new Object(), b = new Object(), c = new Object(), d = new Object();
        // The fresh Object matches nothing in the list, so a and c are removed, while b and d stay
        // in order.
        Object[] toRemove = {c, new Object(), a};
        ArrayList<Object> scanned = new ArrayList<>(List.of(a, b, c, d));
        assertEquals(3 + 3 + 1, VlcTest.removeDefective(scanned, toRemove));
        assertEquals(List.of(b, d), scanned);
        ArrayList<Object> hashed = new ArrayList<>(List.of(a, b, c, d));
        assertEquals(3 + 4, VlcTest.removeFixed(hashed, toRemove));
        assertEquals(List.of(b, d), hashed);
    }
}
