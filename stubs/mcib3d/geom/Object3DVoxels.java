/*
 * Stand-in for the 3D ImageJ Suite (mcib3d), which no package registry here serves. It holds only
 * the members this project calls, written from those callers.
 */
package mcib3d.geom;

import ij.ImagePlus;
import ij.ImageStack;
import ij.measure.Calibration;

/**
 * The voxels carrying one label in a labelled image: their count, calibrated volume and surface,
 * and their mean position in pixels (z 0-based).
 */
public class Object3DVoxels {
    private int count;
    private double sumX, sumY, sumZ;
    private double volumeUnit, areaUnit;

    public Object3DVoxels(ImagePlus labelled, int label) {
        ImageStack stack = labelled.getStack();
        Calibration cal = labelled.getCalibration();
        double pw = cal.pixelWidth, ph = cal.pixelHeight, pd = cal.pixelDepth;
        int w = stack.getWidth(), h = stack.getHeight(), d = stack.getSize();
        for (int z = 0; z < d; z++)
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    if (stack.getVoxel(x, y, z) != label) {
                        continue;
                    }
                    count++;
                    sumX += x;
                    sumY += y;
                    sumZ += z;
                    // each face towards another value, or the image's edge, is surface
                    if (x == 0 || stack.getVoxel(x - 1, y, z) != label) areaUnit += ph * pd;
                    if (x == w - 1 || stack.getVoxel(x + 1, y, z) != label) areaUnit += ph * pd;
                    if (y == 0 || stack.getVoxel(x, y - 1, z) != label) areaUnit += pw * pd;
                    if (y == h - 1 || stack.getVoxel(x, y + 1, z) != label) areaUnit += pw * pd;
                    if (z == 0 || stack.getVoxel(x, y, z - 1) != label) areaUnit += pw * ph;
                    if (z == d - 1 || stack.getVoxel(x, y, z + 1) != label) areaUnit += pw * ph;
                }
        volumeUnit = count * pw * ph * pd;
    }

    public int getVolumePixels() {
        return count;
    }

    public double getVolumeUnit() {
        return volumeUnit;
    }

    public double getAreaUnit() {
        return areaUnit;
    }

    public double getCenterX() {
        return sumX / count;
    }

    public double getCenterY() {
        return sumY / count;
    }

    public double getCenterZ() {
        return sumZ / count;
    }
}
