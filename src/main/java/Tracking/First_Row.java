/*
 * Places each first-frame object in row 0 of the lineage tree at even columns 0, 2, 4 and so on,
 * leaving the odd columns free. clone copies only the outer array, so row 0 written here is the
 * caller's row, and a 15-column row fits at most 8 objects.
 */
package Tracking;

import ij.IJ;

import java.util.ArrayList;

public class First_Row 
{
	
	private  ArrayList<double[][]> Coordinates = new ArrayList<double[][]>() ;
    private  ArrayList<double[]> Volumes     = new ArrayList<double[]>();
    
    ObjectProperties[][] Linage_Tree;
    
    public First_Row(TrackedPopulation OBJ1, ObjectProperties[][] linage_Tree)
    {
    	this.Linage_Tree=  linage_Tree.clone();
    	
    	for(int i=0;i<OBJ1.GetObjects().size();i++)
    	{
    		Linage_Tree[0][i*2]= OBJ1.GetObjects().get(i);
    	    IJ.log(" Object name "+Linage_Tree[0][i*2].GetObjectName());
    	}
    }
    
    public ObjectProperties[][]  Get_Tree()
    {
    	return  this.Linage_Tree;
    }
	
}
