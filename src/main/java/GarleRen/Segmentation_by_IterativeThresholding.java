/*
 * Segments a multi-frame 3D image into cells, refining the threshold one object at a time. Segment
 * copies the input and sizes a shared output stack with one block of slices per frame. Worker
 * threads then take frame indices from a shared counter and pass each one to runTime. runTime
 * filters one frame and labels it at the base threshold. It accepts each object that is round and
 * small enough, and otherwise raises the threshold in Step increments to split it, keeping every
 * piece as a masked copy of the frame. The pieces are summed into one frame, relabelled and
 * written into that frame's block; get_time and get_Segmented read what Segment leaves behind.
 */
package GarleRen;

import ij.ImagePlus;
import ij.ImageStack;
import ij.measure.Calibration;

import java.util.Date;

import mcib3d.geom.Object3DVoxels;
import mcib3d.image3d.IntImage3D;

public class Segmentation_by_IterativeThresholding {
    // input stack
    ImagePlus imp1;
    private int width;
    private int height;
    private int nChannels, nFrames;

    /**
     * Upper intensity bound passed to every Segment_Stack call in runTime.
     */
    private int highThreshold = 59579;
    /**
     * Frames are numbered from 1; Segment starts the worker index at First_frame - 1 and runTime
     * adds 1 back.
     */
    private int First_frame = 1;
    private int Last_frame;

    /**
     * Slice count of one frame, taken from the fourth entry of getDimensions; it is the block size
     * used both to cut frames out of the input and to place them in Accumulated_stack.
     */
    private int Number_of_Slice_per_frame;
    /**
     * Output for all frames: frame f occupies the block starting at (f -
     * First_frame)·Number_of_Slice_per_frame, and each runTime call writes only its own block.
     */
    IntImage3D Accumulated_stack;
    // variable initialization
    private double Min_Sphericity;   // minimum sphericity accepted
    private int Radius_Filter_Y;  // filter y radius
    private int Radius_Filter_X; // filter x radius
    private int Radius_Filter_Z; // filter z radius
    private double SmallestVolume;
    /**
     * Base threshold: used for the first labelling of each frame and for the final relabelling.
     */
    private int Thresh;
    /**
     * Ceiling of the per-object threshold search; the first step at or beyond it ends the search.
     */
    private int Max_th;
    private int Step;
    /**
     * Passed to Segment_Stack at the base threshold and in the lowest band of the search; runTime
     * halves it in the middle band and uses 0 above it.
     */
    private int Ignored_Volume;
    /**
     * Wall-clock duration of Segment in milliseconds.
     */
    private long Total_time;
    private ImagePlus FINAL_IM;
    private Calibration cal1;

    /**
     * Stores the settings used by every runTime call; no image is read until Segment runs.
     */
    public Segmentation_by_IterativeThresholding(boolean Medianf, int RX, int RY, int RZ, int Smallest_cell_R, int threshold, int max_th, int step, double sperericity) {
        Thresh = threshold;
        Radius_Filter_X = RX;
        Radius_Filter_Y = RY;
        Radius_Filter_Z = RZ;
        // Upper volume bound for an accepted object. For example, Smallest_cell_R = 10 gives
        // (4π/3)·1000 ≈ 4188.8.
        SmallestVolume = (4 * Math.PI / 3) * Math.pow(Smallest_cell_R, 3);
        Ignored_Volume = 600;
        Max_th = max_th;
        Step = step;
        Min_Sphericity = sperericity;
    }

    /**
     * Runs the whole segmentation on a copy of input, then shows and keeps the result.
     */
    public void Segment(ImagePlus input) {
        // runTime cuts frames from this copy, so the caller's image is not modified.
        imp1 = input.duplicate();
        width = imp1.getWidth();
        height = imp1.getHeight();

        nChannels = imp1.getChannel();
        nFrames = imp1.getFrame();
        // getDimensions returns width, height, channels, slices, frames, so index 4 is the frame
        // count and index 3 the slices per frame.
        Last_frame = imp1.getDimensions()[4];
        Number_of_Slice_per_frame = imp1.getDimensions()[3];
        // Example: 5 frames of 20 slices give a 100-slice output stack.
        Accumulated_stack = new IntImage3D(width, height, (Last_frame - First_frame + 1) * Number_of_Slice_per_frame);
        cal1 = imp1.getCalibration();
        Date t0 = new Date();
        // Starting at First_frame - 1 makes the frame indices 0-based.
        ThreadRunner tr = new ThreadRunner(First_frame - 1, Last_frame, 0);
        for (int i = 0; i < tr.threads.length; i++) {
            tr.threads[i] = new Thread(new Runnable() {
                public void run() {
                    // Each thread keeps claiming the next index from tr.ai until it reaches
                    // tr.end, so frames are shared out among threads as they finish rather than in
                    // fixed ranges.
                    for (int idx = tr.ai.getAndIncrement(); idx < tr.end; idx = tr.ai.getAndIncrement()) {
                        runTime(idx);
                    }
                }//end of run
            });//end of thread
        }
        // The result image is built only after startAndJoin returns, once every frame block has
        // been written.
        tr.startAndJoin();
        FINAL_IM = new ImagePlus("Image_Stack_ from_ " + String.valueOf(First_frame) + " to_ " + String.valueOf(Last_frame), Accumulated_stack.getStack());
        Date t1 = new Date();
        FINAL_IM.setCalibration(cal1);
        // Elapsed milliseconds, read back by get_time.
        Total_time = (t1.getTime() - t0.getTime());
        FINAL_IM.show();

    }

    /**
     * Processes one frame given its 0-based index; the only shared state it writes is its own
     * block of Accumulated_stack.
     */
    public void runTime(int times) {
        times = times + 1;
        // Computed once per call from the SmallestVolume given to the constructor, so it does not
        // follow the shrinking in the loop below.
        double Min_Volume_before_division = SmallestVolume / 2;
        int Range = Max_th - Thresh;
        // The threshold span is split into three bands that set how large a piece Segment_Stack
        // may ignore. For example, Thresh = 1000 and Max_th = 5000 give Range = 4000 and limits
        // 2000 and 4000: thresholds up to 2000 use Ignored_Volume, up to 4000 half of it, and
        // above that 0.
        int Threshold_range_1 = Thresh + Range / 4;
        int Threshold_range_2 = Threshold_range_1 + Range / 2;
        ImageStack stack1 = imp1.getStack();

        // separate the stack depending on the number of slices per frame
        int Start = 1 + (times - 1) * Number_of_Slice_per_frame;
        // Example: with 10 slices per frame, frame 2 takes stack slices 11 to 20 (ImageStack
        // slices are 1-based).
        int End = (times * Number_of_Slice_per_frame);

        ImageStack stack = new ImageStack(width, height);
        for (int slice = Start; slice <= End; slice++) {
            stack.addSlice(stack1.getProcessor(slice));
        }
        ImagePlus dd = new ImagePlus("original" + String.valueOf(times), stack);
        dd.setCalibration(cal1);
        IntImage3D filtered_Stack = new IntImage3D(dd.getStack());
        // Filters the frame in place with the X, Y and Z radii; every later mask is cut from this
        // filtered copy, not from the raw slices.
        filtered_Stack.filterGeneric(filtered_Stack, Radius_Filter_X, Radius_Filter_Y, Radius_Filter_Z, 0,
                Number_of_Slice_per_frame, 1);
        ImageStack filtered = filtered_Stack.getStack();

        // The labelled stack holds 0 for background and object numbers 1..MAX elsewhere; it drives
        // the per-object loop below.
        Segment_Stack ST = new Segment_Stack(filtered, Ignored_Volume, highThreshold, Thresh);        // first segmentation
        ST.segment();
        ImageStack Segmenting = ST.Get_Labelled_Stack();
        ImagePlus SH_Segmen = new ImagePlus("segmented_" + String.valueOf(times), Segmenting);
        SH_Segmen.setCalibration(cal1);

        //  the general loop
        ImageStack Final_stack = new ImageStack(width, height);
        int MAX = ST.Get_Object_found();

        for (int obj = 1; obj <= MAX; obj++) {
            // Each object starts from the volume bound given to the constructor.
            double SmallestVolume = this.SmallestVolume;
            Object3DVoxels Objects = new Object3DVoxels(SH_Segmen, obj);
            double volume = Objects.getVolumeUnit();
            double Surf_Area = Objects.getAreaUnit();
            float Pi = (float) Math.PI;
            // π^(1/3)·(6V)^(2/3)/A, 1 for a sphere. For example, V = 1000 and A = 500 give
            // 1.4646·330.2/500 ≈ 0.97.
            double Sphericity = Math.pow(Pi, (double) 1 / (double) 3) * Math.pow(6 * volume, (double) 2 / (double) 3) / Surf_Area;
            // Fresh copy per object, so masking does not alter filtered_Stack; after the loop
            // STACK1 holds this object's filtered intensities and 0 elsewhere.
            IntImage3D STACKS = new IntImage3D(filtered_Stack);
            ImageStack STACK1 = STACKS.getStack();
            for (int i = 0; i < stack.getWidth(); i++) {
                for (int j = 0; j < stack.getHeight(); j++) {
                    for (int k = 0; k < stack.getSize(); k++) {
                        if ((int) Math.round(Segmenting.getVoxel(i, j, k)) != obj) {
                            STACK1.setVoxel(i, j, k, 0);
                        }

                    }
                }
            }
            if ((Sphericity >= Min_Sphericity) && (volume <= SmallestVolume)) { // if the first segmentation satisfy two conditions put in the final stack
                // Every kept piece adds a whole frame-sized block to Final_stack, so its size is
                // always a multiple of Number_of_Slice_per_frame.
                for (int slice = 1; slice <= Number_of_Slice_per_frame; slice++) {
                    Final_stack.addSlice(STACK1.getProcessor(slice));
                }
            } else {  // if not start searching different threshold to improve the condition
                int STOP = 0, SEUIL;
                // The search starts one step above the threshold that produced the object.
                int Seuil = Thresh + Step;

                while (STOP != 1) {
                    // The shrinking stays within this object. For example, Thresh = 1000 and
                    // Max_th = 5000 scale it by 0.8 on each pass.
                    SmallestVolume = SmallestVolume * (Max_th - Thresh) / Max_th;
                    double Max = 1;
                    // The first step at or above Max_th is still tried, and it stops the search.
                    for (SEUIL = Seuil; SEUIL < Max_th + Step; SEUIL += Step) {  //  the loop for thresholding
                        Segment_Stack STT = new Segment_Stack(STACK1, Ignored_Volume, highThreshold, SEUIL);
                        if (SEUIL <= Threshold_range_1) {
                            STT = new Segment_Stack(STACK1, Ignored_Volume, highThreshold, SEUIL);
                            STT.segment();
                        }

                        else if ((SEUIL > Threshold_range_1) && (SEUIL <= Threshold_range_2)) {
                            STT = new Segment_Stack(STACK1, Ignored_Volume / 2, highThreshold, SEUIL);
                            STT.segment();

                        }

                        else {  // above the second range, no small objects ignored
                            STT = new Segment_Stack(STACK1, 0, highThreshold, SEUIL);
                            STT.segment();

                        }
                        // Labels here number the pieces of STACK1 that survive threshold SEUIL.
                        ImageStack Segmenting_Threshold = STT.Get_Labelled_Stack();
                        ImagePlus SH_Segmen_Threshold = new ImagePlus("segmented_Part_of_Threshold" + "  " + String.valueOf(SEUIL), Segmenting_Threshold);
                        SH_Segmen_Threshold.setCalibration(cal1);
                        double Sphericitys = 0;
                        // Number of pieces at this threshold; it selects the branch below.
                        Max = STT.Get_Object_found().intValue();

                        Is_EMpty EY = new Is_EMpty(STACK1);
                        boolean check_Empty = EY.check();
                        double Volume_Sum = 0;
                        //Max stay to 1 or more and if it 0 it is mean it is totally empty
                        for (int i = 1; i <= Max; i++) {
                            Object3DVoxels Objects_Part = new Object3DVoxels(SH_Segmen_Threshold, i);
                            double volumes = Objects_Part.getVolumeUnit();
                            Volume_Sum = Volume_Sum + volumes;
                            double Surf_Areas = Objects_Part.getAreaUnit();
                            // Sphericitys is overwritten on each pass, so after the loop it holds
                            // the last piece's value; the acceptance test below uses it only when
                            // Max is 1.
                            Sphericitys = Math.pow(Pi, (double) 1 / (double) 3) * Math.pow(6 * volumes, (double) 2 / (double) 3) / Surf_Areas;

                        }
                        if (check_Empty == true) {    // stop not even one cell
                            for (int slice = 1; slice <= Number_of_Slice_per_frame; slice++) {
                                Final_stack.addSlice(STACK1.getProcessor(slice));
                            }
                            STOP = 1;
                            break;
                        } else if ((Max == 1) && (Sphericitys >= Min_Sphericity) && (Volume_Sum <= SmallestVolume)) { // stop got one object with fulfill condition
                            // Masks a fresh filtered copy to label Max, which is 1 here, so the
                            // stored block holds that single piece at filtered intensity.
                            IntImage3D STACKSS = new IntImage3D(filtered_Stack);
                            ImageStack STACK3 = STACKSS.getStack();
                            for (int i = 0; i < stack.getWidth(); i++) {
                                for (int j = 0; j < stack.getHeight(); j++) {
                                    for (int k = 0; k < stack.getSize(); k++) {
                                        if (Math.floor(Segmenting_Threshold.getVoxel(i, j, k)) != Max) {
                                            STACK3.setVoxel(i, j, k, 0);
                                        }

                                    }
                                }
                            }
                            for (int slice = 1; slice <= Number_of_Slice_per_frame; slice++) {
                                Final_stack.addSlice(STACK3.getProcessor(slice));
                            }
                            STOP = 1;
                            break;
                        } else if (SEUIL >= Max_th) { //stop reach the maximum
                            // Whatever is still in STACK1 is kept as it stands.
                            for (int slice = 1; slice <= Number_of_Slice_per_frame; slice++) {
                                Final_stack.addSlice(STACK1.getProcessor(slice));
                            }
                            STOP = 1;
                            break;
                        } else if (Max == 1) {
                            // Min_Volume_before_division is half the constructor bound:
                            // Smallest_cell_R = 10 gives about 2094.4, so a lone piece of 1500 is
                            // kept, while one of 3000 sends the loop to the next threshold.
                            if (Volume_Sum <= Min_Volume_before_division) { //stop small object
                                for (int slice = 1; slice <= Number_of_Slice_per_frame; slice++) {
                                    Final_stack.addSlice(STACK1.getProcessor(slice));
                                }
                                STOP = 1;
                                break;
                            } else {
                                // try the next threshold
                                continue;
                            }
                        } else if (Volume_Sum <= Min_Volume_before_division) { // stop all object are small objects
                            for (int slice = 1; slice <= Number_of_Slice_per_frame; slice++) {
                                Final_stack.addSlice(STACK1.getProcessor(slice));
                            }
                            STOP = 1;
                            break;
                        } else { // more than 1 object (merged cells getting divided)
                            // STACK1 is cut down to voxels that carry a label at this threshold,
                            // so voxels below SEUIL or in pieces Segment_Stack ignored are dropped
                            // before the next step.
                            for (int i = 0; i < STACK1.getWidth(); i++) {
                                for (int j = 0; j < STACK1.getHeight(); j++) {
                                    for (int k = 0; k < STACK1.getSize(); k++) {
                                        if (Segmenting_Threshold.getVoxel(i, j, k) > 0 && (Segmenting_Threshold.getVoxel(i, j, k) <= Max)) {
                                            STACK1.setVoxel(i, j, k, STACK1.getVoxel(i, j, k));
                                        } else {
                                            STACK1.setVoxel(i, j, k, 0);
                                        }

                                    }
                                }
                            }


                            // Each piece is masked from a fresh filtered copy and tested alone
                            // against the current shrunken SmallestVolume and Min_Sphericity. When
                            // a piece is stored, its voxels are cleared from STACK1, so the next
                            // threshold only sees what was not taken.
                            for (int OBJECT = (int) Max; OBJECT >= 1; OBJECT = OBJECT - 1) {
                                IntImage3D STACKSS = new IntImage3D(filtered_Stack);
                                ImageStack STACK3 = STACKSS.getStack();
                                for (int i = 0; i < stack.getWidth(); i++) {
                                    for (int j = 0; j < stack.getHeight(); j++) {
                                        for (int k = 0; k < stack.getSize(); k++) {
                                            if (Math.floor(Segmenting_Threshold.getVoxel(i, j, k)) != OBJECT) {
                                                STACK3.setVoxel(i, j, k, 0);
                                            }

                                        }
                                    }
                                }

                                Object3DVoxels Objects_separed = new Object3DVoxels(SH_Segmen_Threshold, OBJECT);
                                double volume_separed = Objects_separed.getVolumeUnit();
                                double Surf_Area_separed = Objects_separed.getAreaUnit();
                                double Sphericity_separed = Math.pow(Pi, (double) 1 / (double) 3) * Math.pow(6 * volume_separed, (double) 2 / (double) 3) / Surf_Area_separed;
                                if ((volume_separed <= SmallestVolume) && (Sphericity_separed >= Min_Sphericity)) { // object fulfills the condition
                                    for (int slice = 1; slice <= Number_of_Slice_per_frame; slice++) {
                                        Final_stack.addSlice(STACK3.getProcessor(slice));
                                    }
                                    for (int i = 0; i < stack.getWidth(); i++) {
                                        for (int j = 0; j < stack.getHeight(); j++) {
                                            for (int k = 0; k < stack.getSize(); k++) {
                                                if (STACK3.getVoxel(i, j, k) != 0) {
                                                    STACK1.setVoxel(i, j, k, 0);
                                                }
                                            }
                                        }
                                    }
                                } else {     // to search for more objects to be separated
                                    if (volume_separed <= Min_Volume_before_division) {     // small object, keep it as it is
                                        for (int slice = 1; slice <= Number_of_Slice_per_frame; slice++) {
                                            Final_stack.addSlice(STACK3.getProcessor(slice));
                                        }
                                        for (int i = 0; i < stack.getWidth(); i++) {
                                            for (int j = 0; j < stack.getHeight(); j++) {
                                                for (int k = 0; k < stack.getSize(); k++) {
                                                    if (STACK3.getVoxel(i, j, k) != 0) {
                                                        STACK1.setVoxel(i, j, k, 0);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (Sphericity_separed < Min_Sphericity) {
                                            // object stays in STACK1 for the next threshold
                                        }
                                    }
                                }

                            }

                        }
                        // free up as much memory as possible
                        STT = null;
                        // When the multi-piece branch ran there was no break, so the next pass
                        // segments the reduced STACK1 at SEUIL + Step.
                        SH_Segmen_Threshold = null;
                        System.gc();
                    }
                }
            }
        }
        // A frame with no object keeps its empty block.
        if (Final_stack.getSize() == 0) {
            return;
        }
        // sum the collected object stacks slice by slice into the first frame

        for (int i = 0; i < Final_stack.getWidth(); i++) {
            for (int j = 0; j < Final_stack.getHeight(); j++) {
                for (int k = 0; k < Number_of_Slice_per_frame; k++) {
                    // for each slice summing the values
                    double Sum = 0;
                    for (int l = k; l < Final_stack.getSize(); l = l + Number_of_Slice_per_frame) {
                        Sum = Sum + Final_stack.getVoxel(i, j, l);
                    }
                    Final_stack.setVoxel(i, j, k, Sum);
                }
            }
        }
        // Only the first block now holds the combined frame, so it alone is copied out.
        ImageStack Final_Stack = new ImageStack(width, height);
        for (int slice = 1; slice <= Number_of_Slice_per_frame; slice++) {
            Final_Stack.addSlice(Final_stack.getProcessor(slice));
        }
        // Relabels the combined frame at the base threshold, so its pieces are numbered together.
        Segment_Stack St = new Segment_Stack(Final_Stack, Ignored_Volume, highThreshold, Thresh);
        St.segment();
        ImageStack Seg = St.Get_Labelled_Stack();
        IntImage3D Modified_Stack = new IntImage3D(Seg);
        // Example: with First_frame = 1 and 10 slices per frame, frame 3 is inserted at z offset
        // 20 of Accumulated_stack.
        Accumulated_stack.insert(Modified_Stack, 0, 0, (times - First_frame) * Number_of_Slice_per_frame, false);
    }

    /**
     * Milliseconds spent in Segment; 0 before it has run.
     */
    public long get_time() {
        return Total_time;
    }

    /**
     * The result image of Segment; null before it has run.
     */
    public ImagePlus get_Segmented() {
        return FINAL_IM;
    }

}
