/*
 * Builds one 3D seed image from tracked object positions: it reads the per-frame coordinate and
 * volume lists from the file Temprory_Smoothing writes, sets each object's voxel to 10 in a stack
 * that places all frames one after another along z, then shows it and saves it as a TIFF.
 */
package GarleRen;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.plugin.PlugIn;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import mcib3d.image3d.IntImage3D;

/*
 * Builds a stack of watershed seeds from the saved object coordinates
 */
public class WaterShed_Seeds implements PlugIn{
    private ArrayList<double[][]> Coordinates;
    private ArrayList<double[]> Volumes;
    /**
     * These initialisers read the active image, so an image must be open when the plugin is
     * created; only its width and height size the seed stack.
     */
    private ImagePlus imp1 = WindowManager.getCurrentImage();
    private int width = imp1.getWidth();
    private int height = imp1.getHeight();
    private int nChannels = imp1.getChannel();
    private int nFrames = imp1.getFrame();
    private int First_frame = 1;
    private int Last_frame =70;
    private int Number_of_Slice_per_frame = 12;
    
    @Override
    public void run(String arg) {
        
      //------------------------------------------------------------
        //  uploded list of Coordinates 
        //-----------------------------------------------------------
        String file_name ="/home/analyst/Tracking_Mouche/Coordinates_volume1";
        try {  
            FileInputStream fis = new FileInputStream(file_name);
            ObjectInputStream in = new ObjectInputStream(fis);
            Coordinates  =(ArrayList<double[][]>)in.readObject();
            Volumes  =(ArrayList<double[]>)in.readObject();

            in.close();
        } catch (Exception e) {
            System.out.println(e);
        } 
        // Depth is frames times slices per frame: (70 - 1 + 1) * 12 = 840 slices, with time index
        // t taking slices t*12 to t*12+11.
        IntImage3D Seeds = new IntImage3D(width, height, (Last_frame - First_frame + 1) * Number_of_Slice_per_frame);

        for (int i = 0; i < Coordinates.size(); i++) {
            IJ.log("Time: " + (i + 1) + ", has : " + Coordinates.get(i)[0].length + "  objects ");
            for (int j = 0; j < Coordinates.get(i)[0].length; j++) {
                IJ.log("X: " + Coordinates.get(i)[0][j] + ", Y : " + Coordinates.get(i)[1][j] + " , Z: " + (Coordinates.get(i)[2][j]+i * (Number_of_Slice_per_frame)));
                // The int casts truncate each coordinate, and the cast applies to z before the
                // frame offset is added; for example time index 2 with z 3.7 lands on slice 3 + 24
                // = 27.
                Seeds.setPix((int) Coordinates.get(i)[0][j], (int) Coordinates.get(i)[1][j], (int) Coordinates.get(i)[2][j]+i * (Number_of_Slice_per_frame),10.0);

            }
            
        }

          //---------------------------------------------------------------------------------------------------
        //                       Show Seeds
        //--------------------------------------------------------------------------------------------------
         

            ImageStack All = Seeds.getStack();
             ImagePlus All_Segmen = new ImagePlus("Seed_Stack", All);
             
            All_Segmen.show();
            String Path = "/home/analyst/Tracking_Mouche/" + "Seed_Stack" + ".tif";
            IJ.save(All_Segmen, Path);



        
        
    }

    
}
