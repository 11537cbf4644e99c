/*
 * Returns a fixed table of four points, each row holding three coordinates, and builds a new array
 * on every call.
 */
package rennovex;

public class MOBILE_OBJECTS {

	
	
	public double[][] Get_Objects ()
		{			
			double[][] Mobile_Objects = {
											{476.100,  131.070,	4.110		},
											{460.170,	80.130,	5.180		},
											{456.460,	69.290,	5.610		},
											{462.810,	66.530,	6.240		}
										};
							
			return Mobile_Objects;
		}
	
	
	
	
	
	
}
