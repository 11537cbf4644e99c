package GarleRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;

import org.junit.Test;

public class RemoveNonObjectsTest {

    @Test
    public void keepsTheLargestObjectOfEachFrame() {
        Synthetic.dataFolder();
        // frame 1: the large disc on the left; frame 2: the large disc on the right; frame 3: none
        ImagePlus organs = Synthetic.current(Synthetic.hyperstack("organs", 96, 48, 4, 3, (x, y, z, f) -> f == 3 ? 0 :
                Synthetic.ball(x, y, z, f == 1 ? 24 : 70, 24, 1.5, 18, 18, 9, 500)
                + Synthetic.ball(x, y, z, f == 1 ? 72 : 24, 24, 1.5, 13, 13, 9, 700)));

        IJ.runPlugIn("GarleRen.Remove_non_objects", "");

        assertNotNull(WindowManager.getImage("Pure_Image_Stack_from_ 0 to_ 3"));
        ImageStack pure = IJ.openImage(Synthetic.DATA + "Pure_Image_Stack.tif").getStack();
        assertEquals(12, pure.getSize());
        assertEquals(500, pure.getVoxel(24, 24, 1), 0);
        assertEquals(0, pure.getVoxel(72, 24, 1), 0);
        assertEquals(500, pure.getVoxel(70, 24, 5), 0);
        assertEquals(0, pure.getVoxel(24, 24, 5), 0);
        assertEquals(0, pure.getVoxel(24, 24, 9), 0);
        // the open image keeps what the command removed from its copy
        assertEquals(700, organs.getStack().getVoxel(72, 24, 1), 0);
    }
}
