/*
 * Decides, for one time step, which objects of the next frame continue a parent by movement and
 * which pairs come from a parent by division. The constructor takes the per-object candidate
 * tables (parent labels and distances), the volumes and the lineage tree. Conflit_Elimination then
 * groups the unassigned objects by the parent in their first column. It links one-to-one groups as
 * movements, tests two-child groups against the configured size, position and depth rules, and
 * splits the closest-volume pair off larger groups. After each decision the used rows, volumes and
 * labels are dropped, and UpdateTable strips the used parent from the tables. Associations must
 * run after Conflit_Elimination and before All_Associations or Show_All_Associations, which read
 * the table it builds.
 */
package Tracking;

import ij.IJ;

import java.util.ArrayList;

public class MouvementDivision 
{
	/**
	 * Volume of each remaining next-frame object, kept parallel to IndOriginal, so position k
	 * holds the volume of label IndOriginal.get(k).
	 */
	private double[] Volumenext;
	/**
	 * One row per remaining next-frame object, in IndOriginal order; column 0 is read as the
	 * parent label that the grouping assigns the row to.
	 */
	private int[][] Index_num;
	/**
	 * Distances aligned cell by cell with Index_num; column 0 is compared when only one child of a
	 * rejected division may move.
	 */
	private double[][] Sorted_Dist;
	/**
	 * Each entry is {child label, parent label}.
	 */
	private ArrayList<int[]> Mouvement=new ArrayList<int[]>(); ;
	/**
	 * Each entry is {child1, parent, child2, parent}, the layout that Associations and
	 * Show_Division read.
	 */
	private ArrayList<int[]> Division=new ArrayList<int[]>(); ;
	/**
	 * Labels of the next-frame objects still unassigned. The list starts as 1..n and only loses
	 * entries, so it stays ascending, which the case 2 volume rebuild relies on.
	 */
	private ArrayList<Integer> IndOriginal; 
	/**
	 * Flattened {child, parent} rows; null until Associations runs.
	 */
	int[][] All_Ind;
	/**
	 * Indexed by time, then slot; the parent's coordinates are looked up in row time-1.
	 */
	private ObjectProperties[][] Linage_Tree;
	private int time ;
	private double Volume_difference_allowable=1.5;                          //allowed volume difference as a factor of either child's volume
	/**
	 * Largest Z gap allowed by the XY-plane direction rule, both between the two children and
	 * between the lower child and the parent.
	 */
	private double Depth_Different=3;
	private TrackedPopulation OBJECT2;
	private TrackedPopulation OBJECT1;
	private ArrayList<String> Rules=new ArrayList<String>(); ;
    /**
     * Stores the inputs and fills IndOriginal with 1..n for the n rows of indexNum, so row i
     * starts as label i+1; labels are also used as 1-based positions into obj2's object list.
     */
    public MouvementDivision(double[][]  sortedDist,double[] volumeNext,int [][] indexNum,int timePoint, ObjectProperties[][] linage_Tree,TrackedPopulation obj2,TrackedPopulation obj1, ArrayList<String> Rules_Get) 
	{
		Rules=Rules_Get;
		Index_num= indexNum.clone();
		Sorted_Dist=  sortedDist.clone();
		Volumenext= volumeNext.clone();
		IndOriginal=new ArrayList<Integer>(); ;
		for(int i=1;i<=Index_num.length;i++)
		{
			IndOriginal.add(i);
		}
		time=timePoint;
		Linage_Tree=linage_Tree;
		OBJECT2=obj2;
		OBJECT1=obj1;
	}
	/**
	 * Runs the whole resolution. Each pass of the outer loop settles either every group, when all
	 * are one-to-one, or only the largest group, and then shrinks the tables so the next pass sees
	 * only unassigned objects.
	 */
	public void Conflit_Elimination()
	{
		// Rule flags: "1" turns on the matching division test in case 2 and "0" skips it; a flag
		// keeps its default of "1" when no rule mentions it.
		String Size="1";
		String Position="1";
		String direction="1";
		String Motion="1";
		for(int i=0;i<Rules.size();i++)
		{
			String s=Rules.get(i);
		    boolean p=s.contains("Newborn Size");	
		    if(p==true)
		    {
		    	boolean Case=s.contains("Symitric");
		    	if(Case==true)
		    	{
		    		Size="1";
		    	}
		    	else
		    	{
		    		Size="0";
		    	}
		    }
		    else
		    {
		      p=s.contains("Position of newborn with respect to the parent");
		      if (p==true)
		      {
		    	  boolean Case=s.contains("Beside");
			    	if(Case==true)
			    	{
			    		Position="1";
			    	}
			    	else
			    	{
			    		Position="0";
			    	}  
		      }
		      else
		      {
		    	 p=s.contains("Division direction");
			      if (p==true)
			      {
			    	  boolean Case=s.contains("Just in XY Plane");
				    	if(Case==true)
				    	{
				    		direction="1";
				    	}
				    	 // If the direction rule names neither option, direction keeps its earlier
				    	 // value.
				    	 Case=s.contains("Random");
					    	if(Case==true)
					    	{
					    		direction="0";
					    	}
			      }
			      else
			      {
			    	 p=s.contains("Motion direction  of newborns at time (t+2)");
				      if (p==true)
				      {
				    	  boolean Case=s.contains("Beside");
					    	if(Case==true)
					    	{
					    		Motion="1";
					    	}
					    	else
					    	{
					    		Motion="1";
					    	}
				      }  
			      }
		      }
		    }
		}
	
		// Initial_Size is the original label count; the case 2 volume rebuild scans labels
		// 1..Initial_Size.
		int Iterations=1;
		int Initial_Size=IndOriginal.size();
		while(IndOriginal.isEmpty()==false )
		{
			System.out.print("\n"+ " STOP "+Index_num[0].length+"  "+"\n");
			// Stops once the rows have no candidate columns left.
			if(Index_num[0].length==0)
			{
				break;
			}
			ArrayList<Integer> TempIndOriginal=(ArrayList<Integer>) IndOriginal.clone();
			ArrayList<Integer> NomOfAppearance =new ArrayList<Integer>(); ;//Size=number of New objects detected
			ArrayList<int[]> Appearance =new ArrayList<int[]>(); 
			for(int i=0;i<Index_num.length;i++)//Find the appearance of targets in the first coulmn
			{
				NomOfAppearance.add(Index_num[i][0]);
			}
			// Builds one group per distinct parent in column 0, as {parent, number of children,
			// child labels in IndOriginal order}. For example, column 0 = [5,7,5] with labels
			// [1,2,3] gives {5,2,1,3} and {7,1,2}. A 0 at the head ends the grouping, so later
			// rows are not grouped in this pass.
			while(NomOfAppearance.isEmpty()==false && NomOfAppearance.get(0)!=0)
			{
				int Count = 0; 
				ArrayList<Integer> ID_origional =new ArrayList<Integer>(); 
				for(int j=0;j<NomOfAppearance.size();j++)
				{
					if(NomOfAppearance.get(0).intValue()==NomOfAppearance.get(j).intValue())
					{
						ID_origional.add(TempIndOriginal.get(j));
						Count=Count+1;
					}
				}
				int[] App_Number_Value=new int[2+ID_origional.size()];
				App_Number_Value[0]=NomOfAppearance.get(0);
				App_Number_Value[1]=Count;
				for (int k=2;k<App_Number_Value.length;k++)
				{
					App_Number_Value[k]=ID_origional.get(k-2);
				}
				Appearance.add(App_Number_Value);
				int Val=NomOfAppearance.get(0);
				for(int i=NomOfAppearance.size()-1;i>=0;i--)
				{
					// The values are ints, so this tolerance means equality. Removing from the end
					// keeps the unvisited indices valid while TempIndOriginal is trimmed in step.
					if(Math.abs(NomOfAppearance.get(i)-Val)<=0.1)
					{
						NomOfAppearance.remove(i);
						TempIndOriginal.remove(i);
					}
				}
					 
			}
			ArrayList<int[]> Sorted=SortingArraylist2DDescending(Appearance);// Sorted[0]=label of src  img, Sorted[1]=number of trgt img, Sorted[2... ]=label of trgt objects detected 
			ArrayList<Integer> Removed= new ArrayList<Integer>(); ;
			// The size of the largest group picks the case: 1 means every group is one-to-one, 2
			// means the largest group is a candidate division, and more means a conflict.
			switch (Sorted.get(0)[1]) 
			{
		     	case 1:// Everything in case one is s simple association
		     		// Every group becomes a movement; for example, groups {5,1,3} and {7,1,4} give
		     		// 3->5 and 4->7.
		     		for(int i=0;i< Sorted.size();i++)
		     		{
			    	 ArrayList<Integer> RemovE=new ArrayList<Integer>();
			    	 int[] Ele={Sorted.get(i)[2],Sorted.get(i)[0]};
			    	 Mouvement.add(Ele);
			    	 for(int t=IndOriginal.size()-1;t>=0;t--)
			    	 {
							if(IndOriginal.get(t)==Ele[0])
							{
								RemovE.add(t);
								IndOriginal.remove(t);
							}
					 }
			    	 // Copies every row except the child's into tables that are one row shorter.
			    	 int[][]NewIND=new int[Index_num.length-1][Index_num[0].length];
					 double[][]NewDist=new double[Sorted_Dist.length-1][Index_num[0].length];
					 int count=0;
					 for(int w=0;w<Index_num.length;w++)
					 {
						 if(w!=RemovE.get(0))
						 {
							 for (int j=0;j<Index_num[0].length;j++)
							 {
								 NewIND[count][j]=Index_num[w][j];
								 NewDist[count][j]=Sorted_Dist[w][j];
							 } 
							 count=count+1;
						 }
					 }
					 Index_num=NewIND;
					 Sorted_Dist=NewDist;// Update neighbore lists     
					 // UpdateTable gets the parent label and returns revised tables, which replace
					 // the current ones.
					 UpdateTable Eliminated=new UpdateTable(Sorted_Dist,Index_num,Ele[1]);
					 Eliminated.Remove_Elem();
					 Index_num= Eliminated.Get_Index();
					 Sorted_Dist=Eliminated.Get_Dist();
		     		}
				break; 
		     	case 2:
		     		int[] IN=new int[2];
		     		IJ.log("Iteration:  "+Iterations);
		     		// Only the first, largest group is handled in this pass; the others are
		     		// regrouped in the next pass.
		     		for(int i=0;i<1;i++)
		     		{
		     			IJ.log("Parent:  "+ Sorted.get(i)[0] );
		     			if(Sorted.get(i)[1]==2)
		 				{
		 	  	    			ArrayList<Integer> Remove=new ArrayList<Integer>();
			 					int[] Ele={Sorted.get(i)[2],Sorted.get(i)[0],Sorted.get(i)[3],Sorted.get(i)[0]};// only for childs
		 	  	    		   	int Count =0;
		 	  	    			// Collects the IndOriginal positions of both children in list
		 	  	    			// order; since Ele[0] comes before Ele[2] in that order, IN[0]
		 	  	    			// belongs to Ele[0].
		 	  	    			for(int u=0;u<IndOriginal.size();u++)//pay attention (for two childs you have to find two enterys)
		 	  	    			{
		 	  	    				if(IndOriginal.get(u)==Ele[0] || IndOriginal.get(u)==Ele[2])
		 	  	    				{
		 	  	    				IN[Count]=u;
		 	  	    				Count=Count+1;
		 	  	    				}
		 	  	    			}
		 	  	    			double[] parent= new double[3];
		 	  	    		
		 	  	    			// The parent's position comes from the lineage entry at time-1
		 	  	    			// whose name matches; if none matches, it stays at the origin.
		 	  	    			for(int p=0;p<Linage_Tree[time-1].length;p++ )
		 	  	    			{
		 	  	    				if(Linage_Tree[time-1][p]!=null && (Ele[1]==Linage_Tree[time-1][p].GetObjectName()))
		 	  	    				{
		 	  	    					parent[0]=Linage_Tree[time-1][p].GetX();
		 	  	    					parent[1]=Linage_Tree[time-1][p].GetY();
		 	  	    					parent[2]=Linage_Tree[time-1][p].GetZ();
		 	  	    				}
		 	  	    			}
		 	  	    			double[] CH1=new double[3];
		 	  	    			double[] CH2=new double[3];
		 	  	    			// CH1 is the child with the smaller Z and CH2 is the other.
		 	  	    			if(OBJECT2.GetObjects().get(Ele[0]-1).GetZ()<(OBJECT2.GetObjects().get(Ele[2]-1).GetZ()))
		 	  	    			{
		 	  	    			CH1[0]=OBJECT2.GetObjects().get(Ele[0]-1).GetX();
		 	  	    			CH1[1]=OBJECT2.GetObjects().get(Ele[0]-1).GetY();
		 	  	    			CH1[2]=OBJECT2.GetObjects().get(Ele[0]-1).GetZ();
		 	  	    			CH2[0]=OBJECT2.GetObjects().get(Ele[2]-1).GetX();
		 	  	    			CH2[1]=OBJECT2.GetObjects().get(Ele[2]-1).GetY();
		 	  	    			CH2[2]=OBJECT2.GetObjects().get(Ele[2]-1).GetZ();
		 	  	    			}
		 	  	    			else
		 	  	    			{
		 	  	    				CH2[0]=OBJECT2.GetObjects().get(Ele[0]-1).GetX();
			 	  	    			CH2[1]=OBJECT2.GetObjects().get(Ele[0]-1).GetY();
			 	  	    			CH2[2]=OBJECT2.GetObjects().get(Ele[0]-1).GetZ();
			 	  	    			CH1[0]=OBJECT2.GetObjects().get(Ele[2]-1).GetX();
			 	  	    			CH1[1]=OBJECT2.GetObjects().get(Ele[2]-1).GetY();
			 	  	    			CH1[2]=OBJECT2.GetObjects().get(Ele[2]-1).GetZ();
		 	  	    				
		 	  	    			}
		 	  	    			// Circle in XY whose diameter is the segment between the children;
		 	  	    			// for example, children at (0,0) and (4,0) give center (2,0) and
		 	  	    			// radius 2.
		 	  	    			double[] CENTER= new double[2];
		 	  	    			CENTER[0]=(CH1[0]+CH2[0])/2;
		 	  	    			CENTER[1]=(CH1[1]+CH2[1])/2;
		 	  	    			double Radius=Math.sqrt(Math.pow(CH1[0]-CH2[0],2) + Math.pow(CH1[1]-CH2[1],2))/2;
		 	  	    			boolean located=true ;
		 	  	    			// With the position rule on, the parent's XY point must lie within
		 	  	    			// that circle: a parent at (2,1) is 1 from the center and passes,
		 	  	    			// while one at (2,3) fails.
		 	  	    			if(Position == "1")
		 	  	    			{
			 	  	    			double Parent_R=Math.sqrt(Math.pow(parent[0]-CENTER[0],2) + Math.pow(parent[1]-CENTER[1],2));
			 	  	    			if(Parent_R<=Radius)
			 	  	    			{
			 	  	    				located=true;
			 	  	    				
			 	  	    			}
			 	  	    			else {located=false;
			 	  	    			}
		 	  	    			}
		 	  	    			boolean Direction=true ;
		 	  	    			if( direction == "1")
		 	  	    			{
			 	  	    			// The children must be within Depth_Different of each other in
			 	  	    			// Z, the lower child within that of the parent, and the upper
			 	  	    			// child less than 3 above the parent.
			 	  	    			if(Math.abs(CH1[2]-CH2[2])<Depth_Different && Math.abs(CH1[2] - parent[2]) < Depth_Different && (CH2[2] - parent[2])<3)
			 	  	    			{
			 	  	    				Direction=true;
			 	  	    			}
			 	  	    			else
			 	  	    			{
			 	  	    				Direction=false;
			 	  	    			}
		 	  	    			}
		 	  	    			 
		 	  	    			boolean size=true;
		 	  	    			if(Size == "1")
		 	  	    			{
		 	  	    			// Fails only when the volume difference exceeds 1.5 times both
		 	  	    			// volumes; for example, 100 and 400 differ by 300, which is above
		 	  	    			// 150 but not above 600, so the pair passes.
		 	  	    			if(  !((Math.abs(Volumenext[IN[0]]-Volumenext[IN[1]])<=Volumenext[IN[0]]*Volume_difference_allowable)  || (Math.abs(Volumenext[IN[0]]-Volumenext[IN[1]])<=Volumenext[IN[1]]*Volume_difference_allowable))) 
		 	  	    			{
		 	  	    				size=false;
		 	  	    			}
		 	  	    			else
		 	  	    			{
		 	  	    				size=true;
		 	  	    			}
		 	  	    			}
		 	  	    			IJ.log("located  "+located);
		 	  	    			
		 	  	    			IJ.log("Time "+(time+1)+" Division ,cell: "+IndOriginal.get(IN[0])+",  has "+Volumenext[IN[0]]+" , Cell;  "+IndOriginal.get(IN[1])+"  has  "+Volumenext[IN[1]]);
		 	  	    			// All three enabled tests must hold for a division; disabled tests
		 	  	    			// stay true.
		 	  	    			if (size &&   Direction && located)
		 				    	{
		 	  	    				IJ.log("Can be divided");
		 	  	    				Division.add(Ele);
		 	  	    				int ind=0;
		 	  	    				// Rebuilds the volumes without both children by walking the
		 	  	    				// labels in ascending order and reading each survivor's volume
		 	  	    				// at its IndOriginal position. This must run before
		 	  	    				// IndOriginal changes, and it keeps the result parallel to the
		 	  	    				// list after the removal below.
		 	  	    				double[] Volume_updated= new double[Volumenext.length-2];
		 	  	    				for(int u=1;u<=Initial_Size;u++)
		 	  	    				{
		 	  	    					if(u!=Ele[0] && u!=Ele[2])
		 	  	    					{
		 	  	    						for(int j=0;j<IndOriginal.size();j++)
		 	  	    						{
		 	  	    							if(u==IndOriginal.get(j))
		 	  	    							{
		 	  	    								Volume_updated[ind]=Volumenext[j];
		 	  	    								ind++;
		 	  	    							}
		 	  	    						}
		 	  	    					}
		 	  	    				}
		 	  	    				Volumenext=Volume_updated;
		 	  	    				// Walking from the end stores the larger position first in
		 	  	    				// Remove, and each removal does not shift the positions still
		 	  	    				// to be visited.
		 	  	    				for(int t=IndOriginal.size()-1;t>=0;t--)
		 	  	  	    			{
		 	  	  	    					if(IndOriginal.get(t)==Ele[0] || IndOriginal.get(t)==Ele[2])
		 	  	  	    					{
					 	  	    				Remove.add(t);
					 	  	    				IndOriginal.remove(t);
		 	  	  	    					}
		 	  	  	    				}
		 				    		 // Both children's rows are dropped, then UpdateTable strips
		 				    		 // the parent from the remaining rows.
		 				    		 int[][]NewIND=new int[Index_num.length-2][Index_num[0].length];
		 							 double[][]NewDist=new double[Sorted_Dist.length-2][Index_num[0].length];
		 							 int count=0;
		 							 for(int w=0;w<Index_num.length;w++)
		 							 {
		 								 if(w!=Remove.get(0) && w!=Remove.get(1))
		 								 {
		 									 for (int j=0;j<Index_num[i].length;j++)
		 									 {
		 										 NewIND[count][j]=Index_num[w][j];
		 										 NewDist[count][j]=Sorted_Dist[w][j];
		 									 } 
		 									 count=count+1;
		 								 }
		 							 }
		 							 Index_num=NewIND;
		 							 Sorted_Dist=NewDist;// Update neighbore lists     
		 							UpdateTable Eliminated=new UpdateTable(Sorted_Dist,Index_num,Ele[1]);
		 							 Eliminated.Remove_Elem();
		 							 Index_num= Eliminated.Get_Index();
		 							 Sorted_Dist=Eliminated.Get_Dist();
		 	  	    			}
		 				    	else//we have the chance to move one of the two, so move the one with smaller distance
		 				    
		 	  	    			{
		 	  	    				IJ.log("Can not be divided");
		 	  	    				// Only the child with the smaller column-0 distance is linked
		 	  	    				// to the parent; the other stays unassigned for a later pass.
		 	  	    				// On a tie, the second child moves.
		 	  	    				if(Sorted_Dist[IN[0]][0]<Sorted_Dist[IN[1]][0])
		 				    	    	{
			 	  	    				//==========================move the first one==============	
		 	  	    					int[] Ele1={Ele[0],Ele[1]};
		 	  	    					Mouvement.add(Ele1);
		 	  	    					IJ.log("Ele[0]< Ele[2] ");
		 	  	    					int ind=0;
		 	  	    					// The volume is dropped by position IN[0] before
		 	  	    					// IndOriginal loses the label, so the positions still
		 	  	    					// match.
		 	  	    					double[] Volume_updated= new double[Volumenext.length-1];
		 	  	    					for(int u=0;u<IndOriginal.size();u++)
		 	  	    					{
		 	  	    						
		 	  	    							if(IN[0]==u)
		 	  	    							{
		 	  	    								IJ.log("Index to be removed "+u);
		 	  	    							}
		 	  	    							else
		 	  	    							{
		 	  	    								Volume_updated[ind]=Volumenext[u];
		 	  	    								ind++;
		 	  	    							}
		 	  	    						
		 	  	    					}
		 	  	    					for(int p=IndOriginal.size()-1;p>=0;p--)
		 	  	    					{
		 	  	    						if(IndOriginal.get(p)==Ele1[0])
			 	  	    				    {
			 	  	    						Remove.add(p);
			 	  	    				    	IndOriginal.remove(p);
			 	  	    				    }
		 	  	    					}
		 				    			Volumenext=Volume_updated;
		 	  	    					IJ.log(" eleminated  "+Remove.get(0));
		 	  	    					 // The tables lose the moved child's row only.
		 	  	    					 int[][]NewIND=new int[Index_num.length-1][Index_num[0].length];
		 	  							 double[][]NewDist=new double[Sorted_Dist.length-1][Index_num[0].length];
		 	  							 int count=0;
		 	  							 for(int w=0;w<Index_num.length;w++)
		 	  							 {
		 	  								 if(w!=Remove.get(0))
		 	  								 {
		 	  									 for (int j=0;j<Index_num[0].length;j++)
		 	  									 {
		 	  										 NewIND[count][j]=Index_num[w][j];
		 	  										 NewDist[count][j]=Sorted_Dist[w][j];
		 	  									 } 
		 	  									 count=count+1;
		 	  								 }
		 	  							 }
		 	  							 Index_num=NewIND;
		 	  							 Sorted_Dist=NewDist;// Update neighbore lists     
		 	  							UpdateTable Eliminated=new UpdateTable(Sorted_Dist,Index_num,Ele1[1]);
		 	  							 Eliminated.Remove_Elem();
		 	  							 Index_num= Eliminated.Get_Index();
		 	  							 Sorted_Dist=Eliminated.Get_Dist();	
		 	  							IJ.log(" Index_num.length "+Index_num.length);
		 	  							//=========end===========move the first one==============	
		 				    	    	}
		 	  	    				
				 	  	    		else//=========================move only the second one==============	
		 				    	    	{
		 				    	    		IJ.log("Ele[2]< Ele[0] ");
		 	  	    					int[] Ele1={Ele[2],Ele[1]};
		 	  	    					Mouvement.add(Ele1);
		 	  	    				    int ind=0;
		 	  	    					// Same steps as the branch above, applied to the second
		 	  	    					// child at position IN[1].
		 	  	    					double[] Volume_updated= new double[Volumenext.length-1];
		 	  	    					for(int u=0;u<IndOriginal.size();u++)
		 	  	    					{
		 	  	    						
		 	  	    							if(IN[1]!=u)
		 	  	    							{
		 	  	    								Volume_updated[ind]=Volumenext[u];
		 	  	    								ind++;
		 	  	    							}
		 	  	    						
		 	  	    					}
		 	  	    					IJ.log("1111111111111111");
		 	  	    					for(int p=IndOriginal.size()-1;p>=0;p--)
		 	  	    					{
		 	  	    						if(IndOriginal.get(p)==Ele1[0])
			 	  	    				    {
			 	  	    						Remove.add(p);
			 	  	    				    	IndOriginal.remove(p);
			 	  	    				    }
		 	  	    					}
		 	  	    					IJ.log("2222222222222222");
		 				    			Volumenext=Volume_updated;
		 				    			int[][]NewIND=new int[Index_num.length-1][Index_num[0].length];
									 double[][]NewDist=new double[Sorted_Dist.length-1][Index_num[0].length];
									 int count=0;
									 for(int w=0;w<Index_num.length;w++)
									 {
										 if(w!=Remove.get(0))
										 {
											 for (int j=0;j<Index_num[0].length;j++)
											 {
												 NewIND[count][j]=Index_num[w][j];
												 NewDist[count][j]=Sorted_Dist[w][j];
											 } 
											 count=count+1;
										 }
									 }
									 Index_num=NewIND;
									 Sorted_Dist=NewDist;// Update neighbore lists     
									UpdateTable Eliminated=new UpdateTable(Sorted_Dist,Index_num,Ele1[1]);
									 Eliminated.Remove_Elem();
									 Index_num= Eliminated.Get_Index();
									 Sorted_Dist=Eliminated.Get_Dist();
									 
									
									 //==========================end==========move only the second one==============	
		 	  	    				}
		 	  	    			
		 	  	    		}
		 		    		}
		 	  	    		}
					 break; 
		     	default:// For non simple very complicated relationships
		     		IJ.log("Conflit  ");
		     		IJ.log("Iteration:  "+Iterations);
		     		 IJ.log("EL1  "+ Sorted.get(0)[2]);
    		    	 IJ.log("EL2  "+ Sorted.get(0)[3]);
    		    	 IJ.log("EL3  "+ Sorted.get(0)[4]);
		     		int LENGTH=0;
		     		// LENGTH is the number of child pairs, n(n-1)/2 for n children; for example, 3
		     		// children give 1+2=3 pairs.
		     		for(int i=1;i<Sorted.get(0).length-2;i++)
		     		{
		     			LENGTH=LENGTH+i;
		     		}
		     		double[][] VolumeConflit=new double[LENGTH][3]; 
		     		int COUNT=0;
		     		for(int i=0;i<Sorted.get(0).length-3;i++)     
		     		{
		     			for(int j=i+1;j<Sorted.get(0).length-2;j++)     
		     			{
		     				// Child labels start at column 2 of the group row; Volumenext is parallel to
		     				// IndOriginal, so a label's volume is at its position there.
		     				VolumeConflit[COUNT][0]=Sorted.get(0)[i+2];
		     				VolumeConflit[COUNT][1]=Sorted.get(0)[j+2];
		     				VolumeConflit[COUNT][2]=Math.abs(Volumenext[IndOriginal.indexOf((int) VolumeConflit[COUNT][0])]-Volumenext[IndOriginal.indexOf((int) VolumeConflit[COUNT][1])]);
		     				COUNT=COUNT+1;
		     			}
		     		}
		     		ArrayList<double[]> VOL=SortingMatrixByAColomn(VolumeConflit);// first two entries are the child labels, third is their volume difference
		     		//only the pair with the smallest volume difference divides
		     		int[] Ele={(int) VOL.get(0)[0],Sorted.get(0)[0],(int) VOL.get(0)[1],Sorted.get(0)[0]};
		    		   Division.add(Ele);
		    		   IJ.log("Ch1  "+VOL.get(0)[0]);
		    		   IJ.log("Ch2 "+VOL.get(0)[1]);
		    		   // The positions of the two children are recorded in descending order,
		    		   // because the walk runs from the end.
		    		   Removed= new ArrayList<Integer>(); 
					   for(int i=IndOriginal.size()-1;i>=0;i--)
			    	    	{
							if(IndOriginal.get(i)==Ele[0] || IndOriginal.get(i)==Ele[2])
							{
								Removed.add(i);
								IndOriginal.remove(i);
							}
					}
			    	 // Both children's rows go, so the tables and the volumes shrink by two.
			    	 double[] Volume_updated=new double[Volumenext.length-2];
			    	 int ind=0;
			    	 for(int u=0;u<Volumenext.length;u++)
			    	 {
			    		 if(u!=Removed.get(0) && u!=Removed.get(1))
			    		 {
			    			 Volume_updated[ind]=Volumenext[u];
			    			 ind++;
			    		 }
			    	 }
			    	 Volumenext=Volume_updated;
			    	 int[][]NewIND=new int[Index_num.length-2][Index_num[0].length];
					 double[][]NewDist=new double[Sorted_Dist.length-2][Index_num[0].length];
					 int count=0;
					 for(int i=0;i<Index_num.length;i++)
					 {
						 if(i!=Removed.get(0) && i!=Removed.get(1))
						 {
							 for (int j=0;j<Index_num[i].length;j++)
							 {
								 NewIND[count][j]=Index_num[i][j];
								 NewDist[count][j]=Sorted_Dist[i][j];
							 } 
							 count=count+1;
						 }
					 }
					 Index_num=NewIND;
					 Sorted_Dist=NewDist;// Update neighbore lists     
					// The parent is passed to UpdateTable; the group's other children stay
					// unassigned for later passes.
					UpdateTable Eliminated=new UpdateTable(Sorted_Dist,Index_num,Ele[1]);
					Eliminated.Remove_Elem();
					 Index_num= Eliminated.Get_Index();
					 Sorted_Dist=Eliminated.Get_Dist();
		     		

		     	
			}
			// Each pass removes at least one row, which moves the loop toward an empty
			// IndOriginal.
			Iterations=Iterations+1;
		}
	}
	public ArrayList<int[]> Get_Mouvement()// May be there are no movements if all cases of conflits
	{
		return Mouvement;
	}
	/**
	 * Flattens the results into All_Ind: two rows per division, then one row per movement. For
	 * example, one division and two movements give four {child, parent} rows.
	 */
	public void  Associations()
	{
		All_Ind=new int[Division.size()*2 +Mouvement.size()][2];
		int ROW=0;
		for(int r=0;r<Division.size();r++)
		{
			All_Ind[ROW][0]=Division.get(r)[0];
			All_Ind[ROW][1]=Division.get(r)[1];
			ROW++;
			All_Ind[ROW][0]=Division.get(r)[2];
			All_Ind[ROW][1]=Division.get(r)[3];
			ROW++;
		}
		for(int r=0;r<Mouvement.size();r++)
		{
			All_Ind[ROW][0]=Mouvement.get(r)[0];
			All_Ind[ROW][1]=Mouvement.get(r)[1];
			ROW++;
		}
	}
	/**
	 * Orders groups by child count, largest first, by repeatedly selecting the maximum; ties keep
	 * the earlier group. Each output row has the same length and layout as its input row.
	 */
	public ArrayList<int[]> SortingArraylist2DDescending(ArrayList<int[]> D)
	{
		ArrayList<Integer> DISTANCE = new ArrayList<Integer>(); 
		ArrayList<Integer> INDX = new ArrayList<Integer>(); 
		ArrayList<int[]> IDOrigin = new ArrayList<int[]>(); 
		for(int i=0;i<D.size();i++)
		{
			INDX.add(D.get(i)[0]);
			DISTANCE.add(D.get(i)[1]);
			// REST holds the child labels shifted to the front; its two trailing cells stay 0 and
			// are never read back, because only indices up to length-3 are copied out.
			int[] REST = new int[D.get(i).length];
			int C=0;
			for(int j=2;j<REST.length;j++)
			{
				REST[C]=D.get(i)[j];
				C++;
			}
			IDOrigin.add(REST);
		}
		ArrayList<int[]> SORTIN = new ArrayList<int[]>();
		ArrayList<Integer> Temp_Dist  = new ArrayList<Integer>(); ;
		// Temp_Dist is the same list as DISTANCE, so removals use it up; the loop ends when every
		// group has moved to SORTIN.
		Temp_Dist = DISTANCE;
		int Count=0;
		boolean NO =false;
		while( ( Temp_Dist.isEmpty()==NO ) )
		{
		     //find the remaining entry with the largest count
			int[] Indice_sort=new int[IDOrigin.get(0).length];
			Indice_sort[1]=Temp_Dist.get(0);
			Indice_sort[0]=INDX.get(0);
			for(int k=2;k<Indice_sort.length;k++)
			{
				Indice_sort[k]=IDOrigin.get(0)[k-2];
			}
			for(int i=1;i<Temp_Dist.size();i++)
			{
				if(Indice_sort[1]<Temp_Dist.get(i))        
				{
					Indice_sort=new int[IDOrigin.get(i).length];
					Indice_sort[1]=Temp_Dist.get(i);
					Indice_sort[0]=INDX.get(i);
					for(int k=2;k<Indice_sort.length;k++)
					{
						Indice_sort[k]=IDOrigin.get(i)[k-2];
					}
				}
			}
			SORTIN.add(Indice_sort);
					for(int i=0;i<Temp_Dist.size();i++)
					{
						// Removes the chosen group by matching count and parent label; parent
						// labels are unique across groups.
						if(Indice_sort[1]==Temp_Dist.get(i) && Indice_sort[0]==INDX.get(i))
						{
							Temp_Dist.remove(i);
							INDX.remove(i);
							IDOrigin.remove(i);
						}
					}
					Count=Count+1;
				}
	return SORTIN;
	}
	public ArrayList<int[]> Get_Division()
	{
		// Returns the internal list itself, so callers see later changes.
		return Division;
	}
	/**
	 * Copies All_Ind into new two-element arrays; Associations must have run first.
	 */
	public ArrayList<int[]> All_Associations()
	{
		ArrayList<int[]> Associ=new ArrayList<int[]>(); ;
		for(int i=0;i<All_Ind.length;i++)
		{
			int[] link=new int[2];
			link[0]=All_Ind[i][0];
			link[1]=All_Ind[i][1];
			Associ.add(link);
		}
		return Associ;
	}
	public  void Show_Division() 
	{
		IJ.log("\n"+ " ******** Division *************"+"\n");
		for(int i=0;i<Division.size();i++)
		{
			IJ.log("\n"+" "+Division.get(i)[0]+" "+"---------------------> "+Division.get(i)[1]+"\n"+" ");
			IJ.log("\n"+" "+Division.get(i)[2]+" "+"---------------------> "+Division.get(i)[3]+"\n"+" ");
	    }
		IJ.log("\n"+ " *****************************"+"\n");
	}
	public void Show_Mouvement() 
	{
		IJ.log("\n"+ " ******** Mouvement *************"+"\n");
		for(int i=0;i<Mouvement.size();i++)
		{
			IJ.log("\n"+" "+Mouvement.get(i)[0]+" "+"---------------------> "+Mouvement.get(i)[1]+"\n"+" ");
	    }
		IJ.log("\n"+ " *****************************"+"\n");
	}
	public  void Show_All_Associations() 
	{
		IJ.log("\n"+ " ******** All Associations *************"+"\n");
		for(int i=0;i<All_Ind.length;i++)
		{
			IJ.log("\n"+" "+All_Ind[i][0]+" "+"---------------------> "+All_Ind[i][1]+"\n"+" ");
	    }
		IJ.log("\n"+ " *****************************"+"\n");
	}
	/**
	 * Orders rows ascending by column 2 by repeatedly selecting the minimum. Ties keep the earlier
	 * row, and each chosen row is removed by matching its first two columns.
	 */
	public ArrayList<double[] > SortingMatrixByAColomn(double[][]D1)
	{
		ArrayList<double[]> INDEX = new ArrayList<double[]>();
		for(int i=0;i<D1.length;i++)
		{
			double[] ROW=new double[3];
			ROW[0]=D1[i][0];
			ROW[1]=D1[i][1];
			ROW[2]=D1[i][2];
			INDEX.add(ROW);
		}
		ArrayList<double[] > SORTING =new ArrayList<double[] >();
		while(INDEX.isEmpty()==false )
		{
			double[] Indice_sort=new double[3];
			Indice_sort[0]=INDEX.get(0)[0];
			Indice_sort[1]=INDEX.get(0)[1];
			Indice_sort[2]=INDEX.get(0)[2];
			for(int i=1;i<INDEX.size();i++)
			{
				if(Indice_sort[2]>INDEX.get(i)[2])        
				{
					Indice_sort[0]=INDEX.get(i)[0];
					Indice_sort[1]=INDEX.get(i)[1];
					Indice_sort[2]=INDEX.get(i)[2];
				}
			}
			SORTING.add(Indice_sort);
					for(int i=0;i<INDEX.size();i++)
					{
						if(Indice_sort[0]==INDEX.get(i)[0] && Indice_sort[1]==INDEX.get(i)[1])
						{
								INDEX.remove(i);
				    	}
				    	
					}
				}
	return SORTING;
	}
}
