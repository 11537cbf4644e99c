/*
 * Stand-in for the 3D ImageJ Suite (mcib3d), which no package registry here serves. It holds only
 * the members this project calls, written from those callers.
 */
package mcib3d.image3d;

import ij.ImageStack;
import ij.process.ShortProcessor;

import java.util.Arrays;

/**
 * A 3D image of whole numbers in the 16-bit range, backed by a stack of 16-bit slices. z is
 * 0-based.
 */
public class IntImage3D {
    private final int sizeX, sizeY, sizeZ;
    private final ImageStack stack;

    public IntImage3D(int width, int height, int depth) {
        sizeX = width;
        sizeY = height;
        sizeZ = depth;
        stack = new ImageStack(width, height);
        for (int z = 0; z < depth; z++) {
            stack.addSlice("", new ShortProcessor(width, height));
        }
    }

    /** Copies a stack of 8-, 16- or 32-bit slices; values are rounded and held in 0..65535. */
    public IntImage3D(ImageStack source) {
        this(source.getWidth(), source.getHeight(), source.getSize());
        for (int z = 0; z < sizeZ; z++)
            for (int y = 0; y < sizeY; y++)
                for (int x = 0; x < sizeX; x++)
                    setPix(x, y, z, source.getVoxel(x, y, z));
    }

    public IntImage3D(IntImage3D source) {
        this(source.stack);
    }

    public ImageStack getStack() {
        return stack;
    }

    private int getPix(int x, int y, int z) {
        return (int) stack.getVoxel(x, y, z);
    }

    public void setPix(int x, int y, int z, double value) {
        stack.setVoxel(x, y, z, Math.max(0, Math.min(65535, Math.round(value))));
    }

    private boolean inside(int x, int y, int z) {
        return x >= 0 && x < sizeX && y >= 0 && y < sizeY && z >= 0 && z < sizeZ;
    }

    /** 255 where low <= value <= high, else 0. */
    public IntImage3D binarisation(int low, int high) {
        IntImage3D result = new IntImage3D(sizeX, sizeY, sizeZ);
        for (int z = 0; z < sizeZ; z++)
            for (int y = 0; y < sizeY; y++)
                for (int x = 0; x < sizeX; x++) {
                    int value = getPix(x, y, z);
                    if (value >= low && value <= high) {
                        result.setPix(x, y, z, 255);
                    }
                }
        return result;
    }

    /** Offsets {dx, dy, dz} of the ellipsoid with radii rx, ry, rz around a voxel. */
    private static int[][] ellipsoid(int rx, int ry, int rz) {
        int count = 0;
        int[][] offsets = new int[(2 * rx + 1) * (2 * ry + 1) * (2 * rz + 1)][];
        for (int dz = -rz; dz <= rz; dz++)
            for (int dy = -ry; dy <= ry; dy++)
                for (int dx = -rx; dx <= rx; dx++) {
                    double d = (rx == 0 ? (dx == 0 ? 0 : 2) : (double) dx * dx / (rx * rx))
                            + (ry == 0 ? (dy == 0 ? 0 : 2) : (double) dy * dy / (ry * ry))
                            + (rz == 0 ? (dz == 0 ? 0 : 2) : (double) dz * dz / (rz * rz));
                    if (d <= 1.0) {
                        offsets[count++] = new int[]{dx, dy, dz};
                    }
                }
        return Arrays.copyOf(offsets, count);
    }

    /** Values inside the image within the ellipsoid around (x, y, z); returns how many. */
    private int neighbours(int[][] offsets, int x, int y, int z, int[] values) {
        int n = 0;
        for (int[] o : offsets) {
            if (inside(x + o[0], y + o[1], z + o[2])) {
                values[n++] = getPix(x + o[0], y + o[1], z + o[2]);
            }
        }
        return n;
    }

    public IntImage3D medianFilter(int rx, int ry, int rz) {
        IntImage3D result = new IntImage3D(sizeX, sizeY, sizeZ);
        filterGeneric(result, rx, ry, rz, 0, sizeZ, 2);
        return result;
    }

    /**
     * Filters slices zmin..zmax-1 of this image into out over the ellipsoid of radii rx, ry, rz:
     * type 1 is the mean and type 2 the median. out may be this image.
     */
    public void filterGeneric(IntImage3D out, int rx, int ry, int rz, int zmin, int zmax, int type) {
        IntImage3D source = (out == this) ? new IntImage3D(this) : this;
        int[][] offsets = ellipsoid(rx, ry, rz);
        int[] values = new int[offsets.length];
        for (int z = zmin; z < zmax; z++)
            for (int y = 0; y < sizeY; y++)
                for (int x = 0; x < sizeX; x++) {
                    int n = source.neighbours(offsets, x, y, z, values);
                    if (type == 1) {
                        double sum = 0;
                        for (int i = 0; i < n; i++) {
                            sum += values[i];
                        }
                        out.setPix(x, y, z, sum / n);
                    } else {
                        Arrays.sort(values, 0, n);
                        out.setPix(x, y, z, values[n / 2]);
                    }
                }
    }

    /** Lowest (erode) or highest value over the ellipsoid around each voxel. */
    private IntImage3D rank(int[][] offsets, boolean erode) {
        IntImage3D result = new IntImage3D(sizeX, sizeY, sizeZ);
        int[] values = new int[offsets.length];
        for (int z = 0; z < sizeZ; z++)
            for (int y = 0; y < sizeY; y++)
                for (int x = 0; x < sizeX; x++) {
                    int n = neighbours(offsets, x, y, z, values);
                    int best = values[0];
                    for (int i = 1; i < n; i++) {
                        best = erode ? Math.min(best, values[i]) : Math.max(best, values[i]);
                    }
                    result.setPix(x, y, z, best);
                }
        return result;
    }

    /** Binary opening: n erosions, then n dilations, over the ellipsoid of radii rx, ry, rz. */
    public IntImage3D opening3D(int rx, int ry, int rz, int n, boolean newImage) {
        int[][] offsets = ellipsoid(rx, ry, rz);
        IntImage3D result = this;
        for (int i = 0; i < n; i++) {
            result = result.rank(offsets, true);
        }
        for (int i = 0; i < n; i++) {
            result = result.rank(offsets, false);
        }
        return result;
    }

    /** Copies source into this image with its origin at (x, y, z); what falls outside is lost. */
    public void insert(IntImage3D source, int x, int y, int z, boolean onlyNonZero) {
        for (int k = 0; k < source.sizeZ; k++)
            for (int j = 0; j < source.sizeY; j++)
                for (int i = 0; i < source.sizeX; i++) {
                    int value = source.getPix(i, j, k);
                    if (inside(x + i, y + j, z + k) && (!onlyNonZero || value != 0)) {
                        setPix(x + i, y + j, z + k, value);
                    }
                }
    }

    /** The block of size w x h x d at (x, y, z); voxels outside this image are 0. */
    public IntImage3D crop(int x, int y, int z, int w, int h, int d) {
        IntImage3D result = new IntImage3D(w, h, d);
        for (int k = 0; k < d; k++)
            for (int j = 0; j < h; j++)
                for (int i = 0; i < w; i++)
                    if (inside(x + i, y + j, z + k)) {
                        result.setPix(i, j, k, getPix(x + i, y + j, z + k));
                    }
        return result;
    }
}
