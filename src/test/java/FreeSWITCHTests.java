/*
 * Deduplicates codec preference strings with two routines and checks that both drop the same
 * entries, keeping the survivors in place.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class FreeSWITCHTests {

    @Test
    void codecsMatchingAfterDefaultsAndCaseAreDropped() {
        // pcmu@8000h is dropped as a copy of the first entry, so matching ignores case and a
        // missing 20i part; the @2c entry differs and stays.
        String[] prefs = {"PCMU@20i@8000h", "pcmu@8000h", "G722@20i@16000h", "G722@20i@8000h",
                          "PCMU@20i@8000h@2c"};
        List<String> expected = List.of("PCMU@20i@8000h", "G722@20i@16000h", "G722@20i@8000h",
                                        "PCMU@20i@8000h@2c");
        assertEquals(expected, FreeSWITCHTest.deduplicateDefect(prefs));
        assertEquals(expected, FreeSWITCHTest.deduplicateFix(prefs));
    }
}
