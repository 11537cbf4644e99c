package Tracking;

public class My_Objects {
    
    /**
     * Fields default to 0 until their setters are called.
     */
    double X, Y, Z,Volume,i, j;
   
            
    public void Set_X(double x){
    X=x;        
    }  
    
    public void Set_Y(double y){
    Y=y;        
    } 
    
    public void Set_Z(double z){
    Z=z;        
    } 
    
    public void Set_Volume(double volume){
    Volume=volume;
    }
 
    public void Set_X_Position(double I){
    i=I;
    }
    
    public void Set_Y_Position(double J){
    j=J;
    }
     /**
     *
     * @param x
     * @return  x-coordinate of the object
     */
    public double Get_X(double x){
    // The argument is ignored and the value stored by Set_X is returned. The other getters that
    // take a parameter behave the same way.
    return X;        
    }  
    
     /**
     *
     * @param y
     * @return  y-coordinate of the object
     */
    public double Get_Y(double y){
    return Y;       
    }
    
     /**
     *
     * @param z
     * @return  z-coordinate of the object
     */
    public double Get_Z(double z){
    return Z;        
    } 
     /**
     *
     * @param volume
     * @return in pixel volume of the object
     */
    public double Get_Volume(double volume){
    return Volume;
    }
    
    public double Get_X_Position(){
    return i;
    }
    
    public double Get_Y_Position(){
    return j;        
    }
    
    
    
}
