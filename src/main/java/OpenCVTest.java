/*
 * Finds the spline positions of evenly spaced sample points in two ways: by looking each sampled
 * point up again with List.indexOf, or by carrying the sampled indices alongside the points. For
 * every segment count from 1 to maxNum-1, both methods pick num indices spaced S/num apart plus
 * the last index, then walk adjacent pairs and return a count of work done. main requires the
 * indexOf version to cost at least five times more for each size. It also checks that both ways
 * give the same indices for ten segments, then exits with 0 or 1.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Test for opencv-0001: QRDecode::divideIntoEvenSegments O(S²) defect.
 */
public class OpenCVTest {

    /**
     * Value type whose equals compares both coordinates with Float.compare, so indexOf finds the
     * first point with equal coordinates; hashCode stays consistent with equals.
     */
    static class Point2f {
        float x, y;
        Point2f(float x, float y) { this.x = x; this.y = y; }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Point2f)) return false;
            Point2f other = (Point2f) o;
            return Float.compare(other.x, x) == 0 && Float.compare(other.y, y) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(x, y);
        }
    }

    /**
     * Each point's x equals k, so every point is distinct and indexOf of a sampled point returns
     * the index it was sampled from.
     */
    static List<Point2f> makeSpline(int size) {
        List<Point2f> s = new ArrayList<>(size);
        for (int k = 0; k < size; k++) {
            s.add(new Point2f(k, (float) Math.sin(k * 0.1)));
        }
        return s;
    }

    /** Defective: indexOf inside loop → O(S²) */
    static long defective(List<Point2f> spline, int maxNum) {
        int S = spline.size();
        long ops = 0;
        List<Point2f> segment = new ArrayList<>();
        for (int num = 1; num < maxNum; num++) {
            segment.clear();
            float step = (float) S / num;
            for (int i = 0; i < num; i++) {
                float index = i * step;
                // Clamps a rounded position that reaches S to S-1. For example, S=100 and num=3
                // give step 33.33 and indices 0, 33, 67.
                int idx = Math.round(index) >= S ? S - 1 : Math.round(index);
                segment.add(spline.get(idx));
            }
            segment.add(spline.get(S - 1));

            // A segment list of num+1 points gives num adjacent pairs.
            for (int i = 0; i < segment.size() - 1; i++) {
                Point2f a = segment.get(i);
                Point2f b = segment.get(i + 1);
                // O(S) indexOf for each of the two lookups
                ops += spline.indexOf(a) + 1;
                // indexOf returns the matched position, so adding 1 counts the equals calls it
                // made; a point at index 67 costs 68.
                ops += spline.indexOf(b) + 1;
            }
        }
        return ops;
    }

    /** Fixed: store indices directly → O(S) total */
    static long fixed(List<Point2f> spline, int maxNum) {
        int S = spline.size();
        long ops = 0;
        List<Point2f> segment = new ArrayList<>();
        List<Integer> segIds = new ArrayList<>();
        for (int num = 1; num < maxNum; num++) {
            segment.clear();
            segIds.clear();
            float step = (float) S / num;
            for (int i = 0; i < num; i++) {
                float index = i * step;
                int idx = Math.round(index) >= S ? S - 1 : Math.round(index);
                segment.add(spline.get(idx));
                segIds.add(idx);
            }
            segment.add(spline.get(S - 1));
            segIds.add(S - 1);

            for (int i = 0; i < segment.size() - 1; i++) {
                int aId = segIds.get(i);
                int bId = segIds.get(i + 1);
                // Two counted steps per pair with no search, so the total is 2·(1+2+…+(maxNum-1))
                // = maxNum·(maxNum-1), e.g. 2450 for maxNum=50.
                ops++;
                ops++;
            }
        }
        return ops;
    }

    public static void main(String[] args) {
        System.out.println("opencv-0001: QRDecode::divideIntoEvenSegments O(S²) defect");
        System.out.println("=============================================================");

        int[] sizes = {50, 100, 200, 500};
        boolean allPass = true;

        for (int S : sizes) {
            List<Point2f> spline = makeSpline(S);
            // maxNum grows with S, so both the number of rounds and the length of each indexOf
            // scan grow with S.
            int maxNum = S / 2;
            long defOps = defective(spline, maxNum);
            long fixOps = fixed(spline, maxNum);

            double ratio = (double) defOps / fixOps;
            System.out.printf("S=%4d  maxNum=%3d  defect_ops=%,12d  fixed_ops=%,8d  ratio=%.1fx%n",
                    S, maxNum, defOps, fixOps, ratio);

            if (ratio < 5.0) {
                System.err.println("  FAIL: expected ratio >= 5.0 at S=" + S);
                allPass = false;
            }
        }

        // Correctness: both produce the same segment indices
        int S = 100;
        int maxNum = 50;
        List<Point2f> spline = makeSpline(S);
        List<Integer> defSegs = new ArrayList<>();
        List<Integer> fixSegs = new ArrayList<>();
        {
            List<Point2f> segment = new ArrayList<>();
            // Ten segments over S=100 give step 10, so both blocks should yield indices 0, 10, …,
            // 90. The final S-1 entry only closes the last pair and is not recorded.
            float step = S / 10f;
            for (int i = 0; i < 10; i++) {
                float index = i * step;
                int idx = Math.round(index) >= S ? S - 1 : Math.round(index);
                segment.add(spline.get(idx));
            }
            segment.add(spline.get(S - 1));
            for (int i = 0; i < segment.size() - 1; i++) {
                defSegs.add(spline.indexOf(segment.get(i)));
            }
        }
        {
            List<Integer> segIds = new ArrayList<>();
            float step = S / 10f;
            for (int i = 0; i < 10; i++) {
                float index = i * step;
                int idx = Math.round(index) >= S ? S - 1 : Math.round(index);
                segIds.add(idx);
            }
            segIds.add(S - 1);
            for (int i = 0; i < segIds.size() - 1; i++) {
                fixSegs.add(segIds.get(i));
            }
        }
        if (!defSegs.equals(fixSegs)) {
            System.err.println("  FAIL: defect and fix produced different indices");
            allPass = false;
        } else {
            System.out.println("Correctness check: PASS (indices match)");
        }

        if (allPass) {
            System.out.println("ALL TESTS PASS");
            System.exit(0);
        } else {
            System.out.println("SOME TESTS FAILED");
            System.exit(1);
        }
    }
}
