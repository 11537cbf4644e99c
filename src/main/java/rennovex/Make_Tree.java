/*
 * Reads a serialized three-dimensional array from the file Linage_Tree and draws it as a graph in
 * a Swing window. Each [time][row] entry whose first value is 5 becomes a vertex. addEdgeProcess
 * links each vertex to the same row in the next frame or, when that row is unmarked, to the
 * nearest marked rows on either side. After the JGraph adapter wraps the graph, vertex positions
 * are set through it on a time-by-row grid, and only then is the frame packed and shown.
 */
package rennovex;

import ij.plugin.PlugIn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgrapht.DirectedGraph;
import org.jgrapht.ext.JGraphModelAdapter;
import org.jgrapht.graph.DefaultListenableGraph;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedMultigraph;
import org.jgrapht.graph.SimpleWeightedGraph;

public class Make_Tree implements PlugIn{

    private JGraphModelAdapter<My_Objects, DefaultWeightedEdge> jgAdapter;
    private static final Color DEFAULT_BG_COLOR = Color.decode( "#FAFBFF" );
    private static int Number_of_Nuclei=64;
    private static int Square_Width=5;
    private static int Window_Width=Number_of_Nuclei*(Square_Width+1)*3;
    private static int Square_Hight=5;
    private static int First_frame=1;
    private static int Last_frame=100;
    private static int Window_Hight=Last_frame*(Square_Hight+2);    
    private static final Dimension DEFAULT_SIZE = new Dimension( 2000, 1500 );
    
    
    
    
    public void run(String arg) {
    	
    	// Stays empty if the file cannot be read, which leaves the graph without vertices.
    	double[][][] Linage_Tree =  new double[0][0][0];
        String file_name="Linage_Tree";
		try {
			FileInputStream fis = new FileInputStream(file_name);
	        ObjectInputStream in = new ObjectInputStream(fis);
	        Linage_Tree = (double[][][])in.readObject();
	        in.close();
		} catch (Exception e) {
			System.out.println(e);
		}     
        
        ArrayList<My_Objects> Object = new ArrayList<My_Objects>(); 
        // Get objects 
        for (int time=0; time<Linage_Tree.length; time++) 
        	{
        		for (int objects=0; objects<Linage_Tree[time].length; objects++) 
            		{
        				// Each vertex stores its time as X position and its row as Y position;
        				// addEdgeProcess later finds vertices by this pair.
        				if (Linage_Tree[time][objects][0]==5) 
        					{
        						My_Objects O = new My_Objects();
        						O.Set_X_Position(time);
        						O.Set_Y_Position(objects);
        						Object.add(O);
        					}
            		}            	
        	}            
   
        // A simple graph allows no self-loops or repeated edges; edges here always join time t to
        // t+1, so no loop arises.
        SimpleWeightedGraph <My_Objects, DefaultWeightedEdge> g =
            new SimpleWeightedGraph<My_Objects, DefaultWeightedEdge> (DefaultWeightedEdge.class);
              
       
        
        // add the vertices
        for (int Obj=0; Obj<Object.size(); Obj++)
        	{
        		g.addVertex(Object.get(Obj));
        	}        
        
        // add edges linking each object to its successors in the next frame
        addEdgeProcess(g, Object, Linage_Tree);

        jgAdapter = new JGraphModelAdapter<My_Objects, DefaultWeightedEdge>(g);
        JGraph jgraph = new JGraph(jgAdapter);
        JFrame frame = new JFrame();

        adjustDisplaySettings(jgraph);
        
        frame.add(jgraph);
        frame.setTitle("Linage Tree");

        // Closing the window disposes of it alone; ImageJ goes on.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Move vertices in the table, before the window is packed and painted
        for (int Obj=0; Obj<Object.size(); Obj++)
        	{
        		positionVertexAt(Object.get(Obj), (int)Object.get(Obj).Get_X_Position(), (int)Object.get(Obj).Get_Y_Position());
        	}        
        frame.pack();
        frame.setVisible(true);

        
    }

    @SuppressWarnings("unchecked")
    private void addEdgeProcess (
    	SimpleWeightedGraph<My_Objects, DefaultWeightedEdge> g, ArrayList<My_Objects> Object, double[][][] Linage_Tree) 
    	{        	
    	// Stops one frame early because each step looks at time+1.
    	for (int time=0; time<Linage_Tree.length-1; time++) 
    		{
    			for (int objects=0; objects<Linage_Tree[time].length; objects++) 
    				{
    					if (Linage_Tree[time][objects][0]==5)
    						{
    							// When the same row is not marked in the next frame, the parent is
    							// linked to the nearest marked rows below and above. J1 and J2
    							// stay -1 if none is found, and that side gets no edge.
    							if (Linage_Tree[time+1][objects][0]!=5) 
    								{
    									//  append children
    					        		int Parent=0;
    					        		int CH1=0;
    					        		int CH2=0;    					                							
    									// Search for the nearest children in the next frame, below and above
    									int J1 = -1;
    									int J2 = -1;
    									// Scans higher row indices for the first marked row; a
    									// parent at row 4 with rows 6 and 9 marked gives J2 = 6.
    									for (int O=objects+1; O<Linage_Tree[time+1].length; O++) 
    										{
    											if ( Linage_Tree[time+1][O][0] == 5 ) 
    												{
    													J2=O;
    													break;
    												}
    										}
    									// Scans lower row indices the same way; a parent at row 4
    									// with rows 1 and 2 marked gives J1 = 2.
    									for (int O=objects-1; O>=0; O--) 
										{
    										if ( Linage_Tree[time+1][O][0] == 5 ) 
    											{
    												J1=O;
    												break;
    											}
										}
    									// Add edges to attache two children to the Parent
		    							for (int i=0; i<Object.size(); i++) 
		    								{
		    									// Linear search over all vertices by (time, row);
		    									// the last match wins, and the indices start at 0 if
		    									// nothing matches.
		    									if ( Object.get(i).Get_X_Position()==time && Object.get(i).Get_Y_Position()==objects ) 
		    										{
		    											Parent=i;
		    										}
		    									if ( Object.get(i).Get_X_Position()==time+1 && Object.get(i).Get_Y_Position()==J1 ) 
		    										{
		    											CH1=i;
		    										}  
		    									if ( Object.get(i).Get_X_Position()==time+1 && Object.get(i).Get_Y_Position()==J2 ) 
		    										{
		    											CH2=i;
		    										}  				
		    								}						
    					
		    							// A found J1 or J2 row is marked 5 in the next frame, so
		    							// it was made a vertex and CH1 or CH2 points at it.
		    							if (J1 != -1) {
		    							g.addEdge(Object.get(Parent), Object.get(CH1));
		    							}
		    							if (J2 != -1) {
		    							g.addEdge(Object.get(Parent), Object.get(CH2));
		    							}
    								}
    							else
    								{
    									int OB1=0;
    									int OB2=0;
    									// Add an edge linking the object to itself in the next frame
		    							for (int i=0; i<Object.size(); i++) 
		    								{
		    									if ( Object.get(i).Get_X_Position()==time && Object.get(i).Get_Y_Position()==objects ) 
		    										{
		    											OB1=i;
		    										}
		    									if ( Object.get(i).Get_X_Position()==time+1 && Object.get(i).Get_Y_Position()==objects ) 
		    										{
		    											OB2=i;
		    										}
		    								}	
		    							
		    							// The same row is marked at both times, so the object
		    							// carries on as one vertex per frame joined by an edge.
		    							g.addEdge(Object.get(OB1), Object.get(OB2));
    								
    								}
    						}
    				}
    		}
    	

    }    
    
    private void positionVertexAt(Object vertex, int x, int y) {
        DefaultGraphCell cell = jgAdapter.getVertexCell(vertex);
        AttributeMap attr = cell.getAttributes();
        GraphConstants.getBounds(attr);

        
        // Uses 50 pixels per grid unit, so time 2 and row 3 give a 5 by 5 square at (150, 200).
        Rectangle2D newBounds =
        		new Rectangle2D.Double(50*(x+1), 50*(y+1), Square_Width, Square_Hight);

        GraphConstants.setBounds(attr, newBounds);

        AttributeMap cellAttr = new AttributeMap();
        cellAttr.put(cell, attr);
        // Passing the attribute map to the adapter's edit applies the new bounds to the cell's
        // view.
        jgAdapter.edit(cellAttr, null, null, null);
    }


    private class ListenableDirectedMultigraph<V, E>
    extends DefaultListenableGraph<V, E>
    implements DirectedGraph<V, E> 
    	{
			private static final long serialVersionUID = 1L;
            /**
             * Wraps a directed multigraph so that listeners are told of its changes.
             */
            ListenableDirectedMultigraph(Class<E> edgeClass) {
                super(new DirectedMultigraph<V, E>(edgeClass));
            }
    	}
    
    
    private void adjustDisplaySettings(JGraph jg) 
    	{
        // frame.pack sizes the window from this preferred size of 2000 by 1500.
        jg.setPreferredSize(DEFAULT_SIZE);
        Color c = DEFAULT_BG_COLOR;
        String colorStr = null;
        if (colorStr != null) {
            c = Color.decode( colorStr );
        }

        jg.setBackground(c);
    	}
    
    
    
}
