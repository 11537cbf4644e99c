/*
 * Prints a lineage tree row by row and draws it with JGraphX in a Swing window. ShowTree turns
 * each filled cell into a record holding its column and row, then inserts one small ellipse per
 * record at ten pixels per column and per row. addEdgeProcess then joins the vertices, relying on
 * the vertex array and the record list sharing indices.
 */
package Tracking;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.jgrapht.ext.JGraphModelAdapter;
import org.jgrapht.graph.DefaultWeightedEdge;

public class LineageGraph // tree produced  
{
	    private JGraphModelAdapter<My_Objects   ,DefaultWeightedEdge> jgAdapter;
	    private static final Color     DEFAULT_BG_COLOR  = 
	            Color.decode( "#FAFBFF" );
	    private static final Dimension DEFAULT_SIZE = new Dimension( 20, 100 );
	    private ObjectProperties[][] LinageTree; 
	    
	    
	    public LineageGraph(ObjectProperties[][]   Linagetree )
	    {
	    	LinageTree=Linagetree;
	    }

	    public void ShowTree()
	    {
	    	// Cells and the vertex array below are filled in the same order, so index i names one
	    	// cell in both.
	    	ArrayList<My_Objects> Cells= new ArrayList<My_Objects>();
	    	for(int time=0;time<LinageTree.length;time++)
	    	{
	    		System.out.print("\n time; "+time+"\n");
	    		for(int objects=0;objects<LinageTree[time].length;objects++)
	    		{
	    		if(LinageTree[time][objects]!=null)	
	    		{
	    		System.out.print("   "+LinageTree[time][objects].GetObjectName());
	    		
	    		My_Objects O= new My_Objects();
	    		O.Set_Y_Position(time);
	    		O.Set_X_Position(objects);
	    		 
	    		Cells.add(O);
	    		}
	    		}
	    		
	    		System.out.print("\n++++++++++++++++++\n");
	    	}
	    	
	    	
		      JFrame frame = new JFrame();
			frame.setSize(200, 100);
		      mxGraph graph = new mxGraph();
		      Object parent = graph.getDefaultParent();
		      graph.setMinimumGraphSize(new mxRectangle(0, 0, 200, 800));
		      Object[] objects = new Object[Cells.size()];
		      // Vertices and edges are added within one model update, and endUpdate sits in
		      // finally so the update is closed even if a step throws.
		      graph.getModel().beginUpdate();
		      try
		      {
		    	  for(int Obj=0;Obj<Cells.size();Obj++)
		    	  {
		    		  objects[Obj] = graph.insertVertex(parent, null, " ", Cells.get(Obj).Get_X_Position()*10, Cells.get(Obj).Get_Y_Position()*10, 5, 5,
		  	                  "shape=ellipse;perimeter=ellipsePerimeter" );
		    	  }
		        addEdgeProcess( graph, Cells, objects, LinageTree);
		      }
		      finally
		      {
		         graph.getModel().endUpdate();
		      }
		      mxGraphComponent graphComponent = new mxGraphComponent(graph);
		      frame.add(graphComponent);
		      frame.setTitle("Linage Tree");
		     
		      frame.pack();
		      frame.setVisible(true); 
	    }
	    
	    
		private void addEdgeProcess(mxGraph graph, ArrayList<My_Objects> Cells, Object[] All_Obj, ObjectProperties[][] LinageTree)
	    {
	        Object parent = graph.getDefaultParent();
    	    // Stops one row short of the end because each cell is compared with the row after it.
    	    for(int time=0;time<LinageTree.length-1;time++)
	    	{
	    	  for(int objects=0;objects<LinageTree[time].length;objects++)
	    		{
	    		if(LinageTree[time][objects]!=null)
	    		    {
	    			// An empty cell below means the lineage did not simply continue in this
	    			// column, so this branch looks for daughters on either side.
	    			if(LinageTree[time+1][objects]==null)
	    			{
	    			// the cell divided: find the nearest occupied columns on both sides
		    			int Parent=0;
		    	        int CH1 = 0,CH2 = 0;	
		    	        int J1=-1,J2=-1;
		    	        int J1p=-1,J2p=-1;
		    	        // J2 and J1 are the nearest filled columns to the right and left in the
		    	        // next row; J2p and J1p are the same in the current row. Each stays -1 when
		    	        // none is found.
		    	        for(int O=objects+1;O<LinageTree[time+1].length;O++)
		    			{
		    				if(LinageTree[time+1][O]!=null)
		    				{
		    				J2=O;	
		    				break;
		    				}
		    			}
		    	        
		    	        for(int O=objects+1;O<LinageTree[time].length;O++)
		    			{
		    				if(LinageTree[time][O]!=null)
		    				{
		    				J2p=O;	
		    				break;
		    				}
		    			}
		    	        
		    	        for(int O=objects-1;O>=0;O--)
		    			{
		    				if(LinageTree[time+1][O]!=null)
		    				{
		    				J1=O;	
		    				break;
		    				}
		    			}
		    	        for(int O=objects-1;O>=0;O--)
		    			{
		    				if(LinageTree[time][O]!=null)
		    				{
		    				J1p=O;	
		    				break;
		    				}
		    			}
		    	        
		    			// Vertex indices are found by a linear search on the stored column and
		    			// row; if no child position matches, CH1 or CH2 stays 0.
		    			for(int i=0;i<Cells.size();i++)
		                {
		              	  if(Cells.get(i).Get_X_Position()==objects && Cells.get(i).Get_Y_Position()==time)
		              	  {
		              		  Parent=i;
		              	  }
		              	  
		              	if(Cells.get(i).Get_X_Position()==J1 && Cells.get(i).Get_Y_Position()==time+1)
		        	      {
		        	    	 CH1=i; 
		        	    	 }
		              	
		                 
		              	if(Cells.get(i).Get_X_Position()==J2 && Cells.get(i).Get_Y_Position()==time+1)
			      	      {
			      	    	 CH2=i; 
			      	    	 }
		              	
		                }
		    			System.out.print("\n time  "+time+",  J1  "+J1 +", J2  "+ J2);
	        	    // Edges are drawn only when the neighbours below differ from the neighbours
	        	    // beside. With the parent at column 5, the row below filled at 4 and 6, and
	        	    // the current row at 0 and 8, J1=4 and J2=6 differ from J1p=0 and J2p=8, so
	        	    // both edges are added. If the next row's neighbours sit in the same columns
	        	    // as this row's, no edge is drawn.
	        	    if( (J1==J1p&&J2==J2p)==false) 
	            	 {
	            		 // a side with no filled column has no child to join
	            		 if(J1!=-1) graph.insertEdge(parent, null, " ", All_Obj[Parent], All_Obj[CH1]);
	            		 if(J2!=-1) graph.insertEdge(parent, null, " ", All_Obj[Parent], All_Obj[CH2]);
	            		  
	            	 }
	    			}	
	    			else
	    			{
	    			
	    			// When the same column is filled in both rows, a single edge joins the two
	    			// vertices.
	    			int OB1=0,OB2=0;
	    			// find the vertices of the same column in both rows
	    			for(int i=0;i<Cells.size();i++)
	                {
	              	  if(Cells.get(i).Get_X_Position()==objects && Cells.get(i).Get_Y_Position()==time)
	              	  {
	              		  OB1=i;
	              	  }
	              	if(Cells.get(i).Get_X_Position()==objects && Cells.get(i).Get_Y_Position()==time+1)
	      	         {
	              		OB2=i;
	      	          }	
	                }	   
	    			
	    			graph.insertEdge(parent, null, " ", All_Obj[OB1], All_Obj[OB2]);
	    			}
	    			
	    		      }  
	    	
	    	}  
	    	
	    	}
	    }
	}
