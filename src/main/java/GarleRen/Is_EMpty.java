/*
 * Scans every voxel of the wrapped stack, returns false at the first positive value and returns
 * true if no voxel is above zero.
 */
package GarleRen;

import ij.ImageStack;

public class Is_EMpty {
	private ImageStack STACK1;
	boolean check;

	public  Is_EMpty(ImageStack IS){
		STACK1=IS;
	}
	public boolean check (){
		check=true;
		for(int i=0; i<STACK1.getWidth(); i++){
			for(int j=0; j<STACK1.getHeight(); j++){
				for(int k=0; k<STACK1.getSize(); k++){
					if(STACK1.getVoxel(i, j, k)>0)
					{
						check=false;
						return false;
					}
				}
			}
		}
		return check;
	}
}
