/*
 * An ImageJ filter plugin that attaches itself as a mouse listener to the canvas of the chosen
 * image. It logs the position and voxel value under each left click. Image IDs it already listens
 * to are kept in a static list shared by all instances, so running it twice on one image adds no
 * second listener. A left click passes the voxel value and the current frame to Remove, which
 * walks the later frames of the hyperstack one slice range at a time.
 */
package rennovex;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.ImageCanvas;
import ij.gui.ImageWindow;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Vector;

public class Mouse_Listener implements PlugInFilter,MouseListener,MouseMotionListener  {
	
	ImagePlus img;
	ImageCanvas canvas;
	static Vector images = new Vector();
	
	
	
	public int setup(String arg, ImagePlus img) {
		this.img = img;
		IJ.register(Mouse_Listener.class);
		// NO_CHANGES tells ImageJ that the plugin does not modify pixel data.
		return DOES_ALL+NO_CHANGES;
	}

	public void run(ImageProcessor ip) {
		Integer id = new Integer(img.getID());
		if (images.contains(id))
			{
				IJ.log("Already listening to this image");				
			}
		else
			{				
				ImageWindow win = img.getWindow();
				// getWindow returns null for an image without a window, so the image must be
				// displayed.
				canvas = win.getCanvas();
				canvas.addMouseListener(this);
				canvas.addMouseMotionListener(this);
				images.addElement(id);
			}
	}

	public void mousePressed(MouseEvent e) {		
		
		int x = e.getX();
	    int y = e.getY();
	    int z = img.getCurrentSlice();
	    int frame = img.getFrame();
	    ImageStack ST = img.getImageStack();
		// Screen coordinates are mapped to image pixels, which accounts for zoom and scrolling.
		int offscreenX = canvas.offScreenX(x);
		int offscreenY = canvas.offScreenY(y);
		// getCurrentSlice is a 1-based position in the whole stack, while getVoxel takes a 0-based
		// index.
		double Color = ST.getVoxel(offscreenX, offscreenY, z-1);
		
		// The right button only logs; any other button logs and then calls Remove.
		if ((e.getModifiers() & e.BUTTON3_MASK) != 0)
			{
				IJ.log("Right click ");
			}
		else 
			{
				IJ.log("Mouse pressed:x: "+canvas.offScreenX(x)+" ,y:  " + canvas.offScreenY(y)
						+" ,z:  " +z+" ,frame: "+frame ); 
				IJ.log("Color: "+Color ); 
			    Remove(Color, frame);  
			}
	}
		
	public void mouseReleased(MouseEvent e) {};
	public void mouseDragged(MouseEvent e) {};
	public void mouseExited(MouseEvent e) {};
	public void mouseClicked(MouseEvent e) {};
	public void mouseEntered(MouseEvent e) {};
	public void mouseMoved(MouseEvent e) {};
	
	public void Remove(double C, int f) 
		{
			ArrayList<int[]> Object = new ArrayList<int[]>(); 
			
			// Add the selected object with its starting frame
			int[] OB1 = 	new int[2] ;
			OB1[0]=f;
			// The voxel value is truncated to an int label.
			OB1[1]=(int) C;															
			Object.add(OB1);
			
			// Collect the slices of each subsequent frame
			int Number_of_Slice_per_frame = img.getDimensions()[3];
			for (int times=f+1; times<=img.getDimensions()[4]; times++) 
				{					
					// With 14 slices per frame, frame 3 spans stack slices 29 to 42.
					int Start = 1+(times-1)*Number_of_Slice_per_frame;
					int End = times*Number_of_Slice_per_frame;
					int width = img.getWidth();
					int height = img.getHeight();
					
					ImageStack stack1 = img.getImageStack();;

					ImageStack stack = new ImageStack(width, height);
					
					for (int slice=Start; slice<=End; slice++) 
						{
							stack.addSlice(stack1.getProcessor(slice));
						}

				}
		}
	
	
	
	

}
