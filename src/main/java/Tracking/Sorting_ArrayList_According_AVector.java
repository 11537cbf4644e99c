/*
 * Reorders a list of int[][] groups to follow the key order in Sequence, keying each group by the
 * second column of its first row. Sort builds a new list of copies, and Get_Sorted_ArrayList and
 * Show_Sorted_ArrayList read it only after Sort has run.
 */
package Tracking;

import java.util.ArrayList;

public class Sorting_ArrayList_According_AVector {
    private ArrayList<Integer> Sequence = new ArrayList<Integer>();
    private ArrayList<int[][]> GROUPS = new ArrayList<int[][]>();
    private ArrayList<int[][]> Temp_GROUPS ;
    
    public Sorting_ArrayList_According_AVector( ArrayList<int[][]> gROUPS,  ArrayList<Integer> sequence  ) {
    GROUPS=gROUPS;
    Sequence=sequence;
    }
    
    public void Sort(){
    Temp_GROUPS= new ArrayList<int[][]>();
    for(int j=0; j<Sequence.size(); j++){
       // A group whose key is missing from Sequence is dropped, a key listed twice copies its
       // groups twice, and groups sharing a key keep their GROUPS order. Example: keys 1, 3, 1
       // with Sequence 3, 1 give groups 1, 0, 2.
       for(int i=0; i<GROUPS.size(); i++){
           if(GROUPS.get(i)[0][1]==Sequence.get(j)){
             // Only the first two columns of each row are copied.
             int [][]First= new int [GROUPS.get(i).length][2]; 
             for(int k=0; k<GROUPS.get(i).length; k++){
                  First[k][0]=GROUPS.get(i)[k][0];
                  First[k][1]=GROUPS.get(i)[k][1];
             }
              Temp_GROUPS.add(First);
           }
       }    
    }
    }
    
    public ArrayList<int[][]> Get_Sorted_ArrayList(){
      return Temp_GROUPS;
    }
    
    public void Show_Sorted_ArrayList(int time){
        System.out.print("\n****** time_   "+time+ " ******** \n");
         for(int i=0; i<Temp_GROUPS.size(); i++){
           for(int j=0; j<Temp_GROUPS.get(i).length; j++){
            System.out.print(Temp_GROUPS.get(i)[j][0] + " , "+Temp_GROUPS.get(i)[j][1] + "\n");
           }
            System.out.print("\n***************** \n");
        }
          
    }
}
