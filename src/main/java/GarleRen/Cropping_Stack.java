/*
 * Follows one organ through a time-lapse stack and builds a cropped movie of it. The constructor
 * clones the active image and centres a square window on the given point. Crop cuts each frame's
 * block of slices with that window and stacks the pieces frame after frame. From the second frame
 * on, it first segments the frame and moves the window to the volume-weighted centre of the
 * objects lying in the previous window.
 */
package GarleRen;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;

import java.util.ArrayList;

import mcib3d.geom.Object3DVoxels;
import mcib3d.image3d.IntImage3D;

public class Cropping_Stack 
{
private ImagePlus imp ;
private int  width;
private int   height;
ImageStack stack1;
ImageStack stack;
private    int Number_of_Slice_per_frame =12 ; 
private int First_frame = 1;
private int Last_frame =70 ;

private int X_Crop;
private int Y_Crop;
private int Radius_Filter_XY1= 2;
private int Radius_Filter_Z = 3 ;
private int Side_Length=100 ;
private int Organ;
/**
 * Field initializers run in declaration order, so the sizes above must stay declared before this
 * line; 12 slices for frames 1 to 70 give 840 slices of 100 by 100.
 */
private IntImage3D Accumulated_stack=new IntImage3D(Side_Length,Side_Length,(Last_frame-First_frame+1)*Number_of_Slice_per_frame);
	
		public Cropping_Stack(int X, int Y, int Org)
		{
			
			imp=(ImagePlus) WindowManager.getCurrentImage().clone(); 
			width =imp.getWidth(); 
			height=imp.getHeight();
			// The window is stored as its top-left corner: a centre at X 300 gives X_Crop 250, so
			// the window covers columns 250 to 349.
			X_Crop=X - Side_Length/2;
			Y_Crop=Y - Side_Length/2;
			Organ=Org;
		}
		
	public void Crop()
	{
		stack1=imp.getStack();
		IJ.log(" X: "+(X_Crop+Side_Length/2)+" Y: "+(Y_Crop+Side_Length/2));
		int Small_Objec1 =25 ;
		int Thresh =150;
		int highThreshold = 1000;
		//First Stack;
		int First=1;
		
		stack = new ImageStack(width, height);
		 
		// The first frame is cropped at the window given to the constructor, without segmentation;
		// its slices are 1 to 12.
		int Start =1+(First-First_frame)*Number_of_Slice_per_frame;
		int End=First*Number_of_Slice_per_frame;
		for (  int slice=Start; slice<=End; slice++)
			stack.addSlice(stack1.getProcessor(slice));
		
		   new ImagePlus("Open3D_IM"+String.valueOf(First),stack);
		IntImage3D CROP=new IntImage3D(stack);
		CROP=(IntImage3D) CROP.crop(X_Crop, Y_Crop, 0, Side_Length, Side_Length, Number_of_Slice_per_frame);
			ImageStack stack_Cropped=CROP.getStack();
				new ImagePlus("Cropped"+String.valueOf(First),stack_Cropped);
			IntImage3D Cropped=new IntImage3D(stack_Cropped);
		Accumulated_stack.insert(Cropped, 0, 0, (First-First_frame)*Number_of_Slice_per_frame, false);
		//next loops
			
		for (int times =2 ;times <=Last_frame ; times++)
		{
			stack = new ImageStack(width, height);
			// Frame times owns 1-based slices (times-1)*12+1 to times*12, so frame 3 is slices 25
			// to 36; the image needs at least 840 slices.
			int Start1 =1+(times-1)*Number_of_Slice_per_frame;
			int End1=times*Number_of_Slice_per_frame;
			for (  int slice=Start1; slice<=End1; slice++)
				stack.addSlice(stack1.getProcessor(slice));
		
			IntImage3D filtered_Stack=new IntImage3D(stack);	
			ImageStack filtered = filtered_Stack.getStack();
			
			Segment_Stack ST=new Segment_Stack(filtered,Small_Objec1,highThreshold,Thresh,Radius_Filter_XY1);
			ST.segment();
			
			//labbelled image
			ImageStack Segmented=ST.Get_Labelled_Stack();	
			// Each object is built from this labelled image by its label value, for labels 1 up to
			// the count found.
			ImagePlus SH_Segmen=new ImagePlus("segmented_"+ String.valueOf( times), Segmented);
			
			//number of labelled objects
			int  MAX=ST.Get_Object_found();
			
			ArrayList<int[]> Coordinates=new ArrayList<int[]>() ;
			int Volume=0;
			for( int obj=1; obj<=MAX; obj++)
			{
			Object3DVoxels Objects= new Object3DVoxels(SH_Segmen, obj) ;
			// Only objects whose centre lies inside the previous frame's window, edges included,
			// steer the new window, so the crop keeps to the one organ.
			if (Objects.getCenterX()>=X_Crop && Objects.getCenterX()<=X_Crop+Side_Length
				&&Objects.getCenterY()>=Y_Crop && Objects.getCenterY()<=Y_Crop+Side_Length	)
			{	
				int [] COOR =new int[3];
				COOR[0]=(int) Objects.getCenterX();
				COOR[1]=(int) Objects.getCenterY();
				COOR[2]=Objects.getVolumePixels();
				Volume+=Objects.getVolumePixels();
			     Coordinates.add(COOR);
			     IJ. log(" obj: "+obj+", X: "+COOR[0]+", Y: "+COOR[1]+", Volume: "+COOR[2]);
			}
		}
			
			//find Weighted center
			int X=0;
			int Y=0;
			for (int i=0;i<Coordinates.size();i++)
			{
				// Volume-weighted centre with integer division in each term: centres 40 and 60
				// with volumes 30 and 10 give 30+15=45. If no object is kept, the window stays.
				X+=(Coordinates.get(i)[0]*Coordinates.get(i)[2]/Volume);
				Y+=(Coordinates.get(i)[1]*Coordinates.get(i)[2]/Volume);
			}
			
			if(Coordinates.size()>0)
			{
				X_Crop=X-Side_Length/2;
				Y_Crop=Y-Side_Length/2;
			}
			IJ.log(" Time : "+times+",  X: "+X_Crop+",  Y: "+Y_Crop);
			stack1=imp.getStack();
			 ImageStack stack2 = new ImageStack(width, height);
				for (  int slice=Start1; slice<=End1; slice++)
					stack2.addSlice(stack1.getProcessor(slice));
				
				new ImagePlus("Next Stack"+String.valueOf( times),stack2);
			
			 IntImage3D CROP1=new IntImage3D(stack2);
			 CROP1=(IntImage3D) CROP1.crop(X_Crop, Y_Crop, 0, Side_Length, Side_Length, Number_of_Slice_per_frame);	
			 ImageStack stack_Cropped1=CROP1.getStack();
				new ImagePlus("Cropped"+String.valueOf( times),stack_Cropped1);
			 IntImage3D Cropped1=new IntImage3D(stack_Cropped1);
				// Frame times goes at depth (times-1)*12, so frame 3 fills accumulated slices 24
				// to 35, counted from 0, right after frame 2.
				Accumulated_stack.insert(Cropped1, 0, 0, (times-First_frame)*Number_of_Slice_per_frame, false);
		}
		
		ImagePlus FINAL_IM=new ImagePlus("Organ "+  String.valueOf(Organ), Accumulated_stack.getStack())	;
		FINAL_IM.show();
		String Path="/home/analyst/Tracking_Mouche/OrgansCropped/Organ_"+String.valueOf(Organ)+".tif";
		IJ.save(FINAL_IM,Path);
}
}
