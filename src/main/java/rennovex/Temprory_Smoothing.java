/*
 * Fills dips in the object count of a time series of detected objects. run reads the per-time
 * coordinate and volume lists from the file Coordinates_volume. It scans for a time with fewer
 * objects than both neighbours and hands it to Insert, restarting the scan after each change.
 * Insert pairs the objects at the two neighbouring times that share one object at the dip time,
 * and replaces that object with the midpoints of the pairs. Both lists are shared fields changed
 * in place, and they are written to Coordinates_volume1 at the end.
 */
package rennovex;

import Mouvement.Just_Mouvement;

import ij.IJ;
import ij.plugin.PlugIn;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Temprory_Smoothing implements PlugIn {
	

	/**
	 * One entry per time: a 3-row array whose rows are the three coordinates and whose columns are
	 * the objects, so [0].length is the object count at that time.
	 */
	private  ArrayList<double[][]> Coordinates;	
	/**
	 * Volumes per time, indexed by the same column as Coordinates; Insert keeps the two in step by
	 * replacing both entries for a time together.
	 */
	private  ArrayList<double[]>   Volumes;
	
	
	public void run (String arg)
	{
		
		String file_name = "Coordinates_volume" ;

		// The two lists are read in the order they were written, coordinates first and then
		// volumes. If reading fails, the exception is only printed, Coordinates stays null and the
		// logging loop below throws NullPointerException.
		try{
				FileInputStream fis = new FileInputStream(file_name);
				ObjectInputStream in = new ObjectInputStream(fis);	
				Coordinates = (ArrayList<double[][]>)in.readObject();
				Volumes     = (ArrayList<double[]>)in.readObject();
				in.close();
			} 
		catch(Exception e) {
				System.out.println(e);
			}
		
		// Logs the object count per time, numbering times from 1.
		for(int i=0; i<Coordinates.size();i++)
		{IJ.log("Time: " + (i+1)+", has : " + Coordinates.get(i)[0].length + "  objects ");	}
		
		
		// With fewer than three time points there is no time between two others to scan.
		boolean STOP = Coordinates.size()<3 ;
		int Previeus_time=0;
		
		// The scan restarts from time 1 after every insert, because Insert changes the count at
		// that time and so changes its neighbours' comparisons. Previeus_time keeps an already
		// handled time from being handled again. STOP is set only when a full pass reaches size-3
		// without an insert.
		while(STOP==false)
		{
		
		// Only inner times 1..size-2 are tested, since each comparison needs a time on both sides.
		for(int i=1; i<Coordinates.size()-1;i++){
			
			if(Coordinates.get(i)[0].length > Coordinates.get(i+1)[0].length && Coordinates.get(i)[0].length > Coordinates.get(i-1)[0].length 
					&&  i+2 < Coordinates.size() &&  Coordinates.get(i+2)[0].length>= Coordinates.get(i)[0].length){//--------------------------------------------------------------------------//--------------- Remove---------
				
				
			}
			
			// A dip is a time with fewer objects than both neighbours. For counts 5,4,5 at times
			// i-1,i,i+1, time i is rebuilt from its neighbours by Insert, and the break restarts
			// the scan.
			if(Coordinates.get(i)[0].length < Coordinates.get(i+1)[0].length && Coordinates.get(i)[0].length < Coordinates.get(i-1)[0].length && i>Previeus_time)
			{//--------------------------------------------------------------------------//--------------- insert---------
				
				
				System.out.print("\n Time   " + (i+1) + " Insert  \n ");
				Insert(i);
				Previeus_time=i;
				break;
			}
			
			
			
			// STOP is set at i=size-3, yet the same pass still tests i=size-2. With size 5, i=2
			// sets STOP and i=3 is still tested; an insert there breaks out with STOP already
			// true, so the while loop ends.
			if(i>=Coordinates.size()-3){STOP=true;}
		}
		
		}
		
		System.out.print("\n  finished");
		
		
		
		String file_names = "Coordinates_volume1" ;

		
		
		try{
			// Written in the same order as read, so the output can be loaded by the same reading
			// code. On failure only a message is printed, and the changes exist only in memory.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file_names)) ;
			 oos.writeObject(Coordinates) ;
			 oos.writeObject(Volumes) ;
			 oos.close();

		   } 
		catch(IOException ex) {System.out.println("Problem creating table file: ") ;}
		
		
	}
	
	
	private void Remove (int Current){
		
		double[][] Distance1=new double[Coordinates.get(Current)[0].length][Coordinates.get(Current-1)[0].length]; double[][] Distance2=new double[Coordinates.get(Current)[0].length][Coordinates.get(Current+1)[0].length];
		 int[][] Index1=new int[Coordinates.get(Current)[0].length][Coordinates.get(Current-1)[0].length]; int[][] Index2=new int[Coordinates.get(Current)[0].length][Coordinates.get(Current+1)[0].length];
	 
		 
		 for(int i=0;i<Distance1.length;i++){for(int j=0;j<Distance1[0].length;j++){ Distance1[i][j]=Math.sqrt(Math.pow(Coordinates.get(Current)[0][i]-Coordinates.get(Current-1)[0][j],2)+Math.pow(Coordinates.get(Current)[1][i]-Coordinates.get(Current-1)[1][j],2)+Math.pow(Coordinates.get(Current)[2][i]-Coordinates.get(Current-1)[2][j],2));Index1[i][j]=j+1;}}
		 for(int i=0;i<Distance2.length;i++){for(int j=0;j<Distance2[0].length;j++){ Distance2[i][j]=Math.sqrt(Math.pow(Coordinates.get(Current)[0][i]-Coordinates.get(Current+1)[0][j],2)+Math.pow(Coordinates.get(Current)[1][i]-Coordinates.get(Current+1)[1][j],2)+Math.pow(Coordinates.get(Current)[2][i]-Coordinates.get(Current+1)[2][j],2));Index2[i][j]=j+1;}}

		 //-----------------------------------------------------------------------------------------------------
		 NearestNeighbourhood SORT1=new NearestNeighbourhood(Distance1,Index1); SORT1.Sorting(); double[][] Sorted_Distance1=SORT1.Get_Distance(); int[][] Sorted_Index1=SORT1.Get_Index();
		 NearestNeighbourhood SORT2=new NearestNeighbourhood(Distance2,Index2); SORT2.Sorting(); SORT2.Show_Index(); double[][] Sorted_Distance2=SORT2.Get_Distance(); int[][] Sorted_Index2=SORT2.Get_Index();
		 
		 SORT1.Show_Index();
		
		 
		 Fusion_Detection FD1=new Fusion_Detection(Sorted_Index1,Sorted_Distance1); FD1.Detect(); int[][][]ARRAY_Groups1=FD1.Get_Index();FD1.Get_Distance();
		 Fusion_Detection FD2=new Fusion_Detection(Sorted_Index2,Sorted_Distance2); FD2.Detect(); int[][][]ARRAY_Groups2=FD2.Get_Index();FD2.Get_Distance();
		
		 double[][] New_State= new double[0][0]; double[] New_Volume= new double[0];
		 for(int i=0;i<ARRAY_Groups1.length;i++)
		 {
			 if(ARRAY_Groups1[i][0][1]==ARRAY_Groups2[i][0][1])
			 {
				 double[][] Distance3=new double[ARRAY_Groups2[i].length][ARRAY_Groups1[i].length]; 
				 int[][] Index3=new int[ARRAY_Groups2[i].length][ARRAY_Groups1[i].length]; 
				 
				 
				 for(int m=0;m<Distance3.length;m++){for(int n=0;n<Distance3[0].length;n++){ Distance3[m][n]=Math.sqrt(Math.pow(Coordinates.get(Current+1)[0][ARRAY_Groups2[i][m][0]-1]-Coordinates.get(Current-1)[0][ARRAY_Groups1[i][n][0]-1],2)+Math.pow(Coordinates.get(Current+1)[1][ARRAY_Groups2[i][m][0]-1]-Coordinates.get(Current-1)[1][ARRAY_Groups1[i][n][0]-1],2)+Math.pow(Coordinates.get(Current+1)[2][ARRAY_Groups2[i][m][0]-1]-Coordinates.get(Current-1)[2][ARRAY_Groups1[i][n][0]-1],2));Index3[m][n]=n+1;}}
				 
				 
			     NearestNeighbourhood SORT3=new NearestNeighbourhood(Distance3,Index3); SORT3.Sorting(); double[][] Sorted_Distance3=SORT3.Get_Distance(); int[][] Sorted_Index3=SORT3.Get_Index();
			     Just_Mouvement JM = new Just_Mouvement(Sorted_Distance3,Sorted_Index3);
			     
			     
				 ArrayList<int[]> IN = JM.Get_Mouvement();
				 
				 
				 New_State= new double[3][Coordinates.get(Current)[0].length+1];
			     New_Volume= new double[Coordinates.get(Current)[0].length+1];
			     int ID=0;
				 for(int colomn=0;colomn<Coordinates.get(Current)[0].length;colomn++){

					 if(colomn!= ARRAY_Groups1[i][0][1])
        				{
        			 	for(int row=0; row<Coordinates.get(Current).length;   row++)	{New_State[row][ID]=Coordinates.get(Current)[row][colomn];}
        			 	New_Volume[ID]=Volumes.get(Current)[colomn]; ID++;
						}}
        		for(int colomn=0;colomn<IN.size();colomn++){
					 if(colomn!= ARRAY_Groups1[i][0][1])
        				{
        			 	for(int row=0; row<Coordinates.get(Current).length;   row++){New_State[row][ID]=(Coordinates.get(Current+1)[row][ARRAY_Groups2[i][IN.get(colomn)[0]-1][0]]+Coordinates.get(Current-1)[row][ARRAY_Groups1[i][IN.get(colomn)[0]-1][1]])/2;}
					 	New_Volume[ID]=(Volumes.get(Current+1)[ARRAY_Groups2[i][IN.get(colomn)[0]-1][0]]+Volumes.get(Current+1)[ARRAY_Groups1[i][IN.get(colomn)[0]-1][1]])/2; ID++;
        				}}//END FOR
        		
        		
             

			 }
		 }
		
		 
		 Coordinates.set(Current,New_State);
		 Volumes.set(Current, New_Volume);
		 
		 System.out.print("\n current Size "  + Coordinates.get(Current)[0].length + ",  Current " + (Current));
		 
		
		
		
	}
	
	
	/**
	 * Rebuilds the objects at time Current from its two neighbours, so Current must lie in
	 * 1..size-2. It measures every object at Current-1 and at Current+1 against every object at
	 * Current, then sorts and groups those distances. For each pair of groups (one per neighbour)
	 * that point at the same object at Current, it pairs their members with Just_Mouvement and
	 * replaces that object with the midpoints of the pairs.
	 */
	private void Insert (int Current){
		
		
		 // Distance1 has a row per object at Current-1 and a column per object at Current;
		 // Distance2 is the same for Current+1. Index holds the 1-based column number, so each
		 // distance stays tied to its object at Current.
		 double[][] Distance1=new double[Coordinates.get(Current-1)[0].length][Coordinates.get(Current)[0].length]; double[][] Distance2=new double[Coordinates.get(Current+1)[0].length][Coordinates.get(Current)[0].length];
		 int[][] Index1=new int[Coordinates.get(Current-1)[0].length][Coordinates.get(Current)[0].length]; int[][] Index2=new int[Coordinates.get(Current+1)[0].length][Coordinates.get(Current)[0].length];
	 
		 
		 // Plain 3D Euclidean distance over the three coordinate rows.
		 for(int i=0;i<Distance1.length;i++){for(int j=0;j<Distance1[0].length;j++){ Distance1[i][j]=Math.sqrt(Math.pow(Coordinates.get(Current-1)[0][i]-Coordinates.get(Current)[0][j],2)+Math.pow(Coordinates.get(Current-1)[1][i]-Coordinates.get(Current)[1][j],2)+Math.pow(Coordinates.get(Current-1)[2][i]-Coordinates.get(Current)[2][j],2));Index1[i][j]=j+1;}}
		 for(int i=0;i<Distance2.length;i++){for(int j=0;j<Distance2[0].length;j++){ Distance2[i][j]=Math.sqrt(Math.pow(Coordinates.get(Current+1)[0][i]-Coordinates.get(Current)[0][j],2)+Math.pow(Coordinates.get(Current+1)[1][i]-Coordinates.get(Current)[1][j],2)+Math.pow(Coordinates.get(Current+1)[2][i]-Coordinates.get(Current)[2][j],2));Index2[i][j]=j+1;}}

		 //-----------------------------------------------------------------------------------------------------
		 NearestNeighbourhood SORT1=new NearestNeighbourhood(Distance1,Index1); SORT1.Sorting(); double[][] Sorted_Distance1=SORT1.Get_Distance(); int[][] Sorted_Index1=SORT1.Get_Index();
		 NearestNeighbourhood SORT2=new NearestNeighbourhood(Distance2,Index2); SORT2.Sorting(); double[][] Sorted_Distance2=SORT2.Get_Distance(); int[][] Sorted_Index2=SORT2.Get_Index();
		 
		 
		 // As the groups are used below, in each group entry [n][0] is a 1-based object number at
		 // the neighbour time, and [0][1] is the 1-based number of the object at Current that the
		 // group shares.
		 Fusion_Detection FD1=new Fusion_Detection(Sorted_Index1,Sorted_Distance1); FD1.Detect(); int[][][]ARRAY_Groups1=FD1.Get_Index();FD1.Get_Distance();
		 Fusion_Detection FD2=new Fusion_Detection(Sorted_Index2,Sorted_Distance2); FD2.Detect(); int[][][]ARRAY_Groups2=FD2.Get_Index();FD2.Get_Distance();
		 
		 
		 
		 System.out.print("\n Connection current to previeus \n ");
		 FD1.Show_Index();
		 
		 System.out.print("\n Connection Next to current \n ");	 
		 FD2.Show_Index();
		 

		 // Stays empty if no pair of groups matches; Coordinates is then left as it was and the
		 // final print is skipped.
		 double[][] New_State= new double[0][0]; double[] New_Volume= new double[0];
		 // Original numbers of the objects already replaced, to find the next one in the rebuilt time.
		 ArrayList<Integer> Replaced=new ArrayList<Integer>();
		 // Every previous-time group is tried against every next-time group; a match needs the
		 // same shared object at Current.
		 for(int j=0;j<ARRAY_Groups1.length;j++){
		 for(int i=0;i<ARRAY_Groups2.length;i++)
		 {
			 if(ARRAY_Groups1[j][0][1]==ARRAY_Groups2[i][0][1])
			 {
				 // Rows are the next-time group's members and columns the previous-time group's
				 // members; Index3 holds the 1-based column so a previous member can still be
				 // named after sorting.
				 double[][] Distance3=new double[ARRAY_Groups2[i].length][ARRAY_Groups1[j].length]; 
				 int[][] Index3=new int[ARRAY_Groups2[i].length][ARRAY_Groups1[j].length]; 
				 
				 
				 // Both neighbour object numbers come from entry [..][0] and are made 0-based with
				 // -1.
				 for(int m=0;m<Distance3.length;m++){for(int n=0;n<Distance3[0].length;n++){ Distance3[m][n]=Math.sqrt(Math.pow(Coordinates.get(Current+1)[0][ARRAY_Groups2[i][m][0]-1]-Coordinates.get(Current-1)[0][ARRAY_Groups1[j][n][0]-1],2)+Math.pow(Coordinates.get(Current+1)[1][ARRAY_Groups2[i][m][0]-1]-Coordinates.get(Current-1)[1][ARRAY_Groups1[j][n][0]-1],2)+Math.pow(Coordinates.get(Current+1)[2][ARRAY_Groups2[i][m][0]-1]-Coordinates.get(Current-1)[2][ARRAY_Groups1[j][n][0]-1],2));Index3[m][n]=n+1;}}
				 
				 
			     NearestNeighbourhood SORT3=new NearestNeighbourhood(Distance3,Index3); SORT3.Sorting(); double[][] Sorted_Distance3=SORT3.Get_Distance(); int[][] Sorted_Index3=SORT3.Get_Index();
			     Just_Mouvement JM = new Just_Mouvement(Sorted_Distance3,Sorted_Index3);
			     
			     
				 // In each entry of IN, [0]-1 is a row of the next-time group and [1]-1 is a row
				 // of the previous-time group, as they are read below.
				 ArrayList<int[]> IN = JM.Get_Mouvement();
				 
				
				 
				 
				 
				 // One column for each kept object and each pair IN matches. With 3 objects, dropping
				 // one leaves ID=2, and two appended midpoints fill columns 2 and 3, for a total of 4.
				 New_State= new double[3][Coordinates.get(Current)[0].length-1+IN.size()];
			     New_Volume= new double[Coordinates.get(Current)[0].length-1+IN.size()];
			     int ID=0;
			     // Objects kept keep their order, so each one replaced before it moves it one place down.
			     int Merged=ARRAY_Groups1[j][0][1]-1;
			     // Replaced holds 0-based columns in the original numbering. If columns 0 and 3
			     // were replaced earlier, a shared object at original column 5 now sits at 5-2=3.
			     for(int Earlier : Replaced) if(Earlier < ARRAY_Groups1[j][0][1]-1) Merged--;
			     Replaced.add(ARRAY_Groups1[j][0][1]-1);
			     System.out.print("\n errrrrooooooooooooor, "  +   " Current " + (ARRAY_Groups1[j][0][1]-1));

				 for(int colomn=0;colomn<Coordinates.get(Current)[0].length;colomn++){

					 // The shared object is skipped; its column is its 1-based number minus 1, less
					 // the objects replaced before it.
					 if(colomn!= Merged)
        				{
        			 	for(int row=0; row<Coordinates.get(Current).length;   row++)	{New_State[row][ID]=Coordinates.get(Current)[row][colomn];}
        			 	New_Volume[ID]=Volumes.get(Current)[colomn]; ID++;
						}}//END FOR
				 
				 
				 
				
        		// Each pair from IN appends one column after the kept objects: the midpoint of its
        		// next-time and previous-time objects.
        		for(int colomn=0;colomn<IN.size();colomn++){
        			
        			
        				{
        			 	for(int row=0; row<Coordinates.get(Current).length;   row++){
        			 		System.out.print("\n Current+1:  " +ARRAY_Groups2[i][IN.get(colomn)[0]-1][0]+ ",  Current-1:  " +ARRAY_Groups1[j][IN.get(colomn)[0]-1][0]);
        			 		// Averaged row by row; objects at (2,4,6) and (4,8,10) give a new
        			 		// object at (3,6,8).
        			 		New_State[row][ID]=(Coordinates.get(Current+1)[row][ARRAY_Groups2[i][IN.get(colomn)[0]-1][0]-1]+Coordinates.get(Current-1)[row][ARRAY_Groups1[j][IN.get(colomn)[1]-1][0]-1])/2;}
        			 		
        			 		System.out.print("\n coordinates finished ");
        			 		
					 	// The volume is the mean of the two paired objects' volumes, one from
					 	// Current+1 and one from Current-1.
					 	New_Volume[ID]=(Volumes.get(Current+1)[ARRAY_Groups2[i][IN.get(colomn)[0]-1][0]-1]+Volumes.get(Current-1)[ARRAY_Groups1[j][IN.get(colomn)[1]-1][0]-1])/2; ID++;
					 	System.out.print("\n Volume finished ");
        				}}//END FOR
        		
        	
        		
        		
        		
		 
			         // Each matching pair replaces Current, so later pairs read the already
			         // updated count, and Replaced finds their object in it.
			         Coordinates.set(Current, New_State);
					 Volumes.set(Current,New_Volume);
				
				 
				 
				
				 
		 }//end if
		 
		 
		 
		 
	 }
	 }
	 // New_State has 3 rows only once a match has built it; otherwise it is the empty array and
	 // nothing is printed. Each printed line is one object's coordinates.
	 if(New_State.length>2){
	 System.out.print("\n Interpolation \n");
     for(int d=0;d<New_State[0].length;d++){for(int p=0;p<New_State.length;p++){System.out.print(",  " +New_State[p][d]);}System.out.print("\n ----------------- \n");}
	 }

	 
	 
		 
		 
			 
		 // Reports the time 1-based, with its object count after all replacements.
		 System.out.print("\n   Current "  + (Current+1) + " , Size become: " + Coordinates.get(Current)[0].length);
		
	}

	
}
