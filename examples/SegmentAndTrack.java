/*
 * Opens the 16-bit hyperstack named by the first argument, labels its cells by iterative
 * thresholding, splits merged cells with the local-thickness segmentation, tracks the result and
 * prints the object count of each frame and each frame's row of the lineage tree. Images pass from
 * step to step: the thresholded result feeds local thickness through ImageJ's current image, and
 * that step's output is fetched back by its window title. Both labelled images get the input's
 * slice and frame layout before counting, because counts assumes frames are consecutive blocks of
 * slices.
 */
import GarleRen.Segmentation_by_IterativeThresholding;
import GarleRen.Segmentation_by_LocalThickness;
import Tracking.Dynamic_Population;
import Tracking.ObjectProperties;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;

import java.util.ArrayList;

/**
 * Segments a 16-bit hyperstack TIFF of cells, splits merged cells by local thickness, tracks the
 * labelled cells and prints the object counts and the lineage tree.
 * Usage: SegmentAndTrack hyperstack.tif
 */
public class SegmentAndTrack {

    /** Highest label of each frame. */
    static String counts(ImagePlus labelled, int slices, int frames) {
        // Assumes each frame's labels run 1..n, so the highest label is the object count; a frame
        // with no object adds " 0".
        StringBuilder counts = new StringBuilder();
        for (int f = 0; f < frames; f++) {
            double max = 0;
            // Frame f occupies stack indices f*slices to (f+1)*slices-1; with 12 slices, frame 1
            // (f = 1) reads indices 12 to 23.
            for (int z = f * slices; z < (f + 1) * slices; z++)
                for (int y = 0; y < labelled.getHeight(); y++)
                    for (int x = 0; x < labelled.getWidth(); x++)
                        max = Math.max(max, labelled.getStack().getVoxel(x, y, z));
            counts.append(" ").append((int) max);
        }
        return counts.toString();
    }

    public static void main(String[] args) {
        ImagePlus cells = IJ.openImage(args[0]);
        // Slices and frames are read before any processing, so both labelled images can be given
        // the same layout.
        int slices = cells.getNSlices(), frames = cells.getNFrames();
        System.out.println(args[0] + ": " + frames + " frames of " + slices + " slices");

        // median off, mean radii 1, smallest cell radius 7, thresholds 100 to 1000 by 100, sphericity 0.51
        Segmentation_by_IterativeThresholding thresholding =
                new Segmentation_by_IterativeThresholding(false, 1, 1, 1, 7, 100, 1000, 100, 0.51);
        thresholding.Segment(cells);
        ImagePlus segmented = thresholding.get_Segmented();
        // Gives the result the input's layout of 1 channel, slices and frames, which counts relies
        // on.
        segmented.setDimensions(1, slices, frames);
        System.out.println("Iterative thresholding, objects per frame:" + counts(segmented, slices, frames)
                + " (" + thresholding.get_time() + " ms)");

        // works on the current image, which is now the segmented one
        WindowManager.setTempCurrentImage(segmented);
        // The constructor itself runs on the temporary current image set just above, so that call
        // must come first.
        new Segmentation_by_LocalThickness(false, 1, 1, 1, 5, 1);
        // The output is reachable only by this title; if no such window exists, getImage returns
        // null and the next line fails.
        ImagePlus masked = WindowManager.getImage("Masked1");
        masked.setDimensions(1, slices, frames);
        System.out.println("Local thickness, objects per frame:" + counts(masked, slices, frames));

        Dynamic_Population population = new Dynamic_Population(new ArrayList<String>());
        population.Track(masked);
        System.out.println("Lineage tree (" + population.get_time() + " ms), column: object (x, y, z)");
        // Indexed by frame, then column; null entries are skipped below.
        ObjectProperties[][] tree = population.get_Tree();
        for (int t = 0; t < tree.length; t++) {
            StringBuilder row = new StringBuilder("frame " + (t + 1) + ":");
            for (int c = 0; c < tree[t].length; c++) {
                if (tree[t][c] != null) {
                    // The object name is formatted with %d, so it must be an integer type.
                    row.append(String.format("  %d: %d (%.1f, %.1f, %.1f)", c, tree[t][c].GetObjectName(),
                            tree[t][c].GetX(), tree[t][c].GetY(), tree[t][c].GetZ()));
                }
            }
            System.out.println(row);
        }
        // Ends the JVM explicitly instead of waiting for other threads that are still running.
        System.exit(0);
    }
}
