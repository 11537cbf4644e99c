/*
 * Loads a lineage table of ObjectProperties, one row per time point, from a serialized file and
 * builds one TrackedObject per row.
 */
package Tracking;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class ObjectAssociation {
    private ObjectProperties [][] LinageTree;
    ArrayList<TrackedObject> TrackedObjects= new ArrayList<TrackedObject>();
    
    public void run (String arg){
    LinageTree= new ObjectProperties[0][0];
    String file_name = "Linage_Tree";
        // The file is read from the working directory; on any failure the exception is printed and
        // the empty table adds no TrackedObjects.
        try{
          FileInputStream fis = new FileInputStream(file_name);
          ObjectInputStream in = new ObjectInputStream(fis);
          LinageTree = (ObjectProperties[][]) in.readObject(); 
          in.close();
        }catch(Exception e){
                    System.out.println(e);
          }
    
     for ( int i=0; i< LinageTree.length; i++){
         TrackedObject TO= new TrackedObject(LinageTree, i);
         TrackedObjects.add(TO);
     }
    
    }
    
    
    
}
