/*
 * Reads the serialized lineage array from the file "Linage_Tree" and draws it with JGraphX in a
 * Swing window. Each slot whose value 0 equals 5 becomes a small ellipse vertex, placed by slot
 * index horizontally and by frame vertically. Edges join such a slot to the same slot in the next
 * frame when that slot is also marked. Otherwise they join it to the nearest marked slot on each
 * side in the next frame. All vertex and edge insertions happen inside one model update.
 */
package rennovex;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxGraph;

import ij.plugin.PlugIn;

import java.awt.Color;
import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.jgrapht.ext.JGraphModelAdapter;
import org.jgrapht.graph.DefaultWeightedEdge;

public class Tree_ implements PlugIn {

    private JGraphModelAdapter<My_Objects, DefaultWeightedEdge> jgAdapter;
    private static final Color DEFAULT_BG_COLOR = Color.decode("#FAFBFF");

    private static int Number_of_Nuclei = 64;

    private static int Square_Width = 5;

    /**
     * 64 × (5 + 5) = 640 pixels.
     */
    private static int Window_Width = Number_of_Nuclei * (Square_Width + 5);

    private static int Square_Hight = 5;

    private static int First_frame = 1;

    private static int Last_frame = 100;

    /**
     * 100 × (5 + 5) = 1000 pixels.
     */
    private static int Window_Hight = Last_frame * (Square_Hight + 5);

    /**
     * Size is the pixel spacing between neighbouring slots and frames; Dot_Size is each vertex's
     * width and height.
     */
    private static int Size = 10;
    private static int Dot_Size = 3;

    private static final Dimension DEFAULT_SIZE = new Dimension(Window_Width, Window_Hight);

    public Tree_() {
    }

    public void run(String arg) {

        // Starts empty, so if reading fails both loops do nothing and the window shows an empty
        // graph.
        double Linage_Tree[][][] = new double[0][0][0];
        String file_name = "Linage_Tree";
        try {
            FileInputStream fis = new FileInputStream(file_name);
            ObjectInputStream in = new ObjectInputStream(fis);
            Linage_Tree = (double[][][]) in.readObject();
            in.close();
        } catch (Exception e) {
            System.out.println(e);
        }

        ArrayList<My_Objects> Cells = new ArrayList<My_Objects>();

        for (int time = 0; time < Linage_Tree.length; time++) {
            for (int objects = 0; objects < Linage_Tree[time].length; objects++) {
                // Value 5 in position 0 marks a slot as holding a cell; the slot index becomes X
                // and the frame becomes Y.
                if (Linage_Tree[time][objects][0] == 5) {
                    My_Objects O = new My_Objects();
                    O.Set_Y_Position(time);
                    O.Set_X_Position(objects);
                    Cells.add(O);
                }
            }
        }

        JFrame frame = new JFrame();

        mxGraph graph = new mxGraph();
        Object parent = graph.getDefaultParent();

        graph.setMinimumGraphSize(new mxRectangle(0, 0, 1200, 1000));

        // objects[k] holds the vertex for Cells.get(k), so one index finds both the cell and its
        // vertex.
        Object[] objects = new Object[Cells.size()];

        // endUpdate sits in the finally block so the update closes even if an insertion throws.
        graph.getModel().beginUpdate();

        try {

            for (int Obj = 0; Obj < Cells.size(); Obj++) {
                // For example, slot 12 at frame 3 becomes a 3 × 3 ellipse at x = 120, y = 30.
                objects[Obj] = graph.insertVertex(parent, null, " ", Cells.get(Obj).Get_X_Position() * Size, Cells.get(Obj).Get_Y_Position() * Size, Dot_Size, Dot_Size, "shape=ellipse;perimeter=ellipsePerimeter");
            }

            addEdgeProcess(graph, Cells, objects, Linage_Tree);

        } finally {
            graph.getModel().endUpdate();
        }
        mxGraphComponent graphComponent
                = new mxGraphComponent(graph);

        frame.add(graphComponent);

        frame.setTitle("Linage Tree");
        frame.setSize(900, 800);
        // pack() resizes the frame to the graph component's preferred size, replacing the 900 ×
        // 800 set just above.
        frame.pack();

        frame.setVisible(true);

    }

    /**
     * Stops one frame before the last, because each step reads frame time + 1.
     */
    private void addEdgeProcess(mxGraph graph, ArrayList<My_Objects> Cells, Object[] All_Obj, double[][][] Linage_Tree) {

        Object parent = graph.getDefaultParent();

        for (int time = 0; time < Linage_Tree.length - 1; time++) {
            for (int objects = 0; objects < Linage_Tree[time].length; objects++) {

                if (Linage_Tree[time][objects][0] == 5) {

                    // A marked slot whose own slot is unmarked in the next frame is treated as
                    // splitting into its nearest marked neighbours there.
                    if (Linage_Tree[time + 1][objects][0] != 5) {

                        int Parent = 0, CH1 = 0, CH2 = 0, J1 = -1, J2 = -1;

                        // J2 is the nearest marked slot to the right in the next frame, and J1 the
                        // nearest to the left; each stays -1 if no such slot exists.
                        for (int O = objects + 1; O < Linage_Tree[time + 1].length; O++) {
                            if (Linage_Tree[time + 1][O][0] == 5) {
                                J2 = O;
                                break;
                            }
                        }

                        for (int O = objects - 1; O >= 0; O--) {
                            if (Linage_Tree[time + 1][O][0] == 5) {
                                J1 = O;
                                break;
                            }
                        }

                        // A linear search maps slot/frame pairs back to vertex indices; any pair
                        // not found leaves its index at 0. For example, slot 10 at frame 4 with
                        // slots 8 and 13 marked at frame 5 gives J1 = 8 and J2 = 13, and two
                        // edges.
                        for (int i = 0; i < Cells.size(); i++) {
                            if (Cells.get(i).Get_X_Position() == objects && Cells.get(i).Get_Y_Position() == time) {
                                Parent = i;
                            }
                            if (Cells.get(i).Get_X_Position() == J1 && Cells.get(i).Get_Y_Position() == time + 1) {
                                CH1 = i;
                            }
                            if (Cells.get(i).Get_X_Position() == J2 && Cells.get(i).Get_Y_Position() == time + 1) {
                                CH2 = i;
                            }
                        }

                        // Both children must be found; -1 marks a side with no occupied slot.
                        if (J1 != -1 && J2 != -1) {
                            graph.insertEdge(parent, null, " ", All_Obj[Parent], All_Obj[CH1]);
                            graph.insertEdge(parent, null, " ", All_Obj[Parent], All_Obj[CH2]);
                        }

                    } else {

                        // The same slot continues into the next frame, so one edge joins the
                        // vertex at (objects, time) to the vertex at (objects, time + 1).
                        int OB1 = 0, OB2 = 0;
                        for (int i = 0; i < Cells.size(); i++) {
                            if (Cells.get(i).Get_X_Position() == objects && Cells.get(i).Get_Y_Position() == time) {
                                OB1 = i;
                            }
                            if (Cells.get(i).Get_X_Position() == objects && Cells.get(i).Get_Y_Position() == time + 1) {
                                OB2 = i;
                            }
                        }

                        graph.insertEdge(parent, null, " ", All_Obj[OB1], All_Obj[OB2]);
                    }
                }

            }

        }
    }

}
