/*
 * Times list-based against set-based deduplication on synthetic keys and folder references,
 * printing nanosecond totals and a speed ratio per pattern. Each uid pair strips a fixed prefix
 * from matching entries and keeps each remaining uid once in first-seen order, one with
 * List.contains and the other with HashSet.add. The folder pair drops any folder whose parent uid
 * or another path segment names an existing folder, either scanning existingFolders per check or
 * consulting a uid set built once per call. Each test warms up both variants, times a fixed number
 * of runs, then checks outputs and the ratio, throwing AssertionError when one fails.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grafana CWE-407 benchmarks.
 * Pattern 1-2: uid dedup with List.contains in a loop → HashSet dedup.
 * Pattern 3:   folder dedup with nested linear scans
 *              O(N*M) → O(N+M) with HashSet lookup.
 */
public class GrafanaTest {

    // =========================================================================
    // Pattern 1: dashboard uid dedup
    // =========================================================================

    static List<String> dedupDashboardUidsBefore(List<String> entries, String prefix) {
        // Entries without the prefix are skipped; each stripped uid is compared against every uid
        // kept so far, so with U distinct uids a run costs up to U comparisons per entry.
        List<String> result = new ArrayList<>();
        for (String s : entries) {
            if (s.startsWith(prefix)) {
                String dashUid = s.substring(prefix.length());
                // Keeps only the first occurrence, so output follows first-seen order.
                if (!result.contains(dashUid)) {
                    result.add(dashUid);
                }
            }
        }
        return result;
    }

    static List<String> dedupDashboardUidsAfter(List<String> entries, String prefix) {
        // Sized from the entry count so neither collection resizes even if every entry is kept.
        Set<String> seen = new HashSet<>(entries.size());
        List<String> result = new ArrayList<>(entries.size());
        for (String s : entries) {
            if (s.startsWith(prefix)) {
                String dashUid = s.substring(prefix.length());
                // HashSet.add returns false for a uid already seen, so one call both tests and
                // records it; the output matches dedupDashboardUidsBefore, order included.
                if (seen.add(dashUid)) {
                    result.add(dashUid);
                }
            }
        }
        return result;
    }

    static void testGrafana0001() {
        String prefix = "dashboards:uid:";
        int n = 500;
        List<String> entries = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // i % 250 yields dash-0..dash-249, each appearing twice, so both variants return 250
            // uids.
            entries.add(prefix + "dash-" + (i % (n / 2)));
        }

        // Three untimed rounds of each variant run first so both code paths are warmed up before
        // measurement.
        for (int w = 0; w < 3; w++) {
            dedupDashboardUidsBefore(entries, prefix);
            dedupDashboardUidsAfter(entries, prefix);
        }

        long t0 = System.nanoTime();
        for (int i = 0; i < 200; i++) {
            dedupDashboardUidsBefore(entries, prefix);
        }
        long td = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < 200; i++) {
            dedupDashboardUidsAfter(entries, prefix);
        }
        long tf = System.nanoTime() - t1;

        List<String> resBefore = dedupDashboardUidsBefore(entries, prefix);
        List<String> resAfter  = dedupDashboardUidsAfter(entries, prefix);
        // Checked after timing.
        if (!resBefore.equals(resAfter)) throw new AssertionError("grafana-0001 correctness: results differ");

        double ratio = (double) td / tf;
        // %,d prints grouped nanosecond totals; the PASS/FAIL text applies the same 2x bound as
        // the check below.
        System.out.printf("grafana-0001 dashboard-uid-dedup   BEFORE=%,dns  AFTER=%,dns  ratio=%.1fx  %s%n",
            td, tf, ratio, ratio > 2.0 ? "PASS" : "FAIL");
        if (!(ratio > 2.0)) throw new AssertionError("grafana-0001: expected >2x speedup, got " + ratio);
    }

    // =========================================================================
    // Pattern 2: folder uid dedup
    // =========================================================================

    static List<String> dedupFolderUidsBefore(List<String> entries, String prefix) {
        List<String> result = new ArrayList<>();
        for (String s : entries) {
            if (s.startsWith(prefix)) {
                String folderUid = s.substring(prefix.length());
                if (!result.contains(folderUid)) {
                    result.add(folderUid);
                }
            }
        }
        return result;
    }

    /**
     * The set only answers membership while the list keeps first-seen order, so results equal
     * dedupFolderUidsBefore's.
     */
    static List<String> dedupFolderUidsAfter(List<String> entries, String prefix) {
        Set<String> seen = new HashSet<>(entries.size());
        List<String> result = new ArrayList<>(entries.size());
        for (String s : entries) {
            if (s.startsWith(prefix)) {
                String folderUid = s.substring(prefix.length());
                if (seen.add(folderUid)) {
                    result.add(folderUid);
                }
            }
        }
        return result;
    }

    static void testGrafana0002() {
        String prefix = "folders:uid:";
        int n = 500;
        List<String> entries = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Keys folder-0..folder-249 each appear twice, the same shape as the dashboard test.
            entries.add(prefix + "folder-" + (i % (n / 2)));
        }

        for (int w = 0; w < 3; w++) {
            dedupFolderUidsBefore(entries, prefix);
            dedupFolderUidsAfter(entries, prefix);
        }

        long t0 = System.nanoTime();
        for (int i = 0; i < 200; i++) {
            dedupFolderUidsBefore(entries, prefix);
        }
        long td = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < 200; i++) {
            dedupFolderUidsAfter(entries, prefix);
        }
        long tf = System.nanoTime() - t1;

        List<String> resBefore = dedupFolderUidsBefore(entries, prefix);
        List<String> resAfter  = dedupFolderUidsAfter(entries, prefix);
        if (!resBefore.equals(resAfter)) throw new AssertionError("grafana-0002 correctness: results differ");

        double ratio = (double) td / tf;
        System.out.printf("grafana-0002 folder-uid-dedup       BEFORE=%,dns  AFTER=%,dns  ratio=%.1fx  %s%n",
            td, tf, ratio, ratio > 2.0 ? "PASS" : "FAIL");
        if (!(ratio > 2.0)) throw new AssertionError("grafana-0002: expected >2x speedup, got " + ratio);
    }

    // =========================================================================
    // Pattern 3: folder dedup and filter
    // Nested loop: for each folder, linear scan through all existing folders.
    // O(N*M) → pre-built HashSet with O(N+M).
    // =========================================================================

    static class FolderRef {
        String uid;
        String parentUID;
        /**
         * A slash-separated path of uids, which both dedup methods split and check segment by
         * segment.
         */
        String fullpathUIDs;
        FolderRef(String uid, String parentUID, String fullpathUIDs) {
            this.uid = uid; this.parentUID = parentUID; this.fullpathUIDs = fullpathUIDs;
        }
    }

    /**
     * A folder is kept only if neither its parentUID nor any non-empty path segment other than its
     * own uid matches an existing uid; each check scans existingFolders, so S segments cost up to
     * (S+1)×M comparisons.
     */
    static List<FolderRef> deduplicateBefore(List<FolderRef> folders, List<FolderRef> existingFolders) {
        List<FolderRef> result = new ArrayList<>();
        for (FolderRef folder : folders) {
            boolean exists = false;
            for (FolderRef f : existingFolders) {
                if (folder.parentUID.equals(f.uid)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                // A leading or doubled slash yields empty segments, which the isEmpty check below
                // skips.
                String[] uids = folder.fullpathUIDs.split("/");
                for (String uid : uids) {
                    // The folder's own uid is skipped, so a folder is not dropped just because its
                    // own uid is in its path and among existing uids.
                    if (uid.isEmpty() || uid.equals(folder.uid)) continue;
                    for (FolderRef f : existingFolders) {
                        if (f.uid.equals(uid)) {
                            exists = true;
                            break;
                        }
                    }
                    // The inner break only leaves the existingFolders scan; this one stops the
                    // segment loop after a match.
                    if (exists) break;
                }
            }
            if (!exists) {
                result.add(folder);
            }
        }
        return result;
    }

    static List<FolderRef> deduplicateAfter(List<FolderRef> folders, List<FolderRef> existingFolders) {
        // Built once per call in O(M); after that each parent or segment check is one hash lookup.
        Set<String> existingUids = new HashSet<>(existingFolders.size());
        for (FolderRef f : existingFolders) {
            existingUids.add(f.uid);
        }
        List<FolderRef> result = new ArrayList<>();
        for (FolderRef folder : folders) {
            // Same keep rule and segment skipping as deduplicateBefore, so both keep the same
            // folders in the same order.
            boolean exists = existingUids.contains(folder.parentUID);
            if (!exists) {
                String[] uids = folder.fullpathUIDs.split("/");
                for (String uid : uids) {
                    if (uid.isEmpty() || uid.equals(folder.uid)) continue;
                    if (existingUids.contains(uid)) {
                        exists = true;
                        break;
                    }
                }
            }
            if (!exists) {
                result.add(folder);
            }
        }
        return result;
    }

    static void testGrafana0003() {
        int nExisting = 500;
        int nFolders = 500;

        List<FolderRef> existingFolders = new ArrayList<>(nExisting);
        for (int i = 0; i < nExisting; i++) {
            // Existing uids are af-0..af-499, all under root.
            existingFolders.add(new FolderRef("af-" + i, "root", "root/af-" + i));
        }
        List<FolderRef> folders = new ArrayList<>(nFolders);
        for (int i = 0; i < nFolders; i++) {
            // Each folder's parent is NOT in existingFolders; its fullpathUIDs
            // contain the parent uid. Both before/after must produce the same
            // result (all folders kept since no existing folder matches).
            folders.add(new FolderRef("f-" + i, "nonexistent-" + i, "root/nonexistent-" + i + "/f-" + i));
        }

        for (int w = 0; w < 3; w++) {
            deduplicateBefore(folders, existingFolders);
            deduplicateAfter(folders, existingFolders);
        }

        // Path root/nonexistent-i/f-i splits into three segments; f-i is skipped and neither other
        // segment matches, so deduplicateBefore makes 500 parent comparisons plus 1,000 segment
        // comparisons per folder, 750,000 per call.
        long t0 = System.nanoTime();
        for (int i = 0; i < 100; i++) {
            deduplicateBefore(folders, existingFolders);
        }
        long td = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < 100; i++) {
            deduplicateAfter(folders, existingFolders);
        }
        long tf = System.nanoTime() - t1;

        List<FolderRef> resBefore = deduplicateBefore(folders, existingFolders);
        List<FolderRef> resAfter  = deduplicateAfter(folders, existingFolders);
        // Only the sizes are compared, not which folders were kept.
        if (resBefore.size() != resAfter.size()) throw new AssertionError("grafana-0003 correctness: sizes differ");

        double ratio = (double) td / tf;
        System.out.printf("grafana-0003 folder-dedup-contains  BEFORE=%,dns  AFTER=%,dns  ratio=%.1fx  %s%n",
            td, tf, ratio, ratio > 2.0 ? "PASS" : "FAIL");
        if (!(ratio > 2.0)) throw new AssertionError("grafana-0003: expected >2x speedup, got " + ratio);
    }

    /**
     * The closing message prints only when no AssertionError is thrown.
     */
    public static void main(String[] args) {
        testGrafana0001();
        testGrafana0002();
        testGrafana0003();
        System.out.println("\nAll 3 Grafana CWE-407 tests PASSED.");
    }
}
