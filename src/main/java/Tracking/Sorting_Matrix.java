/*
 * Takes the matrix at position Time of a list, copies it, and sorts each row ascending while
 * recording the original 0-based column of every value. The constructor builds the copy and the
 * index table, and sorting reorders both in place. Get_DISTANCE and Get_Index then return these
 * copies, and the matrix in the list is left as it was.
 */
package Tracking;

import java.util.ArrayList;

public class Sorting_Matrix {
    private ArrayList<double[][]> DISTANCE = new ArrayList<double[][]>() ;
    private ArrayList <Integer> Index =new ArrayList<Integer>(); 
    private int [][] INX;
    private double [][]Dist;
    private int time;
    
    
    public Sorting_Matrix(ArrayList<double[][]> D1, int Time ){
        DISTANCE=D1;
        time=Time;
        INX = new int[D1.get(Time).length][D1.get(Time)[0].length];
        Dist= new double[D1.get(Time).length][D1.get(Time)[0].length];
        for(int i=0; i<INX.length;i++){
           for(int j=0; j<INX[i].length;j++){
                
                // Indices are 0-based here, unlike the 1-based labels of Matrix_Sort and
                // TemporaryDistance.
                INX[i][j]=j;
                Dist[i][j]=D1.get(Time)[i][j];
            }
         }
    }
    
    public void sorting(){
       
        for( int Row=0; Row< Dist.length; Row++) {
           // Row 0 holds the sorted values and row 1 their column indices, stored as doubles and
           // cast back at the end.
           double [][]Indice_sort= new double [2][Dist[Row].length];
            ArrayList<Double> Temp_Dist = new ArrayList <Double>();
            ArrayList<Integer> INDX = new ArrayList<Integer>(); 
            for(int j=0; j<Dist[Row].length; j++){ 
                  Temp_Dist.add(Dist[Row][j]);
                  INDX.add(INX[Row][j]);
              }
              int Count =0;
              boolean NO=false;
              // Same selection as in NearestNeighbourhood: smallest value first, earlier entry on
              // ties, removal by value and index together. Example: 4, 2, 9 becomes 2, 4, 9 with
              // indices 1, 0, 2.
              while (Temp_Dist.isEmpty()==NO){
                  Indice_sort[0][Count]=Temp_Dist.get(0);
                  Indice_sort[1][Count]=INDX.get(0);
                  for ( int i=1; i<Temp_Dist.size(); i++){
                     if(Indice_sort[0][Count]>Temp_Dist.get(i)){
                      Indice_sort[0][Count] =Temp_Dist.get(i);
                      Indice_sort[1][Count]=INDX.get(i);
                      }
                  }

                  for ( int i=0; i<Temp_Dist.size(); i++){
                     if(Indice_sort[0][Count] ==Temp_Dist.get(i) && Indice_sort[1][Count] == INDX.get(i) ){
                      Temp_Dist.remove(i);
                      INDX.remove(i);
                    }
                  }
                  Count ++;
               }
            
               
               for(int j=0; j<Dist[Row].length; j++){
                  Dist[Row][j]=Indice_sort[0][j];
                  INX[Row][j]=(int)(Indice_sort[1][j]);
               } 
        }
     }
    
    public double[][] Get_DISTANCE(){
        return Dist;
    }
    
    public int[][] Get_Index(){
        return INX;
    }
    
    
}
