/*
 * Segments every frame of the active ImageJ image by local thickness, doing all the work inside
 * the constructor. For each frame, runTime either thresholds and converts the slices or filters
 * and binarises them, and then computes a local-thickness stack and labels it. Each labelled
 * object is split with SeparateMergedObjects, and the joined results are relabelled into that
 * frame's block of Accumulated_stack. Frames run one after another, and the constructor shows the
 * accumulated image at the end.
 */
package GarleRen;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.gui.GenericDialog;
import ij.measure.Calibration;

import java.util.Date;

import mcib3d.image3d.IntImage3D;
import mcib3d.image3d.Segment3DImage;

public class Segmentation_by_LocalThickness  {
	/**
	 * Used only in image titles; getTime can set it from a dialog.
	 */
	private int Organ=1;
	String Path;
	ImagePlus imp1;
    int width;
    int height;
	int nFrames;
	int First_frame=1;
	int Last_frame;	
	int highThreshold = 59579;
	int Number_of_Slice_per_frame;
	/**
	 * One block per frame, starting at (frame - First_frame)·Number_of_Slice_per_frame.
	 */
	IntImage3D Accumulated_stack;
	/**
	 * Rebuilt by each runTime call that finds objects, with one block per object, so it reflects
	 * the last such frame.
	 */
	IntImage3D SEGMENT;
	private double First_level_sperericity = 0.43; //setting the Sperericity
	private double Second_level_sperericity = 0.43; //setting the Sperericity
	private boolean bAbort;
	ImageStack stack1;
	ImagePlus LocalThickness; 
	ImagePlus Filtered;
	private Calibration cal1;
	private int Threshold;
	private int SmallestVolume;
	private int Radius_Filter_X;
	private int Radius_Filter_Y;
	private int Radius_Filter_Z;

	boolean MedianF=false;
	/**
	 * Reads the current image and processes all of it at once, so an image must be open when this
	 * runs.
	 */
	public Segmentation_by_LocalThickness(boolean Medianf, int RX, int RY, int RZ, int Smallest_cell_R, int threshold)
	{    
		SmallestVolume=(int) (0*Math.pow(Smallest_cell_R,3));
		MedianF=Medianf;
		Radius_Filter_X=RX;
		Radius_Filter_Y=RY;
		Radius_Filter_Z=RZ;
		Threshold=threshold;
			imp1=WindowManager.getCurrentImage();
			width = imp1.getDimensions()[0];
			height = imp1.getDimensions()[1];
			Number_of_Slice_per_frame=imp1.getDimensions()[3];
			Last_frame=imp1.getDimensions()[4];
			Accumulated_stack=new IntImage3D(width,height ,Last_frame*Number_of_Slice_per_frame);
			cal1 = imp1.getCalibration();
			Date t0=new Date();
	        for (int i = 0; i<Last_frame; i++) 
	        {
	        	IJ.log(" time:    "+(i+1) );
	        	runTime(i);
	        }
	        
			ImagePlus FINAL_IM=new ImagePlus("Masked"+String.valueOf(Organ),Accumulated_stack.getStack() );
			 Date t1=new Date();
		     FINAL_IM.setCalibration(cal1);

		     // Integer division truncates: 150000 ms is logged as 2 minutes.
		     IJ.log(" Total time is: "+(t1.getTime()-t0.getTime())/(60*1000)+"Minute");
		     FINAL_IM.show();
		     ImagePlus FINAL_IM2=new ImagePlus("Segmented"+String.valueOf(Organ),SEGMENT.getStack() );
	}
	 /**
	  * Takes a 0-based frame index, like the loop above, and converts it to 1-based.
	  */
	 public void runTime(int times)
     {  times = times+1;
	 // The whole image is duplicated for each frame, and the frame's slices are cut from that
	 // copy.
	 ImagePlus imp=imp1.duplicate();
	 int Start=1+(times-1)*Number_of_Slice_per_frame;
		int End=(times*Number_of_Slice_per_frame);
		
		stack1 = imp.getStack();
	    ImageStack stack = new ImageStack(width,height);
	    for(int slice=Start; slice<=End; slice++)
		{
		 stack.addSlice(stack1.getProcessor(slice));
		 }
		 IntImage3D filtered_Stack;
		 ImagePlus dd;
		 
		if(MedianF==false){
		    IJ.log("Without filtering"+" "+"Threshold: "+Threshold);
		    // Voxels below Threshold are zeroed only for images deeper than 8 bits, before the
		    // conversion; 8-bit frames pass through unchanged.
		    if(imp1.getBitDepth()>8)
		    {
			    for(int i = 0; i < stack.getWidth(); i++) 
			    {
			    	for(int j = 0; j < stack.getHeight(); j++) 
				     {
			    		for(int k = 0; k < stack.getSize(); k++) 
			    		 {
			    			 if(stack.getVoxel(i, j, k)<Threshold)
			    		    {
			    				 stack.setVoxel(i, j, k,0);
			    		    }
						 }}
					}
	        }
		    ImagePlusConversionto8 CO=new ImagePlusConversionto8(stack);
		    CO.Convert();
		    stack=CO.Get_Converted(); 
		    Filtered=new ImagePlus("Filtered Stack",stack);
		    Filtered.setCalibration(cal1);
		    Filtered.show();
		    // The filtered image is shown before the local-thickness step and hidden right after
		    // it.
		    Local_Thickness_Driver LT=new Local_Thickness_Driver(Filtered,1);
		    LT.run();
		     LocalThickness=LT.Get_Local_Thickness_Stack();
		     Filtered.hide();
			 
			 dd=LocalThickness.duplicate();
		     
		}else{
			filtered_Stack=new IntImage3D(stack);
	     	// Filter code 2 here, against 1 in the iterative segmentation; the result is then
	     	// binarised between Threshold and highThreshold.
	     	filtered_Stack.filterGeneric(filtered_Stack, Radius_Filter_X,Radius_Filter_Y, Radius_Filter_Z,0,Number_of_Slice_per_frame,2);
	     	
				    IJ.log("With filtering"+" "+"Threshold: "+Threshold);
			     filtered_Stack=filtered_Stack.binarisation(Threshold,highThreshold);
	     	Filtered=new ImagePlus("Filtered Stack",filtered_Stack.getStack());
	     	Filtered.setCalibration(cal1);
	        Filtered.show();
	       
			 Local_Thickness_Driver LT=new Local_Thickness_Driver(Filtered,1);
			 LT.run();
			 LocalThickness=LT.Get_Local_Thickness_Stack();
		    Filtered.hide();
			 dd=LocalThickness.duplicate();
		     
			 
	    }
		 int Small_Objec1=200;
		double SmallestRadius=2;
		  Segment_Local_thickness ST=new Segment_Local_thickness(dd.getStack(),Small_Objec1,SmallestRadius); 
		  ST.segment();
		  ImageStack Segmenting=ST.Get_Labelled_Stack();         
		  ImagePlus Labelled_IM=new ImagePlus( "Segmenting "+String.valueOf(times),Segmenting);
		  // A frame with no object keeps its empty block.
		  if(ST.Get_Object_found()==0) return;
		  ImageStack AllStack=null;
		  // One block per object: object Obj's mask goes to z offset (Obj -
		  // 1)·Number_of_Slice_per_frame, so object 3 with 10 slices starts at 20.
		  SEGMENT=new IntImage3D(width,height,(int) ST.Get_Object_found()*Number_of_Slice_per_frame);
          for(int Obj=1;Obj<=ST.Get_Object_found();Obj++)
          {
        	  // A fresh duplicate per object, so zeroing the other labels leaves Labelled_IM
        	  // unchanged.
        	  ImagePlus Local=Labelled_IM.duplicate();
        	  ImageStack  Cell=Local.getStack();
 		  for(int i = 0; i < stack.getWidth(); i++) 
  		    {
  		    	for(int j = 0; j < Cell.getHeight(); j++) 
  			     {
  		    		for(int k = 0; k < Cell.getSize(); k++) 
  		    		 {
  		    			 if(Cell.getVoxel(i, j, k)!=Obj)
  		    		    {
  		    				 Cell.setVoxel(i, j, k,0 );
  		    		    }
  					 }}
  				}
 		    IntImage3D  Modified_Cell = new IntImage3D(Cell);
 		    SEGMENT.insert(Modified_Cell,0,0,(Obj-1)*Number_of_Slice_per_frame, false);
          
          IJ.log(" Object = "+Obj);
          
         ImagePlusConversionto8 Co=new ImagePlusConversionto8(Cell);
 		   Co.Convert();
 		   // The 8-bit mask of one object is split with the SmallestVolume bound, and its pieces
 		   // are appended to AllStack.
 		   SeparateMergedObjects SMO=new SeparateMergedObjects(Co.Get_Converted(),SmallestVolume);
 		      SMO.extract();
 		       ConcatunateStack CS=new ConcatunateStack(SMO.GetObjects());
 		       AllStack=CS.AddStack(AllStack); // AllStack = Combination of all segmented stacks (we binarize them later)
 		       ImagePlus Check2=new ImagePlus("SUbtracted Objects",SMO.GetObjects());
 		       Check2.setSlice(5);
          }
          
          ImagePlus Bin=new ImagePlus("Binarized_IM",AllStack);
          // Labels the combined pieces with bounds 0 and 255; these labels become this frame's
          // block.
          Segment3DImage Segmented_Bin=new Segment3DImage(Bin,0,255);
          Segmented_Bin.segment();
          
		  IJ.log(" time: " +"   "+times+" is finished");
		  IntImage3D Modified_Stack=new  IntImage3D(Segmented_Bin.getLabelledObjectsStack());
		     	Accumulated_stack.insert(Modified_Stack, 0,0, (times-First_frame)*Number_of_Slice_per_frame, false);    
	  }
	
	 /**
	  * Asks for a number and stores it in Organ; cancelling sets bAbort and leaves Organ as it
	  * was.
	  */
	 void getTime()
		{
		GenericDialog gd = new GenericDialog("Stage to be processed",IJ.getInstance());
			gd.addNumericField("Time:",Organ, 0);
			gd.showDialog();
			if (gd.wasCanceled()) {bAbort = true; return;}
			 Organ=(int)gd.getNextNumber();
		}
	 
	 }
