package Tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import GarleRen.Synthetic;

import ij.IJ;
import ij.ImagePlus;

import java.util.ArrayList;

import org.junit.Test;

/**
 * A labelled hyperstack of six frames: cell A stays on the left, cell B divides at frame 4. At frame
 * 6 the left daughter jumps towards her sister's last place, at another depth. The labels of
 * frames 2 and 4 run right to left.
 */
public class DynamicPopulationTest {

    /** Centres {x, y, z} of the cells of frame f (1-based), in label order. */
    static double[][] cells(int f) {
        double[][] cells = f < 4
                ? new double[][]{{12 + f, 24, 5.5}, {40, 24 + f, 5.5}}
                : new double[][]{{12 + f, 24, 5.5}, {f < 6 ? 34 : 42, 24 + f, f < 6 ? 5.5 : 3}, {46, 24 + f, f < 6 ? 5.5 : 8}};
        if (f == 2 || f == 4) {
            for (int k = 0; k < cells.length / 2; k++) {
                double[] swap = cells[k];
                cells[k] = cells[cells.length - 1 - k];
                cells[cells.length - 1 - k] = swap;
            }
        }
        return cells;
    }

    static ImagePlus labelled() {
        return Synthetic.hyperstack("labels", 64, 48, 12, 6, (x, y, z, f) -> {
            double[][] cells = cells(f);
            double label = 0;
            for (int i = 0; i < cells.length; i++) {
                double r = cells.length == 3 && cells[i][0] > 30 ? 3.5 : 4.5;
                label += Synthetic.ball(x, y, z, cells[i][0], cells[i][1], cells[i][2], r, r, 2, i + 1);
            }
            return label;
        });
    }

    /** Rows follow the cells: A in column 0, B in column 3 until it divides, then its daughters in 2 and 4. */
    static void assertFollowsTheCells(ObjectProperties[][] tree) {
        assertEquals(6, tree.length);
        for (int t = 0; t < 6; t++) {
            int f = t + 1;
            assertEquals(12 + f, tree[t][0].GetX(), 1e-9);
            if (f < 4) {
                assertEquals(40, tree[t][3].GetX(), 1e-9);
                assertEquals(24 + f, tree[t][3].GetY(), 1e-9);
            } else {
                assertEquals(46, tree[t][2].GetX(), 1e-9);
                assertEquals(f < 6 ? 34 : 42, tree[t][4].GetX(), 1e-9);
                assertEquals(24 + f, tree[t][4].GetY(), 1e-9);
            }
        }
    }

    @Test
    public void libraryCallBuildsTheTree() {
        Dynamic_Population population = new Dynamic_Population(new ArrayList<String>());
        population.Track(labelled());
        assertFollowsTheCells(population.get_Tree());
    }

    @Test
    public void singleCellIsFollowed() {
        Dynamic_Population population = new Dynamic_Population(new ArrayList<String>());
        population.Track(Synthetic.hyperstack("one cell", 32, 32, 6, 3, (x, y, z, f) ->
                Synthetic.ball(x, y, z, 10 + 2 * f, 16, 2.5, 4, 4, 2, 1)));
        ObjectProperties[][] tree = population.get_Tree();
        for (int t = 0; t < 3; t++) {
            assertEquals(12 + 2 * t, tree[t][0].GetX(), 1e-9);
        }
    }

    @Test
    public void commandShowsAndSavesTheTree() throws Exception {
        Synthetic.dataFolder();
        Synthetic.current(labelled());

        IJ.runPlugIn("Tracking.DynamicPopulation", "");

        assertFollowsTheCells((ObjectProperties[][]) Synthetic.read(Synthetic.DATA + "Linage_Tree_Object", 1)[0]);
        com.mxgraph.view.mxGraph graph = null;
        for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
            if (frame.isVisible() && "Linage Tree".equals(frame.getTitle())) {
                graph = ((com.mxgraph.swing.mxGraphComponent) ((javax.swing.JFrame) frame).getContentPane().getComponent(0)).getGraph();
            }
        }
        assertNotNull(graph);
        Object parent = graph.getDefaultParent();
        // one vertex a cell a frame, one edge to each cell's successor or daughter
        assertEquals(15, graph.getChildVertices(parent).length);
        assertEquals(13, graph.getChildEdges(parent).length);
    }
}
