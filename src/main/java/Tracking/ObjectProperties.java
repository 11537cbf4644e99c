package Tracking;

/**
 * Values are set once in the constructor and there are no setters. Lineage code treats an
 * ObjectName above 0 as a present object and 0 or less as an empty slot.
 */
public class ObjectProperties implements java.io.Serializable {
    
    private int time;
    private int ObjectName ; 
    private double Volume, X, Y, Z;
   
    public ObjectProperties( int T, int Obj, double V, double x, double y, double z) {        
                
        time=T;
        ObjectName=Obj;
        Volume=V;
        X=x;
        Y=y;
        Z=z;      
    }  
            
  
    /**
     *
     * @return  Time of the object
     */
    public int GetTime(){
    return time;        
    }  
    
    /**
     *
     * @return   the name of the object
     */
    public int GetObjectName(){
    return ObjectName;        
    }  
        
     /**
     *
     * @return  the volume of the object
     */
    public double GetVolume(){
    return Volume;
    }
    
     /**
     *
     * @return  x-coordinate of the object
     */
    public double GetX(){
    return X;        
    }  
    
     /**
     *
     * @return  y-coordinate of the object
     */
    public double GetY(){
    return Y;       
    }
    
     /**
     *
     * @return  z-coordinate of the object
     */
    public double GetZ(){
    return Z;        
    } 
  
    
}
