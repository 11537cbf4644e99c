/*
 * Runs the same tracking loop outside the plugin interface. Track takes the image, builds a fresh
 * lineage tree, links every consecutive pair of frames under the given rule list and records the
 * elapsed wall time. The getters then expose the tree and that time.
 */
package Tracking;

import ij.ImagePlus;

import java.util.ArrayList;
import java.util.Date;

public class Dynamic_Population 
    {
    
	   private  AssociationTracking ASSO;
	   private  ImagePlus imp1 ;
	   private  int nFrames ;
	   private  ObjectProperties[][] LinageTree;
private ArrayList<String> Rules = new  ArrayList<String>();
	    private  int Division_Number=4;
	     private long Total_time;
        
	        public Dynamic_Population(ArrayList<String> rules)
	        {
	        // The list is stored as given and handed to every AssociationTracking step.
	        this.Rules=rules;	
	        }
	        
	        
	        
	        public void Track(ImagePlus imp) //Controller
	        {
	        	this.imp1=imp;
	        	imp1.show();
	        nFrames= imp1.getDimensions()[4];
	       // Timing starts before the tree is allocated and ends after the last frame pair,
	       // measured in milliseconds.
	       Date t0= new Date();
	        LinageTree= new ObjectProperties[nFrames] [15];
	            // Rows accumulate through the reassigned tree, and an image with one frame makes
	            // no pass.
	            for(int time=1;time<nFrames;time++)
	            {                             
	           TrackedPopulation PopulationsTime1= new TrackedPopulation(time, Division_Number, imp1);
	            TrackedPopulation PopulationsTime2= new TrackedPopulation(time+1, Division_Number, imp1);
	           ASSO= new AssociationTracking(PopulationsTime2,PopulationsTime1,LinageTree,time,Rules);
	         LinageTree=  ASSO.GetTree();
	          show_Tree();
	            }
	            
	            Date t1= new Date();
	           Total_time= t1.getTime()-t0.getTime();
	            
	        }

		public void computeGraph(LineageGraph  LG)
		{
		}
	        
	       
        	  public void show_Tree()
	            {
	           
	            	for(int i=0;i<LinageTree.length;i++)
	            	{
	            		// Rows with an empty column 0 are not printed, even if other columns hold
	            		// objects.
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
	        
	        
	        // Getters 
        	
	        public  long get_time()
	        {
	        	// Stays zero until Track has finished.
	        	return this.Total_time ;
	        }
	        
	        public ObjectProperties[][] get_Tree()
	        {
	        	
	        	// Null before Track runs.
	        	return  this.LinageTree;	
	        }
        	
      }
