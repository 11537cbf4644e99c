/*
 * Removes given entries from one group of per-group index and distance matrices, and tracks which
 * original positions those entries came from. Delete_elements handles Element's rows one at a
 * time. For each row it rebuilds every group's matrices, overwriting with -5 any row of group
 * Group_Number whose first id and first distance both match. It then walks that group's origin
 * list, moving matched {position, id} pairs into INX_NON_ORIGION. The rebuilt arrays replace the
 * fields, so each element sees the previous result. The origin lists are edited in place through
 * references shared with the caller.
 */
package Mouvement;

import java.util.ArrayList;

public class Elemination
{
	/**
	 * Index matrices, one per group. Column 0 of each row is the id that is matched against
	 * Element's second column.
	 */
	private  int[][][] INX;
	/**
	 * Same shape as INX. Column 0 holds the distance that is matched against Element's first
	 * column.
	 */
	private double[][][] DISTANCE;
	/**
	 * One list of {position, id} pairs per group, where entry l belongs to row l of that group. It
	 * is kept by reference, so set() calls in Delete_elements change the caller's list.
	 */
	private ArrayList<ArrayList <int[]>> INX_ORIGION;
	/**
	 * Receives the {position, id} pairs of removed rows. It is shared with the caller.
	 */
	private ArrayList<int[]> INX_NON_ORIGION;
	
	
	
	/**
	 * Rows of {distance, id} to remove, handled in array order.
	 */
	private double[][]	 Element;
    /**
     * The only group that Delete_elements alters, used both as an index into DISTANCE/INX and into
     * INX_ORIGION.
     */
    private int Group_Number;
	
	

	   public Elemination(double[][][] distance,int[][][] index,ArrayList<ArrayList <int[]>> indexOrigion,
			   ArrayList<int[]> indexNonOrigion,double[][] Element,int Group_Number) 
	   {
	      		        	

	       // clone copies only the outer array, so the group matrices stay shared with the caller
	       // until Delete_elements stores freshly built arrays in these fields.
	       this.DISTANCE = distance.clone();  
	       this.INX = index.clone();  
	       this.INX_ORIGION=indexOrigion;
	       this.INX_NON_ORIGION=indexNonOrigion;
	       this.Element=Element.clone();
	       this.Group_Number=Group_Number;
	      
		}
	   
	   /**
	    * Leaves every field null, so the other methods can only be used on objects from the
	    * six-argument constructor.
	    */
	   public Elemination() 
	   {

	      
		}
	   
	   public void Delete_elements()
	   {
		   		   	  
		   
		   // These placeholders are never used, because every depth reassigns both variables
		   // before they are added to the lists.
		   int[][] ID_Mat =new int[][]{};
			double[][] Dist_Mat =new double[][]{};
			for (int i=0;i<Element.length;i++)
			{
			
			
			ArrayList<int[][]> GROUPS=new ArrayList<int[][]>(); 
			ArrayList<double[][]> GROUPS_DIST=new ArrayList<double[][]>();
		
			for (int depth = 0; depth < DISTANCE.length; depth++) 
			  { 
				
				if (depth==Group_Number)
				{
					// Width is taken from row 0, so the group must have at least one row and all
					// rows are assumed to share that width.
					ID_Mat = new int[DISTANCE[Group_Number].length][DISTANCE[depth][0].length];
					Dist_Mat = new double[DISTANCE[Group_Number].length][DISTANCE[depth][0].length];

					for (int row = 0; row < ID_Mat.length; row++)
					{	
						// Both tests allow 0.01 of slack. For example, element {12.5, 7} matches a
						// row with id 7 and distance 12.504. A row already blanked to -5 is
						// skipped by the last test.
						if ((Math.abs(INX[depth][row][0]-Element[i][1]) <= 0.01) && (Math.abs(DISTANCE[depth][row][0]-Element[i][0]) <= 0.01) && (INX[depth][row][0]!=-5))
							{
								for (int column = 0; column < ID_Mat[row].length; column++) 
								{			
									// The row is blanked instead of dropped, so the row count
									// stays equal to the origin list length and positions keep
									// lining up.
									ID_Mat[row][column] = -5;
									Dist_Mat[row][column] = -5;		
								}
							}
						
						else 
						{
						for (int column = 0; column < ID_Mat[row].length; column++)
							{
							ID_Mat[row][column] = INX[depth][row][column];
							Dist_Mat[row][column] = DISTANCE[depth][row][column];
							}
						}
						}
				}
				
					// Every other group is copied cell by cell into new arrays, so the result
					// never shares rows with the old fields.
					if (depth!=Group_Number)
					{
						ID_Mat = new int[DISTANCE[depth].length][DISTANCE[depth][0].length];
						Dist_Mat = new double[DISTANCE[depth].length][DISTANCE[depth][0].length];		
						for (int row = 0; row < ID_Mat.length; row++)
						{		
							
							
							for (int column = 0; column < ID_Mat[row].length; column++) 	
								{							
								ID_Mat[row][column] = INX[depth][row][column];
								Dist_Mat[row][column] = DISTANCE[depth][row][column];}

						}
						
					}
					// Both lists gain one matrix per depth in depth order, so GROUPS.get(d)
					// corresponds to DISTANCE[d].
					GROUPS_DIST.add(Dist_Mat);
					GROUPS.add(ID_Mat); 

				
			  }
			
			ArrayList <int[]> New_Origin=new ArrayList <int[]>() ;
		
			// Reads INX and DISTANCE as they were before this element, because the fields are only
			// replaced at the end of the pass.
			for (int l=0;l<INX_ORIGION.get(Group_Number).size();l++)
			{				
				if ((Math.abs(INX[Group_Number][l][0]-(int)Element[i][1]) <= 0.01) && (Math.abs(DISTANCE[Group_Number][l][0]-Element[i][0]) <= 0.01))
				{	
					
					// Example: origin entry {3, 7} for a matched row appends {3, 7} to
					// INX_NON_ORIGION.
					int[] ADD_ELem= new int[2]; 
					ADD_ELem[0]=INX_ORIGION.get(Group_Number).get(l)[0];
					ADD_ELem[1]=INX[Group_Number][l][0];
					INX_NON_ORIGION.add(ADD_ELem);
					
					int[] AD_ELem= new int[2]; 
					AD_ELem[0]=-5;
					AD_ELem[1]=-5;
					// Placeholder keeps New_Origin the same length as the old list, so later origin
					// positions still line up with rows.
					New_Origin.add(AD_ELem);
					
					
					
				}
				
				else 
				{
					// An unmatched row keeps its position, with its id taken from the rebuilt
					// matrix, which holds the same value because the row was copied unchanged.
					int[] Pair= new int[2]; 
					Pair[0]= INX_ORIGION.get(Group_Number).get(l)[0];
					Pair[1]=GROUPS.get(Group_Number)[l][0];
					New_Origin.add(Pair);
				}
				
			}
			
			INX_ORIGION.set(Group_Number, New_Origin);
			
			int[][][] ARRAY_Groups = new int[][][]{};
			double[][][] ARRAY_Dist = new double[][][]{};
			
			// Only the outer length matters here. toArray gets an array of exactly GROUPS.size()
			// slots and fills them with the list's own matrices, which replace the inner arrays
			// allocated here.
			if (INX_ORIGION.get(Group_Number).size()==0)
			{
				ARRAY_Groups = new int[GROUPS.size()][1][GROUPS.get(GROUPS.size()-1)[0].length];
				ARRAY_Dist = new double[GROUPS.size()][1][GROUPS.get(GROUPS.size()-1)[0].length];
			}
			else 
			{
			ARRAY_Groups=new int [GROUPS.size()][GROUPS.get(0).length][GROUPS.get(GROUPS.size()-1)[0].length]; 
			ARRAY_Dist=new double [GROUPS.size()][GROUPS.get(0).length][GROUPS.get(GROUPS.size()-1)[0].length]; 	
			}

			GROUPS.toArray(ARRAY_Groups); 
			GROUPS_DIST.toArray(ARRAY_Dist);
		
			
			  // The next element of Element is matched against these rebuilt arrays.
			  this.DISTANCE=ARRAY_Dist; 
			  this.INX=ARRAY_Groups;		  
			  
			  
			  }
			  
			
		  			  
		   
	   }
	   
	// ACCESSOR methods to read the data attributes:
		  public double[][][] Get_DISTANCE()        { return DISTANCE;}
		  /**
		   * The accessors return the live field objects, not copies.
		   */
		  public int[][][] Get_INDEX()        { return INX;}
		  public ArrayList<ArrayList <int[]>> Get_INX_ORIGION() {return INX_ORIGION;}
		  public ArrayList<int[]> Get_INX_NON_ORIGION() {return INX_NON_ORIGION;}


		  /**
		   * Prints one line per row with values followed by commas, and a blank line after each
		   * group.
		   */
		  public void Show_Distance()
		{
		       
			System.out.print("\n"+" ******** Distance Elimination"+"*************" + "\n");

						  	 
				for (int i=0;i<DISTANCE.length;i++)
				{
					
					for (int j=0;j<DISTANCE[i].length;j++)
					{								
						for (int k=0;k<DISTANCE[i][j].length;k++)
						{
						System.out.print(DISTANCE[i][j][k] + ",");
						}
						System.out.print("\n");
						}
					System.out.print("\n"+" ");

					}

				
			
				
									
			   } 
 
		  /**
		   * Prints INX the same way, each row and each group followed by a new line and a space.
		   */
		  public void Show_INDEX()
		{
		       
			System.out.print("\n"+" ********INDEX Elimination"+"*************" + "\n");
		
				 	  
				for (int i=0;i<INX.length;i++)
				{
					
						
						{						
							for (int j=0;j<INX[i].length;j++)
							{						
								for (int k=0;k<INX[i][j].length;k++)
								{
								System.out.print(INX[i][j][k] + ",");
								}
								System.out.print("\n"+" ");
							}
							System.out.print("\n"+" ");

							}
				}
				System.out.print("\n");

								
			   } 

	  
		  /**
		   * Prints every {position, id} pair of every group, with a blank line between groups.
		   */
		  public void Show_INX_ORIGION()
		  {
		       
			System.out.print("\n"+" ******** INX_ORIGION Elimination"+"*************" + "\n");
			
		 
				for (int i=0;i<INX_ORIGION.size();i++)
				{
					
					for (int j=0;j<INX_ORIGION.get(i).size();j++)
					{						

							System.out.print("\n"+" "+INX_ORIGION.get(i).get(j)[0]+" , "+INX_ORIGION.get(i).get(j)[1]+"\n"+" ");

					}
					System.out.print("\n");

					}
				System.out.print("\n"+" *****************************"+"\n");
				
									
			   }
		  
		  /**
		   * Prints each removed {position, id} pair on its own line.
		   */
		  public void Show_INX_NON_ORIGION()
		  {
		       
			System.out.print("\n"+" ******** INX_NON_ORIGION Elimination"+"*************" + "\n");
			
		 
				for (int i=0;i<INX_NON_ORIGION.size();i++)
				{
							System.out.print("\n"+" "+INX_NON_ORIGION.get(i)[0]+" , "+INX_NON_ORIGION.get(i)[1]+"\n"+" ");


					}
				System.out.print("\n"+" *****************************"+"\n");
				
									
			   }
}
