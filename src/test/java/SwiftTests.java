/*
 * Feeds two call sites to both SwiftTest visitors and checks the step counts and which call sites
 * each records.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SwiftTests {

    @Test
    void eachCallSiteNeedingAnAddressIsRecordedOnce() {
        // indirect is in the first list and direct in the second, plain in neither; each call site
        // holds one of the first two.
        Object indirect = new Object(), direct = new Object(), plain = new Object();
        Object[] first = {indirect, plain}, second = {direct, indirect};
        List<Object[]> callSites = List.of(first, second);
        List<Object> seenList = new ArrayList<>();
        // The variants report 13 and 12 steps but record the same two call sites.
        assertEquals(13, SwiftTest.visitApplyDefective(new ArrayList<>(List.of(indirect)),
                new ArrayList<>(List.of(direct)), seenList, callSites));
        assertEquals(List.of(first, second), seenList);
        Set<Object> seenSet = new HashSet<>();
        assertEquals(12, SwiftTest.visitApplyFixed(Set.of(indirect), Set.of(direct), seenSet, callSites));
        assertEquals(Set.of(first, second), seenSet);
    }
}
