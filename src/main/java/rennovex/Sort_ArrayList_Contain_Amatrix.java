/*
 * Orders a list of two-column integer matrices ascending by the value in row 0, column 1, building
 * the result as a new list of copies. Sort must run before Get_Sorted_ArrayList or
 * Show_Sorted_ArrayList, which read that list.
 */
package rennovex;

import java.util.ArrayList;

public class Sort_ArrayList_Contain_Amatrix {
    private ArrayList<int [][]>GROUPS=new ArrayList<int [][]>();
    private ArrayList<int [][]>Temp_GROUPS;

    public Sort_ArrayList_Contain_Amatrix (ArrayList<int[][]>gROUPS){
        GROUPS=gROUPS;
    }
    
    /**
     * Selection sort by swapping: slot j starts as a copy of group j, and any later group with a
     * smaller key trades places with it, the displaced group going back into the input list at
     * position i. Keys 5, 3, 4 end as 3, 4, 5, and the caller's list is reordered too.
     */
    public void Sort() {
        Temp_GROUPS=new ArrayList();
            for (int j=0;j<GROUPS.size();j++){
                int [][]First=new int[GROUPS.get(j).length][GROUPS.get(j)[0].length];
                for (int i=0;i<GROUPS.get(j).length;i++) {
                    // Copies keep only columns 0 and 1.
                    First[i][0]=GROUPS.get(j)[i][0];
                    First[i][1]=GROUPS.get(j)[i][1];
                }
                Temp_GROUPS.add(First);
                for (int i=j+1;i<GROUPS.size();i++){
                    if(GROUPS.get(i)[0][1]<Temp_GROUPS.get(j)[0][1]){
                        int [][]Temp=new int[GROUPS.get(i).length][GROUPS.get(i)[0].length];
                        for (int k=0;k<GROUPS.get(i).length;k++){
                            Temp[k][0]=GROUPS.get(i)[k][0];
                            Temp[k][1]=GROUPS.get(i)[k][1];
                        }
                        GROUPS.set(i, Temp_GROUPS.get(j));
                        Temp_GROUPS.set(j, Temp);
                    }
                }
            }
    }
    
    public ArrayList<int[][]> Get_Sorted_ArrayList (){
        return Temp_GROUPS;
    }
    
    public void Show_Sorted_ArrayList(){
        System.out.print("\n***************** \n");
        for (int i=0;i<Temp_GROUPS.size();i++){
            for(int j=0;j<this.Temp_GROUPS.get(i).length;j++)
                System.out.print(Temp_GROUPS.get(i)[j][0]+" , "+Temp_GROUPS.get(i)[j][1]+"\n");
            System.out.print("\n***************** \n");
        }
    }   
}
