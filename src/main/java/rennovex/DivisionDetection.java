/*
 * Links each label at the next time point to a parent label at the current one, and records each
 * link as a movement (one child) or a division (two children). The constructor loads parallel
 * tables, one row per unresolved child: candidate parents in Index_num, their distances in
 * Sorted_Dist, a volume in Volumenext and a label in IndOriginal. Conflit_Elimination groups the
 * unresolved children by their column-0 parent and settles the group listed first after sorting.
 * It then drops the settled rows from the tables and passes the parent to EliminateElements,
 * repeating until no label is left. Associations flattens both result lists into All_Ind, which
 * All_Associations and Show_All_Associations read, so it must run before them.
 */
package rennovex;

import ij.IJ;

import java.util.ArrayList;

/**
 * Row k of Index_num and Sorted_Dist, position k of IndOriginal and, in the pair branches, slot k
 * of Volumenext all describe the same child; every removal below drops the same position from each
 * of them together.
 */
public class DivisionDetection {
	/**
	 * Volume of each unresolved child, by its position in IndOriginal; the pair branches shrink it
	 * whenever they remove labels.
	 */
	private double[] Volumenext;
	/**
	 * One row per unresolved child; column 0 is the parent label each grouping pass reads.
	 */
	private int[][] Index_num; 
	/**
	 * Distances cell for cell beside Index_num; column 0 is what ranks three or more children that
	 * share a parent.
	 */
	private double[][] Sorted_Dist;
	/**
	 * Each entry is {child label, parent label}, added for single-child groups and for the kept
	 * child when a pair is refused as a division.
	 */
	private ArrayList<int[]> Mouvement = new ArrayList<int[]>();// Mouvements
	/**
	 * Each entry is {child1, parent, child2, parent}, so Associations can split it into two
	 * child-parent rows.
	 */
	private ArrayList<int[]> Division = new ArrayList<int[]>();// Divisions
	/**
	 * One entry per time point; entry time holds three rows x, y, z, and a label's values sit in
	 * column label minus one.
	 */
	private ArrayList<double[][]> Coordinates;
	/**
	 * Labels still unresolved; the loop in Conflit_Elimination runs until this list is empty.
	 */
	private ArrayList<Integer> IndOriginal;
	 /**
	  * Filled by Associations with one {child, parent} row per link and null before that.
	  */
	 int[][] All_Ind;
    /**
     * Indexed by time point, then row; column 5 is matched against a parent label and columns 1 to
     * 3 give that row's x, y, z.
     */
    private double[][][] Linage_Tree;
    /**
     * Coordinates are read at time and parent positions at time minus one, so time must be at
     * least 1.
     */
    private int time;
    /**
     * A pair passes the volume part of the division test when the volume gap is at most this many
     * times either child's volume.
     */
    private double Volume_difference_allowable = 6.5;
    /**
     * Largest z gap allowed between two children of a division; set at the start of
     * Conflit_Elimination.
     */
    private double DeldaZ_Allowable_for_newborns;
	/**
	 * MAT1 gives the distances, MAT2 the volumes and MAT3 the candidate parent labels; the three
	 * must have matching row order, since labels are given by that order.
	 */
	public DivisionDetection(double[][] MAT1, double[] MAT2, int[][] MAT3, int T, double[][][] linage_Tree,ArrayList<double[][]> coordinates)
    {
		 // ArrayList.clone and array clone are shallow, so the coordinate arrays and the rows of
		 // MAT1 and MAT3 stay shared with the caller; linage_Tree is kept as the same reference.
		 Coordinates =(ArrayList<double[][]>) coordinates.clone();
         Index_num =MAT3.clone();
         Sorted_Dist =MAT1.clone();
         Volumenext=MAT2.clone();
         IndOriginal = new ArrayList<Integer>();
         // Labels start at 1, so row i is label i+1 and a label minus one is its column in
         // Coordinates.
         for (int i = 1; i <=Index_num.length; i++)
         {
        	 IndOriginal.add(i);
         }
         time=T;
         Linage_Tree=linage_Tree;
         
    }

	/**
	 * Each pass rebuilds the groups from column 0 of the current tables and settles either every
	 * group (when the first has one child) or the first group only. A child left over from a
	 * refused pair, or from a group of three or more, stays in IndOriginal and is grouped again on
	 * the next pass with the candidates left after EliminateElements.
	 */
	public void Conflit_Elimination() {
		 
		// Both pair tests read this limit, so it is fixed before the loop: 6.5 before time 50 and
		// 4.5 from then on.
		if (time < 50)
		{
			DeldaZ_Allowable_for_newborns = 6.5;
		}
		else
		
		{
			DeldaZ_Allowable_for_newborns = 4.5;
		}
		// ----This function sorts the cells for the conflicts:top(child,parent) and removes the conflits -------------
        		 
		 int Iterations = 1;
		
		 int Initial_Size;
		 // Initial_Size is N, the largest label; the division branches walk labels 1..N to rebuild
		 // Volumenext.
		 Initial_Size = IndOriginal.size();
		 IJ.log("Initial_Size:  " + Initial_Size);
         // Every branch of the switch removes one or more labels from IndOriginal, which is what
         // moves the loop toward its end.
         while (IndOriginal.isEmpty() == false)
         {
             System.out.print("\n Iterations " + Iterations + "  \n");

             // TempIndOriginal is trimmed together with NomOfAppearance, so position j in both
             // keeps naming the same child while entries are removed.
             ArrayList<Integer> TempIndOriginal = (ArrayList<Integer>) IndOriginal.clone();

             ArrayList<Integer> NomOfAppearance = new ArrayList<Integer>();
             ArrayList<int[]> Appearance = new ArrayList<int[]>(); 

             for (int i = 0; i < Index_num.length; i++)
             {
                 // Column 0 of each remaining row is the parent this pass groups by.
                 NomOfAppearance.add(Index_num[i][0]);
             }

             // Grouping stops at the first zero found at the head, so a zero parent ends the
             // grouping and the entries still after it form no group this pass.
             while (NomOfAppearance.isEmpty() == false && NomOfAppearance.get(0) != 0)
             {  
            	   int Count = 0;
                 ArrayList<Integer> ID_origional = new ArrayList<Integer>(); 
                 // Collects each child whose column-0 parent equals the head's, in IndOriginal
                 // order; the head always matches itself, so Count is at least 1.
                 for (int j = 0; j < NomOfAppearance.size(); j++)
                 {
                     if (NomOfAppearance.get(0).intValue() == NomOfAppearance.get(j).intValue())
                     {
                         ID_origional.add(TempIndOriginal.get(j));
                         Count++;
                     }
                  }
                 // Row layout is [parent, child count, child labels...]; for example children 3
                 // and 8 both pointing at parent 5 give [5, 2, 3, 8].
                 int[] App_Number_Value = new int[2 + ID_origional.size()];
                 App_Number_Value[0] = NomOfAppearance.get(0);
                 App_Number_Value[1] = Count;
                 for (int k = 2; k < App_Number_Value.length; k++)
                 {
                     App_Number_Value[k] = ID_origional.get(k - 2);
                 }

                 Appearance.add(App_Number_Value);

                  // Drops every entry with this parent from both lists, back to front so the
                  // indices not yet visited do not shift; on int values the 0.1 tolerance is plain
                  // equality.
                  int Val = NomOfAppearance.get(0);
                 for (int i = NomOfAppearance.size() - 1; i >= 0; i--)
                 {
                     if (Math.abs(NomOfAppearance.get(i) - Val) <=0.1)
                     {
                         NomOfAppearance.remove(i);
                         TempIndOriginal.remove(i);
                     }
                 }
             }
          
            // The switch reads only the order of the returned list and the first row of it, so
            // which group is settled depends on SortingArraylist2DDescending.
            SortingArraylist2DDescending Sort_Appear  = new SortingArraylist2DDescending(Appearance);
             
        	 ArrayList<int[]> Sorted  = new ArrayList<int[]>();
             Sorted=Sort_Appear.Sorting();
             // Branches on the child count of the first row: 1, 2, or any larger count.
             switch (Sorted.get(0)[1])
             {
                 case 1:
                	  // Every row of Sorted is settled as a movement from its parent to its first
                	  // child label, each using the tables already shrunk by earlier rows of this
                	  // pass.
                	  for (int i = 0; i < Sorted.size(); i++)
                     {
                         ArrayList<Integer> RemovE = new ArrayList<Integer>();

                         int[] Ele = new int[2];
                         Ele[0] = Sorted.get(i)[2];
                         Ele[1] = Sorted.get(i)[0];
                      
                         Mouvement.add(Ele);
                         // Back to front keeps the positions of unvisited entries valid; RemovE
                         // keeps the position the child had, which is also its row in both tables.
                         for (int t =IndOriginal.size()-1; t >=0; t--)
                        		 {
                        	 if (IndOriginal.get(t) == Ele[0])
                        	 {
                        		 RemovE.add(t);
                                 IndOriginal.remove(t);
                        	 }
                        	 }

                         
               
                         // Copies every row but the removed one, in order, so the remaining rows
                         // still line up with IndOriginal.
                         int[][] NewIND = new int[Index_num.length - 1][Index_num[0].length];
                         double[][] NewDist = new double[Sorted_Dist.length - 1][Index_num[0].length];
                         int count = 0;
                         for (int w = 0; w < Index_num.length; w++)
                         {
                             if (w != RemovE.get(0))
                             {
                                 for (int j = 0; j < Index_num[0].length; j++)
                                 {
                                     NewIND[count][j] = Index_num[w][j];
                                     NewDist[count][j] = Sorted_Dist[w][j];
                                 }
                                 count++;
                             }
                         }
                         Index_num = NewIND;
                         Sorted_Dist = NewDist;
                       // The shrunken tables and the settled parent label go to EliminateElements,
                       // and the tables it returns replace both fields before the next row is
                       // handled.
                       EliminateElements Eliminated  = new EliminateElements(Sorted_Dist,Index_num,Ele[1]);
                       Eliminated.Remove_Elem();
                       Index_num=Eliminated.Get_Index();
                       Sorted_Dist=Eliminated.Get_Dist();
                     }

                     break;
                 case 2:
                     IJ.log("Iteration:  " + Iterations);
                	  // Runs once, for the first row only; the other groups wait for later passes.
                	  for (int i = 0; i < 1; i++)
                     {
                    	 
                    	 IJ.log("Parent:  " + Sorted.get(i)[0]);
                         if (Sorted.get(i)[1] == 2)
                         {
                             ArrayList<Integer> Remove = new ArrayList<Integer>();
                             int[] Ele = new int[4];
                             Ele[0] = Sorted.get(i)[2];
                             Ele[1] = Sorted.get(i)[0];
                             Ele[2] = Sorted.get(i)[3];
                             Ele[3] = Sorted.get(i)[0];
                             // IN holds the two children's positions in IndOriginal, which are
                             // also their rows in the tables and their slots in Volumenext.
                             int[]  IN =new int[2];
                             int Count=0;
                             IJ.log("Ele[1] " + Ele[1]);
                             // One forward scan, so IN[0] is whichever child comes earlier in
                             // IndOriginal, not necessarily Ele[0].
                             for (int u=0;u<IndOriginal.size();u++)
                             {
                            	 if (IndOriginal.get(u)==Ele[0] || IndOriginal.get(u)==Ele[2])
                            	 {
                            		 IN[Count]=u;
                            		 Count++;
                            	 }
                             }
                             double[] parent = new double[3];
                             // Takes the parent's x, y, z from the previous time point; if several
                             // rows match, the last wins, and if none does the parent stays at (0,
                             // 0, 0).
                             for (int p =0;p<Linage_Tree[time-1].length;p++)
                             {
                            	 if (Ele[1]==Linage_Tree[time-1][p][5])
                            	 {
                            		 parent[0]=Linage_Tree[time-1][p][1];
                            		 parent[1]=Linage_Tree[time-1][p][2];
                            		 parent[2]=Linage_Tree[time-1][p][3];
                            	 }
                             }
                            IJ.log(" IN[0] : " + IN[0] + " IN[1] : " + IN[1])  ;
                            IJ.log(" CH1 : " + Ele[0] + " CH2 : " + Ele[2])  ;
                             double[] CH1 = new double[3];
                             double[] CH2 = new double[3];
                             // Coordinates are read by label minus one, so they use the original
                             // labels, not the current table positions.
                             CH1[0]=Coordinates.get(time)[0][Ele[0]-1];
                             CH1[1]=Coordinates.get(time)[1][Ele[0]-1];
                             CH1[2]=Coordinates.get(time)[2][Ele[0]-1];
                             
                             CH2[0]=Coordinates.get(time)[0][Ele[2]-1];
                             CH2[1]=Coordinates.get(time)[1][Ele[2]-1];
                             CH2[2]=Coordinates.get(time)[2][Ele[2]-1];
                             double[] CENTER = new double[3];
                             CENTER[0]=(CH1[0]+CH2[0])/2;
                             CENTER[1]=(CH1[1]+CH2[1])/2;
                             CENTER[2]=(CH1[2]+CH2[2])/2;
                             
                             System.out.print("\n CH1: "+CH1[0]+ " , "+CH1[1]+ " , "+CH1[2]);
                             System.out.print("\n CH2: "+CH2[0]+ " , "+CH2[1]+ " , "+CH2[2]);
                             System.out.print("\n CENTER: "+CENTER[0]+ " , "+CENTER[1]+ " , "+CENTER[2]);
                             System.out.print("\n parent: "+parent[0]+ " , "+parent[1]+ " , "+parent[2]);
                             
                             
                             // Radius is half the xy distance between the two children; z is left
                             // out here and tested on its own below.
                             double Radius = Math.sqrt((Math.pow((CH1[0]-CENTER[0]),2)+Math.pow((CH1[1]-CENTER[1]),2)));
                             boolean located = false;
                             
                             // located needs the parent within 1.5 Radius of the midpoint in xy.
                             // For children at (0,0) and (4,0), the centre is (2,0) and Radius is
                             // 2; a parent at (2,2.5) has Parent_R 2.5, not above 3, so located is
                             // true.
                             double Parent_R = Math.sqrt((Math.pow((parent[0]-CENTER[0]),2)+Math.pow((parent[1]-CENTER[1]),2)));
                             if (Parent_R <= Radius*1.5)
                             {
                             	located=true;
                             }
                             
                             IJ.log(" Parent_R: " + Parent_R) ;
                             IJ.log(" Radius: " + Radius) ;
                             IJ.log(" Dela Z: " + Math.abs(CH2[2] - CH1[2]));
                             IJ.log(" CH1[2]-parent[2]: " + (CH1[2]-parent[2])) ;
                             IJ.log(" CH2[2]-parent[2]: " + (CH2[2]-parent[2])) ;
                             IJ.log("located  "+ located);
                            
                             // The next test asks for a volume gap within 6.5 times either volume,
                             // a z gap below DeldaZ_Allowable_for_newborns and located. Volumes
                             // 100 and 700 differ by 600, within 6.5 × 100 = 650, so at time 20
                             // (limit 6.5) a z gap of 3 with located true gives a division.
                             IJ.log("Time " + (time+1) + " Division ,cell: " + IndOriginal.get(IN[0]) + ",  has "+Volumenext[IN[0]]+" , Cell:  " + IndOriginal.get(IN[1]) + "  has  "+ Volumenext[IN[1]]) ;
                             
                             // before time point 10 every two-child conflict is accepted as a division
                             if ((((Math.abs(Volumenext[IN[0]]-Volumenext[IN[1]])<= Volumenext[IN[0]]*Volume_difference_allowable    ) || (Math.abs(Volumenext[IN[0]]-Volumenext[IN[1]])<= Volumenext[IN[1]]*Volume_difference_allowable) ) && (Math.abs(CH1[2]- CH2[2]) < DeldaZ_Allowable_for_newborns) && (located )) || time < 10)
                            {
                                 IJ.log("Can be divided");
                                 
                            	 // Ele is stored as built, so the entry lists the children in the
                            	 // order the group row gave them.
                            	 Division.add(Ele);
                                int ind=0;
                                // Volumenext is rebuilt before IndOriginal shrinks, since
                                // Volumenext[j] is found by the child's current position j.
                                // IndOriginal stays ascending (it only loses entries), so walking
                                // labels 1..Initial_Size rebuilds the same order without the two
                                // children.
                                double[] Volume_updated=new double[Volumenext.length-2];
                                 for (int u=1;u<=Initial_Size;u++)
                                 {
                                	 if (u!=Ele[0] && u!=Ele[2])
                                	 {
                                		 for (int j=0;j<IndOriginal.size();j++)
                                		 {
                                			 if (u==IndOriginal.get(j))
                                			 {
                                				 Volume_updated[ind]=Volumenext[j];
                                				 ind=ind+1;
                                			 }
                                		 }
                                	 }
                                 }
                                 Volumenext=Volume_updated;
                                 // Back to front, so Remove gets the later position first; both
                                 // positions are dropped from the tables below.
                                 for (int t =IndOriginal.size()-1; t >=0; t--)
                        		 {
                        	 if (IndOriginal.get(t) == Ele[0] ||IndOriginal.get(t) == Ele[2])
                        	 {
                        		 Remove.add(t);
                                 IndOriginal.remove(t);
                        	 }
                        		 }

                        
                                 // Both children's rows go in one copy, leaving tables two rows
                                 // shorter.
                                 int[][] NewIND = new int[Index_num.length - 2][Index_num[0].length];
                                 double[][] NewDist = new double[Sorted_Dist.length - 2][Index_num[0].length];
                                 int count = 0;
                                 for (int w = 0; w < Index_num.length; w++)
                                 {
                                     if (w != Remove.get(0) && w!= Remove.get(1))
                                     {
                                         // Here i is always 0, so this is the same row width the
                                         // other copies use.
                                         for (int j = 0; j < Index_num[i].length; j++)
                                         {
                                             NewIND[count][j] = Index_num[w][j];
                                             NewDist[count][j] = Sorted_Dist[w][j];
                                         }
                                         count++;
                                     }
                                 }
                                 Index_num = NewIND;
                                 Sorted_Dist = NewDist;
                               // The parent is passed to EliminateElements once, after both of its
                               // children's rows are gone.
                               EliminateElements Eliminated  = new EliminateElements(Sorted_Dist,Index_num,Ele[1]);
                               Eliminated.Remove_Elem();
                               Index_num=Eliminated.Get_Index();
                               Sorted_Dist=Eliminated.Get_Dist();
                               
                              
                             }

                            else
                             {
                                IJ.log("Can not be divided");
                                
                                IJ.log("Sorted_Dist.length " + Sorted_Dist.length + " Sorted_Dist[0].length  "+ Sorted_Dist[0].length);
                                // IN still holds positions from before any removal in this branch,
                                // so both rows are read as they were.
                                IJ.log("Sorted_Dist[Ele[0] " + Sorted_Dist[IN[0]][0] + "Sorted_Dist[Ele[2] "+ Sorted_Dist[IN[1]][0]);
                                 // the child closer to the parent in z is kept as a movement
                                 if ( Math.abs(CH1[2] -parent[2])  <  Math.abs(CH2[2] -parent[2]))
                                 {
                                     // Only the child closer in z becomes a movement; the other
                                     // stays unresolved and is grouped again on the next pass.
                                     int[] Ele1 = new int[2];
                                     Ele1[0] = Ele[0];
                                     Ele1[1] = Ele[1];
                                     
                                     Mouvement.add(Ele1);
                                     IJ.log(Ele[1] + " --------------> " + Ele[0]);

                                     int ind=0;
                                     // The volume at IN[0] is dropped before IndOriginal shrinks,
                                     // as both the loop bound and the position are those of the
                                     // list before the removal.
                                     double[] Volume_updated=new double[Volumenext.length-1];
                                     for (int u =0;u <IndOriginal.size();u++)
                                     {
                                    	 if (IN[0]==u)
                                    	 {
                                    		 IJ.log("Index to be removed " + (u+1));
                                    	 }
                                    	 else 
                                    	 {
                                    		 Volume_updated[ind]=Volumenext[u]; 
                                              ind++;
                                    	 }
                                     }
                                     
                                     
                                     
                                     // Remove receives the single position of the kept child, the
                                     // row dropped from both tables below.
                                     for (int p =IndOriginal.size()-1; p >=0; p--)
                            		 {
                            	 if (IndOriginal.get(p) == Ele1[0])
                            	 {
                            		 Remove.add(p);
                                     IndOriginal.remove(p);
                            	 }
                             }

                              Volumenext=Volume_updated;
                             IJ.log(" eleminated  " + Remove.get(0));
                            
                                     int[][] NewIND = new int[Index_num.length - 1][Index_num[0].length];
                                     double[][] NewDist = new double[Sorted_Dist.length - 1][Index_num[0].length];
                                     int count = 0;
                                     for (int w = 0; w < Index_num.length; w++)
                                     {
                                         if (w != Remove.get(0))
                                         {
                                             for (int j = 0; j < Index_num[0].length; j++)
                                             {
                                                 NewIND[count][j] = Index_num[w][j];
                                                 NewDist[count][j] = Sorted_Dist[w][j];
                                             }
                                             count++;
                                         }
                                     }
                                     Index_num = NewIND;
                                     Sorted_Dist = NewDist;
                                   // The parent label is handed on only after the kept child's row
                                   // is gone.
                                   EliminateElements Eliminated  = new EliminateElements(Sorted_Dist,Index_num,Ele1[1]);
                                   Eliminated.Remove_Elem();
                                   Index_num=Eliminated.Get_Index();
                                   Sorted_Dist=Eliminated.Get_Dist();
                                   IJ.log(" Index_num.length "  + Index_num.length);
                                 }
                                 else 
                                 {
                                     // Reached when CH2 is closer in z or the two gaps are equal;
                                     // it mirrors the branch above using the second child and
                                     // IN[1].
                                     IJ.log(Ele[1] + " --------------> "+ Ele[2]);
                                     int[] Ele1 = new int[2];
                                     Ele1[0] = Ele[2];
                                     Ele1[1] = Ele[1];
                                     Mouvement.add(Ele1);
                                     
                                     int ind=0;
                                     double[] Volume_updated=new double[Volumenext.length-1];
                                     // Skips the slot at IN[1], the second child's position in the
                                     // list before removal.
                                     for (int u =0;u <IndOriginal.size();u++)
                                     {
                                    	 if (IN[1]==u)
                                    	 {
                                    		 IJ.log("Index to be removed " + (u+1));
                                    	 }
                                    	 else 
                                    	 {
                                    		 Volume_updated[ind]=Volumenext[u]; 
                                              ind++;
                                    	 }
                                     }
                                     
                                     
                                     
                                     for (int p =IndOriginal.size()-1; p >=0; p--)
                            		 {
                            	 if (IndOriginal.get(p) == Ele1[0])
                            	 {
                            		 Remove.add(p);
                                     IndOriginal.remove(p);
                            	 }
                             }

                              Volumenext=Volume_updated;
                             
                                     // Copies every row but the kept child's, one shorter than
                                     // before.
                                     int[][] NewIND = new int[Index_num.length - 1][Index_num[0].length];
                                     double[][] NewDist = new double[Sorted_Dist.length - 1][Index_num[0].length];
                                     int count = 0;
                                     for (int w = 0; w < Index_num.length; w++)
                                     {
                                         if (w != Remove.get(0))
                                         {
                                             for (int j = 0; j < Index_num[0].length; j++)
                                             {
                                                 NewIND[count][j] = Index_num[w][j];
                                                 NewDist[count][j] = Sorted_Dist[w][j];
                                             }
                                             count++;
                                         }
                                     }
                                     Index_num = NewIND;
                                     Sorted_Dist = NewDist;


                                   // As in the other branches, the tables that EliminateElements
                                   // returns replace both fields.
                                   EliminateElements Eliminated  = new EliminateElements(Sorted_Dist,Index_num,Ele1[1]);
                                   Eliminated.Remove_Elem();
                                   Index_num=Eliminated.Get_Index();
                                   Sorted_Dist=Eliminated.Get_Dist();
                                  
                                 }
                             }
                         }
                      }

                     break;
                 default:
                 {
                	 // Three or more children share this parent; only the two nearest by column-0
                	 // distance are tested as a pair, and the rest stay for later passes.
                	 IJ.log("Conflit  ");
                   IJ.log("Iteration:  " + Iterations);

                     for (int h = 2; h <Sorted.get(0).length; h++)
                     {
                    	 IJ.log("EL  " + String.valueOf(h) + ": " + Sorted.get(0)[h]);
                     }
                     IJ.log("Parent:  " + Sorted.get(0)[0]);
                   
            		 

                     // D1 and I1 stay aligned through C: D1 gets each child's column-0 distance
                     // and I1 its label; a label not found leaves its distance at 0.
                     double[] D1 = new double[Sorted.get(0).length - 2];
                     int[] I1 = new int[Sorted.get(0).length - 2];
                     int C = 0;
                     int[]  INN =new int[Sorted.get(0).length - 2];
                     int Count_Found=0;
                     for (int l = 2; l<Sorted.get(0).length; l++) //Ind_mum from 2 as we put the parent index number at 0 in each column , and The 
                    		               				//number of appareance at 1
                     {
                           // A child label is matched to its row of Sorted_Dist, the position of the
                           // label in IndOriginal, and the search stops at the first match.
                           for (int u = 0; u <Sorted_Dist.length; u++)
                        		  {
                        	 if (IndOriginal.get(u) == Sorted.get(0)[l])
                        	 {
                        		 INN[Count_Found]=u;
                        		 IJ.log("UUUUUUUUUU " +  u);
                                 // The scan runs up to Sorted_Dist.length, which matches
                                 // IndOriginal.size() while the tables stay in step.
                                 D1[C] = Sorted_Dist[u][0];
                                 Count_Found++;
                                 break; 
                        	 }
                        		  }
                     
                        I1[C] = Sorted.get(0)[l];
                        C++;
                     }

                     // Three entries exist here, because any count outside 1 and 2 is at least 3.
                     IJ.log(" D1:  " + D1[0] + ",  D2:  " + D1[1] + ",  D3:  " + D1[2]);
                     IJ.log(" I1:  " + I1[0] + ",  I2:  " + I1[1] + ",  I3:  " + I1[2]);
               // Sort_Vector returns labels by increasing distance, so Nearest[0] and Nearest[1]
               // are the two closest children.
               int[] Nearest=Sort_Vector(D1,I1);           

                         IJ.log("Parent1:  " + Nearest[0] + "Parent2:  " + Nearest[1]);
                         
                         ArrayList<Integer> Remove = new ArrayList<Integer>();
                         // Ele lists the nearest child first, not the order of the group row as in
                         // case 2.
                         int[] Ele = new int[4];
                         Ele[0] = Nearest[0];
                         Ele[1] = Sorted.get(0)[0];
                         Ele[2] = Nearest[1];
                         Ele[3] = Sorted.get(0)[0];
                         // IN follows IndOriginal order, not the nearness order held in Ele, so a
                         // single child's volume is found by its label below.
                         int[]  IN =new int[2];
                         int Count=0;
                         for (int u=0;u<IndOriginal.size();u++)
                         {
                        	 if (IndOriginal.get(u)==Ele[0] || IndOriginal.get(u)==Ele[2])
                        	 {
                        		 IN[Count]=u;
                        		 Count++;
                        	 }
                         }
                         
                         // Same parent lookup as in case 2, with the same last-match and (0, 0, 0)
                         // rules.
                         double[] parent = new double[3];
                         for (int p =0;p<Linage_Tree[time-1].length;p++)
                         {
                        	 if (Ele[1]==Linage_Tree[time-1][p][5])
                        	 {
                        		 parent[0]=Linage_Tree[time-1][p][1];
                        		 parent[1]=Linage_Tree[time-1][p][2];
                        		 parent[2]=Linage_Tree[time-1][p][3];
                        	 }
                         }
                        IJ.log(" IN[0] : " + IN[0] + " IN[1] : " + IN[1])  ;
                        IJ.log(" CH1 : " + Ele[0] + " CH2 : " + Ele[2])  ;
                         double[] CH1 = new double[3];
                         double[] CH2 = new double[3];
                         CH1[0]=Coordinates.get(time)[0][Ele[0]-1];
                         CH1[1]=Coordinates.get(time)[1][Ele[0]-1];
                         CH1[2]=Coordinates.get(time)[2][Ele[0]-1];
                         
                         CH2[0]=Coordinates.get(time)[0][Ele[2]-1];
                         CH2[1]=Coordinates.get(time)[1][Ele[2]-1];
                         CH2[2]=Coordinates.get(time)[2][Ele[2]-1];
                         double[] CENTER = new double[3];
                         CENTER[0]=(CH1[0]+CH2[0])/2;
                         CENTER[1]=(CH1[1]+CH2[1])/2;
                         CENTER[2]=(CH1[2]+CH2[2])/2;
                         
                         System.out.print("\n CH1: "+CH1[0]+ " , "+CH1[1]+ " , "+CH1[2]);
                         System.out.print("\n CH2: "+CH2[0]+ " , "+CH2[1]+ " , "+CH2[2]);
                         System.out.print("\n CENTER: "+CENTER[0]+ " , "+CENTER[1]+ " , "+CENTER[2]);
                         System.out.print("\n parent: "+parent[0]+ " , "+parent[1]+ " , "+parent[2]);
                         
                         
                         // Same xy geometry as in case 2, now for the two nearest children.
                         double Radius = Math.sqrt((Math.pow((CH1[0]-CENTER[0]),2)+Math.pow((CH1[1]-CENTER[1]),2)));
                         boolean located = false;
                         
                         double Parent_R = Math.sqrt((Math.pow((parent[0]-CENTER[0]),2)+Math.pow((parent[1]-CENTER[1]),2)));
                         if (Parent_R <= Radius*1.5)
                         {
                         	located=true;
                         }
                       
                         IJ.log(" Parent_R: " + Parent_R) ;
                         IJ.log(" Radius: " + Radius) ;
                         IJ.log(" Dela Z: " + Math.abs(CH2[2] - CH1[2]));
                         IJ.log(" CH1[2]-parent[2]: " + (CH1[2]-parent[2])) ;
                         IJ.log(" CH2[2]-parent[2]: " + (CH2[2]-parent[2])) ;
                         IJ.log("located  "+ located);
                         IJ.log("Time " + (time+1) + " Division ,cell: " + IndOriginal.get(IN[0]) + ",  has "+Volumenext[IN[0]]+" , Cell:  " + IndOriginal.get(IN[1]) + "  has  "+ Volumenext[IN[1]]) ;
                             
                         // before time point 10 the two nearest children are always accepted as a division
                         if ((((Math.abs(Volumenext[IN[0]]-Volumenext[IN[1]])<= Volumenext[IN[0]]*Volume_difference_allowable    ) || (Math.abs(Volumenext[IN[0]]-Volumenext[IN[1]])<= Volumenext[IN[1]]*Volume_difference_allowable) ) && (Math.abs(CH1[2]- CH2[2]) < DeldaZ_Allowable_for_newborns) && (located )) || time < 10)
                        {
                             IJ.log("Can be divided");
                             
                        	 // As in case 2, Volumenext is rebuilt by label walk before the two
                        	 // labels leave IndOriginal.
                        	 Division.add(Ele);
                            int ind=0;
                            double[] Volume_updated=new double[Volumenext.length-2];
                             for (int u=1;u<=Initial_Size;u++)
                             {
                            	 if (u!=Ele[0] && u!=Ele[2])
                            	 {
                            		 for (int j=0;j<IndOriginal.size();j++)
                            		 {
                            			 if (u==IndOriginal.get(j))
                            			 {
                            				 Volume_updated[ind]=Volumenext[j];
                            				 ind=ind+1;
                            			 }
                            		 }
                            	 }
                             }
                             Volumenext=Volume_updated;
                             // Back to front, so Remove gets the later position first, matching
                             // the two rows dropped below.
                             for (int t =IndOriginal.size()-1; t >=0; t--)
                    		 {
                    	 if (IndOriginal.get(t) == Ele[0] ||IndOriginal.get(t) == Ele[2])
                    	 {
                    		 Remove.add(t);
                             IndOriginal.remove(t);
                    	 }
                    		 }

                    

                             int[][] NewIND = new int[Index_num.length - 2][Index_num[0].length];
                             double[][] NewDist = new double[Sorted_Dist.length - 2][Index_num[0].length];
                             int count = 0;
                             for (int w = 0; w < Index_num.length; w++)
                             {
                                 if (w != Remove.get(0) && w!= Remove.get(1))
                                 {
                                     for (int j = 0; j < Index_num[0].length; j++)
                                     {
                                         NewIND[count][j] = Index_num[w][j];
                                         NewDist[count][j] = Sorted_Dist[w][j];
                                     }
                                     count++;
                                 }
                             }
                             Index_num = NewIND;
                             Sorted_Dist = NewDist;
                           // The group's other children keep their rows and are grouped again next
                           // pass with whatever candidates EliminateElements leaves them.
                           EliminateElements Eliminated  = new EliminateElements(Sorted_Dist,Index_num,Ele[1]);
                           Eliminated.Remove_Elem();
                           Index_num=Eliminated.Get_Index();
                           Sorted_Dist=Eliminated.Get_Dist();
                           
                          
                         }

                        else
                         {
                            IJ.log("Can not be divided");
                            
                            IJ.log("Sorted_Dist.length " + Sorted_Dist.length + " Sorted_Dist[0].length  "+ Sorted_Dist[0].length);
                            IJ.log("Sorted_Dist[Ele[0] " + Sorted_Dist[IN[0]][0] + "Sorted_Dist[Ele[2] "+ Sorted_Dist[IN[1]][0]);
                             // the child closer to the parent in z is kept as a movement
                             if ( Math.abs(CH1[2] -parent[2])  <  Math.abs(CH2[2] -parent[2]))
                             {
                                 int[] Ele1 = new int[2];
                                 Ele1[0] = Ele[0];
                                 Ele1[1] = Ele[1];
                                 
                                 // Only the nearer child in z is linked; the second nearest goes
                                 // back to the pool with the rest of the group.
                                 Mouvement.add(Ele1);
                                 IJ.log(Ele[1] + " --------------> " + Ele[0]);

                                 int ind=0;
                                 double[] Volume_updated=new double[Volumenext.length-1];
                                 // The dropped volume is found by label, because IN[0] need not
                                 // belong to Ele1[0] when IN follows list order.
                                 for (int u =0;u <IndOriginal.size();u++)
                                 {
                                	 if (IndOriginal.get(u) == Ele1[0])
                                	 {
                                		 IJ.log("Index to be removed " + (u+1));
                                	 }
                                	 else 
                                	 {
                                		 Volume_updated[ind]=Volumenext[u]; 
                                          ind++;
                                	 }
                                 }
                                 
                                 
                                 
                                 // Remove gets the single position of the kept child, used to drop
                                 // its row from both tables.
                                 for (int p =IndOriginal.size()-1; p >=0; p--)
                        		 {
                        	 if (IndOriginal.get(p) == Ele1[0])
                        	 {
                        		 Remove.add(p);
                                 IndOriginal.remove(p);
                        	 }
                         }

                          Volumenext=Volume_updated;
                         IJ.log(" eleminated  " + Remove.get(0));
                        
                                 int[][] NewIND = new int[Index_num.length - 1][Index_num[0].length];
                                 double[][] NewDist = new double[Sorted_Dist.length - 1][Index_num[0].length];
                                 int count = 0;
                                 for (int w = 0; w < Index_num.length; w++)
                                 {
                                     if (w != Remove.get(0))
                                     {
                                         for (int j = 0; j < Index_num[0].length; j++)
                                         {
                                             NewIND[count][j] = Index_num[w][j];
                                             NewDist[count][j] = Sorted_Dist[w][j];
                                         }
                                         count++;
                                     }
                                 }
                                 Index_num = NewIND;
                                 Sorted_Dist = NewDist;
                               EliminateElements Eliminated  = new EliminateElements(Sorted_Dist,Index_num,Ele1[1]);
                               Eliminated.Remove_Elem();
                               Index_num=Eliminated.Get_Index();
                               Sorted_Dist=Eliminated.Get_Dist();
                               IJ.log(" Index_num.length "  + Index_num.length);
                              // Leaves the switch, the same place the final break of this block
                              // leads.
                              break;
                             }
                             else 
                             {
                                 // Reached when the second nearest child is closer in z or the
                                 // gaps are equal; it mirrors the branch above using Ele[2].
                                 IJ.log(Ele[1] + " --------------> "+ Ele[2]);
                                 int[] Ele1 = new int[2];
                                 Ele1[0] = Ele[2];
                                 Ele1[1] = Ele[1];
                                 Mouvement.add(Ele1);
                                 
                                 int ind=0;
                                 double[] Volume_updated=new double[Volumenext.length-1];
                                 for (int u =0;u <IndOriginal.size();u++)
                                 {
                                	 // As above, the skipped volume is matched by label rather
                                	 // than by IN.
                                	 if (IndOriginal.get(u) == Ele1[0])
                                	 {
                                		 IJ.log("Index to be removed " + (u+1));
                                	 }
                                	 else 
                                	 {
                                		 Volume_updated[ind]=Volumenext[u]; 
                                          ind++;
                                	 }
                                 }
                                 
                                 
                                 
                                 for (int p =IndOriginal.size()-1; p >=0; p--)
                        		 {
                        	 if (IndOriginal.get(p) == Ele1[0])
                        	 {
                        		 Remove.add(p);
                                 IndOriginal.remove(p);
                        	 }
                         }

                          Volumenext=Volume_updated;
                         
                                 int[][] NewIND = new int[Index_num.length - 1][Index_num[0].length];
                                 double[][] NewDist = new double[Sorted_Dist.length - 1][Index_num[0].length];
                                 int count = 0;
                                 for (int w = 0; w < Index_num.length; w++)
                                 {
                                     if (w != Remove.get(0))
                                     {
                                         for (int j = 0; j < Index_num[0].length; j++)
                                         {
                                             NewIND[count][j] = Index_num[w][j];
                                             NewDist[count][j] = Sorted_Dist[w][j];
                                         }
                                         count++;
                                     }
                                 }
                                 Index_num = NewIND;
                                 Sorted_Dist = NewDist;


                               // The parent goes to EliminateElements only after the kept child's
                               // row is removed.
                               EliminateElements Eliminated  = new EliminateElements(Sorted_Dist,Index_num,Ele1[1]);
                               Eliminated.Remove_Elem();
                               Index_num=Eliminated.Get_Index();
                               Sorted_Dist=Eliminated.Get_Dist();
                             }
                         }
                     break;
                 }
             }
             // The counter is only used in log output.
             Iterations++;
         }
	} 
	
    /**
     * Returns the internal list itself, so changes made by the caller also reach Associations.
     */
    public ArrayList<int[]> Get_Mouvement()
    {
        return Mouvement;
    }

	/**
	 * Gives two rows per division and one per movement, divisions first, each row {child, parent};
	 * for example 2 divisions and 3 movements give 7 rows. Each call rebuilds All_Ind from the
	 * current lists, so run it after Conflit_Elimination.
	 */
	public void Associations() {
		All_Ind = new int[(Division.size() * 2) + Mouvement.size()][2];
        int ROW = 0;
        for (int r = 0; r <Division.size(); r++)
        {
            All_Ind[ROW][0] = Division.get(r)[0];
            All_Ind[ROW][1] = Division.get(r)[1];
            ROW++;
            All_Ind[ROW][0] = Division.get(r)[2];
            All_Ind[ROW][1] = Division.get(r)[3];
            ROW++;
        }

        for (int r = 0; r < Mouvement.size(); r++)
        {
            All_Ind[ROW][0] = Mouvement.get(r)[0];
            All_Ind[ROW][1] = Mouvement.get(r)[1];
            ROW++;
        }
	}

	/**
	 * Returns a new array without any element that removeList contains, order kept. indexes is
	 * ascending, so each arraycopy moves the run before the next removed position and then skips
	 * it, and the last copy takes the tail. For {a, b, c, d} and removeList {b, d}, indexes is [1,
	 * 3]; the copies move a, then c, then nothing, giving {a, c}.
	 */
	private String[] removeElementsFromArray(String[] elementsList, ArrayList<String> removeList) {
	    ArrayList<Integer> indexes = new ArrayList<>();
	    for (int i = 0; i < elementsList.length; i++) {
	        if (removeList.contains(elementsList[i])) {
	            indexes.add(i);
	        }
	    }
	    String[] filteredActions = new String[elementsList.length - indexes.size()];
	    int srcPos = 0;
	    int destPos = 0;
	    int noOfChars = 0;
	    for (Integer pos : indexes) {
	        noOfChars = pos - srcPos;
	        System.arraycopy(elementsList, srcPos, filteredActions, destPos, noOfChars);
	        srcPos += (noOfChars + 1);
	        destPos += noOfChars;
	    }
	    System.arraycopy(elementsList, srcPos, filteredActions, destPos, elementsList.length - srcPos);
	    return filteredActions;
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	public ArrayList<int[]> Get_Division() {
		
		return Division;
	}

	/**
	 * Copies each All_Ind row into a new two-element array, so edits to the result leave All_Ind
	 * untouched; All_Ind must first be built by Associations.
	 */
	public ArrayList<int[]> All_Associations() {
		ArrayList<int[]> Associ = new ArrayList<int[]>();
        for (int i = 0; i <  All_Ind.length; i++)
        {
            int[] link = new int[2];
            link[0] =  All_Ind[i][0];
            link[1] =  All_Ind[i][1];
            Associ.add(link);
        }

		return Associ;
	}

	/**
	 * Selection sort: each round finds the smallest remaining distance (the earliest on ties,
	 * since only a strictly smaller value replaces it), records its label and deletes that entry.
	 * D1 {5.0, 2.0, 3.5} with I1 {7, 9, 4} returns {9, 4, 7}. D1 and I1 must have the same length.
	 */
	public int[] Sort_Vector(double[] D1, int[] I1) {  
        ArrayList<Double> DISTANCE  = new ArrayList<Double> ();
        ArrayList<Integer> INDX = new ArrayList<Integer> ();
        for (int i=0;i < D1.length;i++)   
        {
        	INDX.add(I1[i]);
        	System.out.print("\n Ind " + I1[i] +"\n");
        	DISTANCE.add(D1[i]);
        }
        
        ArrayList<double[]> SORTING = new ArrayList<double[]> ();
        ArrayList<Double> Temp_Dist = new ArrayList<Double>();
        boolean NO = false;
        // Temp_Dist is the same list as DISTANCE, so removing from it empties DISTANCE as well.
        Temp_Dist = DISTANCE;
        while  (Temp_Dist.isEmpty() == NO)  
        {
            double[] Indice_sort = new double[2];
            Indice_sort[1] = Temp_Dist.get(0);
            // The label travels as a double beside its distance and is cast back to int when the
            // result is built.
            Indice_sort[0] = INDX.get(0);

            for  (int i = 1; i<Temp_Dist.size(); i++)  
            {
                if (Indice_sort[1] > Temp_Dist.get(i)) 
                {
                    Indice_sort[1] = Temp_Dist.get(i);
                    Indice_sort[0] = INDX.get(i);
                }
            }
            SORTING.add(Indice_sort);

            for  (int i = 0; i < Temp_Dist.size(); i++) 
            {
                // An entry is removed only when both its distance and its label match the chosen
                // pair.
                if (Indice_sort[1] == Temp_Dist.get(i) && 	Indice_sort[0] == INDX.get(i)  )
                {
                    Temp_Dist.remove(i);
                    INDX.remove(i);
                }
            }
        }
        int[] ARRAY_Groups = new int[SORTING.size()];              
        for (int u = 0; u < SORTING.size(); u++) 
        {
            ARRAY_Groups[u] = (int) ( SORTING.get(u)[0]);
        }
        return ARRAY_Groups;
    }
	
	/**
	 * Logs each division as two lines, first child then second child, each pointing to the parent.
	 */
	public void Show_Division()
    {
        IJ.log("\n ******** Division *************\n");
        for (int i = 0; i<Division.size(); i++)
        {
            IJ.log("\n " + Division.get(i)[0] + " ---------------------> " + Division.get(i)[1] + "\n ");
            IJ.log( "\n " + Division.get(i)[2] + " ---------------------> " + Division.get(i)[3]+ "\n ");
        }
       IJ.log("\n *****************************\n");
    }

	/**
	 * Logs each movement as child pointing to parent, in the order the entries were added.
	 */
	public void Show_Mouvement()
    {
       IJ.log( "\n ******** Mouvement *************\n");
        for (int i = 0; i<Mouvement.size(); i++)
        {
            IJ.log("\n " + Mouvement.get(i)[0] + " ---------------------> " + Mouvement.get(i)[1]+ "\n ");
        }
        IJ.log("\n *****************************\n");
    }
	
	/**
	 * The header goes to standard output while the rows go to the ImageJ log; All_Ind must already
	 * be built by Associations.
	 */
	public void Show_All_Associations()
    {
        System.out.print("\n ******** All Associations *************\n");
        for (int i = 0; i<All_Ind.length; i++)
        {
            IJ.log( "\n " + All_Ind[i][0] + " ---------------------> " + All_Ind[i][1]+ "\n ");
        }
        IJ.log("\n *****************************\n");
    }
}
