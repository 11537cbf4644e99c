/*
 * Compacts a 3D double array row by row. A row starting with -5 becomes a shorter row of all -5.
 * Any other row drops its cells equal to the given value, shrinking by a fixed count Removed.
 * Get_data returns the rebuilt array.
 */
package Mouvement;

import java.util.ArrayList;

public class REMOVE_NON_CONFLIT {
    private double[][][] data;
    
    public REMOVE_NON_CONFLIT(double [][][] MAT) 
    {
	    // clone copies only the outer array, so data[i] is the same object as MAT[i]. The loop
	    // writes each value back into the row it was read from.
	    data  = MAT.clone();
        for (int i = 0; i < MAT.length; i++) {
            for (int j = 0; j < MAT[i].length; j++) {
                for (int k = 0; k < MAT[i][j].length; k++) {
                data[i][j][k] = MAT[i][j][k] ;
     
                }
            }
        }
    }
    
	/**
	 * Each row is rebuilt Removed slots shorter. Example: {3,-10,8} with value -10 and Removed 1
	 * gives {3,8}.
	 */
	public void removeRowsWithValue(double value,int Removed) {
		ArrayList<double[][]> GROUP = new ArrayList<double[][]>(); 
		for (int k = 0; k < data.length; k++) {

			ArrayList<double[]> rowsToKeep = new ArrayList<double[]>();
			for (int i = 0; i < data[k].length; i++) {
				// Every rebuilt row is Removed slots shorter, whatever it contains.
				double[] ROW = new double[data[k][i].length-Removed];
				int R = 0;

				// A -5 row is a placeholder and keeps its position, for example {-5,-5,-5} with
				// Removed 1 gives {-5,-5}.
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
						// The value is cast to int before comparing, with 0.01 of slack.
						if (Math.abs(data[k][i][j] - (int) value) > 0.01) {
							ROW[R] = data[k][i][j];

							R = R + 1;
						}
					}
				}

				rowsToKeep.add(ROW);

			}

			double[][] ARRAY = new double[rowsToKeep.size()][];
			for (int i = 0; i < rowsToKeep.size(); i++) {
				ARRAY[i] = rowsToKeep.get(i);
			}
			GROUP.add(ARRAY);
		} // for k
		// GROUP has data.length entries, so toArray writes the new matrices into data's own outer
		// array, which the clone made separate from the caller's.
		data = GROUP.toArray(data);
	}


    
    
   
    /**
     * Prints each value preceded by a comma, one row per line, followed by a separator.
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
		System.out.print("\n"+" *****************************"+"\n");
		}
    
    public  double[][][] Get_data() {return data;}
    
    }
