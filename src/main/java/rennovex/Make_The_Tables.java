/*
 * Builds a table of Euclidean distances from every object of one frame to every object of another.
 * Coordinates come from a list whose entries are 3-by-n arrays with rows x, y and z. Create must
 * run before the getters or Show_Index, which otherwise see null arrays.
 */
package rennovex;

import ij.IJ;

import java.util.ArrayList;

public class Make_The_Tables  {

	private ArrayList<double[][]> Coordinates = new ArrayList<double[][]>(); 
	
	private int Current_time;
	private int Previous_time;
	private double[][] Distance;
	private int[][] Index;  
	  
    /**
     * Built when the object is created, while Distance and Index are still null, and never rebuilt
     * by Create.
     */
    NearestNeighbourhood SORT = new NearestNeighbourhood (Distance, Index);


    public Make_The_Tables (ArrayList<double[][]> Coords, int Current, int Previous) 
    	{
    		Coordinates = Coords;
    		Current_time = Current;
    		Previous_time = Previous;  		
    	}

    public void Create() 
    	{
    		// Rows follow the objects at Current_time and columns the objects at Previous_time;
    		// each size is the length of that frame's x row.
    		Distance = new double [ Coordinates.get(Current_time)[0].length ][ Coordinates.get(Previous_time)[0].length ];
    		Index = new int [ Coordinates.get(Current_time)[0].length ] [ Coordinates.get(Previous_time)[0].length ];

			for (int i=0; i<Distance.length; i++) 
					{
						for (int j=0; j<Distance[0].length; j++) 
							{
										
								Distance[i][j]=Math.sqrt(Math.pow(Coordinates.get(Current_time)[0][i]-Coordinates.get(Previous_time)[0][j], 2)
										+Math.pow(Coordinates.get(Current_time)[1][i]-Coordinates.get(Previous_time)[1][j], 2)
										+Math.pow(Coordinates.get(Current_time)[2][i]-Coordinates.get(Previous_time)[2][j], 2));
								// Each row holds column numbers 1 to n, for example 1, 2, 3 when
								// the previous frame has three objects.
								Index[i][j]=j+1;	
							}
					}
			     		 		
    	}

    public double[][] Get_Distance() 
    	{
    		return Distance;
    	}
    public int[][] Get_Index() 
    	{
    		return Index;
    	}
    
    
    public void Show_Index() 
    	{
    		int[][] INDX = Index;
			for (int i=0; i<INDX.length; i++) 
				{
		    		// Prints only the first three entries of each row, so it needs at least three
		    		// objects in the previous frame.
		    		IJ.log(" Row: " + INDX[i][0] + " , " + INDX[i][1] + " , " + INDX[i][2]);
				}
			
    	}
			
    
}
