/*
 * Converts a stack to 8-bit one slice at a time. Convert wraps each slice in its own single-slice
 * image, rescales 16- and 32-bit slices to bytes and appends the result to Converted.
 * Get_Converted returns Converted, which stays null until Convert has run.
 */
package GarleRen;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ImageProcessor;

public class ImagePlusConversionto8 {
	private ImageStack Stack;
	private ImageStack Converted;

	public ImagePlusConversionto8(ImageStack ST){
		Stack= ST;
	}
	
	public void Convert(){
		ImagePlus imp= new ImagePlus("Converted",Stack);
		int height =imp.getDimensions()[1]; int width=imp.getDimensions()[0];
		int Number_of_Slice_per_frame=imp.getDimensions()[3];
		Converted=new ImageStack(width, height);				
		
		// image plus by slices:
		for(int frame=1; frame<=Number_of_Slice_per_frame;frame++){
			ImageStack NEW= new ImageStack(width, height);
			NEW.addSlice(Stack.getProcessor(frame));
			ImagePlus ob= new ImagePlus("Object "+String.valueOf(frame), NEW);
			boolean doScaling=true;		    
		    int type= ob.getType();
		    ImageProcessor ip=ob.getProcessor();
		    if (type==ImagePlus.GRAY16||type==ImagePlus.GRAY32){
		    	// Slices of any other type, such as 8-bit or RGB, are appended unchanged.
		    	ob.setProcessor(null, ip.convertToByte(doScaling));
		    	ob.setCalibration(ob.getCalibration());
		    }
		    Converted.addSlice(ob.getStack().getProcessor(1));		    		
		}
	}
	
	public ImageStack Get_Converted(){
		return Converted;
	}
}
