/*
 * Cleans a 4D image frame by frame so that each frame keeps only one object. Each frame's slices
 * are copied, median filtered and segmented, and the object volumes decide which label survives.
 * All other voxels of the unfiltered copy are set to zero, and the copy is inserted into an
 * accumulated stack at that frame's place. The accumulated stack is then shown and saved as TIFF.
 */
package GarleRen;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.plugin.PlugIn;

import java.util.ArrayList;

import mcib3d.geom.Object3DVoxels;
import mcib3d.image3d.IntImage3D;

public class Remove_non_objects implements PlugIn {
	private ImagePlus imp=(ImagePlus) WindowManager.getCurrentImage().clone();
	
	private int height=imp.getDimensions()[1]; 
	private int width=imp.getDimensions()[0];
	private int Number_of_Slice_per_frame=imp.getDimensions()[3]; 
    /**
     * In getDimensions, index 3 is the number of slices per frame and index 4 is the number of
     * frames.
     */
    private int Last_Frame=imp.getDimensions()[4];
	   //-----------------parameters for segmentation and filtering----------
	    	private   int Radius_Filter_XY1 =  15;
	    	/**
	    	 * Integer division gives 15/5 = 3, so the median filter is 15 by 15 by 3.
	    	 */
	    	private    int Radius_Filter_Z = Radius_Filter_XY1 /5;
	    	private   int threshold = 120; 
	    	private int highThreshold= 1000000;    	

	   private IntImage3D Accumulated_stack=new IntImage3D(width, height, Last_Frame*Number_of_Slice_per_frame);
	   
	public void run(String string) {	
		ImageStack stack1=imp.getImageStack();// Get the stack of imgPlus
		for(int times=1; times<=Last_Frame; times++){
			ArrayList<int []>Object= new ArrayList<int[]>();
			int Start=1+((times-1)*Number_of_Slice_per_frame); int End=times*Number_of_Slice_per_frame;
			ImageStack stack=new ImageStack(width, height);
			
			// Slices are duplicated so that zeroing voxels in stack later leaves the source image
			// unchanged.
			for(int slice=Start; slice<=End; slice++)
				stack.addSlice(stack1.getProcessor(slice).duplicate());
				ImagePlus  dd= new ImagePlus("original"+String.valueOf(times),stack);
		    	IntImage3D filtered_Stack= new IntImage3D(dd.getStack());
		    	
		    	// median filter
				filtered_Stack=filtered_Stack.medianFilter( Radius_Filter_XY1 , Radius_Filter_XY1, Radius_Filter_Z);
		    	ImageStack filtered =filtered_Stack.getStack();
				
		    	Segment_Stack ST= new Segment_Stack(filtered, 0, highThreshold, threshold,Radius_Filter_XY1);
				ST.segment();				
				ImageStack Segmenting = ST.Get_Labelled_Stack();
				ImagePlus SH_Segmen= new ImagePlus("segmented_"+String.valueOf(times),Segmenting);
				int MAX=ST.Get_Object_found();// Get the number of objects
				
				 for(int obj=1; obj<=MAX; obj++){
					 IJ.log(" time:    "+ (  times)+ "   Object NO. : "+obj);
					  Object3DVoxels Objects =  new Object3DVoxels(SH_Segmen, obj);
					  double volume=Objects.getVolumeUnit();
					  int []Properties=new int [2]; Properties[0]=obj;  Properties[1]=(int)volume;
					  Object.add(Properties);
				 }
				 
				 // keep only the single object, or the largest one
				 if(Object.size()==1){
					 for(int i=0;i<stack.getWidth();i++)
						  for(int j=0;j<stack.getHeight();j++)
							  for(int k=0;k<stack.getSize();k++)
								   if((int)Math.round(Segmenting.getVoxel(i, j, k))!=1){
									  stack.setVoxel(i, j, k, 0);    
								   }
					 IntImage3D Modified_Stack= new IntImage3D(stack);
					 Accumulated_stack.insert(Modified_Stack, 0, 0, (times-1)*Number_of_Slice_per_frame, false);
				 }						 
				 else if(Object.size()>1){
				 int []Largest=new int[2]; Largest[0]=Object.get(0)[0]; Largest[1]=Object.get(0)[1];				 
				 for(int i=1; i<Object.size(); i++){
					 // The strict comparison keeps the earlier label on ties, so volumes 40, 90
					 // and 90 for labels 1 to 3 keep label 2.
					 if(Object.get(i)[1]>Largest[1]){
						 Largest[0]=Object.get(i)[0];
						 Largest[1]=Object.get(i)[1];
					 }
				 }
				 
				 // The test reads labels from the segmented stack but zeroes voxels in the copy,
				 // so the voxels that are kept retain their original intensities.
				 for(int i=0;i<stack.getWidth();i++)
					  for(int j=0;j<stack.getHeight();j++)
						  for(int k=0;k<stack.getSize();k++)
							   if((int)Math.round(Segmenting.getVoxel(i, j, k))!=Largest[0]){
								  stack.setVoxel(i, j, k, 0);    
							   }
				 IntImage3D Modified_Stack= new IntImage3D(stack);
				 Accumulated_stack.insert(Modified_Stack, 0, 0, ((times-1))*Number_of_Slice_per_frame, false);
				 }			
				
		}
		
		ImagePlus FINAL_IM=new ImagePlus("Pure_Image_Stack"+"_from_ "+String.valueOf(0)+ " to_ "
		+String.valueOf(Last_Frame),Accumulated_stack.getStack());
		FINAL_IM.show();	
		String Path= "/home/analyst/Tracking_Mouche/Pure_Image_Stack.tif";
		IJ.save(FINAL_IM, Path);
	}
}
