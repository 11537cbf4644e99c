/*
 * Plots the paths of chosen cells over time, read from a saved lineage array indexed frame × slot
 * × field. run deserializes the array, then for each label in Object finds the slot with that
 * label at frame Time and follows it forward. When that slot is untracked in the next frame, the
 * nearest tracked slots on either side are taken as its two children and followed until they stop.
 * The same walk runs twice: once to build one series per cell, and once to place text labels on
 * those points in a single chart window.
 */
package rennovex;

import ij.plugin.PlugIn;

import java.awt.Font;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class Cell_Position_in_Tree implements PlugIn
{
	 private int NoOfObject=14;
	 /**
	  * Object lists the field-5 labels to follow; Time is a one-based start frame, e.g. 21, which
	  * run turns into index 20.
	  */
	 private int[] Object={4,8};
	 private int Time=21;
	 private int Font_Size=6;
	public void run(String arg) 
	{	
		// Frame numbers here are one-based and array indices zero-based: 21 becomes 20.
		Time=Time-1;
		double[][][] Linage_Tree = new double[0][0][0];
		String file_name="Linage_Tree";
		try
		{
		    // The array is read by Java serialization from a file named Linage_Tree in the working
		    // directory; on any failure the exception is only printed and the array stays empty.
		    FileInputStream fis = new FileInputStream(file_name);
		    ObjectInputStream in = new ObjectInputStream(fis);
		    Linage_Tree = (double[][][]) in.readObject();
		    in.close();
		}
		catch(Exception e) 
		{
			System.out.println(e);
		}			
		
		XYSeries series;
		
        XYSeriesCollection collection = new XYSeriesCollection();
        
        for(int OB=0;OB<Object.length;OB++)
        {
        	// Stop lives outside the slot loop, so after one slot with the label has been traced,
        	// any later slot with the same label is passed over.
        	boolean Stop=false;
        	System.out.print("\n Object:  "+Object[OB]+"------");
        	// Points stay in time order, not sorted by Y.
        	series = new XYSeries     ("Object: "+String.valueOf(Object[OB])+  "  , from time:  "  +String.valueOf(Time), false );  
        	
        	
        	for(int objects=0;objects<Linage_Tree[Time].length;objects++)
			{
        		// Field 5 of each slot holds the object label; field 0 holds 5 while the slot is
        		// tracked.
        		if(Linage_Tree[Time][objects][5]==Object[OB])
				{
	        	
	        		// Each pass of the frame loop ends with Stop set, either at the last frame or
	        		// at a division, so this while body runs once.
	        		while(Stop==false)
	        		{
        		
	        			System.out.print("\n Object:  "+Linage_Tree[Time][objects][5]);
					
	        			boolean Divided=false;

	        			for(int T=Time;T<Linage_Tree.length;T++)
						{

		        		    System.out.print("\n Add:  "+Linage_Tree[T][objects][5]+ "at time:  "+String.valueOf(T+1));
	        				// Points are (field 2, field 1), so the horizontal axis carries Y and
	        				// the vertical axis X, matching the axis names set below.
	        				series.add(Linage_Tree[T][objects][2],Linage_Tree[T][objects][1]);
	        				// A slot still tracked in the last frame has not divided.
	        				if(T==Linage_Tree.length-1)
	        				{
	        					collection.addSeries(series);
	        					Stop=true;
	        					break;
	        				}
	        			
	        				// A slot untracked in the next frame is read as a division: the parent
	        				// series ends here and is added before its children's series.
	        				if(Linage_Tree[T+1][objects][0]!=5)
							{	
	        					collection.addSeries(series);
	        					Divided=true;
							
	        					System.out.print("\n Division");
	        					int[] Ch={-1,-1};
	        					// Child 1 is the nearest tracked slot above the parent's slot and
	        					// child 2 the nearest one below. If none is found, the entry stays
	        					// -1 and that child is left out.
	        					for(int O=objects+1;O<Linage_Tree[T+1].length;O++)
	        					{
		        					if(Linage_Tree[T+1][O][0]==5)
									{
		        						Ch[0]=O;
		        						break;
									}
	        					}
			
	        					for(int O=objects-1;O>=0;O--)
	        					{
		        					if(Linage_Tree[T+1][O][0]==5)
									{
		        						Ch[1]=O;
		        						break;
									}
	        					}
	        			
	        		
	        					System.out.print("\n CH1:  "+Ch[0]+" ,  CH2:  "+Ch[1]);
	        					
	        					for(int ch=0;ch<Ch.length;ch++)
								{
									if(Ch[ch]==-1)
										continue;
	        						// T+1 in the name is the parent's last frame in one-based
	        						// numbering.
	        						series = new XYSeries     ("Child "+String.valueOf(ch+1)+ " of object: "+String.valueOf(Object[OB])+"  divided at time:  "  +String.valueOf(T+1), false ) ; 
									for(int t=T+1;t<Linage_Tree.length;t++)
									{
										if(Linage_Tree[t][Ch[ch]][0]==5)
										{
											series.add(Linage_Tree[t][Ch[ch]][2],Linage_Tree[t][Ch[ch]][1]);
											System.out.print("\n  "+String.valueOf(ch+1)+" " +Linage_Tree[t][Ch[ch]][5]+" label: "+String.valueOf(t-(T+1)));
										}
										// Stop at the child's last tracked frame. The last-frame
										// check comes first and keeps t+1 inside the array.
										if(t==Linage_Tree.length-1||Linage_Tree[t+1][Ch[ch]][0]!=5)
											break;
									}
								
									collection.addSeries(series);
								}
	        					Stop=true;
	        		
							}
	        			
	        				// Divided ends the frame loop so the parent slot is not followed past
	        				// its division.
	        				if(Divided)
	        				{
	        					break;
	        				}
        				}
	        		}
				}
			}
		}
		
		
		
        XYItemRenderer renderer1 = new StandardXYItemRenderer();
        NumberAxis rangeAxis1 = new NumberAxis(" X ");
        XYPlot subplot1 = new XYPlot(collection, null, rangeAxis1, renderer1);
        subplot1.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
		
		// This second walk repeats the first step for step, so each text label lands on a point
		// drawn above.
		for(int OB=0;OB<Object.length;OB++)
		{
			boolean Stop=false;
			for(int objects=0;objects<Linage_Tree[Time].length;objects++)
			{
				if(Linage_Tree[Time][objects][5]==Object[OB])
				{
					while(Stop==false)
					{
						boolean Divided=false;
						
						for(int T=Time;T<Linage_Tree.length;T++)
						{
							// Parent labels read "p<label> , <T>" with T zero-based, e.g. "p4 ,
							// 20" at the start frame.
							XYTextAnnotation A1 = new XYTextAnnotation     ("p"+String.valueOf(Object[OB])+" , "+String.valueOf(T),  Linage_Tree[T][objects][2] ,   Linage_Tree[T][objects][1]);  
							A1.setFont(new Font("SansSerif", Font.PLAIN, Font_Size));
							subplot1.addAnnotation(A1);
							if(T==Linage_Tree.length-1)
							{
								Stop=true;
								break;
							}
							
							
							
							if(Linage_Tree[T+1][objects][0]!=5)
							{
								Divided=true;
								int[] Ch={-1,-1};
								for(int O=objects+1;O<Linage_Tree[T+1].length;O++)
								{
									if(Linage_Tree[T+1][O][0]==5)
									{
										Ch[0]=O;
										break;
									}
								}
								
								for(int O=objects-1;O>=0;O--)
								{
									if(Linage_Tree[T+1][O][0]==5)
									{
										Ch[1]=O;
										break;
									}
								}
	
								for(int ch=0;ch<Ch.length;ch++)
								{
									if(Ch[ch]==-1)
										continue;
									for(int t=T+1;t<Linage_Tree.length;t++)
									{
										if(Linage_Tree[t][Ch[ch]][0]==5)
										{
											// Child labels read "c<n> p<label>", n counting from
											// the child's first frame: a division found at T=24
											// gives c0 at index 25 and c1 at 26.
											XYTextAnnotation A2 = new XYTextAnnotation     ("c"+String.valueOf(t-(T+1))+" p"+String.valueOf(Object[OB]),  Linage_Tree[t][Ch[ch]][2] ,   Linage_Tree[t][Ch[ch]][1]);  
											A2.setFont(new Font("SansSerif", Font.PLAIN, Font_Size));
											subplot1.addAnnotation(A2);
										}
										if(t==Linage_Tree.length-1||Linage_Tree[t+1][Ch[ch]][0]!=5)
											break;
									}
								}
								Stop=true;
							}
							if(Divided)
							{
								break;
							}
						}
					}
				}
			}
		}
		
        // The combined plot supplies the shared horizontal axis named Y, since subplot1 was built
        // with a null domain axis.
        CombinedDomainXYPlot plot = new CombinedDomainXYPlot(new NumberAxis("Y"));
        plot.setGap(10.0);
        
        plot.add(subplot1, 1);
         
              
        plot.setOrientation(PlotOrientation.VERTICAL);
        JFreeChart chart = new JFreeChart  ("X , Y from "+String.valueOf(Time+1)  , JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        ChartFrame frame1 = new ChartFrame("Polar Chart", chart);
        frame1.setVisible(true);
        frame1.setSize(700, 400);
		
	}

}
