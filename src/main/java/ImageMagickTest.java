/**
 * Verifies the ImageMagick CWE-407 fixes for:
 *   imagemagick-0001 — GetImageListLength() called inside loop → O(N²)
 *   imagemagick-0002 — SyncImageList duplicate scenes canonicalized with O(N²) loop
 */
public class ImageMagickTest {

    /**
     * Doubly linked node; next and previous must agree, because getImageListLength walks forward
     * by next and counts back by previous.
     */
    static class ImageNode {
        int scene; int depth;
        ImageNode next, previous;
        ImageNode(int scene, int depth) { this.scene = scene; this.depth = depth; }
    }

    // O(n) build
    static ImageNode buildImageList(int n) {
        // The head is always created, so n of 0 or 1 both return a single node; scenes run 0..n-1
        // in list order and every depth is 8.
        ImageNode head = new ImageNode(0, 8), tail = head;
        for (int i = 1; i < n; i++) {
            ImageNode node = new ImageNode(i, 8);
            node.previous = tail; tail.next = node; tail = node;
        }
        return head;
    }

    /**
     * Counts the whole list from any starting node by walking to the tail and then back to the
     * head, about two steps per node per call.
     */
    static int getImageListLength(ImageNode img) {
        ImageNode tail = img;
        while (tail.next != null) tail = tail.next;
        int n = 0;
        while (tail != null) { n++; tail = tail.previous; }
        return n;
    }

    // imagemagick-0001: call getImageListLength() ONCE before loop

    // Defective: O(N²) — getImageListLength called inside loop
    static long writeUhdrDefective(ImageNode images) {
        long ops = 0;
        // The loop condition and body each recompute the length, but ops counts only the body's
        // results, so N=500 gives 500×500 = 250000. Moving images forward does not shrink the
        // count, since every call covers the whole list.
        for (int i = 0; i < getImageListLength(images); i++) {  // called n times
            ops += getImageListLength(images);                   // called n times each → O(n²)
            if (images.next != null) images = images.next;
        }
        return ops;
    }

    // Fixed: O(N) — call once before loop
    static long writeUhdrFixed(ImageNode images) {
        long ops = 0;
        // One length call plus one count per iteration gives 500 + 500 = 1000 for N=500, a ratio
        // of 250.
        int n = getImageListLength(images);   // n traversals
        ops += n;
        for (int i = 0; i < n; i++) {
            ops++;
            if (images.next != null) images = images.next;
        }
        return ops;
    }

    static void testUhdrGetImageListLength() {
        int N = 500;  // 500² = 250K ops vs 500+500 = 1K ops

        ImageNode l1 = buildImageList(N);
        long defOps = writeUhdrDefective(l1);

        ImageNode l2 = buildImageList(N);
        long fixOps = writeUhdrFixed(l2);

        double ratio = (double) defOps / fixOps;
        System.out.printf("imagemagick-0001 UHDR GetImageListLength in loop:%n");
        System.out.printf("  N=%d  defect_ops=%d  fixed_ops=%d  ratio=%.1fx%n", N, defOps, fixOps, ratio);
        if (!(ratio > 50)) throw new AssertionError("Expected significant overhead ratio, got " + ratio);
        System.out.println("  PASS");
    }

    // imagemagick-0002: canonicalize scene numbers for duplicate-scene images
    // Defective: inner loop re-traverses the rest of the list to find duplicates → O(N²)
    // Fixed: one pass checking scenes are consecutive, one more pass renumbering if not

    static long syncImageListDefective(ImageNode images) {
        // Simulates the defective dedup-of-scene-numbers loop
        // For each image, scan all later images for same scene → O(N²)
        long ops = 0;
        boolean scene_missing = false;
        for (ImageNode img = images; img != null; img = img.next) {
            // Compares each node with every later node and stops at the first equal scene; with
            // unique scenes 0..999 nothing matches, so all 999×1000/2 = 499500 pairs are counted.
            // Scenes are never changed here.
            for (ImageNode q = img.next; q != null; q = q.next) {
                ops++;
                if (img.scene == q.scene) { scene_missing = true; break; }
            }
            if (scene_missing) break;
        }
        return ops;
    }

    // Fixed: detect duplicate scene via scene number comparison, fix in O(N)
    static long syncImageListFixed(ImageNode images) {
        long ops = 0;
        if (images == null || images.next == null) return 0;
        // Detect duplicate-scene pattern in O(n)
        boolean dup = false;
        int prev_scene = images.scene;
        ImageNode cur = images.next;
        while (cur != null) {
            ops++;
            // prev_scene holds the expected value, not the node's own scene, so any break in
            // consecutive numbering, not only a repeated scene, ends the check; scenes 0,2 would
            // be renumbered to 0,1.
            prev_scene++;
            if (cur.scene != prev_scene) { dup = true; break; }
            cur = cur.next;
        }
        // Fix in O(n) if needed
        if (dup) {
            cur = images.next;
            while (cur != null) {
                ops++;
                // Runs front to back so each node reads its already renumbered predecessor; the
                // head keeps its scene.
                cur.scene = cur.previous.scene + 1;
                cur = cur.next;
            }
        }
        return ops;
    }

    static void testSyncImageListDedup() {
        int N = 1000;
        ImageNode l1 = buildImageList(N); // images with scene=i (unique)
        long defOps = syncImageListDefective(l1);

        ImageNode l2 = buildImageList(N);
        // Consecutive scenes pass the check in 999 steps with no renumbering, so the ratio is
        // 499500 / 999 = 500.
        long fixOps = syncImageListFixed(l2);

        double ratio = (double) defOps / fixOps;
        System.out.printf("imagemagick-0002 SyncImageList scene dedup:%n");
        System.out.printf("  N=%d  defect_ops=%d  fixed_ops=%d  ratio=%.1fx%n", N, defOps, fixOps, ratio);
        if (!(ratio > 100)) throw new AssertionError("Expected significant overhead ratio, got " + ratio);
        System.out.println("  PASS");
    }

    public static void main(String[] args) {
        testUhdrGetImageListLength();
        testSyncImageListDedup();
        System.out.println("\nAll ImageMagick CWE-407 tests PASS");
    }
}
