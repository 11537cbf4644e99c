/*
 * Stand-in for the 3D ImageJ Suite (mcib3d), which no package registry here serves. It holds only
 * the members this project calls, written from those callers.
 */
package mcib3d.image3d;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ShortProcessor;

import java.util.Arrays;

/**
 * Labels the 26-connected objects made of voxels with low < value <= high. Objects smaller than
 * the minimum size are dropped and the rest are numbered 1..N in scan order, with no gaps.
 */
public class Segment3DImage {
    private final ImageStack input;
    private final double low, high;
    private int minSize = 0;
    private ImageStack labels;

    public Segment3DImage(ImagePlus image, double low, double high) {
        this.input = image.getStack();
        this.low = low;
        this.high = high;
    }

    public void setMinSizeObject(int size) {
        minSize = size;
    }

    public void segment() {
        int w = input.getWidth(), h = input.getHeight(), d = input.getSize();
        int[] label = new int[w * h * d];
        int[] queue = new int[w * h * d];
        int next = 0;
        for (int start = 0; start < label.length; start++) {
            if (label[start] != 0 || !isObject(start, w, h)) {
                continue;
            }
            // flood the object from start, collecting its voxels in queue; -1 marks a visited voxel
            int size = 0;
            label[start] = -1;
            queue[size++] = start;
            for (int head = 0; head < size; head++) {
                for (int n : neighbours(queue[head], w, h, d)) {
                    if (label[n] == 0 && isObject(n, w, h)) {
                        label[n] = -1;
                        queue[size++] = n;
                    }
                }
            }
            int value = size >= minSize ? ++next : -1;
            for (int i = 0; i < size; i++) {
                label[queue[i]] = value;
            }
        }
        labels = stack(label, w, h, d);
    }

    /** A 16-bit stack of the labels, negative ones as 0. */
    static ImageStack stack(int[] label, int w, int h, int d) {
        ImageStack stack = new ImageStack(w, h);
        for (int z = 0; z < d; z++) {
            short[] pixels = new short[w * h];
            for (int i = 0; i < w * h; i++) {
                pixels[i] = (short) Math.max(0, label[z * w * h + i]);
            }
            stack.addSlice("", new ShortProcessor(w, h, pixels, null));
        }
        return stack;
    }

    /** Indices of the 26 neighbours of voxel v that lie inside a w x h x d image. */
    static int[] neighbours(int v, int w, int h, int d) {
        int[] found = new int[26];
        int count = 0;
        int x = v % w, y = (v / w) % h, z = v / (w * h);
        for (int dz = -1; dz <= 1; dz++)
            for (int dy = -1; dy <= 1; dy++)
                for (int dx = -1; dx <= 1; dx++) {
                    int nx = x + dx, ny = y + dy, nz = z + dz;
                    if ((dx != 0 || dy != 0 || dz != 0) && nx >= 0 && ny >= 0 && nz >= 0 && nx < w && ny < h && nz < d) {
                        found[count++] = nx + ny * w + nz * w * h;
                    }
                }
        return Arrays.copyOf(found, count);
    }

    private boolean isObject(int v, int w, int h) {
        double value = input.getVoxel(v % w, (v / w) % h, v / (w * h));
        return value > low && value <= high;
    }

    public ImageStack getLabelledObjectsStack() {
        return labels;
    }
}
