/*
 * Base preference that opens a DialogBuilder dialog when clicked and reports whether it closed
 * through the positive button. Title, message, icon, button texts and content layout come from the
 * framework's DialogPreference attributes or from setters. showDialog assembles them, lets a
 * subclass adjust the builder in onPrepareDialogBuilder, then shows the dialog. Button clicks
 * record which button was pressed; on dismiss the dialog reference is cleared and onDialogClosed
 * gets true only if that button was the positive one. An open dialog's state is saved in
 * SavedState, and the dialog is reopened on restore.
 */
package com.prinedex.slauncher.usersettings;

import android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinedex.slauncher.DialogBuilder;

public abstract class AtomDialogPreference extends Preference implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener {
	
	private CharSequence dialogTitle, dialogMessage, positiveButtonText, negativeButtonText;
	private Drawable dialogIcon;
	private int dialogLayoutResource;
	
	private Dialog dialog;
	private DialogBuilder dialogBuilder;
	private int clickedWhich;
	
	public AtomDialogPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Indices follow the framework's DialogPreference styleable.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DialogPreference, defStyle, 0);
		dialogTitle = a.getString(0);
		if (dialogTitle == null) {
			// Without a dialog title attribute the preference's own title is used.
			dialogTitle = getTitle();
		}
		dialogMessage = a.getString(1);

		dialogIcon = a.getDrawable(2);
		
		positiveButtonText = a.getString(3);
		negativeButtonText = a.getString(4);
		
		// Defaults to the current value, 0 at construction, meaning no custom layout:
		// createDialogView then returns null and the builder shows the message as plain text.
		dialogLayoutResource = a.getResourceId(5, dialogLayoutResource);
		
		a.recycle();		
	}

	public AtomDialogPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.dialogPreferenceStyle);
	}

	public void setDialogTitle(CharSequence dialogTitle) {
		this.dialogTitle = dialogTitle;
	}
	
	public void setDialogTitle(int dialogTitleResId) {
		setDialogTitle(getContext().getString(dialogTitleResId));
	}
	
	public CharSequence getDialogTitle() {
		return dialogTitle;
	}
	
	public void setDialogMessage(CharSequence dialogMessage) {
		this.dialogMessage = dialogMessage;
	}
	
	public void setDialogMessage(int dialogMessageResId) {
		setDialogMessage(getContext().getString(dialogMessageResId));
	}
	
	public CharSequence getDialogMessage() {
		return dialogMessage;
	}

	public void setDialogIcon(Drawable dialogIcon) {
		this.dialogIcon = dialogIcon;
	}
	
	public void setDialogIcon(int dialogIconRes) {
		dialogIcon = getContext().getResources().getDrawable(dialogIconRes);
	}

	public Drawable getDialogIcon() {
		return dialogIcon;
	}
	
	public void setPositiveButtonText(CharSequence positiveButtonText) {
		this.positiveButtonText = positiveButtonText;
	}
	
	public void setPositiveButtonText(int positiveButtonTextResId) {
		setPositiveButtonText(getContext().getString(positiveButtonTextResId));
	}
	
	public CharSequence getPositiveButtonText() {
		return positiveButtonText;
	}
	
	public void setNegativeButtonText(CharSequence negativeButtonText) {
		this.negativeButtonText = negativeButtonText;
	}
	
	public void setNegativeButtonText(int negativeButtonTextResId) {
		setNegativeButtonText(getContext().getString(negativeButtonTextResId));
	}
	
	public CharSequence getNegativeButtonText() {
		return negativeButtonText;
	}

	public void setDialogLayoutResource(int dialogLayoutResId) {
		dialogLayoutResource = dialogLayoutResId;
	}
	
	public int getDialogLayoutResource() {
		return dialogLayoutResource;
	}

	@Override
	protected void onClick() {
		// Keeps a second dialog from opening while one is showing.
		if (dialog == null || !dialog.isShowing()) {
			showDialog((Bundle)null);
		}
	}

	protected void onPrepareDialogBuilder(DialogBuilder builder) {
		
	}
		
	protected void showDialog(Bundle state) {
		Context context = getContext();
		
		// Starts as negative, so a dismissal without any button press, such as a cancel, reports a
		// negative result.
		clickedWhich = DialogInterface.BUTTON_NEGATIVE;

		DialogBuilder dialogBuilder = new DialogBuilder(context);
		this.dialogBuilder = dialogBuilder;
		dialogBuilder.setTitle(dialogTitle);
		dialogBuilder.setIcon(dialogIcon);		
		// This object handles both buttons so onClick(DialogInterface, int) can record which was
		// pressed.
		dialogBuilder.setPositiveButton(positiveButtonText, this);
		dialogBuilder.setNegativeButton(negativeButtonText, this);
		dialogBuilder.setCancelable(true);
		
		// With a content view the message goes into its message view; without one the builder
		// shows it directly.
		View contentView = createDialogView();
		if (contentView != null) {
			bindDialogMessage(contentView);
			dialogBuilder.setView(contentView);
		} else {
			dialogBuilder.setMessage(dialogMessage);
		}
				
		// Runs after the defaults so a subclass can replace them; ColorPickerPreference replaces
		// both button listeners here.
		onPrepareDialogBuilder(dialogBuilder);
		
		final Dialog dialog = dialogBuilder.create();
		this.dialog = dialog;
		if (state != null) {
			// Restores saved dialog state into the newly built dialog before it is shown.
			dialog.onRestoreInstanceState(state);
		}
		if (needsSoftInputAdjust()) {
			adjustSoftInput(dialog);
		}
		// onDismiss clears the dialog field and reports the result.
		dialog.setOnDismissListener(this);
		dialog.show();
	}
	
	/**
	 * Whether the soft keyboard should always be shown with the dialog.
	 * @return true to show the soft keyboard
	 */
	protected boolean needsSoftInputAdjust() {
		return false;
	}
	
	private void adjustSoftInput(Dialog dialog) {
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	protected View createDialogView() {
		View dialogView = null;
		if (dialogLayoutResource != 0) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			dialogView = inflater.inflate(dialogLayoutResource, null);
		}
		return dialogView;
	}

	protected void bindDialogMessage(View dialogMessageView) {
		// Fully qualified because R here names android.R.
		View messageView = dialogMessageView.findViewById(com.dlto.atom.launcher.R.id.message);
		if (messageView != null) {
			CharSequence message = getDialogMessage();
			int newVisibility = View.GONE;
			// A null or empty message hides the view; a view that is not a TextView is shown but
			// not filled.
			if (!TextUtils.isEmpty(message)) {
				if (messageView instanceof TextView) {
					((TextView)messageView).setText(message);
				}
				newVisibility = View.VISIBLE;
			}
			if (messageView.getVisibility() != newVisibility) {
				messageView.setVisibility(newVisibility);
			}
		}
	}	
	
	public void onClick(DialogInterface dialog, int which) {
		clickedWhich = which;
	}

	public void onDismiss(DialogInterface dialog) {
		this.dialog = null;
		// True only when the last recorded button was BUTTON_POSITIVE.
		onDialogClosed(clickedWhich == DialogInterface.BUTTON_POSITIVE);
	}
	
	protected void onDialogClosed(boolean positiveResult) {
		
	}

	public Dialog getDialog() {
		return dialog;
	}	
	
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// A closed dialog saves only the superclass state, which onRestoreInstanceState then
		// passes straight to the superclass.
		if (dialog == null || !dialog.isShowing()) {
			return superState;
		}
		
		final SavedState myState = new SavedState(superState);
		myState.showing = true;
		myState.dialogState = dialog.onSaveInstanceState();
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// An exact class match, so another class's state is handed to the superclass unchanged.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}
		
		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		if (myState.showing) {
			// Re-create dialog
			showDialog(myState.dialogState);
		}
	}

	static class SavedState extends Preference.BaseSavedState {
		boolean showing;
		Bundle dialogState;

		public SavedState(Parcel source) {
			super(source);
			// Read in the same order writeToParcel writes: the showing flag as an int, then the
			// bundle.
			showing = source.readInt() == 1;
			dialogState = source.readBundle();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(showing ? 1 : 0);
			dest.writeBundle(dialogState);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new DialogSavedStateCreator();
	}
}
