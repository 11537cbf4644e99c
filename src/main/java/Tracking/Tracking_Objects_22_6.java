/*
 * Declares an entry point whose main method does nothing.
 */
package Tracking;

public class Tracking_Objects_22_6 {
  
    
 public static void main(String[] args){
    }

}
