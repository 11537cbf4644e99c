/*
 * ImageJ plugin that reads a serialized double[][][] indexed [time][column][field] from the file
 * "Linage_Tree" in the working directory. For each name in Object, it finds the column whose field
 * 5 holds that name at index Time. It walks forward while field 0 of the next entry is 5 and plots
 * the 3D step length at each step as one JFreeChart line series.
 */
package rennovex;

import ij.plugin.PlugIn;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class Cell_Development implements PlugIn 
    {
    private int []Object={1,3,5,6};
    private int Time=4;
    private static int Size=5,Dot_Size=3;

    public void run(String arg)
    {
        // If reading fails, the error is only printed and this empty array stays, so indexing it
        // at Time throws.
        double [][][]Linage_Tree={};
        String file_name="Linage_Tree";
        try
       {
       FileInputStream fis = new FileInputStream(file_name);
       ObjectInputStream in = new ObjectInputStream(fis);
       Linage_Tree = (double[][][])in.readObject();
       in.close();
       } 
   catch(Exception e)
         { 
          System.out.println(e);
        }
           XYSeriesCollection collection = new  XYSeriesCollection();
        // Stop is set outside the object loop and never reset. Once one walk ends on an unmarked
        // entry, each later object's search stops after its first matching column.
        boolean Stop=false;
         for(int OB=0;OB<Object.length;OB++)
             {
        XYSeries series1 = new  XYSeries("Velocity_Time Relation of object: "+String.valueOf(Object[OB])+"  , from time:  "+String.valueOf(Time));
        for(int objects=0;objects<Linage_Tree[Time].length;objects++)
            {
         if(Linage_Tree[Time][objects][5]==Object[OB])
              {   
                int X_Step=0;              
         // The walk starts at Time+1 and stops while time+1 is still a valid index, so the first
         // speed spans Time+1 to Time+2.
         for(int time=Time+1;time<Linage_Tree.length-1;time++)
            {
          if(Linage_Tree[time+1][objects][0]!=5)
            {
             Stop=true;
             break;
            }
             // Euclidean distance over fields 1 to 3 between consecutive time points. Example:
             // (0,0,0) to (3,4,0) gives 5.
             double speed = Math.sqrt((Math.pow( Linage_Tree[time+1][objects][1]-Linage_Tree[time][objects][1],2)+
            Math.pow(Linage_Tree[time+1][objects][2]-Linage_Tree[time][objects][2],2)+
            Math.pow(Linage_Tree[time+1][objects][3]-Linage_Tree[time][objects][3],2)));    
            series1.add(X_Step,speed);                             
         // Each time step is plotted 5 units further along x.
         X_Step=X_Step+5;
         }
             if(Stop)break;
              }
            }
         collection.addSeries(series1);

         }
        XYItemRenderer renderer1 = new StandardXYItemRenderer();
        NumberAxis rangeAxis1 = new NumberAxis("Velocity ");
        
      
        // No domain axis is given here. The combined plot below supplies the shared "Time" axis.
        XYPlot subplot1 = new XYPlot(collection,null, rangeAxis1, renderer1);
        subplot1.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
             
         // parent plot...
         CombinedDomainXYPlot plot = new CombinedDomainXYPlot(new NumberAxis("Time"));
         plot.setGap(10.0);
         // add the subplots...
         plot.add(subplot1, 1);
         plot.setOrientation(PlotOrientation.VERTICAL);
         JFreeChart chart = new JFreeChart("Time_Velocity",JFreeChart.DEFAULT_TITLE_FONT, plot, true);

         // finally, create the frame.
         ChartFrame frame1 = new ChartFrame("Polar Chart", chart);
         frame1.setVisible(true);
         frame1.setSize(700, 400);
  }
    }
