/*
 * Shows a horizontal strip of setting toggles, one cell per bit set in an item mask. Cells are
 * equal-width, centred in the padded area, and drawn over a themed background band with dividers.
 * accept() or setTheme() pass the mask to rebuildItems(), which recreates each toggle and its
 * ImageView, records it in itemsByFlag, loads its themed icons and then the strip's theme
 * drawables. While attached to a window, the view keeps a settings observer and a broadcast
 * receiver registered, and the receiver's action filter depends on which toggles are in
 * itemsByFlag. The interactive and settingLocked flags decide which cells get click listeners and
 * pressed backgrounds.
 */
package com.prinedex.slauncher.widget;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.ContentResolver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;

import java.util.HashMap;

public class QuickSetting extends FrameLayout implements
		WidgetFilter {
	
	private static final String LOG_TAG = "QuickSetting";
	private static final boolean DEBUG = false;

	/**
	 * Each toggle owns one bit. rebuildItems adds cells in ascending bit order, with the settings
	 * cell always last.
	 */
	public static final int FLAG_WIFI = 0x0001;
	public static final int FLAG_BLUETOOTH = 0x0002;
	public static final int FLAG_GPS = 0x0004;
	public static final int FLAG_RINGER = 0x0008;
	public static final int FLAG_AUTOROTATION = 0x0010;
	public static final int FLAG_SYNC = 0x0020;
	public static final int FLAG_BRIGHTNESS = 0x0040;
	public static final int FLAG_SCREEN_TIMEOUT = 0x0080;
	public static final int FLAG_SETTING = 0x8000;
	/**
	 * 0x801F is 0x0001|0x0002|0x0004|0x0008|0x0010|0x8000, which selects wifi, bluetooth, GPS,
	 * ringer, auto-rotation and the settings cell.
	 */
	public static final int DEFAULT_ITEMS = 0x801F;
	public static final int FLAG_ALL = 0xFFFF;
	
	/**
	 * Raw map from the Integer flag to the QuickSettingToggle shown for it. A key is present only
	 * for toggles currently built, and registerReceivers, accept and loadItemDrawables all depend
	 * on that.
	 */
	HashMap itemsByFlag = new HashMap();
	
	private SettingObserver settingsObserver;
	private int enabledItems;
	/**
	 * True between registerReceivers and unregisterReceivers. It stops a second registration and
	 * stops unregistering when nothing is registered.
	 */
	private boolean attached;
	private Handler handler = null;
	private Drawable background;
	private Drawable divider;
	private Drawable itemBackground;
	private int itemMaxWidth;
	private int itemMaxHeight;
	/**
	 * Set by onMeasure and reused by onLayout to centre the cells.
	 */
	private int contentWidth;
	private int contentHeight;
	/**
	 * Scratch rect that receives the theme background's padding.
	 */
	private Rect paddingRect = new Rect();
	private boolean interactive;
	private boolean settingLocked;
	
	String themePackage;

	int widgetId;
    private String style;
    
    SettingUpdateListener settingUpdateListener;

    public QuickSetting(Context context) {
        this(context, null);
    }
    
    public QuickSetting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readDimensions();
    }

    private void readDimensions() {
        itemMaxWidth = getResources().getDimensionPixelSize(R.dimen.widget_quicksetting_item_maxwidth);
        itemMaxHeight = getResources().getDimensionPixelSize(R.dimen.widget_quicksetting_item_maxheight);
        // A ViewGroup skips onDraw by default, and onDraw is where the background band and
        // dividers are painted.
        setWillNotDraw(false);
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no children, the previous content size is kept and onLayout also returns early.
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Each child gets an exact cell: the padded width split evenly among the children, and the
        // padded height capped at itemMaxHeight. For example, 300px inner width and 4 children
        // give 75px cells, and an inner height of 200 with a cap of 120 gives 120. Integer
        // division drops any remainder, so 302px across 4 cells still gives 75px cells.
        int in_w = getMeasuredWidth()-getPaddingLeft()-getPaddingRight();
        int in_h = getMeasuredHeight()-getPaddingTop()-getPaddingBottom();
        int h = (itemMaxHeight < in_h) ? itemMaxHeight : in_h;
        
        this.contentWidth = in_w;
        this.contentHeight = h;
        
        int w = contentWidth / count;
        int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Cells run left to right from an offset that centres contentWidth and contentHeight in
        // the full view size. Horizontally that offset is half the total side padding, so 10px
        // left and 30px right padding start the first cell at x=20.
        int w = (right-left-contentWidth)/2;
        int h = (bottom-top-contentHeight)/2;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(w, h, 
                    w + child.getMeasuredWidth(), 
                    h + child.getMeasuredHeight());
            w += child.getMeasuredWidth();
        }
    }
    
    @Override
	protected void onAttachedToWindow() {
        super.onAttachedToWindow();   
        registerReceivers();
    }
    
    @Override
	protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceivers();
    }
    
    /**
     * Creates a fresh Handler on the calling thread for both the observer and the receiver. The
     * broadcast filter holds only the actions of toggles present in itemsByFlag at call time, plus
     * the launcher's home widget update action.
     */
    protected void registerReceivers() {
        if (attached == false) {
        
        	handler = new Handler();
        
        	// Watch for setting changes
            settingsObserver = new SettingObserver(this, handler);
            settingsObserver.register();

            // Watch for broadcast intents
            IntentFilter filter = new IntentFilter();
            // Auto-rotation, brightness, screen timeout and the settings cell add no action here.
            if (itemsByFlag.get(FLAG_WIFI) != null) {
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            }
            if (itemsByFlag.get(FLAG_BLUETOOTH) != null) {
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            }
            if (itemsByFlag.get(FLAG_GPS) != null) {
                filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            }
            if (itemsByFlag.get(FLAG_RINGER) != null) {
                filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            }
            if (itemsByFlag.get(FLAG_SYNC) != null) {
                filter.addAction(ContentResolver.ACTION_SYNC_CONN_STATUS_CHANGED.getAction());
            }
            filter.addAction("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
            // Passing the handler makes onReceive run on the thread that called this method.
            getContext().registerReceiver(updateReceiver, filter, null, handler);
        }
        // Set even when the block was skipped, so repeated calls register nothing more.
        attached = true;
    }
    
    protected void unregisterReceivers() {
        if (attached == true) {
            settingsObserver.unregister();
            getContext().unregisterReceiver(updateReceiver);
        }
        attached = false;
    }

    @Override
	protected void onDraw(Canvas canvas) {
        // Nothing is drawn without a theme background. The band has the same capped height as the
        // cells and is centred vertically. A divider is centred on the right edge of every cell
        // except the last, so a 4px divider after a cell ending at x=75 spans 73 to 77.
        if (background != null) {
            int count = getChildCount();
            int height = Math.min(itemMaxHeight, getHeight());
            int top = (getHeight() - height)/2;
            background.setBounds(0, top, getWidth(), top + height);
            background.draw(canvas);
            if (divider != null) {
                for (int i = 0; i < count-1; i++) {
                    View child = getChildAt(i);
                    int x = child.getRight() - divider.getIntrinsicWidth()/2;
                    divider.setBounds(x, top, x + divider.getIntrinsicWidth(), top + height);
                    divider.draw(canvas);
                }
            }
        }
    }
    
	@Override
	public boolean accept(Context context, int widgetId) {
		// Reads the theme package ("tp"), style ("st") and item mask ("ei", defaulting to
		// DEFAULT_ITEMS) from this widget's preferences. It then rebuilds with interactive and
		// settingLocked both false. The method returns false when the mask selects no known
		// toggle, such as a stored 0.
		this.widgetId = widgetId;
		
        SharedPreferences prefs = QuickSettingConfigureActivity.getWidgetPrefs(context, widgetId);
        themePackage = prefs.getString("tp", null);
        style = prefs.getString("st", null);
        enabledItems = prefs.getInt("ei", DEFAULT_ITEMS);
        rebuildItems(enabledItems, false, false);
        
		return itemsByFlag.size() > 0;
	}
    
    /**
     * Resource names take an optional style prefix: with style "black" the background is
     * "black_quicksetting_bg", and without a style it is "quicksetting_bg". A pressed-state
     * drawable is loaded separately for each child. No cell gets it when interactive is true, and
     * the settings cell does not get it when settingLocked is true. Without a theme package or a
     * resolvable package context, all three drawables end up null.
     */
    protected void loadThemeDrawables() {
        Drawable background = null;
        Drawable divider = null;
        Drawable itemBackground = null;
        String theme = themePackage;
        String style = this.style;
        if (theme != null) {
            Context context = LauncherHomeWidgetConfigureActivity.getPackageContext(getContext(), theme);
            if (context != null) {
                String prefix = "quicksetting";
                if (style != null) prefix = style + "_" + prefix;
                background = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_bg");
                divider = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_bar");
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    itemBackground = LauncherHomeWidgetConfigureActivity.loadMutableDrawable(
                            context, theme, prefix + "_press", true);
                    View child = getChildAt(i);
                    if (interactive || (settingLocked && child.getTag() == itemsByFlag.get(FLAG_SETTING))) {
                        continue;
                    }
                    child.setBackgroundDrawable(itemBackground);
                }
            }
        }
        this.background = background;
        this.divider = divider;
        this.itemBackground = itemBackground;
        // With no background, the view falls back to opaque black and keeps its current padding.
        // Otherwise the background's own padding becomes the view padding, which onMeasure
        // subtracts before sizing cells.
        if (background == null) {
            setBackgroundColor(0xFF000000);
        } else {
            // Read padding from the resulting background drawable
            background.getPadding(paddingRect);
            setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
        }
    }

    /**
     * Takes the theme and style directly instead of from preferences. An items value of -1 has
     * every bit set, so it shows all nine toggles.
     */
    public void setTheme(String theme, String style, int items, 
    		boolean interactive, boolean settingLocked) {
    	this.themePackage = theme;
    	this.style = style;
    	rebuildItems(items, interactive, settingLocked);
    }

    /**
     * Clearing views and the map first ensures flags dropped from the mask leave no stale cell.
     * interactive and settingLocked must be stored before any addItem call, because addItem reads
     * them. addItem still sees the itemBackground from the previous theme load, and
     * loadThemeDrawables, run last because it walks the new children, replaces the cell
     * backgrounds when a theme loads.
     */
    private void rebuildItems(int items, boolean interactive, boolean settingLocked) {
        removeAllViews();
        itemsByFlag.clear();
    	
        this.interactive = interactive;
        this.settingLocked = settingLocked;
        
        QuickSettingToggle t = null;
        if (hasFlag(items, FLAG_WIFI)) {
        	t = new WifiToggle(this);
        	addItem(FLAG_WIFI, t);
        }
        if (hasFlag(items, FLAG_BLUETOOTH)) {
        	t = new BluetoothToggle(this);
        	addItem(FLAG_BLUETOOTH, t);
        }
        if (hasFlag(items, FLAG_GPS)) {
        	t = new GpsToggle(this);
        	addItem(FLAG_GPS, t);
        }
        if (hasFlag(items, FLAG_RINGER)) {
        	t = new RingerModeToggle(this);
        	addItem(FLAG_RINGER, t);
        }
        if (hasFlag(items, FLAG_AUTOROTATION)) {
        	t = new AutoRotateToggle(this);
        	addItem(FLAG_AUTOROTATION, t);
        }
        if (hasFlag(items, FLAG_SYNC)) {
        	t = new SyncToggle(this);
        	addItem(FLAG_SYNC, t);
        }
        if (hasFlag(items, FLAG_BRIGHTNESS)) {
        	t = new BrightnessToggle(this);
        	addItem(FLAG_BRIGHTNESS, t);
        }
        if (hasFlag(items, FLAG_SCREEN_TIMEOUT)) {
        	t = new ScreenTimeoutToggle(this);
        	addItem(FLAG_SCREEN_TIMEOUT, t);
        }
        if (hasFlag(items, FLAG_SETTING)) {
        	t = new ConfigureToggle(this);
        	addItem(FLAG_SETTING, t);
        }
        // registerReceivers() ignores calls while attached, so unregister first to force a fresh
        // filter. When not yet registered, onAttachedToWindow() registers later.
        if (attached) {
            unregisterReceivers();
            registerReceivers();
        }
        
        loadThemeDrawables();
    }
    
    /**
     * Loads the per-state icons for one toggle from the theme and hands them to that toggle
     * through setIcons. Nothing happens without a theme package or package context. Array
     * positions follow the state order of the names, for example wifi 0 = off and 1 = on. The
     * toggle must already be in itemsByFlag, which addItem ensures by putting it there first.
     */
    private void loadItemDrawables(int flag) {
        String theme = themePackage;
        if (theme != null) {
            Context context = LauncherHomeWidgetConfigureActivity.getPackageContext(getContext(), theme);
            if (context != null) {
            	Drawable[] icons = null;
            	String prefix = "quicksetting";
            	if (style != null) prefix = style + "_" + prefix;
            	switch (flag) {
            		case FLAG_BRIGHTNESS:
            		{
            			icons = new Drawable[4];
            			icons[0] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_brightness_auto");
            			icons[1] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_brightness_minimum");
            			icons[2] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_brightness_default");
            			icons[3] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_brightness_maximum");
            			break;
            		}
            		case FLAG_SCREEN_TIMEOUT:
            		{
            			icons = new Drawable[5];
            			icons[0] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_screentimeout_15s");
            			icons[1] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_screentimeout_30s");
            			icons[2] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_screentimeout_1m");
            			icons[3] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_screentimeout_5m");
            			icons[4] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_screentimeout_10m");
            			break;
            		}
            		case FLAG_WIFI:
            		{
            			icons = new Drawable[2];
            			icons[0] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_wifi_off");
            			icons[1] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_wifi_on");
            			break;
            		}
            		case FLAG_BLUETOOTH:
            		{
            			icons = new Drawable[2];
            			icons[0] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_bluetooth_off");
            			icons[1] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_bluetooth_on");
            			break;
            		}
            		case FLAG_GPS:
            		{
            			icons = new Drawable[2];
            			icons[0] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_gps_off");
            			icons[1] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_gps_on");
            			break;
            		}
            		case FLAG_RINGER:
            		{
            			// The ringer gets three states (off, vibrate, on) only when the theme
            			// supplies a vibrate icon. Otherwise it gets two states, off and on.
            			Drawable vibrate = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_ring_vibrate");
            			if (vibrate != null) {
                			icons = new Drawable[3];
                			icons[0] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_ring_off");
            				icons[1] = vibrate;
                			icons[2] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_ring_on");
            			} else {
                			icons = new Drawable[2];
                			icons[0] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_ring_off");
                			icons[1] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_ring_on");
            			}
            			break;
            		}
            		case FLAG_AUTOROTATION:
            		{
            			icons = new Drawable[2];
            			icons[0] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_autorotation_off");
            			icons[1] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_autorotation_on");
            			break;
            		}
            		case FLAG_SYNC:
            		{
            			icons = new Drawable[2];
            			icons[0] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_sync_off");
            			icons[1] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_sync_on");
            			break;
            		}
            		case FLAG_SETTING:
            		{
            			icons = new Drawable[1];
            			icons[0] = LauncherHomeWidgetConfigureActivity.loadDrawable(context, theme, prefix + "_setting");
            			break;
            		}
            	}
            	((QuickSettingToggle)itemsByFlag.get(flag)).setIcons(icons);
            }
        }
    }
    
    /**
     * Each cell's ImageView is tagged with its toggle, and loadThemeDrawables matches the settings
     * cell by that tag. A locked settings cell loses the listener and background set just above.
     * Icons are assigned and the toggle refreshed before the view joins the strip.
     */
    private void addItem(int flag, QuickSettingToggle item) {
    	itemsByFlag.put(flag, item);

        View v = new ImageView(getContext());
        item.setImageView((ImageView) v);
        ImageView imageView = (ImageView) v;
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setTag(item);
        
        if (!interactive) {
        	imageView.setOnClickListener(new QuickSettingClickListener(this));
        	imageView.setBackgroundDrawable(itemBackground != null ? itemBackground.mutate() : null);
        }
        if (flag == FLAG_SETTING && settingLocked) {
        	imageView.setOnClickListener(null);
        	imageView.setBackgroundDrawable(null);
        }
        
        loadItemDrawables(flag);
        item.refresh();

        addView(v);
    }
	
    private boolean hasFlag(int items, int flag) {
    	return (items & flag) != 0;
    }
    
	/**
	 * One receiver instance per view is reused for every registration, so unregisterReceivers can
	 * remove the same object.
	 */
	private final BroadcastReceiver updateReceiver = new QuickSettingReceiver(this);
	 
	public void setOnSettingUpdateListener(SettingUpdateListener listener) {
		this.settingUpdateListener = listener;
	}
}
