/*
 * Links the objects found at one time into a lineage tree built for the earlier times. Linage_Tree
 * is indexed [time][slot][field]: field 0 is 5 for an active slot, fields 1 to 3 are the
 * coordinates, 4 is the volume and 5 is the object's 1-based number at that time. Connect reads
 * Association, a list of pairs (number at time, number at time-1), and fills row time. A
 * one-to-one link keeps the slot. A previous object with two or more successors makes room so that
 * its first two successors take the slots on either side of it. Get_Tree returns the updated tree.
 */
package rennovex;

import java.util.ArrayList;

public class Track {

	private double[][][] Linage_Tree;      // Association of objects in time 
	private ArrayList<int[]> Association;  //   [i] [ ]  i for objects and the second dimension stand mainly for the ID (New_ID, Previeu_ID)
	private int    time;
	private  ArrayList<double[][]> Coordinates=new  ArrayList<double[][]>();
	private  ArrayList<double[]> Volumes=new        ArrayList<double[]>();;
	
	
	public Track(ArrayList<int[]> IND, double[][][] Linage_tree, int t ,ArrayList<double[][]> coordinates, ArrayList<double[]> volumes)
	{
		// Array clone copies only the outer array, so rows and slots are shared with the caller's
		// tree and writes here change it too.
		Linage_Tree = Linage_tree.clone();
		// Kept by reference: the grouping branch of Connect removes every entry, which leaves the
		// caller's list empty.
		Association = IND;
		time        = t;
		Coordinates = coordinates;
		Volumes     = volumes;
	}
	
	
	
	
	
	public void Connect()
	{
	
		
		
		//----- Count the active objects at the previous time
		   int Count=0;
		   for(int i=0; i<Linage_Tree[time-1].length;i++)
		   {if(Linage_Tree[time-1][i][0]==5){Count++;}}
		
		
		   
		   
		   // Equal counts are taken as one successor per active object. Each active slot takes the
		   // first association whose previous number matches, within 0.1 because field 5 is a
		   // double, and keeps its slot at time.
		   if(Count==Association.size())
		   {
			   
			   for(int i=0; i<Linage_Tree[time-1].length;i++)
			   {if(Linage_Tree[time-1][i][0]==5){
				   
				   for(int j=0;j<Association.size();j++)
					   {if(Math.abs(Linage_Tree[time-1][i][5]-Association.get(j)[1]) < 0.1){
					   
					   Linage_Tree[time][i][0]=5;
					   Linage_Tree[time][i][1]=Coordinates.get(time)[0][Association.get(j)[0]-1];
					   Linage_Tree[time][i][2]=Coordinates.get(time)[1][Association.get(j)[0]-1];
					   Linage_Tree[time][i][3]=Coordinates.get(time)[2][Association.get(j)[0]-1];
					   Linage_Tree[time][i][4]=Volumes.get(time)[Association.get(j)[0]-1];
					   Linage_Tree[time][i][5]=Association.get(j)[0];
					   
					   
					   break;
					   
					   }//ENF IF
					   
					   
					   }//ENF FOR
			   
			   
			   
				    }	}//END FOR
		   
		   }//END IF
		   
		   else
		   {
			      ArrayList<int[][]>GROUPS= new ArrayList<int[][]>();
				  
			      ///-----------------------------------------------------------GROUPING-----------------------Grouping by previous ID
				   while(Association.size() > 0)
				      {
					   
					   // Group1 holds the previous number followed by each later entry with that
					   // number, so its size equals how many entries share it; only that size is
					   // used.
					   ArrayList<Integer> Group1= new ArrayList<Integer>();
					   Group1.add(Association.get(0)[1]);
					   
					   for(int j=1;j<Association.size();j++)
					        {
					        	if(Group1.get(0)==Association.get(j)[1])
					        	{
					        		Group1.add(Association.get(j)[0]);
					        		}
					        		
					        		}//ENF FOR
				   
				   
					       int [][] Ex_Mat = new int [Group1.size()][2];
					       
					       int IND=0;
					       for(int i=0;i<Association.size();i++)
					              {
					            	  if(Association.get(i)[1]==Group1.get(0))
					            	  		{ Ex_Mat[IND][0]=Association.get(i)[0]; Ex_Mat[IND][1]=Association.get(i)[1]; IND++;}
					            	  
					            	  } //END FOR
					       
					       
				   GROUPS.add(Ex_Mat);
					       
				   // Removing from the end keeps the not-yet-visited indices valid. The while loop
				   // ends once every previous number has formed its group.
				   for(int i=Association.size()-1;i>=0;i--)
	    		   {
	    		    	  if(Association.get(i)[1]==Ex_Mat[0][1]){Association.remove(i);}
	    		   }
						
				  }//END WHILE GROUP ARRAY
			   
				   
				   

				   // Sequence lists the previous numbers in slot order, and the groups are
				   // reordered against it.
				   ArrayList<Integer> Sequence= new ArrayList<Integer> (); 
				   for(int i=0; i<Linage_Tree[time-1].length;i++)
				   {if(Linage_Tree[time-1][i][0]==5) {Sequence.add((int)Linage_Tree[time-1][i][5]);}}
				   

				   Sorting_ArrayList_According_AVector Group_Order= new Sorting_ArrayList_According_AVector(GROUPS,Sequence);
				   Group_Order.Sort(); Group_Order.Show_Sorted_ArrayList(time);
				   GROUPS = Group_Order.Get_Sorted_ArrayList();
				   
				   
				   
				   
		   for(int l=0;l<GROUPS.size();l++)
		   {
			   // A single successor is written into its parent's own slot at time.
			   if(GROUPS.get(l).length==1)
			   {
				   for(int i=0; i<Linage_Tree[time-1].length;i++)
				   	{
					   if(Linage_Tree[time-1][i][0]==5&&GROUPS.get(l)[0][1]==(int)Linage_Tree[time-1][i][5])
					   	{
						   Linage_Tree[time][i][0]=5;
						   Linage_Tree[time][i][1]=Coordinates.get(time)[0][GROUPS.get(l)[0][0]-1];
						   Linage_Tree[time][i][2]=Coordinates.get(time)[1][GROUPS.get(l)[0][0]-1];
						   Linage_Tree[time][i][3]=Coordinates.get(time)[2][GROUPS.get(l)[0][0]-1];
						   Linage_Tree[time][i][4]=Volumes.get(time)[GROUPS.get(l)[0][0]-1];
						   Linage_Tree[time][i][5]=GROUPS.get(l)[0][0];
					   
					   }//ENF IF
				   }
			   
			   }//END IF-------------------------------------------------
			   
			   else
			   {
				   
				   
				   int Location=0;
				   for(int i=0; i<Linage_Tree[time-1].length;i++)
				   	{
					   if(Linage_Tree[time-1][i][0]==5&&GROUPS.get(l)[0][1]==(int)Linage_Tree[time-1][i][5])
					   	{
						   Location=i;
						   
					   }//END IF
				   }
				   
				   
				   // shift the earlier times' columns right of Location by two to make room for the split
				   for(int row=0;row<time;row++)
					{
					 // Starting at length-3 means the last two slots of each earlier row receive
					 // shifted data, so they must be free. With length 8 and Location 2, slots
					 // 3..5 move to 5..7.
					 for(int col=Linage_Tree[row].length-3;col>Location;col--)
					 {
					   for(int depth=0; depth<Linage_Tree[row][col].length; depth++)
					   		{
						   		Linage_Tree[row][col+2][depth]=Linage_Tree[row][col][depth];
						   		Linage_Tree[row][col][depth]=0;
					   		}
					 }}
				   

				   // The parent then moves from Location to Location+1, which leaves Location and
				   // Location+2 empty in earlier rows for the two successors written at time
				   // below. Row time itself is not shifted.
				   for(int row=0;row<time;row++)
					{
					 for(int col=Linage_Tree[row].length-3;col>=Location;col--)
					 {
					   if(col==Location)
					   {
						   for(int depth=0; depth<Linage_Tree[row][col].length; depth++)
					   {

						   	Linage_Tree[row][col+1][depth]=Linage_Tree[row][col][depth];
						   	Linage_Tree[row][col][depth]=0;
					   }
					   }
					 }}
				   

				   Linage_Tree[time][Location][0]=5;
				   Linage_Tree[time][Location][1]=Coordinates.get(time)[0][GROUPS.get(l)[0][0]-1];
				   Linage_Tree[time][Location][2]=Coordinates.get(time)[1][GROUPS.get(l)[0][0]-1];
				   Linage_Tree[time][Location][3]=Coordinates.get(time)[2][GROUPS.get(l)[0][0]-1];
				   Linage_Tree[time][Location][4]=Volumes.get(time)[GROUPS.get(l)[0][0]-1];
				   Linage_Tree[time][Location][5]=GROUPS.get(l)[0][0];
				   
				   Linage_Tree[time][Location+2][0]=5;
				   Linage_Tree[time][Location+2][1]=Coordinates.get(time)[0][GROUPS.get(l)[1][0]-1];
				   Linage_Tree[time][Location+2][2]=Coordinates.get(time)[1][GROUPS.get(l)[1][0]-1];
				   Linage_Tree[time][Location+2][3]=Coordinates.get(time)[2][GROUPS.get(l)[1][0]-1];
				   Linage_Tree[time][Location+2][4]=Volumes.get(time)[GROUPS.get(l)[1][0]-1];
				   Linage_Tree[time][Location+2][5]=GROUPS.get(l)[1][0];
				   
				   
				   
				   
				   
			   }
			   
		   }
		   
		   
		   
		   
		   
		   }//END IF	/// SPLIT
		   
		
		
		
	}//END CONNECT
	
	
	
	
	public double[][][]Get_Tree(){return Linage_Tree;}
}
