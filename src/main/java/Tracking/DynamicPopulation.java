/*
 * ImageJ plugin that tracks objects across all frames of the active image, one pair of frames at a
 * time, and prints the lineage tree after each step. At the end it draws the tree and serializes
 * it to a fixed file. The image, frame count and tree are read when the plugin object is built, so
 * an image must be open beforehand.
 */
package Tracking;

import ij.ImagePlus;
import ij.WindowManager;
import ij.plugin.PlugIn;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class DynamicPopulation  implements PlugIn
    {
    
	   private  AssociationTracking ASSO;
	  
	   private  ImagePlus imp1 = WindowManager.getCurrentImage();
	    /**
	     * Index 4 of getDimensions is the frame count, and the tree gets one row per frame and 15
	     * columns.
	     */
	    private  int nFrames=imp1.getDimensions()[4];
	  
		   private  ObjectProperties[][] LinageTree= new ObjectProperties[nFrames] [15];
        private  int Division_Number=4;
	     
	        @Override
	        public void run(String args)
	        {
	    	  
	       // Pairs frame time with frame time+1, so the loop stops at nFrames-1; a single-frame
	       // image makes no pass and leaves the tree empty.
	       for(int time=1;time<nFrames;time++)
	       {                             
	    	   TrackedPopulation PopulationsTime1= new TrackedPopulation(time, Division_Number, imp1);
	     	   TrackedPopulation PopulationsTime2= new TrackedPopulation(time+1, Division_Number, imp1);
	 	     // an empty rule list leaves every check on
	 	     ASSO= new AssociationTracking(PopulationsTime2,PopulationsTime1,LinageTree,time,new ArrayList<String>());
	 	     // The returned tree is fed into the next step, so rows accumulate across iterations.
	 	     LinageTree=  ASSO.GetTree();
	 	     
	 	     System.out.println("\n  time: "+time+"\n");
	 	     show_Tree();
	 	     
	    }
	       LineageGraph LG = new LineageGraph(LinageTree);
	       LG.ShowTree();
	       
	       String file_names = "/home/analyst/Tracking_Mouche/Linage_Tree_Object";
	       try
	       {
	  	      ObjectOutputStream oos = new ObjectOutputStream( new FileOutputStream(file_names));
	  	      // ObjectProperties is Serializable, so the whole tree is written.
	  	      oos.writeObject(this.LinageTree);
	  	      oos.close();
	  	      
	       }	  
	       catch(IOException ex)
	       {
	  	    
	      	  // A write failure only prints a message, and the tree stays in memory.
	      	  System.out.println("Problem creating table file: ");
	        
	       }
 
	} 

		public void computeGraph(LineageGraph  LG)
		{
		}
	        
	       
        	  public void show_Tree()
	            {
	           
	            	for(int i=0;i<LinageTree.length;i++)
	            	{
	            		// Rows whose column 0 is empty are skipped entirely, even if later columns
	            		// hold objects.
	            		if(LinageTree[i][0]!=null)
	            			
	            		{
	            		
	            		for(int j=0;j<LinageTree[i].length;j++)
	            		{
	            			if(LinageTree[i][j]!=null)
	            			{
	            		     if(j==0)
	            		    	 
	            		     {
	            		       System.out.print(" row "+(i+1)+" : ");	 
	            		     }
	            			System.out.print(LinageTree[i][j].GetObjectName()+" , ");
	            	
	            			}
	            		}
	            		System.out.print("\n++++++++++++++++++\n");
	            	}
	            }
	            }

	        public void UpdateTree() 
	        {
	        	
	        }
        	
      }
