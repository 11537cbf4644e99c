package GarleRen;

import ij.IJ;
import ij.ImageStack;

// put a whole frame to the accumulated stack

public class Put_the_data {
	private int times; private int Number_of_Slice_per_frame; private int width; private int height;
	private ImageStack Final_stack;  private ImageStack Accumulated_stack;
	public Put_the_data(int T, int W, int H, int N, ImageStack Final_s, ImageStack Accumulated_s){
		times=T; width=W; height=H; Number_of_Slice_per_frame=N; Final_stack=Final_s;  Accumulated_stack=Accumulated_s;
	
	}
	public  ImageStack Set_Stack(){
		// Frame T covers slices (T-1)*N+1 to T*N. They are filled from Final_stack slices 1 to N
		// in order; setVoxel and getVoxel count slices from 0.
		int Start=1+((times-1)*Number_of_Slice_per_frame); int End=times*Number_of_Slice_per_frame;
		int SL=1;
		for(int slice=Start; slice<=End; slice++, SL++)
			for(int Width=0;Width<width;Width++)
				for(int Height=0;Height<height;Height++)
					Accumulated_stack.setVoxel(Width, Height, slice-1, Final_stack.getVoxel(Width, Height, SL-1));
					
		IJ.log(" working");
		// The stack passed in is modified in place and then returned.
		return Accumulated_stack;
	}
	
}
