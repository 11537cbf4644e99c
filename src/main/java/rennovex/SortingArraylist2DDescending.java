/*
 * Orders integer arrays descending by element 1, where element 0 is an index and any further
 * elements ride along. The constructor splits each array into index, distance and remainder lists,
 * and Sorting reassembles each array as it is picked.
 */
package rennovex;

import java.util.ArrayList;

public class SortingArraylist2DDescending {
    private ArrayList<Integer> DISTANCE=new ArrayList();
    private ArrayList<Integer> INDX=new ArrayList();
    private ArrayList<int []> IDOrigin=new ArrayList();;
    
    public SortingArraylist2DDescending (ArrayList<int []>D){
        for (int i=0;i<D.size();i++){
            INDX.add(Integer.valueOf(D.get(i)[0]));
            DISTANCE.add(Integer.valueOf(D.get(i)[1]));
            // REST is as long as the whole array; Sorting reads only its first length minus two
            // entries.
            int []REST=new int [D.get(i).length];
            int C=0;
            for (int j=2;j<REST.length;j++){
                REST[C]=D.get(i)[j];
                C++;
            }
            IDOrigin.add(REST);
        }
    }
    
      public ArrayList<int []> Sorting (){
        ArrayList<int []> SORTING=new ArrayList();
        ArrayList<Integer> Temp_Dist=new ArrayList();
        // Temp_Dist is the DISTANCE field itself, so draining it empties the stored lists and a
        // second call returns an empty result.
        Temp_Dist=DISTANCE;
        boolean NO=false;
        while (Temp_Dist.isEmpty()==NO){
            int []Indice_sort=new int[IDOrigin.get(0).length];
            Indice_sort[1]=Temp_Dist.get(0);
            Indice_sort[0]=INDX.get(0);
            for (int k=2;k<Indice_sort.length;k++){
                Indice_sort[k]=IDOrigin.get(0)[k-2];
            }
            for (int i=1;i<Temp_Dist.size();i++){
                // Strict less-than keeps the first of equal largest distances. Example: (7,2),
                // (8,5), (9,3) come out as (8,5), (9,3), (7,2).
                if (Indice_sort[1] < Temp_Dist.get(i)){
                    Indice_sort=new int[IDOrigin.get(i).length];
                    Indice_sort[1]=Temp_Dist.get(i);
                    Indice_sort[0]=INDX.get(i);
                    for (int k=2;k<Indice_sort.length;k++){
                        Indice_sort[k]=IDOrigin.get(i)[k-2];
                    }
                }           
            }
            SORTING.add(Indice_sort);
            for (int i=0;i<Temp_Dist.size();i++){
                if (Indice_sort[1]==Temp_Dist.get(i) && Indice_sort[0]==INDX.get(i)){
                    Temp_Dist.remove(i);
                    INDX.remove(i);
                    IDOrigin.remove(i);
                }
            }
        }
        return SORTING;    
    }
}
