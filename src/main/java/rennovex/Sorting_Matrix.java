/*
 * Takes one matrix, chosen by position from a list of distance matrices, and sorts each of its
 * rows ascending while recording which original column every value came from. The constructor
 * copies the chosen matrix and fills the index matrix with column numbers; sorting rewrites both
 * copies, which the getters return.
 */
package rennovex;

import java.util.ArrayList;

public class Sorting_Matrix {
    private ArrayList<double [][]> DISTANCE=new ArrayList();
    private ArrayList<Integer>Index=new ArrayList();
    private int [][] INX;
    private double [][]Dist;
    private int time;
    
    public Sorting_Matrix(ArrayList<double [][]> D1 , int Time){
        DISTANCE=D1;
        time=Time;
        INX=new int[DISTANCE.get(Time).length][DISTANCE.get(Time)[0].length];
        Dist=new double [DISTANCE.get(Time).length][DISTANCE.get(Time)[0].length];
        for (int i=0;i<INX.length;i++){
            for (int j=0;j<INX[i].length;j++){
                // Each index starts as its column number, so after sorting a row lists the
                // original column of each value.
                INX[i][j]=j;
                Dist[i][j]=DISTANCE.get(Time)[i][j];
            }
        }
    }

    public void sorting(){
        for (int Row=0; Row<Dist.length;Row++){
            // Row 0 holds distances and row 1 indices as doubles, cast back to int when written
            // out.
            double [][]Indice_sort=new double[2][Dist[Row].length];
            ArrayList<Double>Temp_Dist=new ArrayList();
            ArrayList<Integer>INDX=new ArrayList();
            for (int j=0; j<Dist[Row].length;j++){
                Temp_Dist.add(Dist[Row][j]);
                INDX.add(INX[Row][j]);
            }
            int Count=0;
            boolean NO=false;
            while (Temp_Dist.isEmpty()==NO){
                Indice_sort[0][Count]=Temp_Dist.get(0);
                Indice_sort[1][Count]=INDX.get(0);
                for (int i=1;i<Temp_Dist.size();i++){
                    if (Indice_sort[0][Count] > Temp_Dist.get(i)){
                        Indice_sort[0][Count]=Temp_Dist.get(i);
                        Indice_sort[1][Count]=INDX.get(i);
                    }           
                }
                for (int i=0;i<Temp_Dist.size();i++){
                    // Indices within a row are distinct, so matching distance and index removes
                    // exactly the chosen entry.
                    if (Indice_sort[0][Count]==Temp_Dist.get(i) && Indice_sort[1][Count]==INDX.get(i)){
                        Temp_Dist.remove(i);
                        INDX.remove(i);
                    }
                }
                Count++;
            }
            // Example: a row [0.4, 0.1, 0.3] becomes [0.1, 0.3, 0.4] with indices [1, 2, 0].
            for (int j=0;j<Dist[Row].length;j++){
                Dist[Row][j]=Indice_sort[0][j];
                INX[Row][j]=(int)Indice_sort[1][j];
            }
        }
        
    }

    public double [][] Get_DISTANCE (){
        return Dist;
    }

    public int [][] Get_Index (){
        return INX;
    }
}
