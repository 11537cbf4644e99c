/*
 * Splits tracked rows into unambiguous and conflicting ones, and sends the conflicts on for
 * resolution; the constructor does all the work. A row whose column-0 id appears in no other row
 * is non-conflicting, and its 1-based position and id go to Ind_Non_Con_Origin. Rows sharing a
 * column-0 id are grouped by that id into index and distance matrices with origin lists. The ids
 * of non-conflicting rows are then stripped from those matrices. The groups are sorted by
 * Sorting_Groups and passed, with Ind_Non_Con_Origin, to Conflit_Elimination.
 */
package Mouvement;

import ij.IJ;

import java.util.ArrayList;

public class Just_Mouvement 
{
	/**
	 * One row per original position. Column 0 is the id that is checked for conflicts.
	 */
	private int[][]     Index_num;
	private double[][]  Sorted_Dist;
	/**
	 * Pairs of {1-based position, column-0 id} for rows whose id is shared with another row.
	 */
	private  ArrayList<int[]>  Ind_Con_Origin = new ArrayList<int[]>();	
	private  ArrayList<int[]>  Ind_Non_Con_Origin = new ArrayList<int[]>();
				
	public Just_Mouvement( double Dist[][], int Index[][])
	   {

		   
		     this.Index_num=Index.clone();
		     this.Sorted_Dist=Dist.clone();
		     
		    ArrayList<Integer>  Conflit_group = new ArrayList<Integer>();
		     
		    // Width is read from row 1, so Index needs at least two rows.
		    int[][]     Conflit=new int[Index_num.length][Index_num[1].length];
		    double[][]  Conflit_Dist=new double[Index_num.length][Index_num[1].length];
		    int[]       Non_Conflit=new int[Index_num.length];
   		    int Ind_Con=0; int Ind_Non_Con=0;
  		    
		    for (int i=0;i<Index_num.length;i++)
		    {
		    	int Count=0;
		    	// Counts the other rows with a different first id. The count reaches length-1 only
		    	// when no other row shares it. For example, with first ids {4,7,4}, row 0 counts 1
		    	// and conflicts, while row 1 counts 2 and is non-conflicting.
		    	for (int j=0;j<Index_num.length;j++)
		    	{
		    		if (Index_num[i][0]!=Index_num[j][0])
		    		{
		    		Count=Count+1;
		    		}
		    	}
		    	int[]    Ind_Non_Con_Orig = new int[2]; 
		    	int[]    Ind_Con_Orig = new int[2]; 
		    	 if (Count==(Index_num.length-1))
		    	 {
		    		 Non_Conflit[Ind_Non_Con]= Index_num[i][0];
		    		 
		    		 Ind_Non_Con_Orig[0]=i+1;  // position on the original matrice 
		    		 Ind_Non_Con_Orig[1]=Index_num[i][0];     // ID at this position

		    		 Ind_Non_Con_Origin.add(Ind_Non_Con_Orig);
		    		 Ind_Non_Con=Ind_Non_Con+1;
		    			  	        		   
		    	 }
		    	 else 
		    	 {   
			    		 for (int k=0;k<Index_num[i].length;k++)
	   		    		 {
				        		 Conflit[Ind_Con][k]= Index_num[i][k];
				        		  Conflit_Dist[Ind_Con][k]= Sorted_Dist[i][k];	
	   		    		 }
				         Ind_Con_Orig[0]=i+1;  // position on the original matrice 
			    		 Ind_Con_Orig[1]=Index_num[i][0];     // ID at this position
			    		 
			    		 Ind_Con_Origin.add(Ind_Con_Orig);
 		    			 Ind_Con=Ind_Con+1;
				         Conflit_group.add(Index_num[i][0]);

				       		 
				     }
		    	   		  	        		   
		    	 }
		         // With no conflicts the constructor stops here, and every row is already in
		         // Ind_Non_Con_Origin.
		         if (Ind_Con==0)
		         { System.out.print("No Conflit");
		         IJ.log("No Conflit");
		         return;}    
		         
		         
		      // The trims keep only the rows actually filled. The arrays were sized for the worst
		      // case of all rows.
		      int[][]  Temp_Conflit=new int[Ind_Con][Conflit[0].length];
		      System.arraycopy(Conflit,0,Temp_Conflit,0,Ind_Con);
		      Conflit=Temp_Conflit;
		         
		    int[]  Temp_Non_Conflit=new int[Ind_Non_Con];
		    System.arraycopy(Non_Conflit,0,Temp_Non_Conflit,0,Ind_Non_Con);
		    Non_Conflit=Temp_Non_Conflit;
		    
		    
		    double[][]  Temp_Conflit_dist=new double[Ind_Con][Conflit[0].length];
		    System.arraycopy(Conflit_Dist,0,Temp_Conflit_dist,0,Ind_Con);
		    Conflit_Dist=Temp_Conflit_dist;
		   

		    
		    ArrayList  <Integer> Group_Number = new ArrayList<Integer>();   
		    
		    int[][][] GroupID=new int[Conflit.length][Conflit[1].length][(int)Math.floor(Conflit.length/2)];
		    double[][][] Distance_of_Group=new double[Conflit.length][Conflit[1].length][(int)Math.floor(Conflit.length/2)];
		    
		    ArrayList<int[][]> GROUPS=new ArrayList<int[][]>(); 
			ArrayList<double[][]> GROUPS_DIST=new ArrayList<double[][]>();
			
			ArrayList<ArrayList <int[]>> IN_NONC_OR =new ArrayList<ArrayList <int[]>>();
			
		    
		    // Each pass takes the first remaining id and collects every copy of it. For example,
		    // ids {4,4,9,9,9} yield groups of sizes 2 and 3.
		    while (Conflit_group.size()>0)
		      {
		          // collect the conflicting entries sharing the same ID
		             	 
		    	  ArrayList<Integer> Group1= new ArrayList<Integer>(); 
		    	  Group1.add(Conflit_group.get(0));
			      
			      // take next elements
			      for (int  j=1;j<Conflit_group.size();j++)
			        {
		    		  	  if (Group1.get(0).equals(Conflit_group.get(j)))  
			    		     {		  	 
			    		      Group1.add(Conflit_group.get(j)); 	    		    
 			    		      }

			        }  //end for J
		       
			      Group_Number.add(Group1.size());

			      int[][] Ex_Mat =new int[Group1.size()][Temp_Conflit[0].length];
			    	double[][] Dist_Mat =new double[Group1.size()][Temp_Conflit[0].length];


			      
			      // removeAll deletes every element equal to any member of Group1, so all copies
			      // of this id leave in one step and the loop ends.
			      Conflit_group.removeAll(Group1);
			      
			      int IND=0;
			    
			      // Conflicting rows with this id are copied in original order, and IND ends at
			      // Group1.size().
			      for( int i=0;i<Temp_Conflit.length;i++)
				     if (Temp_Conflit[i][0]==Group1.get(0))
		    		  {      
			    			 for (int j=0;j<Temp_Conflit[0].length;j++)
	    		    			 {				    				
					    			 Ex_Mat[IND][j]=Temp_Conflit[i][j];	
					    			 Dist_Mat[IND][j]=Temp_Conflit_dist[i][j];	
					    		}
					    		IND=IND+1;	
				    		 }
			      
			      
				ArrayList <int[]> Removed_Origin =new ArrayList <int[]>() ; 
			      ArrayList <int[]> Group_Origin =new ArrayList <int[]>() ; 

				int in=0;
				    		// Origin pairs are taken in the same position order as the Ex_Mat
				    		// rows, because both lists were filled in increasing i. This keeps
				    		// group row l and Group_Origin entry l aligned.
				    		for( int i=0;i<Ind_Con_Origin.size();i++)
				    		    if (Ind_Con_Origin.get(i)[1]==Group1.get(0)) 
				    		    	{
				    		    	
				    		         int[] Removed_Pair =new int[2]; 
				    		         Removed_Pair[0]=Ind_Con_Origin.get(i)[0];
				    		         Removed_Pair[1]=Ind_Con_Origin.get(i)[1];
				    		         
				    		         
				    		         int[] Group_Pair =new int[2]; 
						    		         
				    		         in=in+2;
				    		         Removed_Origin.add(Removed_Pair);			 			            
				    		         Group_Pair[0]=Ind_Con_Origin.get(i)[0];
				    		         Group_Pair[1]=Ind_Con_Origin.get(i)[1];
				    		         Group_Origin.add(Group_Pair);
				    		        
				    		    	}
				    		    	
	
				IN_NONC_OR.add(Group_Origin);
				
				Ind_Con_Origin.remove(Removed_Origin);

				GROUPS_DIST.add(Dist_Mat);
				GROUPS.add(Ex_Mat); 

				
			} //end while

			// Only the outer length matters, since toArray stores each group's own matrix in its
			// slot.
			int[][][] ARRAY_Groups=new int [GROUPS.size()][GROUPS.get(0).length][GROUPS.get(0)[0].length]; 
			GROUPS.toArray(ARRAY_Groups); 
			
			double[][][] ARRAY_Dist=new double [GROUPS.size()][GROUPS.get(0).length][GROUPS.get(0)[0].length];
			GROUPS_DIST.toArray(ARRAY_Dist);
			
			
			
			
			// Every cell holding the id of a non-conflicting row gets -10 in both arrays. The loop
			// bound uses group 0's width, which every group shares because all rows come from
			// Temp_Conflit.
			for (int h = 0; h < ARRAY_Groups.length; h++)
		   {
				for (int k = 0; k < ARRAY_Groups[h].length; k++) 
				{
					
					for (int j = 0; j < ARRAY_Groups[0][0].length; j++) 
					{					
					
						for (int R = 0; R < Non_Conflit.length; R++) 
						{
						if (ARRAY_Groups[h][k][j] == Non_Conflit[R] ) 
						{
							ARRAY_Groups[h][k][j] = -10;
							ARRAY_Dist[h][k][j] = -10;				
						}
						
						}							
						
					}
					
				}

			}	
			
			
			
			// Each row shrinks by Non_Conflit.length slots, which fits when every row lists each
			// non-conflicting id once.
			REMOVE_NON_CONFLIT_Indx Groups_Net = new REMOVE_NON_CONFLIT_Indx(ARRAY_Groups);
			
			Groups_Net.removeRowsWithValue(-10,Non_Conflit.length);
			
			REMOVE_NON_CONFLIT Dist_Net = new REMOVE_NON_CONFLIT(ARRAY_Dist);
			
			Dist_Net.removeRowsWithValue(-10,Non_Conflit.length);
			
			
			
	
			// Compaction happens before sorting, so Sorting_Groups and Conflit_Elimination only
			// see conflicting ids.
			Sorting_Groups Dist_Sorted = new Sorting_Groups(Dist_Net.Get_data(),Groups_Net.Get_data(),IN_NONC_OR);
			Dist_Sorted.Sorting();
			
	  		Conflit_Elimination Final_tracking=new
	  		Conflit_Elimination(Dist_Sorted.Get_Distance(),
			Dist_Sorted.Get_Groups(),Dist_Sorted.Get_Group_Oregion(),Ind_Non_Con_Origin);
			 
			 Final_tracking.Eliminate_Conflit();
			 
			 // The resolver's result replaces Ind_Con_Origin.
			 Ind_Con_Origin=Final_tracking.Get_Mouvement();
			 
			
				 			 		   					
	   }
	
	/**
	 * This is the same list object that was passed to Conflit_Elimination.
	 */
	public ArrayList <int[]> Get_Mouvement() {return Ind_Non_Con_Origin;}
	
	public  void Show_Mouvement() 
	{
	for (int i=0;i<Ind_Non_Con_Origin.size();i++)
	{
		

		// Logs each pair as position then id through ImageJ's log window.
		IJ.log("\n    "+Ind_Non_Con_Origin.get(i)[0]+" ---------> "+Ind_Non_Con_Origin.get(i)[1]+"\n");
		
	
	
	}
	}
	
}
