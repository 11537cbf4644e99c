/*
 * Drops one index, Elim, from every row of a paired index and distance table, keeping each
 * distance beside its index; e.g. index row {3,7,2} with Elim 7 becomes {3,2}.
 */
package rennovex;

import java.util.ArrayList;

public class EliminateElements 
{
	private int[][] IND;
	private double[][] DIST;
	private int Elim;
	
	public EliminateElements (double[][] MAT1,int[][] MAT2,int DD)
	{
		// clone copies only the outer arrays, so the -10 marks below are written into the caller's
		// rows too.
		DIST=MAT1.clone();
		IND=MAT2.clone();
		Elim=DD;
	}
	public void Remove_Elem()
	{
		
		for(int h=0;h<DIST.length;h++)
		{
			for(int k=0;k<DIST[h].length;k++)
			{
				if(IND[h][k]==Elim)
				{
					IND[h][k]=-10;
					DIST[h][k]=-10;
				}
			}
		}
		
		ArrayList<int[]> rowsToKeepI = new ArrayList<int[]>();
		ArrayList<double[]> rowsToKeepD = new ArrayList<double[]>();

		for(int k=0;k<IND.length;k++)
		{
			// Each new row is one entry shorter, so every row is expected to hold Elim exactly
			// once; an index already equal to -10 is dropped as well.
			int ROWI[]=new int[IND[k].length-1];
			double ROWD[]=new double[IND[k].length-1];
			int R=0;
			for(int i=0;i<IND[k].length;i++)
			{	
				if(!(Math.abs(IND[k][i]-(-10))<=0.01d))
				{
					ROWI[R]=IND[k][i];
					ROWD[R]=DIST[k][i];
					R++;
				}
			}
			rowsToKeepD.add(ROWD);
			rowsToKeepI.add(ROWI);
		}
		 
		IND=rowsToKeepI.toArray(IND);
		DIST=rowsToKeepD.toArray(DIST);
		
	}
	public double[][] Get_Dist()
	{
		return DIST;
	}
	public int[][] Get_Index()
	{
		return IND;
	}
	//***************SHOW INDEX*************************************************
    public void Show_INDEX()
	{
			System.out.print("\n ********INDEX Elimination*************\n");
		for(int i=0;i<IND.length;i++)
		{
	
			for(int j=0;j<IND[i].length;j++)
			{	
				System.out.print(IND[i][j]+",");  
			}
			System.out.print("\n ");
		}	
		System.out.print("\n ");
	}

}
