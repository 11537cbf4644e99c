/*
 * Removes one label from a labelled image stack in place: voxels equal to Del become 0, and when
 * Del is positive every larger label drops by one, so labels 1,2,3 with Del 2 become 1,0,2.
 */
package rennovex;

import ij.ImageStack;

public class Delete_Object 
{
	private ImageStack Final;
	
	public Delete_Object(ImageStack IS)
	{
		Final=IS;
	}
	
	public void Delete(int Del)
	{
		for(int i=0;i<Final.getWidth();i++)
		{
			for(int j=0;j<Final.getHeight();j++)
			{
				for(int k=0;k<Final.getSize();k++)
				{
					if(Math.abs(Final.getVoxel(i, j, k)-Del)<=0.001d)
					{
						Final.setVoxel(i, j, k,0d);
					}
				}
			}
		}
		
		if(Del>0)
		{
			for(int i=0;i<Final.getWidth();i++)
			{
				for(int j=0;j<Final.getHeight();j++)
				{
					for(int k=0;k<Final.getSize();k++)
					{
						if(Final.getVoxel(i, j, k)>Del)
						{
							Final.setVoxel(i, j, k,Final.getVoxel(i, j, k)-1d);
						}
					}
				}
			}
		}
	}
	public ImageStack get_Stack()
	{
		return Final;
	}
}
