/*
 * Builds a 151-frame hyperstack holding two cells and a signal split into two pieces, runs
 * Get_Coordinates_Volume, and checks the saved coordinates keep two objects per frame. It then
 * opens the segmented stack the command writes and checks the cell at y 120 carries label 2 while
 * both pieces of the signal are cleared.
 */
package rennovex;

import static org.junit.Assert.assertEquals;

import GarleRen.Synthetic;

import ij.IJ;
import ij.ImageStack;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

public class GetCoordinatesVolumeTest {

    @Test
    @SuppressWarnings("unchecked")
    public void objectInsideThePoleBoxIsRemoved() throws Exception {
        // Creates the folder that the segmented stack is read back from below.
        new File("/home/user/Bureau/ImageJ").mkdirs();
        // two cells, and the pole's signal in two pieces, at x 25, y 205 and at x 45, y 185
        Synthetic.current(Synthetic.hyperstack("embryo", 64, 236, 14, 151, (x, y, z, f) ->
                Synthetic.ball(x, y, z, 30, 40 + f / 10, 6, 5, 5, 3, 1000)
                + Synthetic.ball(x, y, z, 45, 120, 7, 5, 5, 3, 1000)
                + Synthetic.ball(x, y, z, 25, 205, 7, 8, 8, 4, 1000)
                + Synthetic.ball(x, y, z, 45, 185, 7, 4, 4, 3, 1000)));

        IJ.runPlugIn("rennovex.Get_Coordinates_Volume", "");

        ArrayList<double[][]> coordinates = (ArrayList<double[][]>) Synthetic.read("Coordinates_volume", 2)[0];
        assertEquals(151, coordinates.size());
        for (int f = 0; f < 151; f++) {
            double[][] frame = coordinates.get(f);
            assertEquals(2, frame[0].length);
            // Row 1 holds y; the integer division (f + 1) / 10 follows the ball's f / 10 with
            // 1-based frames, so index 9 gives y 41.
            assertEquals(40 + (f + 1) / 10, frame[1][0], 1e-9);
            assertEquals(120, frame[1][1], 1e-9);
        }
        ImageStack segmented = IJ.openImage("/home/user/Bureau/ImageJ/Segmented_All_.tif").getStack();
        // 151 frames of 14 slices each give 2114.
        assertEquals(2114, segmented.getSize());
        // Index 14 * 100 + 7 is 0-based slice 7 of 0-based frame 100.
        assertEquals(2, segmented.getVoxel(45, 120, 14 * 100 + 7), 0);
        assertEquals(0, segmented.getVoxel(25, 205, 14 * 100 + 7), 0);
        assertEquals(0, segmented.getVoxel(45, 185, 14 * 100 + 7), 0);
    }
}
