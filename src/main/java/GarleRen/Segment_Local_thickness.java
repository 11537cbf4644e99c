/*
 * Turns a 3D ImageJ stack into a result that callers read through the getters, by one of four
 * routes. Each route overwrites the shared stack, Labelled_stack and Max_object_found. segment
 * thresholds the stack in place at LowThreshold and labels connected objects with mcib3d's
 * Segment3DImage, dropping objects below ignored_size. The two ExtractedObject variants keep only
 * the brightest voxels as a 0/1 mask, and one of them also clears voxels that touch non-zero
 * voxels of a second stack. Remainder applies that clearing, computes a local-thickness map and
 * keeps its thickest part, so run one route and then call Get_Labelled_Stack and Get_Object_found.
 */
package GarleRen;

import ij.ImagePlus;
import ij.ImageStack;

import mcib3d.image3d.IntImage3D;
import mcib3d.image3d.Segment3DImage;

public class  Segment_Local_thickness 
{
    private  ImageStack stack;
    private int Radius_filter;
    private int RadiusXY;
    private int ignored_size;
    /**
     * Highest label found by segment; the mask-producing methods set it to 1 instead of counting.
     */
    private double Max_object_found;
    private int HighThreshold;
    /**
     * Cut-off used by segment: voxels below it become 0 and all others become 255.
     */
    private double LowThreshold;
    /**
     * Result read by Get_Labelled_Stack; the ExtractedObject methods make it the same object as
     * stack rather than a copy.
     */
    private ImageStack Labelled_stack, filtered;
    /**
     * A quarter of the stack maximum, set by both ExtractedObject methods; voxels below MAX minus
     * this value are cleared.
     */
    private double Threshold;
    /**
     * Two thirds of the highest local-thickness value, set in Remainder.
     */
    private double thmin;
    
    
    public Segment_Local_thickness(ImageStack Stack, int Ign,double D)
    {
        // The stack is kept by reference, so every method below rewrites the caller's voxels.
        stack = Stack; ignored_size = Ign; LowThreshold=D;
    }
    
     
    public void segment()
    {
        
        ImagePlus dd = new ImagePlus("Local_Thickness ",stack);
        dd.getCalibration();
        
        //1) Binarization
          for (int i = 0; i < stack.getWidth(); i++)
           for (int j = 0; j < stack.getHeight(); j++)
            for (int k = 0; k < stack.getSize(); k++)
             if (stack.getVoxel(i, j, k) < LowThreshold)
               stack.setVoxel(i, j, k, 0);
              else 
               stack.setVoxel(i, j, k,255);    
    
    // The binarized image wraps the same stack object, so the caller's input is already
    // overwritten at this point.
    ImagePlus Bin = new ImagePlus("Binarized_IM",stack);
    Segment3DImage Segmented_Bin = new Segment3DImage(Bin,0,255);
    
    // ignored_size has to be set before segment() runs if it is to affect the labelling.
    Segmented_Bin.setMinSizeObject(ignored_size);
    Segmented_Bin.segment();
    Labelled_stack = Segmented_Bin.getLabelledObjectsStack();
    // The highest label value serves as the object count; if no object is left, the scan leaves 0.
    double MAX=0;
   
    for (int i = 0; i < Labelled_stack.getWidth(); i++)
     for (int j = 0; j < Labelled_stack.getHeight(); j++)
     for (int k = 0; k < Labelled_stack.getSize(); k++)
       if (MAX < Labelled_stack.getVoxel(i,j,k))
       MAX = Labelled_stack.getVoxel(i,j,k);
    Max_object_found = MAX;
   }
    
 public void ExtractedObject(ImageStack Subtract)
 {
     double MAX=0;
   
    for (int i = 0; i < stack.getWidth(); i++)
     for (int j = 0; j < stack.getHeight(); j++)
     for (int k = 0; k < stack.getSize(); k++)
       if (MAX < stack.getVoxel(i,j,k))
       MAX = stack.getVoxel(i,j,k);
    // Example: if the brightest voxel is 200, Threshold is 50, so voxels of 150 or more become 1
    // and the rest become 0.
    Threshold=MAX*0.25;
    // Kept voxels become 1, not 255. The next pass checks Subtract, using this stack's
    // coordinates, at the same position, its eight in-plane neighbours, and the eight
    // in-plane-offset positions in the slices above and below.
    for (int i = 0; i < stack.getWidth(); i++)
       for (int j = 0; j < stack.getHeight(); j++)
        for (int k = 0; k < stack.getSize(); k++)
         if (stack.getVoxel(i, j, k) < MAX - Threshold)
         {stack.setVoxel(i, j, k,0);
         }
         else  
         {stack.setVoxel(i, j, k,1);
          }      
    // clear foreground voxels touching a non-zero voxel of Subtract
    for (int i = 0; i < stack.getWidth(); i++)
       for (int j = 0; j < stack.getHeight(); j++)
        for (int k = 0; k < stack.getSize(); k++)
         if ((stack.getVoxel(i, j, k) != 0)&&
             ((Subtract.getVoxel(i, j, k) != 0)||
             (((Subtract.getVoxel(i+1, j, k) != 0)||(Subtract.getVoxel(i-1, j, k) != 0)||(Subtract.getVoxel(i, j+1, k) != 0)||(Subtract.getVoxel(i, j-1, k) != 0))||
                            ((Subtract.getVoxel(i+1, j+1, k) != 0)||(Subtract.getVoxel(i+1, j-1, k) != 0)||(Subtract.getVoxel(i-1, j-1, k) != 0)||(Subtract.getVoxel(i-1, j+1, k) != 0)))||
                        ((Subtract.getVoxel(i+1, j, k+1) != 0)||(Subtract.getVoxel(i-1, j, k+1) != 0)||(Subtract.getVoxel(i, j+1, k+1) != 0)||(Subtract.getVoxel(i, j-1, k+1) != 0))||
                            ((Subtract.getVoxel(i+1, j+1, k+1) != 0)||(Subtract.getVoxel(i+1, j-1, k+1) != 0)||(Subtract.getVoxel(i-1, j-1, k+1) != 0)||(Subtract.getVoxel(i-1, j+1, k+1) != 0))||
                        ((Subtract.getVoxel(i+1, j, k-1) != 0)||(Subtract.getVoxel(i-1, j, k-1) != 0)||(Subtract.getVoxel(i, j+1, k-1) != 0)||(Subtract.getVoxel(i, j-1, k-1) != 0))||
                            ((Subtract.getVoxel(i+1, j+1, k-1) != 0)||(Subtract.getVoxel(i+1, j-1, k-1) != 0)||(Subtract.getVoxel(i-1, j-1, k-1) != 0)||(Subtract.getVoxel(i-1, j+1, k-1) != 0))))
         {stack.setVoxel(i, j, k,0);
         }  
       
   
    // The 0/1 mask itself becomes the result, so Get_Labelled_Stack and stack refer to the same
    // modified data.
    Labelled_stack = stack;
    
    // The count is fixed at 1 because the mask holds only the values 0 and 1.
    Max_object_found =1;
    
 }
 
 /**
  * Same thresholding as the overload above, without any Subtract stack.
  */
 public void ExtractedObject()
 {
     double MAX=0;
   
    for (int i = 0; i < stack.getWidth(); i++)
     for (int j = 0; j < stack.getHeight(); j++)
     for (int k = 0; k < stack.getSize(); k++)
       if (MAX < stack.getVoxel(i,j,k))
       MAX = stack.getVoxel(i,j,k);
    Threshold=MAX*0.25;
    for (int i = 0; i < stack.getWidth(); i++)
       for (int j = 0; j < stack.getHeight(); j++)
        for (int k = 0; k < stack.getSize(); k++)
         if (stack.getVoxel(i, j, k) < MAX - Threshold)
         {stack.setVoxel(i, j, k,0);
         }
         else  
         {stack.setVoxel(i, j, k,1);
          }      
   Labelled_stack = stack;
   ImagePlus La = new ImagePlus("Labelled_stack",Labelled_stack);
    Max_object_found =1;
    
 }
 
 
/**
 * Clears voxels next to Subtract, measures the local thickness of what remains, and keeps only the
 * thickest parts (value 2) as the result.
 */
public void Remainder(ImageStack Subtract) 
    {
        
        double MAX=0;
   
    for (int i = 0; i < stack.getWidth(); i++)
     for (int j = 0; j < stack.getHeight(); j++)
     for (int k = 0; k < stack.getSize(); k++)
       if (MAX < stack.getVoxel(i,j,k))
       MAX = stack.getVoxel(i,j,k);
      
    // clear foreground voxels touching a non-zero voxel of Subtract
    for (int i = 0; i < stack.getWidth(); i++)
       for (int j = 0; j < stack.getHeight(); j++)
        for (int k = 0; k < stack.getSize(); k++)
         if ((stack.getVoxel(i, j, k) != 0)&&
             ((Subtract.getVoxel(i, j, k) != 0)||
             (((Subtract.getVoxel(i+1, j, k) != 0)||(Subtract.getVoxel(i-1, j, k) != 0)||(Subtract.getVoxel(i, j+1, k) != 0)||(Subtract.getVoxel(i, j-1, k) != 0))||
                            ((Subtract.getVoxel(i+1, j+1, k) != 0)||(Subtract.getVoxel(i+1, j-1, k) != 0)||(Subtract.getVoxel(i-1, j-1, k) != 0)||(Subtract.getVoxel(i-1, j+1, k) != 0)))||
                        ((Subtract.getVoxel(i+1, j, k+1) != 0)||(Subtract.getVoxel(i-1, j, k+1) != 0)||(Subtract.getVoxel(i, j+1, k+1) != 0)||(Subtract.getVoxel(i, j-1, k+1) != 0))||
                            ((Subtract.getVoxel(i+1, j+1, k+1) != 0)||(Subtract.getVoxel(i+1, j-1, k+1) != 0)||(Subtract.getVoxel(i-1, j-1, k+1) != 0)||(Subtract.getVoxel(i-1, j+1, k+1) != 0))||
                        ((Subtract.getVoxel(i+1, j, k-1) != 0)||(Subtract.getVoxel(i-1, j, k-1) != 0)||(Subtract.getVoxel(i, j+1, k-1) != 0)||(Subtract.getVoxel(i, j-1, k-1) != 0))||
                            ((Subtract.getVoxel(i+1, j+1, k-1) != 0)||(Subtract.getVoxel(i+1, j-1, k-1) != 0)||(Subtract.getVoxel(i-1, j-1, k-1) != 0)||(Subtract.getVoxel(i-1, j+1, k-1) != 0))))
         {stack.setVoxel(i, j, k,0);
         }  
        
        
      // The cleared stack goes through ImagePlusConversionto8 before the thickness step receives
      // it.
      ImagePlusConversionto8 CO = new ImagePlusConversionto8(stack);
    
   CO.Convert();
   ImageStack STACK = CO.Get_Converted();
   
    ImagePlus Filtered = new ImagePlus("remain",STACK);
    // The image is shown only while Local_Thickness_Driver runs and is hidden once its result has
    // been taken.
    Filtered.show();
    Local_Thickness_Driver LT = new Local_Thickness_Driver(Filtered,1);
        LT.run();
   ImagePlus LocalThickness = LT.Get_Local_Thickness_Stack();
   Filtered.hide();
        // From here on, stack refers to the thickness result rather than the caller's stack, so
        // later calls on this object work on it.
        stack = LocalThickness.getStack();
      MAX=0;
    for (int i = 0; i < stack.getWidth(); i++)
     for (int j = 0; j < stack.getHeight(); j++)
     for (int k = 0; k < stack.getSize(); k++)
       if (MAX < stack.getVoxel(i,j,k))
       MAX = stack.getVoxel(i,j,k);
    // Example: a maximum thickness of 9 gives thmin 6, so a voxel of 6 becomes 2 and a voxel of
    // 5.9 becomes 0.
    thmin=MAX/1.5;
      for (int i = 0; i < stack.getWidth(); i++)
     for (int j = 0; j < stack.getHeight(); j++)
     for (int k = 0; k < stack.getSize(); k++)
         if (stack.getVoxel(i,j,k)<thmin)
          stack.setVoxel(i, j, k,0);
         else  stack.setVoxel(i, j, k,2);
      
         IntImage3D Morpho = new IntImage3D(stack);
     
    ImageStack O =Morpho.getStack();
    
    Labelled_stack = O;
    // The count is set to 1 rather than counted; kept voxels hold the value 2.
    Max_object_found =1;
    new ImagePlus("Open5,5,3",Labelled_stack);
    }
    
  
    
    public ImageStack Get_Labelled_Stack() 
    {
        return Labelled_stack;
    }
    
    /**
     * Returns the value from the last segmenting call, or 0 if no such call has been made.
     */
    public double Get_Object_found() 
    {
        return Max_object_found;
    }
    
    public ImageStack Get_filtered_Stack() 
    {
        return filtered;
    }
    

    
}
