/*
 * Saves the synthetic cells as Cropped.tif and makes them the current image, then runs each
 * command by class name. Every command reads what the one before it wrote to the data folder, so
 * the order of the calls must be kept.
 */
package GarleRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/**
 * Get Coordinates Volume, Smoothing, Seeds and Watershed, run one after the other through the data
 * folder on two cells, one of them touching the image's left edge.
 */
public class SegmentationChainTest {
    private static final String DATA = Synthetic.DATA;

    private static double cellA(int frame) {
        // Integer division: frames 1 to 9 give 3, frame 41 gives 7 and frame 70 gives 10. With an
        // x radius of 4, the cell reaches x = -1 early on and is clipped by the left edge.
        return 3 + frame / 10;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void coordinatesSeedsAndWatershedMeetInTheDataFolder() throws Exception {
        Synthetic.dataFolder();
        ImagePlus cells = Synthetic.hyperstack("cells", 48, 40, 12, 70, (x, y, z, f) ->
                Synthetic.ball(x, y, z, cellA(f), 15, 5, 4, 4, 3, 1000) + Synthetic.ball(x, y, z, 34, 26, 6, 4, 4, 3, 1000));
        IJ.save(cells, DATA + "Cropped.tif");
        Synthetic.current(cells);

        IJ.runPlugIn("GarleRen.Get_Coordinates_Volume", "");
        assertNotNull(WindowManager.getImage("segmented_All"));
        assertEquals(840, IJ.openImage(DATA + "Segmented_All_.tif").getStackSize());
        // The file holds two serialized objects; the first is a per-frame list of arrays with rows
        // x, y, z and one column per object.
        ArrayList<double[][]> coordinates = (ArrayList<double[][]>) Synthetic.read(DATA + "Coordinates_volume", 2)[0];
        assertEquals(70, coordinates.size());
        for (int f = 0; f < 70; f++) {
            double[][] frame = coordinates.get(f);
            assertEquals(2, frame[0].length);
            // A 0.1 tolerance allows for the clipped voxels shifting cell A's centre; the test
            // requires cell A in column 0 and cell B in column 1.
            assertEquals(cellA(f + 1), frame[0][0], 0.1);
            assertEquals(15, frame[1][0], 1e-9);
            assertEquals(5, frame[2][0], 1e-9);
            assertEquals(34, frame[0][1], 1e-9);
        }

        IJ.runPlugIn("GarleRen.Temprory_Smoothing", "");
        assertEquals(70, ((ArrayList<double[][]>) Synthetic.read(DATA + "Coordinates_volume1", 2)[0]).size());

        IJ.runPlugIn("GarleRen.WaterShed_Seeds", "");
        ImageStack seeds = IJ.openImage(DATA + "Seed_Stack.tif").getStack();
        assertEquals(840, seeds.getSize());
        // Frame 41 starts at stack index 12 * 40; seeds are checked at both cell centres.
        assertEquals(10, seeds.getVoxel(34, 26, 6 + 12 * 40), 0);
        assertEquals(10, seeds.getVoxel((int) cellA(41), 15, 5 + 12 * 40), 0);

        IJ.runPlugIn("GarleRen.Water_Shed", "");
        ImageStack labels = IJ.openImage(DATA + "Final_Segmented.tif").getStack();
        assertEquals(840, labels.getSize());
        for (int f = 0; f < 70; f++) {
            // First stack index of frame f + 1.
            int z = 12 * f;
            assertEquals(1, labels.getVoxel((int) cellA(f + 1), 15, z + 5), 0);
            assertEquals(2, labels.getVoxel(34, 26, z + 6), 0);
            // (20, 35) lies outside both cells and must stay background.
            assertEquals(0, labels.getVoxel(20, 35, z + 6), 0);
        }
        // the left edge of cell A is renumbered with the rest of it
        assertEquals(1, labels.getVoxel(0, 15, 5), 0);
    }
}
