/*
 * Segments a time-lapse volume frame by frame and saves the result as one stack. A seed stack and
 * an intensity stack are opened from fixed paths when the plugin object is built. run then cuts
 * each frame's block of slices from both, median-filters the intensity block, runs a seeded 3D
 * watershed, clears label 1 and renumbers the remaining labels consecutively from 1. Each
 * relabelled block is inserted at its own depth in an accumulator sized for every frame, which is
 * finally shown and written to disk.
 */
package GarleRen;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.plugin.PlugIn;

import java.util.ArrayList;

import mcib3d.image3d.IntImage3D;
import mcib3d.image3d.Watershed3D;

public  class Water_Shed implements PlugIn
{
	
	 private String Seed_Path="/home/analyst/Tracking_Mouche/Seed_Stack.tif";                                                                                                                           
	 private String image_Path="/home/analyst/Tracking_Mouche/Cropped.tif";       
	 private ArrayList<double[][]> Coordinates ;
	 private ArrayList<double[]> Volumes     ;
	 /**
	  * Field initializers run in declaration order, so both images are opened here before width,
	  * height and the accumulator below read from imp_Seed.
	  */
	 private ImagePlus imp_Seed     =          IJ.openImage(Seed_Path);  
	 private ImagePlus  imp_Image    =          IJ.openImage(image_Path);                                                                        
	 private int width              =         imp_Seed.getWidth();                                                                                                                    
     private int height              =        imp_Seed.getHeight();                                                                                                                   
     private int nChannels            =       imp_Seed.getChannel();                                                                                                                  
     private  int nFrames              =      imp_Seed.getFrame();  
     private int First_frame = 1;                                                                                                                                    
     private int Last_frame = 70;
     
 	 private int Number_of_Slice_per_frame = 12;
    /**
     * Depth is (70 - 1 + 1) * 12 = 840 slices, one 12-slice block per frame from First_frame to
     * Last_frame, so both input stacks must hold at least Last_frame * 12 slices.
     */
    IntImage3D Accumulated_stack = new IntImage3D(width,height,((Last_frame-First_frame)+1)*Number_of_Slice_per_frame); 
	
	    public void run(String arg) 
	    {
	         ImageStack stack_Seed =  imp_Seed.getStack();                                                                                                                     
	     
	     ImageStack stack_Image =  imp_Image.getStack(); 	
	   
	    	for(int time=First_frame;time<=Last_frame;time++)
		{
	    		// image segmentation 
	    		
	    		int Start= (1+(time-1)*Number_of_Slice_per_frame);
	    		// Slices are 1-based: frame 1 takes slices 1..12, and frame 3 takes 25..36.
	    		int End=time*Number_of_Slice_per_frame;
	    		
	    		 ImageStack stackS = new ImageStack(width,height);
	    		 ImageStack stackI = new ImageStack(width,height);
	    		 
	    		
	    		for(int slice=Start;slice<=End;slice++)
	    		{
	    			
	    			stackS.addSlice(stack_Seed.getProcessor(slice));
	    			stackI.addSlice(stack_Image.getProcessor(slice));	    			
	    			
	    		}	
	    		
	    		// filter image
	    		
	    			IntImage3D filtered_Stack = new  IntImage3D(stackI); 
	    			
	     		   filtered_Stack=  filtered_Stack.medianFilter(3,3,2)  ;
	     		
	     		 ImageStack  Graines= filtered_Stack.getStack();
	     		 // The filtered intensities and the seed block of the same frame, both with the
	     		 // same width, height and 12 slices, go into the watershed, and its labelled
	     		 // result is read back as a stack.
	     		 Watershed3D WT = new Watershed3D(Graines, stackS, 140, 1);
                 
			    ImageStack Labelled_stack=  WT.getImageStack();		
		                            
			 // MAX holds the largest label in this frame and bounds the label search below; it is
			 // taken before label 1 is cleared.
			 double MAX = 0.0;
			
			for(int i=0;i<Labelled_stack.getWidth();i++)
			{
				for(int j=0;j<Labelled_stack.getHeight();j++)
				{
					for(int k=0;k<Labelled_stack.getSize();k++)
					{
						if(MAX<Labelled_stack.getVoxel(i,j,k))
						{
							MAX=Labelled_stack.getVoxel(i,j,k);
						}
					}
				}
			}	
			

			  // Voxels labelled 1 are set to background, so that label never reaches the output.
			  for(int i=0;i<Labelled_stack.getWidth();i++)
				{
					for(int j=0;j<Labelled_stack.getHeight();j++)
					{
						for(int k=0;k<Labelled_stack.getSize();k++)
						{
							if(Labelled_stack.getVoxel(i,j,k)==1)
							{
								Labelled_stack.setVoxel(i, j, k, 0) ;
							}
						}
							
					}
				}
			  
			  // to verify values of objects
			  
			   ArrayList<Integer> Values = new ArrayList <Integer>();
				
				// Labels are visited in rising order 1..MAX, and a value is appended only when it
				// differs from the last one added, so Values ends up as the distinct labels
				// present, ascending and without repeats.
				for(int obj=1;obj<=MAX;obj++)
				{
					for(int i=0;i<Labelled_stack.getWidth();i++)
					{
						for(int j=0;j<Labelled_stack.getHeight();j++)
						{
							for(int k=0;k<Labelled_stack.getSize();k++)
							{
								if((int)Math.round( Labelled_stack.getVoxel(i, j, k))==obj)
								{
									
									 if(Values.size()<1)
									 {
										 Values.add((int) Labelled_stack.getVoxel(i, j, k));
									 }
									 else
									 {
										 if(Values.get(Values.size()-1)!= Labelled_stack.getVoxel(i, j, k))
										 {
											 Values.add((int) Labelled_stack.getVoxel(i, j, k));
										 }
									 }
								}
							  }
							}
					}
					
				}
				  
				    
				// Renumbers Values[obj] to obj+1, so labels 2, 5, 9 become 1, 2, 3. Values is
				// ascending and starts at 2 or more, so each new number is smaller than every
				// label still waiting, and no later pass rewrites voxels an earlier pass already
				// set.
				for(int obj=0;obj<Values.size();obj++)
				{
					for(int i=0;i<Labelled_stack.getWidth();i++)
					{
						for(int j=0;j<Labelled_stack.getHeight();j++)
						{
							for(int k=0;k<Labelled_stack.getSize();k++)
							{
								  if((int)Math.round( Labelled_stack.getVoxel(i, j, k))==Values.get(obj))
								   {
									  Labelled_stack.setVoxel(i, j, k,obj+1) ;
								  }
							}
						}
							
					}
				}
			
				IntImage3D Modified_Stack = new  IntImage3D(Labelled_stack); 
			// Insertion depth is (time - First_frame) * 12, so frame 1 lands at offset 0 and frame
			// 70 at 828.
			Accumulated_stack.insert(Modified_Stack, 0, 0, ((time-First_frame)*Number_of_Slice_per_frame), false);		                                
		
		}
    	ImageStack All=Accumulated_stack.getStack();
    	 ImagePlus All_Segmen = new ImagePlus("segmented_All",All);
		All_Segmen.show();    	 
	
		 String Path="/home/analyst/Tracking_Mouche/Final_Segmented.tif" ;
		 IJ.save(All_Segmen, Path); 

	    }
	   
}
