/*
 * Paints three frames of 64 by 40 by 14 voxels holding a lone ball, a thick ball and a thin ball
 * that overlaps the thick one only where x > 44 + f. It then runs the local-thickness segmentation
 * on that current image and checks the "Masked1" output in frames 1 and 2. Frame 3 is left empty.
 */
package GarleRen;

import static org.junit.Assert.assertEquals;

import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;

import org.junit.Test;

public class LocalThicknessSegmentationTest {

    @Test
    public void mergedCellsOfUnequalThicknessAreSplit() {
        // frame 3 has no cell
        Synthetic.current(Synthetic.hyperstack("cells", 64, 40, 14, 3, (x, y, z, f) -> f == 3 ? 0 :
                Synthetic.ball(x, y, z, 12, 20, 7, 6, 6, 6, 200)
                + Synthetic.ball(x, y, z, 36 + f, 20, 7, 8, 8, 6, 200)
                + (x > 44 + f ? Synthetic.ball(x, y, z, 48 + f, 20, 7, 4, 4, 4, 200) : 0)));

        new Segmentation_by_LocalThickness(false, 1, 1, 1, 5, 50);

        ImagePlus masked = WindowManager.getImage("Masked1");
        ImageStack labels = masked.getStack();
        // 14 slices times 3 frames.
        assertEquals(42, labels.getSize());
        for (int f = 1; f <= 2; f++) {
            // Slice 7 of frame f's block of 14, the balls' centre plane.
            int z = 14 * (f - 1) + 7;
            double max = 0;
            for (int k = 14 * (f - 1); k < 14 * f; k++)
                for (int y = 0; y < 40; y++)
                    for (int x = 0; x < 64; x++)
                        max = Math.max(max, labels.getVoxel(x, y, k));
            // the lone cell, the thick cell and the thin cell merged with it: three labels
            assertEquals(3, max, 0);
            assertEquals(1, labels.getVoxel(12, 20, z), 0);
            assertEquals(2, labels.getVoxel(36 + f, 20, z), 0);
            // 49 + f lies within the thin ball's radius of 4 around 48 + f and past the cut at 44
            // + f.
            assertEquals(3, labels.getVoxel(49 + f, 20, z), 0);
        }
    }
}
