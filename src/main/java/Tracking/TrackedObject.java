/*
 * Builds the lineage links of the objects at one time point from a table of ObjectProperties
 * indexed by time and slot. Slot by slot, the constructor decides whether each occupied object
 * continues from the previous time or is new. It then picks a parent from the previous row and
 * children from the next row by searching neighbouring slots. GetParent, GetChild and GetTime
 * return what it found. The frame count of ImageJ's current image, read at creation, decides which
 * time counts as the last.
 */
package Tracking;

import ij.ImagePlus;
import ij.WindowManager;

import java.util.ArrayList;

public class TrackedObject {
private ObjectProperties Parents;
private Path  path;
ArrayList<int[]> Association= new ArrayList<int[]>();
private ArrayList<ObjectProperties> Children =new ArrayList<ObjectProperties>();
private int Time ;
/**
 * Read at construction, so an image must be current in ImageJ when a TrackedObject is built.
 */
private ImagePlus imp1 = WindowManager.getCurrentImage();
private int nFrames = imp1.getNFrames();
    
  /**
   * Each column of LinageTree is an object slot followed across time, and a name above 0 marks it
   * occupied. All rows must share one length, since Ob indexes adjacent times. The loop visits
   * every occupied slot, so Parents ends as the last one assigned, while Children gathers
   * children of all slots.
   */
  public TrackedObject ( ObjectProperties[][] LinageTree, int CurrentTime){
              Time=CurrentTime;
              int J1, J2;
              boolean Parent_font;
              for(int Ob=0; Ob<LinageTree[CurrentTime].length; Ob++) {
                  if( LinageTree[CurrentTime][Ob].GetObjectName() >0){
                    // At time 0 no parent is set and no children are collected.
                    if( CurrentTime==0){
                        Parents=null;
                    }else{
                          
                          // Get cases in which the object already exists at the previous time
                          if ( LinageTree[CurrentTime-1][Ob].GetObjectName() >0){
                              // The parent is simply the same slot one time earlier.
                              Parents=LinageTree[CurrentTime-1][Ob];
                              // Time is 0-based, so nFrames-1 is the last time point, with no
                              // next one; otherwise LinageTree[CurrentTime+1] must exist.
                              if ( Time == nFrames-1 ){
                                  // A null child marks the last frame.
                                  Children.add(null);                                  
                              }else{
                                  // The slot is empty at the next time, so the nearest occupied
                                  // slots to its right (J2) and left (J1) both become children; a
                                  // side with none keeps index 0. Example: Ob 2 with next-time
                                  // names 0, 3, 0, 0, 6 gives J1 1 and J2 4.
                                  if(LinageTree[CurrentTime+1][Ob].GetObjectName() <=0){
                                      J1 = 0; J2 =0;
                                      for(int O=Ob+1; O< LinageTree[CurrentTime+1].length; O++){                                            
                                          if ( LinageTree[CurrentTime+1][O].GetObjectName()>0){
                                            J2 = O;
                                            break;  
                                          } 
                                       }
                                      
                                      for(int O=Ob-1; O>=0; O--){
                                          if ( LinageTree[CurrentTime+1][O].GetObjectName()>0){
                                            J1 = O;
                                            break;  
                                          } 
                                        }                                        
                                      Children.add( LinageTree[CurrentTime+1][J1]);
                                      Children.add( LinageTree[CurrentTime+1][J2]);
                                  }else{
                                      // The slot is still occupied at the next time, so that entry
                                      // is the single child.
                                      Children.add( LinageTree[CurrentTime+1][Ob]);
                                  }
                              }
                          }
                          
                          // Get cases where the object is new
                          if ( LinageTree[CurrentTime-1][Ob].GetObjectName() <1 ){
                              // get Cases where the case is at the end of the movie
                              if( Time == nFrames  ){
                                  Children.add( null);
                              }else{
                                   // A new object takes its same-slot successor as child when that
                                   // slot is occupied at the next time.
                                   if( LinageTree[CurrentTime+1][Ob].GetObjectName()>0) {
                                     Children.add( LinageTree[CurrentTime+1][Ob]); 
                                   }
                                 
                                 // J1 becomes the next occupied slot to the right at this time, or
                                 // 0 if there is none.
                                 J1 = 0;                                
                                  for(int O=Ob+1; O<  LinageTree[CurrentTime].length; O++){                                            
                                      if ( LinageTree[CurrentTime][O].GetObjectName()>0){
                                         J1 = O;
                                         break;  
                                      } 
                                   }
                                  
                                  Parent_font=false;
                                  // The last occupied previous-time slot from Ob to J1 becomes the
                                  // parent; when J1 is 0 and Ob is above 0, the range is empty.
                                  for ( int p= Ob; p <=J1; p++){
                                      if ( LinageTree[CurrentTime-1][p].GetObjectName() >0){
                                         Parents=LinageTree[CurrentTime-1][p]; 
                                         Parent_font = true;
                                     }
                                  }
                                  if ( Parent_font == false){
                                  // With no parent found, search left of Ob and scan from there up
                                  // to Ob. Example: current names 4, 0, 0, 9, 0, 2 and previous 4,
                                  // 0, 0, 0, 0, 0 for Ob 3 give J1 5 with no parent, then J1 0 and
                                  // parent slot 0.
                                  for(int O=Ob-1; O>=0; O--){
                                      if ( LinageTree[CurrentTime][O].GetObjectName()>0){
                                          J1 = O;
                                            break;  
                                          } 
                                        }   
                                   for ( int p= J1; p <=Ob; p++){
                                      if ( LinageTree[CurrentTime-1][p].GetObjectName() >0){
                                         Parents=LinageTree[CurrentTime-1][p];
                                         Parent_font = true;
                                     }
                                      
                                   }
                                  }
                              }
                          }
                        
                         }
                  }
              }  
  }
  
  public ArrayList<ObjectProperties> GetChild(){
        return Children;
    } 
  
  public ObjectProperties GetParent(){
        return Parents;
    }
    
  public int GetTime(){
  return Time;
  }

}
