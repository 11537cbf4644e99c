/*
 * Builds the Euclidean distance matrix between the object centres of two populations, with rows
 * for O2 and columns for O1, plus a matching table of 1-based column labels.
 */
package Tracking;

import java.util.ArrayList;

public class TemporaryDistance {
   private ArrayList<double[][]> Coordinates= new ArrayList<double[][]>();
 
 
  private double [][] Distance ;
  private int [][] Index;
  
 public TemporaryDistance( TrackedPopulation O2, TrackedPopulation O1 ){

     Distance= new double [O2.GetObjects().size()][O1.GetObjects().size()];
     Index=new int[O2.GetObjects().size()][O1.GetObjects().size()];
     // If O2 has no objects, the loop never reads Distance[0] and the matrix stays empty.
     for(int i=0; i<Distance.length; i++){
         for(int j=0; j<Distance[0].length; j++){
             // Example: centres (0,0,0) and (3,4,0) give 5.
             Distance[i][j] = Math.sqrt(  Math.pow((O2.GetObjects().get(i).GetX() -O1.GetObjects().get(j).GetX()),2 ) +
                                          Math.pow((O2.GetObjects().get(i).GetY() -O1.GetObjects().get(j).GetY()),2 ) +
                                          Math.pow((O2.GetObjects().get(i).GetZ() -O1.GetObjects().get(j).GetZ()),2 ) ); 
             // Label j+1 names object j of O1, so it stays with its distance when a sorter moves
             // labels along with values.
             Index[i][j]=j+1;
        }
     }
     
 }
 
 public double[][] Get_Distance(){
 return Distance;
 }
 
 public int[][] Get_Index(){
 return Index;
 }
 
 public void Show_Index(){
 int[][] INDX = Index; 
     for(int i=0; i<INDX.length; i++){
        for(int j=0; j<INDX[i].length;j++ ){
            System.out.print(INDX[i][j]+" , ");
        }
        System.out.print(" \n ++++++++++++ \n ");
     }
 }
 
 public void Show_Distance(){
 double[][] INDX = Distance; 
     for(int i=0; i<INDX.length; i++){
        for(int j=0; j<INDX[i].length;j++ ){
            System.out.print(INDX[i][j]+" , ");
        }
        System.out.print(" \n ++++++++++++ \n ");
     }
 }
 
 
}
