/*
 * Stand-in for the 3D ImageJ Suite (mcib3d), which no package registry here serves. It holds only
 * the members this project calls, written from those callers.
 */
package mcib3d.image3d;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ShortProcessor;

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
            int x = v % w, y = (v / w) % h, z = v / (w * h);
            for (int dz = -1; dz <= 1; dz++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx, ny = y + dy, nz = z + dz;
                        if (nx < 0 || ny < 0 || nz < 0 || nx >= w || ny >= h || nz >= d) {
                            continue;
                        }
                        int n = nx + ny * w + nz * w * h;
                        if (label[n] == 0) {
                            queue.add(new double[]{raw.getVoxel(nx, ny, nz), order++, n, entry[3]});
                        }
                    }
        }
        ImageStack result = new ImageStack(w, h);
        for (int z = 0; z < d; z++) {
            short[] pixels = new short[w * h];
            for (int i = 0; i < w * h; i++) {
                pixels[i] = (short) label[z * w * h + i];
            }
            result.addSlice("", new ShortProcessor(w, h, pixels, null));
        }
        return result;
    }
}
