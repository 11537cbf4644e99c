/*
 * Finds rows of an index table whose first index is shared with another row and groups them by
 * that index. Detect marks each such row, recording its one-based row number and shared index,
 * then repeatedly takes the first unhandled index and gathers every marked row that has it.
 * Results are ARRAY_Groups[group][member] = {row, index} and ARRAY_Dist[group][member] = that
 * row's first distance, read through Get_Index and Get_Distance after Detect.
 */
package rennovex;

import java.util.ArrayList;

public class Fusion_Detection {
	private int[][] Index_num;
	private double[][] Sorted_Dist;
	private int [][][] ARRAY_Groups;
	private double[][] ARRAY_Dist;
	public Fusion_Detection(int[][] Sorted_Index1,double[][] Sorted_Distance1)
	{
		Index_num=Sorted_Index1.clone();
		Sorted_Dist=Sorted_Distance1.clone();
	}
	public void Detect()
	{
		ArrayList<int[]> Ind_Con_Origin=new ArrayList<int[]>();
		ArrayList<Integer> Conflit_group=new ArrayList<Integer>();;
		// Index_num[1] sets the width, so the input needs at least two rows.
		int[][] Conflit=new int[Index_num.length][Index_num[1].length];
		double[][] Conflit_Dist=new double[Index_num.length][Index_num[1].length];
		int Ind_Con=0;
		for(int i=0;i<Index_num.length;i++)
		{
		
			int Count=0;
			// Row i never differs from itself, so Count below n-1 means another row shares its
			// first index.
			for(int j=0;j<Index_num.length;j++)
			{
				if(Index_num[i][0]!=Index_num[j][0])
					Count++;
			}
			
		
			int[] Ind_Con_Orig=new int[2]; 
			if(!(Count==Index_num.length-1))
			{
				for(int k=0;k<Index_num[i].length;k++)
				{
					Conflit[Ind_Con][k]=Index_num[i][k];
					Conflit_Dist[Ind_Con][k]=Sorted_Dist[i][k];
				}
				// 0 Point to Object_1 In 0  && 1 Refer to Object_2 It conflict
				Ind_Con_Orig[0]=i+1;				
				Ind_Con_Orig[1]=Index_num[i][0];	
				Ind_Con_Origin.add(Ind_Con_Orig);
				Ind_Con++;
				Conflit_group.add(Index_num[i][0]);
				
			}
		}
	
		// No two rows share their nearest index, so there is no group.
		if(Ind_Con==0)
		{
			ARRAY_Groups=new int[0][0][2];
			ARRAY_Dist=new double[0][0];
			return;
		}
		//Reduce array dimension
		int[][] Temp_Conflit=new int[Ind_Con][Conflit[0].length];
		System.arraycopy( Conflit, 0, Temp_Conflit, 0,  Ind_Con);
		Conflit=Temp_Conflit;
		double[][] Temp_Conflit_dist=new double[Ind_Con][Conflit[0].length];
		System.arraycopy( Conflit_Dist, 0, Temp_Conflit_dist, 0,  Ind_Con);
		Conflit_Dist=Temp_Conflit_dist;
//*************************************** 	//ASSINGN OBJECTS TO CO_GROUPS************************************************************
		ArrayList<Integer> Group_Number=new ArrayList<Integer>();;
		int[][][] GroupID=new int[Conflit.length][Conflit[1].length][(int)Math.floor(Conflit.length/2)];
		double[][][] Distance_of_Group=new double[Conflit.length][Conflit[1].length][(int)Math.floor(Conflit.length/2)];
		
		ArrayList<int[][]>GROUPS = new ArrayList<int[][]>();
		ArrayList<double[]>GROUPS_DIST = new ArrayList<double[]>();
		boolean STOP=false;
		// For example, nearest indices 3,5,3,7,5 give group 3 = rows 1,3 and group 5 = rows 2,5,
		// while row 4 has no conflict. Every group has at least two rows.
		while(!STOP)
		{
			
			ArrayList<Integer> Group1=new ArrayList<Integer>();
			Group1.add(Conflit_group.get(0));
			for(int j=1;j<Conflit_group.size();j++)
			{
				if(Group1.get(0).equals(Conflit_group.get(j)))
					Group1.add(Conflit_group.get(j));
			}			

			Group_Number.add(Group1.size()); 			
			
			int[][] Ex_Mat=new int[Group1.size()][2];
			double[] Dist_Mat=new double[Group1.size()];
			// removeAll drops every copy of this index, so each index forms exactly one group and
			// the loop ends once all are used.
			Conflit_group.removeAll(Group1);
			
			int IND=0;
			
			for(int i=0;i<Ind_Con_Origin.size();i++)
			{	
				
				if(Ind_Con_Origin.get(i)[1]==Group1.get(0))
				{
					Ex_Mat[IND][0]=Ind_Con_Origin.get(i)[0];
					Ex_Mat[IND][1]=Ind_Con_Origin.get(i)[1];
					// Only column 0 of the row's distances is kept, the one paired with its first
					// index.
					Dist_Mat[IND]=Temp_Conflit_dist[i][0];
					IND++;
				}   
			}	
 
			if(Conflit_group.isEmpty())
			{
				STOP=true;
			}
			GROUPS_DIST.add(Dist_Mat);
			GROUPS.add(Ex_Mat);
		}
		// toArray fills the given array because its length equals the list size, and the inner
		// arrays made here are replaced by the list's rows.
		ARRAY_Groups=new int[GROUPS.size()][GROUPS.get(0).length][2];
		GROUPS.toArray(ARRAY_Groups);
		
		ARRAY_Dist=new double[GROUPS.size()][GROUPS.get(0).length];
		GROUPS_DIST.toArray(ARRAY_Dist);
		
	}
	public int[][][] Get_Index()
	{
		return ARRAY_Groups;
	}
	public double[][] Get_Distance()
	{
		return ARRAY_Dist;
	}
	public void Show_Index()
	{
		System.out.print("\n Index   \n");
		for(int r=0;r<ARRAY_Groups.length;r++)
		{	

			for(int l=0;l<ARRAY_Groups[r].length;l++)
			{
				for(int d=0;d<ARRAY_Groups[r][l].length;d++)
				{
					System.out.print("  ,  "+ARRAY_Groups[r][l][d]);  
				}
				System.out.print("\n   \n ");
			}
			System.out.print("\n   \n ");
		}	
		
	}

	public void Show_Distance()
	{
		System.out.print("\n Distance   \n");
		for(int r=0;r<ARRAY_Dist.length;r++)
		{	

			for(int l=0;l<ARRAY_Dist[r].length;l++)
			{
					System.out.print("  ,  "+ARRAY_Dist[r][l]);  
				System.out.print("\n   \n ");
			}
			System.out.print("\n   \n ");
		}	
		
	}
}
