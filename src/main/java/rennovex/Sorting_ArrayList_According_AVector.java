/*
 * Reorders a list of two-column integer matrices to follow a given sequence of keys, a matrix's
 * key being its row 0, column 1 value. Sort fills a new list of copies that the getter and
 * Show_Sorted_ArrayList read, so it must run first.
 */
package rennovex;

import java.util.ArrayList;

public class Sorting_ArrayList_According_AVector {
    private ArrayList<Integer>Sequence=new ArrayList<Integer>();
    private ArrayList<int [][]>GROUPS=new ArrayList<int [][]>();
    private ArrayList<int [][]>Temp_GROUPS;

    public Sorting_ArrayList_According_AVector (ArrayList<int[][]>gROUPS,ArrayList<Integer>sequence ){
        GROUPS=gROUPS;
        Sequence=sequence;
    }
    
    public void Sort() {
        Temp_GROUPS=new ArrayList();
            // For each key in order, every group with that key is copied in list order; groups
            // whose key is absent are left out, and a repeated key copies its groups again.
            for (int j=0; j<Sequence.size();j++ ){
                for (int i=0; i<GROUPS.size();i++ ){
                    if (GROUPS.get(i)[0][1] == Sequence.get(j) ){
                        int [][]First=new int[GROUPS.get(i).length][2];
                        for (int k=0;k<GROUPS.get(i).length;k++){
                            First[k][0]=GROUPS.get(i)[k][0];
                            First[k][1]=GROUPS.get(i)[k][1];  
                        } 
                        Temp_GROUPS.add(First);
                    }
                }
            }
 
    }
    
    public ArrayList<int[][]> Get_Sorted_ArrayList (){
        return Temp_GROUPS;
    }
    
    public void Show_Sorted_ArrayList(int time){
        System.out.print("\n****** time_   "+time+" ******** \n");
        for (int i=0;i<Temp_GROUPS.size();i++){
            for(int j=0;j<this.Temp_GROUPS.get(i).length;j++)
                System.out.print(Temp_GROUPS.get(i)[j][0]+" , "+Temp_GROUPS.get(i)[j][1]+"\n");
            System.out.print("\n***************** \n");
        }
    } 
}
