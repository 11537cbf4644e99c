/*
 * Copies one matrix out of a list of matrices at a given time index and fills a matching matrix
 * with column numbers 0, 1, 2 and so on. The sorting method reorders both together. The getters
 * return these working arrays, so they show sorted rows only after sorting has run.
 */
package Mouvement;

import java.util.ArrayList;

public class Sorting_Arraylist2D_Descending 
{

	private ArrayList<Double[][]> DISTANCE=new ArrayList<Double[][]>();
	private ArrayList<Integer> Index=new ArrayList<Integer>();
	private int [][] INX ;
	private double[][] Dist ;
	private int time ;
	
	public Sorting_Arraylist2D_Descending(ArrayList<Double[][]>  D1 , int Time)
	{
		DISTANCE=D1;
		time=Time;

		// The column count comes from row 0, so the matrix at Time needs at least one row, and no
		// row may be shorter than row 0.
		INX= new int[D1.get(Time).length][D1.get(Time)[0].length];
		Dist= new double[D1.get(Time).length][D1.get(Time)[0].length];
		for( int i=0; i<INX.length;i++)
			for (int j=0;j<INX[i].length;j++)
			{
				INX[i][j]=j;
				Dist[i][j]= D1.get(Time)[i][j];
			}
		
	}
	//sorts each row by increasing distance, keeping the column indexes alongside
	public void sorting ()
	{
		for(int Row=0; Row<Dist.length;Row++)
		{
			double[][] Indice_sort =new double[2][Dist[Row].length]; //[0][] Disatnce & [1][]  indexes 
			ArrayList<Double>  Temp_Dist=new ArrayList<Double> (); 
			ArrayList<Integer>  INDX=new ArrayList<Integer> ();
			for(int j=0;j<Dist[Row].length;j++)
			{Temp_Dist.add(Dist[Row][j]);
			INDX.add(INX[Row][j]);
			}
			int Count=0;
			boolean NO=false;
			// Each pass picks the smallest remaining value and its column. The strict comparison
			// keeps the earliest of equal values, and removal matches both value and column, so
			// ties keep column order.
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
			//remplacer des Distance par  Sorting Distances
			for(int j=0;j<Dist[Row].length;j++)
				{Dist[Row][j] = Indice_sort[0][j];
				INX  [Row][j ] = (int) Indice_sort[1][j]; }
		}
		
	}
	
	public double [][] Get_DISTANCE() 
	{
		return Dist;
	}
	
	public int [][] Get_Index() 
	{
		return INX;
	}
}
