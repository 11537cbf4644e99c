/*
 * Repairs time points in a series of tracked object positions where a frame has fewer objects than
 * the frames on both sides. run reads the per-frame coordinate arrays (rows x, y and z, one column
 * per object) and volumes from a serialized file, scans for such dips and hands each one to
 * Insert, then writes both lists to a second file. Insert matches the dipped frame with the frames
 * before and after, finds a current object claimed by groups from both sides, pairs those
 * neighbours with each other, and replaces that object with one averaged object per pair.
 */
package GarleRen;

import Mouvement.Just_Mouvement;

import rennovex.Fusion_Detection;
import rennovex.NearestNeighbourhood;

import ij.IJ;
import ij.plugin.PlugIn;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/*
 * see if the merging state less Objects then upper Status
 * check the Index for previous and next one 
 * Equatng the two status same size
 * find the distance between correponding Objects
 * Substitute them to the area
 *
 */
public class Temprory_Smoothing implements PlugIn{
    /**
     * One entry per time point; entry t is a 3-row array whose rows 0, 1 and 2 hold x, y and z and
     * whose columns are the objects of that frame, so [0].length is the object count.
     */
    private ArrayList<double[][]> Coordinates;
    /**
     * Parallel to Coordinates: entry t holds one volume per object, in the same column order.
     */
    private ArrayList<double[]> Volumes;

    @Override
    public void run(String arg) {
        //------------------------------------------------------------
        //  uploded list of Coordinates 
        //-----------------------------------------------------------
        String file_name ="/home/analyst/Tracking_Mouche/Coordinates_volume";
        // Both lists are read in the order they are written at the end of run; a read failure is
        // only printed and not rethrown.
        try {  
            FileInputStream fis = new FileInputStream(file_name);
            ObjectInputStream in = new ObjectInputStream(fis);
            // Unchecked casts: the file must hold an ArrayList of double[][] followed by an
            // ArrayList of double[].
            Coordinates  =(ArrayList<double[][]>)in.readObject();
            Volumes  =(ArrayList<double[]>)in.readObject();

            in.close();
        } catch (Exception e) {
            System.out.println(e);
        } 
        for(int i=0;i<Coordinates.size();i++){
            IJ.log("Time: "+(i+1)+", has : "+Coordinates.get(i)[0].length+"  objects ");}

        // With fewer than three time points there is no frame between two others to scan.
        boolean STOP = Coordinates.size()<3;
        // Holds the last frame handed to Insert; starting at 0 lets frame 1 be chosen first.
        int Previeus_time =0;

        while(!STOP){
            // Scans only interior frames, since Insert reads frames i-1 and i+1.
            for(int i=1;i<Coordinates.size()-1;i++){

                if(Coordinates.get(i)[0].length>Coordinates.get(i+1)[0].length&&Coordinates.get(i)[0].length>Coordinates.get(i-1)[0].length&&i+2<Coordinates.size()&&Coordinates.get(i+2)[0].length>=Coordinates.get(i)[0].length){//status reduce by real connection




                }

                // A dip is a frame with fewer objects than both neighbours. The test
                // i>Previeus_time keeps the frame just repaired, and any before it, from being
                // chosen again after the scan restarts. Example: counts 5, 4, 5, 5 give Insert(1);
                // on the next pass i=1 fails this test and also meets the stop test below.
                if(Coordinates.get(i)[0].length<Coordinates.get(i+1)[0].length&&Coordinates.get(i)[0].length<Coordinates.get(i-1)[0].length&&i>Previeus_time){
                    //  march trought coordinates
                    System.out.print("\n Time   "+(i+1)+" Insert  \n ");
                    // Insert changes Coordinates and Volumes in place, so the dip test for a later
                    // frame compares against the repaired count of the frame before it.
                    Insert(i);
                    Previeus_time=i;
                    // Leaving the for loop restarts the scan from i=1 on the next while pass.
                    break;
                }
                // Marks this pass as the last once the scan reaches size-3; the for loop still
                // tests frame size-2 before the while loop ends, and a repair at size-3 breaks out
                // first so the following pass stops here.
                if(i>=Coordinates.size()-3){
                    STOP=true;
                    
                }
            }
        }
        


        System.out.print("\n  finished");



        // Writes the lists, changed or not, to a separate file in the same order they were read,
        // so the input file is left as it was.
        String file_names ="/home/analyst/Tracking_Mouche/Coordinates_volume1";
        ObjectOutputStream oos;  

        try {  
            oos = new ObjectOutputStream(new FileOutputStream(file_names));
            oos.writeObject(Coordinates);
            oos.writeObject(Volumes);
            oos.close();  

        } catch (IOException ex) {  
            System.out.println("Problem creating table file: ");  
        } 


    }
    //-------------------------------------------------------------------------------------------
    //__________________________________      Remove        _______________________________________
    //-------------------------------------------------------------------------------------------
    
    private void Remove(int Current){

        //------------- find map coordinates from coordinates t-1 to t
        double[][] Distance1 =new double[Coordinates.get(Current)[0].length][Coordinates.get(Current-1)[0].length];
        double[][] Distance2 =new double[Coordinates.get(Current)[0].length][Coordinates.get(Current+1)[0].length];
        int[][] Index1 = new int[Coordinates.get(Current)[0].length][Coordinates.get(Current-1)[0].length];
        int[][] Index2 = new int[Coordinates.get(Current)[0].length][Coordinates.get(Current+1)[0].length];

        for(int i=0;i<Distance1.length;i++){
            for(int j=0;j<Distance1[0].length;j++){
                Distance1[i][j]=Math.sqrt(Math.pow((Coordinates.get(Current)[0][i]-Coordinates.get(Current-1)[0][j]),2)+Math.pow((Coordinates.get(Current)[1][i]-Coordinates.get(Current-1)[1][j]),2)+Math.pow((Coordinates.get(Current)[2][i]-Coordinates.get(Current-1)[2][j]),2));
                Index1[i][j]=j+1;
            }
           
        }

        for(int i=0;i<Distance2.length;i++){
            for(int j=0;j<Distance2[0].length;j++){
                Distance2[i][j]=Math.sqrt(Math.pow((Coordinates.get(Current)[0][i]-Coordinates.get(Current+1)[0][j]),2)+Math.pow((Coordinates.get(Current)[1][i]-Coordinates.get(Current+1)[1][j]),2)+Math.pow((Coordinates.get(Current)[2][i]-Coordinates.get(Current+1)[2][j]),2));
                Index2[i][j]=j+1;
            }
            
        }

        //----------------- Sorting distance and index-----------------------
        NearestNeighbourhood SORT1 = new NearestNeighbourhood(Distance1,Index1);
        SORT1.Sorting();
        double[][] Sorted_Distance1 = SORT1.Get_Distance();
        int[][] Sorted_Index1 = SORT1.Get_Index();
        NearestNeighbourhood SORT2 = new NearestNeighbourhood(Distance2,Index2);
        SORT2.Sorting();
        SORT2.Show_Index();
        double[][] Sorted_Distance2 = SORT2.Get_Distance();
        int[][] Sorted_Index2 = SORT2.Get_Index();

        SORT1.Show_Index();

        //--------- Detect mergin -----------------


        Fusion_Detection FD1 = new Fusion_Detection(Sorted_Index1,Sorted_Distance1);
        FD1.Detect();
        int[][][] ARRAY_Groups1  = FD1.Get_Index();
        FD1.Get_Distance();
        Fusion_Detection FD2 = new Fusion_Detection(Sorted_Index2,Sorted_Distance2);
        FD2.Detect();
        int[][][] ARRAY_Groups2  = FD2.Get_Index();
        FD2.Get_Distance();
        double[][] New_State= new double[0][0];
        double[] New_Volume=new double[0];

        for (int i = 0; i < ARRAY_Groups1.length; i++) {
            if (ARRAY_Groups1[i][0][1] == ARRAY_Groups2[i][0][1]) {
                
                
                // ------------  find the distance from next to previeus ----------------
                double[][] Distance3 = new double[ARRAY_Groups2[i].length][ARRAY_Groups1[i].length];
                int[][] Index3 = new int[ARRAY_Groups2[i].length][ARRAY_Groups1[i].length];
                for (int m = 0; m < Distance3.length; m++) {
                    for (int n = 0; n < Distance3[0].length; n++) {
                        Distance3[m][n] = Math.sqrt(Math.pow((Coordinates.get(Current + 1)[0][ARRAY_Groups2[i][m][0] - 1] - Coordinates.get(Current - 1)[0][ARRAY_Groups1[i][n][0] - 1]), 2) + Math.pow((Coordinates.get(Current + 1)[1][ARRAY_Groups2[i][m][0] - 1] - Coordinates.get(Current - 1)[1][ARRAY_Groups1[i ][n][0] - 1]), 2) + Math.pow((Coordinates.get(Current + 1)[2][ARRAY_Groups2[i][m][0] - 1] - Coordinates.get(Current - 1)[2][ARRAY_Groups1[i][n][0] - 1]), 2));
                        Index3[m][n] = n + 1;

                    }

                }
                /// Realize the join
                //------                            Sorting
                NearestNeighbourhood SORT3 = new NearestNeighbourhood(Distance3, Index3);
                SORT3.Sorting();
                double[][] Sorted_Distance3 = SORT3.Get_Distance();
                int[][] Sorted_Index3 = SORT3.Get_Index();
                Just_Mouvement JM = new Just_Mouvement(Sorted_Distance3, Sorted_Index3);
                ArrayList<int[]> IN = JM.Get_Mouvement();

                //----               Join Objects Giving Arrays of coordinates and Volume --- 

                New_State = new double[3][Coordinates.get(Current)[0].length+1];
                New_Volume = new double[Coordinates.get(Current)[0].length+1];
                int ID=0;

                for (int colomn = 0; colomn < Coordinates.get(Current )[0].length; colomn++) {
                    if (colomn != ARRAY_Groups1[i][0][1]) {

                        for (int row = 0; row < Coordinates.get(Current ).length; row++) {
                            New_State[row][ID]= Coordinates.get(Current)[row][colomn];
                        }
                        New_Volume[ID]=Volumes.get(Current)[colomn];
                        ID++;
                    }


                }
                for (int colomn = 0; colomn < IN.size(); colomn++) {
                    
                    if (colomn != ARRAY_Groups1[i][0][1]) {
                        

                        
                            
                            for (int row = 0; row <Coordinates.get(Current).length; row++) {

                                New_State[row][ID]= (Coordinates.get(Current+1)[row][ARRAY_Groups2[i][IN.get(colomn)[0]-1][0]]+Coordinates.get(Current-1)[row][ARRAY_Groups1[i][IN.get(colomn)[0]-1][1]])/2;//coordonates equal average position
                            }
                            New_Volume[ID]=(Volumes.get(Current+1)[ARRAY_Groups2[i][IN.get(colomn)[0]-1][0]]+Volumes.get( Current+1)[ARRAY_Groups1[i][IN.get(colomn)[0]-1][1]])/2; 
                            ID++;
                            
                        
                        
                    }
                }
                
  
            }
        }
        Coordinates.set(Current, New_State);
        Volumes.set(Current, New_Volume);
        System.out.print("\n current Size "+Coordinates.get(Current)[0].length+",  Current "+Current);

        
    }

    /**
     * Replaces merged objects in frame Current, where run guarantees 1 <= Current <= size-2 so
     * both neighbour frames exist. Distances go from every neighbour-frame object to every current
     * object and are sorted by NearestNeighbourhood; Fusion_Detection then forms groups. As the
     * code below uses them, a group's entries hold at [0] a 1-based object number in the neighbour
     * frame, and the first entry's [1] is the 1-based current object the group shares.
     */
    private void Insert(int Current){

        //------------- find map coordinates from coordinates t-1 to t
        double[][] Distance1 =new double[Coordinates.get(Current-1)[0].length][Coordinates.get(Current)[0].length];
        double[][] Distance2 =new double[Coordinates.get(Current+1)[0].length][Coordinates.get(Current)[0].length];
        int[][] Index1 = new int[Coordinates.get(Current-1)[0].length][Coordinates.get(Current)[0].length];
        int[][] Index2 = new int[Coordinates.get(Current+1)[0].length][Coordinates.get(Current)[0].length];

        for(int i=0;i<Distance1.length;i++){
            for(int j=0;j<Distance1[0].length;j++){
                Distance1[i][j]=Math.sqrt(Math.pow((Coordinates.get(Current-1)[0][i]-Coordinates.get(Current)[0][j]),2)+Math.pow((Coordinates.get(Current-1)[1][i]-Coordinates.get(Current)[1][j]),2)+Math.pow((Coordinates.get(Current-1)[2][i]-Coordinates.get(Current)[2][j]),2));
                // Labels start at 1, so column j is labelled j+1 and every lookup below subtracts
                // one.
                Index1[i][j]=j+1;
            }
           
        }

        for(int i=0;i<Distance2.length;i++){
            for(int j=0;j<Distance2[0].length;j++){
                Distance2[i][j]=Math.sqrt(Math.pow((Coordinates.get(Current+1)[0][i]-Coordinates.get(Current)[0][j]),2)+Math.pow((Coordinates.get(Current+1)[1][i]-Coordinates.get(Current)[1][j]),2)+Math.pow((Coordinates.get(Current+1)[2][i]-Coordinates.get(Current)[2][j]),2));
                Index2[i][j]=j+1;
            }
            
        }

        //----------------- Sorting distance and Index-----------------------

        NearestNeighbourhood SORT1 = new NearestNeighbourhood(Distance1,Index1);
        // Distance and Index are sorted together, so each distance keeps the current-object label
        // it was computed for.
        SORT1.Sorting();
        double[][] Sorted_Distance1 = SORT1.Get_Distance();
        int[][] Sorted_Index1 = SORT1.Get_Index();
        NearestNeighbourhood SORT2 = new NearestNeighbourhood(Distance2,Index2);
        SORT2.Sorting();
        double[][] Sorted_Distance2 = SORT2.Get_Distance();
        int[][] Sorted_Index2 = SORT2.Get_Index();



        //--------- Detect mergin -----------------


        Fusion_Detection FD1 = new Fusion_Detection(Sorted_Index1,Sorted_Distance1);
        // FD1 groups from the previous-frame side and FD2 from the next-frame side; only their
        // groups are used below.
        FD1.Detect();
        int[][][] ARRAY_Groups1  = FD1.Get_Index();
        FD1.Get_Distance();
        Fusion_Detection FD2 = new Fusion_Detection(Sorted_Index2,Sorted_Distance2);
        FD2.Detect();
        int[][][] ARRAY_Groups2  = FD2.Get_Index();
        FD2.Get_Distance();
        System.out.print("\n Connection current to previeus \n ");

        FD1.Show_Index();

        System.out.print("\n Connection Next to current \n ");

        FD2.Show_Index();


        // Start with zero rows so the report at the end can tell whether any replacement happened.
        double[][] New_State= new double[0][0];
        double[] New_Volume=new double[0];
        // Original numbers of the objects already replaced, to find the next one in the rebuilt frame.
        ArrayList<Integer> Replaced=new ArrayList<Integer>();

        // Every pair of a previous-frame group and a next-frame group whose first entries name the
        // same current object is handled as one merged object to split.
        for (int j = 0; j < ARRAY_Groups1.length; j++) {
            for (int i = 0; i < ARRAY_Groups2.length; i++) {
                if (ARRAY_Groups1[j][0][1] == ARRAY_Groups2[i][0][1]) {
                // ------------  find the distance from next to previeus ----------------

                double[][] Distance3 = new double[ARRAY_Groups2[i].length][ARRAY_Groups1[j].length];
                int[][] Index3 = new int[ARRAY_Groups2[i].length][ARRAY_Groups1[j].length];
                for (int m = 0; m < Distance3.length; m++) {

                    for (int n = 0; n < Distance3[0].length; n++) {
                        Distance3[m][n] = Math.sqrt(Math.pow((Coordinates.get(Current + 1)[0][ARRAY_Groups2[i][m][0] - 1] - Coordinates.get(Current - 1)[0][ARRAY_Groups1[j][n][0] - 1]), 2) + Math.pow((Coordinates.get(Current + 1)[1][ARRAY_Groups2[i][m][0] - 1] - Coordinates.get(Current - 1)[1][ARRAY_Groups1[j][n][0] - 1]), 2) + Math.pow((Coordinates.get(Current + 1)[2][ARRAY_Groups2[i][m][0] - 1] - Coordinates.get(Current - 1)[2][ARRAY_Groups1[j][n][0] - 1]), 2));
                        Index3[m][n] = n + 1;

                    }
                    

                }
                /// Realize the join
                //  Sorting

                NearestNeighbourhood SORT3 = new NearestNeighbourhood(Distance3, Index3);
                SORT3.Sorting();
                double[][] Sorted_Distance3 = SORT3.Get_Distance();
                int[][] Sorted_Index3 = SORT3.Get_Index();
                Just_Mouvement JM = new Just_Mouvement(Sorted_Distance3, Sorted_Index3);
                // As used below, each int[] in IN pairs a 1-based position in group i, at [0],
                // with a 1-based position in group j, at [1].
                ArrayList<int[]> IN = JM.Get_Mouvement();

                //-Join Objects Giving Arrays of coordinates and Volume 

                // The merged object gives way to one object for each pair that IN matches.
                New_State = new double[3][Coordinates.get(Current)[0].length-1+IN.size()];
                New_Volume = new double[Coordinates.get(Current)[0].length-1+IN.size()];
                // ID is the next column to fill: kept objects take the first columns and averaged
                // ones follow. Example: 4 current objects, one merged and two pairs in IN give 3
                // kept plus 2 averaged, 5 columns.
                int ID=0;
                // Objects kept keep their order, so each one replaced before it moves it one place down.
                int Merged=ARRAY_Groups1[j][0][1]-1;
                // Example: if original object 1 (0-based) was replaced earlier and this group
                // names original object 3, Merged becomes 2, its column in the rebuilt frame.
                for (int Earlier : Replaced) {
                    if (Earlier < ARRAY_Groups1[j][0][1]-1) {
                        Merged--;
                    }
                }
                // Recorded after the shift is worked out, so this object only moves the ones
                // replaced later.
                Replaced.add(ARRAY_Groups1[j][0][1]-1);


                System.out.print("\n errrrrrooooooooooooor,  Current "+(ARRAY_Groups1[j][0][1]-1));
                // Copies every current object except the merged one, numbered
                // ARRAY_Groups1[j][0][1] from one in the frame as it was read.
                for (int colomn = 0; colomn < Coordinates.get(Current )[0].length; colomn++) {
                    // Kept objects stay in their existing order, which is what lets the Replaced
                    // count locate the next merged object.
                    if (colomn != Merged) {

                        for (int row = 0; row < Coordinates.get(Current ).length; row++) {
                            New_State[row][ID]= Coordinates.get(Current)[row][colomn];
                        }
                        New_Volume[ID]=Volumes.get(Current)[colomn];
                        ID++;
                    }


                }
                // Each pair adds one object at the midpoint of its next-frame and previous-frame
                // members and with the mean of their volumes; for example x values 10 and 14 give
                // 12.
                for (int colomn = 0; colomn < IN.size(); colomn++) {

                        for (int row = 0; row <Coordinates.get(Current).length; row++) {
                            System.out.print("\n Current+1:  "+ARRAY_Groups2[i][IN.get(colomn)[0]-1][0]+",  Current-1:  "+ARRAY_Groups1[j][IN.get(colomn)[0]-1][0]);
                            New_State[row][ID]= (Coordinates.get(Current+1)[row][ARRAY_Groups2[i][IN.get(colomn)[0]-1][0]-1]+Coordinates.get(Current-1)[row][ARRAY_Groups1[j][IN.get(colomn)[1]-1][0]-1])/2;
                        }
                        System.out.print("\n coordinates finished ");

                        New_Volume[ID]=(Volumes.get(Current+1)[ARRAY_Groups2[i][IN.get(colomn)[0]-1][0]-1]+Volumes.get( Current-1)[ARRAY_Groups1[j][IN.get(colomn)[1]-1][0]-1])/2;
                        ID++;
                        System.out.print("\n Volume finished ");
                }
                        // Frame Current is replaced inside the loop, once for every matching pair
                        // of groups; Replaced finds the next merged object in it.
                        Coordinates.set(Current, New_State);
                        Volumes.set(Current, New_Volume);
                    }
                                    }
                            }
                    // New_State keeps zero rows unless some pair of groups matched, so this prints
                    // the last rebuilt frame, one object per block, only after a replacement.
                    if(New_State.length>2){System.out.print("\n Interpolation \n");
                    for (int d=0;d<New_State[0].length;d++){
                        for (int p=0;p<New_State.length;p++){
                            System.out.print(",  "+New_State[p][d]);
                        }
                        System.out.print("\n ----------------- \n");

                    }   
                }
       // Current+1 gives the 1-based time used in run's log.
       System.out.print("\n   Current "+(Current+1)+" , Size become: "+Coordinates.get(Current)[0].length);
    }






   
}
