/*
 * Strips a prefix from uid entries and deduplicates them, then drops folders already covered by
 * existing ones. Each task has two routines that must agree.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class GrafanaTests {

    @Test
    void prefixedUidsAreStrippedAndDeduplicated() {
        // Entries with the other prefix are skipped, and the repeats of a and x appear once.
        List<String> entries = List.of("dash:a", "folder:x", "dash:b", "dash:a", "folder:x");
        assertEquals(List.of("a", "b"), GrafanaTest.dedupDashboardUidsBefore(entries, "dash:"));
        assertEquals(List.of("a", "b"), GrafanaTest.dedupDashboardUidsAfter(entries, "dash:"));
        assertEquals(List.of("x"), GrafanaTest.dedupFolderUidsBefore(entries, "folder:"));
        assertEquals(List.of("x"), GrafanaTest.dedupFolderUidsAfter(entries, "folder:"));
    }

    @Test
    void foldersUnderExistingParentsOrPathsAreDropped() {
        List<GrafanaTest.FolderRef> existing = List.of(new GrafanaTest.FolderRef("e1", "", "/e1"),
                new GrafanaTest.FolderRef("own", "", "/own"));
        GrafanaTest.FolderRef byParent = new GrafanaTest.FolderRef("f1", "e1", "/e1/f1");
        // The path /e1//p/f2 starts with the existing /e1 despite the doubled slash, so this
        // folder is dropped.
        GrafanaTest.FolderRef byPath = new GrafanaTest.FolderRef("f2", "p", "/e1//p/f2");
        // Sharing the first field, own, with an existing folder does not drop a folder; only the
        // parent and path matches do.
        GrafanaTest.FolderRef ownUid = new GrafanaTest.FolderRef("own", "p", "/p/own");
        GrafanaTest.FolderRef fresh = new GrafanaTest.FolderRef("f3", "p", "/p/f3");
        List<GrafanaTest.FolderRef> folders = List.of(byParent, byPath, ownUid, fresh);
        // Whole records are compared, and the kept folders come back in input order.
        assertEquals(List.of(ownUid, fresh), GrafanaTest.deduplicateBefore(folders, existing));
        assertEquals(List.of(ownUid, fresh), GrafanaTest.deduplicateAfter(folders, existing));
    }
}
