/*
 * Sorts rows of a three-column matrix ascending by column 2, copying the first three columns at
 * construction and draining that copy as Sorting runs, so a second call returns an empty list.
 */
package rennovex;

import java.util.ArrayList;

public class SortingMatrixByAColomn {
    private ArrayList<double [] > INDEX=new ArrayList();
    
    public SortingMatrixByAColomn (double [][]D1){
        for (int i=0;i<D1.length;i++){
             // Columns past index 2 are dropped; each row needs at least three.
             double [] ROW=new double [3];
             ROW[0]=D1[i][0];
             ROW[1]=D1[i][1];
             ROW[2]=D1[i][2];
             INDEX.add(ROW);
        }
        
    }
    
    public ArrayList<double []> Sorting (){
        ArrayList<double []> SORTING=new ArrayList();
        while (INDEX.isEmpty()==false){
            double []Indice_sort=new double[3];
            Indice_sort[0]=INDEX.get(0)[0];
            Indice_sort[1]=INDEX.get(0)[1];
            Indice_sort[2]=INDEX.get(0)[2];
            for (int i=1;i<INDEX.size();i++){
                // Strict greater-than keeps the earliest row among equal column-2 values; rows
                // with keys 4, 1, 3 come out as 1, 3, 4.
                if (Indice_sort[2] > INDEX.get(i)[2]){
                    Indice_sort[0]=INDEX.get(i)[0];
                    Indice_sort[1]=INDEX.get(i)[1];
                    Indice_sort[2]=INDEX.get(i)[2];   
                }
                
            }
            SORTING.add(Indice_sort);
       
            for (int i=0;i<INDEX.size();i++){
                // Only the row taken is removed, matched on all three columns.
                if ((Indice_sort[0]==INDEX.get(i)[0]) && (Indice_sort[1]==INDEX.get(i)[1]) && (Indice_sort[2]==INDEX.get(i)[2])){
                    INDEX.remove(i);
                    break;
                }
            }
        }
        
        return SORTING;
    }
    
}
