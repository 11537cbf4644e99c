/*
 * Builds a 16-bit stack of the given width, height and slice count, and sets every voxel to 10
 * before returning it.
 */
package GarleRen;

import ij.ImageStack;

public class Initialize_Stack {
	private int Width; private int Height; private int Slice;
	public Initialize_Stack(int width, int height, int slice){
		Width=width; Height=height; Slice=slice;
	}
	 public ImageStack Initialize(){
		 ImageStack Accumulated_stack=ImageStack.create(Width, Height,Slice, 16);
		 	for(int row=0; row<Width;row++ )
				for(int Col=0; Col<Height;Col++)
					for(int depth=0; depth<Slice; depth++)
							Accumulated_stack.setVoxel(row, Col, depth, 10);
		 
		 return Accumulated_stack;
	 }

}
