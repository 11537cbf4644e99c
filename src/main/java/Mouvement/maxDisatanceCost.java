/*
 * Returns the largest value in a list of costs. The first entry seeds the maximum, so the list
 * must hold at least one element.
 */
package Mouvement;

import java.util.ArrayList;

public class maxDisatanceCost 
{

		private ArrayList<Double> INDEX_ORIGION ;
				
		public maxDisatanceCost ( ArrayList<Double> MAT3 )
		{
			INDEX_ORIGION=MAT3;
		}
		
		
		public double  maxCost ()
		{
			//Find max
			
			double  MAX = INDEX_ORIGION.get(0);
		
				for (int i =0; i<INDEX_ORIGION.size();i++)
				{
					if (INDEX_ORIGION.get(i)> MAX)
					{
						MAX = INDEX_ORIGION.get(i);
					}
					
				}
			return MAX;
		}

}
