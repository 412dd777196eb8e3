/*
 * Hosts the screen where the user picks apps for a folder. It builds a title header holding a
 * counter and wires Cancel and Confirm buttons around the embedded FolderAppChooseFragment. It
 * also keeps the folder id and the all-apps flag, which the fragment reads back through
 * getFolderId and isFromAllApps. The fragment reports counts through showCount. Confirm asks the
 * fragment to store the chosen intents as the activity result before finishing, while Cancel
 * finishes without setting one. Both values come from the launching intent's extras and are
 * carried across recreation in the saved state.
 */
package com.prinedex.slauncher;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

public class FolderAppChooseActivity extends Activity {
    private Button confirmButton;
    private Button cancelButton;
    private TextView counterBoard;
    FolderAppChooseFragment fragment;
    /**
     * get folder id from bundle
     */
    private int folderId;
    /**
     * Tells the fragment to judge folder membership by the all-apps rows' container column instead
     * of by the folder's own rows; false unless the extras say otherwise.
     */
    private boolean fromAllApps = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LauncherApplication.setupActivity(this);
        
        TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.windowActionBar, tv, true);
        // A nonzero windowActionBar attribute means the theme has an action bar, so the counter
        // header goes there as a custom view; otherwise the older custom title feature is used.
        if (tv.data != 0) {
        	setContentView(R.layout.folder_app_choose_activity_layout);
        	ActionBar actionBar = getActionBar();
        	View header = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        														.inflate(R.layout.folder_app_choose_activity_title, null);
        	counterBoard = (TextView) header.findViewById(R.id.folder_app_choose_app_counter_board);
        	actionBar.setCustomView(header);
        	actionBar.setDisplayShowCustomEnabled(true);
        	actionBar.setDisplayShowTitleEnabled(false);
        } else {
        	// requestWindowFeature has to run before setContentView, which is why this branch
        	// calls it first.
        	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        	setContentView(R.layout.folder_app_choose_activity_layout);
        	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.folder_app_choose_activity_title);
        	counterBoard = (TextView) findViewById(R.id.folder_app_choose_app_counter_board);
        	findViewById(R.id.folder_app_choose_title_icon).setVisibility(View.VISIBLE);
        }

        fragment = (FolderAppChooseFragment) getFragmentManager().findFragmentById(
                R.id.folder_app_choose_fragment);
        cancelButton = (Button) findViewById(R.id.folder_app_choose_cancel_button);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton = (Button) findViewById(R.id.folder_app_choose_confirm_button);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment puts the result on the activity before finish, so the caller
                // receives the chosen intents.
                fragment.setChosenResult();
                finish();
            }
        });
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The id arrives as a long extra and is narrowed to int; with no extras both fields
            // keep their defaults of 0 and false.
            folderId = (int) bundle.getLong("folderId");
            fromAllApps = bundle.getBoolean("fromAllapps", false);
        }
    }



    public void showCount(int checked, int count) {
        // For example, 3 checked rows out of 12 shows "3/12"; counterBoard must already have been
        // found in onCreate.
        String counter = checked + "/" + count;
        counterBoard.setText(counter);
    }
    
    @Override protected void onRestoreInstanceState(Bundle state) {
    	// Restored values replace those read from the extras, since this callback runs after
    	// onCreate.
    	folderId = state.getInt("folderId");
    	fromAllApps = state.getBoolean("fromAllApps");
    	super.onRestoreInstanceState(state);
    }

    @Override protected void onSaveInstanceState(Bundle state) {
    	state.putInt("folderId", folderId);
    	state.putBoolean("fromAllApps", fromAllApps);
    	super.onSaveInstanceState(state);
    }

	public int getFolderId() {
		return folderId;
	}
	
	public boolean isFromAllApps() {
        return fromAllApps;
    }

}
