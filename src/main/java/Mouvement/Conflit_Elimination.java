/*
 * Settles conflicts one group at a time, starting from group IY = 0. For that group it takes the
 * row that Sorting_Vector_Descending puts first by the gap between its first two distances,
 * breaking exact ties on later columns. It hands that row's nearest distance and ID to
 * Elemination. Rows whose column-1 ID heads another group are then moved there through
 * Deplacement, and Eliminate_Elements strips the chosen IDs. A row left alone in the group, or one
 * holding an ID no other row shares, is settled the same way. Each stage is built from the
 * previous stage's getters, and the four fields take the last stage's output at the end of every
 * pass, which repeats until every pair in INX_ORIGION starts with -5.
 */
package Mouvement;

import java.util.ArrayList;

public class Conflit_Elimination {
    /**
     * Group, row and column IDs: column 0 is the ID taken when a row is settled, and column 1 is
     * matched against other groups' first row; -5 in column 0 marks a row that is out of play.
     */
    private int[][][] INX;
    /**
     * Distances laid out like INX, so DISTANCE[g][r][c] goes with INX[g][r][c]; the gap between
     * columns 0 and 1 ranks the rows of a group.
     */
    private double[][][] DISTANCE;
    /**
     * Pairs per group; the main loop stops only when the first value of every pair is -5.
     */
    private ArrayList<ArrayList<int[]>> INX_ORIGION;
    /**
     * Replaced each pass by the list the last Eliminate_Elements stage returns; Get_Mouvement
     * hands it out.
     */
    private ArrayList<int[]> INX_NON_ORIGION;

    /**
     * clone copies only the outer arrays, so the per-group matrices and both lists stay shared
     * with the caller until the first pass replaces the fields.
     */
    public Conflit_Elimination(double[][][] D, int[][][] INDEX, ArrayList<ArrayList<int[]>> INX_OR, ArrayList<int[]> INX_NON_OR) {
        DISTANCE = D.clone();
        INX = INDEX.clone();
        INX_ORIGION = INX_OR;
        INX_NON_ORIGION = INX_NON_OR;
    }

    /**
     * While any pair is unmarked, IY must stay below the number of groups, since
     * INX_ORIGION.get(IY) is read at the start of each pass.
     */
    public void Eliminate_Conflit() {
        Elemination EL = new Elemination();
        // IY never goes down, so a group whose rows are not all settled is taken again on the next
        // pass instead of being skipped.
        int IY = 0, STOP = 0;

        while (STOP == 0) {
            ArrayList<Double> Dist_Gr_Min = new ArrayList<>();

            // Runs over the group's pairs, which must not outnumber its rows in DISTANCE. Example:
            // a row with distances 2.0, 5.0, 9.0 gives a gap of 3.0.
            for (int i = 0; i < INX_ORIGION.get(IY).size(); i++) {
                Dist_Gr_Min.add((DISTANCE[IY][i][1] - DISTANCE[IY][i][0]));
            }

            Sorting_Vector_Descending DIS = new Sorting_Vector_Descending(Dist_Gr_Min);
            // Each row of SORT_GROUP is read as a gap in column 0 and a row index of DISTANCE[IY]
            // in column 1; row 0 is the row served first.
            double[][] SORT_GROUP = DIS.Sorting();
            // Row 0 and the rows tied with it; Count counts the tied rows besides row 0.
            ArrayList<Integer> Equal_Dist = new ArrayList<>();
            Equal_Dist.add(0);
            int Count = 0;

            for (int j = 1; j < SORT_GROUP.length; j++) {
                // Ties need exact double equality, so gaps that differ only by rounding count as
                // distinct.
                if (SORT_GROUP[j][0] == SORT_GROUP[0][0]) {
                    Equal_Dist.add(j);
                    Count++;
                }
            }

            // Element carries the chosen row's nearest distance, then its ID, the order every
            // Elemination and Eliminate_Elements call in this method is given.
            double[][] Elem = new double[1][2];
            double[][] Element = new double[1][2];

            switch (Count) {
                case 0: // Only one element contains the maximum distance
                    Elem[0][0] = SORT_GROUP[0][0];
                    Elem[0][1] = SORT_GROUP[0][1];
                    // The row index is stored as a double in SORT_GROUP, so it is cast back before
                    // indexing.
                    Element[0][0] = DISTANCE[IY][(int) SORT_GROUP[0][1]][0];
                    Element[0][1] = INX[IY][(int) SORT_GROUP[0][1]][0];
                    EL = new Elemination(DISTANCE, INX, INX_ORIGION, INX_NON_ORIGION, Element, IY);
                    EL.Delete_elements();
                    EL.Show_INX_NON_ORIGION();
                    break;

                default: // Same distance for more than 1 repeat
                    // Ties are broken column by column: each tied row's distance in column L is
                    // compared with its own column-1 distance. At L = 1 every value is 0, so
                    // column 2 is the first that can separate rows.
                    for (int L = 1; L < DISTANCE[IY][0].length; L++) {
                        // Sized to every row of the group; slots past the tied rows stay 0 and
                        // still take part in the comparison below.
                        double[] D1 = new double[DISTANCE[IY].length];

                        for (int k = 0; k < Equal_Dist.size(); k++) {
                            D1[k] = (DISTANCE[IY][(int) SORT_GROUP[Equal_Dist.get(k)][1]][L] - DISTANCE[IY][(int) SORT_GROUP[Equal_Dist.get(k)][1]][1]);
                        }

                        ArrayList<Integer> Eq = new ArrayList<>();

                        // Eq gets the index whose value is strictly above every other entry; D1[i]
                        // > D1[i] is never true, so COUNT reaches at most D1.length - 1. Example:
                        // D1 = [0.5, 0.2, 0] gives COUNT 2 for index 0, so Eq = [0], while D1 =
                        // [0.3, 0.3, 0] adds nothing. Eq never holds more than one index.
                        for (int i = 0; i < D1.length; i++) {
                            int COUNT = 0;
                            for (int j = 0; j < D1.length; j++) {
                                if (D1[i] > D1[j]) {
                                    COUNT++;
                                }
                            }
                            if ((COUNT == D1.length) || (COUNT == (D1.length - 1))) {
                                Eq.add(i);
                            }
                        }

                        if (Eq.size() == 1) {
                            // D1[k] belongs to the tied row Equal_Dist.get(k), which keeps its ID.
                            Elem[0][0] = SORT_GROUP[Equal_Dist.get(Eq.get(0))][0];
                            Elem[0][1] = SORT_GROUP[Equal_Dist.get(Eq.get(0))][1];
                            Element[0][0] = DISTANCE[IY][(int) SORT_GROUP[Equal_Dist.get(Eq.get(0))][1]][0];
                            Element[0][1] = INX[IY][(int) SORT_GROUP[Equal_Dist.get(Eq.get(0))][1]][0];
                            EL = new Elemination(DISTANCE, INX, INX_ORIGION, INX_NON_ORIGION, Element, IY);
                            EL.Delete_elements();
                            // This break leaves only the column loop; the switch ends at the break
                            // after the loop.
                            break;
                        } else if (L == DISTANCE[IY][0].length - 1 && Eq.size() == 0) {
                            // No column gives a single winner: row 0 keeps its ID.
                            Elem = new double[1][2];
                            Elem[0][0] = SORT_GROUP[0][0];
                            Elem[0][1] = SORT_GROUP[0][1];
                            Element[0][0] = DISTANCE[IY][(int) SORT_GROUP[0][1]][0];
                            Element[0][1] = INX[IY][(int) SORT_GROUP[0][1]][0];
                            EL = new Elemination(DISTANCE, INX, INX_ORIGION, INX_NON_ORIGION, Element, IY);
                            EL.Delete_elements();
                            break;
                        }
                    }
                    break;
            }

            EL.Show_INDEX();
            EL.Show_Distance();
            // Built with no move, so its getters return EL's state when no row qualifies below.
            Deplacement DEPL = new Deplacement(EL.Get_INDEX(), EL.Get_DISTANCE(), EL.Get_INX_ORIGION(),
                    EL.Get_INX_NON_ORIGION(), IY);

            // Each active row whose column-1 ID equals another group's first ID is moved to that
            // group. Each match builds a new Deplacement from EL's matrices, while Deplace changes
            // the shared INX_ORIGION lists in place.
            for (int i = 0; i < EL.Get_INDEX()[IY].length; i++) {
                if (EL.Get_INDEX()[IY][i][0] != -5) {
                    for (int j = 0; j < EL.Get_INDEX().length; j++) {
                        if (j != IY && IY != j) {
                            if (EL.Get_INDEX()[IY][i][1] == EL.Get_INDEX()[j][0][0]) {
                                DEPL = new Deplacement(EL.Get_INDEX(), EL.Get_DISTANCE(), EL.Get_INX_ORIGION(),
                                        EL.Get_INX_NON_ORIGION(), IY, i, j);
                                DEPL.Deplace();
                                DEPL.Show_INDEX();
                                DEPL.Show_DISTANCE();
                            }
                        }
                    }
                }
            }

            Eliminate_Elements EL_EL = new Eliminate_Elements();
            int Remaining_Rows = 0;

            // Counts the rows of group IY whose column-0 ID is not -5 after the moves.
            for (int R = 0; R < DEPL.Get_INDEX()[IY].length; R++) {
                if (DEPL.Get_INDEX()[IY][R][0] != -5) {
                    Remaining_Rows++;
                }
            }

            // Every branch first removes Element's ID through Eliminate_Elements built from DEPL's
            // output, so the moves above are kept.
            switch (Remaining_Rows) {
                case 0:
                    EL_EL = new Eliminate_Elements(DEPL.Get_DISTANCE(), DEPL.Get_INDEX(), DEPL.Get_INX_ORIGION(),
                            DEPL.Get_INX_NON_ORIGION(), Element);
                    EL_EL.Remove_Elem();
                    EL_EL.Show_INDEX();
                    IY++;
                    break;

                case 1: // Only one row left in the group
                    EL_EL = new Eliminate_Elements(DEPL.Get_DISTANCE(), DEPL.Get_INDEX(), DEPL.Get_INX_ORIGION(),
                            DEPL.Get_INX_NON_ORIGION(), Element);
                    EL_EL.Remove_Elem();
                    EL_EL.Show_INDEX();
                    EL_EL.Show_Distance();
                    EL_EL.Get_INX_NON_ORIGION();
                    double[][] New_Ele = new double[1][2];

                    // Only one unmarked row exists in this case. Its distance and index are packed
                    // in the same order as Element.
                    for (int i = 0; i < EL_EL.Get_DISTANCE()[IY].length; i++) {
                        if (EL_EL.Get_INDEX()[IY][i][0] != -5) {
                            New_Ele[0][1] = EL_EL.Get_INDEX()[IY][i][0];
                            New_Ele[0][0] = EL_EL.Get_DISTANCE()[IY][i][0];
                        }
                    }

                    // The last row is settled like Element: Elemination first, then
                    // Eliminate_Elements built from EL's output, so both steps see the same state.
                    EL = new Elemination(EL_EL.Get_DISTANCE(), EL_EL.Get_INDEX(), EL_EL.Get_INX_ORIGION(),
                            EL_EL.Get_INX_NON_ORIGION(), New_Ele, IY);
                    EL.Delete_elements();
                    EL.Show_INDEX();
                    EL.Show_INX_ORIGION();
                    EL.Show_INX_NON_ORIGION();
                    EL_EL = new Eliminate_Elements(EL.Get_DISTANCE(), EL.Get_INDEX(), EL.Get_INX_ORIGION(),
                            EL.Get_INX_NON_ORIGION(), New_Ele);
                    EL_EL.Remove_Elem();
                    EL_EL.Show_INDEX();
                    IY++;
                    break;

                default: // More than one row left in the group
                    EL_EL = new Eliminate_Elements(DEPL.Get_DISTANCE(), DEPL.Get_INDEX(), DEPL.Get_INX_ORIGION(),
                            DEPL.Get_INX_NON_ORIGION(), Element);
                    EL_EL.Remove_Elem();
                    EL_EL.Show_INDEX();
                    EL_EL.Get_INX_NON_ORIGION();
                    // Collects [ID, distance] for each row whose nearest ID no other row of the
                    // group shares.
                    ArrayList<double[]> D1 = new ArrayList<>();
                    int REST = 0;
                    // Starts from EL_EL's matrices; each unique row below is blanked on top of the last.
                    Elemination new_EL = new Elemination(EL_EL.Get_DISTANCE(), EL_EL.Get_INDEX(), EL_EL.Get_INX_ORIGION(),
                            EL_EL.Get_INX_NON_ORIGION(), new double[0][2], IY);
                    double[][] MORE_Ele;

                    for (int L = 0; L < EL_EL.Get_INDEX()[IY].length; L++) {
                        if (EL_EL.Get_INDEX()[IY][L][0] != -5) {
                            int COUNT = 0;

                            // A row whose nearest ID no other row of the group has takes it.
                            for (int k = 0; k < EL_EL.Get_INDEX()[IY].length; k++) {
                                // Marked rows hold -5, so they count as different from any real
                                // ID. Example: column-0 IDs [4, 7, 4, -5] give COUNT 3 for the row
                                // with 7, equal to 4 - 1, while each 4 reaches only 2.
                                if (EL_EL.Get_INDEX()[IY][L][0] != EL_EL.Get_INDEX()[IY][k][0]) {
                                    COUNT++;
                                }
                            }

                            if (COUNT == EL_EL.Get_INDEX()[IY].length - 1) {
                                MORE_Ele = new double[1][2];
                                // Distance then index, as in Element.
                                MORE_Ele[0][0] = EL_EL.Get_DISTANCE()[IY][L][0];
                                MORE_Ele[0][1] = EL_EL.Get_INDEX()[IY][L][0];
                                // Stored ID first and distance second, the reverse of MORE_Ele;
                                // ALL_ELEM below swaps them back.
                                double[] Index_Dist = new double[2];
                                Index_Dist[0] = EL_EL.Get_INDEX()[IY][L][0];
                                Index_Dist[1] = EL_EL.Get_DISTANCE()[IY][L][0];
                                D1.add(Index_Dist);
                                new_EL = new Elemination(new_EL.Get_DISTANCE(), new_EL.Get_INDEX(), new_EL.Get_INX_ORIGION(),
                                        new_EL.Get_INX_NON_ORIGION(), MORE_Ele, IY);
                                new_EL.Delete_elements();
                            }
                        }
                    }

                    // IY advances only when D1 has an entry for every row left in the group.
                    // Otherwise the same group is taken again on the next pass.
                    if (D1.size() == Remaining_Rows) {
                        REST = 1;
                    }

                    double[][] ALL_ELEM;

                    // The IDs taken are removed from every row at once, distance then index.
                    if (D1.size() > 0) {
                        ALL_ELEM = new double[D1.size()][2];
                        for (int i = 0; i < D1.size(); i++) {
                            ALL_ELEM[i][0] = D1.get(i)[1];
                            ALL_ELEM[i][1] = D1.get(i)[0];
                        }
                        // Built from new_EL, so the per-row deletions above are kept; with D1
                        // empty this step is skipped and EL_EL keeps the state after Element's
                        // removal.
                        EL_EL = new Eliminate_Elements(new_EL.Get_DISTANCE(), new_EL.Get_INDEX(), new_EL.Get_INX_ORIGION(),
                                new_EL.Get_INX_NON_ORIGION(), ALL_ELEM);
                        EL_EL.Remove_Elem();
                    }

                    if (REST == 1) {
                        IY++;
                    }
                    break;
            }

            // Update the main variables with the reduced ones
            DISTANCE = EL_EL.Get_DISTANCE();
            INX = EL_EL.Get_INDEX();
            INX_ORIGION = EL_EL.Get_INX_ORIGION();
            INX_NON_ORIGION = EL_EL.Get_INX_NON_ORIGION();

            // Any pair whose first value is not -5 sets STOP back to 0, pairs Deplace appended to
            // other groups included.
            STOP = 1;
            for (int i = 0; i < INX_ORIGION.size(); i++) {
                for (int j = 0; j < INX_ORIGION.get(i).size(); j++) {
                    if (INX_ORIGION.get(i).get(j)[0] != -5) {
                        STOP = 0;
                    }
                }
            }
        }
    }

    /**
     * Returns the list taken from the last Eliminate_Elements stage, so it is only filled in after
     * Eliminate_Conflit has run.
     */
    public ArrayList<int[]> Get_Mouvement() {
        return INX_NON_ORIGION;
    }

    /**
     * Prints each pair as first,second on its own line, then a separator.
     */
    public void Show_Non_Conflit() {
        for (int i = 0; i < INX_NON_ORIGION.size(); i++) {
            System.out.print("\n" + INX_NON_ORIGION.get(i)[0] + "," + INX_NON_ORIGION.get(i)[1]);
        }
        System.out.print("\n ++++++++++++++++++++++++++++++++++\n");
    }

    /**
     * Prints every pair of every group, marked pairs included.
     */
    public void Show_Conflit() {
        for (int i = 0; i < INX_ORIGION.size(); i++) {
            for (int j = 0; j < INX_ORIGION.get(i).size(); j++) {
                System.out.print("\n" + INX_ORIGION.get(i).get(j)[0] + "," + INX_ORIGION.get(i).get(j)[1] + "\n");
            }
        }
        System.out.print("\n ++++++++++++++++++++++++++++++++++\n");
    }

    /**
     * Groups with no rows are skipped; each row prints as comma-separated values.
     */
    public void Show_INDEX() {
        for (int i = 0; i < INX.length; i++) {
            if (INX[i].length != 0) {
                for (int j = 0; j < INX[i].length; j++) {
                    for (int k = 0; k < INX[i][j].length; k++) {
                        System.out.print(INX[i][j][k] + ",");
                    }
                    System.out.print("\n ");
                }
                System.out.print("\n ");
            }
        }
        System.out.print("\n ++++++++++++++++++++++++++++++++++\n");
    }

    /**
     * Same layout as Show_INDEX, applied to the distances.
     */
    public void Show_DISTANCE() {
        for (int i = 0; i < DISTANCE.length; i++) {
            if (DISTANCE[i].length != 0) {
                for (int j = 0; j < DISTANCE[i].length; j++) {
                    for (int k = 0; k < DISTANCE[i][j].length; k++) {
                        System.out.print(DISTANCE[i][j][k] + ",");
                    }
                    System.out.print("\n ");
                }
                System.out.print("\n ");
            }
        }
        System.out.print("\n ++++++++++++++++++++++++++++++++++\n");
    }
}
