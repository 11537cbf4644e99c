/*
 * Lets the user mark points on an image window by clicking. Each mouse release records its image
 * coordinates in Organs. A left click then draws the point's number and a circle, and a right
 * click crops every recorded point in parallel through Cropping_Stack. setup keeps the image, run
 * attaches the listeners to its canvas once per image ID, and mouseReleased then does all the
 * work.
 */
package GarleRen;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.gui.ImageCanvas;
import ij.gui.ImageWindow;
import ij.plugin.filter.PlugInFilter;
import ij.plugin.frame.RoiManager;
import ij.process.ImageProcessor;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Vector;

public class Mouse_Listener implements PlugInFilter, MouseListener, MouseMotionListener {
	ImagePlus img;
	ImageCanvas canvas;
	/**
	 * The vector is static, so image IDs are shared by every instance and a second run on the same
	 * image attaches no second listener.
	 */
	static Vector images = new Vector();
	private ArrayList<int[]> Organs= new ArrayList<int[]>();
	private int Side_Length=100;
	
	public int setup(String arg,ImagePlus img) {
		this.img = img;
		int flags = PlugInFilter.DOES_ALL + PlugInFilter.NO_CHANGES;
		
		IJ.register(Mouse_Listener.class);
		return flags;
	}

	public void run(ImageProcessor ip) 
	{
		Integer id = new Integer(img.getID());
		if (images.contains(id)) {
			IJ.log("Already listening to this image");
			return;
		}
		ImageWindow win = img.getWindow();
	
		canvas = win.getCanvas();
		// a right click must reach mouseReleased instead of opening the canvas popup menu
		canvas.disablePopupMenu(true);
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
		images.addElement(id);
	}

	public void mousePressed(MouseEvent e) {		
	}

	public void mouseReleased(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		// The current slice is one-based, while getVoxel below takes a zero-based z.
		int z=img.getCurrentSlice();
		img.getFrame();
	
		
		ImageStack ST= img.getImageStack();
		int offscreenX = canvas.offScreenX(x);
		int offscreenY = canvas.offScreenY(y);
		
		int[] coordinates= new int[2]; 
		coordinates[0]=offscreenX; coordinates[1]=offscreenY;
		// The point is stored before the click type is checked, so the right click that starts
		// cropping also adds its own location.
		Organs.add(coordinates);
		
		ST.getVoxel(offscreenX, offscreenY,z-1);
		
		// right click crops all selected organs
		if ((e.getModifiers() & InputEvent.META_MASK) != 0) {
			System.out.print("\n++++++++ Cropping ++++++++++\n");		
			//----Intilizes threads----------------
			ThreadRunner tr = new ThreadRunner(0, 20, 0);
			for (int i = 0; i < tr.threads.length; i++) {
				tr.threads[i] = new Thread(new Runnable() {
					public void run() {
						// Workers share one counter, and any index past the stored points is
						// skipped; point m is cropped with number m+1.
						for (int m = tr.ai.getAndIncrement(); m < tr.end; m = tr.ai.getAndIncrement())
							if(m<Organs.size()){
								// Cropping_Stack crops the current image; a crop's shown window ends this setting
								WindowManager.setTempCurrentImage(img);
								Cropping_Stack  CS= new Cropping_Stack (Organs.get(m)[0],Organs.get(m)[1], m+1 );
								CS.Crop();
							}
					}
				});
			}
			tr.startAndJoin();					
		}
		else{		
			ImageProcessor ip= img.getChannelProcessor();		
			ip.setFont(new Font("SansSerif", 0,12));
			ip.setColor(5);
	     	// The label is the count of stored points, so the first point is marked 1, drawn 25
	     	// pixels up and to the left of the click.
	     	ip.drawString(String.valueOf(Organs.size()), offscreenX-25, offscreenY-25);
	     	
				RoiManager rm = new RoiManager();
				int r=25;
				int px0 = offscreenX-r;int py0 = offscreenY-r;
				// With r=25 the oval is 51 pixels wide, running from offscreenX-25 to
				// offscreenX+25 and centred on the click.
				int width = 2*r + 1; int height = 2*r + 1;
				IJ.makeOval(px0, py0, width, height);
				rm.runCommand("Add");	
				rm.runCommand("Show All");
				rm.runCommand("Combine");
				rm.close();				
				
			System.out.print("\n++++++++ Add Point ++++++++++\n");
			for(int i=0; i< Organs.size(); i++)
				System.out.print(Organs.get(i)[0]+" "+ Organs.get(i)[1]+"\n");
			System.out.print("\n++++++++ Clcick another organ or right click to crop all ++++++++++\n");
		}
	}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mouseClicked(MouseEvent e) {}
	
	public void mouseDragged(MouseEvent e) {
		// Only the click listener is removed, so after any drag further releases are ignored while
		// motion events still arrive.
		canvas.removeMouseListener(this);

	}
	public void mouseMoved(MouseEvent e) {
		}
	
	
	public void Remove(double C, int f){
		ArrayList<int []>Object= new ArrayList<int[]>();
		int []OB1=new int [2];OB1[0]=f; OB1[1]=(int) C;Object.add(OB1);
		int Number_of_Slice_per_frame=img.getDimensions()[3];
		// For every frame after f, up to the frame count, this copies that frame's block of slices
		// into a new stack.
		for(int times=f+1; times<=img.getDimensions()[4]; times++){
		int Start=1+((times-1)*Number_of_Slice_per_frame); int End=times*Number_of_Slice_per_frame;
		int width=img.getWidth();  int height=img.getHeight();
		ImageStack stack1=img.getImageStack();// Get the stack of imgPlus
		ImageStack stack=new ImageStack(width, height);
		for(int slice=Start; slice<=End; slice++)
			stack.addSlice(stack1.getProcessor(slice));
		
	}
	}
}
