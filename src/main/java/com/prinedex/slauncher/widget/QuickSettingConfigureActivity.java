/*
 * Lets the user pick which toggles a quick-setting widget shows and choose a white or black style,
 * previewed in an embedded QuickSetting. selectedItems holds the working mask. Every style change
 * re-applies the mask and style to the embedded view through updatePreview. saveSettings writes
 * the theme package, style and mask under the same keys QuickSetting.accept reads. A second
 * QuickSetting, built in code with every toggle, is registered for updates by hand in setupViews
 * and unregistered in onDestroy.
 */
package com.prinedex.slauncher.widget;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;

public class QuickSettingConfigureActivity extends LauncherHomeWidgetConfigureActivity {

	private static final String LOG_TAG = "QuickSettingConfigureActivity";
	private static final boolean DEBUG = false;

	public static final String EXTRA_ENABLED_ITEMS = "ei";
	
	/**
	 * Used as the denominator of the count label, as in "5/6".
	 */
	private static final int MAX_ITEMS = 6;

    /**
     * Flags in the order QuickSetting adds its cells, ending with the settings cell.
     */
    int[] ITEM_FLAGS = {
    	QuickSetting.FLAG_WIFI,
    	QuickSetting.FLAG_BLUETOOTH,
    	QuickSetting.FLAG_GPS,
    	QuickSetting.FLAG_RINGER,
    	QuickSetting.FLAG_AUTOROTATION,
    	QuickSetting.FLAG_SYNC,
    	QuickSetting.FLAG_BRIGHTNESS,
    	QuickSetting.FLAG_SCREEN_TIMEOUT,
    	QuickSetting.FLAG_SETTING
    };

    int initialItems = QuickSetting.DEFAULT_ITEMS;
    int selectedItems = QuickSetting.DEFAULT_ITEMS;
    
	String selectedStyle = "black";
	String initialStyle = null;
	
    QuickSetting previewView;

    ConfigureAdapter adapter;
	private QuickSetting quickSettingView;
    private ListView itemList;
	private TextView countText;
	
	private Button whiteButton;
	private Button blackButton;

    int paddingLarge = 0;
    int paddingSmall = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_configure_quicksetting);
		
        selectedItems = getOwnPrefs().getInt(EXTRA_ENABLED_ITEMS, QuickSetting.DEFAULT_ITEMS);
        initialItems = selectedItems;

		// A missing stored style defaults to white here, replacing the field's initial "black".
		selectedStyle = getOwnPrefs().getString("st", "white");
		initialStyle = selectedStyle;
		
		setupViews();
		
        // 12 and 8 density-independent pixels converted to pixels, so at density 2.0 they become
        // 24 and 16.
        paddingLarge = (int) (12 * getResources().getDisplayMetrics().density);
        paddingSmall = (int) (8 * getResources().getDisplayMetrics().density);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/* Cancel the preview's registerReceivers() from setupViews() */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        previewView.unregisterReceivers();
    }

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	}
	
	private void setupViews() {
        countText = (TextView) findViewById(R.id.text1);
        itemList = (ListView) findViewById(R.id.list);
        adapter = new ConfigureAdapter(this,
        		this, R.layout.base_list_item_with_image_multiple, 
        		R.id.base_list_item_with_image_multiple_title, 
        		getResources().getStringArray(R.array.quicksetting_entries));
        itemList.setAdapter(adapter);
        itemList.setOnItemClickListener(new QuickSettingItemClickListener(this));

        updateCountText();
        
        ((Button) findViewById(R.id.left_button)).setOnClickListener(new CloseClickListener(this));
        ((Button) findViewById(R.id.right_button)).setOnClickListener(new DoneClickListener(this));
        
        quickSettingView = (QuickSetting) findViewById(R.id.quicksetting);

		whiteButton = (Button) findViewById(R.id.type_button1);
		whiteButton.setOnClickListener(new FirstTabClickListener(this));
		whiteButton.setText("White");
		blackButton = (Button) findViewById(R.id.type_button2);
		blackButton.setOnClickListener(new SecondTabClickListener(this));
		blackButton.setText("Black");
        
        // selectStyle also calls updatePreview, so the embedded view is first built here with the
        // stored mask and style.
        selectStyle(selectedStyle.equals("black") ? 1 : 0);
        
        previewView = new QuickSetting(this);
        // A mask of -1 enables every toggle. interactive=true leaves all cells without click
        // listeners, and settingLocked keeps the settings cell bare. registerReceivers is called
        // directly so the settings observer and receiver run for this view.
        previewView.setTheme(widgetPackage, null, -1, true, true);
        previewView.registerReceivers();
        previewView.setOnSettingUpdateListener(new ConfigureUpdateListener(this));
	}
	
    /* package */
    final void selectStyle(int newSelection) {
    	if (newSelection == 1) {
    		selectedStyle = "black";
    		whiteButton.setSelected(false);
    		blackButton.setSelected(true);
    	} else {
    		selectedStyle = "white";
    		whiteButton.setSelected(true);
    		blackButton.setSelected(false);
    	}
        updatePreview();
    }

    /* package */
    final void saveSettings() {
        SharedPreferences.Editor editor = getOwnPrefs().edit();
        editor.putString("tp", widgetPackage);
        editor.putString("st", selectedStyle);
        editor.putInt(EXTRA_ENABLED_ITEMS, selectedItems);
        editor.commit();
    }
    
    final void updatePreview() {
    	// The embedded view always gets click listeners, except on the locked settings cell.
    	quickSettingView.setTheme(widgetPackage, selectedStyle, selectedItems, false, true);
    }

    final boolean isItemSelected(int flag) {
    	return (selectedItems & flag) != 0;
    }
    
    /**
     * Flips one bit. Toggling FLAG_SYNC (0x0020) on 0x801F gives 0x803F, and toggling it again
     * gives 0x801F.
     */
    final void toggleItem(int flag) {
    	if (isItemSelected(flag)) {
    		selectedItems &= ~flag;
    	} else {
    		selectedItems |= flag;
    	}
    }
    
    final int countSelected() {
    	// Counts set bits one at a time by shifting right, so 0x801F yields 6.
    	int sum = 0;
    	int t = selectedItems;
    	while (t != 0) {
    		sum += t & 1;
    		t >>= 1;
    	}
    	return sum;
    }
    
    final void updateCountText() {
    	countText.setText(String.format("%d/%d", countSelected(), MAX_ITEMS));
    }
 
}
