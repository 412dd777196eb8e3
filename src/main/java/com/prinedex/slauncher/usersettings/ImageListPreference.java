package com.prinedex.slauncher.usersettings;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;

import com.prinedex.slauncher.ListItemAdapter;

/**
 * A list preference whose dialog shows each entry with an optional image and description. Picking
 * a row closes the dialog and passes that entry's value (a String) to the change listener. The
 * entries, values, descriptions and images are parallel arrays matched by index.
 */
public class ImageListPreference extends DialogPreference {
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private CharSequence[] entryDescriptions;
    private int[] entryImages;
    private float imageScale = 1.0f;
    private int selectedIndex = -1;

    /**
     * The row picked in the open dialog; ImageListClickListener sets it before it presses the
     * positive button.
     */
    int clickedEntryIndex = -1;

    public ImageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageListPreference(Context context) {
        this(context, null);
    }

    public void setEntriesResId(int entriesResId) {
        entries = getContext().getResources().getTextArray(entriesResId);
    }

    public void setEntryValuesResId(int entryValuesResId) {
        entryValues = getContext().getResources().getTextArray(entryValuesResId);
    }

    public void setEntryDescriptionsResId(int descriptionsResId) {
        entryDescriptions = getContext().getResources().getTextArray(descriptionsResId);
    }

    /**
     * Drawable resource ids, one for each entry; null shows the rows without images.
     */
    public void setEntryImages(int[] imageResIds) {
        entryImages = imageResIds;
    }

    public int[] getImageArray() {
        return entryImages;
    }

    /**
     * The image shown with the preference itself in the list.
     */
    public void setImage(int imageResId) {
        setIcon(imageResId);
    }

    /**
     * Scale of the row images in the dialog, 1.0 for their own size.
     */
    public void setImageScale(float scale) {
        imageScale = scale;
    }

    public CharSequence[] getEntryLabels() {
        return entries;
    }

    /**
     * Marks the entry at index as the chosen one; the dialog opens with it checked.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Selects the entry whose value equals value. An unknown value leaves the selection as it is.
     */
    public void setSelectedValue(String value) {
        int index = findIndexOfValue(value);
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    private int findIndexOfValue(String value) {
        if (value != null && entryValues != null) {
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].toString().equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        clickedEntryIndex = selectedIndex;
        ListItemAdapter adapter = new ListItemAdapter(getContext(), entries, entryImages, entryDescriptions);
        adapter.setImageScale(imageScale);
        builder.setSingleChoiceItems(adapter, selectedIndex, new ImageListClickListener(this));
        // A row click closes the dialog at once, so there is no OK button.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult && clickedEntryIndex >= 0 && entryValues != null
                && clickedEntryIndex < entryValues.length) {
            String value = entryValues[clickedEntryIndex].toString();
            // The listener may refuse the value (for example while a picker is still to answer);
            // then the selection stays as it was.
            if (callChangeListener(value)) {
                selectedIndex = clickedEntryIndex;
                persistString(value);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState myState = new SavedState(superState);
        myState.selectedIndex = selectedIndex;
        myState.clickedEntryIndex = clickedEntryIndex;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        selectedIndex = myState.selectedIndex;
        clickedEntryIndex = myState.clickedEntryIndex;
        // The dialog, if it was open, is shown again by the superclass with this selection.
        super.onRestoreInstanceState(myState.getSuperState());
    }

    /**
     * The selected index and the row picked in an open dialog, after the superclass state.
     */
    public static class SavedState extends Preference.BaseSavedState {
        int selectedIndex;
        int clickedEntryIndex;

        public SavedState(Parcel source) {
            super(source);
            selectedIndex = source.readInt();
            clickedEntryIndex = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedIndex);
            dest.writeInt(clickedEntryIndex);
        }

        public static final Parcelable.Creator CREATOR = new ImageListSavedStateCreator();
    }
}
