/*
 * Pairs of static methods each build the same synthetic collections twice. One method of each pair
 * finds items by scanning a list or a map's values element by element, and the other uses a
 * HashSet or HashMap. Both return a count of steps rather than a real result. The two methods of a
 * pair take the same size arguments, so dividing their counts shows scan cost growing with size
 * against constant-time lookups. main runs eight pairs with fixed sizes, prints both counts, their
 * ratio and a PASS or FAIL verdict, and exits with status 1 if any ratio misses its threshold.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KdenliveTest {

    /**
     * Counts one step per list element inspected. Every clip starts with an empty list and each
     * position is new, so the scan never matches and costs pos steps before appending. For 10
     * clips and 200 positions that is 10 × (0+1+…+199) = 199000 steps.
     */
    static long thumbnailCacheDefect(int clips, int positions) {
        Map<String, List<Integer>> filesStored = new HashMap<>();
        long ops = 0;
        for (int c = 0; c < clips; c++) {
            String key = "clip-" + c;
            filesStored.put(key, new ArrayList<>());
            for (int pos = 0; pos < positions; pos++) {
                List<Integer> thumbs = filesStored.get(key);
                boolean found = false;
                for (int t : thumbs) { ops++; if (t == pos) { found = true; break; } }
                if (!found) thumbs.add(pos);
            }
        }
        return ops;
    }

    /**
     * HashSet.add does the duplicate check itself, so this counts exactly one step per (clip,
     * position) pair: 10 × 200 = 2000, giving main's first ratio of 99.5.
     */
    static long thumbnailCacheFixed(int clips, int positions) {
        Map<String, Set<Integer>> filesStored = new HashMap<>();
        long ops = 0;
        for (int c = 0; c < clips; c++) {
            String key = "clip-" + c;
            filesStored.put(key, new HashSet<>());
            for (int pos = 0; pos < positions; pos++) {
                ops++;
                filesStored.get(key).add(pos);
            }
        }
        return ops;
    }

    /**
     * The scan stops at the target's index, so each id costs target+1 steps. Ids 0–498 cost id+2,
     * and id 499 wraps to target 0 and costs 1. Over three passes with N=500 that is 3 × 125250 =
     * 375750 steps.
     */
    static long clipIdsMixDefect(int N) {
        List<Integer> clipIds = new ArrayList<>();
        for (int i = 0; i < N; i++) clipIds.add(i);
        long ops = 0;
        for (int id : clipIds) {
            for (int mix = 0; mix < 3; mix++) {
                // The modulo wraps the last id to 0, so every target exists in the list and every
                // scan ends early.
                int target = (id + 1) % N;
                for (int c : clipIds) { ops++; if (c == target) break; }
            }
        }
        return ops;
    }

    /**
     * One step per (id, pass) gives 3N, or 1500 for N=500, so main sees a ratio of 250.5.
     */
    static long clipIdsMixFixed(int N) {
        List<Integer> clipIds = new ArrayList<>();
        Set<Integer> clipIdSet = new HashSet<>();
        for (int i = 0; i < N; i++) { clipIds.add(i); clipIdSet.add(i); }
        long ops = 0;
        for (int id : clipIds) {
            for (int mix = 0; mix < 3; mix++) {
                ops++;
                clipIdSet.contains((id + 1) % N);
            }
        }
        return ops;
    }

    /**
     * Same shape as clipIdsMixDefect but with two passes instead of three: 2 × 125250 = 250500
     * steps for N=500.
     */
    static long sortedClipsMoveDefect(int N) {
        List<Integer> sortedClips = new ArrayList<>();
        for (int i = 0; i < N; i++) sortedClips.add(i);
        long ops = 0;
        for (int id : sortedClips) {
            for (int niter = 0; niter < 2; niter++) {
                int target = (id + 1) % N;
                for (int s : sortedClips) { ops++; if (s == target) break; }
            }
        }
        return ops;
    }

    /**
     * The list is still filled alongside the set, so iteration over ids keeps its order and only
     * the membership test goes through the set; 2N = 1000 steps.
     */
    static long sortedClipsMoveFixed(int N) {
        List<Integer> sortedClips = new ArrayList<>();
        Set<Integer> sortedClipsSet = new HashSet<>();
        for (int i = 0; i < N; i++) { sortedClips.add(i); sortedClipsSet.add(i); }
        long ops = 0;
        for (int id : sortedClips) {
            for (int niter = 0; niter < 2; niter++) {
                ops++;
                sortedClipsSet.contains((id + 1) % N);
            }
        }
        return ops;
    }

    /**
     * Starts with 0 already stored and then offers 1..N-1, each of them new. Each offer scans
     * every current entry before appending, so N=500 costs 1+2+…+499 = 124750 steps.
     */
    static long allItemsResizeDefect(int N) {
        List<Integer> allItems = new LinkedList<>();
        allItems.add(0);
        long ops = 0;
        for (int id = 1; id < N; id++) {
            boolean found = false;
            for (int a : allItems) { ops++; if (a == id) { found = true; break; } }
            if (!found) allItems.add(id);
        }
        return ops;
    }

    /**
     * Counts one step per offered id, N-1 = 499, for a ratio of 250.0. The set mirrors the list
     * and has to be updated together with it, or later contains checks would disagree with the
     * list.
     */
    static long allItemsResizeFixed(int N) {
        List<Integer> allItems = new LinkedList<>();
        Set<Integer> allItemsSet = new HashSet<>();
        allItems.add(0);
        allItemsSet.add(0);
        long ops = 0;
        for (int id = 1; id < N; id++) {
            ops++;
            if (!allItemsSet.contains(id)) {
                allItems.add(id);
                allItemsSet.add(id);
            }
        }
        return ops;
    }

    /**
     * Output chunks sit at multiples of 25 and preroll chunks cover only the first half. Query q
     * looks for q×25 and finds it at index q of the output list after q+1 steps. Preroll finds it
     * for q<250 and otherwise scans all 250 entries. For 500 and 500 the total is 125250 + 31375 +
     * 62500 = 219125 steps.
     */
    static long previewChunksDefect(int renderedCount, int queries) {
        List<Integer> outputChunks = new ArrayList<>();
        for (int i = 0; i < renderedCount; i++) outputChunks.add(i * 25);
        List<Integer> prerollChunks = new ArrayList<>();
        for (int i = 0; i < renderedCount / 2; i++) prerollChunks.add(i * 25);
        long ops = 0;
        for (int q = 0; q < queries; q++) {
            int pos = q * 25;
            for (int c : outputChunks) { ops++; if (c == pos) break; }
            for (int c : prerollChunks) { ops++; if (c == pos) break; }
        }
        return ops;
    }

    /**
     * Two steps per query whatever the chunk counts, so 500 queries cost 1000 steps.
     */
    static long previewChunksFixed(int renderedCount, int queries) {
        Set<Integer> outputChunks = new HashSet<>();
        for (int i = 0; i < renderedCount; i++) outputChunks.add(i * 25);
        Set<Integer> prerollChunks = new HashSet<>();
        for (int i = 0; i < renderedCount / 2; i++) prerollChunks.add(i * 25);
        long ops = 0;
        for (int q = 0; q < queries; q++) {
            int pos = q * 25;
            ops++; outputChunks.contains(pos);
            ops++; prerollChunks.contains(pos);
        }
        return ops;
    }

    /**
     * Current guides are at multiples of 30 and canceled ones at multiples of 60, up to 11940 for
     * 200 entries. An even index i below 400 matches at index i/2 after i/2+1 steps, and every
     * other guide scans all 200. With 500 and 200 that is 20100 + 300 × 200 = 80100 steps, against
     * 500 in canceledGuidesFixed.
     */
    static long canceledGuidesDefect(int currentGuideCount, int canceledCount) {
        List<Integer> currentGuides = new ArrayList<>();
        for (int i = 0; i < currentGuideCount; i++) currentGuides.add(i * 30);
        List<Integer> canceledGuides = new ArrayList<>();
        for (int i = 0; i < canceledCount; i++) canceledGuides.add(i * 60);
        long ops = 0;
        for (int g : currentGuides) {
            for (int cg : canceledGuides) { ops++; if (cg == g) break; }
        }
        return ops;
    }

    static long canceledGuidesFixed(int currentGuideCount, int canceledCount) {
        List<Integer> currentGuides = new ArrayList<>();
        for (int i = 0; i < currentGuideCount; i++) currentGuides.add(i * 30);
        Set<Integer> canceledGuidesSet = new HashSet<>();
        for (int i = 0; i < canceledCount; i++) canceledGuidesSet.add(i * 60);
        long ops = 0;
        for (int g : currentGuides) { ops++; canceledGuidesSet.contains(g); }
        return ops;
    }

    /**
     * The name for column col sits at row index col, so each lookup costs col+1 string
     * comparisons. N=50 gives 1+…+50 = 1275 steps against 50 map lookups, a ratio of 25.5, and
     * main checks this pair against 10 rather than 50.
     */
    static long rowsIndexOfDefect(int N) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < N; i++) rows.add("param_" + i);
        long ops = 0;
        for (int col = 0; col < N; col++) {
            String rowName = "param_" + col;
            for (int r = 0; r < rows.size(); r++) { ops++; if (rows.get(r).equals(rowName)) break; }
        }
        return ops;
    }

    static long rowsIndexOfFixed(int N) {
        Map<String, Integer> rowIndexMap = new HashMap<>();
        for (int i = 0; i < N; i++) { rowIndexMap.put("param_" + i, i); }
        long ops = 0;
        for (int col = 0; col < N; col++) { ops++; rowIndexMap.get("param_" + col); }
        return ops;
    }

    /**
     * The search paths use a different prefix from the stored values, so no search matches and
     * each one scans all N values: 300 × 200 = 60000 steps.
     */
    static long urlListFindDefect(int M, int N) {
        Map<String, String> fileUrls = new LinkedHashMap<>();
        for (int i = 0; i < N; i++) fileUrls.put("file_" + i, "/path/to/file_" + i + ".png");
        long ops = 0;
        for (int i = 0; i < M; i++) {
            String searchPath = "/dir/entry_" + i + ".png";
            for (String v : fileUrls.values()) { ops++; if (v.equals(searchPath)) break; }
        }
        return ops;
    }

    /**
     * The set holds the same strings as the map's values and is filled in the same loop. Each
     * search counts one step, 300 in total, for a ratio of 200.
     */
    static long urlListFindFixed(int M, int N) {
        Map<String, String> fileUrls = new LinkedHashMap<>();
        Set<String> cachedUrlValuesSet = new HashSet<>();
        for (int i = 0; i < N; i++) {
            String v = "/path/to/file_" + i + ".png";
            fileUrls.put("file_" + i, v);
            cachedUrlValuesSet.add(v);
        }
        long ops = 0;
        for (int i = 0; i < M; i++) {
            ops++;
            cachedUrlValuesSet.contains("/dir/entry_" + i + ".png");
        }
        return ops;
    }

    /**
     * d, f, ratio and ok are reused by every test, and each test overwrites them before printing.
     */
    public static void main(String[] args) {
        int pass = 0, fail = 0;

        // Test 1: ThumbnailCache storedOnDisk — kdenlive-0001
        long d = thumbnailCacheDefect(10, 200);
        long f = thumbnailCacheFixed(10, 200);
        double ratio = (double) d / f;
        // Only this check also requires f < d, and its threshold is 5. The later checks use 50,
        // except the row test, which uses 10.
        boolean ok = ratio > 5 && f < d;
        System.out.printf("kdenlive-0001 ThumbnailCache storedOnDisk: defect=%d fixed=%d ratio=%.1fx %s%n", d, f, ratio, ok ? "PASS" : "FAIL");
        if (ok) pass++; else fail++;

        // Test 2: clipIds mix membership — kdenlive-0002
        d = clipIdsMixDefect(500); f = clipIdsMixFixed(500); ratio = (double) d / f;
        ok = ratio > 50;
        System.out.printf("kdenlive-0002 clipIds mix membership: defect=%d fixed=%d ratio=%.1fx %s%n", d, f, ratio, ok ? "PASS" : "FAIL");
        if (ok) pass++; else fail++;

        // Test 3: sorted_clips moveGroup — kdenlive-0003
        d = sortedClipsMoveDefect(500); f = sortedClipsMoveFixed(500); ratio = (double) d / f;
        ok = ratio > 50;
        System.out.printf("kdenlive-0003 sorted_clips moveGroup: defect=%d fixed=%d ratio=%.1fx %s%n", d, f, ratio, ok ? "PASS" : "FAIL");
        if (ok) pass++; else fail++;

        // Test 4: all_items resize dedup — kdenlive-0004
        d = allItemsResizeDefect(500); f = allItemsResizeFixed(500); ratio = (double) d / f;
        ok = ratio > 50;
        System.out.printf("kdenlive-0004 all_items resize dedup: defect=%d fixed=%d ratio=%.1fx %s%n", d, f, ratio, ok ? "PASS" : "FAIL");
        if (ok) pass++; else fail++;

        // Test 5: PreviewManager chunk contains — kdenlive-0005
        d = previewChunksDefect(500, 500); f = previewChunksFixed(500, 500); ratio = (double) d / f;
        ok = ratio > 50;
        System.out.printf("kdenlive-0005 PreviewManager chunk contains: defect=%d fixed=%d ratio=%.1fx %s%n", d, f, ratio, ok ? "PASS" : "FAIL");
        if (ok) pass++; else fail++;

        // Test 6: canceled guides linear find — kdenlive-0006
        d = canceledGuidesDefect(500, 200); f = canceledGuidesFixed(500, 200); ratio = (double) d / f;
        ok = ratio > 50;
        System.out.printf("kdenlive-0006 canceled guides linear find: defect=%d fixed=%d ratio=%.1fx %s%n", d, f, ratio, ok ? "PASS" : "FAIL");
        if (ok) pass++; else fail++;

        // Test 7: m_rows indexOf in loop — kdenlive-0007
        d = rowsIndexOfDefect(50); f = rowsIndexOfFixed(50); ratio = (double) d / f;
        ok = ratio > 10;
        System.out.printf("kdenlive-0007 m_rows indexOf in loop: defect=%d fixed=%d ratio=%.1fx %s%n", d, f, ratio, ok ? "PASS" : "FAIL");
        if (ok) pass++; else fail++;

        // Test 8: urllist value find — kdenlive-0008
        d = urlListFindDefect(300, 200); f = urlListFindFixed(300, 200); ratio = (double) d / f;
        ok = ratio > 50;
        System.out.printf("kdenlive-0008 urllist value find: defect=%d fixed=%d ratio=%.1fx %s%n", d, f, ratio, ok ? "PASS" : "FAIL");
        if (ok) pass++; else fail++;

        System.out.printf("%nSummary: %d/%d PASS%n", pass, pass + fail);
        // A nonzero exit status lets a calling script detect that at least one ratio fell under
        // its threshold.
        if (fail > 0) System.exit(1);
    }
}
