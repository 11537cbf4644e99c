/*
 * Holds an object's centre, volume and a grid position; Make_Tree uses only the position pair,
 * storing time as X position and row as Y position. The getters for centre and volume ignore their
 * argument and return the stored field.
 */
package rennovex;

public class My_Objects {

	
	double X;
	double Y;
	double Z;
	double Volume;
	
	double i;  
	double j;

	public void Set_X(double x) {
		this.X = x;
	}

	public void Set_Y(double y) {
		this.Y = y;
	}
	
	public void Set_Z(double z) {
		this.Z = z;
	}

	public void Set_Volume(double volume) {
		this.Volume = volume;
	}
	
	public void Set_X_Position(double I) {
		this.i = I;
	}

	public void Set_Y_Position(double J) {
		this.j = J;
	}
	
	
	
	public double Get_X(double x) {
		return X;
	}

	public double Get_Y(double y) {
		return Y;
	}
	
	public double Get_Z(double z) {
		return Z;
	}

	public double Get_Volume(double volume) {
		return Volume;
	}
	
	
	public double Get_X_Position() {
		return i;
	}

	public double Get_Y_Position() {
		return j;
	}
	
	
}
