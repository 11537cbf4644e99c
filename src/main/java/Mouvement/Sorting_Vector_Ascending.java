/*
 * Sorts a list of values into increasing order and reports where each came from. Each pass pulls
 * the smallest remaining entry out of the list.
 */
package Mouvement;

import java.util.ArrayList;

public class Sorting_Vector_Ascending 
{

	private ArrayList<Double> DISTANCE;
	private ArrayList<Integer> INDX=new ArrayList<Integer>();
	
	public Sorting_Vector_Ascending(ArrayList<Double>  D )
	{
		DISTANCE=D;
		for(int i =0;i<DISTANCE.size();i++)
			INDX.add(i);
		
	}
	
	public double [][] Sorting( )
	{
		// Row 0 holds the values and row 1 their original positions: {0.7, 0.2} gives {{0.2, 0.7},
		// {1, 0}}.
		double[][] Indice_sort =new double[2][DISTANCE.size()]; //[0][] Value & [1][]  indexes 
		ArrayList<Double>  Temp_Dist=new ArrayList<Double> (); 
		// This is the caller's list itself, so Sorting empties both it and INDX, and the first
		// result must be kept.
		Temp_Dist=DISTANCE;
		int Count=0;
		boolean NO=false;
		while( (Temp_Dist.isEmpty())==NO)
		{
			Indice_sort[0][Count]=Temp_Dist.get(0);
			Indice_sort[1][Count]=INDX.get(0);
			for ( int i=1; i<Temp_Dist.size(); i++)
			{
				if (Indice_sort[0][Count]> Temp_Dist.get(i) )
				{	Indice_sort[0][Count] = Temp_Dist.get(i);
					Indice_sort[1][Count]=INDX.get(i);
				}
			}	
			for( int i=0; i<Temp_Dist.size(); i++)
			{
				if((Indice_sort[0][Count]== Temp_Dist.get(i))&&(Indice_sort[1][Count]==INDX.get(i)))
				{
					Temp_Dist.remove(i);
					INDX.remove(i);
				}
			}				
			Count++;
		}
		return Indice_sort;
	}
	
}
