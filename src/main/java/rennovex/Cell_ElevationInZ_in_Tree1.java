/*
 * ImageJ plugin that reads the same serialized [time][column][field] array from "Linage_Tree" and
 * plots field 3 over time for each name in Object. From index Time it follows the column holding
 * that name in field 5, adding a point every 5 x-units. When field 0 of the next entry is not 5,
 * it treats the object as divided and plots the nearest live columns on each side as child series.
 * A second pass repeats the same walk to put text labels "p<name>" and "c<k> p<name>" on those
 * points, so both passes must stay in step.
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

public class Cell_ElevationInZ_in_Tree1 implements PlugIn 
    {
    private int NoOfObject=4;
    private int []Object={4,8};
    private int Time=20+1;    
    private int Font_Size=6;

    public void run(String arg)
    {
      // Time is an instance field, so each call of run lowers it by one. On the first call it
      // becomes index 20, while titles show Time+1.
      Time=Time-1;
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

 for(int OB=0;OB<Object.length;OB++)
     {
        // Every exit from the time loop below sets Stop, so the while body runs once. Stop then
        // also skips any later column at Time that carries the same name.
        boolean Stop=false;
        XYSeries series1 = new  XYSeries("Object: "+String.valueOf(Object[OB])+"  , from time:  "+String.valueOf(Time));
        for(int objects=0;objects<Linage_Tree[Time].length;objects++)
            {
         if(Linage_Tree[Time][objects][5]==Object[OB])
              {   
                while(!Stop)
                 {
                 System.out.print("\n Object:  "+Linage_Tree[Time][objects][5]);
                boolean Divided=false;
                  int X_Step=0; 
                 // The point for T is added before the end and division checks, so the parent's
                 // last point is the one just before it vanishes.
                 for(int T=Time;T<Linage_Tree.length;T++)
                     {
                  System.out.print("\n Add:  "+Linage_Tree[T][objects][5]+"at time:  "+String.valueOf(T+1));
                  // Field 3 is plotted as the y value.
                  series1.add(X_Step,Linage_Tree[T][objects][3]);                             
                  X_Step=X_Step+5;
                  // a column still marked at the last time point has not divided
                  if(T==Linage_Tree.length-1)
                     {
                     collection.addSeries(series1);
                     Stop=true;
                     break;
                     }
                  
              // the parent is gone at the next time point: it has divided
              if(Linage_Tree[T+1][objects][0]!=5)
                 {
                 collection.addSeries(series1);
             Divided=true;
             System.out.print("\n Division");  
             int Ch[]={-1,-1};
             // The children are the nearest columns marked 5 at T+1, one to the right (Ch[0]) and
             // one to the left (Ch[1]). If none is found on a side, that entry stays -1 and is
             // left out.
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
             for(int ch=0;ch<Ch.length;ch++ )
                 {
             if(Ch[ch]==-1) continue;
             series1 =new  XYSeries("Child "+String.valueOf(ch+1)+" of object: "+String.valueOf(Object[OB])+"  divided at time:  "+String.valueOf(T+1));
             // The child series starts at the x of the parent's last point. Example: parent points
             // at 0, 5 and 10 leave X_Step at 15, so the first child point, taken at T+1, is drawn
             // at 10.
             int X_Child=X_Step-5; 
             for(int t=T+1;t<Linage_Tree.length;t++)
                 {                      
          if(Linage_Tree[t][Ch[ch]][0]==5)
            {                                                                                        
           // Only entries with field 0 equal to 5 are plotted, and each one moves the child's x on
           // by 5.
           series1.add(X_Child,Linage_Tree[t][Ch[ch]][3]);                  
            X_Child=X_Child+5; 
            System.out.print("\n  ch "+String.valueOf(ch+1)+" is  "+Linage_Tree[t][Ch[ch]][5]+" of time "+t+" label: "+String.valueOf(t-(T+1)));
            }
          // Stopping at the last time point, tested first, keeps t+1 inside the tree.
          if(( t==(Linage_Tree.length-1))||(Linage_Tree[t+1][Ch[ch]][0]!=5)) break;
                 }
             System.out.print("\n  ---------------------------\n");              
             collection.addSeries(series1);
                 }
             Stop=true;
                 }
         if(Divided)break;
                     }
                 }
              }
            }
             }
         // create subplot 1...
         XYItemRenderer renderer1 = new StandardXYItemRenderer();
         NumberAxis rangeAxis1 = new NumberAxis(" Z ");
         
         // The subplot is built after the series but before the label pass, because the
         // annotations are added to it.
         XYPlot subplot1 = new XYPlot(collection,null, rangeAxis1, renderer1);
         subplot1.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);


        // Same search as the first pass, so each label lands on a plotted point.
        for(int OB=0;OB<Object.length;OB++)
             {
        boolean Stop=false;
        for(int objects=0;objects<Linage_Tree[Time].length;objects++)
            {
         if(Linage_Tree[Time][objects][5]==Object[OB])
              {   
                while(!Stop)
                 {
                boolean Divided=false;
                  int X_Step=0; 
                 for(int T=Time;T<Linage_Tree.length;T++)
                    {
                 // Each parent point gets the label "p" plus the object name at its own x and Z.
                 XYTextAnnotation annotation = new XYTextAnnotation("p"+String.valueOf(Object[OB]),X_Step,Linage_Tree[T][objects][3]);
                 annotation.setFont(new Font("SansSerif",Font.PLAIN,Font_Size)); 
                 subplot1.addAnnotation(annotation);                             
                 X_Step=X_Step+5;
                 if(T==Linage_Tree.length-1)
                    {
                    Stop=true;
                    break;
                    }
                 
              if(Linage_Tree[T+1][objects][0]!=5)
                 {
             Divided=true;
             int Ch[]={-1,-1};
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
             for(int ch=0;ch<Ch.length;ch++ )
                 {
             if(Ch[ch]==-1) continue;
             int X_Child=X_Step-5; 
             for(int t=T+1;t<Linage_Tree.length;t++)
                 {                      
          if(Linage_Tree[t][Ch[ch]][0]==5)
            {                                                                                        
           // The label counts time steps since the division, so the first child point reads "c0".
           XYTextAnnotation annotation1 = new XYTextAnnotation("c"+String.valueOf(t-(T+1))+" p"+String.valueOf(Object[OB]),X_Child,Linage_Tree[t][Ch[ch]][3]);
           annotation1.setFont(new Font("SansSerif",Font.PLAIN,Font_Size));
           subplot1.addAnnotation(annotation1);
            X_Child=X_Child+5; 
            // The label for the last time point is added before the walk ends, so t+1 never
            // passes the end.
            if(t==(Linage_Tree.length-1)) break;
            }
          if(t==(Linage_Tree.length-1)||Linage_Tree[t+1][Ch[ch]][0]!=5) break;

                 }
             
                 }
             Stop=true;
                 }
         if(Divided)break;
                     }
                 }
              }
            }
             }

        
         
             
         // The combined plot supplies the shared domain axis, in units of 5 per time step.
         CombinedDomainXYPlot plot = new CombinedDomainXYPlot(new NumberAxis("time x 5"));
         plot.setGap(10.0);
        
         // add the subplots...
         plot.add(subplot1, 1);
         plot.setOrientation(PlotOrientation.VERTICAL);
         JFreeChart chart = new JFreeChart("Time , Z from  "+String.valueOf(Time+1),JFreeChart.DEFAULT_TITLE_FONT, plot, true);

         // finally, create the frame.
         ChartFrame frame1 = new ChartFrame("Polar Chart", chart);
         frame1.setVisible(true);
         frame1.setSize(700, 400);
     }
    
    
    }
