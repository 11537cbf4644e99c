/*
 * Splits a stack of touching objects into pieces by repeatedly segmenting its local thickness map.
 * extract runs the local thickness driver on the whole stack, takes one labelled piece from the
 * result, and computes what is left once that piece is taken away. It then loops on what is left:
 * convert it to 8-bit, recompute local thickness, take the next piece, and keep it only if its
 * volume reaches SmallestObject. Kept pieces are gathered into AllExtracted, which GetObjects
 * returns, so it is meaningful only after extract has run.
 */
package GarleRen;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;

import mcib3d.geom.Object3DVoxels;

/*
 * methode baser sur local thickness, on fait la segmentation sur les Objects elangee
 */



public class SeparateMergedObjects {
    ImagePlus  imp1 ;
    int nFrames  ;
    /**
     * Minimum volume, compared with Object3DVoxels.getVolumeUnit, that a piece found in the loop
     * needs in order to be kept; the first piece is kept without this test.
     */
    int SmallestObject;
    int Number_of_Slice_per_frame ;
    ImageStack stack1;
    /**
     * Labelled stack of every piece kept so far; it is passed to the segmenter at each later
     * extraction and remainder step.
     */
    ImageStack AllExtracted;

    
    public SeparateMergedObjects(ImageStack ST,int Small){
        this.SmallestObject  = Small;
        this.stack1  = ST;
        
    }
    public void extract(){
       
        //--------------------------------------------------------------------------------------------
        // Local Thickness
        //--------------------------------------------------------------------------------------------      
        ImagePlus OBJ  = new ImagePlus("  ",stack1);
        OBJ.show();
        Local_Thickness_Driver LT = new Local_Thickness_Driver(OBJ, 1);
        LT.run();
        ImagePlus LocalThickness = LT.Get_Local_Thickness_Stack();

        // ------------------------------------------------------------------------------------
        // Extract the Biggest segment 
        // -----------------------------------------------------------------------------------

        ImagePlus dd = LocalThickness.duplicate();
        Segment_Local_thickness ST = new Segment_Local_thickness(dd.getStack(),  1, 1.0);
        ST.ExtractedObject();
        AllExtracted = ST.Get_Labelled_Stack(); 
        ImagePlus SH_Segmen = new ImagePlus("Extract "+String.valueOf(1), ST.Get_Labelled_Stack());
        OBJ.hide();
        // ------------------------------------------------------------------------------------
        //
        // delete the extracted part from original image
        // -----------------------------------------------------------------------------------

        ImageStack Remainder;
        ImagePlus ee = LocalThickness.duplicate();
        Segment_Local_thickness St = new Segment_Local_thickness(ee.getStack(),  1, 1.0);
        St.Remainder(AllExtracted);
        Remainder = St.Get_Labelled_Stack();

        boolean Stop= false;
        int N =0;

        // Each pass works on the current Remainder and ends the loop when the remainder is empty,
        // when the new piece is too small, or once three pieces have been added in this loop.
        while(!Stop){

            ImagePlusConversionto8 Co = new ImagePlusConversionto8(Remainder);
            Co.Convert();
            Remainder = Co.Get_Converted();
            // ------------------------------------------------------------------------------------
            // Local Thickness
            // -----------------------------------------------------------------------------------
            ImagePlus OB  = new ImagePlus("remain ",Remainder);
            OB.show();
            Local_Thickness_Driver Lt = new Local_Thickness_Driver(OB, 1);
            Lt.run();
            ImagePlus LocalT = Lt.Get_Local_Thickness_Stack();

            // ------------------------------------------------------------------------------------
            //Get The Maximal grey level 
            // -----------------------------------------------------------------------------------


            double MAX= 0;
            // MAX is the largest voxel of the converted remainder, not of its thickness map; zero
            // means no foreground is left, so the loop ends before any extraction.
            for(int i= 0;i<Remainder.getWidth();i++){
                for(int j= 0;j<Remainder.getHeight();j++){
                    for(int k= 0;k<Remainder.getSize();k++){
                        if(MAX<Remainder.getVoxel(i, j, k)){MAX=Remainder.getVoxel(i, j, k);}
                    }
                }
            }
            
            
            // ------------------------------------------------------------------------------------
            // Extract the Biggest segment 
            // -----------------------------------------------------------------------------------
            OB.hide();
            if(MAX==0){Stop=true;break;}
            ImagePlus mm = LocalT.duplicate();
            Segment_Local_thickness STT = new Segment_Local_thickness(mm.getStack(),  1, 1.0);
            STT.ExtractedObject(AllExtracted);
            ImageStack Extracted = STT.Get_Labelled_Stack(); 
            SH_Segmen = new ImagePlus("Extract "+String.valueOf(N+2), Extracted);


            // Collects the voxels of the new labelled stack whose value equals the label the
            // segmenter reports, so the volume tested below is that of this piece.
            Object3DVoxels Objects = new Object3DVoxels(SH_Segmen,(int) STT.Get_Object_found()); 

            //---  Get Volume
            if(Objects.getVolumeUnit()<SmallestObject||MAX==0){Stop=true;
            IJ.log("Sub Object = "+(N+1) +" is too small: "+Objects.getVolumeUnit());
            }else{
                IJ.log("Volume = "+Objects.getVolumeUnit());
                
                // Add Extracted to AllExtracted
                OB.hide();
                // Only pieces that pass the size test reach AllExtracted; a rejected piece ends
                // the loop without being added.
                ConcatunateStack SA = new ConcatunateStack(Extracted,AllExtracted);
                AllExtracted = SA.AddStack();

                // ------------------------------------------------------------------------------------
                //
                // delete the extracted part from original image
                // -----------------------------------------------------------------------------------

                ImagePlus nn = LocalT.duplicate();
                Segment_Local_thickness Stt = new Segment_Local_thickness(nn.getStack(),  1, 1.0);
                Stt.Remainder(AllExtracted);
                Remainder = Stt.Get_Labelled_Stack();
                N++;
                // N counts pieces accepted in the loop, so at most three are added after the first
                // extraction.
                if(N>=3){Stop=true;}
            }
        }
    }
    /**
     * Returns null until extract has run, because AllExtracted is only assigned there.
     */
    public ImageStack GetObjects(){
        return(AllExtracted);
    }


}
