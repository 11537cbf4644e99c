/*
 * Writes a synthetic lineage tree, runs each display command through IJ.runPlugIn, then finds the
 * window it opened among the AWT frames and checks its graph or chart against values derived from
 * the same label, x, y and z functions. label decides which slots are filled at each frame,
 * expectedGraph turns that into vertex and edge totals, and assertTracks compares chart series
 * point by point. The division fields are static and shared by every test, so writeTree must run
 * after any change to them, and lineageToTheLastFrame restores them in a finally block.
 */
package rennovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import GarleRen.Synthetic;

import ij.IJ;
import ij.ImagePlus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.ChartFrame;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;
import org.junit.Test;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

/**
 * The display commands on a Linage_Tree of 40 frames made here. Slot 1 holds object 1, which
 * divides at frame 11 into slots 0 and 2; objects 3, 5 and 6 stay in slots 4, 8 and 10; object 4
 * (slot 6) divides at frame 26 into slots 5 and 7, object 8 (slot 12) at frame 31 into 11 and 13.
 */
public class DisplayTest {
    static final int FRAMES = 40;
    /** Frames at which objects 4 and 8 divide, and after which object 11 is gone. */
    static int divides4 = 25, divides8 = 30, gone11 = FRAMES;

    /** Label of slot s at frame index t, 0 when the slot is empty. */
    static int label(int t, int s) {
        // Slots 3 and 9, and all from 14 on, are always empty, and daughters take the slots either
        // side of their parent: at t 10 slot 1 empties while slots 0 and 2 take labels 11 and 12.
        switch (s) {
            case 0: return t >= 10 && t < gone11 ? 11 : 0;
            case 1: return t < 10 ? 1 : 0;
            case 2: return t >= 10 ? 12 : 0;
            case 4: return 3;
            case 5: return t >= divides4 ? 13 : 0;
            case 6: return t < divides4 ? 4 : 0;
            case 7: return t >= divides4 ? 14 : 0;
            case 8: return 5;
            case 10: return 6;
            case 11: return t >= divides8 ? 15 : 0;
            case 12: return t < divides8 ? 8 : 0;
            case 13: return t >= divides8 ? 16 : 0;
            default: return 0;
        }
    }

    static double x(int t, int s) {
        // Each slot moves 0.1 * (s + 1) per frame along x; slot 6 at t 20 sits at 60 + 0.7 * 20 =
        // 74.
        return 10 * s + 0.1 * (s + 1) * t;
    }

    static double y(int t, int s) {
        // Every slot shares this y, which falls by one per frame.
        return 100 - t;
    }

    static double z(int t, int s) {
        // Slot 12 at t 30 gives 12 % 5 + 3 = 5.
        return s % 5 + 0.1 * t;
    }

    static void writeTree() throws Exception {
        // Empty slots stay all zero, which is how a command can tell a slot is unused; a filled
        // row holds x, y and z at indexes 1 to 3 and the label at index 5.
        double[][][] tree = new double[FRAMES][20][7];
        for (int t = 0; t < FRAMES; t++) {
            for (int s = 0; s < 20; s++) {
                if (label(t, s) != 0) {
                    tree[t][s] = new double[]{5, x(t, s), y(t, s), z(t, s), 1000, label(t, s), 0};
                }
            }
        }
        Synthetic.write("Linage_Tree", (Object) tree);
    }

    /** The newest visible frame with this title, after the command opened it. */
    static Frame frame(String title) {
        // The last match in getFrames order is kept, so a newer window of the same title wins; the
        // assertion fails with the title as its message when none is visible.
        Frame found = null;
        for (Frame frame : Frame.getFrames()) {
            if (frame.isVisible() && title.equals(frame.getTitle())) {
                found = frame;
            }
        }
        assertNotNull(title, found);
        return found;
    }

    /**
     * Depth-first over child components, returning the first match in component order, or null; a
     * matching component is not searched inside.
     */
    static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T inside = find((Container) component, type);
                if (inside != null) {
                    return inside;
                }
            }
        }
        return null;
    }

    /** The series of the chart the command just opened. */
    static List<XYSeries> chartSeries(String command) {
        // Older chart windows are disposed first, so they are no longer visible and frame("Polar
        // Chart") can only pick the one this command opens.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof ChartFrame) {
                frame.dispose();
            }
        }
        IJ.runPlugIn(command, "");
        ChartFrame frame = (ChartFrame) frame("Polar Chart");
        CombinedDomainXYPlot plot = (CombinedDomainXYPlot) frame.getChartPanel().getChart().getPlot();
        // Only the first subplot's dataset is read, and its series keep the dataset's order.
        XYSeriesCollection collection = (XYSeriesCollection) ((XYPlot) plot.getSubplots().get(0)).getDataset();
        List<XYSeries> series = new ArrayList<XYSeries>();
        for (Object one : collection.getSeries()) {
            series.add((XYSeries) one);
        }
        return series;
    }

    /** Vertices and edges a lineage drawing should have: one edge to a successor, two at a division. */
    static int[] expectedGraph() {
        // An occupied slot counts one edge if the same slot is filled next frame and two
        // otherwise, so slot 1 at t 9, empty at t 10, adds two; a track that simply ends is also
        // counted as two.
        int vertices = 0, edges = 0;
        for (int t = 0; t < FRAMES; t++) {
            for (int s = 0; s < 20; s++) {
                if (label(t, s) != 0) {
                    vertices++;
                    if (t < FRAMES - 1) {
                        edges += label(t + 1, s) != 0 ? 1 : 2;
                    }
                }
            }
        }
        return new int[]{vertices, edges};
    }

    @Test
    public void treeDrawsEveryCellAndDivision() throws Exception {
        writeTree();
        IJ.runPlugIn("rennovex.Tree_", "");
        mxGraph graph = find(frame("Linage Tree"), mxGraphComponent.class).getGraph();
        Object parent = graph.getDefaultParent();
        int[] expected = expectedGraph();
        assertEquals(expected[0], graph.getChildVertices(parent).length);
        // the division into slots 0 and 2 has its two edges too
        assertEquals(expected[1], graph.getChildEdges(parent).length);
    }

    @Test
    public void makeTreePlacesEachCellByFrameAndSlot() throws Exception {
        writeTree();
        IJ.runPlugIn("rennovex.Make_Tree", "");
        JGraph graph = null;
        for (Frame frame : Frame.getFrames()) {
            if (frame.isVisible() && find(frame, JGraph.class) != null) {
                graph = find(frame, JGraph.class);
            }
        }
        assertNotNull(graph);
        GraphModel model = graph.getModel();
        int vertices = 0, edges = 0;
        // The roots hold both edges and vertices; only vertices whose user object is My_Objects
        // are counted and their placement checked.
        for (int i = 0; i < model.getRootCount(); i++) {
            Object cell = model.getRootAt(i);
            if (model.isEdge(cell)) {
                edges++;
            } else if (((DefaultGraphCell) cell).getUserObject() instanceof My_Objects) {
                My_Objects object = (My_Objects) ((DefaultGraphCell) cell).getUserObject();
                Rectangle2D bounds = GraphConstants.getBounds(((DefaultGraphCell) cell).getAttributes());
                // Vertices sit at 50 * (position + 1), so a cell with Get_X_Position 3 must start
                // at 200.
                assertEquals(50 * (object.Get_X_Position() + 1), bounds.getX(), 0);
                assertEquals(50 * (object.Get_Y_Position() + 1), bounds.getY(), 0);
                vertices++;
            }
        }
        int[] expected = expectedGraph();
        assertEquals(expected[0], vertices);
        assertEquals(expected[1], edges);
    }

    @Test
    public void cellDevelopmentChartsSpeedFromFrame5() throws Exception {
        writeTree();
        List<XYSeries> series = chartSeries("rennovex.Cell_Development");
        // These are the slots of objects 1, 3, 5 and 6, in the order the chart must list them.
        int[] slots = {1, 4, 8, 10};
        assertEquals(4, series.size());
        for (int i = 0; i < 4; i++) {
            int s = slots[i];
            // One frame moves x by 0.1 * (s + 1), y by -1 and z by 0.1, so slot 4 gives sqrt(0.25
            // + 1 + 0.01), about 1.1225.
            double speed = Math.sqrt(Math.pow(0.1 * (s + 1), 2) + 1 + 0.01);
            // object 1 is followed until it divides at frame 11, the others to the second-to-last frame
            int points = s == 1 ? 4 : FRAMES - 6;
            assertEquals("object in slot " + s, points, series.get(i).getItemCount());
            for (int k = 0; k < points; k++) {
                // Point k sits at x 5 * k: 0, 5, 10 and so on.
                assertEquals(5 * k, series.get(i).getX(k).doubleValue(), 0);
                assertEquals(speed, series.get(i).getY(k).doubleValue(), 1e-9);
            }
        }
    }

    @Test
    public void cellPositionChartsFramesOneToSix() throws Exception {
        // Each of the six series is one frame, and its x values must include every cell's y
        // coordinate, since XYSeries.indexOf searches x values.
        TrackingChainTest.writeCoordinates("Coordinates_volume1", 6);
        List<XYSeries> series = chartSeries("rennovex.Cell_Position");
        assertEquals(6, series.size());
        for (int t = 0; t < 6; t++) {
            double[][] cells = TrackingChainTest.cells(t);
            assertEquals(cells.length, series.get(t).getItemCount());
            for (double[] cell : cells) {
                assertTrue(series.get(t).indexOf(cell[1]) >= 0);
            }
        }
    }

    /** Series of objects 4 and 8 from frame 21, each {slot, first frame, frame after the last}, in time order. */
    static void assertTracks(List<XYSeries> series, boolean elevation, int[][] tracks) {
        assertEquals(tracks.length, series.size());
        for (int i = 0; i < tracks.length; i++) {
            int s = tracks[i][0];
            XYSeries one = series.get(i);
            // A track {6, 20, 25} expects five points, for t 20 to 24.
            assertEquals("series " + i, tracks[i][2] - tracks[i][1], one.getItemCount());
            for (int k = 0; k < one.getItemCount(); k++) {
                int t = tracks[i][1] + k;
                if (elevation) {
                    // Elevation checks only chart y against z; the position chart plots the tree's
                    // y as chart x and its x as chart y.
                    assertEquals(z(t, s), one.getY(k).doubleValue(), 1e-9);
                } else {
                    assertEquals("slot " + s + " frame " + t, y(t, s), one.getX(k).doubleValue(), 1e-9);
                    assertEquals(x(t, s), one.getY(k).doubleValue(), 1e-9);
                }
            }
        }
    }

    @Test
    public void cellPositionInTreeFollowsObjects4And8() throws Exception {
        writeTree();
        assertTracks(chartSeries("rennovex.Cell_Position_in_Tree"), false, DAUGHTERS);
    }

    @Test
    public void cellElevationFollowsObjects4And8() throws Exception {
        writeTree();
        assertTracks(chartSeries("rennovex.Cell_ElevationInZ_in_Tree1"), true, DAUGHTERS);
    }

    /** Objects 4 and 8, then their daughters to the last frame. */
    static final int[][] DAUGHTERS = {{6, 20, 25}, {7, 25, FRAMES}, {5, 25, FRAMES}, {12, 20, 30}, {13, 30, FRAMES}, {11, 30, FRAMES}};

    @Test
    public void lineageToTheLastFrame() throws Exception {
        // object 4 divides at the last frame, object 8 never; object 11, at the top, is gone at frame 36
        divides4 = FRAMES - 1;
        // Slot 12 then holds object 8 at every frame, and slots 11 and 13 stay empty.
        divides8 = FRAMES;
        // Slot 0 is then empty from t 35.
        gone11 = 35;
        try {
            writeTree();
            // The daughters of object 4 exist only at the last frame, so their tracks have one
            // point each, and object 8 runs to the end.
            int[][] tracks = {{6, 20, FRAMES - 1}, {7, FRAMES - 1, FRAMES}, {5, FRAMES - 1, FRAMES}, {12, 20, FRAMES}};
            assertTracks(chartSeries("rennovex.Cell_Position_in_Tree"), false, tracks);
            assertTracks(chartSeries("rennovex.Cell_ElevationInZ_in_Tree1"), true, tracks);
            IJ.runPlugIn("rennovex.Make_Tree", "");
            javax.swing.JFrame tree = (javax.swing.JFrame) frame("Linage Tree");
            GraphModel model = find(tree, JGraph.class).getModel();
            int edges = 0;
            for (int i = 0; i < model.getRootCount(); i++) {
                edges += model.isEdge(model.getRootAt(i)) ? 1 : 0;
            }
            // object 11 has no row above it: one edge, to the row below, where a division has two
            assertEquals(expectedGraph()[1] - 1, edges);
            // closing the tree leaves ImageJ running
            assertEquals(javax.swing.WindowConstants.DISPOSE_ON_CLOSE, tree.getDefaultCloseOperation());
        } finally {
            // Restores the defaults the other tests rely on, even when an assertion above fails.
            divides4 = 25;
            divides8 = 30;
            gone11 = FRAMES;
        }
    }

    @Test
    public void clickedVoxelIsLogged() {
        // Each voxel's value is 100 * frame + 10 * z + x, so the logged colour shows which voxel
        // was read.
        ImagePlus imp = Synthetic.current(Synthetic.hyperstack("labels", 20, 20, 3, 2, (x, y, z, f) -> 100 * f + 10 * z + x));
        imp.setPosition(1, 3, 2);
        IJ.runPlugIn("rennovex.Mouse_Listener", "");
        String log = Synthetic.printed(() ->
                imp.getCanvas().dispatchEvent(new MouseEvent(imp.getCanvas(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, 7, 4, 1, false, MouseEvent.BUTTON1)));
        // With three slices per frame, slice 3 of frame 2 is stack slice (2 - 1) * 3 + 3 = 6.
        assertTrue(log, log.contains("Mouse pressed:x: 7 ,y:  4 ,z:  6 ,frame: 2"));
        // frame 2, slice 3 of it: 200 + 20 + 7
        assertTrue(log, log.contains("Color: 227.0"));
    }
}
