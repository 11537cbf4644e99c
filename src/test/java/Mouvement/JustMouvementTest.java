package Mouvement;

import static org.junit.Assert.assertEquals;

import GarleRen.Synthetic;

import java.util.Arrays;

import org.junit.Test;

/**
 * The matching that smoothing and tracking rest on: each row takes the ID it is nearest to, and
 * rows that share it are settled by their gaps to their next IDs.
 */
public class JustMouvementTest {

    /** The sorted "row->ID" pairs that Just_Mouvement gives for rows of IDs sorted by distance. */
    private static String matched(double[][] distances, int[][] ids) {
        final Just_Mouvement[] matching = new Just_Mouvement[1];
        Synthetic.printed(() -> matching[0] = new Just_Mouvement(distances, ids));
        String[] pairs = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            pairs[i] = matching[0].Get_Mouvement().get(i)[0] + "->" + matching[0].Get_Mouvement().get(i)[1];
        }
        Arrays.sort(pairs);
        return Arrays.toString(pairs);
    }

    @Test(timeout = 20000)
    public void equalGapsAreSettledOnTheNextColumns() {
        // both gaps are 2; on the next column row 1 is 7 ahead, row 2 only 1
        assertEquals("[1->1, 2->3]", matched(new double[][]{{1, 3, 10}, {2, 4, 5}}, new int[][]{{1, 2, 3}, {1, 3, 2}}));
        assertEquals("[1->3, 2->1]", matched(new double[][]{{2, 4, 5}, {1, 3, 10}}, new int[][]{{1, 3, 2}, {1, 2, 3}}));
        // three equal gaps: the third row, far ahead on the next column, keeps ID 1
        assertEquals("[1->2, 2->3, 3->1]", matched(new double[][]{{1, 3, 4, 5}, {2, 4, 6, 7}, {3, 5, 20, 21}},
                new int[][]{{1, 2, 3, 4}, {1, 3, 2, 4}, {1, 4, 2, 3}}));
        // no column settles it: the first sorted row keeps ID 1, the others go on
        assertEquals("[1->1, 2->3, 3->2]", matched(new double[][]{{1, 3, 4}, {2, 4, 5}, {3, 5, 6}},
                new int[][]{{1, 2, 3}, {1, 3, 2}, {1, 2, 3}}));
    }

    @Test(timeout = 20000)
    public void rowsLeftInAGroupTakeTheirNextIDs() {
        assertEquals("[1->1, 2->2, 3->3]", matched(new double[][]{{1, 9, 10}, {2, 3, 3}, {3, 4, 4}},
                new int[][]{{1, 2, 3}, {1, 2, 3}, {1, 3, 2}}));
        assertEquals("[1->1, 2->2, 3->3, 4->4]", matched(new double[][]{{1, 9, 10, 11}, {2, 3, 10, 11}, {3, 4, 10, 11}, {4, 5, 10, 11}},
                new int[][]{{1, 2, 3, 4}, {1, 2, 3, 4}, {1, 3, 2, 4}, {1, 4, 2, 3}}));
        // the third row of a group moves into a group of two
        assertEquals("[1->1, 2->2, 3->4, 4->3, 5->5]", matched(
                new double[][]{{1, 9, 10, 11, 12}, {2, 3, 10, 11, 12}, {2.2, 3, 10, 11, 12}, {1.5, 6, 10, 11, 12}, {2.5, 3, 10, 11, 12}},
                new int[][]{{1, 2, 3, 4, 5}, {1, 2, 3, 4, 5}, {1, 4, 2, 3, 5}, {4, 5, 1, 2, 3}, {4, 5, 1, 2, 3}}));
    }
}
