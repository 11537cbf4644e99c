/*
 * Segments frames 1 to 70 of the current 4D image in parallel, taking each frame as a block of 12
 * consecutive slices, and gathers the labelled frames into one accumulated stack. Worker threads
 * share a counter of frame indices, and each calls Start_Tracking for the indices it takes.
 * Start_Tracking segments one frame, writes its labels into that frame's place in the stack and
 * appends the centres and volumes of its objects to shared lists. Once all threads have joined,
 * run saves the accumulated stack as TIFF, writes both lists to one file and shows the stack.
 */
package GarleRen;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.plugin.PlugIn;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import mcib3d.geom.Object3DVoxels;
import mcib3d.image3d.IntImage3D;

// Segments each frame, saves the labelled stack of all frames and the coordinates and volumes of the objects found.
// It also writes the X Y Z coordinates of each object in the log


public class Get_Coordinates_Volume implements PlugIn  {
	ImagePlus imp1= WindowManager.getCurrentImage();
	int width=imp1.getWidth();
	int height=imp1.getHeight();
	int nFrames=imp1.getFrame();
	
	int First_frame=1;
	int Last_frame=70;	
	int highThreshold= 59579;
	int Number_of_Slice_per_frame=12;

	private ArrayList<double[][]> Coordinates= new ArrayList<double[][]>();
	private ArrayList<double[]> Volumes= new ArrayList<double[]>();
	int Small_Objec=5; int Thresh=10;
	/**
	 * Depth is (70-1+1)*12 = 840 slices, one 12-slice block for each frame in the range.
	 */
	IntImage3D Accumulated_stack=new IntImage3D(width, height,(Last_frame-First_frame+1)*Number_of_Slice_per_frame);
	
	public void run(String arg) {
			
		//----Intilizes threads----------------
		ThreadRunner tr = new ThreadRunner(First_frame-1, Last_frame, 1);
		for (int i = 0; i < tr.threads.length; i++) {
			tr.threads[i] = new Thread(new Runnable() {
				public void run() {
					// Each worker keeps taking the next index from the shared atomic counter until
					// it reaches tr.end, so no two threads process the same frame.
					for (int m = tr.ai.getAndIncrement(); m < tr.end; m = tr.ai.getAndIncrement())
						Start_Tracking(m);
				}
			});
		}
		tr.startAndJoin();
		
		ImageStack Al =Accumulated_stack.getStack();
		ImagePlus Al_Segmen= new ImagePlus("segmented_All",Al);// image with objects having different colors
		String Path= "/home/analyst/Tracking_Mouche/Segmented_All_.tif";
		IJ.save(Al_Segmen, Path);
		String file_name="/home/analyst/Tracking_Mouche/Coordinates_volume";					
		try 
		{
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file_name));
			// Coordinates is written before Volumes, so a reader must read them back in that same
			// order.
			oos.writeObject(Coordinates);oos.writeObject(Volumes);
			oos.close();
		} catch (IOException ex) 
		{
			System.out.println("Problem creating table file: ");
		}
		
		
		ImageStack All =Accumulated_stack.getStack();
		ImagePlus All_Segmen= new ImagePlus("segmented_All",All);// image with objects having different colors	
		All_Segmen.show();
		
	}
	
	public void  Start_Tracking (int times){
		// The zero-based index becomes a one-based frame number, so index 2 gives frame 3 and
		// slices 25 to 36.
		times=times+1;
		ImageStack stack1=imp1.getStack();// Get the stack of imgPlus
		IJ.log("  4D Tracking time:    "+  times); 			
		int Start=1+((times-1)*Number_of_Slice_per_frame); int End=times*Number_of_Slice_per_frame;
		ImageStack stack=new ImageStack(width, height);
		for(int slice=Start; slice<=End; slice++)
			stack.addSlice(stack1.getProcessor(slice));						
		IntImage3D filtered_Stack= new IntImage3D(stack);
		
		Segment_Stack ST= new Segment_Stack( filtered_Stack.getStack(), Small_Objec, highThreshold, Thresh, 3);
		ST.segment();
							
		int MAX=ST.Get_Object_found();// Get the number of objects
		ImageStack Segmenting = ST.Get_Labelled_Stack();
		ImagePlus SH_Segmen= new ImagePlus("segmented_"+String.valueOf(times),Segmenting);// image with objects having different colors
		   IntImage3D Modified_Stack= new IntImage3D(Segmenting);     
		   // The z offset (times-First_frame)*12 places frame 3 at slice 24, counted from 0, which
		   // matches the slices it was read from.
		   Accumulated_stack.insert(Modified_Stack, 0, 0, (times-First_frame)*Number_of_Slice_per_frame, false);
		   
		     // print coordinates of each object
				for(int obj=1; obj<=MAX; obj++){
					Object3DVoxels Objects =  new Object3DVoxels(SH_Segmen, obj);
					double X= Objects.getCenterX(); double Y= Objects.getCenterY(); double Z= Objects.getCenterZ();
					IJ.log("X: "+X+", Y : "+Y+" , Z: "+Z);
				}
		    
		    	// Rows 0, 1 and 2 hold the X, Y and Z centres, and column label-1 holds the object
		    	// with that label; Vol uses the same columns.
		    	double [][]CoordXYZ= new double[3][MAX];double [] Vol= new double[MAX] ;
				int INDEX=0; 				
						for(int obj=1; obj<=MAX; obj++){
								Object3DVoxels Objects =  new Object3DVoxels(SH_Segmen, obj);
								double X= Objects.getCenterX(); double Y= Objects.getCenterY(); double Z= Objects.getCenterZ();
								double VOL= Objects.getVolumePixels();
								CoordXYZ[0][INDEX]=X;CoordXYZ[1][INDEX]=Y;CoordXYZ[2][INDEX]=Z;
								Vol[INDEX]=VOL;
								INDEX=INDEX+1;
							}
		    	
				Coordinates.add(CoordXYZ);		Volumes.add(Vol);
				IJ.log(" time:    "+(times-First_frame+1)+ "   is finished    ");
	}
}
