/*
 * Sorts each row of a distance matrix ascending while keeping a parallel index matrix aligned with
 * it. The constructor keeps the caller's arrays rather than copies, so Sorting rewrites them in
 * place and the getters return those same arrays. The two Show methods print the first two entries
 * of each row.
 */
package rennovex;

import java.util.ArrayList;

public class NearestNeighbourhood {
    private double [][]DISTANCE;
    private int [][]INDX;
   
    public NearestNeighbourhood (double[][]D , int [][]In){
        DISTANCE=D;
        INDX=In;
    }
        
    /**
     * Per row, copies the values into lists, repeatedly moves out the smallest remaining distance
     * with its index, then writes the ordered pairs back. Example: distances [0.7, 0.2, 0.5] with
     * indices [0, 1, 2] become [0.2, 0.5, 0.7] and [1, 2, 0].
     */
    public void Sorting (){
        for (int i=0;i<DISTANCE.length;i++){
            ArrayList<Double> Dist=new ArrayList();
            ArrayList<Integer> INX=new ArrayList();
            double []Indice_Dist=new double[DISTANCE[i].length];
            int []Indice_index=new int[DISTANCE[i].length];
            for (int j=0;j< DISTANCE[i].length;j++){
                Dist.add(DISTANCE[i][j]);
                INX.add(INDX[i][j]);
            }
            int Count=0;
            boolean NO=false;
            while (Dist.isEmpty()==NO){
                Indice_Dist[Count]=Dist.get(0);
                Indice_index[Count]=INX.get(0);
                // Strict greater-than keeps the earliest of equal distances.
                for (int l=1;l<Dist.size();l++){
                    if (Indice_Dist[Count]>Dist.get(l)){
                        Indice_Dist[Count]=Dist.get(l);
                        Indice_index[Count]=INX.get(l);
                    }
                }
                for (int l=0;l<Dist.size();l++){
                    // An entry with the same distance but a different index is not removed here.
                    if(Indice_Dist[Count]==Dist.get(l) && Indice_index[Count]==INX.get(l)){
                        Dist.remove(l);
                        INX.remove(l);;
                    }
                }
                Count++;
            }      
            for (int k=0;k<Indice_index.length;k++){
                DISTANCE[i][k]=Indice_Dist[k];
                INDX[i][k]=Indice_index[k];
            } 
        }
    }
    
    public double [][] Get_Distance (){
        return DISTANCE;
    }
    
    public int [][]Get_Index(){
        return INDX;
    }
    
    public void Show_Index (){
        System.out.print("\n ********************* Sorted Index *************************** \n");
        for (int i=0;i<INDX.length;i++){
            System.out.print(i+1+"\n-------------> ");
            // Only columns 0 and 1 are printed, so each row needs at least two entries.
            for (int j=0;j<2;j++)
                System.out.print(INDX[i][j]+" , ");
            System.out.print("\n +++++++++++++++++++++++++++++++  \n");
        }
    }
    
    public void Show_Distance(){
        System.out.print("\n ********************* Sorted Distance *************************** \n");
        for (int i=0;i<DISTANCE.length;i++){
            System.out.print(i+1+"\n-------------> ");
            for (int j=0;j<2;j++)
                System.out.print(DISTANCE[i][j]+" , ");
            System.out.print("\n +++++++++++++++++++++++++++++++  \n");
        }
    }  
}
