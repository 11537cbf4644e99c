/*
 * Sorts a list of values into decreasing order with their original positions. Each pass pulls the
 * largest remaining entry out of the list, and on ties the earlier position goes first.
 */
package Mouvement;

import java.util.ArrayList;

public class Sorting_Vector_Descending 
{

	private ArrayList<Double> DISTANCE;
	private ArrayList<Integer> INDX=new ArrayList<Integer>();

	public Sorting_Vector_Descending(ArrayList<Double>  D )
	{
		DISTANCE=D;
		for(int i =0;i<DISTANCE.size();i++)
			INDX.add(i);

	}

	public double [][] Sorting( )
	{
		// Each row is a pair of value and original position: {0.2, 0.7, 0.5} gives {{0.7, 1},
		// {0.5, 2}, {0.2, 0}}.
		double[][] Indice_sort =new double[DISTANCE.size()][2]; //[][0] Value & [][1]  indexes 
		ArrayList<Double>  Temp_Dist=new ArrayList<Double> (); 
		// This aliases the caller's list, so sorting empties it.
		Temp_Dist=DISTANCE;
		int Count=0;
		boolean NO=false;
		while( (Temp_Dist.isEmpty())==NO)
		{
			Indice_sort[Count][0]=Temp_Dist.get(0);
			Indice_sort[Count][1]=INDX.get(0);
			for ( int i=1; i<Temp_Dist.size(); i++)
			{
				if (Indice_sort[Count][0] < Temp_Dist.get(i) )
				{	Indice_sort[Count][0] = Temp_Dist.get(i);
				Indice_sort[Count][1]=INDX.get(i);
				}
			}	

			for( int i=0; i<Temp_Dist.size(); i++)
			{
				if((Indice_sort[Count][0]== Temp_Dist.get(i))&&(Indice_sort[Count][1]==INDX.get(i)))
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
