/*
 * Reads per-frame object coordinates and volumes from a serialized file, builds a lineage table
 * one frame at a time, and saves that table to a file named "Linage_Tree". First_Row fills the
 * first frame's row. Then each frame i is paired with frame i-1: a distance/index table is built
 * and sorted, passed with frame i's volumes to DivisionDetection, and the resulting associations
 * go to Track. The tree array is passed to each stage, and the array each stage returns replaces
 * the field before the next frame, so the stages run in a fixed order.
 */
package rennovex;

import ij.IJ;
import ij.plugin.PlugIn;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Tracking_Objects implements PlugIn {

    /**
     * One entry per frame; the length of row 0 of an entry is logged as that frame's object count.
     */
    private ArrayList<double[][]> Coordinates;
    /**
     * One array per frame, with one volume per object, so each array's length is that frame's
     * object count.
     */
    private ArrayList<double[]> Volumes;

    private int First_frame = 1, Last_frame = 100;

    /**
     * Sized when the field is initialised: 100 - 1 + 1 = 100 frame rows, 180 object slots per
     * frame, and 7 values per slot.
     */
    private double Linage_Tree[][][] = new double[Last_frame - First_frame + 1][180][7];

    @Override

    public void run(String arg) {

        String file_name = "Coordinates_volume1";
        // The coordinates list is read first and the volumes list second; on any failure the
        // exception is only printed and both fields keep their earlier values.
        try {

            FileInputStream fis = new FileInputStream(file_name);
            ObjectInputStream in = new ObjectInputStream(fis);
            Coordinates = (ArrayList) in.readObject();
            Volumes = (ArrayList) in.readObject();
            in.close();
        } catch (Exception e) {
            System.out.println(e);
        }

        IJ.log("++++++++++++++++ Final Objects found++++++++++++++++++++++++");
        // Frames are logged 1-based, so list entry 0 is reported as "Time: 1".
        for (int i = 0; i < Coordinates.size(); i++) {
            IJ.log("Time: " + (i + 1) + ", has : " + Coordinates.get(i)[0].length + "  objects ");
        }

        IJ.log("++++++++++++++++ Starting Track++++++++++++++++++++++++");

        System.out.print("\n Volumes:  ");
        System.out.print("\n Coordinates:  " + Coordinates.size());

        // First_Row works from the shared tree, and its Get_Tree result becomes the tree that the
        // frame loop starts from.
        First_Row FR = new First_Row(this.Coordinates, Volumes, Linage_Tree);

        FR.Set_Row();
        Linage_Tree = FR.Get_Tree();

        IJ.log("First Row is done");

        // Runs i = 1 to 99, linking frame i to frame i-1, so both lists need at least Last_frame
        // entries.
        for (int i = 1; i < Last_frame; i++) {

            Make_The_Tables TABLE = new Make_The_Tables(Coordinates, i, i - 1);
            TABLE.Create();

            double Distance[][] = TABLE.Get_Distance();
            int Index[][] = TABLE.Get_Index();

            NearestNeighbourhood SORT = new NearestNeighbourhood(Distance, Index);

            SORT.Sorting();

            double Sorted_Distance[][] = SORT.Get_Distance();
            int Sorted_Index[][] = SORT.Get_Index();

            // Copies frame i's volumes so DivisionDetection gets its own array, not the one held
            // in Volumes.
            double volume[] = new double[Volumes.get(i).length];
            System.arraycopy(Volumes.get(i), 0, volume, 0, volume.length);

            System.out.print("\n  Time  " + (i + 1) + " of " + volume.length + " object  to  Time  " + i + " of " + Volumes.get(i - 1).length + " Division " + "\n ");

            DivisionDetection DD = new DivisionDetection(Sorted_Distance, volume, Sorted_Index, i, Linage_Tree, Coordinates);

            // Conflit_Elimination runs before the division and movement lists are read, and
            // Associations runs before All_Associations.
            DD.Conflit_Elimination();

            ArrayList<int[]> Divi = DD.Get_Division();
            ArrayList<int[]> Mouv = DD.Get_Mouvement();

            ArrayList<int[]> All_Ind = new ArrayList();

            int[] MAT = new int[2];

            for (int r = 0; r < Divi.size(); r++) {
                MAT[0] = Divi.get(r)[0];
                MAT[1] = Divi.get(r)[1];
                All_Ind.add(MAT);
            }

            for (int r = 0; r < Mouv.size(); r++) {
                MAT[0] = Mouv.get(r)[0];
                MAT[1] = Mouv.get(r)[1];
                All_Ind.add(MAT);
            }

            DD.Associations();
            ArrayList<int[]> IND = DD.All_Associations();

            IJ.log("\n  Time  " + (i + 1) + " of " + Volumes.get(i).length + " object  to  Time  " + i + " of " + Volumes.get(i - 1).length + " objects.  Division " + "\n ");

            // Track gets frame i's associations and the current tree, and the tree it returns
            // replaces the field for the next frame.
            Track T = new Track(IND, Linage_Tree, i, Coordinates, Volumes);
            T.Connect();
            Linage_Tree = T.Get_Tree();

            // Prints the whole tree after each frame, so rows for frames not yet processed show
            // their unfilled values.
            Show_Tree();

            System.out.print("\n Time : " + (i + 1) + " finished \n ");

        }

        System.out.print("\n Final Tree \n ");
        String file_names = "Linage_Tree";
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file_names));
            // Serializes the whole three-dimensional array; a write failure only prints a message.
            oos.writeObject(Linage_Tree);
            oos.close();
        } catch (IOException ex) {
            System.out.println("Problem creating table file: ");
        }
    }

    /**
     * Prints one line per frame: the 1-based frame number, then value 5 of each of the 180 slots,
     * truncated to int.
     */
    public void Show_Tree() {

        System.out.print("\n***************** \n");

        for (int i = 0; i < Linage_Tree.length; i++) {
            for (int j = 0; j < Linage_Tree[i].length; j++) {
                if (j == 0) {
                    System.out.print((i + 1) + ":  ");
                }
                System.out.print((int) Linage_Tree[i][j][5] + " ");
            }

            System.out.print("\n***************** \n");
        }
    }
}
