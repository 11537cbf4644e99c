package GarleRen;

import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.process.ShortProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Builds the synthetic images and files the tests hand to the commands.
 */
public class Synthetic {
    public static final String DATA = "/home/analyst/Tracking_Mouche/";

    public interface Painter {
        double value(int x, int y, int z, int frame);
    }

    /** Value inside the ellipsoid of radii rx, ry, rz around (cx, cy, cz), 0 outside. */
    public static double ball(int x, int y, int z, double cx, double cy, double cz, double rx, double ry, double rz, double value) {
        double d = (x - cx) * (x - cx) / (rx * rx) + (y - cy) * (y - cy) / (ry * ry) + (z - cz) * (z - cz) / (rz * rz);
        return d <= 1 ? value : 0;
    }

    /** A 16-bit hyperstack of frames blocks of slices, painted voxel by voxel, frame 1-based. */
    public static ImagePlus hyperstack(String title, int width, int height, int slices, int frames, Painter painter) {
        ImageStack stack = new ImageStack(width, height);
        for (int frame = 1; frame <= frames; frame++) {
            for (int z = 0; z < slices; z++) {
                ShortProcessor ip = new ShortProcessor(width, height);
                for (int y = 0; y < height; y++)
                    for (int x = 0; x < width; x++)
                        ip.putPixelValue(x, y, painter.value(x, y, z, frame));
                stack.addSlice("", ip);
            }
        }
        ImagePlus imp = new ImagePlus(title, stack);
        imp.setDimensions(1, slices, frames);
        imp.setOpenAsHyperStack(true);
        return imp;
    }

    /** Makes imp the current image, as a user does by clicking its window. */
    public static ImagePlus current(ImagePlus imp) {
        imp.show();
        WindowManager.setCurrentWindow(imp.getWindow());
        WindowManager.setTempCurrentImage(imp);
        return imp;
    }

    public static File dataFolder() {
        File folder = new File(DATA);
        folder.mkdirs();
        return folder;
    }

    public static void write(String path, Object... objects) throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
        for (Object object : objects) {
            out.writeObject(object);
        }
        out.close();
    }

    public static Object[] read(String path, int count) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
        Object[] objects = new Object[count];
        for (int i = 0; i < count; i++) {
            objects[i] = in.readObject();
        }
        in.close();
        return objects;
    }

    /** What the given steps print; with no ImageJ window open, IJ.log prints there too. */
    public static String printed(Runnable steps) {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            steps.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /**
     * Closes, as a user does, every modal dialog that opens from now on; returns their titles.
     */
    public static java.util.List<String> answerMessages() {
        final java.util.List<String> seen = new java.util.concurrent.CopyOnWriteArrayList<String>();
        Thread clicker = new Thread(() -> {
            while (true) {
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    if (window instanceof java.awt.Dialog && ((java.awt.Dialog) window).isModal() && window.isVisible()) {
                        seen.add(((java.awt.Dialog) window).getTitle());
                        window.dispose();
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        clicker.setDaemon(true);
        clicker.start();
        return seen;
    }
}
