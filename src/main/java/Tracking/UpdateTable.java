/*
 * Removes one index value from a table of index rows and the matching distance rows. Remove_Elem
 * first marks every cell of IND equal to Elim with -10, in both arrays. It then rebuilds each row
 * without the marked cells, and the getters return the reduced arrays. Each new row is sized one
 * shorter than the old one, so the code relies on every row holding Elim exactly once.
 */
package Tracking;

import java.util.ArrayList;

public class UpdateTable 
    {
    private int [][] IND;
    private  double [][] DIST;
    private int Elim;
    public UpdateTable(double [][] MAT1, int [][] MAT2, int DD)
        {
        // clone() on a 2D array copies only the outer array, so the rows are still the caller's
        // rows. The -10 marks written by Remove_Elem therefore also appear in the caller's arrays.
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
        ArrayList<int[]> rowsToKeepI= new ArrayList<int[]>();
        ArrayList<double[]> rowsToKeepD= new ArrayList<double[]>();
        for(int k=0;k<IND.length;k++)
            {
            int ROWI[]=new int[IND[k].length-1];
            double ROWD[]=new double[IND[k].length-1];
            int R=0;
            for(int i=0;i<IND[k].length;i++)
                {
               // The test is on -10, so any cell that already held -10 is dropped along with the
               // Elim cells.
               if(Math.abs(IND[k][i]-(-10))<=0.01)continue;
               else
                   {
                   ROWI[R]=IND[k][i];
                   ROWD[R]=DIST[k][i];
                   R++;
                   }
                
                }
            rowsToKeepD.add(ROWD);
            rowsToKeepI.add(ROWI);
            }
       // The list has as many rows as IND, so toArray stores the new rows in the existing outer
       // array instead of allocating one.
       IND= rowsToKeepI.toArray(IND);
       DIST= rowsToKeepD.toArray(DIST);
        }
    public double [][]Get_Dist()
        {
            return DIST;
        }   
    public int [][]Get_Index()
        {
        return IND;
        }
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
