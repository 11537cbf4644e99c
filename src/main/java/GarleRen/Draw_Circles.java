/*
 * Collects, for the first 12 slices of an image, a crop around point (x, y) into one stack. For
 * each slice, the image is set to that slice, and an oval ROI with top-left corner (x-r, y-r) and
 * side 2r+1 is placed through a new RoiManager. The processor of a clone is then cropped into one
 * slice.
 */
package GarleRen;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.plugin.frame.RoiManager;
import ij.process.ImageProcessor;

public final class Draw_Circles
{

private ImagePlus imp ;
private   int Number_of_Slice_per_frame =12 ; 
private  int width, height;


public Draw_Circles(ImagePlus imp ,int x, int y, int r)
{
	width=imp.getWidth();
	height=imp.getHeight();
	imp.show();
	// Added slices must match this size, so each crop must come out 2r+1 square; r 5 gives 11 by
	// 11.
	ImageStack stack = new ImageStack(2*r+1,2*r+1);
	for (int i=1; i<=Number_of_Slice_per_frame;i++)
	{
		imp.setSlice( i);
		ImagePlus imp1=(ImagePlus)imp.clone();
		ImageProcessor ip= imp1.getChannelProcessor();
		ImageStack stack1= drawEllipticalOutline(ip , x,  y,  r);
		 stack.addSlice(stack1.getProcessor(1));
		    }
	 new ImagePlus("Cropped", stack);
}

public ImageStack drawEllipticalOutline(ImageProcessor ip , int x, int y, int r) 
{
RoiManager rm =new RoiManager();
            	IJ.makeOval(x-r, y-r, 2*r+1, 2*r+1);	
            	rm.runCommand("Add");
            	rm.runCommand("Show All");
            	rm.runCommand("Combine");
                ImagePlus imp2=new ImagePlus(" Croppeddddddddd", ip.crop());
                ImageStack ST= imp2.getImageStack();
     	       return ST;
}

}
