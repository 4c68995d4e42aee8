/*
 * Runs both TerraformTest Tarjan variants on a small graph and on a ring with chords, checking the
 * components and the static operation counters.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class TerraformTests {

    @Test
    void componentsAreFoundAndFinishedOnesLeaveTheStack() {
        TerraformTest.Graph g = new TerraformTest.Graph(4);
        // Cycles 0↔1 and 2↔3 are joined by 1→2 and 0→2, giving two components, with {3, 2}
        // expected first.
        int[][] edges = {{0, 1}, {1, 0}, {1, 2}, {2, 3}, {3, 2}, {0, 2}};
        for (int[] e : edges) g.addEdge(e[0], e[1]);
        List<List<Integer>> expected = List.of(List.of(3, 2), List.of(1, 0));
        assertEquals(expected, TerraformTest.tarjanDefective(g));
        // defectOps and fixedOps are static counters that are read right after each run.
        assertEquals(1 + 3 + 2, TerraformTest.defectOps);
        assertEquals(expected, TerraformTest.tarjanFixed(g));
        assertEquals(3, TerraformTest.fixedOps);
    }

    @Test
    void ringWithChordsIsOneComponent() {
        TerraformTest.Graph g = TerraformTest.buildLargeSCC(30);
        List<List<Integer>> sccs = TerraformTest.tarjanDefective(g);
        assertEquals(1, sccs.size());
        assertEquals(30, sccs.get(0).size());
        assertEquals(sccs, TerraformTest.tarjanFixed(g));
    }
}
