/*
 * Fills the row at index time of a lineage grid with objects from Object2, linking them to parents
 * in row time-1 through Association. Each association pair is {1-based child index in Object2,
 * parent name}. Connect chooses a branch by comparing the number of pairs with the number of
 * objects in Object1. In the grouping branch it sorts the pair groups by the parents' column
 * order. For a parent with two children, it shifts all earlier rows to open a column on each side.
 * Get_Tree returns the same grid.
 */
package Tracking;

import java.util.ArrayList;

public class UpdateTrees 
{
    private ObjectProperties[][]LinageTree;
    private ArrayList<int[]>Association;
    private int time;
	TrackedPopulation Object1;
	TrackedPopulation Object2;

    public UpdateTrees(ArrayList<int[]>IND,ObjectProperties LinageTree[][],int t, TrackedPopulation object1, TrackedPopulation object2 )
        {
        // The clone copies only the outer array, so writing into LinageTree[time] changes the
        // caller's row. Association is kept as is, and the grouping branch removes every entry
        // from it, which empties the caller's list.
        this.LinageTree=LinageTree.clone();
        this.Association=IND;
        this.time=t;		
		this.Object1=object1;
		this.Object2=object2;
        
        }
    /**
     * Columns of row time-1 that are null or have a name below 1 are empty. With as many associations as objects,
     * each live parent gets one child in the same column. Otherwise each parent gets one or two
     * children, and each pair of children sits on either side of the parent's column.
     */
    public void Connect()
        {
int Count=Object1.GetObjects().size();
        if(Count==Association.size())
            {
            for (int i=0;i<LinageTree[time-1].length;i++)
                {
                if(LinageTree[time-1][i]==null||LinageTree[time-1][i].GetObjectName()<1)
                {
                continue;
                }
                else 
                   {
                for (int j=0;j<Association.size();j++)
                    {
                     if(Math.abs(LinageTree[time-1][i].GetObjectName()-Association.get(j)[1])<0.1)
                          {
                        	// The child is picked by the pair's position j in Association, not by
                        	// its stored index, so Object2's list must be in the same order as
                        	// Association.
                        	LinageTree[time][ i]=Object2.GetObjects().get(j);  
                                                         
                          break;
                          }  
                    }
                 }                
                }
            }
        else
         {
            ArrayList<int[][]>GROUPS=new ArrayList<int[][]>();
            // Each pass takes the parent name of the first remaining pair, gathers every pair with
            // that name into Ex_Mat, and then removes them. The loop ends when the list is empty.
            // Example: pairs {1,7},{2,7},{3,9} give the groups [{1,7},{2,7}] and [{3,9}].
            while(Association.size()>0)
                {
            ArrayList<Integer>Group1=new ArrayList<Integer>();
            Group1.add(Association.get(0)[1]);
            for (int j=1;j<Association.size();j++)
                {
                  	// Group1 holds the parent name plus one entry per later match, so its size
                  	// equals the number of pairs with that parent. Only that size is used.
                  	if(Group1.get(0)==Association.get(j)[1])Group1.add(Association.get(j)[0]);
                 }
             int [][] Ex_Mat=new int[Group1.size()][2];
                int IND=0;
                for(int i=0;i<Association.size();i++)
                {
                if(Association.get(i)[1]==Group1.get(0))
                    {
                    Ex_Mat[IND][0]=Association.get(i)[0];
                    Ex_Mat[IND][1]=Association.get(i)[1];
                    IND++;
                    }
                }
                GROUPS.add(Ex_Mat);
                // Removing from the end keeps the indices of the pairs not yet checked from
                // shifting.
                for(int i=Association.size()-1;i>=0;i--)
                {
                if(Association.get(i)[1]==Ex_Mat[0][1])Association.remove(i);                  
                }
             }
            // Sequence lists the live parent names in left-to-right column order, which is the
            // order the groups are sorted into.
            ArrayList <Integer>Sequence=new ArrayList <Integer>();
            for (int i=0;i<LinageTree[time-1].length;i++)
                 {
                if(LinageTree[time-1][i]!=null&&LinageTree[time-1][i].GetObjectName()>=1)Sequence.add(LinageTree[time-1][i].GetObjectName());                                     
                 }
           Sorting_ArrayList_According_AVector Group_Order= new  Sorting_ArrayList_According_AVector(GROUPS, Sequence);
           Group_Order.Sort();
           Group_Order.Show_Sorted_ArrayList(time);
           GROUPS=Group_Order.Get_Sorted_ArrayList();
           for(int l=0;l<GROUPS.size();l++)
           { 
            if(GROUPS.get(l).length==1)             
               {           
             for(int i=0;i<LinageTree[time-1].length;i++)
                 {
                if(LinageTree[time-1][i]==null||LinageTree[time-1][i].GetObjectName()<1)continue;
                else
                	{
                    if(GROUPS.get(l)[0][1]==LinageTree[time-1][i].GetObjectName())
                       {
                    	// The stored child index is 1-based, so 1 is subtracted before indexing
                    	// Object2's list.
                    	LinageTree[time][i]=Object2.GetObjects().get(GROUPS.get(l)[0][0]-1);                                                                                                                                                        
                 	   }
                    }              
                  }
                
               }
            else
               {
             // Location ends as the last column whose parent name matches the group, and stays 0
             // if none does.
             int Location=0;
         for(int i=0;i<LinageTree[time-1].length;i++)
               {
                if(LinageTree[time-1][i]==null||LinageTree[time-1][i].GetObjectName()<1)continue;
                {
                    if(GROUPS.get(l)[0][1]==LinageTree[time-1][i].GetObjectName())
                       {
                        Location=i;
                    } 
                  }                
                  }                
            // shift the earlier columns right to make room for the two children
            for(int row=0;row<time;row++)
                {
                // Example with rows of length 8 and Location 2: columns 5, 4 and 3 move to 7, 6
                // and 5. Whatever was in the last two columns is overwritten. Only rows before
                // time are shifted.
                for(int col=LinageTree[row].length-3;col>Location;col--)
                    {
                	LinageTree[row][col+2]=LinageTree[row][col];
                	LinageTree[row][col]=null;
                   }
                }
            for(int row=0;row<time;row++)
                {
                // This loop acts only at col == Location and moves the parent one step right. With
                // Location 2, the parent lands in column 3, between the children placed at 2 and
                // 4.
                for(int col=LinageTree[row].length-3;col>=Location;col--)
                {
                if(col==Location)
                   {
                	LinageTree[row][col+1]=LinageTree[row][col];
                	LinageTree[row][col]=null;
                   }

                }
                }                                                        
          LinageTree[time][Location]=Object2.GetObjects().get(GROUPS.get(l)[0][0]-1);                                                                                                           
          // Only the first two pairs of a group are placed, the first on the left and the second
          // on the right.
          LinageTree[time][Location+2]=Object2.GetObjects().get(GROUPS.get(l)[1][0]-1);                                                                                                           
                }
          }
           }         
        }
    public ObjectProperties [][]Get_Tree()
        {                     
        return LinageTree;        
        }
}
