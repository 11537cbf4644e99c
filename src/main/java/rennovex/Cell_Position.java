/*
 * ImageJ plugin that reads a serialized ArrayList<double[][]> from the file "Coordinates_volume1"
 * in the working directory. For each list index from Time1 to Time2 inclusive, it adds one series
 * whose points take x from row 1 and y from row 0 of that entry. All series share one JFreeChart
 * plot shown in a frame.
 */
package rennovex;

import ij.plugin.PlugIn;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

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

public class Cell_Position implements PlugIn 
    {
    private int Time1=0,Time2=5;
    private static int Size=5,Dot_Size=3;
    /**
     * Stays null if the file cannot be read, so the first get in the loop then throws.
     */
    private ArrayList<double[][]>Coordinates;
    public void run(String arg)
    {
        String file_name="Coordinates_volume1";
        try
       {
       FileInputStream fis = new FileInputStream(file_name);
       ObjectInputStream in = new ObjectInputStream(fis);
       // Unchecked cast: the stored object must be an ArrayList of double[][] for the later reads
       // to work.
       Coordinates = (ArrayList< double[][]>) in.readObject();
       in.close();
       } 
   catch(Exception e)
         { 
          System.out.println(e);
         }
           XYSeriesCollection collection = new  XYSeriesCollection();
         // The bounds are inclusive, so 0 to 5 adds six series, and the list needs at least
         // Time2+1 entries.
         for(int OB=Time1;OB<=Time2;OB++)
             {
        XYSeries series1 = new  XYSeries("Velocity_Time Relation of object: "+String.valueOf(OB) );
        // The point count comes from row 0, so row 1 must be at least as long.
        for(int objects=0;objects<Coordinates.get(OB)[0].length;objects++)
            {
         // Row 1 supplies the x value and row 0 the y value. With the axis labels below, row 0 is
         // drawn against " X " and row 1 against "Y".
         series1.add(Coordinates.get(OB)[1][objects],Coordinates.get(OB)[0][objects]);    

         }

         collection.addSeries(series1);

         }
        XYItemRenderer renderer1 = new StandardXYItemRenderer();
        NumberAxis rangeAxis1 = new NumberAxis(" X ");
        
      
        // No domain axis is given here. The combined plot supplies the shared "Y" axis.
        XYPlot subplot1 = new XYPlot(collection,null, rangeAxis1, renderer1);
        subplot1.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
         CombinedDomainXYPlot plot = new CombinedDomainXYPlot(new NumberAxis("Y"));
         plot.setGap(10.0);
         plot.add(subplot1, 1);
         plot.setOrientation(PlotOrientation.VERTICAL);
         JFreeChart chart = new JFreeChart("X , Y",JFreeChart.DEFAULT_TITLE_FONT, plot, true);
         ChartFrame frame1 = new ChartFrame("Polar Chart", chart);
         frame1.setVisible(true);
         frame1.setSize(700, 400);
  }
    }
