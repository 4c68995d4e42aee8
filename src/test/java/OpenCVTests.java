/*
 * Checks segment-lookup step counts from OpenCVTest's two variants on splines built by
 * makeSpline(10) and makeSpline(100).
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class OpenCVTests {

    @Test
    void segmentLookupsCountIndexOfSteps() {
        List<OpenCVTest.Point2f> spline = OpenCVTest.makeSpline(10);
        assertEquals(11 + 7 + 16, OpenCVTest.defective(spline, 3));
        assertEquals(6, OpenCVTest.fixed(spline, 3));
        assertEquals(2450, OpenCVTest.fixed(OpenCVTest.makeSpline(100), 50));
    }
}
