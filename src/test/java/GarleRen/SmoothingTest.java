/*
 * Checks Temprory_Smoothing, which reads Coordinates_volume from a folder and writes
 * Coordinates_volume1 beside it. The two public helpers take the folder and command as parameters
 * and write their own input, so they run independently of the data folder. Frames are compared
 * through objects(), which turns each frame into a sorted string so that the order of objects does
 * not matter.
 */
package GarleRen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ij.IJ;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import rennovex.TrackingChainTest;

public class SmoothingTest {

    /** The objects of a frame as sorted "x,y,volume" strings. */
    private static String objects(double[][] xyz, double[] volumes) {
        String[] found = new String[volumes.length];
        for (int i = 0; i < volumes.length; i++) {
            // Only rows 0 and 1 of xyz are used, so z plays no part. Rounding to two decimals,
            // with volume as a whole number, gives entries such as "20.10,50.00,1000".
            found[i] = String.format("%.2f,%.2f,%.0f", xyz[0][i], xyz[1][i], volumes[i]);
        }
        // Sorting makes the comparison independent of object order.
        Arrays.sort(found);
        return Arrays.toString(found);
    }

    /**
     * Builds the expected frame from TrackingChainTest.cells, taking columns 0, 1 and 3 as x, y
     * and volume.
     */
    private static String cells(int t) {
        double[][] cells = TrackingChainTest.cells(t);
        double[][] xyz = new double[3][cells.length];
        double[] volumes = new double[cells.length];
        for (int i = 0; i < cells.length; i++) {
            xyz[0][i] = cells[i][0];
            xyz[1][i] = cells[i][1];
            volumes[i] = cells[i][3];
        }
        return objects(xyz, volumes);
    }

    /**
     * Writes five frames of one cell whose second-to-last frame holds one object more, after
     * removing the smoothed file beside it; checks that smoothing writes that frame unchanged.
     */
    @SuppressWarnings("unchecked")
    public static void assertPeakNextToTheEndIsKept(String folder, String command) throws Exception {
        ArrayList<double[][]> coordinates = new ArrayList<double[][]>();
        ArrayList<double[]> volumes = new ArrayList<double[]>();
        for (int t = 0; t < 5; t++) {
            // One cell moves from x 10 to 14; frame index 3, the second-to-last, also holds a
            // second object at (50, 50).
            coordinates.add(t == 3 ? new double[][]{{13, 50}, {10, 50}, {5, 5}} : new double[][]{{10 + t}, {10}, {5}});
            volumes.add(t == 3 ? new double[]{100, 100} : new double[]{100});
        }
        Synthetic.write(folder + "Coordinates_volume", coordinates, volumes);
        // Deleting the old output ensures the read below sees only this run's file.
        new java.io.File(folder + "Coordinates_volume1").delete();

        IJ.runPlugIn(command, "");

        ArrayList<double[][]> smoothed = (ArrayList<double[][]>) Synthetic.read(folder + "Coordinates_volume1", 1)[0];
        assertEquals(5, smoothed.size());
        // The frame holding the extra object must be written back exactly as given.
        assertArrayEquals(coordinates.get(3), smoothed.get(3));
    }

    /**
     * Writes five frames of five cells whose middle frame sees the first two as one object and the
     * last three as another; checks that smoothing rebuilds that frame with all five.
     */
    @SuppressWarnings("unchecked")
    public static void assertMergesInOneFrameAreSplit(String folder, String command) throws Exception {
        double[] xs = {10, 20, 100, 110, 120};
        double[] ys = {10, 10, 100, 100, 100};
        ArrayList<double[][]> coordinates = new ArrayList<double[][]>();
        ArrayList<double[]> volumes = new ArrayList<double[]>();
        for (int t = 0; t < 5; t++) {
            double[][] xyz = new double[3][5];
            for (int i = 0; i < 5; i++) {
                // Every cell moves one pixel in x per frame.
                xyz[0][i] = xs[i] + t;
                xyz[1][i] = ys[i];
                xyz[2][i] = 5;
            }
            // In the middle frame, x 17 is the mean of 12 and 22, and x 112 is the mean of 102,
            // 112 and 122. Volumes 200 and 300 are the sums of the merged cells' volumes.
            coordinates.add(t == 2 ? new double[][]{{17, 112}, {10, 100}, {5, 5}} : xyz);
            volumes.add(t == 2 ? new double[]{200, 300} : new double[]{100, 100, 100, 100, 100});
        }
        Synthetic.write(folder + "Coordinates_volume", coordinates, volumes);

        IJ.runPlugIn(command, "");

        // Two objects are read: the coordinate list and the volume list.
        Object[] smoothed = Synthetic.read(folder + "Coordinates_volume1", 2);
        double[][] xyz = new double[3][5];
        for (int i = 0; i < 5; i++) {
            // Expected positions in frame index 2: each x shifted by 2. Row 2 (z) stays 0 because
            // objects() ignores it.
            xyz[0][i] = xs[i] + 2;
            xyz[1][i] = ys[i];
        }
        assertEquals(objects(xyz, new double[]{100, 100, 100, 100, 100}),
                objects(((ArrayList<double[][]>) smoothed[0]).get(2), ((ArrayList<double[]>) smoothed[1]).get(2)));
    }

    @Test
    public void mergesInOneFrameAreSplit() throws Exception {
        Synthetic.dataFolder();
        assertMergesInOneFrameAreSplit(Synthetic.DATA, "GarleRen.Temprory_Smoothing");
    }

    @Test
    public void peakNextToTheEndIsKept() throws Exception {
        Synthetic.dataFolder();
        assertPeakNextToTheEndIsKept(Synthetic.DATA, "GarleRen.Temprory_Smoothing");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void framesWithMergedCellsAreRebuiltFromTheirNeighbours() throws Exception {
        Synthetic.dataFolder();
        // Writes 100 frames of the cells that TrackingChainTest.cells describes.
        TrackingChainTest.writeCoordinates(Synthetic.DATA + "Coordinates_volume", 100);

        IJ.runPlugIn("GarleRen.Temprory_Smoothing", "");

        Object[] smoothed = Synthetic.read(Synthetic.DATA + "Coordinates_volume1", 2);
        ArrayList<double[][]> coordinates = (ArrayList<double[][]>) smoothed[0];
        ArrayList<double[]> volumes = (ArrayList<double[]>) smoothed[1];
        assertEquals(100, coordinates.size());
        // frames 2 and 70 each saw two cells as one: they now hold the cells' midpoints
        assertEquals("[20.10,50.00,1000, 50.05,80.00,1000, 50.15,20.00,1000, 80.20,50.00,1000]",
                objects(coordinates.get(1), volumes.get(1)));
        assertEquals("[26.90,50.00,1000, 52.85,20.00,500, 53.45,80.00,1000, 64.85,20.00,500, 93.80,50.00,1000]",
                objects(coordinates.get(69), volumes.get(69)));
        // Every frame other than the two rebuilt ones must come out unchanged.
        for (int t = 0; t < 100; t++) {
            if (t != 1 && t != 69) {
                assertEquals(cells(t), objects(coordinates.get(t), volumes.get(t)));
            }
        }
    }
}
