/*
 * Segments each time frame of the current image on worker threads and drops regions whose centre
 * falls in a fixed box. For each frame it then records the centre and voxel volume of every
 * remaining region. A frame is cut from the current image as a run of Number_of_Slice_per_frame
 * slices, and each cleaned labelled frame is written into Accumulated_stack at its own z offset.
 * Once startAndJoin returns, run shows and saves the accumulated stack, then serializes the
 * Coordinates list followed by the Volumes list. The image fields are read when the plugin object
 * is constructed, so an image must already be open at that point.
 */
package rennovex;

import GarleRen.Segment_Stack;
import GarleRen.ThreadRunner;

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

// Get the center coordinates and the volume of each region in the segmented image
// It also add all the segmented images in one stack

public class Get_Coordinates_Volume implements PlugIn {

	
	/**
	 * Read once when the object is built; with no current image, the field initializers below
	 * throw a NullPointerException.
	 */
	ImagePlus imp1=WindowManager.getCurrentImage();
	int width=imp1.getWidth();
	int height=imp1.getHeight();    
	int nChannels = imp1.getChannel();
	int nFrames = imp1.getFrame();	
	
	int First_frame=1;
	int Last_frame=151;	
	int highThreshold = 59579;  
	double[] Pole = {0, 51, 180, 230, 1, 14};	
	int Number_of_Slice_per_frame=14;
	int Small_Objec=5;
	int Thresh=50;
		
	private ArrayList<double[][]> Coordinates = new ArrayList<double[][]>(); 
	private ArrayList<double[]> Volumes = new ArrayList<double[]>();
	double[][][] Linage_Tree =  new double[Last_frame-First_frame+1][200][8];
	/**
	 * Holds one block of Number_of_Slice_per_frame slices per frame, so frames 1 to 151 give
	 * 151*14 = 2114 slices.
	 */
	IntImage3D Accumulated_stack = new IntImage3D(width, height, (Last_frame-First_frame+1)*Number_of_Slice_per_frame);	


	public void run(String arg) {
		
		// Workers pull indices from the shared counter tr.ai until tr.end, so each index is
		// claimed by one thread only; Start_Tracking adds one to turn the index into a frame
		// number.
		ThreadRunner tr=new ThreadRunner(First_frame-1, Last_frame, 1);
		for (int i=0; i<tr.threads.length; i++) {
			tr.threads[i]=new Thread(new Runnable(){public void run(){
						for (int idx=tr.ai.getAndIncrement(); idx<tr.end; idx=tr.ai.getAndIncrement()) 							
						{	
							Start_Tracking(idx);															
						};
					}});
		}
		tr.startAndJoin();	
		ImageStack All = Accumulated_stack.getStack();
		ImagePlus All_Segmen= new ImagePlus("segmented_All", All);
		All_Segmen.show();
		String Path="/home/user/Bureau/ImageJ/Segmented_All_.tif";
		IJ.save(All_Segmen, Path);
			

	    // Written with Java serialization as two objects in this order, so a reader must call
	    // readObject twice, Coordinates first; on failure only a message is printed and the file
	    // may be partial.
	    String file_name="Coordinates_volume";
		try {
			ObjectOutputStream oos = new ObjectOutputStream (new FileOutputStream(file_name));
		
			oos.writeObject(Coordinates);
		    oos.writeObject(Volumes);	      
		    oos.close();
		}
		catch (IOException ex)
		{
			System.out.println ("Problem creating table file: ");
		}

		
	}	

	
	public void Start_Tracking (int times) 
		{
			// Turns the 0-based work index into a 1-based frame number.
			times++;			
			ImageStack stack1 = imp1.getStack();
			
			IJ.log("  4D Tracking time:    " + times);

			// A frame's slices are contiguous 1-based stack positions, so frame 3 with 14 slices
			// per frame spans slices 29 to 42.
			int Start = 1+(times-1)*Number_of_Slice_per_frame;
			int End = times*Number_of_Slice_per_frame;
											
			ImageStack stack = new ImageStack(width, height);			
			for (int slice=Start; slice<=End; slice++) 
				{
					stack.addSlice(stack1.getProcessor(slice));
				}
			
			// Thresh is a field, so the value 205 stays in place for every segmentation that
			// starts after this assignment.
			if (times==56) 
				{
					Thresh=205;
				}			
			
			IntImage3D filtered_Stack = new IntImage3D(stack);					
			
			// Segment the image
			Segment_Stack ST = new Segment_Stack (filtered_Stack.getStack(), Small_Objec, highThreshold, Thresh, 3);
			
			ST.segment();			
			ImageStack Segmenting = ST.Get_Labelled_Stack();
			ImagePlus SH_Segmen= new ImagePlus("segmented_"+String.valueOf(times), Segmenting);						
			

			// Count total number of regions
			int Final_Number = 0;
			// Label of the region to delete, the last one found, and the labels of all of them
			int Deleted = 0;			
			ArrayList<Integer> All_Deleted = new ArrayList<Integer>();
			// Labels run from 1 up to the object count the segmenter reports.
			int MAX = ST.Get_Object_found();	

			for (int obj=1; obj<=MAX; obj++) 
				{					
					Object3DVoxels Objects = new Object3DVoxels(SH_Segmen, obj);
												
					double X=Objects.getCenterX(); 
					double Y=Objects.getCenterY(); 
					double Z=Objects.getCenterZ(); 
					
					//  Delete the regions with the continuous signals in the image that is out of the area of interest
					if (X>Pole[0] && X<Pole[1] && Y>Pole[2] && Y<Pole[3] && Z>Pole[4]) 
						{
							// Deleted keeps only the last removed label, for the log; All_Deleted
							// collects labels in ascending order, which the reverse deletion loop
							// relies on.
							Deleted=obj;
							All_Deleted.add(obj);
						}
					else  
						{						
							Final_Number++;	
						}
				}		
			
			IJ.log(" Deleted  " + Deleted);
			
				Delete_Object DO = new Delete_Object(Segmenting);
				// Highest label first, since each deletion shifts the higher labels down by one.
				for (int d=All_Deleted.size()-1; d>=0; d--)
					DO.Delete(All_Deleted.get(d));
				ImageStack Modified_Seg=DO.get_Stack();
			
			// Object3DVoxels reads the relabelled stack through this image.
			ImagePlus  Modified= new ImagePlus("segmented_"+String.valueOf(times-First_frame+1), Modified_Seg);					
			 							 
			IntImage3D Modified_Stack =  new IntImage3D (Modified_Seg);
			  
			// Frame times lands at z = (times-First_frame)*14, so frame 1 fills slices 0 to 13 and
			// frame 2 starts at 14.
			Accumulated_stack.insert(Modified_Stack, 0, 0, (times-First_frame)*Number_of_Slice_per_frame, false);									
			
			IJ.log(" time:    " + (times-First_frame+1) + "   Number of object found    " + Final_Number);
			
			// Get the center coordinates and the volume of each region in the segmented images
			double[][] CoordXYZ = new double [3][Final_Number];
			double[] Vol = new double [Final_Number];
			int INDEX=0;
			// After deletion, the kept regions are taken to carry labels 1 to Final_Number, so
			// each label fills one output column.
			for (int obj=1; obj<=Final_Number; obj++) 
				{					
					Object3DVoxels Objects = new Object3DVoxels(Modified, obj);
					double X=Objects.getCenterX(); 
					double Y=Objects.getCenterY(); 
					double Z=Objects.getCenterZ(); 
					double VOL=Objects.getVolumePixels();										
					
					CoordXYZ[0][INDEX]=X;
					CoordXYZ[1][INDEX]=Y;
					CoordXYZ[2][INDEX]=Z;
					Vol[INDEX]=VOL;
					INDEX++;									
				}
			
			// Column i of CoordXYZ holds x, y and z of label i+1 and matches Vol[i].
			Coordinates.add(CoordXYZ);
			Volumes.add(Vol);
						
			IJ.log(" time:    " + (times-First_frame+1) + "   is finished    ");

	}	
		
	
	
}
