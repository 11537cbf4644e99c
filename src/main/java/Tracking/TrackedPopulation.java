/*
 * Takes one time frame from a labelled hyperstack and turns each label into an ObjectProperties
 * record with its 3D centre and voxel count. The constructor copies the frame's slices into a new
 * stack and takes the highest voxel value as the object count. It then measures each label from 1
 * to that count with mcib3d's Object3DVoxels.
 */
package Tracking;

import ij.ImagePlus;
import ij.ImageStack;

import java.util.ArrayList;

import mcib3d.geom.Object3DVoxels;

public final class TrackedPopulation {
 private int time;
 private ImagePlus imp1;
 private int Number_of_Slice_per_frame;
 private int width;
 private int height;
 private ArrayList<ObjectProperties> AllObjects= new ArrayList<ObjectProperties>();
 private ArrayList<double[][][]> Coordinates = new ArrayList<double[][][]>();
 private  AssociationTracking AssociationCurrentToPreviousTime;
 
 private int NoOfObject;
 private int MAX_Allowable_Objects;
    
  public TrackedPopulation(int t, int NO, ImagePlus imp  ) {       
      imp1=imp;
      width=imp1.getDimensions()[0];
      height=imp1.getDimensions()[1];
      MAX_Allowable_Objects=NO;
      Number_of_Slice_per_frame=imp1.getDimensions()[3];
      time=t;
      ImageStack stack1 = imp1.getStack();
      // time is 1-based, and frames lie one after another with nSlices each (getDimensions index
      // 3). Example: 10 slices per frame and time 3 give slices 21 to 30.
      int Start = 1 + (time-1)*Number_of_Slice_per_frame;
      int End = time*Number_of_Slice_per_frame;
      ImageStack stack =new ImageStack(width, height);
      for(int slice=Start; slice<=End;slice++){
          stack.addSlice(stack1.getProcessor(slice));
       }
      
      ImagePlus SH_Segmen=new ImagePlus ("segmented_"+String.valueOf(time), stack);
         
      NoOfObject=NumberOfObject(stack);
            
      // Labels are taken to run from 1 to the maximum, so AllObjects holds label obj at position
      // obj-1.
      for ( int obj=1;obj<= NoOfObject; obj++){
          Object3DVoxels Objects = new Object3DVoxels(SH_Segmen,obj);
          double X=Objects.getCenterX();
          double Y=Objects.getCenterY();
          double Z=Objects.getCenterZ();
          double Volume=Objects.getVolumePixels();
          ObjectProperties Property= new ObjectProperties(time, obj, Volume,X,Y,Z );
          AllObjects.add(Property);
      }
  }
  
  
  
  public ArrayList<ObjectProperties> GetObjects(){
        return AllObjects; 
  }
    
  public  Integer NumberOfObject(ImageStack Labelled_stack){
        double MAX=0;
        for ( int i=0; i< Labelled_stack.getWidth(); i++){
            for (int j=0; j< Labelled_stack.getHeight(); j++){
                    for (int k=0; k< Labelled_stack.getSize(); k++){
                        if( MAX < Labelled_stack.getVoxel(i, j, k)){
                          MAX =Labelled_stack.getVoxel(i, j, k);
                        }
                    }
            }
        }
        // An all-zero frame gives 0, so no objects are created; fractional values are truncated.
        return (int) MAX;
    }
}
