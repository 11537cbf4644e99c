/*
 * Sorts each row of a distance matrix ascending and carries the matching index entries along. The
 * arrays given to the constructor are held without copying, and the sorted rows are written back
 * into them. Sorting must run before Get_Distance, Get_Index or the Show methods give sorted
 * values.
 */
package Tracking;

import java.util.ArrayList;

public class NearestNeighbourhood {
    private double[][] DISTANCE;
    private int [][] INDX;
    
    public NearestNeighbourhood(double[][] D, int[][] In){
        DISTANCE= D;
        INDX=In;
        
    }
    
    public void Sorting(){
    for( int i=0; i<DISTANCE.length;i++){
    ArrayList <Double>Dist = new ArrayList <Double>();
    ArrayList <Integer>INX = new ArrayList <Integer>();
    double[]Indice_Dist=new double [DISTANCE[i].length];
    int[]Indice_index= new int[DISTANCE[i].length];
    
    for(int j=0; j<DISTANCE[i].length;j++){
    Dist.add(DISTANCE[i][j]);
    INX.add( INDX[i][j]);
    }
    
    int Count =0;
    boolean NO=false;
      // Each pass takes the smallest remaining value, the first one on ties, and stores it with
      // its index at position Count.
      while (Dist.isEmpty()==NO){
          
                Indice_Dist[Count]=Dist.get(0);
                Indice_index[Count]=INX.get(0);
                
               for ( int l=1; l<Dist.size(); l++){
                    if(Indice_Dist[Count]>Dist.get(l)){
                        Indice_Dist[Count] =Dist.get(l);
                        Indice_index[Count]=INX.get(l);
                    }
               }
            
               for ( int l=0; l<Dist.size(); l++){
                    // Removal matches value and index together, so an equal distance with another
                    // index stays for a later pass. Example: values 3, 1, 3 with indices 1, 2, 3
                    // give 1, 3, 3 with indices 2, 1, 3.
                    if(Indice_Dist[Count] ==Dist.get(l) && Indice_index[Count] == INX.get(l) ){
                        Dist.remove(l);
                        INX.remove(l);
                    }
               }
               Count ++;
          } 
        
        // Overwrites row i of the caller's arrays.
        for(int j=0; j<Indice_index.length; j++){
            DISTANCE[i][j]=Indice_Dist[j];
            INDX[i][j]=Indice_index[j];
        }
        }
    }
    
    public double[][] Get_Distance(){
        return DISTANCE;
    }
    
    public int[][]  Get_Index(){
        return INDX;
    }
    
    public void Show_Index(){
       System.out.print('\n'+" ********************* Sorted Index *************************** "+'\n');
        for(int i=0; i<INDX.length; i++){
          for(int j=0; j<INDX[i].length;j++){
                System.out.print(INDX[i][j]+"   ");
          }
         System.out.print("\n +++++++++++++++++++++++++++++++  \n");
        }
    }
    
    
     public void Show_Distance(){
        System.out.print('\n'+"********* Sorted Distance ************** "+'\n');
        for(int i=0; i<DISTANCE.length; i++){
         for(int j=0; j<DISTANCE[i].length;j++){
             System.out.print(DISTANCE[i][j]+ "   ");
        }
         System.out.print("\n +++++++++"+'\n');
        }
    }
    
}
