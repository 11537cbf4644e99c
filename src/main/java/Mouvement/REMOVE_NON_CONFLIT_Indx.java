/*
 * The int counterpart of REMOVE_NON_CONFLIT. It shortens every row by Removed slots, rewrites rows
 * starting with -5 as shorter all -5 rows, and drops cells equal to the given value from the
 * others.
 */
package Mouvement;

import java.util.ArrayList;

public class REMOVE_NON_CONFLIT_Indx {
    private int[][][] data;
    
    public REMOVE_NON_CONFLIT_Indx(int [][][] MAT) 
    {
	    // Only the outer array is copied, so data shares its group matrices with MAT until
	    // removeRowsWithValue replaces them.
	    data  = MAT.clone();
    }
    
	public void removeRowsWithValue(double value,int Removed) {
		ArrayList<int[][]> GROUP = new ArrayList<int[][]>(); 
		for (int k = 0; k < data.length; k++) {

			ArrayList<int[]> rowsToKeep = new ArrayList<int[]>();
			for (int i = 0; i < data[k].length; i++) {
				// The new row is Removed slots shorter. With fewer matching cells than Removed, it
				// ends in zeros.
				int[] ROW = new int[data[k][i].length-Removed];
				int R = 0;

				if (Math.abs(data[k][i][0] - (-5)) <= 0.01) 
				{
					for (int j = 0; j < data[k][i].length - Removed; j++) {
						ROW[R] = -5;
						R = R + 1;
					}

				}

				else 
				{
					for (int j = 0; j < data[k][i].length; j++) {
						// The int cell is compared with the value cast to int, so -10.0 matches
						// cells holding -10.
						if (Math.abs(data[k][i][j] - (int) value) > 0.01) {
							ROW[R] = data[k][i][j];

							R = R + 1;
						}
					}
				}

				rowsToKeep.add(ROW);

			}

			// The rows are assigned below, whatever their number.
			int[][] ARRAY = new int[rowsToKeep.size()][];
			for (int i = 0; i < rowsToKeep.size(); i++) {
				ARRAY[i] = rowsToKeep.get(i);
			}
			GROUP.add(ARRAY);
		} // for k
		// GROUP has exactly data.length entries, so the new matrices are written into data's own
		// outer array.
		data = GROUP.toArray(data);
	}
    

    
    
   
    /**
     * Prints like the double version but without the closing separator line.
     */
    public void Affichage()
    {
		 for (int i=0;i<data.length;i++)
		{						
			
			for (int j=0;j<data[i].length;j++)
			{
			
			
				for (int k=0;k<data[i][j].length;k++)
				{
				System.out.print( ","+data[i][j][k]);
				}
				System.out.print("\n"+" ");
				
				}
			System.out.print("\n"+" ");

			}
    }
    
    public  int[][][] Get_data() {return data;}
    
    }
