/*
 * Builds ten rules and a forward dependency map, compares the step counts of the two
 * PrometheusTest dependency scans, and checks the inverse map.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PrometheusTests {

    @Test
    void dependencyScanStopsAtEachMatchAndInverseMapAnswersInOneStep() {
        List<PrometheusTest.Rule> rules = new ArrayList<>();
        for (int i = 0; i < 10; i++) rules.add(new PrometheusTest.Rule(i));
        // The next assertion shows that rule 7 maps to rules 8 and 9 under this map.
        Map<PrometheusTest.Rule, List<PrometheusTest.Rule>> forward = PrometheusTest.buildForwardMap(rules, 3);
        assertEquals(List.of(rules.get(8), rules.get(9)), forward.get(rules.get(7)));
        assertEquals(21, PrometheusTest.defectiveDependencies(rules.get(5), forward));
        assertEquals(218, PrometheusTest.runDefective(rules, forward));
        assertEquals(10, PrometheusTest.runFixed(rules, forward));
        Map<PrometheusTest.Rule, List<PrometheusTest.Rule>> inverse = PrometheusTest.buildInverseMap(forward);
        // Rule 5's dependents are compared as a set, so order in the inverse list does not matter;
        // rule 0 has no entry at all.
        assertEquals(Set.of(rules.get(2), rules.get(3), rules.get(4)), new HashSet<>(inverse.get(rules.get(5))));
        assertNull(inverse.get(rules.get(0)));
    }
}
