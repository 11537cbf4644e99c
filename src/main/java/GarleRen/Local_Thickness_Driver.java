package GarleRen;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.FloatProcessor;

/**
 * Local thickness of the voxels at or above a threshold: for each such voxel, the diameter in
 * pixels of the largest ball that fits inside them and contains the voxel; 0 elsewhere. Voxels
 * outside the image count as background.
 */
public class Local_Thickness_Driver {
    private ImagePlus imp;
    private int threshold;
    private ImagePlus LocalThickness;

    public Local_Thickness_Driver(ImagePlus Imp, int Threshold) {
        imp = Imp;
        threshold = Threshold;
    }

    public void run() {
        ImageStack stack = imp.getStack();
        int w = stack.getWidth(), h = stack.getHeight(), d = stack.getSize();
        // squared distance from each voxel to the nearest background voxel, one axis at a time
        double[] dist = new double[w * h * d];
        for (int i = 0; i < dist.length; i++) {
            dist[i] = stack.getVoxel(i % w, (i / w) % h, i / (w * h)) >= threshold ? Double.MAX_VALUE : 0;
        }
        for (int z = 0; z < d; z++)
            for (int y = 0; y < h; y++)
                distance1D(dist, z * w * h + y * w, 1, w);
        for (int z = 0; z < d; z++)
            for (int x = 0; x < w; x++)
                distance1D(dist, z * w * h + x, w, h);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                distance1D(dist, y * w + x, w * h, d);

        // every ball not held in a neighbour's ball marks the voxels it contains with its diameter
        float[] thickness = new float[w * h * d];
        for (int c = 0; c < dist.length; c++) {
            if (dist[c] == 0 || insideNeighbour(dist, c, w, h, d)) {
                continue;
            }
            double radius = Math.sqrt(dist[c]);
            int r = (int) Math.ceil(radius);
            int cx = c % w, cy = (c / w) % h, cz = c / (w * h);
            for (int z = Math.max(0, cz - r); z <= Math.min(d - 1, cz + r); z++)
                for (int y = Math.max(0, cy - r); y <= Math.min(h - 1, cy + r); y++)
                    for (int x = Math.max(0, cx - r); x <= Math.min(w - 1, cx + r); x++) {
                        int p = z * w * h + y * w + x;
                        double d2 = (x - cx) * (x - cx) + (y - cy) * (y - cy) + (z - cz) * (z - cz);
                        if (d2 < dist[c] && thickness[p] < 2 * radius) {
                            thickness[p] = (float) (2 * radius);
                        }
                    }
        }
        ImageStack result = new ImageStack(w, h);
        for (int z = 0; z < d; z++) {
            float[] pixels = new float[w * h];
            System.arraycopy(thickness, z * w * h, pixels, 0, w * h);
            result.addSlice("", new FloatProcessor(w, h, pixels, null));
        }
        LocalThickness = new ImagePlus(imp.getTitle() + "_LocThk", result);
        LocalThickness.setCalibration(imp.getCalibration());
    }

    /**
     * Exact squared distance transform along one line of n values, stored from start with the
     * given step; the ends of the line border background.
     */
    private static void distance1D(double[] dist, int start, int step, int n) {
        double[] f = new double[n + 2];
        for (int i = 0; i < n; i++) {
            f[i + 1] = dist[start + i * step];
        }
        // lower envelope of the parabolas rooted at each position (Felzenszwalb and Huttenlocher)
        int[] v = new int[n + 2];
        double[] zz = new double[n + 3];
        int k = 0;
        zz[0] = -Double.MAX_VALUE;
        zz[1] = Double.MAX_VALUE;
        for (int q = 1; q < n + 2; q++) {
            if (f[q] == Double.MAX_VALUE) {
                continue;
            }
            double s = ((f[q] + q * q) - (f[v[k]] + v[k] * v[k])) / (2.0 * (q - v[k]));
            while (s <= zz[k]) {
                k--;
                s = ((f[q] + q * q) - (f[v[k]] + v[k] * v[k])) / (2.0 * (q - v[k]));
            }
            k++;
            v[k] = q;
            zz[k] = s;
            zz[k + 1] = Double.MAX_VALUE;
        }
        k = 0;
        for (int q = 1; q <= n; q++) {
            while (zz[k + 1] < q) {
                k++;
            }
            dist[start + (q - 1) * step] = (q - v[k]) * (q - v[k]) + f[v[k]];
        }
    }

    /** True when the ball at c lies inside the ball of one of its 26 neighbours. */
    private static boolean insideNeighbour(double[] dist, int c, int w, int h, int d) {
        int cx = c % w, cy = (c / w) % h, cz = c / (w * h);
        double radius = Math.sqrt(dist[c]);
        for (int dz = -1; dz <= 1; dz++)
            for (int dy = -1; dy <= 1; dy++)
                for (int dx = -1; dx <= 1; dx++) {
                    int x = cx + dx, y = cy + dy, z = cz + dz;
                    if ((dx == 0 && dy == 0 && dz == 0) || x < 0 || y < 0 || z < 0 || x >= w || y >= h || z >= d) {
                        continue;
                    }
                    if (Math.sqrt(dist[z * w * h + y * w + x]) >= radius + Math.sqrt(dx * dx + dy * dy + dz * dz)) {
                        return true;
                    }
                }
        return false;
    }

    public ImagePlus Get_Local_Thickness_Stack() {
        return LocalThickness;
    }
}
