/*
 * Deletes given ids from every group of index and distance matrices. Remove_Elem marks each cell
 * whose id equals any Elim row's second column with -10 in both arrays. It then hands both arrays
 * to the row-compaction helpers, which shorten each row by Elim.length slots, and keeps their
 * results. The origin lists are only stored and returned.
 */
package Mouvement;

import java.util.ArrayList;

public class Eliminate_Elements
{
	private  int[][][] IND;
	private double[][][] DIST;
	private ArrayList<ArrayList <int[]>> INDEX_ORIGION;
	private ArrayList<int[]> INX_NON_ORIGION;
	private double[][]	 Elim;
	
	
	


	   public Eliminate_Elements(double[][][] distance,int[][][] index,ArrayList<ArrayList <int[]>> indexOrigion,
			   ArrayList<int[]> indexNonOrigion,double[][] Elim) 
	   {
	      		        	

	       // clone copies only the outer array, so the -10 marks written by Remove_Elem land in
	       // inner arrays shared with the caller's arrays.
	       this.DIST = distance.clone();  
	       this.IND = index.clone();  
	       this.INDEX_ORIGION=indexOrigion;
	       this.INX_NON_ORIGION=indexNonOrigion;
	       this.Elim=Elim;
	      
		}
	   
	   /**
	    * Leaves every field null, so Remove_Elem and the Show methods need the five-argument
	    * constructor.
	    */
	   public Eliminate_Elements() 
	   {

	      
		}
	   
	   public void Remove_Elem()
	   {
		   		   	  
		
		   for (int h = 0; h < DIST.length; h++)
		   {
				for (int k = 0; k < DIST[h].length; k++) 
				{
					
					for (int j = 0; j < DIST[h][k].length; j++) 
					{					
					
						for (int R = 0; R < Elim.length; R++) 
						{
						// The int id is compared exactly with the double in Elim's second column.
						// A matching cell is marked in both arrays so the two stay aligned.
						if (IND[h][k][j] == Elim[R][1] ) 
						{
							IND[h][k][j] = -10;
							DIST[h][k][j] = -10;				
						}
						
						}							
						
					}
					
				}

			}	
   
		
		REMOVE_NON_CONFLIT_Indx Groups_Net = new REMOVE_NON_CONFLIT_Indx(IND);
		
		// Each row is shortened by exactly Elim.length slots, which fits when every row holds each
		// eliminated id once. A row with fewer marks ends in zero padding.
		Groups_Net.removeRowsWithValue(-10,Elim.length);
		
		REMOVE_NON_CONFLIT Dist_Net = new REMOVE_NON_CONFLIT(DIST);
		
		Dist_Net.removeRowsWithValue(-10,Elim.length);
		
		// The compacted arrays replace the fields, so the accessors return the shortened rows.
		DIST=Dist_Net.Get_data();
	     
		IND=Groups_Net.Get_data(); 
		  
		  
		  
		  			  
		   
	   }
	   
	// ACCESSOR methods to read the data attributes:
		  public double[][][] Get_DISTANCE()        { return DIST;}
		  public int[][][] Get_INDEX()        { return IND;}
		  public ArrayList<ArrayList <int[]>> Get_INX_ORIGION() {return INDEX_ORIGION;}
		  public ArrayList<int[]> Get_INX_NON_ORIGION() {return INX_NON_ORIGION;}


		  public void Show_Distance()
		{
		       
			System.out.print("\n"+" ******** Distance Eliminate elements *************" + "\n");

						  	 
				for (int i=0;i<DIST.length;i++)
				{
					
					for (int j=0;j<DIST[i].length;j++)
					{								
						for (int k=0;k<DIST[i][j].length;k++)
						{
						System.out.print(DIST[i][j][k] + ",");
						}
						System.out.print("\n"+" ");
						}
					System.out.print("\n"+" ");

					}
				
				
			
				
									
			   } 
 
		  public void Show_INDEX()
		{
		       
			// Groups with no rows are skipped, and a separator line closes the output.
			System.out.print("\n"+" ******** INDEX Eliminate elements*************" + "\n");
		
				 	  
				for (int i=0;i<IND.length;i++)
				{
					
					
						if (IND[i].length!=0)	
						{
							
						for (int j=0;j<IND[i].length;j++)
							{						
								for (int k=0;k<IND[i][j].length;k++)
								{
								System.out.print(IND[i][j][k] + ",");
								}
								System.out.print("\n"+" ");
							}
						System.out.print("\n"+" ");

							}
						}
				
								System.out.print("\n"+" ++++++++++++++++++++++++++++++++++"+"\n");
								
			   } 

	  
	  
		  
		  
		 

}
