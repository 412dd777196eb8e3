package com.prinedex.tiffany.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Carries progress and secondary progress alongside the superclass state.
 */
class TFProgressBarEx$SavedState extends View.BaseSavedState {
	 
     int progress;
     int secondaryProgress;

     /**
      * Constructor called from {@link TFProgressBarEx#onSaveInstanceState()}
      */
     TFProgressBarEx$SavedState(Parcelable superState, int progress, int secondaryProgress) {
         super(superState);

         this.progress = progress;
         this.secondaryProgress = secondaryProgress;
     }
     
     TFProgressBarEx$SavedState(Parcel in) {
         super(in);

         // The read order must match writeToParcel: progress, then secondaryProgress.
         progress = in.readInt();
         secondaryProgress = in.readInt();
     }

     @Override
     public void writeToParcel(Parcel out, int flags) {
         super.writeToParcel(out, flags);

         out.writeInt(progress);
         out.writeInt(secondaryProgress);
         
     }

     /**
      * Parcelable requires a public static CREATOR field to rebuild this state.
      */
     public static final Parcelable.Creator CREATOR
             = new SavedStateCreator();

     @Override
     public String toString() {
         return "TFProgressBarEx.SavedState{"
                 + Integer.toHexString(System.identityHashCode(this))
                 + " progress=" + progress
                 + "second progress=" + secondaryProgress + "}";
     }
 }
