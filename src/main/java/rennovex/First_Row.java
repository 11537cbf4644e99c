/*
 * Seeds frame 0 of the lineage array with the first frame's four objects, placing them by position
 * into slots 0, 2, 4 and 6. Set_Row copies each object's X, Y, Z and volume into a 4×4 table,
 * sorts copies of it by X and by Y with Matrix_Sort, and writes the extreme objects with tracker
 * sign 5 and their index. The array passed in is filled in place, and Get_Tree returns that same
 * array.
 */
package rennovex;

import ij.IJ;

import java.util.ArrayList;

public class First_Row 
{
	private 			ArrayList<double[][]> Coordinates= new ArrayList<double[][]>();
	private 			ArrayList<double[]> Volumes=new ArrayList<double[]>();;
	
	double[][][] Linage_Tree;

	public First_Row(ArrayList<double[][]> coordinates,ArrayList<double[]> volumes,double[][][] linage_Tree) 
	{
		super();
		this.Coordinates = coordinates;
		this.Volumes= volumes;
		this.Linage_Tree = linage_Tree;
	}
	
	public void Set_Row()
	{
		// Rows are objects and columns are X, Y, Z and volume; more than four objects overflow
		// these tables, and fewer leave zero rows that the sorts still see.
		double[][] Info=new double[4][4];
		double[][] Info1=new double[4][4];

		for(int i=0;i<Coordinates.get(0)[0].length;i++)
		{
			Info[i][0]=Coordinates.get(0)[0][i];
			Info[i][1]=Coordinates.get(0)[1][i];
			Info[i][2]=Coordinates.get(0)[2][i];
			Info[i][3]=Volumes.get(0)[i];
			
			Info1[i][0]=Coordinates.get(0)[0][i];
			Info1[i][1]=Coordinates.get(0)[1][i];
			Info1[i][2]=Coordinates.get(0)[2][i];
			Info1[i][3]=Volumes.get(0)[i];
		}
		
		
// SORT BY X
		Matrix_Sort MSS=new Matrix_Sort(Info);
		MSS.sorting("row",0, "ascending");
		double[][] sorted_by_X=MSS.Get_Data();
		int[][] Index_by_X=MSS.Get_Index();
		
// LEFT WING ASSIGN
		IJ.log(" left "+Index_by_X[0][0]);
															//Tracker Sign// 
		Linage_Tree[0][0][0]=5;
		// The smallest X goes to slot 0 and the largest X to slot 6.
		Linage_Tree[0][0][1]=sorted_by_X[0][0];									//X//
		Linage_Tree[0][0][2]=sorted_by_X[0][1];									//Y//
		Linage_Tree[0][0][3]=sorted_by_X[0][2];									//Z//
		Linage_Tree[0][0][4]=sorted_by_X[0][3];									//Volume//
		Linage_Tree[0][0][5]=Index_by_X[0][0];									//index//
		
// RIGHT WING ASSIGN
		IJ.log(" right "+Index_by_X[3][0]);
															//Tracker Sign// 
		Linage_Tree[0][6][0]=5;
		Linage_Tree[0][6][1]=sorted_by_X[3][0];									//X//
		Linage_Tree[0][6][2]=sorted_by_X[3][1];									//Y//
		Linage_Tree[0][6][3]=sorted_by_X[3][2];									//Z//
		Linage_Tree[0][6][4]=sorted_by_X[3][3];									//Volume//
		Linage_Tree[0][6][5]=Index_by_X[3][0];									//index//

		
// SORT BY Y
		Matrix_Sort MS2=new Matrix_Sort(Info1);
		// Info1 is a separate copy, so this sort starts from unsorted rows whatever the X sort did
		// to Info.
		MS2.sorting("row",1, "ascending");
		double[][] sorted_by_Y=MS2.Get_Data();
		int[][] Index2_by_X=MS2.Get_Index();
		
//  UP WING ASSIGN
		IJ.log(" up "+Index2_by_X[0][1]);
															//Tracker Sign// 
		Linage_Tree[0][2][0]=5;
		// The smallest Y fills slot 2 and the largest Y slot 4; the X and Y picks are made
		// independently, so one object can fill two slots and another none.
		Linage_Tree[0][2][1]=sorted_by_Y[0][0];									//X//
		Linage_Tree[0][2][2]=sorted_by_Y[0][1];									//Y//
		Linage_Tree[0][2][3]=sorted_by_Y[0][2];									//Z//
		Linage_Tree[0][2][4]=sorted_by_Y[0][3];									//Volume//
		Linage_Tree[0][2][5]=Index2_by_X[0][1];									//index//	

//DOWN WING ASSIGN
		IJ.log(" down "+Index2_by_X[3][1]);
															//Tracker Sign// 
		Linage_Tree[0][4][0]=5;
		Linage_Tree[0][4][1]=sorted_by_Y[3][0];									//X//
		Linage_Tree[0][4][2]=sorted_by_Y[3][1];									//Y//
		Linage_Tree[0][4][3]=sorted_by_Y[3][2];									//Z//
		Linage_Tree[0][4][4]=sorted_by_Y[3][3];									//Volume//
		Linage_Tree[0][4][5]=Index2_by_X[3][1];									//index//	

		
		
	}
	
	public double[][][] Get_Tree()
	{
		
		return Linage_Tree;
	}
	
	public void Show_Tree()
	{
		// Prints the first nine slots of each frame whose slot 0 is tracked, so such frames need
		// at least nine slots.
		for(int i=0;i<Linage_Tree.length;i++)
		{
			if(Linage_Tree[i][0][0]==5)
			{
				for(int j=0;j<9;j++)
				{
					System.out.print("\n"+Linage_Tree[i][j][0]+" , "+Linage_Tree[i][j][1]+" , "
						+Linage_Tree[i][j][2] +" , "+Linage_Tree[i][j][3]+" , "+Linage_Tree[i][j][4]+" , "+Linage_Tree[i][j][5]+"\n ");

				}
				System.out.print("\n***************** \n");
			}
		}
	}
	
}
