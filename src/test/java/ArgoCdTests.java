/*
 * Runs two merge routines on separate copies of the same starting lists. Each must append only
 * entries not already present, in incoming order, so both leave identical lists. A last check
 * covers path-name numbering.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ArgoCdTests {

    @Test
    void bothMergesAppendOnlyNewEntriesInOrder() {
        List<String> djq = new ArrayList<>(List.of("jq0", "jq1")), djp = new ArrayList<>(List.of("jp0"));
        List<String> dmf = new ArrayList<>(List.of("mgr0"));
        // The second variant gets its own copies so that appends made by the first run cannot leak
        // into its inputs.
        List<String> fjq = new ArrayList<>(djq), fjp = new ArrayList<>(djp), fmf = new ArrayList<>(dmf);
        // The repeated jq2 and the already present jp0 and mgr0 check that neither existing nor
        // repeated incoming entries are appended twice.
        List<String> trdJQ = List.of("jq1", "jq2", "jq3", "jq2"), trdJP = List.of("jp0", "jp1");
        List<String> trdMF = List.of("mgr1", "mgr0");

        ArgoCdTest.mergeIgnoreDifferencesDefect(djq, trdJQ, djp, trdJP, dmf, trdMF);
        ArgoCdTest.mergeIgnoreDifferencesFixed(fjq, trdJQ, fjp, trdJP, fmf, trdMF);

        assertEquals(List.of("jq0", "jq1", "jq2", "jq3"), djq);
        assertEquals(List.of("jp0", "jp1"), djp);
        assertEquals(List.of("mgr0", "mgr1"), dmf);
        assertEquals(djq, fjq);
        assertEquals(djp, fjp);
        assertEquals(dmf, fmf);
    }

    @Test
    void makePathListNumbersFromZero() {
        // Numbering starts at 0, and the prefix is joined to the number without a separator.
        assertEquals(List.of("manager-3-0", "manager-3-1"), ArgoCdTest.makePathList("manager-3-", 2));
    }
}
