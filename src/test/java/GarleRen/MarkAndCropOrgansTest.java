package GarleRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.ImageCanvas;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class MarkAndCropOrgansTest {

    private static double organ1X(int frame) {
        return 30 + frame / 10;
    }

    private static double organ2Y(int frame) {
        return 30 + frame / 10;
    }

    private static void release(ImageCanvas canvas, int x, int y, int button, int modifiers) {
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                modifiers, x, y, 1, false, button));
    }

    @Test
    public void clickedOrgansAreCroppedFrameByFrame() {
        new java.io.File(Synthetic.DATA + "OrgansCropped").mkdirs();
        ImagePlus imp = Synthetic.current(Synthetic.hyperstack("organs", 120, 80, 12, 70, (x, y, z, f) ->
                Synthetic.ball(x, y, z, organ1X(f), 40, 5, 6, 6, 3, 500)
                // organ 2 is not seen in frame 20; its window stays until it is seen again
                + (f == 20 ? 0 : Synthetic.ball(x, y, z, 90, organ2Y(f), 6, 6, 6, 3, 500))));
        // the clicks land on the last slice of the hyperstack
        imp.setPosition(1, 12, 70);

        Synthetic.answerMessages();
        IJ.runPlugIn("GarleRen.Mouse_Listener", "");
        ImageCanvas canvas = imp.getCanvas();
        // a second start on the same image is refused, so a click adds one point only
        String log = Synthetic.printed(() -> {
            IJ.runPlugIn("GarleRen.Mouse_Listener", "");
            release(canvas, 30, 40, MouseEvent.BUTTON1, InputEvent.BUTTON1_MASK);
        });
        assertTrue(log, log.contains("Already listening to this image"));
        assertEquals(log, 1, log.split("Add Point", -1).length - 1);
        release(canvas, 90, 30, MouseEvent.BUTTON1, InputEvent.BUTTON1_MASK);
        // the crops follow the clicked image while another image of its size is the current window
        Synthetic.current(Synthetic.hyperstack("other", 120, 80, 12, 70, (x, y, z, f) -> 0));
        release(canvas, 60, 70, MouseEvent.BUTTON3, InputEvent.META_MASK);

        ImageStack organ1 = IJ.openImage(Synthetic.DATA + "OrgansCropped/Organ_1.tif").getStack();
        ImageStack organ2 = IJ.openImage(Synthetic.DATA + "OrgansCropped/Organ_2.tif").getStack();
        assertEquals(100, organ1.getWidth());
        assertEquals(840, organ1.getSize());
        for (int f = 0; f < 70; f++) {
            assertEquals("organ 1, frame " + (f + 1), 500, organ1.getVoxel(50, 50, 12 * f + 5), 0);
            assertEquals("organ 2, frame " + (f + 1), f == 19 ? 0 : 500, organ2.getVoxel(50, 50, 12 * f + 9), 0);
        }
        // each window holds its own organ only
        assertEquals(0, organ1.getVoxel(99, 30, 6), 0);
        // on two cores the crop at the right click is made by a thread that has shown an organ window
        ImageStack third = IJ.openImage(Synthetic.DATA + "OrgansCropped/Organ_3.tif").getStack();
        assertEquals(500, third.getVoxel(80, 10, 6), 0);
    }
}
