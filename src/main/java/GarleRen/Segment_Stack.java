/*
 * Labels connected objects in a 3D ImageJ stack with mcib3d. The stack is binarised using
 * LowThreshold and HighThreshold, in some methods after a median filter and followed by a 3D
 * opening, and is then passed to Segment3DImage, which drops objects smaller than ignored_size.
 * Each of the three segment methods overwrites Labelled_stack and Max_object_found, which the
 * getters return afterwards. Only segment(int) sets filtered.
 */
package GarleRen;

import ij.ImagePlus;
import ij.ImageStack;
import ij.measure.Calibration;

import mcib3d.image3d.IntImage3D;
import mcib3d.image3d.Segment3DImage;

public class  Segment_Stack 
{
    private  ImageStack stack;
    private int Radius_filterX,Radius_filterY,Radius_filterZ;
    private int RadiusXY;
    private int ignored_size;
    /**
     * Highest label value in the most recent labelled stack, used as the object count.
     */
    private int Max_object_found;
    private int HighThreshold;
    private int LowThreshold;
    private ImageStack Labelled_stack, filtered;
    
    
    public Segment_Stack(ImageStack Stack, int Ign,  int Hth, int Lth, int RadiusX)
    {
        // All three median radii take the same value, RadiusX.
        stack = Stack; ignored_size = Ign; LowThreshold=Lth; HighThreshold=Hth; Radius_filterY=Radius_filterZ=Radius_filterX=RadiusX;
    }
    
    /**
     * The median radii stay 0 here, and segment(int) still passes them to medianFilter.
     */
    public Segment_Stack(ImageStack Stack, int Ign,  int Hth, int Lth)
    {
        stack = Stack; ignored_size = Ign; LowThreshold=Lth; HighThreshold=Hth;
    }
    public void segment() //computation without filtering
    {
         
    ImagePlus dd = new ImagePlus("STACK ",stack);
    // The input calibration is copied onto the binary image before segmentation; the other two
    // methods do not copy it.
    Calibration cal = dd.getCalibration();
    IntImage3D Morpho = new IntImage3D(stack);
    Morpho = Morpho.binarisation(LowThreshold,HighThreshold); 
    ImageStack O = Morpho.getStack();
    ImagePlus  Open = new ImagePlus("Open", O);
    
    Open.setCalibration(cal);
    Segment3DImage Segmented_Bin = new Segment3DImage(Open,0,255);
    Segmented_Bin.setMinSizeObject(ignored_size);
    Segmented_Bin.segment();
    Labelled_stack = Segmented_Bin.getLabelledObjectsStack();
    // Example: labels 1 to 3 give MAX 3; if no object is found, the count stays 0.
    double MAX=0;
    for (int i = 0; i < Labelled_stack.getWidth(); i++)
     for (int j = 0; j < Labelled_stack.getHeight(); j++)
     for (int k = 0; k < Labelled_stack.getSize(); k++)
       if (MAX < Labelled_stack.getVoxel(i,j,k))
       MAX = Labelled_stack.getVoxel(i,j,k);
    Max_object_found = (int) MAX;
    
    
    }
    
    
     /**
      * Works like segment(int) but opens the binarised input directly, with no median step; R is
      * passed as the first two opening3D radii and is stored in RadiusXY.
      */
     public void segment_Without_Filtering(int R) //computation without median filtering
    {
        RadiusXY = R;
        IntImage3D Morpho = new IntImage3D(stack);
       Morpho = Morpho.binarisation(LowThreshold,HighThreshold); 
       ImageStack O = Morpho.getStack();
       
       // The opening replaces the binary image taken just above, so only the opened stack is
       // segmented.
       Morpho = Morpho.opening3D(R,R,1,1,true);
       O = Morpho.getStack();
       ImagePlus  Open = new ImagePlus("Open3D_IM", O);
       Segment3DImage Segmented_Bin = new Segment3DImage(Open,0,255);
    
        Segmented_Bin.setMinSizeObject(ignored_size);
        Segmented_Bin.segment();
        Labelled_stack = Segmented_Bin.getLabelledObjectsStack();
        double MAX=0;
   
    for (int i = 0; i < Labelled_stack.getWidth(); i++)
     for (int j = 0; j < Labelled_stack.getHeight(); j++)
     for (int k = 0; k < Labelled_stack.getSize(); k++)
       if (MAX < Labelled_stack.getVoxel(i,j,k))
       MAX = Labelled_stack.getVoxel(i,j,k);
    Max_object_found = (int) MAX;
    }
    
    
    /**
     * The median runs before thresholding, so the thresholds apply to filtered values. The
     * filtered stack is kept for Get_filtered_Stack.
     */
    public void segment(int R) //computation with filtering
    {
        RadiusXY = R;
        IntImage3D filtered_Stack = new IntImage3D(stack);
        // Uses the radii set by the five-argument constructor; with the four-argument constructor
        // they are all 0.
        filtered_Stack = filtered_Stack.medianFilter(Radius_filterX,Radius_filterY,Radius_filterZ);
        filtered = filtered_Stack.getStack();
    
        IntImage3D Morpho = filtered_Stack;
        Morpho = Morpho.binarisation(LowThreshold,HighThreshold); 
        ImageStack O = Morpho.getStack();
      Morpho = Morpho.opening3D(R,R,1,1,true);
       O = Morpho.getStack();
        ImagePlus  Open = new ImagePlus("Open3D_IM", O);
        Segment3DImage Segmented_Bin = new Segment3DImage(Open,0,255);
    
        Segmented_Bin.setMinSizeObject(ignored_size);
        Segmented_Bin.segment();
        Labelled_stack = Segmented_Bin.getLabelledObjectsStack();
        double MAX=0;
   
    for (int i = 0; i < Labelled_stack.getWidth(); i++)
     for (int j = 0; j < Labelled_stack.getHeight(); j++)
     for (int k = 0; k < Labelled_stack.getSize(); k++)
       if (MAX < Labelled_stack.getVoxel(i,j,k))
       MAX = Labelled_stack.getVoxel(i,j,k);
    Max_object_found = (int) MAX;
    }
    
    public ImageStack Get_Labelled_Stack() 
    {
        return Labelled_stack;
    }
    
    /**
     * The int count is boxed to an Integer on return.
     */
    public Integer Get_Object_found() 
    {
        return Max_object_found;
    }
    
    public ImageStack Get_filtered_Stack() 
    {
        return filtered;
    }
    

    
}
