/*
 * Merges stacks by union in place: wherever the current stack has a nonzero voxel, the previous
 * stack's voxel is set to 1, and that stack is returned. With no previous stack, the current stack
 * itself is returned unchanged.
 */
package GarleRen;

import ij.IJ;
import ij.ImageStack;

public class ConcatunateStack 
{
private ImageStack Current;
private ImageStack Previous;
public ConcatunateStack(ImageStack current,ImageStack previous) 
{
	Current=current;
	Previous=previous;
}
public ConcatunateStack(ImageStack current) 
{
	Current=current;
}
public ImageStack AddStack(ImageStack previous)
{
		Previous=previous;
	if(Previous==null){Previous=Current;}else
	{
		// The bounds come from Previous, so Current must be at least as large in width, height and
		// depth.
		for (int i=0; i <Previous.getWidth();i++)
		{
			for (int j=0; j <Previous.getHeight();j++)		
			{
				for (int k=0; k <Previous.getSize();k++)
				{
					if (Current.getVoxel(i, j, k)!=0)
					{
						Previous.setVoxel(i, j, k, 1);
					}
				}
			}
		}
	}
		
	return Previous;
}
public ImageStack AddStack()
{
	if(Previous==null){Previous=Current;IJ.log("Null");}else
	{
		for (int i=0; i <Previous.getWidth();i++)
		{
			for (int j=0; j <Previous.getHeight();j++)		
			{
				for (int k=0; k <Previous.getSize();k++)
				{
					if (Current.getVoxel(i, j, k)!=0)
					{
						Previous.setVoxel(i, j, k, 1);
					}
				}
			}
		}
	}		
	return Previous;
}
}
