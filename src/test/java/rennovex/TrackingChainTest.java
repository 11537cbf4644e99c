package rennovex;

import static org.junit.Assert.assertEquals;

import GarleRen.Synthetic;

import ij.IJ;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Smoothing, then Tracking objects, in the working directory: four cells, the upper one dividing
 * at frame 40. The upper and lower cells are seen as one object at frame 2, the daughters at frame
 * 70; at frame 81 the first daughter jumps towards the second.
 */
public class TrackingChainTest {

    /** Where the upper cell divides, at frame 40. */
    public static final double DIVIDES = 50 + 0.15 * 39;

    /** Cells of frame t (0-based) as {x, y, z, volume}, in the order segmentation lists them. */
    public static double[][] cells(int t) {
        double[] left = {20 + 0.1 * t, 50, 5, 1000};
        double[] up = {50 + 0.15 * t, 20, 5, 1000};
        double[] down = {50 + 0.05 * t, 80, 5, 1000};
        double[] right = {80 + 0.2 * t, 50, 5, 1000};
        // from frame 81 the first daughter sits nearer the second's last place than its own
        double[] daughter1 = {DIVIDES - 3 + (t >= 80 ? 10 : 0), 20, 11, 500};
        double[] daughter2 = {DIVIDES + 3 + 0.2 * (t - 39), 20, 5, 500};
        double[][] cells;
        if (t == 1) {
            cells = new double[][]{{50 + 0.1 * t, 50, 5, 2000}, left, right};
        } else if (t < 39) {
            cells = new double[][]{left, up, down, right};
        } else if (t == 69) {
            cells = new double[][]{{DIVIDES + 0.1 * (t - 39), 20, 5, 1000}, left, down, right};
        } else {
            cells = new double[][]{left, daughter1, daughter2, down, right};
        }
        if ((t / 2) % 2 == 1 && t != 69) {
            // every other pair of frames lists its objects backwards
            for (int k = 0; k < cells.length / 2; k++) {
                double[] swap = cells[k];
                cells[k] = cells[cells.length - 1 - k];
                cells[cells.length - 1 - k] = swap;
            }
        }
        return cells;
    }

    public static void writeCoordinates(String path, int frames) throws Exception {
        ArrayList<double[][]> coordinates = new ArrayList<double[][]>();
        ArrayList<double[]> volumes = new ArrayList<double[]>();
        for (int t = 0; t < frames; t++) {
            double[][] cells = cells(t);
            double[][] xyz = new double[3][cells.length];
            double[] volume = new double[cells.length];
            for (int i = 0; i < cells.length; i++) {
                xyz[0][i] = cells[i][0];
                xyz[1][i] = cells[i][1];
                xyz[2][i] = cells[i][2];
                volume[i] = cells[i][3];
            }
            coordinates.add(xyz);
            volumes.add(volume);
        }
        Synthetic.write(path, coordinates, volumes);
    }

    @Test
    public void lineageFollowsTheCellsAndTheDivision() throws Exception {
        writeCoordinates("Coordinates_volume", 100);

        IJ.runPlugIn("rennovex.Temprory_Smoothing", "");
        IJ.runPlugIn("rennovex.Tracking_Objects", "");

        double[][][] tree = (double[][][]) Synthetic.read("Linage_Tree", 1)[0];
        assertEquals(100, tree.length);
        for (int t = 0; t < 100; t++) {
            assertCell(tree[t][0], 20 + 0.1 * t, 50, 1000);
            assertCell(tree[t][6], 50 + 0.05 * t, 80, 1000);
            assertCell(tree[t][8], 80 + 0.2 * t, 50, 1000);
            if (t < 39) {
                assertCell(tree[t][3], 50 + 0.15 * t, 20, 1000);
            } else {
                // the daughters of the upper cell, in the two slots beside their parent's
                assertCell(tree[t][2], DIVIDES + 3 + 0.2 * (t - 39), 20, 500);
                assertCell(tree[t][4], DIVIDES - 3 + (t >= 80 ? 10 : 0), 20, 500);
            }
        }
    }

    @Test
    public void smoothingKeepsAPeakNextToTheEnd() throws Exception {
        GarleRen.SmoothingTest.assertPeakNextToTheEndIsKept("", "rennovex.Temprory_Smoothing");
    }

    @Test
    public void smoothingSplitsMergesInOneFrame() throws Exception {
        GarleRen.SmoothingTest.assertMergesInOneFrameAreSplit("", "rennovex.Temprory_Smoothing");
    }

    @Test
    public void eachOfTwoParentsWithThreeCandidatesDividesIntoItsNearestTwo() throws Exception {
        // at frame 61 the upper and lower cells each have three candidate children, the third farther
        ArrayList<double[][]> coordinates = new ArrayList<double[][]>();
        ArrayList<double[]> volumes = new ArrayList<double[]>();
        for (int t = 0; t < 100; t++) {
            double[][] xyz = t < 60 ? new double[][]{{20, 50, 50, 80}, {50, 20, 80, 50}, {5, 5, 5, 5}}
                    : new double[][]{{20, 48, 53, 50, 48, 53, 50, 80}, {50, 20, 20, 27, 80, 80, 87, 50}, {5, 5, 5, 5, 5, 5, 5, 5}};
            double[] volume = new double[xyz[0].length];
            java.util.Arrays.fill(volume, t < 60 ? 1000 : 500);
            coordinates.add(xyz);
            volumes.add(volume);
        }
        Synthetic.write("Coordinates_volume1", coordinates, volumes);

        IJ.runPlugIn("rennovex.Tracking_Objects", "");

        double[][][] tree = (double[][][]) Synthetic.read("Linage_Tree", 1)[0];
        // the lower cell, in slot 9, divides into the slots beside it
        assertEquals(80, tree[59][9][2], 0);
        assertCell(tree[60][8], 48, 80, 500);
        assertCell(tree[60][10], 53, 80, 500);
    }

    private static void assertCell(double[] slot, double x, double y, double volume) {
        assertEquals(5, slot[0], 0);
        assertEquals(x, slot[1], 1e-6);
        assertEquals(y, slot[2], 1e-6);
        assertEquals(volume, slot[4], 1e-6);
    }
}
