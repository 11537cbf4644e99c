/*
 * Orders the rows or columns of a matrix by their values in one chosen column or row, using a
 * selection sort. Each pass picks the smallest or largest unmarked line, copies it to the output
 * and overwrites its source with a marker value, so later passes skip it. Get_Data and Get_Index
 * return the sorted matrix and the matching original 1-based line numbers. The marks stay in the
 * working matrix, so a second sort on the same instance sees them.
 */
package rennovex;

public class Matrix_Sort {

	private double[][] DISTANCE;
	private int[][] Index;
	private int[][] INX;
	private double[][] Dist;
	/**
	 * Picked rows are overwritten with Large when ascending and Small when descending, so they
	 * lose every later comparison. INX is set to 1000 or 0 to match.
	 */
	private double Large = 1000000000;
	private double Small = -4;
	
	
	
	/**
	Keeps a shallow copy of the data matrix and numbers its rows starting at 1
	@param D1 is the data matrix
	**/
	public Matrix_Sort(double[][] D1) 
		{
			// clone copies only the outer array, so marking also writes into the caller's rows.
			Dist=D1.clone();
			INX = new int [D1.length][D1[0].length];
			for (int i=0; i<INX.length; i++)
				{
					for (int j=0; j<INX[i].length; j++)
						{
							// Each entry of row i holds i+1, the row's number.
							INX[i][j]=i+1;
						}
				}			
		}
	
	
	
	/**
	Sorts the rows or the columns of the data by the values of one column or row;
	each selected row or column is then marked so it is not picked again
	@param BY is "row" or "column"
	@param which is the column or row whose values are compared
	@param How is "ascending" or "descending"
	**/
	public void sorting(String BY, int which, String How) 
		{
			if (BY=="row") 
				{
				
					// Fresh output arrays are allocated on each call.
					DISTANCE = new double [Dist.length][Dist[0].length];
					Index = new int[Dist.length][Dist[0].length];
				
					// One pass per output row; row 0 is the starting candidate every time, whether
					// marked or not.
					for (int R=0; R<Dist.length; R++) 
						{
							for (int col=0; col<Dist[0].length; col++) 
								{
									DISTANCE[R][col]=Dist[0][col];
									Index[R][col]=INX[0][col];
								}
							int Change=0;
							
							// For column values 3, 1, 2 ascending, pass 0 takes row 1, pass 1
							// takes row 2 and pass 2 keeps row 0, giving 1, 2, 3 with row numbers
							// 2, 3, 1; a one-row matrix skips this loop and marks nothing.
							for (int Row=1; Row<Dist.length; Row++) 
								{	
									
									if (How=="ascending") 
										{
											// The comparison is strict, so among equal values the
											// earliest row wins.
											if (DISTANCE[R][which]>Dist[Row][which]) 
												{
													for (int col=0; col<Dist[Row].length; col++) 
														{
															DISTANCE[R][col]=Dist[Row][col];
															Index[R][col]=INX[Row][col];
														}
													Change=Row;
												}
											
											// Marking waits until the last row has been compared,
											// because Change can still move before then.
											if (Change!=0 && Row==Dist.length-1) 
												{
													for (int col=0; col<Dist[Row].length; col++) 
														{
															Dist[Change][col]=Large;
															INX[Change][col]=1000;
														}
												}
											// No later row beat row 0, so row 0 is itself the pick
											// and gets marked.
											if (Change==0 && Row==Dist.length-1 && DISTANCE[R][which]==Dist[0][which]) 
												{
													for (int col=0; col<Dist[Row].length; col++) 
														{
															Dist[Change][col]=Large;
															INX[Change][col]=1000;
														}
												}
										}
									
									// Mirrors the ascending case, picking the largest value and
									// marking with Small and 0.
									if (How=="descending") 
									{
										if (DISTANCE[R][which]<Dist[Row][which]) 
											{
												for (int col=0; col<Dist[Row].length; col++) 
													{
														DISTANCE[R][col]=Dist[Row][col];
														Index[R][col]=INX[Row][col];
													}
												Change=Row;
											}
										
										if (Change!=0 && Row==Dist.length-1) 
											{
												for (int col=0; col<Dist[Row].length; col++) 
													{
														Dist[Change][col]=Small;
														INX[Change][col]=0;
													}
											}
										if (Change==0 && Row==Dist.length-1 && DISTANCE[R][which]==Dist[0][which]) 
											{
												for (int col=0; col<Dist[Row].length; col++) 
													{
														Dist[Change][col]=Small;
														INX[Change][col]=0;
													}
											}
									}
									
								}
						}
					
				}
				
			
			if (BY=="column") 
				{				
					DISTANCE = new double [Dist.length][Dist[0].length];
					Index = new int[Dist.length][Dist[0].length];
					// Columns are numbered from 1 here, as rows are for the row sort.
					for (int i=0; i<INX.length; i++)
						for (int j=0; j<INX[i].length; j++)
							INX[i][j]=j+1;

					// Output column R is the pick among the columns, compared by their value in
					// row which.
					for (int R=0; R<Dist[0].length; R++) 
						{
							for (int col=0; col<Dist.length; col++) 
								{
									DISTANCE[col][R]=Dist[col][0];
									Index[col][R]=INX[col][0];
								}
							int Change=0;
							
							for (int Row=1; Row<Dist[0].length; Row++) 
								{	
									if (How=="ascending") 
										{										
											// As in the row sort, the strict test keeps the
											// earliest column among equal values.
											if (DISTANCE[which][R]>Dist[which][Row]) 
												{
													for (int col=0; col<Dist.length; col++) 
														{
															DISTANCE[col][R]=Dist[col][Row];
															Index[col][R]=INX[col][Row];
														}
													Change=Row;
												}
											if (Change!=0 && Row==Dist[0].length-1) 
												{
													for (int col=0; col<Dist.length; col++) 
														{
															Dist[col][Change]=Large;
															INX[col][Change]=1000;
														}
												}
											if (Change==0 && Row==Dist[0].length-1 && DISTANCE[which][R]==Dist[which][0]) 
												{
													for (int col=0; col<Dist.length; col++) 
														{
															Dist[col][Change]=Large;
															INX[col][Change]=1000;
														}
												}
										}
									
									if (How=="descending") 
									{										
										if (DISTANCE[which][R]<Dist[which][Row]) 
											{
												for (int col=0; col<Dist.length; col++) 
													{
														DISTANCE[col][R]=Dist[col][Row];
														Index[col][R]=INX[col][Row];
													}
												Change=Row;
											}
										if (Change!=0 && Row==Dist[0].length-1) 
											{
												for (int col=0; col<Dist.length; col++) 
													{
														Dist[col][Change]=Small;
														INX[col][Change]=0;
													}
											}
										if (Change==0 && Row==Dist[0].length-1 && DISTANCE[which][R]==Dist[which][0]) 
											{
												for (int col=0; col<Dist.length; col++) 
													{
														Dist[col][Change]=Small;
														INX[col][Change]=0;
													}
											}
									}
									
								}
						}
				}
		}
	 		
	public double[][] Get_Data() 
		{		
			return DISTANCE;		
		}
 
	public int[][] Get_Index() 
		{		
			return Index;		
		}
 
	
	public void Show_Data() 
		{
			for (int i=0; i<DISTANCE.length; i++) 
				{
					for (int j=0; j<DISTANCE[i].length; j++) 
						{
							System.out.print(",  "+ DISTANCE[i][j]);
						}
					System.out.print("\n"  +  "+++++++++++++++++++  "  + "\n");

				}		
			
		}
	
 
	
	public void Show_Index() 
		{
			for (int i=0; i<Index.length; i++) 
				{
					for (int j=0; j<Index[i].length; j++) 
						{
							System.out.print( Index[i][j] + ",  ");
						}
					System.out.print("\n"  +  "+++++++++++++++++++  "  + "\n");

				}		
			
		}
}
