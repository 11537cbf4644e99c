/*
 * Stand-in for the 3D ImageJ Suite (mcib3d), which no package registry here serves. It holds only
 * the members this project calls, written from those callers.
 */
package mcib3d.image3d;

import ij.ImagePlus;
import ij.ImageStack;

import java.util.PriorityQueue;

/**
 * Seeded 3D watershed. Each 26-connected group of seed voxels above seedThreshold grows over the
 * raw voxels above rawThreshold, brightest first. Voxels at or below rawThreshold are 1, the grown
 * regions are 2, 3, ... and voxels that no seed reaches are 0.
 */
public class Watershed3D {
    private final ImageStack raw;
    private final ImageStack seeds;
    private final int rawThreshold, seedThreshold;

    public Watershed3D(ImageStack raw, ImageStack seeds, int rawThreshold, int seedThreshold) {
        this.raw = raw;
        this.seeds = seeds;
        this.rawThreshold = rawThreshold;
        this.seedThreshold = seedThreshold;
    }

    public ImageStack getImageStack() {
        int w = raw.getWidth(), h = raw.getHeight(), d = raw.getSize();
        Segment3DImage groups = new Segment3DImage(new ImagePlus("seeds", seeds), seedThreshold, Double.MAX_VALUE);
        groups.segment();
        ImageStack seedLabels = groups.getLabelledObjectsStack();
        int[] label = new int[w * h * d];
        // entries are {raw value, order of arrival, voxel, label}: brightest first, then oldest
        PriorityQueue<double[]> queue = new PriorityQueue<double[]>(11, (a, b) ->
                a[0] != b[0] ? Double.compare(b[0], a[0]) : Double.compare(a[1], b[1]));
        long order = 0;
        for (int v = 0; v < label.length; v++) {
            int x = v % w, y = (v / w) % h, z = v / (w * h);
            int seed = (int) seedLabels.getVoxel(x, y, z);
            if (seed > 0) {
                queue.add(new double[]{raw.getVoxel(x, y, z), order++, v, seed + 1});
            } else if (raw.getVoxel(x, y, z) <= rawThreshold) {
                label[v] = 1;
            }
        }
        while (!queue.isEmpty()) {
            double[] entry = queue.poll();
            int v = (int) entry[2];
            if (label[v] != 0) {
                continue;
            }
            label[v] = (int) entry[3];
            for (int n : Segment3DImage.neighbours(v, w, h, d)) {
                if (label[n] == 0) {
                    queue.add(new double[]{raw.getVoxel(n % w, (n / w) % h, n / (w * h)), order++, n, entry[3]});
                }
            }
        }
        return Segment3DImage.stack(label, w, h, d);
    }
}
