/*
 * Links the objects of one frame to those of the next and records the links in a lineage tree,
 * where row r holds frame r+1 and each column follows one lineage. The constructor fills row 0 on
 * the first frame and ranks the distances between frames. It then lets MouvementDivision resolve
 * movements and divisions, and passes the resulting association pairs to UpdateTree, whose result
 * GetTree returns. Each pair is read as {1-based index of the new object, name of the old object}.
 */
package Tracking;

import ij.IJ;

import java.util.ArrayList;

	 final  class AssociationTracking 
	{	
		    
		    /**
		     * The row arrays are the same ones the caller passed in, so cell updates made here are
		     * also visible through the caller's reference.
		     */
		    private ObjectProperties[][] LinageTree;
		    private int CurrentTime;
		    private ArrayList<String> Rules = new ArrayList<String>();
		    
		 public AssociationTracking (TrackedPopulation OBJ2, TrackedPopulation OBJ1, ObjectProperties[][] LinageTree, int T, ArrayList<String> Rules)
		    {
			    	this.Rules=Rules;
			    	this.LinageTree=LinageTree;
			    	this.CurrentTime=T;
		    	
		    	//  Building linage tree for frame 1; all cells in frame 1 are initial location for tracking
		    	
		    	if(OBJ1.GetObjects().get(0).GetTime()==1)
		    {
		    	First_Row FR = new First_Row(OBJ1,this.LinageTree);	
		    	this.LinageTree= FR.Get_Tree();
		    	
		    }
		    	
		    	// Distances and index pairs between new and old objects are computed and then
		    	// sorted before the movement and division analysis, which also receives each new
		    	// object's volume in list order.
		    	TemporaryDistance Table = new TemporaryDistance(OBJ2,OBJ1);
		        
		        double[][] Distance = Table.Get_Distance();
		        int[][] Index = Table.Get_Index();
		        
		        NearestNeighbourhood SORT = new NearestNeighbourhood(Distance,Index);
		        SORT.Sorting();
		        
		        Distance=  SORT.Get_Distance();
		        Index= SORT.Get_Index();
		        
		        double[] volume = new double[OBJ2.GetObjects().size()] ;
		        for(int i=0;i<OBJ2.GetObjects().size();i++)
		        {
		           volume[i]=OBJ2.GetObjects().get(i).GetVolume(); 	
		        } 
		    	  
		        // extracting contemporal information
		    	
		    	MouvementDivision Mouvement_Division = new MouvementDivision(Distance, volume, Index, this.CurrentTime , this.LinageTree, OBJ2, OBJ1,Rules);
		    	 Mouvement_Division.Conflit_Elimination();
		    	 ArrayList<int[]> Divi = Mouvement_Division.Get_Division(); 
				      ArrayList<int[]> Mouv= Mouvement_Division.Get_Mouvement();
				      
				      ArrayList<int[]> All_Ind= new ArrayList<int[]>() ;
				      
				      int[] MAT = new int[2]; // 0=index and 1=group
				      
				      for(int r=0;r<Divi.size();r++)
				      {   
				    	  MAT[0]= Divi.get(r)[0];
				          MAT[1]=Divi.get(r)[1];
				    	  All_Ind.add(MAT);
				      } // adding lineage divisions
				      
				      for(int r=0;r<Mouv.size();r++) 
				      { 
				    	  MAT[0]=Mouv.get(r)[0];
				    	  MAT[1]=Mouv.get(r)[1];
				    	  All_Ind.add(MAT);
				      }// adding movements
				     
				    Mouvement_Division.Associations();
				    ArrayList<int[]> IND = Mouvement_Division.All_Associations();
				    Mouvement_Division.Show_All_Associations();
				    
				     this.LinageTree=  UpdateTree( IND,  this.LinageTree,  this.CurrentTime, OBJ2, OBJ1) ;
			    	
		    }
		
		 
		    //UpdateTree takes frome each object the name as find it and pass it to the next object
		    
		 
		 public  ObjectProperties[][]  UpdateTree(ArrayList<int[]> association, ObjectProperties[][] Linagetree, int  time, TrackedPopulation Object2, TrackedPopulation Object1)
		 {
		     // clone copies only the outer array, so every row written below is the caller's own
		     // row object.
		     ObjectProperties[][] linageTree = Linagetree.clone();
		     
		     // association is the caller's list; the division branch removes entries and leaves it
		     // empty.
		     
		     int Count= Object1.GetObjects().size() ;
		     // Equal counts are treated as plain movement. Each filled cell of the previous row
		     // takes, in the same column, the first new object whose paired old name matches; for
		     // example, pair {3, 7} puts new object 3 under the cell named 7.
		     if((Count)==(association.size())) //typical associations if number of old = nember of new
		     {
                 for(int i=0;i<linageTree[time-1].length;i++)
                 {
                	 if(linageTree[time-1][i]!=null)
                	 {
                    //Find the corresponding to the old object OLD  in the tree  in order to update the assecoatied object     	 
                	 for(int j=0;j<association.size();j++)
                	   {
                		 if(Math.abs(linageTree[time-1][i].GetObjectName()-(association.get(j)[1])) <0.1)
                		 {
                			
                			linageTree[time][i]= Object2.GetObjects().get(association.get(j)[0]-1) ;
                			break;
                		 }
                		 
                	   }
                	 
                	 }
                 }
	
		     }
		     
		     else                         // divisions
		     {
		    	 IJ.log("Division Association");
		    	  ArrayList<int[][]> GROUPS= new ArrayList<int[][]> (); // associations of old cells and group of new cnnetcted with then in two
		    		  // Splits the pairs into groups that share one old name. Group1 only sizes
		    		  // Ex_Mat, since its length equals the number of pairs with that name.
		    		  // Removal runs backwards so that deleting an entry does not skip the next
		    		  // index.
		    		  while(association.size()>0)
		    		  {
			    		  // adding all daughters of the same parent together
		    		  ArrayList<Integer> Group1= new ArrayList<Integer>(); 
		    		  Group1.add(association.get(0)[1]);
		    		  for(int j=1;j<association.size();j++)
		    		  {
		    			  if(Group1.get(0)==(association.get(j)[1]))
		    			  {
		    				  Group1.add(association.get(j)[0]);
		    			  }
		    		  }
		    		  int[][] Ex_Mat= new int [Group1.size()][2];
		    		  int IN=0;
		    		  for(int i=0;i<association.size();i++)
		    		  {
		    			  if(association.get(i)[1]==Group1.get(0))
		    			  {
		    				 Ex_Mat[IN][0]=association.get(i)[0];
		    				 Ex_Mat[IN][1]=association.get(i)[1];
		    				 IN=IN+1;
		    			  }
		    		  }  		  
		    		      		  
		    		  GROUPS.add(Ex_Mat);
		    		 for(int i=association.size()-1;i>=0;i--)
		    		 {
		    			 if(association.get(i)[1]==Ex_Mat[0][1])
		    			 {
		    				 association.remove(i);
		    			 }
		    		 }
		    		  
		    	  }
		    	
		    	// Sequence lists the old names in column order, and the groups are reordered
		    	// against it before placement.
		    	ArrayList<Integer> Sequence= new  ArrayList<Integer>();
		    	for(int i=0;i<linageTree[time-1].length;i++)
		    	{
                	 if(linageTree[time-1][i]!=null)
                	 {
                		 Sequence.add(linageTree[time-1][i].GetObjectName());
                	 }
		    	}
		    	
		    	Sorting_ArrayList_According_AVector Group_Order = new Sorting_ArrayList_According_AVector(GROUPS, Sequence);
		    	Group_Order.Sort();
		    	Group_Order.Show_Sorted_ArrayList(time);
		    	
		    	GROUPS=Group_Order.Get_Sorted_ArrayList();	
		    	
		    	for(int l=0;l<GROUPS.size();l++)
		    	{
		    		// A single-pair group is a movement: the new object goes into its parent's
		    		// column.
		    		if(GROUPS.get(l).length==1)
		    		{
		    			for(int i=0;i<linageTree[time-1].length;i++)
		    		{
                	 if(linageTree[time-1][i]!=null && GROUPS.get(l)[0][1]==linageTree[time-1][i].GetObjectName())
                	 {
                	   linageTree[time][i]= Object2.GetObjects().get(GROUPS.get(l)[0][0]-1);
                		 
                	 }
		    		}
		    			
		    		}
		    		
		    		else
		    		{
		    			// update the previous rows
		    			int Location=0;
		    			// Location ends as the last column of the previous row that holds the
		    			// parent, and it is read after earlier groups have already shifted that
		    			// row.
		    			for(int i=0;i<linageTree[time-1].length;i++)
		    			{
		    			 if(linageTree[time-1][i]!=null && GROUPS.get(l)[0][1]==linageTree[time-1][i].GetObjectName())
		                	 {
		    				Location=i;	 
		                    }
		    			}
		    			
		    			
		    			// adding Column
		    			 for(int row=0;row<time;row++)
		    			 {
		    				 for(int col=linageTree[row].length-3;col>Location;col--)
		    				 {
		    					 linageTree[row][col+2]=linageTree[row][col];
		    					 linageTree[row][col]= null;
		    				 }
		    			 }
		    			 
		    			// updating association	
		    			 
		    			for(int row=0;row<time;row++)
			    			 {
			    				 for(int col=LinageTree[row].length-3;col>=Location;col--)
			    				 {
			    				  if(col==Location)
			    				  {	 
			    				    linageTree[row][col+1]=linageTree[row][col];	 
			    				    linageTree[row][col]= null;
			    				  }
			    				 }
			    			 }
		    				 
		    				 // The first two daughters go to Location and Location+2, flanking the
		    				 // parent; any further pair in the group is not placed.
		    				 linageTree[time][Location]= Object2.GetObjects().get(GROUPS.get(l)[0][0]-1);
		    				 linageTree[time][Location+2]= Object2.GetObjects().get(GROUPS.get(l)[1][0]-1);
		    			 
		    		}
		    	
		    	}
		    	
		     }	
			
		return linageTree;
		 
	   }
		 
		 
		 /**
		  * Returns the tree as replaced by UpdateTree in the constructor.
		  */
		 public  ObjectProperties[][] GetTree()
		 {
			 return  LinageTree;
		 }
    
}
