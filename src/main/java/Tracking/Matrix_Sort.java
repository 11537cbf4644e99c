/*
 * A selection sort: each pass copies the best remaining row or column of Dist, with its labels
 * from INX, into DISTANCE and Index, then overwrites it in Dist with the Large or Small marker so
 * it cannot win again. The constructor labels every entry with its 1-based row number and keeps
 * the caller's rows, so sorting also changes the caller's matrix. The getters and Show methods
 * read DISTANCE and Index and need sorting to have run first.
 */
package Tracking;

/*
   Purpose: Sorting matrix rows or columns in ascending or descending order
            according to the values of one chosen column or row.
    Input: Distance measurements between objects, "Dist".
            Every entry keeps the row index (starting at 1) of the object it belongs to.
   Output: Sorted matrix and the matching row indices.
*/
public class Matrix_Sort {
 /**
  * Sorted output, same shape as Dist; stays null until sorting runs with BY of row or column.
  */
 private double[][] DISTANCE ;
 /**
  * Original row (or column) number of each entry in DISTANCE; all entries of one output row or
  * column hold the same number.
  */
 private int[][] Index;
 /**
  * Working labels that travel with Dist; a chosen row or column is overwritten with 1000 when
  * ascending or 0 when descending.
  */
 private int [][] INX;
 /**
  * Working matrix consumed by sorting: after a full sort every row or column holds the marker.
  */
 private double [][]Dist;
 /**
  * Markers for a taken row or column in ascending and descending order, so it never wins again;
  * input values must lie between Small and Large.
  */
 private double Large=1000000000;
 private double Small=-4;
public Matrix_Sort(double[][] D1 ){
    // clone copies only the outer array, so the rows are those of D1 and the markers written by
    // sorting land in the caller's matrix.
    Dist=D1.clone();
    INX = new int[D1.length][D1[0].length];
    for(int i=0; i<INX.length;i++){
       for(int j=0; j<INX[i].length;j++){
           // Every entry of row i gets i+1, so the label moves with the row when the row is copied
           // whole.
           INX[i][j]=i+1;          
       }
    }
}


/**
 * which is a column index for a row sort and a row index for a column sort; a How other than
 * ascending or descending leaves every output row (or column) a copy of the first one.
 */
public void sorting(String BY, int which, String How){
    
    if("row".equals(BY)){
        DISTANCE=new double[Dist.length][Dist[0].length];
        Index= new int[Dist.length][Dist[0].length];
        // One pass per output row; each pass picks the best row that is not yet marked.
        for(int R=0; R<Dist.length; R++){
          for(int col=0; col<Dist[0].length; col++){
            // Row 0 starts as candidate even when it already holds the marker, since any unmarked
            // row then replaces it.
            DISTANCE[R][col]=Dist[0][col];
            Index[R][col]=INX[0][col];
          }
          // Example, ascending on key values 5, 2, 7: pass one moves to row 2 (value 2) and marks
          // it, pass two keeps row 1 and marks it, pass three takes row 3, so Index reads 2, 1, 3.
          int Change=0;
           for(int Row=1; Row<Dist.length;Row++){
                if("ascending".equals(How)){
                 // Strict > keeps the earlier row on ties, so equal keys stay in input order.
                 if(DISTANCE[R][which]>Dist[Row][which]){
                   for(int col=0; col<Dist[Row].length; col++){
                      DISTANCE[R][col]=Dist[Row][col];
                      Index[R][col]=INX[Row][col];
                    }
                   Change=Row;
                 }
               
                 // Marking waits for the last Row so the candidate is final; Change names the
                 // winning row.
                 if(Change !=0 && Row==Dist.length-1){
                   for(int col=0; col<Dist[Row].length; col++){
                      Dist[Change][col]=Large;
                      INX[Change][col]=1000;
                    }
                 }
                 
                 // Change still 0 means row 0 itself won, so row 0 is marked; with a single-row
                 // Dist the loop never runs and nothing is marked.
                 if(Change ==0 && Row==Dist.length-1 && DISTANCE[R][which]==Dist[0][which]){
                   for(int col=0; col<Dist[Row].length; col++){
                      Dist[Change][col]=Large;
                      INX[Change][col]=1000;
                    }
                 }
                }
                
               if("descending".equals(How)){
                // Mirror of the ascending case: a larger key wins, and the chosen row is marked
                // with Small and label 0.
                if(DISTANCE[R][which]<Dist[Row][which]){
                   for(int col=0; col<Dist[Row].length; col++){
                      DISTANCE[R][col]=Dist[Row][col];
                      Index[R][col]=INX[Row][col];
                    }
                   Change=Row;
                 }
                
                if(Change !=0 && Row==Dist.length-1){
                  for(int col=0; col<Dist[Row].length; col++){
                      Dist[Change][col]=Small;
                      INX[Change][col]=0; 
                      }
                 }
                if(Change ==0 && Row==Dist.length-1 && DISTANCE[R][which]==Dist[0][which]){
                   for(int col=0; col<Dist[Row].length; col++){
                      Dist[Change][col]=Small;
                      INX[Change][col]=0;
                    }
                 }
                 
                }
            }           
        }
    }
    
    if("column".equals(BY)){
        DISTANCE=new double[Dist.length][Dist[0].length];
        Index= new int[Dist.length][Dist[0].length];
        // Columns are numbered from 1 here, as rows are for the row sort.
        for(int i=0; i<INX.length; i++)
          for(int j=0; j<INX[i].length; j++)
            INX[i][j]=j+1;
        
        // The same selection turned sideways: each pass fills output column R, comparing the
        // entries of row which across the columns of Dist.
        for(int R=0; R<Dist[0].length; R++){
          for(int col=0; col<Dist.length; col++){
            DISTANCE[col][R]=Dist[col][0];
            Index[col][R]=INX[col][0];
          }
          int Change=0;
           for(int Row=1; Row<Dist[0].length; Row++){
               
               if("ascending".equals(How)){
                 if(DISTANCE[which][R]> Dist[which][Row]){
                   for(int col=0; col<Dist.length; col++){
                    DISTANCE[col][R]=Dist[col][Row];
                    Index[col][R]=INX[col][Row];
                    }
                     Change=Row;
                 }
                
                  // The chosen column is overwritten down every row, so it cannot win a later
                  // pass.
                  if(Change !=0 && Row==Dist[0].length-1){
                    for(int col=0; col<Dist.length; col++){
                      Dist[col][Change]=Large;
                      INX[col][Change]=1000;
                    }
                  }
               
               if(Change ==0 && Row==Dist[0].length-1 && DISTANCE[which][R]==Dist[which][0]){
                   for(int col=0; col<Dist.length; col++){
                      Dist[col][Change]=Large;
                      INX[col][Change]=1000;
                    }
                 }
              }
               
              if("descending".equals(How)){
                  if(DISTANCE[which][R]<Dist[which][Row]){
                    for(int col=0; col<Dist.length; col++){
                      DISTANCE[col][R]=Dist[col][Row];
                      Index[col][R]=INX[col][Row];
                    }
                   Change=Row;
                 }
                  if(Change !=0 && Row==Dist[0].length-1){
                    for(int col=0; col<Dist.length; col++){
                      Dist[col][Change]=Small;
                      INX[col][Change]=0;
                    }
                  }
                  
                 if(Change ==0 && Row==Dist[0].length-1 && DISTANCE[which][R]==Dist[which][0]){
                    for(int col=0; col<Dist.length; col++){
                      Dist[col][Change]=Small;
                      INX[col][Change]=0;
                    }
                 }
               }
             
            }           
        }
    }

    
  
}
/**
 * Returns the internal array, not a copy.
 */
public double[][] Get_Data(){
return DISTANCE;
}

public int[][] Get_Index(){
return Index;
}
  
public void Show_Data(){
  for(int i=0; i<DISTANCE.length;i++){
       for(int j=0; j<DISTANCE[i].length;j++){
          System.out.print(",  "+DISTANCE[i][j]);
       }
      System.out.print("\n"+"+++++++++++++++++++  "+"\n");
   }
}

public void Show_Index(){
  for(int i=0; i<Index.length;i++){
       for(int j=0; j<Index[i].length;j++){
          System.out.print(Index[i][j]+",  "); 
       }
      System.out.print("\n"+"+++++++++++++++++++  "+"\n");
   }
}
}
