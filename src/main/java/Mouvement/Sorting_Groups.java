/*
 * Orders groups so that the group with the lowest best cost comes first. Each group has a cost
 * matrix in DIST, an index matrix in IND and a list of origin entries. Sorting rebuilds all three
 * in the new order, so position i still refers to the same group in each. The Show methods print
 * the current state to standard output.
 */
package Mouvement;

import java.util.ArrayList;

public class Sorting_Groups 
{

	private double[][][] DIST ;
	// DIST[]: represents the segmentation at time t
	// DIST[][]: one of the segmented objects si
	// DIST[][][]: keeps the cost & all measurements for si @t  
	private int [][][] IND ;
	// INDEX: of the next Objects sim
	// INDEX[]: represents the segmentation at time t+1
	// INDEX[][]: that object sim
	// INDEX[][][]: keeps all measurements of sim 
	private ArrayList<ArrayList<int[]>> INDEX_ORIGION ;
	//[][]no of groups 
	//[][i]Indexes of things in that group before segmentation i=0,1,2,....
			
	public Sorting_Groups (double[][][] MAT1, int [][][] MAT2, ArrayList<ArrayList<int[]>> MAT3 )
	{
		// clone copies only the outer arrays, so the group matrices stay shared with the caller
		// until Sorting builds fresh copies.
		DIST=MAT1.clone();
		IND=MAT2.clone();
		INDEX_ORIGION=MAT3;
	}
	
	
	public void  Sorting ()
	{
		//ASC
		ArrayList<Double> Min =new ArrayList<Double>();
		// A group is ranked by the smallest value in column 0 of its rows, so each group needs at
		// least one row. Minima {4.0, 1.5, 2.0} order the groups 1, 2, 0.
		for(int i=0;i<DIST.length;i++)
		{
			double  Min_Group = DIST[i][0][0] ;
			for ( int j=1;j< DIST[i].length;j++)
				if(Min_Group>DIST[i][j][0])
					Min_Group =DIST[i][j][0] ;
			Min.add(Min_Group);			
		}
		int count=0;
		ArrayList<Integer> IND_orig=new ArrayList<Integer> () ;
		double[][] Indice_sort =new double[2][Min.size()]; //[0][] Value & [1][]  indexes 
		for (int i=0;i<Min.size();i++)
		{IND_orig.add(i);}
		boolean NO =false;

		while( Min.isEmpty()==NO)
			{
			 
			// The last remaining group is placed directly. Otherwise the strict comparison keeps
			// the earliest of equal minima, and removal matches both value and group index, so
			// tied groups keep their order.
			if (Min.size()==1) {Indice_sort[0][count]=Min.get(0);
			Indice_sort[1][count]=IND_orig.get(0);break;}
			Indice_sort[0][count]=Min.get(0);
			Indice_sort[1][count]=IND_orig.get(0);
			for ( int i=1; i<Min.size(); i++)
			{
				if (Indice_sort[0][count]> Min.get(i) )
				{	
					Indice_sort[0][count] = Min.get(i);
					Indice_sort[1][count]=IND_orig.get(i);
				}
			}
			for( int i=0; i<Min.size(); i++)
			{
				if((Indice_sort[0][count]== Min.get(i))&&(Indice_sort[1][count]==IND_orig.get(i)))
				{
					Min.remove(i);
					IND_orig.remove(i);
				}
			}				
			count++;
			}
		
		double [][][] CLONE = DIST.clone();
		int [][][] CLONE_I = IND.clone();
		ArrayList<double[][]> GROUPS_DIST =new ArrayList<double[][]> ();
		ArrayList<int[][]>     GROUPS  =new ArrayList<int[][]> ();
		ArrayList<ArrayList<int[]>> G_ID =new ArrayList<ArrayList<int[]>>  ();
			for (int i=0;i<DIST.length;i++)
			{
				// The sizes come from row 0 of the group, so no row may be longer than the first.
				// The group's IND matrix must be at least this large.
				double[][] MATRIX = new double [DIST[(int) Indice_sort[1][i]].length][DIST[(int) Indice_sort[1][i]][0].length];
				int[][] INDICE = new int [DIST[(int) Indice_sort[1][i]].length][DIST[(int) Indice_sort[1][i]][0].length];
				for ( int j=0; j< DIST[(int) Indice_sort[1][i]].length;j++)
				{
					for ( int k=0; k<DIST[(int) Indice_sort[1][i]][j].length;k++)
					{
						MATRIX[j][k] = DIST[(int) Indice_sort[1][i]][j][k] ;
						INDICE[j][k] = IND[(int) Indice_sort[1][i]][j][k];
					}
				}
				GROUPS_DIST.add(MATRIX);
				GROUPS.add(INDICE);
				G_ID.add( INDEX_ORIGION.get((int) Indice_sort[1][i]) );	
			}
			
			// CLONE and CLONE_I have exactly one slot per group, so toArray fills them in sorted
			// order rather than allocating new arrays.
			GROUPS.toArray(CLONE_I);
			GROUPS_DIST.toArray(CLONE);

			DIST=CLONE;
			IND=CLONE_I;
			INDEX_ORIGION=G_ID;
	}
	
	
	public void Show_distance()
	{
		for( int i=0; i< DIST.length;i++ )
		{
			for( int j =0;j<DIST[i].length;j++)
			{
				for( int k =0; k< DIST[i][j].length;k++)
					{
						System.out.print(","+DIST[i][j][k]);
					}
				System.out.print("\n ");
			}
			System.out.print("\n ");
		}
		System.out.print("\n *****************************\n");
	}
	
	public void Show_Group_ID()
	{
		for( int i=0; i< IND.length;i++ )
		{
			for( int j =0;j<IND[i].length;j++)
			{
				for( int k =0; k< IND[i][j].length;k++)
					{
						System.out.print(","+IND[i][j][k]);
					}
				System.out.print("\n ");
			}
			System.out.print("\n ");
		}
		System.out.print("\n *****************************\n");
	}
	
	public void Show_Group_Oregion()
	{
		 for (int i=0; i< INDEX_ORIGION.size();i++)
		 {
			 for (int j=0; j< INDEX_ORIGION.get(i).size();j++)
			 {
				 // Each origin entry must hold at least two values, and only the first two are
				 // printed.
				 System.out.print(INDEX_ORIGION.get(i).get(j)[0]+", "+INDEX_ORIGION.get(i).get(j)[1]);
				 System.out.print("\n ");
			 }
			 System.out.print("\n ");
		 }
		 System.out.print("\n *****************************\n");
	}
	
	public double[][][] Get_Distance( )
	{
		return DIST;
	}
	
	public int [][][] Get_Groups( )
	{
		return IND;
	}
	
	public ArrayList<ArrayList<int[]>> Get_Group_Oregion( )
	{
		return INDEX_ORIGION;
	}
	
}
