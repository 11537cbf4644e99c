package GarleRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;
import ij.ImageStack;

import org.junit.Test;

public class IterativeThresholdingTest {

    /** Brightest at the centre, 100 at the edge of the ellipsoid of radii 8, 8, 5. */
    private static double cell(int x, int y, int z, double cx, double cy, double cz) {
        double d = ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / 64.0 + (z - cz) * (z - cz) / 25.0;
        return d <= 1 ? 100 + 1900 * (1 - d) : 0;
    }

    /** Three pairs of merged cells touching at a dim neck, then, lower, a lone cell if wanted, from frame 3 on. */
    private static ImageStack segment(boolean pairs) {
        ImagePlus imp = Synthetic.hyperstack("cells", 100, 44, 12, 4, (x, y, z, frame) -> {
            int f = frame - 2;
            if (f < 1) {
                return 0;
            }
            double value = cell(x, y, z, 40 + f, 32, 6);
            for (int pair = 0; pair < 3 && pairs; pair++) {
                value = Math.max(value, Math.max(cell(x, y, z, 10 + 30 * pair, 11, 6), cell(x, y, z, 24 + 30 * pair, 11 + f, 6)));
            }
            return value;
        });
        Segmentation_by_IterativeThresholding segmentation =
                new Segmentation_by_IterativeThresholding(false, 1, 1, 1, 7, 100, 1000, 100, 0.51);
        segmentation.Segment(imp);
        return segmentation.get_Segmented().getStack();
    }

    /** The labels found in frame f at the voxels given as {x, y}, and the voxels labelled in the box around the lone cell. */
    private static int[] frame(ImageStack labels, int f, int[][] at) {
        int[] found = new int[at.length + 1];
        for (int i = 0; i < at.length; i++) {
            found[i] = (int) labels.getVoxel(at[i][0], at[i][1], 12 * (f - 1) + 6);
        }
        for (int z = 12 * (f - 1); z < 12 * f; z++)
            for (int y = 23; y < 44; y++)
                for (int x = 30; x < 52; x++)
                    if (labels.getVoxel(x, y, z) != 0) found[at.length]++;
        return found;
    }

    @Test
    public void mergedCellsAreSplitAndTheLoneCellKeptWhole() {
        ImageStack labels = segment(true);
        ImageStack alone = segment(false);
        assertEquals(48, labels.getSize());
        // the workers that took the empty frames 1 and 2 go on to the cells
        for (int f = 1; f <= 2; f++) {
            int[] found = frame(labels, f + 2, new int[][]{{10, 11}, {24, 11 + f}, {40, 11}, {54, 11 + f}, {70, 11}, {84, 11 + f}, {40 + f, 32}});
            // seven cells, seven labels 1..7
            java.util.Set<Integer> distinct = new java.util.TreeSet<Integer>();
            for (int i = 0; i < 7; i++) {
                distinct.add(found[i]);
            }
            assertEquals("frame " + f, "[1, 2, 3, 4, 5, 6, 7]", distinct.toString());
            // the lone cell comes out as it does when no merged cell shares its frame
            assertTrue(found[7] > 1000);
            assertEquals(frame(alone, f + 2, new int[0][])[0], found[7]);
        }
    }

    @Test(timeout = 60000)
    public void aStepPastTheCeilingStillStops() {
        // a bar never splits nor gets round; from 100 by 400 the steps pass the ceiling 1000
        ImagePlus imp = Synthetic.hyperstack("bar", 60, 20, 12, 1, (x, y, z, f) ->
                x >= 5 && x < 55 && y >= 7 && y < 13 && z >= 3 && z < 9 ? 2000 : 0);
        Segmentation_by_IterativeThresholding segmentation =
                new Segmentation_by_IterativeThresholding(false, 1, 1, 1, 7, 100, 1000, 400, 0.51);
        segmentation.Segment(imp);
        assertEquals(1, segmentation.get_Segmented().getStack().getVoxel(30, 10, 6), 0);
    }
}
