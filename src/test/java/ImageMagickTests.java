/*
 * Runs length and scene-sync operations over a linked list of image nodes, counting steps and
 * checking scene renumbering.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ImageMagickTests {

    @Test
    void lengthInsideTheLoopCostsQuadratically() {
        // For four images, 16 is 4 × 4 and 8 is 4 + 4.
        assertEquals(16, ImageMagickTest.writeUhdrDefective(ImageMagickTest.buildImageList(4)));
        assertEquals(8, ImageMagickTest.writeUhdrFixed(ImageMagickTest.buildImageList(4)));
        // Starting from the third node still gives 4, so the length covers the whole list, not
        // only the nodes that follow.
        assertEquals(4, ImageMagickTest.getImageListLength(ImageMagickTest.buildImageList(4).next.next));
    }

    @Test
    void consecutiveScenesNeedNoRenumbering() {
        assertEquals(6, ImageMagickTest.syncImageListDefective(ImageMagickTest.buildImageList(4)));
        assertEquals(3, ImageMagickTest.syncImageListFixed(ImageMagickTest.buildImageList(4)));
    }

    @Test
    void duplicateSceneIsFoundAndRenumbered() {
        ImageMagickTest.ImageNode defective = ImageMagickTest.buildImageList(4);
        // Setting the third scene to 1 repeats the second one, which forces renumbering.
        defective.next.next.scene = 1;
        assertEquals(4, ImageMagickTest.syncImageListDefective(defective));
        ImageMagickTest.ImageNode fixed = ImageMagickTest.buildImageList(4);
        fixed.next.next.scene = 1;
        assertEquals(2 + 3, ImageMagickTest.syncImageListFixed(fixed));
        // After renumbering, the third and fourth scenes are consecutive again, 2 and 3.
        assertEquals(2, fixed.next.next.scene);
        assertEquals(3, fixed.next.next.next.scene);
    }
}
