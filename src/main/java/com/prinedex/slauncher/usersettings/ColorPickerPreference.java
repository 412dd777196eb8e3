/*
 * Preference for picking a colour in a dialog with a hue-saturation picker, a value picker and a
 * preview. persistedColor holds the accepted colour and currentColor the one being edited;
 * setupPickers wires the pickers to selection listeners, and onDialogClosed either commits the
 * edit or resets it. currentColor is saved across instance-state changes and reapplied to the
 * pickers when they exist. A transparent colour is shown as white.
 */
package com.prinedex.slauncher.usersettings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.AnimationFactory;
import com.prinedex.slauncher.DialogBuilder;
import com.prinedex.theme.HSVColorPicker;

public class ColorPickerPreference extends AtomDialogPreference {

	/**
	 * Last accepted colour; setPersistedColor also resets the working colour to it.
	 */
	private int persistedColor;
	
	/**
	 * Working colour while the dialog is open; equal to persistedColor again after a cancel.
	 */
	int currentColor;
	
	/**
	 * Reused output of hsvToRgb, so createHueGradient needs no new array per step.
	 */
	private int[] hsvBuffer = new int[3];
	
	private ImageView colorSwatch;
	private HSVColorPicker hsPicker, vPicker;
	private FrameLayout previewLayout;
	
	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPreference();
	}

	public ColorPickerPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPreference();
	}

	public ColorPickerPreference(Context context) {
		this(context, null);
	}

	private void initPreference() {
		setDialogLayoutResource(R.layout.dialog_colorpicker);
		setWidgetLayoutResource(R.layout.preference_widget_color);
	}
	
	public void setPersistedColor(int persistedColor) {
		this.persistedColor = persistedColor;
		this.currentColor = persistedColor;
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		colorSwatch = (ImageView)view.findViewById(R.id.image);
		// Transparent (0) is shown as a white swatch.
		int color = persistedColor == Color.TRANSPARENT ? Color.WHITE : persistedColor;
		colorSwatch.setBackgroundColor(color);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState myState = new SavedState(superState);
		myState.color = currentColor;
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state == null || !state.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(state);
			return;
		}
		
		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		
		currentColor = myState.color;
		// bindPickers returns early while the pickers do not exist, so then only currentColor
		// changes.
		bindPickers(hsPicker, vPicker, previewLayout);
	}
	
	@Override
	protected void onPrepareDialogBuilder(DialogBuilder builder) {
		super.onPrepareDialogBuilder(builder);
		// These replace the listeners showDialog set, so button presses go to OkClickListener and
		// CancelClickListener.
		builder.setPositiveButton(android.R.string.ok, new OkClickListener(this));
		builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
	}
	
	@Override
	protected View createDialogView() {
		View div = super.createDialogView();
		
		// Runs each time a dialog view is made, so the picker fields point at the latest dialog's
		// views.
		setupPickers(div);
		return div;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		// On OK a changed colour repaints the swatch, is passed to callChangeListener and becomes
		// the persisted colour; an unchanged one does nothing.
		if (positiveResult) {
			if (persistedColor != currentColor) {
				colorSwatch.setBackgroundColor(currentColor);
				callChangeListener(currentColor);
				persistedColor = currentColor;
			}
		} else {
			currentColor = persistedColor;
		}
	}
	
	/**
	 * Builds 101 opaque colours for value 0 to 100 at the given hue and saturation; with
	 * RIGHT_LEFT, colors[0] sits at the right edge and colors[100] at the left.
	 */
	final Drawable createHueGradient(int hue, int saturation) {
		final int[] colors = new int[101];
		for (int i = 0; i <= 100; i++) {
			AnimationFactory.hsvToRgb(hue, saturation, i, hsvBuffer);
			// Packs the buffer as red, green and blue bytes with alpha forced to 0xFF.
			colors[i] = 0xFF000000 | (hsvBuffer[0] << 16) | (hsvBuffer[1] << 8) | hsvBuffer[2];
		}
		GradientDrawable gradient = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, colors);
		gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		return gradient;
	}

	private void bindPickers(HSVColorPicker hsPicker, HSVColorPicker vPicker,
			FrameLayout previewLayout) {
		
		// Returns until setupPickers has stored all three views.
		if (hsPicker == null || vPicker == null || previewLayout == null) {
			return;
		}
		
		// Type 0 picks hue and saturation, type 3 picks the value.
		hsPicker.setType(0);
		hsPicker.setPointerResource(R.drawable.color_picker_pointer);
		hsPicker.setReverseH(true);
		
		vPicker.setType(3);
		vPicker.setPointerResource(R.drawable.color_picker_pointer_2);		
		
		int initialColor = currentColor == Color.TRANSPARENT ? Color.WHITE : currentColor;
		hsPicker.setColor(initialColor);		
		vPicker.setColor(initialColor);
		// The value picker's background shows the range of values for the chosen hue and
		// saturation.
		vPicker.setBackgroundDrawable(
				createHueGradient(hsPicker.getHue(), hsPicker.getSaturation()));
		
		// Forces full opacity in the preview; 0x80FF0000 is shown as 0xFFFF0000.
		previewLayout.setBackgroundColor(
				initialColor | 0xFF000000);
	}
	
	private void setupPickers(View div) {
		HSVColorPicker hsPicker = (HSVColorPicker)div
				.findViewById(R.id.colorpicker_hs);
		this.hsPicker = hsPicker;
		
		HSVColorPicker vPicker= (HSVColorPicker)div
				.findViewById(R.id.colorpicker_v);
		this.vPicker = vPicker;
		
		FrameLayout previewLayout = (FrameLayout)div
				.findViewById(R.id.colorpicker_preview);
		this.previewLayout = previewLayout;

		bindPickers(hsPicker, vPicker, previewLayout);
		// Each listener gets both pickers and the preview so a change in one can update the
		// others.
		hsPicker.setOnColorSelectedListener(
				new HueSelectionListener(this, vPicker, hsPicker, previewLayout));
		vPicker.setOnColorSelectedListener(
				new ValueSelectionListener(this, hsPicker, vPicker, previewLayout));
	}

	static class SavedState extends Preference.BaseSavedState {
		int color;

		public SavedState(Parcel source) {
			super(source);
			color = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(color);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new ColorPickerSavedStateCreator();
	}
}
