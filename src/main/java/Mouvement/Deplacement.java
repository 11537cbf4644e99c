/*
 * Moves one row from group Group_Number to group rep_to. Deplace marks the row's origin pair with
 * -5 and appends a copy of it to the target group's origin list. It then fills the row's IDs and
 * distances with -5 in the source group and adds them as a new last row of the target group. The
 * ID and distance matrices are rebuilt as new arrays, but the origin lists are edited in place, so
 * a caller holding that list sees the move. The five-argument constructor sets no move and only
 * carries state through the getters.
 */
package Mouvement;

import java.util.ArrayList;

public class Deplacement {
    /**
     * Group, row and column IDs; replaced by new arrays when Deplace runs.
     */
    private int[][][] IND;
    private double[][][] DIST;
    private ArrayList<ArrayList<int[]>> INDEX_ORIGION;
    /**
     * Passed through unchanged; Deplace does not touch it.
     */
    private ArrayList<int[]> INX_NON_ORIGION;
    /**
     * Group the row leaves.
     */
    private int Group_Number;
    /**
     * Row moved, used as an index into both IND[Group_Number] and the origin list of that group.
     */
    private int rep_from;
    /**
     * Group that receives the row.
     */
    private int rep_to;

    /**
     * Only the outer arrays are cloned; the origin list is kept by reference, so Deplace edits the
     * caller's list.
     */
    public Deplacement(int[][][] INDEX, double[][][] DISTANCE, ArrayList<ArrayList<int[]>> INDEX_ORIGION,
            ArrayList<int[]> NON_OR, int IY, int rep_FROM, int rep_TO) {
        this.DIST = DISTANCE.clone();
        this.IND = INDEX.clone();
        this.INDEX_ORIGION = INDEX_ORIGION;
        this.INX_NON_ORIGION = NON_OR;
        this.rep_from = rep_FROM;
        this.rep_to = rep_TO;
        this.Group_Number = IY;
    }

    public Deplacement(int[][][] INDEX, double[][][] DISTANCE, ArrayList<ArrayList<int[]>> INDEX_ORIGION,
            ArrayList<int[]> NON_OR, int IY) {
        this.DIST = DISTANCE.clone();
        this.IND = INDEX.clone();
        this.INDEX_ORIGION = INDEX_ORIGION;
        this.INX_NON_ORIGION = NON_OR;
        this.Group_Number = IY;
    }

    public void Deplace() {
        ArrayList<int[][]> GROUPS = new ArrayList<>();
        ArrayList<double[][]> GROUPS_DIST = new ArrayList<>();
        ArrayList<Integer> Rep_GROUPS = new ArrayList<>();
        ArrayList<int[]> New_Origin = new ArrayList<>();
        ArrayList<Double> Rep_GROUPS_DIST = new ArrayList<>();
        int[] Deplaced_element = new int[2];

        // Both values of the moved pair are copied before the entry is overwritten with -5 below.
        Deplaced_element[0] = this.INDEX_ORIGION.get(Group_Number).get(rep_from)[0];
        Deplaced_element[1] = this.INDEX_ORIGION.get(Group_Number).get(rep_from)[1];

        // The pair keeps its slot, so row positions in the source group stay aligned with IND and
        // DIST.
        INDEX_ORIGION.get(Group_Number).get(rep_from)[0] = -5;
        INDEX_ORIGION.get(Group_Number).get(rep_from)[1] = -5;

        // Only i == rep_to acts: its pairs are copied into a new list with the moved pair last,
        // and that list replaces the group's list.
        for (int i = 0; i < INDEX_ORIGION.size(); i++) {
            if (i == rep_to) {
                for (int l = 0; l < INDEX_ORIGION.get(i).size(); l++) {
                    int[] Pair = new int[2];
                    Pair[0] = INDEX_ORIGION.get(i).get(l)[0];
                    Pair[1] = INDEX_ORIGION.get(i).get(l)[1];
                    New_Origin.add(Pair);
                }
                New_Origin.add(Deplaced_element);
                INDEX_ORIGION.set(i, New_Origin);
            }
        }

        // The moved row is copied first, because the source row is overwritten with -5 when the
        // matrices are rebuilt.
        for (int k = 0; k < IND[Group_Number][rep_from].length; k++) {
            Rep_GROUPS.add(IND[Group_Number][rep_from][k]);
            Rep_GROUPS_DIST.add(DIST[Group_Number][rep_from][k]);
        }

        int[][] ID_Mat;
        double[][] Dist_Mat;

        // Every group needs at least one row, since each branch reads row 0 for the column count.
        for (int depth = 0; depth < DIST.length; depth++) {
            if (depth == rep_to) {
                // One extra row holds the moved row. Columns come from the target's first row, so
                // the moved row needs at least that many and extra ones are dropped. Example: a
                // 2×3 target and a 4-column row give 3×3.
                ID_Mat = new int[IND[depth].length + 1][IND[depth][0].length];
                Dist_Mat = new double[DIST[depth].length + 1][DIST[depth][0].length];

                for (int row = 0; row < ID_Mat.length; row++) {
                    if (row == IND[depth].length) {
                        for (int column = 0; column < ID_Mat[row].length; column++) {
                            ID_Mat[row][column] = Rep_GROUPS.get(column);
                            Dist_Mat[row][column] = Rep_GROUPS_DIST.get(column);
                        }
                    }
                    if (row < IND[depth].length) {
                        for (int column = 0; column < ID_Mat[row].length; column++) {
                            ID_Mat[row][column] = IND[depth][row][column];
                            Dist_Mat[row][column] = DIST[depth][row][column];
                        }
                    }
                }
            } else if (depth == Group_Number) {
                // The source row keeps its place, but all its IDs and distances become -5,
                // matching the -5 pair in the origin list.
                ID_Mat = new int[IND[depth].length][IND[depth][0].length];
                Dist_Mat = new double[DIST[depth].length][DIST[depth][0].length];

                for (int row = 0; row < ID_Mat.length; row++) {
                    if (row == rep_from) {
                        for (int column = 0; column < ID_Mat[row].length; column++) {
                            ID_Mat[row][column] = -5;
                            Dist_Mat[row][column] = -5;
                        }
                    } else {
                        for (int column = 0; column < ID_Mat[row].length; column++) {
                            ID_Mat[row][column] = IND[depth][row][column];
                            Dist_Mat[row][column] = DIST[depth][row][column];
                        }
                    }
                }
            } else {
                // Other groups are copied value by value, so the result shares no row arrays with
                // the caller.
                ID_Mat = new int[IND[depth].length][IND[depth][0].length];
                Dist_Mat = new double[DIST[depth].length][DIST[depth][0].length];

                for (int row = 0; row < ID_Mat.length; row++) {
                    for (int column = 0; column < ID_Mat[row].length; column++) {
                        ID_Mat[row][column] = IND[depth][row][column];
                        Dist_Mat[row][column] = DIST[depth][row][column];
                    }
                }
            }

            GROUPS_DIST.add(Dist_Mat);
            GROUPS.add(ID_Mat);
        }

        int[][][] ARRAY_Groups = new int[0][0][0];
        double[][][] ARRAY_Dist = new double[0][0][0];

        // toArray fills the given array in place because its outer length equals GROUPS.size();
        // the inner matrices sized here are replaced by the list's own, so only the outer length
        // counts.
        if (INDEX_ORIGION.get(Group_Number).size() == 0) {
            ARRAY_Groups = new int[GROUPS.size()][1][GROUPS.get(GROUPS.size() - 1)[0].length];
            ARRAY_Dist = new double[GROUPS.size()][1][GROUPS.get(GROUPS.size() - 1)[0].length];
        } else {
            ARRAY_Groups = new int[GROUPS.size()][GROUPS.get(0).length][GROUPS.get(GROUPS.size() - 1)[0].length];
            ARRAY_Dist = new double[GROUPS.size()][GROUPS.get(0).length][GROUPS.get(GROUPS.size() - 1)[0].length];
        }

        GROUPS.toArray(ARRAY_Groups);
        GROUPS_DIST.toArray(ARRAY_Dist);
        this.DIST = ARRAY_Dist;
        this.IND = ARRAY_Groups;
    }

    /**
     * The getters return the held objects themselves, not copies.
     */
    public double[][][] Get_DISTANCE() {
        return DIST;
    }

    public int[][][] Get_INDEX() {
        return IND;
    }

    public ArrayList<ArrayList<int[]>> Get_INX_ORIGION() {
        return INDEX_ORIGION;
    }

    public ArrayList<int[]> Get_INX_NON_ORIGION() {
        return INX_NON_ORIGION;
    }

    /**
     * Prints each non-empty group row by row under a header.
     */
    public void Show_INDEX() {
        System.out.print("\n ******** Index Deplacement*************\n");
        for (int i = 0; i < IND.length; i++) {
            if (IND[i].length != 0) {
                for (int j = 0; j < IND[i].length; j++) {
                    for (int k = 0; k < IND[i][j].length; k++) {
                        System.out.print(IND[i][j][k] + ",");
                    }
                    System.out.print("\n ");
                }
                System.out.print("\n ");
            }
        }
    }

    public void Show_DISTANCE() {
        System.out.print("\n ******** Distance Displacement *************\n");
        for (int i = 0; i < DIST.length; i++) {
            if (DIST[i].length != 0) {
                for (int j = 0; j < DIST[i].length; j++) {
                    for (int k = 0; k < DIST[i][j].length; k++) {
                        System.out.print(DIST[i][j][k] + ",");
                    }
                    System.out.print("\n ");
                }
                System.out.print("\n ");
            }
        }
    }

    public void Show_INX_NON_ORIGION() {
        System.out.print("\n ******** INX_NON_ORIGION DISPLAY *************\n");
        for (int i = 0; i < INX_NON_ORIGION.size(); i++) {
            System.out.print("\n " + INX_NON_ORIGION.get(i)[0] + " , " + INX_NON_ORIGION.get(i)[1] + "\n ");
        }
        System.out.print("\n *****************************\n");
    }

    /**
     * Prints each group's pairs, with a blank line between groups.
     */
    public void Show_INX_ORIGION() {
        System.out.print("\n ******** INX_ORIGION DISPLAY *************\n");
        for (int i = 0; i < INDEX_ORIGION.size(); i++) {
            for (int j = 0; j < INDEX_ORIGION.get(i).size(); j++) {
                System.out.print("\n " + INDEX_ORIGION.get(i).get(j)[0] + " , " + INDEX_ORIGION.get(i).get(j)[1] + "\n ");
            }
            System.out.print("\n");
        }
        System.out.print("\n *****************************\n");
    }
}
