/*
 * Hosts the home screen: onCreate reads the grid and page settings into static fields, makes the
 * model, drag controller and widget host, wires the views of the window to them, registers
 * receivers and starts the model's load. The load calls back through startBinding, bindItems and
 * finishBindingItems, which clear and refill the workspace and hotseat pages and release a waiting
 * task. A state field (home screen, apps screen, spring-loaded) decides what Back, Home, long
 * presses and the menu do. onActivityResult finishes the adds begun elsewhere (shortcuts, widgets,
 * folders, icon changes), most of them parked in a pending field until their result returns.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Advanceable;
import android.widget.Toast;

import com.dlto.atom.launcher.R;
import com.prinedex.badge.BadgeService;
import com.prinedex.theme.ThemeIconSelectActivity;
import com.prinedex.theme.ThemeManager;
import com.prinedex.theme.sskin.liveback.LivebackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The home screen activity. Its window (R.layout.launcher) is the drag layer holding the
 * workspace pages, the hotseat, the drop target bar and the apps screen. It starts the model's
 * load and puts what comes back on the pages: shortcuts as BubbleTextViews, folders as
 * FolderIcons. A tap on a shortcut starts its intent; a long press starts a drag.
 */
public class Launcher extends Activity
        implements View.OnClickListener, View.OnLongClickListener, LauncherModel.Callbacks,
        ActionBarCallback {
    static final String TAG = "Launcher";

    /**
     * Request codes for startActivityForResult; onActivityResult tells the flows apart only by
     * these values, so all of them must stay distinct (1, 5, 7, 10 to 15 and 50).
     */
    static final int REQUEST_CREATE_SHORTCUT = 1;
    static final int REQUEST_PICK_SHORTCUT = 7;
    static final int REQUEST_PICK_WALLPAPER = 10;
    /** The system's "allow binding" screen, and a widget provider's configure screen. */
    static final int REQUEST_BIND_APPWIDGET = 12;
    static final int REQUEST_CREATE_APPWIDGET = 5;
    /** ThemeIconSelectActivity, started by the change-icon dialog's icon pack entry. */
    static final int REQUEST_PICK_ICON = 13;
    /** A picture for an icon, from the change-icon dialog's crop picture entry. */
    static final int REQUEST_PICK_PICTURE = 11;
    /** FolderAppChooseActivity, started by the add dialog's folders entry for a new folder. */
    static final int REQUEST_NEW_FOLDER = 14;
    /** FolderAppChooseActivity, started by the edit menus' add-apps action. */
    static final int REQUEST_ADD_APPS = 15;
    /** The configure screen of a home widget put on the home screen from the widget picker. */
    static final int REQUEST_CONFIGURE_HOME_WIDGET = 50;
    /**
     * Host id of the AppWidgetHost that allocates, views and deletes this launcher's widget ids.
     */
    static final int APPWIDGET_HOST_ID = 1024;

    /**
     * Values of an item's container field; bindItems drops items whose container is
     * CONTAINER_HOTSEAT when the layout has no hotseat.
     */
    static final long CONTAINER_DESKTOP = -100L;
    static final long CONTAINER_HOTSEAT = -101L;

    /**
     * The action LauncherStateReceiver is registered for in registerReceivers; REFRESH_ACTION is
     * LauncherReceiver's and LAUNCHER_INTENT_ACTION is LauncherIntentReceiver's.
     */
    static final String CLOSE_OVERLAYS_ACTION = Intent.ACTION_CLOSE_SYSTEM_DIALOGS;
    static final String REFRESH_ACTION = "com.prinedex.slauncher.intent.action.REFRESH_WORKSPACE";
    static final String LAUNCHER_INTENT_ACTION = "com.prinedex.slauncher.intent.action.LAUNCHER_COMMAND";

    /**
     * Folder layout style of folder icons (the "foldericon.style" setting): 0 stacked preview, 1 grid.
     */
    static int DEFAULT_LAYOUT_STYLE = 0;
    /**
     * Default number of hotseat pages.
     */
    public static final int LAUNCHER_FLAG = 3;

    // ---- settings shared by the launcher's views
    static int appsCellCountX = 4;
    /**
     * Static so the launcher's other views read the same values; loadSettings overwrites each
     * default from the preferences on every onCreate.
     */
    static int appsCellCountY = 5;
    static int sCellCountX = 4;
    static int sCellCountY = 4;
    /**
     * Workspace page count and start page; loadSettings clamps defaultScreen to screenCount - 1,
     * so 5 pages with a stored default of 7 start on page 4.
     */
    static int screenCount = 5;
    static int defaultScreen = 2;
    static int sortType = 0;
    /**
     * Bit masks: isMenuItemEnabled, isMenuItemPinned and their workspace versions each AND the
     * mask with the value they are given, so an item's index is its bit value, not a position.
     */
    static int workspaceMenuSettings = ActionMenuHelper.DEFAULT_WORKSPACE_MENU;
    static int workspaceMenuPinned = 0;
    static int allAppsMenuSettings = ActionMenuHelper.DEFAULT_ALLAPPS_MENU;
    static int allAppsMenuPinned = 0;
    static boolean badgeEnabled = false;
    static float badgeOffsetX = 0.0f;
    static float badgeOffsetY = 0.0f;
    static AppEntry2 appEntries;
    /**
     * The pages of the help shown on first start (SplashActivity, HelpPagerAdapter).
     */
    public static int[] helpLayouts = { R.layout.help_1, R.layout.help_2, R.layout.help_3, R.layout.help_4 };
    /**
     * Folders by id, static and so shared by every Launcher instance; startBinding clears it and
     * bindFolder and bindFolders refill it, so it matches the pages only once a bind pass has run.
     */
    static final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
    /**
     * The page the home screen shows; loadSettings resets it to defaultScreen, setCurrentScreen
     * updates it, and the create-shortcut and new-folder results place items on it.
     */
    private static int sCurrentScreen = 2;
    private static boolean sWidgetTab = true;

    // ---- views
    DragLayer dragLayer;
    /**
     * The drag layer under the name the overlay helpers use.
     */
    DragLayer dragOverlay;
    /**
     * workspace and desktop, like dragLayer and dragOverlay and hotseat and drawer, are the same
     * object, set together in setupViews.
     */
    Workspace workspace;
    /**
     * The workspace as the desktop the load is bound into.
     */
    Workspace desktop;
    /**
     * The hotseat (container -101), where rename dialogs look up folders of the dock.
     */
    Hotseat drawer;
    private Hotseat hotseat;
    private SearchDropTargetBar searchDropTargetBar;
    private HiddenDock hiddenDock;
    /**
     * appsContainer and screenUpdater are one view; both stay null when the layout has no
     * AllAppsHost under the apps pane id, and each use checks for that.
     */
    AllAppsHost appsContainer;
    AllAppsHost screenUpdater;
    /**
     * appsCurView is the apps view the current sort type shows, switched by setAppsPageMode;
     * secondaryAppsView is the indexed one it can switch to.
     */
    AllAppsView appsCurView;
    AllAppsView secondaryAppsView;
    /**
     * pagedView, hardwareLayerRoot and hardwareLayerTarget are the same AppsCustomizePagedView
     * when the layout has one.
     */
    AppsCustomizePagedView pagedView;
    AppsCustomizePagedView hardwareLayerRoot;
    AppsCustomizePagedView hardwareLayerTarget;
    /**
     * The simple (A-Z) apps view, the view sort type 2 shows.
     */
    AppsSimplePagedView appPicker;
    IndicatorBar indicatorBar;
    View overlayView;
    LivebackManager liveBackView;
    private TrayLayout trayLayout;
    private TrayBackScreenView trayBackScreen;
    private WallpaperFilterView wallpaperFilterView;
    private WallpaperView wallpaperView;

    // ---- state
    DragController dragController;
    DragHelper dragHelper;
    /**
     * Taken from the application in onCreate, so it outlives this activity; onDestroy only stops
     * its loader.
     */
    LauncherModel model;
    LauncherAppWidgetHost appWidgetHost;
    AppWidgetManager appWidgetManager;
    private IconCache iconCache;
    /**
     * iconLoader is the same IconCache as iconCache, and themeLoader the same provider as
     * themeManager; each pair is set together in onCreate.
     */
    IconCache iconLoader;
    ColorFilterProvider themeManager;
    ColorFilterProvider themeLoader;
    private ThemeResources themeResources;
    private SnowActionBarController snowActionBarController;
    private SnowMenu snowMenu;
    BitmapCache bitmapCache = new BitmapCache();
    /**
     * Badge counts per component, cleared and refilled by updateBadgeCounts whenever the badge
     * service reports a change.
     */
    private final ComponentCounter badgeCounter = new ComponentCounter();
    private NotificationBadgeDrawer badgeDrawer;
    BadgeServiceConnection badgeConnection;
    BadgeService badgeService;
    private android.content.BroadcastReceiver badgeReceiver;
    /**
     * Both handlers post to the main thread, since the activity is created there; handler carries
     * the badge bind, the opacity saver and the intent runnables.
     */
    final Handler handler = new Handler();
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    final DeferredHandler mDeferredHandler = new DeferredHandler();
    final FinishState finishState = new FinishState();
    final ScreenMonitor screenMonitor = new ScreenMonitor();
    PopupController popupController;
    ActionModeItem actionModeHandle;
    /**
     * WORKSPACE until showAllApps or showWidgetTab; isAllAppsVisible treats both the apps screen
     * and its spring-loaded drag state as the apps screen.
     */
    LauncherState state = LauncherState.WORKSPACE;

    boolean dialogShowing;
    boolean renameDialogShowing;
    boolean reloadRequested;
    /**
     * True from onCreate and each startLoading until finishBindingItems; while set,
     * isWorkspaceLocked refuses long-press drags and a pending task waits.
     */
    boolean workspaceLoading = true;
    boolean appsLoaded;
    boolean userPresent = true;
    boolean deferredAppsUpdate;
    boolean pendingPageSnap;
    int pendingPage = -1;
    String[] pendingComponentNames;
    /**
     * Work to run after the load: runPendingTask runs it once, from finishBindingItems when not
     * paused or from onResume once the load has finished, whichever comes later.
     */
    Runnable pendingTask;
    Runnable drawRunnable;
    Animator currentAnimator;
    AnimatorSet stateAnimation;
    FolderInfo folderInfo;
    ItemInfo renameItem;
    /**
     * The item a result is awaited for: the drop cell of a shortcut being created, or the shortcut
     * whose icon is being changed; cleared when the result arrives or is cancelled.
     */
    ItemInfo pendingItem;
    /** Allocates the ids of the home widgets. */
    WidgetUtils homeWidgetUtils;
    /**
     * A home widget waiting for its configure screen; onActivityResult puts it down only when that
     * screen returns RESULT_OK with data.
     */
    HomeWidgetInfo pendingHomeWidget;
    /** The app widget being added, until it is bound and configured. */
    private LauncherAppWidgetInfo pendingWidget;
    /**
     * The folder being edited while the app chooser is open; REQUEST_ADD_APPS fills it only if it
     * is a FolderInfo.
     */
    private ItemInfo editingItem;
    /**
     * Host views of widgets that have a view to advance; updateRunning keeps the advance timer
     * going only while this map is not empty.
     */
    final HashMap<View, AppWidgetProviderInfo> widgetsToAdvance = new HashMap<View, AppWidgetProviderInfo>();
    int selectedSnowWidget;
    /**
     * Percent from 0 to 100; setupViews applies it as alpha workspaceOpacity / 100, so 80 draws
     * the pages at 0.8.
     */
    int workspaceOpacity = 100;
    /**
     * Saves the opacity; setBackgroundAlpha reposts it after each change.
     */
    private final Runnable opacitySaver = new LauncherOpacityRunnable(this);
    private LauncherGestureListener gestureListener;
    private android.view.GestureDetector gestureDetector;
    private GestureTouchListener gestureTouchListener;
    private int transitionEffect;
    private int allAppsTransitionEffect;
    private int wallpaperFilter;
    private int screenState = 1;
    private boolean workspaceBusy;
    private boolean paused;
    private boolean animating;
    private boolean dragEnabled = true;
    private boolean editModeRequested;
    private boolean selectionModeRequested;
    private boolean editMode;
    private boolean appsViewCreated;
    private boolean attached;
    /**
     * Only one folder is tracked as open: openFolder sets it, and closeFolder and onFolderClosed
     * clear it when it is the folder being closed.
     */
    private AbstractFolder openFolder;
    /**
     * Each receiver registered through register is kept here so onDestroy can unregister it.
     */
    private final ArrayList<BroadcastReceiverHolder> receivers = new ArrayList<BroadcastReceiverHolder>();
    private final ArrayList<FixedWidget> fixedWidgets = new ArrayList<FixedWidget>();
    private long autoAdvanceSentTime;
    private long autoAdvanceTimeLeft = -1;
    /**
     * The message code of the advance handler, and the 20 000 ms that pass between widget
     * advances.
     */
    private static final int ADVANCE_MSG = 1;
    private static final int ADVANCE_INTERVAL = 20000;
    private static final int ADVANCE_STAGGER = 250;
    /**
     * Gets the advance messages scheduled by scheduleAdvance; onDestroy removes any still queued.
     */
    final Handler advanceHandler = new WidgetAdvanceHandler(this);

    /**
     * A receiver with the filter it was registered under.
     */
    private static class BroadcastReceiverHolder {
        final android.content.BroadcastReceiver receiver;

        BroadcastReceiverHolder(android.content.BroadcastReceiver receiver) {
            this.receiver = receiver;
        }
    }

    // =====================================================================================
    // Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherApplication app = (LauncherApplication) getApplication();
        // Runs before any view exists so that setupViews and the static grid counts see the stored
        // values.
        loadSettings();

        model = app.getModel();
        iconCache = app.getIconCache();
        iconLoader = iconCache;
        themeManager = app.getColorFilterProvider();
        themeLoader = themeManager;
        themeResources = new ThemeResources(this);
        dragController = new DragController(this);
        dragHelper = new DragHelper(this);
        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new LauncherAppWidgetHost(this, APPWIDGET_HOST_ID);
        // Lets the host receive widget updates; onDestroy stops it.
        appWidgetHost.startListening();
        // The fixed widgets the picker lists first: the launcher's own snow widgets (the last
        // entry, "None", is no widget).
        CharSequence[] snowWidgets = getResources().getTextArray(R.array.snow_widget_entries);
        // The bound is length - 1, so the last entry gets no FixedWidget: with 4 entries,
        // FixedWidgets with ids 0, 1 and 2 are made, each titled from its entry.
        for (int i = 0; i < snowWidgets.length - 1; i++) {
            FixedWidget fixed = new FixedWidget(0);
            fixed.id = i;
            fixed.title = snowWidgets[i].toString();
            fixedWidgets.add(fixed);
        }

        // Must come before setupViews, whose findViewById calls need the inflated layout.
        setContentView(R.layout.launcher);
        // The status bar shows or hides as the workspace settings say (statusbar.visible).
        LauncherApplication.applyTheme(this);
        LauncherApplication.applyScreenOrientation(this);
        setupViews();

        registerReceivers();
        badgeEnabled = getPreferences().getBoolean(SettingKeys.BADGE_COUNT_ENABLED, false);
        if (badgeEnabled) {
            // The badge service is bound on a later main-thread turn through handler, and only
            // while the badge setting is on.
            handler.post(new BadgeBindTask(this));
        }
        // Reads the workspace page count and current page, so it has to run after setupViews.
        setupLiveback();

        // The model gets this activity as its callbacks before the load starts, so the bind calls
        // reach the views set up above.
        model.initialize(this);
        startLoading();
        if (!getPreferences().getBoolean(SettingKeys.HELP_DISMISSED, false)) {
            // The help pages show over the home screen on its first start.
            startActivity(new Intent(this, com.prinedex.slauncher.usersettings.SplashActivityOnLauncher.class));
        }
    }

    /**
     * Settings that size the grid and say where the pages start.
     */
    private void loadSettings() {
        SharedPreferences sp = getPreferences();
        Resources res = getResources();
        screenCount = sp.getInt(SettingKeys.WORKSPACE_SCREENCOUNT, res.getInteger(R.integer.config_workspaceScreenCount));
        defaultScreen = sp.getInt(SettingKeys.WORKSPACE_SCREEN_DEFAULT, res.getInteger(R.integer.config_workspaceDefaultScreen));
        // Keeps the default page in range: a stored default of 5 with 5 pages becomes 4.
        if (defaultScreen >= screenCount) {
            defaultScreen = screenCount - 1;
        }
        sCurrentScreen = defaultScreen;
        sortType = sp.getInt(SettingKeys.ALLAPPS_TYPE, 0);
        DEFAULT_LAYOUT_STYLE = sp.getInt(SettingKeys.FOLDERICON_STYLE, 0);
        workspaceMenuSettings = sp.getInt(SettingKeys.WORKSPACE_MENU_SETTINGS, ActionMenuHelper.DEFAULT_WORKSPACE_MENU);
        workspaceMenuPinned = sp.getInt(SettingKeys.WORKSPACE_MENU_SETTINGS_PINNED, 0);
        allAppsMenuSettings = sp.getInt(SettingKeys.ALLAPPS_MENU_SETTINGS, ActionMenuHelper.DEFAULT_ALLAPPS_MENU);
        allAppsMenuPinned = sp.getInt(SettingKeys.ALLAPPS_MENU_SETTINGS_PINNED, 0);
        LauncherModel.updateWorkspaceLayoutCells(
                sp.getInt(SettingKeys.WORKSPACE_CELLCOUNT_X, LauncherModel.getDefaultCellCountX()),
                sp.getInt(SettingKeys.WORKSPACE_CELLCOUNT_Y, LauncherModel.getDefaultCellCountY()));
        appsCellCountX = sp.getInt(SettingKeys.ALLAPPS_CELLCOUNT_X, res.getInteger(R.integer.config_appsDefaultCellCountX));
        appsCellCountY = sp.getInt(SettingKeys.ALLAPPS_CELLCOUNT_Y, res.getInteger(R.integer.config_appsDefaultCellCountY));
        // Read back from the model after updateWorkspaceLayoutCells, so these hold the counts the
        // model settled on rather than the raw preference values.
        sCellCountX = LauncherModel.getCellCountX();
        sCellCountY = LauncherModel.getCellCountY();
        workspaceOpacity = sp.getInt(SettingKeys.WORKSPACE_OPACITY, 100);
        transitionEffect = sp.getInt(SettingKeys.WORKSPACE_TRANSITION_EFFECT, 0);
        allAppsTransitionEffect = sp.getInt(SettingKeys.ALLAPPS_TRANSITION_EFFECT, 1);
        wallpaperFilter = sp.getInt(SettingKeys.WORKSPACE_WALLPAPER_FILTER, 0);
        // Only read here; selectSnowWidget saves a new choice.
        selectedSnowWidget = sp.getInt(SettingKeys.WORKSPACE_SNOW_WIDGET_TYPE, 0);
    }

    SharedPreferences getPreferences() {
        return SettingKeys.getSettingsPreferences(this);
    }

    /**
     * Finds the views of the window and joins them to the drag controller.
     */
    private void setupViews() {
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        dragOverlay = dragLayer;
        dragLayer.setup(this, dragController);

        workspace = (Workspace) dragLayer.findViewById(R.id.workspace);
        desktop = workspace;
        workspace.setup(this, dragController);
        workspace.loopingEnabled = getPreferences().getBoolean(SettingKeys.WORKSPACE_LOOPING, true);
        // The workspace is grown to screenCount pages before the page is chosen, and the page is
        // clamped to the last child, so a layout with fewer pages never gets a page index past its
        // end.
        workspace.ensurePageCount(screenCount);
        workspace.setCurrentPage(Math.min(defaultScreen, workspace.getChildCount() - 1));
        workspace.setAlpha(workspaceOpacity / 100.0f);
        // Only the workspace is made a drop target here; the search bar gets the controller
        // through its own setup.
        dragController.addDropTarget(workspace);
        // The drag layer may not be in a window yet, so the token can still be null;
        // onAttachedToWindow hands it over again.
        dragController.setWindowToken(dragLayer.getWindowToken());

        hotseat = (Hotseat) findViewById(R.id.hotseat);
        drawer = hotseat;
        // The layout may have no hotseat; each later use of hotseat checks for null.
        if (hotseat != null) {
            hotseat.setup(this);
            hotseat.loopingEnabled = getPreferences().getBoolean(SettingKeys.HOTSEAT_PAGE_LOOPING, false);
            // The dock has the pages the dock settings ask for (hotseat.screencount).
            int pages = getPreferences().getInt(SettingKeys.HOTSEAT_SCREENCOUNT, LAUNCHER_FLAG);
            // Extra pages are removed from the end, always leaving one, and the loop below adds
            // pages up to the setting: 3 pages in the layout with a setting of 5 inflate two
            // hotseat_page views, while a setting of 0 leaves one page.
            while (hotseat.getChildCount() > Math.max(1, pages)) {
                hotseat.removeViewAt(hotseat.getChildCount() - 1);
            }
            while (hotseat.getChildCount() < pages) {
                hotseat.addView(getLayoutInflater().inflate(R.layout.hotseat_page, hotseat, false));
            }
            // Runs after the page count is final, so each page's cell layout is set up.
            hotseat.initCellLayouts(hotseat.getChildCount());
        }

        searchDropTargetBar = (SearchDropTargetBar) findViewById(R.id.qsb_bar);
        if (searchDropTargetBar != null) {
            searchDropTargetBar.setup(this, dragController);
        }

        hiddenDock = (HiddenDock) findViewById(R.id.hiddendock);

        View apps = findViewById(R.id.apps_customize_pane);
        // The instanceof checks let layouts lack a pane, or put another view under the id, without
        // a ClassCastException.
        if (apps instanceof AllAppsHost) {
            appsContainer = (AllAppsHost) apps;
            screenUpdater = appsContainer;
            appsContainer.setup(this);
            // The apps screen starts hidden; showAllApps makes it visible.
            appsContainer.setVisibility(View.INVISIBLE);
        }
        View paged = findViewById(R.id.apps_paged_view);
        if (paged instanceof AppsCustomizePagedView) {
            pagedView = (AppsCustomizePagedView) paged;
            pagedView.loopingEnabled = getPreferences().getBoolean(SettingKeys.ALLAPPS_PAGE_LOOPING, true);
            hardwareLayerRoot = pagedView;
            hardwareLayerTarget = pagedView;
        }
        // The same view can be both the customize paged view and the first apps view.
        if (paged instanceof AllAppsView) {
            appsCurView = (AllAppsView) paged;
            appsCurView.setup(this, dragController);
            appsViewCreated = true;
        }
        View widgets = findViewById(R.id.widgets_customize_pane);
        if (widgets instanceof WidgetsCustomizeTabHost) {
            ((WidgetsCustomizeTabHost) widgets).pagedView.setup(this, dragController);
        }
        View simple = findViewById(R.id.apps_simple_paged_view);
        if (simple instanceof AppsSimplePagedView) {
            appPicker = (AppsSimplePagedView) simple;
            appPicker.loopingEnabled = getPreferences().getBoolean(SettingKeys.ALLAPPS_PAGE_LOOPING, true);
            appPicker.setup(this, dragController);
        }
        View indexed = findViewById(R.id.apps_indexed_view);
        if (indexed instanceof AllAppsView) {
            secondaryAppsView = (AllAppsView) indexed;
            secondaryAppsView.setup(this, dragController);
        }
        // Picks the apps view of the stored sort type once each candidate view is found; no
        // animation at start.
        setAppsPageMode(sortType, false);

        View tray = findViewById(R.id.tray_back_screen);
        if (tray instanceof TrayBackScreenView) {
            trayBackScreen = (TrayBackScreenView) tray;
            trayBackScreen.setup(workspace, hotseat);
        }
        View wallpaper = findViewById(R.id.wallpaper_view);
        if (wallpaper instanceof WallpaperView) {
            wallpaperView = (WallpaperView) wallpaper;
            // loadWallpaper does nothing while wallpaperView is null, so it is called only once
            // the view is found.
            loadWallpaper();
        }
        View filter = findViewById(R.id.wallpaper_filter);
        if (filter instanceof WallpaperFilterView) {
            wallpaperFilterView = (WallpaperFilterView) filter;
            wallpaperFilterView.setFilter(wallpaperFilter);
        }
        overlayView = findViewById(R.id.launcher_overlay);
        // IndicatorBar checks its view for null in each method, so a layout without the indicator
        // still works.
        indicatorBar = new IndicatorBar(findViewById(R.id.paged_view_indicator));
        popupController = new PopupController();

        snowActionBarController = new SnowActionBarController(this);
        snowActionBarController.initMenu();
        snowMenu = new SnowMenu(this);

        // The refresh runnable and the gesture objects are made last, once the workspace exists.
        drawRunnable = new WorkspaceRefreshRunnable(workspace);
        gestureListener = new LauncherGestureListener(this);
        gestureDetector = new android.view.GestureDetector(this, gestureListener);
        gestureTouchListener = new GestureTouchListener(this, new LauncherSwipeUpListener(this));
    }

    /**
     * Registers the launcher's broadcast receivers; they go again in onDestroy.
     */
    private void registerReceivers() {
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        register(new LauncherScreenReceiver(this), screenFilter);

        IntentFilter reloadFilter = new IntentFilter(IntentActions.ACTION_RELOAD_LAUNCHER);
        reloadFilter.addAction(IntentActions.ACTION_FINISH_LAUNCHER);
        register(new ReloadReceiver(this), reloadFilter);

        IntentFilter themeFilter = new IntentFilter(IntentActions.ACTION_THEME_APPLIED);
        themeFilter.addAction(IntentActions.ACTION_PREFERENCE_CHANGED);
        register(new ThemeChangeReceiver(this), themeFilter);

        register(new LauncherConfigReceiver(this), new IntentFilter(IntentActions.ACTION_REBIND_ALLAPPS));
        register(new LauncherStateReceiver(this), new IntentFilter(CLOSE_OVERLAYS_ACTION));
        IntentFilter intentFilter = new IntentFilter(LAUNCHER_INTENT_ACTION);
        intentFilter.addAction(IntentActions.ACTION_SHOW_SWITCHER);
        register(new LauncherIntentReceiver(this), intentFilter);
        register(new LauncherReceiver(this), new IntentFilter(REFRESH_ACTION));
        // Reloads the drawn wallpaper each time the system wallpaper changes.
        register(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadWallpaper();
            }
        }, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    /**
     * The system wallpaper, which the home screen draws behind its pages (WallpaperView): as the
     * wallpaper mode setting says, following the pages (0), fixed (1) or fitted to the screen (2).
     */
    void loadWallpaper() {
        if (wallpaperView == null) {
            return;
        }
        // Mode 0 follows the pages with crop scaling, 1 is fixed and centred with crop scaling,
        // and 2 is centred and scaled to cover the view.
        int mode = getPreferences().getInt(SettingKeys.WORKSPACE_WALLPAPER_MODE, 0);
        wallpaperView.setWallpaperFixed(mode == 1);
        wallpaperView.setWallpaperScaleType(mode == 2 ? WallpaperView.SCALE_FIT : WallpaperView.SCALE_CROP);
        // setWallpaper resets the drawable's bounds to its intrinsic size, so a scale from an
        // earlier draw does not carry over.
        wallpaperView.setWallpaper(android.app.WallpaperManager.getInstance(this).getDrawable());
    }

    /**
     * 0 shows the left end of the wallpaper's horizontal overflow and 1 the right end;
     * WallpaperView clamps the value into that range.
     */
    void setWallpaperOffset(float offset) {
        if (wallpaperView != null) {
            wallpaperView.setWallpaperOffsetX(offset);
        }
    }

    private void register(android.content.BroadcastReceiver receiver, IntentFilter filter) {
        // On TIRAMISU and later registerReceiver takes an export flag, and RECEIVER_EXPORTED lets
        // broadcasts from other apps reach these receivers; older releases use the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Kept so onDestroy can unregister it.
        receivers.add(new BroadcastReceiverHolder(receiver));
    }

    /**
     * The live background of the applied theme, behind the pages: the manager loads the theme's
     * liveback scene (a theme without one leaves nothing) and LauncherThemeChangeListener shows
     * it while theme.liveback_on is set.
     */
    private void setupLiveback() {
        ThemeManager manager = themeManager.getThemeManager();
        View container = findViewById(R.id.liveback_container);
        // Returns with no live background if there is no theme manager, no applied theme or no
        // container view, or if the liveback setting (default on) is off.
        if (manager == null || !manager.hasCurrentTheme() || !(container instanceof ViewGroup)
                || !ColorFilterProvider.getResourcePrefs(this).getBoolean(ColorFilterProvider.THEME_LIVEBACK_ON, true)) {
            return;
        }
        liveBackView = new LivebackManager(this, (ViewGroup) container);
        liveBackView.setListener(new LauncherThemeChangeListener(this));
        // The manager gets the page count and current page before the theme is applied, so the
        // scene starts in step with the workspace.
        liveBackView.onWorkspaceCountChanged(workspace.getChildCount());
        liveBackView.setPageIndex(workspace.getCurrentPage());
        manager.applyCurrentTheme(liveBackView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveBackView != null) {
            liveBackView.release();
        }
        // Each registered receiver is unregistered; an IllegalArgumentException for one already
        // unregistered is ignored so the rest still go.
        for (BroadcastReceiverHolder holder : receivers) {
            try {
                unregisterReceiver(holder.receiver);
            } catch (IllegalArgumentException e) {
                // Already gone.
            }
        }
        receivers.clear();
        if (model != null) {
            model.stopLoader();
        }
        try {
            // A NullPointerException from stopListening is logged instead of thrown, so the rest
            // of destruction still runs.
            appWidgetHost.stopListening();
        } catch (NullPointerException ex) {
            Log.w(TAG, "problem while stopping AppWidgetHost during Launcher destruction", ex);
        }
        if (badgeConnection != null) {
            try {
                // An IllegalArgumentException means the service was not bound and is ignored.
                unbindService(badgeConnection);
            } catch (IllegalArgumentException e) {
                // Was not bound.
            }
            badgeConnection = null;
        }
        // Queued advance messages are removed so no advance is delivered after destruction.
        advanceHandler.removeMessages(ADVANCE_MSG);
        // From here dragController is null, so methods that can run later, like onPause,
        // revertDrag and onScreenTurnedOff, check it before use.
        dragController = null;
        if (finishState.isFinishing()) {
            finishState.setFinishing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        ClockBatteryMonitor.getInstance().onResume();
        if (liveBackView != null) {
            liveBackView.onResume();
        }
        // A reload asked for while paused (setLoadOnResume, prepareForReload) starts here.
        if (reloadRequested) {
            reloadRequested = false;
            startLoading();
        }
        // A waiting task runs now only if the load is already done; otherwise finishBindingItems
        // runs it.
        if (pendingTask != null && !workspaceLoading) {
            runPendingTask();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        ClockBatteryMonitor.getInstance().onPause();
        if (liveBackView != null) {
            liveBackView.onPause();
        }
        // A drag in progress is cancelled so it does not go on while the activity is not in front.
        if (dragController != null) {
            dragController.cancelDrag();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // The drag layer has a window token only once attached, so it is handed to the drag
        // controller again here.
        dragController.setWindowToken(dragLayer.getWindowToken());
        // Being attached is one of the conditions updateRunning checks before it starts or stops
        // widget auto-advance.
        updateRunning();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateRunning();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // HOME pressed again: back to the default page, overlays closed.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            closeOverlays(true);
            if (isAllAppsVisible()) {
                showWorkspace(true);
            } else if (workspace != null && !workspace.isPageMoving()) {
                workspace.snapToPage(defaultScreen);
            }
        } else {
            handleIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the home edit mode (the drawer's modes are not enabled ones).
        if (snowActionBarController != null && snowActionBarController.isActionModeActive()) {
            getSnowMenu().reset();
            return;
        }
        // One step per press, in order: an open folder closes, then the apps screen search, then
        // the apps screen itself, and only on the home screen does switcher mode end.
        if (getOpenFolder() != null) {
            closeFolder();
        } else if (isAllAppsVisible() && appsContainer != null && appsContainer.isSearchMode()) {
            closeSearch();
        } else if (isAllAppsVisible()) {
            // Leaving the apps screen by Back also turns its edit mode off.
            setEditMode(false);
            showWorkspace(true);
        } else if (workspace != null && workspace.pageIndicator != null) {
            workspace.exitSwitcherMode(true);
        }
        // The home screen is never left by Back.
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts the model's load of the favorites table; the results come back through the bind
     * callbacks.
     */
    void startLoading() {
        // Set before the load starts so long presses and waiting tasks hold off until
        // finishBindingItems.
        workspaceLoading = true;
        model.startLoader(this, true);
    }

    /**
     * Runs the task left for after the load, once.
     */
    void runPendingTask() {
        if (pendingTask != null) {
            // The field is cleared before the task runs, so the task can leave a new pending task
            // without it being lost or run twice.
            Runnable task = pendingTask;
            pendingTask = null;
            task.run();
        }
    }

    void prepareForReload() {
        // onResume then starts the load; until the load finishes, isWorkspaceLocked refuses drags.
        reloadRequested = true;
        workspaceLoading = true;
    }

    void updateModel() {
        model.startLoader(this, false);
    }

    void refreshWorkspace() {
        refreshWorkspace(true, false);
    }

    void refreshWorkspace(boolean reloadIcons, boolean relayout) {
        if (workspace != null) {
            workspace.refresh(reloadIcons, relayout);
        }
    }

    /**
     * A theme change reloads icons and lays the pages out again, then rebuilds the apps screen
     * pages.
     */
    void onThemeReloaded() {
        refreshWorkspace(true, true);
        refreshAppsView();
    }

    void refreshAppsView() {
        if (appsContainer != null) {
            appsContainer.refreshPages();
        }
    }

    boolean isAppsViewCreated() {
        return appsViewCreated;
    }

    void setWorkspaceBusy(boolean busy) {
        workspaceBusy = busy;
    }

    boolean isWorkspaceBusy() {
        return workspaceBusy;
    }

    // =====================================================================================
    // Binding the model's load

    public void startBinding() {
        // The first call of each bind pass: the folder map and each workspace page's views are
        // dropped, so bindItems starts from empty pages.
        workspaceLoading = true;
        folders.clear();
        // removeAllViewsInLayout does not ask for a layout per page; bindItems asks for one layout
        // once the items are in.
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ((CellLayout) workspace.getChildAt(i)).removeAllViewsInLayout();
        }
        // Widgets are registered for advance again as bindAppWidget adds them.
        widgetsToAdvance.clear();
        if (hotseat != null) {
            for (int i = 0; i < hotseat.getChildCount(); i++) {
                CellLayout layout = hotseat.getCellLayout(i);
                // The all-apps button stays; items are bound around it.
                for (int j = layout.getPageChildCount() - 1; j >= 0; j--) {
                    // Only children tagged with an ItemInfo are removed; the loop runs from the
                    // end so each removal leaves the indices still to visit unchanged.
                    View child = layout.getPageChildAt(j);
                    if (child.getTag() instanceof ItemInfo) {
                        layout.removeView(child);
                    }
                }
            }
        }
    }

    /**
     * Puts the shortcuts, folders and widgets on the pages and the hotseat.
     */
    public void bindItems(ArrayList<ItemInfo> shortcuts) {
        for (int i = 0; i < shortcuts.size(); i++) {
            final ItemInfo item = shortcuts.get(i);
            // Hotseat items are skipped when the layout has no hotseat, since there is nowhere to
            // put them.
            if (item.container == CONTAINER_HOTSEAT && hotseat == null) {
                continue;
            }
            // Applications and shortcuts become one-cell BubbleTextViews, folders go through
            // bindFolder, and any other type is bound only if it is an app widget; all other items
            // are passed over.
            switch (item.itemType) {
                case ItemInfo.ITEM_TYPE_APPLICATION:
                case ItemInfo.ITEM_TYPE_SHORTCUT:
                    if (item instanceof ShortcutInfo) {
                        View shortcut = createShortcut((ShortcutInfo) item);
                        workspace.addInScreen(shortcut, item.container, item.screen, item.cellX,
                                item.cellY, 1, 1);
                    }
                    break;
                case ItemInfo.ITEM_TYPE_FOLDER:
                    if (item instanceof UserFolderInfo) {
                        bindFolder((UserFolderInfo) item);
                    }
                    break;
                default:
                    if (item instanceof LauncherAppWidgetInfo) {
                        bindAppWidget((LauncherAppWidgetInfo) item);
                    }
                    break;
            }
        }
        // One layout request for the whole pass.
        workspace.requestLayout();
    }

    private void bindFolder(UserFolderInfo info) {
        // The inflate parent is the item's page clamped to the pages there are, so screen 7 with 5
        // pages inflates against page 4 and a negative screen against page 0; addInScreen still
        // gets the stored screen.
        ViewGroup parent = (ViewGroup) workspace.getChildAt(Math.max(0,
                Math.min(info.screen, workspace.getChildCount() - 1)));
        FolderIcon icon = FolderIcon.create(R.layout.folder_icon, this, parent, info, iconCache);
        workspace.addInScreen(icon, info.container, info.screen, info.cellX, info.cellY, 1, 1);
        // Registered by id in the static folders map that startBinding clears.
        folders.put(info.id, info);
    }

    public void bindFolders(HashMap<Long, FolderInfo> folderMap) {
        // Merges rather than replaces, so folders bound one by one earlier in the pass stay in the
        // map.
        folders.putAll(folderMap);
    }

    /**
     * Shows the widget of item in its cells.
     */
    public void bindAppWidget(LauncherAppWidgetInfo item) {
        final int appWidgetId = item.appWidgetId;
        // AppWidgetManager returns null for an id with no bound provider;
        // addWidgetToAutoAdvanceIfNeeded returns early on null.
        final AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        item.hostView = appWidgetHost.createView(this, appWidgetId, appWidgetInfo);
        item.hostView.setAppWidget(appWidgetId, appWidgetInfo);
        // The tag ties the view back to its item, as it does for shortcuts.
        item.hostView.setTag(item);
        // Spans below 1 are raised to 1, so a widget stored with span 0 still takes one cell.
        workspace.addInScreen(item.hostView, item.container, item.screen, item.cellX, item.cellY,
                Math.max(1, item.spanX), Math.max(1, item.spanY));
        addWidgetToAutoAdvanceIfNeeded(item.hostView, appWidgetInfo);
    }

    public void finishBindingItems() {
        // Ends the locked state begun by startLoading; a waiting task runs now unless the activity
        // is paused, in which case onResume runs it.
        workspaceLoading = false;
        if (pendingTask != null && !paused) {
            runPendingTask();
        }
        if (workspace != null) {
            ViewGroup.LayoutParams unused = workspace.getLayoutParams();
            workspace.requestLayout();
        }
    }

    /**
     * A home widget of the launcher's own, hosted in its cells.
     */
    public void bindHomeWidget(HomeWidgetInfo item) {
        // The configure activity is looked up only when the item has none, so a stored value is
        // kept.
        if (item.configureComponent == null) {
            item.configureComponent = WidgetUtils.getConfigureActivity(this, item.itemType);
        }
        View view = new WidgetUtils(this).createHostView(this, item.appWidgetId, item);
        view.setTag(item);
        // hostView is set only when the created view is an AppWidgetHostView; other home widget
        // views leave it null.
        item.hostView = view instanceof android.appwidget.AppWidgetHostView
                ? (android.appwidget.AppWidgetHostView) view : null;
        workspace.addInScreen(view, item.container, item.screen, item.cellX, item.cellY,
                Math.max(1, item.spanX), Math.max(1, item.spanY));
    }

    public void onPackagesUpdated() {
        refreshWorkspace(true, false);
    }

    public void bindAllApplications(ArrayList<AppInfo> apps) {
        // Runs the runnable on the calling thread at once rather than posting it.
        new LauncherAppsLoadedRunnable(this, apps).run();
    }

    public void bindAppsAdded(ArrayList<AppInfo> apps) {
        if (appsCurView != null) {
            appsCurView.addApps(apps);
        }
    }

    public void bindAppsUpdated(ArrayList<AppInfo> apps) {
        // Any app update reloads the icons of the workspace; the apps list is not touched here.
        if (workspace != null) {
            workspace.refresh(true, false);
        }
    }

    public void bindAppsRemoved(ArrayList<AppInfo> apps, boolean permanent) {
        // Workspace shortcuts of removed apps go only when the removal is permanent; the apps view
        // drops them either way, and a drag of one of them is cancelled.
        if (permanent && workspace != null) {
            ArrayList<ComponentName> components = new ArrayList<ComponentName>();
            for (AppInfo app : apps) {
                components.add(app.componentName);
            }
            workspace.removeItemsForComponents(components);
        }
        if (appsCurView != null) {
            appsCurView.removeApps(apps);
        }
        if (dragController != null) {
            dragController.cancelIfMatches(apps, this);
        }
    }

    public boolean setLoadOnResume() {
        // Returns true when the load is deferred: while paused, onResume starts it instead.
        if (paused) {
            reloadRequested = true;
            return true;
        }
        return false;
    }

    public boolean isAllAppsVisible() {
        return state == LauncherState.APPS_CUSTOMIZE || state == LauncherState.APPS_CUSTOMIZE_SPRING_LOADED;
    }

    /**
     * The page the home screen shows; the workspace keeps it up to date.
     */
    static int getCurrentScreen() {
        return sCurrentScreen;
    }

    static void setCurrentScreen(int screen) {
        sCurrentScreen = screen;
    }

    /**
     * Makes the view of a shortcut: a BubbleTextView with the item as its tag, tapped through
     * this activity.
     */
    View createShortcut(ShortcutInfo info) {
        // Inflated against the current page so layout params come from a real page; the view is
        // not attached to it here.
        return createShortcut(R.layout.application,
                (ViewGroup) workspace.getChildAt(workspace.getCurrentPage()), info);
    }

    View createShortcut(int layoutResId, ViewGroup parent, ShortcutInfo info) {
        BubbleTextView favorite = (BubbleTextView) getLayoutInflater().inflate(layoutResId, parent, false);
        // The icon size passed is the app_icon_size dimension in pixels.
        favorite.bindItem(info, iconCache, getIconSize());
        favorite.setBubbleEnabled(isLabelBubbleEnabled());
        // Taps come back to onClick, which starts the item's intent.
        favorite.setOnClickListener(this);
        return favorite;
    }

    IconCache getIconCache() {
        return iconCache;
    }

    /**
     * Icon size in pixels of the home screen's shortcuts.
     */
    float getIconSize() {
        return getResources().getDimension(R.dimen.app_icon_size);
    }

    DeviceProfile getDeviceProfile() {
        // The size is cut down to whole pixels, so 47.9 becomes 47.
        return new DeviceProfile((int) getIconSize());
    }

    void updateShortcutIcon(ShortcutInfo info, Bitmap icon) {
        View v = workspace.findViewForItem(info);
        // Only a view found on the workspace for info is changed; the new icon takes the top
        // compound drawable and the other three sides are cleared.
        if (v instanceof BubbleTextView) {
            Drawable top = ((BubbleTextView) v).getCompoundDrawables()[1];
            ((BubbleTextView) v).setCompoundDrawablesWithIntrinsicBounds(null,
                    new BubbleIconDrawable(icon, getIconSize()), null, null);
        }
    }

    void addWidgetToAutoAdvanceIfNeeded(View hostView, AppWidgetProviderInfo appWidgetInfo) {
        // -1 is View.NO_ID, the value autoAdvanceViewId has when the provider names no view to
        // advance.
        if (appWidgetInfo == null || appWidgetInfo.autoAdvanceViewId == -1) {
            return;
        }
        View v = hostView.findViewById(appWidgetInfo.autoAdvanceViewId);
        // Only an Advanceable view is registered; it is told it will be advanced, and
        // updateRunning starts the timer if the other conditions hold.
        if (v instanceof Advanceable) {
            widgetsToAdvance.put(hostView, appWidgetInfo);
            ((Advanceable) v).fyiWillBeAdvancedByHostKThx();
            updateRunning();
        }
    }

    /**
     * Advances the auto-advancing widgets while the window is shown and the user is present.
     */
    private void updateRunning() {
        // Advancing runs only while attached to the window, while the user is present and while
        // some widget is registered.
        boolean autoAdvanceRunning = attached && userPresent && !widgetsToAdvance.isEmpty();
        if (autoAdvanceRunning) {
            // A stopped timer resumes with the time it had left; -1 means none was saved, so the
            // full 20 000 ms is used.
            long delay = autoAdvanceTimeLeft == -1 ? ADVANCE_INTERVAL : autoAdvanceTimeLeft;
            scheduleAdvance(delay);
        } else {
            if (!widgetsToAdvance.isEmpty()) {
                // When stopping, the time left is saved: 15 000 ms after the last send leaves 5
                // 000 ms, and it floors at 0 when the interval has already passed.
                autoAdvanceTimeLeft = Math.max(0, ADVANCE_INTERVAL
                        - (System.currentTimeMillis() - autoAdvanceSentTime));
            }
            advanceHandler.removeMessages(ADVANCE_MSG);
        }
    }

    void scheduleAdvance(long delay) {
        // Any queued advance is removed first so at most one is pending, and the send time is
        // noted for the time-left sum in updateRunning.
        advanceHandler.removeMessages(ADVANCE_MSG);
        Message msg = advanceHandler.obtainMessage(ADVANCE_MSG);
        advanceHandler.sendMessageDelayed(msg, delay);
        autoAdvanceSentTime = System.currentTimeMillis();
    }

    void updateUserPresence() {
        updateRunning();
    }

    boolean isLockScreenEnabled() {
        return getPreferences().getBoolean("workspace.lockscreen", false);
    }

    void setScreenState(int state) {
        screenState = state;
    }

    void onScreenTurnedOff() {
        // Turning the screen off closes folders and popups without animation and cancels a drag.
        closeOverlays(false);
        if (dragController != null) {
            dragController.cancelDrag();
        }
    }

    // =====================================================================================
    // Taps and long presses

    /**
     * A tap on a shortcut starts its intent; a tap on a folder icon opens the folder.
     */
    @Override
    public void onClick(View v) {
        // Taps on views not in a window, or while the workspace is switching state, are ignored.
        if (v.getWindowToken() == null || workspace.isSwitchingState()) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            // The item's own intent object is changed: its source bounds become the view's
            // rectangle on screen, so the started activity can animate out of the icon.
            final Intent intent = ((ShortcutInfo) tag).intent;
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            // A 96x120 view at (40, 300) gives bounds (40, 300, 136, 420).
            intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            startActivitySafely(intent, tag);
        } else if (tag instanceof FolderInfo && v instanceof FolderIcon) {
            handleFolderClick((FolderIcon) v);
        }
    }

    private void handleFolderClick(FolderIcon folderIcon) {
        FolderInfo info = (FolderInfo) folderIcon.getTag();
        AbstractFolder folder = folderIcon.folder;
        // A folder icon with no folder view does nothing.
        if (folder == null) {
            return;
        }
        // A tap on the icon of the open folder closes it; otherwise any other open folder closes
        // first, so only one is open at a time.
        if (folder.isOpen()) {
            closeFolder(folder, true);
        } else {
            closeFolder();
            openFolder(folder);
        }
    }

    void openFolder(AbstractFolder folder) {
        // Added to the drag layer only when it has no parent yet, so reopening does not add it
        // twice; onFolderClosed removes it again.
        if (folder.getParent() == null) {
            dragLayer.addView(folder);
        }
        openFolder = folder;
        folder.open(true);
    }

    /**
     * A long press on an item starts dragging it; on an empty cell it does nothing.
     */
    @Override
    public boolean onLongClick(View v) {
        // No drag while drags are off, while loading or busy, or outside the home screen state;
        // false lets the press go to other handling.
        if (!dragEnabled || isWorkspaceLocked() || state != LauncherState.WORKSPACE) {
            return false;
        }
        // Item views are taken to sit two levels below their CellLayout, so a long press on an
        // item climbs to it.
        if (!(v instanceof CellLayout)) {
            v = (View) v.getParent().getParent();
        }
        if (!(v instanceof CellLayout)) {
            return false;
        }
        // The CellLayout's tag holds the cell under the press; with none, the press is still
        // consumed.
        CellInfo longClickCellInfo = (CellInfo) v.getTag();
        if (longClickCellInfo == null) {
            return true;
        }
        final View itemUnderLongClick = longClickCellInfo.view;
        // A press on an empty cell, or while switching state, is consumed without a drag, and a
        // Folder view is never dragged.
        if (itemUnderLongClick != null && !workspace.isSwitchingState()) {
            if (!(itemUnderLongClick instanceof Folder)) {
                workspace.startDrag(longClickCellInfo);
            }
        }
        return true;
    }

    boolean isWorkspaceLocked() {
        return workspaceLoading || workspaceBusy;
    }

    /**
     * Starts the intent; a missing activity or a refused start shows a message and returns false.
     */
    boolean startActivitySafely(Intent intent, Object tag) {
        // The launcher's own shortcuts are picked out by category and always report success.
        if (intent.hasCategory(ShortcutConstants.CATEGORY_SNOW)) {
            // The launcher's own shortcuts (ShortcutHelper) run here, not as activities.
            new ShortcutHelper(this).handleShortcutIntent(intent);
            return true;
        }
        // The flag is added to the caller's intent object itself, so for a shortcut tapped in
        // onClick it stays set on the item's stored intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent, e);
        }
        return false;
    }

    boolean startActivityWithTag(Intent intent, String tag) {
        return startActivitySafely(intent, tag);
    }

    boolean startActivityFromItem(Intent intent, IconBackedItem item) {
        return startActivitySafely(intent, item);
    }

    void startApp(Intent intent, AppInfo item) {
        // Only a start that succeeded leaves the apps screen.
        if (startActivitySafely(intent, item)) {
            onAppLaunched();
        }
    }

    void launchApp(Intent intent, AppInfo item) {
        startApp(intent, item);
    }

    /**
     * Starts the app of item, as the search results list asks.
     */
    void launchItem(long container, AppInfo item) {
        if (item.intent != null) {
            // A copy of the app's intent is started, so the flags startActivitySafely adds do not
            // stay on the item; an item with no intent does nothing.
            startApp(new Intent(item.intent), item);
        }
    }

    void startActivityForResultSafely(Intent intent, int requestCode) {
        // A failed start shows a toast, and onActivityResult is then not called for that request
        // code.
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent, e);
        }
    }

    /**
     * Opens the system's details screen of the app.
     */
    void showAppDetails(ComponentName componentName) {
        // A package: URI naming the app's package opens the system's details screen for it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", componentName.getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivitySafely(intent, componentName);
    }

    void onAppLaunched() {
        // Launching from the apps screen returns to the home screen without animation.
        if (isAllAppsVisible()) {
            showWorkspace(false);
        }
    }

    void showSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivitySafely(intent, "settings");
    }

    void showWallpaperChooser(boolean fromMenu) {
        final Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
        Intent chooser = Intent.createChooser(pickWallpaper, getText(R.string.chooser_wallpaper));
        startActivityForResultSafely(chooser, REQUEST_PICK_WALLPAPER);
    }

    void pickShortcut() {
        // The picked intent comes back in onActivityResult, which starts it again under
        // REQUEST_CREATE_SHORTCUT to get the shortcut itself.
        Intent pickIntent = new Intent(this, PickActivity.class);
        pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        pickIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.group_shortcuts));
        startActivityForResultSafely(pickIntent, REQUEST_PICK_SHORTCUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The widget flows come before the general result check because a cancel there must also
        // delete the allocated widget id.
        if ((requestCode == REQUEST_BIND_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET)
                && pendingWidget != null) {
            // The widget being added was allowed and configured, or given up.
            if (resultCode == RESULT_OK) {
                // After the bind screen allows it the widget may still need its configure screen;
                // after the configure screen it is placed at once.
                if (requestCode == REQUEST_BIND_APPWIDGET) {
                    configureOrPlaceWidget();
                } else {
                    placePendingWidget();
                }
            } else {
                // Any other result deletes the allocated id and drops the pending widget.
                appWidgetHost.deleteAppWidgetId(pendingWidget.appWidgetId);
                pendingWidget = null;
            }
            return;
        }
        // A cancelled result, or one with no data, ends the flow; only the flows that park
        // pendingItem clear it here.
        if (resultCode != RESULT_OK || data == null) {
            if (requestCode == REQUEST_CREATE_SHORTCUT || requestCode == REQUEST_PICK_ICON
                    || requestCode == REQUEST_PICK_PICTURE) {
                pendingItem = null;
            }
            return;
        }
        if (requestCode == REQUEST_PICK_SHORTCUT) {
            startActivityForResultSafely(data, REQUEST_CREATE_SHORTCUT);
        } else if (requestCode == REQUEST_CREATE_SHORTCUT) {
            // A shortcut dropped from the widget list goes to its drop cell (pendingItem), one
            // from the menu to a free cell of the current page.
            ItemInfo place = pendingItem;
            pendingItem = null;
            // With no parked drop cell the shortcut goes to the desktop on the current page.
            int screen = place != null ? place.screen : getCurrentScreen();
            long container = place != null ? place.container : CONTAINER_DESKTOP;
            // The model is asked with cell -1, -1; the cell chosen below is stored on info and
            // saved with updateItemInDatabase.
            ShortcutInfo info = model.addShortcut(this, data, container, screen, -1, -1, true);
            if (info != null) {
                int[] cell = new int[2];
                CellLayout layout = container == CONTAINER_HOTSEAT
                        ? hotseat.getCellLayout(screen) : workspace.getCellLayout(screen);
                // The drop cell is used while still free; otherwise, or with no drop cell, the
                // page's first vacant cell is taken, and a full page shows the out-of-space toast:
                // a drop at (2, 3) that got taken falls back to findVacantCell.
                if (place != null && layout != null && !layout.isOccupied(place.cellX, place.cellY)) {
                    cell[0] = place.cellX;
                    cell[1] = place.cellY;
                } else if (layout == null || !layout.findVacantCell(cell, 1, 1)) {
                    showOutOfSpaceMessage();
                    return;
                }
                // The view is inflated against the current workspace page whatever the container;
                // addInScreen places it by container, screen and cell.
                workspace.addInScreen(createShortcut(info), container, screen, cell[0],
                        cell[1], 1, 1);
                info.cellX = cell[0];
                info.cellY = cell[1];
                LauncherModel.updateItemInDatabase(this, info);
            }
        } else if (requestCode == REQUEST_CONFIGURE_HOME_WIDGET && pendingHomeWidget != null) {
            completeAddHomeWidget(pendingHomeWidget);
            pendingHomeWidget = null;
        } else if (requestCode == REQUEST_ADD_APPS && editingItem instanceof FolderInfo) {
            // The folder now holds the apps chosen.
            ((FolderInfo) editingItem).loadItems(this, data.getStringArrayListExtra("chosenAppIntents"));
            // Cleared once the folder has taken the chosen apps.
            editingItem = null;
        } else if (requestCode == REQUEST_NEW_FOLDER) {
            // A new folder on a free cell of the current page, holding the apps chosen.
            int screen = getCurrentScreen();
            int[] cell = new int[2];
            CellLayout layout = workspace.getCellLayout(screen);
            // The new folder needs a free cell on the current page; nothing is made when the page
            // is full.
            if (layout == null || !layout.findVacantCell(cell, 1, 1)) {
                showOutOfSpaceMessage();
                return;
            }
            UserFolderInfo folder = new UserFolderInfo();
            folder.title = getText(R.string.folder_name);
            // The row is written before bindFolder, which keys the folders map by info.id.
            LauncherModel.addItemToDatabase(this, folder, CONTAINER_DESKTOP, screen, cell[0], cell[1], false);
            bindFolder(folder);
            // The folder is filled with the chosen app intents only after its icon is on the page.
            folder.loadItems(this, data.getStringArrayListExtra("chosenAppIntents"));
        } else if ((requestCode == REQUEST_PICK_ICON || requestCode == REQUEST_PICK_PICTURE)
                && pendingItem instanceof ShortcutInfo) {
            // The icon picker (IconChangeDialogFactory) hands back the file of the chosen icon,
            // the picture picker a picture, which is cropped to the icon's size.
            Bitmap icon = requestCode == REQUEST_PICK_ICON
                    ? themeManager.loadFileBitmap(Uri.parse(data.getStringExtra("result.uri")).getPath())
                    : loadIconPicture(data.getData());
            // A failed decode or a missing file leaves the icon as it was; pendingItem is cleared
            // either way.
            if (icon != null) {
                ShortcutInfo info = (ShortcutInfo) pendingItem;
                info.setIcon(icon);
                // Marks the icon as chosen by the user, which buildIconPickerItems reads.
                info.customIcon = true;
                LauncherModel.updateItemInDatabase(this, info);
                updateShortcutIcon(info, icon);
            }
            pendingItem = null;
        }
    }

    private Bitmap loadIconPicture(Uri picture) {
        // The stream is closed by try-with-resources; an unreadable picture gives null, a decoded
        // one is cropped to the icon size.
        try (java.io.InputStream in = getContentResolver().openInputStream(picture)) {
            Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
            return bitmap != null ? AppsUtil.cropToIconSize(bitmap, this) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (IntentActions.ACTION_SHOW_SWITCHER.equals(intent.getAction())) {
            // The launcher settings' "show switcher": the page switcher opens over the home screen.
            workspace.openSwitcher(true);
        } else if (IntentActions.ACTION_SHOW_WIDGETMANAGER.equals(intent.getAction())) {
            // A theme's widget list (ThemeAccessorActivity): the picker at its home widgets.
            showWidgetTab(true, WidgetCategory.HomeWidgets);
        } else if (intent.getComponent() != null || intent.getData() != null) {
            // Any other intent with a component or data is started as an activity; one with
            // neither is ignored.
            startActivitySafely(intent, null);
        }
    }

    void onIntentReceived(Intent intent) {
        // The intent is stored with setIntent and handled on a later main-thread turn by
        // LauncherIntentRunnable.
        setIntent(intent);
        handler.post(new LauncherIntentRunnable(this));
    }

    // =====================================================================================
    // Messages

    void showOutOfSpaceMessage() {
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    void showSelectionLimitReached() {
        Toast.makeText(this, R.string.selection_limit_reached, Toast.LENGTH_SHORT).show();
    }

    void showFolderExistsMessage() {
        // A managed dialog, built by onCreateDialog under DIALOG_SAME_FOLDER.
        showDialog(DIALOG_SAME_FOLDER);
    }

    // =====================================================================================
    // Getters

    Workspace getWorkspace() {
        return workspace;
    }

    DragLayer getDragLayer() {
        return dragLayer;
    }

    DragController getDragController() {
        return dragController;
    }

    /**
     * The drag controller, under the name edit mode removes its scroll listener through.
     */
    DragController getDragScroller() {
        return dragController;
    }

    Hotseat getHotseat() {
        return hotseat;
    }

    SearchDropTargetBar getSearchBar() {
        return searchDropTargetBar;
    }

    TrayLayout getTrayLayout() {
        return trayLayout;
    }

    void setTrayLayout(TrayLayout tray) {
        trayLayout = tray;
    }

    AbstractFolder getOpenFolder() {
        return openFolder;
    }

    AllAppsFolder getOpenAllAppsFolder() {
        return openFolder instanceof AllAppsFolder ? (AllAppsFolder) openFolder : null;
    }

    /**
     * The apps view the apps screen shows now.
     */
    AllAppsView getAllAppsView() {
        return appsCurView;
    }

    AppsCustomizePagedView getAppsCustomizePagedView() {
        return pagedView;
    }

    AppsSimplePagedView getAppsSimplePagedView() {
        // Falls back to appPicker when the current apps view is not the simple one, so this can
        // return a view that is not on screen.
        return appsCurView instanceof AppsSimplePagedView ? (AppsSimplePagedView) appsCurView : appPicker;
    }

    LauncherModel getModel() {
        return model;
    }

    public ColorFilterProvider getColorFilterProvider() {
        return themeManager;
    }

    /**
     * The icon customizer: the colour-filter provider, whose filter tints icons.
     */
    ColorFilterProvider getIconCustomizer() {
        return themeManager;
    }

    ColorFilter getThemeColors() {
        return themeManager.getColorFilter();
    }

    ColorFilterProvider getIconThemeManager() {
        // Reads the provider from the application each time rather than the themeManager field;
        // onCreate set that field from the same getter.
        return ((LauncherApplication) getApplication()).getColorFilterProvider();
    }

    /**
     * These five getters return the same ThemeResources object.
     */
    ThemeResources getThemeResources() {
        return themeResources;
    }

    ThemeResources getThemeManager() {
        return themeResources;
    }

    ThemeResources getResourceLoader() {
        return themeResources;
    }

    ThemeResources getIconTheme() {
        return themeResources;
    }

    ThemeResources getLauncherTheme() {
        return themeResources;
    }

    SnowActionBarController getSnowActionBarController() {
        return snowActionBarController;
    }

    /**
     * The launcher's menu; it also ends the edit mode of the action bar.
     */
    SnowMenu getSnowMenu() {
        return snowMenu;
    }

    SnowMenu getEditModeController() {
        return snowMenu;
    }

    ComponentCounter getBadgeCounter() {
        return badgeCounter;
    }

    /**
     * Made on first use and kept; the badge drawable and both text sizes are read once.
     */
    NotificationBadgeDrawer getBadgeDrawer() {
        if (badgeDrawer == null) {
            Resources res = getResources();
            badgeDrawer = new NotificationBadgeDrawer(res.getDrawable(R.drawable.badge_count),
                    res.getDimensionPixelSize(R.dimen.badge_text_size),
                    res.getDimensionPixelSize(R.dimen.badge_text_size_small));
        }
        return badgeDrawer;
    }

    /**
     * The workspace, which notes items placed on it.
     */
    Workspace getItemController() {
        return workspace;
    }

    Workspace getMainView() {
        return workspace;
    }

    View getContentLayout() {
        return dragLayer;
    }

    View getRootView() {
        return getWindow().getDecorView();
    }

    List<FixedWidget> getFixedWidgets() {
        return fixedWidgets;
    }

    /**
     * Transparency is the complement of opacity: opacity 80 gives 20.
     */
    int getHomeTransparency() {
        return 100 - workspaceOpacity;
    }

    int getTransitionEffect() {
        return transitionEffect;
    }

    void setTransitionEffect(int effect) {
        transitionEffect = effect;
        // The effect is applied to the workspace at once and saved as an int preference.
        workspace.transitionEffects.setEffect(effect);
        savePreference(SettingKeys.WORKSPACE_TRANSITION_EFFECT, Integer.valueOf(effect));
    }

    int getAllAppsTransitionEffect() {
        return allAppsTransitionEffect;
    }

    /**
     * The home screen's opacity in percent, which the page transitions fade the pages by.
     */
    float getTransitionAlphaPercent() {
        // Returns the percent itself, not a 0 to 1 fraction: 80 means 80.
        return workspaceOpacity;
    }

    int getWallpaperFilter() {
        return wallpaperFilter;
    }

    void setWallpaperFilter(int filter) {
        wallpaperFilter = filter;
        // Saved and drawn at once; the filter view may be missing from the layout, hence the
        // check.
        saveSetting(SettingKeys.WORKSPACE_WALLPAPER_FILTER, Integer.valueOf(filter));
        if (wallpaperFilterView != null) {
            wallpaperFilterView.setFilter(filter);
        }
    }

    /**
     * The home screen's transparency (0 to 100) from the hidden dock: the pages show at the
     * opacity left, which is saved delay ms after the last change.
     */
    void setBackgroundAlpha(int transparency, int delay) {
        // Transparency 30 gives opacity 70 and alpha 0.7.
        workspaceOpacity = 100 - transparency;
        workspace.setAlpha(workspaceOpacity / 100.0f);
        // Removing before posting restarts the delay, so a slider moved many times saves once,
        // delay ms after the last change.
        handler.removeCallbacks(opacitySaver);
        handler.postDelayed(opacitySaver, delay);
    }

    boolean isLabelBubbleEnabled() {
        return getPreferences().getBoolean("workspace.label_bubble", false);
    }

    static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    static boolean hasWidgetTab() {
        return sWidgetTab;
    }

    static boolean isMenuItemEnabled(int index) {
        // index is a mask, so 4 tests the third bit.
        return (allAppsMenuSettings & index) != 0;
    }

    static boolean isMenuItemPinned(int index) {
        return (allAppsMenuPinned & index) != 0;
    }

    static boolean isWorkspaceMenuItemEnabled(int index) {
        return (workspaceMenuSettings & index) != 0;
    }

    static boolean isWorkspaceMenuItemPinned(int index) {
        return (workspaceMenuPinned & index) != 0;
    }

    boolean isWorkspaceVisible() {
        return state == LauncherState.WORKSPACE;
    }

    boolean isWorkspaceReady() {
        return !workspaceLoading;
    }

    boolean isDraggingEnabled() {
        return dragEnabled;
    }

    void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    boolean isEditModeRequested() {
        return editModeRequested;
    }

    boolean isSelectionModeRequested() {
        return selectionModeRequested;
    }

    // =====================================================================================
    // Settings

    void saveSetting(String key, Integer value) {
        // apply writes in the background; the preferences in memory change at once.
        getPreferences().edit().putInt(key, value.intValue()).apply();
    }

    void savePreference(String key, Integer value) {
        saveSetting(key, value);
    }

    void setPreference(String key, Boolean value) {
        getPreferences().edit().putBoolean(key, value.booleanValue()).apply();
    }

    void setSortType(int type) {
        // The type is saved and the current view's state dumped before the switch, then the model
        // reloads so the new view gets the apps.
        sortType = type;
        saveSetting(SettingKeys.ALLAPPS_TYPE, Integer.valueOf(type));
        if (appsCurView != null) {
            appsCurView.dumpState();
        }
        setAppsPageMode(type, true);
        updateModel();
    }

    /**
     * Shows the apps view of the sort type (0 basic: the paged view, 1 index: the indexed view,
     * 2 A-Z: the simple view) and makes it the one the load fills.
     */
    private void setAppsPageMode(int type, boolean animated) {
        // Types other than 1 and 2 use the paged view.
        AllAppsView view = type == 1 ? secondaryAppsView : type == 2 ? appPicker : (AllAppsView) pagedView;
        // If the chosen view is missing, or there is no apps container, the current view stays as
        // it was.
        if (view != null && appsContainer != null) {
            appsCurView = view;
            appsContainer.setCurrentPageMode(type, animated);
        }
    }

    void selectSnowWidget(int index) {
        selectedSnowWidget = index;
        saveSetting(SettingKeys.WORKSPACE_SNOW_WIDGET_TYPE, Integer.valueOf(index));
    }

    // =====================================================================================
    // Folders

    /**
     * Closes the open folder, if any.
     */
    void closeFolder() {
        if (openFolder != null) {
            closeFolder(openFolder, true);
        }
    }

    void closeFolder(AbstractFolder folder, boolean animate) {
        folder.close(animate);
        // openFolder is cleared only when it is the folder being closed.
        if (openFolder == folder) {
            openFolder = null;
        }
    }

    void closeAllAppsFolder() {
        if (openFolder instanceof AllAppsFolder) {
            closeFolder(openFolder, true);
        }
    }

    void onFolderClosed(AbstractFolder folder) {
        // Called once a folder has closed: it stops being the open folder and leaves the drag
        // layer if it was added there.
        if (openFolder == folder) {
            openFolder = null;
        }
        if (folder.getParent() == dragLayer) {
            dragLayer.removeView(folder);
        }
    }

    void resetFolderState() {
        folderInfo = null;
        dialogShowing = false;
    }

    void cancelNewFolder() {
        closeFolder();
        editingItem = null;
    }

    void onFolderBusy() {
        showSelectionLimitReached();
    }

    void onFolderIconDropped() {
        if (openFolder != null) {
            closeFolder();
        }
    }

    void onWholeFolderSelected() {
        updateSelectionUi();
    }

    void setEditingFolder(AllAppsFolderInfo info) {
        editingItem = info;
    }

    void setEditingItem(ItemInfo item) {
        editingItem = item;
    }

    /**
     * Renames the item: a folder through the folder's rename dialog (3), anything else through
     * the item rename dialog (8).
     */
    void renameItem(ItemInfo item) {
        if (item instanceof FolderInfo) {
            folderInfo = (FolderInfo) item;
            showDialog(DIALOG_RENAME_FOLDER);
        } else {
            renameItem = item;
            showDialog(DIALOG_RENAME_ITEM);
        }
    }

    /**
     * The item of folder folderId, whose icon sits in layout, was renamed to title: the row is
     * written and the folder icon shows the item anew.
     */
    void updateFolderItemTitle(AbstractCellLayout layout, long folderId, String title, Object item) {
        if (!(item instanceof ItemInfo)) {
            return;
        }
        ItemInfo info = (ItemInfo) item;
        // The title is set and saved before the icon is looked for, so the row changes even when
        // no icon on layout matches.
        info.title = title;
        LauncherModel.updateItemInDatabase(this, info);
        // Finds the child whose item id is folderId, tells it about the changed item if it is a
        // folder icon, redraws it and stops at the first match.
        for (int i = 0; i < layout.getPageChildCount(); i++) {
            View child = layout.getPageChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof ItemInfo && ((ItemInfo) tag).id == folderId) {
                if (child instanceof AbstractFolderIcon && info instanceof IconBackedItem) {
                    ((AbstractFolderIcon) child).onItemChanged((IconBackedItem) info);
                }
                child.invalidate();
                break;
            }
        }
    }

    /**
     * The removal of a dropped item finished: the drag state is cleared.
     */
    void onRemoveComplete() {
        resetDropState(false);
    }

    void resetDropState(boolean failed) {
        if (workspace != null) {
            workspace.clearDragOverlay();
        }
        // A failed drop lays the pages out again without reloading icons.
        if (failed) {
            refreshWorkspace(false, true);
        }
    }

    void changeItemIcon(ItemInfo item) {
        // Parked in pendingItem for the icon dialog and the picker result.
        pendingItem = item;
        showDialog(DIALOG_CHANGE_ICON);
    }

    /**
     * Whether the icon picker leaves out the default icon: true while the item shows it.
     */
    boolean buildIconPickerItems(ItemInfo item) {
        // Items that are not shortcuts always give true.
        return !(item instanceof ShortcutInfo) || !((ShortcutInfo) item).customIcon;
    }

    /**
     * The item shows its app's own icon again.
     */
    void applyDefaultIcon(ItemInfo item) {
        if (item instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) item;
            // The custom icon is dropped and the app's icon loaded from the icon cache, then saved
            // and shown.
            info.customIcon = false;
            info.setIcon(null);
            info.loadIcon(iconCache);
            LauncherModel.updateItemInDatabase(this, info);
            updateShortcutIcon(info, info.icon);
        }
        pendingItem = null;
    }

    /**
     * The item shows the icon the current theme has for its app.
     */
    void applyThemeIcon(ItemInfo item) {
        if (item instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) item;
            ComponentName cn = info.intent != null ? info.intent.getComponent() : null;
            // An item with no component, or a theme with no icon for it, keeps its icon;
            // pendingItem is cleared either way.
            Bitmap themed = cn != null ? iconCache.getThemeIcon(cn) : null;
            if (themed != null) {
                info.setIcon(themed);
                info.customIcon = false;
                LauncherModel.updateItemInDatabase(this, info);
                updateShortcutIcon(info, themed);
            }
        }
        pendingItem = null;
    }

    void showAppInfo(ComponentName componentName) {
        showAppDetails(componentName);
    }

    // =====================================================================================
    // Apps screen and the workspace

    void showAllApps(boolean animated) {
        // Runs only from the home screen state; from the apps screen or spring-loaded mode it does
        // nothing.
        if (state != LauncherState.WORKSPACE) {
            return;
        }
        // An open folder closes before the apps screen shows.
        closeFolder();
        state = LauncherState.APPS_CUSTOMIZE;
        if (appsContainer != null) {
            appsContainer.setVisibility(View.VISIBLE);
            snowActionBarController.showMenuBar();
            appsContainer.show(this, animated, false);
            // Nothing animates the switch, so the transition (which blocks touches) ends at once.
            appsContainer.dismiss(this, animated, false);
        }
        if (hotseat != null) {
            // The home screen views are hidden, not removed, so showWorkspace only has to make
            // them visible again.
            hotseat.setVisibility(View.INVISIBLE);
        }
        workspace.setVisibility(View.INVISIBLE);
        refreshOptionsMenu(false);
        // The window state change is announced to accessibility services.
        getWindow().getDecorView().sendAccessibilityEvent(
                android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    void hideAllApps(boolean animated) {
        showWorkspace(animated);
    }

    void showWorkspace(boolean animated) {
        showWorkspace(animated, false);
    }

    void showWorkspace(boolean animated, boolean springLoaded) {
        // On the home screen already this returns at once, unless spring-loaded mode is asked for.
        if (state == LauncherState.WORKSPACE && !springLoaded) {
            return;
        }
        // Spring-loaded keeps an apps-screen state, so isAllAppsVisible stays true during a drag
        // from the apps screen.
        state = springLoaded ? LauncherState.APPS_CUSTOMIZE_SPRING_LOADED : LauncherState.WORKSPACE;
        workspace.setVisibility(View.VISIBLE);
        // The widget picker pane is hidden here too, which is how closeWidgetsPanel closes it.
        findViewById(R.id.widgets_customize_pane).setVisibility(View.INVISIBLE);
        if (hotseat != null) {
            hotseat.setVisibility(View.VISIBLE);
        }
        if (appsContainer != null) {
            appsContainer.hide(this, animated, false);
            // In spring-loaded mode the apps container stays visible behind the pages.
            appsContainer.setVisibility(springLoaded ? View.VISIBLE : View.INVISIBLE);
        }
        if (springLoaded) {
            workspace.enterSpringLoadedMode(animated);
        } else {
            workspace.exitSpringLoadedMode(animated);
            state = LauncherState.WORKSPACE;
        }
        refreshOptionsMenu(false);
    }

    void returnToAllApps() {
        if (state == LauncherState.APPS_CUSTOMIZE_SPRING_LOADED) {
            // The state is set to WORKSPACE first because showAllApps runs only from that state.
            state = LauncherState.WORKSPACE;
            showAllApps(true);
        }
    }

    void returnToWorkspace(boolean animated) {
        showWorkspace(animated);
    }

    void enterSpringLoadedDragMode() {
        if (isAllAppsVisible()) {
            showWorkspace(true, true);
        }
    }

    void exitSpringLoadedDragMode() {
        if (state == LauncherState.APPS_CUSTOMIZE_SPRING_LOADED) {
            showWorkspace(true, false);
        }
    }

    void onClickAllAppsButton(View v) {
        showAllApps(true);
    }

    void onLongClickAllAppsButton(View v) {
        gestureListener.onLongPressAllApps();
    }

    void onTouchDownAllAppsButton(View v) {
        v.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
    }

    /**
     * A drag inside the apps screen (edit mode, switcher) began or ended: the screen keeps its
     * orientation meanwhile.
     */
    void onAllAppsDragStart() {
        lockScreenOrientation();
    }

    void onAllAppsDragEnd() {
        unlockScreenOrientation();
    }

    void onAllAppsItemLongPress() {
        prepareLongPress(true);
    }

    void onAllAppsTouched(boolean touched) {
        if (touched) {
            closeOverlays(false);
        }
    }

    void prepareLongPress(boolean longPress) {
        // Haptic feedback only for a real long press and while the drag layer exists.
        if (longPress && dragLayer != null) {
            dragLayer.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
        }
    }

    void onWorkspaceDragStarted() {
        if (searchDropTargetBar != null) {
            searchDropTargetBar.showDropTargets();
        }
        // The orientation is locked so the screen does not rotate during the drag;
        // onWorkspaceDragStopped unlocks it.
        lockScreenOrientation();
    }

    void onWorkspaceDragStopped() {
        if (searchDropTargetBar != null) {
            searchDropTargetBar.hideDropTargets();
        }
        unlockScreenOrientation();
    }

    void lockScreenOrientation() {
        // Locks to whichever of landscape or portrait the screen is in now.
        setRequestedOrientation(getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    void unlockScreenOrientation() {
        // Unlocking restores the orientation the app's setting asks for.
        setRequestedOrientation(LauncherApplication.getScreenOrientation());
    }

    void closeOverlays(boolean animate) {
        // Closes the open folder, the widget resize frames, the popup, the overlay hint and the
        // hidden dock, in that order.
        closeFolder();
        dragLayer.clearAllResizeFrames();
        if (popupController != null) {
            popupController.dismiss();
        }
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        closeHiddenDock(animate);
    }

    void closeHiddenDock(boolean animate) {
        if (hiddenDock != null && hiddenDock.getVisibility() == View.VISIBLE) {
            hiddenDock.setVisibility(View.GONE);
        }
    }

    void closeSearch() {
        if (appsCurView != null) {
            // Edit mode ends before the search is hidden.
            appsCurView.exitEditMode();
        }
        if (appsContainer != null) {
            appsContainer.hideSearch();
        }
    }

    /**
     * The search item of the menu: in the apps screen it opens the drawer's search over the apps.
     */
    @Override
    public boolean onSearchRequested() {
        // Outside the apps screen the platform's default search handling runs.
        if (isAllAppsVisible() && appsContainer != null && appsCurView != null) {
            appsContainer.showSearch(appsCurView.getApplications());
            return true;
        }
        return super.onSearchRequested();
    }

    /**
     * Shows the widget picker over the home screen at the tab of category.
     */
    void showWidgetTab(boolean animated, WidgetCategory category) {
        View pane = findViewById(R.id.widgets_customize_pane);
        // Does nothing if the layout has no widget pane of this type.
        if (!(pane instanceof WidgetsCustomizeTabHost)) {
            return;
        }
        closeOverlays(false);
        // The pane counts as the apps screen: its entries act, Back and Home close it.
        state = LauncherState.APPS_CUSTOMIZE;
        WidgetsCustomizeTabHost tabHost = (WidgetsCustomizeTabHost) pane;
        // The content type is set before the tab, so the tab shows the category's list.
        tabHost.setContentType(category);
        tabHost.setCurrentTabFromContent(category);
        tabHost.setVisibility(View.VISIBLE);
        tabHost.pagedView.onShow();
        if (animated) {
            // Fades in from fully transparent.
            tabHost.setAlpha(0.0f);
            tabHost.animate().alpha(1.0f).start();
        }
    }

    void closeWidgetsPanel() {
        showWorkspace(true); // it hides the pane
    }

    void showFixedWidgetScreen(int index) {
        closeOverlays(false);
        // Indexes outside the workspace's pages are ignored.
        if (workspace != null && index >= 0 && index < workspace.getPageCount()) {
            workspace.snapToPage(index);
        }
    }

    void refreshOptionsMenu(boolean open) {
        if (snowMenu != null) {
            snowMenu.updateMenu(open);
        }
    }

    /**
     * A vertical swipe on the home screen pages (GestureTouchListener) runs the swipe-up action of
     * the gesture settings, by default the hidden dock; a fling down on the dock closes it.
     */
    void handleSwipe(boolean swiped) {
        // Only a swipe that was recognised runs the swipe-up action.
        if (swiped) {
            gestureListener.onSwipeUp();
        }
    }

    void showHiddenDock() {
        // The hidden dock opens only from the home screen state.
        if (hiddenDock != null && state == LauncherState.WORKSPACE) {
            hiddenDock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Touches on the home screen pages (Workspace), where a double tap and a swipe up run their
     * gesture actions.
     */
    void onWorkspaceTouch(android.view.MotionEvent ev) {
        // Gestures are skipped in the apps screen and in switcher mode; the same event goes to
        // both the gesture detector and the swipe listener.
        if (gestureDetector != null && state == LauncherState.WORKSPACE && !workspace.isSwitcherMode()) {
            gestureDetector.onTouchEvent(ev);
            gestureTouchListener.onTouch(workspace, ev);
        }
    }

    // ---- view transitions of the apps screen

    void setAnimating(boolean animating) {
        this.animating = animating;
    }

    void setViewVisible(View view, boolean visible, boolean animate) {
        // Hiding means INVISIBLE here, so the view keeps its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void setViewOffset(View view, float offset) {
        view.setTranslationY(offset);
    }

    void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    void applyTransitionAlpha(View view, float alpha) {
        setViewAlpha(view, alpha);
    }

    void applyTransitionVisibility(View view, boolean visible, boolean animate) {
        setViewVisible(view, visible, animate);
    }

    void finishViewTransition(View view, boolean visible, boolean animate) {
        // Unlike setViewVisible the final hide is GONE, and the layer used during the animation is
        // dropped.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        animating = false;
    }

    void onViewTransitionEnd(View view, boolean visible, boolean animate) {
        finishViewTransition(view, visible, animate);
    }

    void finishWorkspaceTransition(boolean animate) {
        // The workspace leaves its transition state and updates its pages' layers.
        workspace.setTransitionInProgress(false);
        workspace.updateChildLayerState();
    }

    void updateTransitionState(boolean inTransition) {
        if (workspace != null) {
            workspace.setTransitionInProgress(inTransition);
        }
    }

    void completeHide(boolean animate) {
        // Finishing the hide makes the apps container invisible and returns the state to the home
        // screen.
        if (appsContainer != null) {
            appsContainer.setVisibility(View.INVISIBLE);
        }
        state = LauncherState.WORKSPACE;
    }

    void restoreVisibility() {
        workspace.setVisibility(View.VISIBLE);
        if (hotseat != null) {
            hotseat.setVisibility(View.VISIBLE);
        }
    }

    void recreateHardwareLayers(View view) {
        if (view != null) {
            // The hardware layer is built at once, so the first animation frame does not have to
            // draw it.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            view.buildLayer();
        }
    }

    // ---- tray

    /**
     * Shows the tray over the drag layer, placed at from when it is new there. Over the home
     * screen the back screen under it passes touches on to the workspace.
     */
    void showTray(TrayLayout tray, Rect from, boolean animate) {
        trayLayout = tray;
        // A tray not yet attached is placed at from, in drag layer coordinates and with from's
        // size; one already attached, or a null from, is not added again.
        if (tray.getParent() == null && from != null) {
            DragLayer.LayoutParams lp = new DragLayer.LayoutParams(from.width(), from.height());
            lp.customPosition = true;
            lp.x = from.left;
            lp.y = from.top;
            dragLayer.addView(tray, lp);
        }
        tray.setVisibility(View.VISIBLE);
        // The back screen shows only over the home screen, not over the apps screen.
        if (trayBackScreen != null && !isAllAppsVisible()) {
            trayBackScreen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the tray away; the apps screen makes a new one for its next edit session.
     */
    void hideTray(boolean animate) {
        if (trayLayout != null) {
            trayLayout.setVisibility(View.GONE);
            // The tray is removed from the drag layer and forgotten, so the next edit session gets
            // a new one.
            dragLayer.removeView(trayLayout);
            trayLayout = null;
        }
        if (trayBackScreen != null) {
            trayBackScreen.setVisibility(View.GONE);
        }
    }

    void setTrayVisible(boolean visible) {
        // Showing needs a tray already made; otherwise the tray is hidden.
        if (visible && trayLayout != null) {
            showTray(trayLayout, null, false);
        } else {
            hideTray(false);
        }
    }

    void updateTrayState(boolean dropped) {
        // An emptied tray goes away.
        if (trayLayout != null && trayLayout.isEmpty()) {
            hideTray(true);
        }
    }

    void revertDrag() {
        // Only a drag in progress is cancelled.
        if (dragController != null && dragController.isDragging()) {
            dragController.cancelDrag();
        }
    }

    // ---- selection and edit mode of the apps screen

    void setEditMode(boolean edit) {
        editMode = edit;
        // The requested flag follows the mode, and the current apps view is told.
        editModeRequested = edit;
        if (appsCurView != null) {
            appsCurView.setEditMode(edit);
        }
    }

    void updateEditMode(boolean edit) {
        setEditMode(edit);
    }

    void setSelectionMode(boolean selection) {
        selectionModeRequested = selection;
        updateSelectionUi();
    }

    void refreshEditModeBar() {
        snowMenu.updateMenu(false);
    }

    void updateSelectionUi() {
        snowMenu.updateMenu(false);
    }

    void setHintVisible(boolean visible) {
        if (overlayView != null) {
            overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    void refreshApps() {
        if (appsCurView != null) {
            appsCurView.dumpState();
        }
    }

    /**
     * Starts the system's uninstall of each app's package, as DeleteDropTarget does for one.
     */
    void deleteApps(List<AppInfo> apps) {
        for (AppInfo app : apps) {
            // One uninstall screen starts per app; the URI carries the package, with the class
            // name as its fragment.
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package",
                    app.componentName.getPackageName(), app.componentName.getClassName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivitySafely(intent, app);
        }
    }

    /**
     * Asks before hiding the selected apps; the confirm dialog hides them.
     */
    void hideSelectedApps() {
        showDialog(DIALOG_HIDE_APPS);
    }

    /**
     * The selected apps wait in the tray over the home screen: a tap on one puts its shortcut on
     * the current page (TrayDropHandler).
     */
    void sendSelectedAppsToHome() {
        // Nothing happens without selected apps in the tray.
        if (trayLayout == null || trayLayout.isEmpty()) {
            return;
        }
        // The listener is set before the home screen shows, so taps on the tray go to
        // TrayDropHandler.
        trayLayout.setTrayListener(new TrayDropHandler(this));
        showWorkspace(false);
        showTray(trayLayout, null, false);
    }

    // ---- items dropped from the apps screen and the widget list

    /**
     * Adds a dropped item that is no shortcut: widgets go through their own adders.
     */
    void addItemFromDrop(ItemInfo info, long container, int screen, int[] cell) {
        // The HomeWidget test comes first; items that are neither kind are ignored.
        if (info instanceof HomeWidget) {
            addHomeWidgetFromDrop((HomeWidget) info, container, screen, cell, null, null);
        } else if (info instanceof Widget) {
            addAppWidgetFromDrop((Widget) info, container, screen, cell, null, null);
        }
    }

    void addShortcutFromDrop(ComponentName componentName, long container, int screen, int[] cell,
            int[] loc) {
        // The drop cell is parked in a bare ShortcutInfo; onActivityResult puts the created
        // shortcut there if that cell is still free.
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        intent.setComponent(componentName);
        pendingItem = new ShortcutInfo();
        pendingItem.container = container;
        pendingItem.screen = screen;
        pendingItem.cellX = cell[0];
        pendingItem.cellY = cell[1];
        startActivityForResultSafely(intent, REQUEST_CREATE_SHORTCUT);
    }

    /**
     * Binds a new widget id to the dropped provider and shows the widget at cell.
     */
    void addAppWidgetFromDrop(Widget info, long container, int screen, int[] cell, int[] span,
            int[] loc) {
        // A new id is allocated for each drop; a refused or cancelled bind deletes it in
        // onActivityResult.
        int appWidgetId = appWidgetHost.allocateAppWidgetId();
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(appWidgetId);
        // A span given by the caller wins; otherwise the provider's span, at least 1.
        item.spanX = span != null ? span[0] : Math.max(1, info.spanX);
        item.spanY = span != null ? span[1] : Math.max(1, info.spanY);
        item.container = container;
        item.screen = screen;
        item.cellX = cell[0];
        item.cellY = cell[1];
        // Parked before binding so the bind and configure results can finish the same item.
        pendingWidget = item;
        // bindAppWidgetIdIfAllowed returns false when the launcher may not bind widgets without
        // asking, and the system's bind screen is shown instead.
        boolean bound = appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.component);
        if (!bound) {
            // The user is asked to let the launcher bind the widget; it goes on once allowed.
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.component);
            startActivityForResultSafely(intent, REQUEST_BIND_APPWIDGET);
            return;
        }
        configureOrPlaceWidget();
    }

    /**
     * The bound widget of pendingWidget opens its provider's configure screen first, when it has
     * one; otherwise it is placed and saved at once.
     */
    private void configureOrPlaceWidget() {
        AppWidgetProviderInfo provider = appWidgetManager.getAppWidgetInfo(pendingWidget.appWidgetId);
        // Only a provider that names a configure activity gets its configure screen.
        if (provider != null && provider.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(provider.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidget.appWidgetId);
            startActivityForResultSafely(intent, REQUEST_CREATE_APPWIDGET);
            return;
        }
        placePendingWidget();
    }

    /**
     * The widget of pendingWidget takes its cells; its row is written.
     */
    private void placePendingWidget() {
        LauncherAppWidgetInfo item = pendingWidget;
        // The field is cleared first, so a later result cannot place the same widget again.
        pendingWidget = null;
        LauncherModel.addItemToDatabase(this, item, item.container, item.screen, item.cellX,
                item.cellY, false);
        // Bound after the row is written, then marked with the target sight.
        bindAppWidget(item);
        showTargetSight(item.hostView);
    }

    void addHomeWidgetFromDrop(HomeWidget info, long container, int screen, int[] cell,
            int[] span, int[] loc) {
        HomeWidgetInfo item = new HomeWidgetInfo(info.component);
        item.itemType = info.itemType;
        item.spanX = span != null ? span[0] : Math.max(1, info.spanX);
        item.spanY = span != null ? span[1] : Math.max(1, info.spanY);
        // Made on first use and reused for every home widget id after that.
        if (homeWidgetUtils == null) {
            homeWidgetUtils = new WidgetUtils(this);
        }
        item.appWidgetId = homeWidgetUtils.allocateHomeWidgetId();
        item.configureComponent = WidgetUtils.getConfigureActivity(this, item.itemType);
        item.container = container;
        item.screen = screen;
        item.cellX = cell[0];
        item.cellY = cell[1];
        // A widget with a configure screen waits for it; one without is added at once.
        if (item.configureComponent != null) {
            // The widget is put down once its configure screen saves (onActivityResult).
            pendingHomeWidget = item;
            Intent intent = new Intent().setComponent(item.configureComponent);
            intent.putExtra(WidgetUtils.EXTRA_WIDGET_ID, item.appWidgetId);
            intent.putExtra(WidgetUtils.EXTRA_WIDGET_TYPE, item.itemType);
            intent.putExtra(WidgetUtils.EXTRA_WIDGET_PACKAGE, info.component.getPackageName());
            startActivityForResultSafely(intent, REQUEST_CONFIGURE_HOME_WIDGET);
            return;
        }
        completeAddHomeWidget(item);
    }

    private void completeAddHomeWidget(HomeWidgetInfo item) {
        // Saved, bound, then marked; bindHomeWidget has to run first so findViewForItem finds the
        // view.
        LauncherModel.addItemToDatabase(this, item, item.container, item.screen, item.cellX, item.cellY, false);
        bindHomeWidget(item);
        showTargetSight(workspace.findViewForItem(item));
    }

    /**
     * Marks a widget just put on the home screen with the target sight, in the point colour.
     */
    private void showTargetSight(final View view) {
        if (view == null) {
            return;
        }
        // Posted to the view so it has been laid out before its rectangle in drag layer
        // coordinates is read.
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                dragLayer.getDescendantRectRelativeToSelf(view, r);
                TargetSight.show(dragLayer, r.centerX(), r.centerY(), themeResources.getHighlightColor());
            }
        });
    }

    void removeHomeWidget(HomeWidgetInfo info) {
        // With a view on a page the workspace removes it; otherwise only the database row is
        // deleted.
        View v = workspace.findViewForItem(info);
        if (v != null) {
            workspace.removeItem(v, info);
        } else {
            LauncherModel.deleteItemFromDatabase(this, info);
        }
    }

    /**
     * Cells a widget of the provider takes on layout.
     */
    int[] getSpanForWidget(AppWidgetProviderInfo info, int[] unused, CellLayout layout) {
        return getSpanForWidget(info.provider, info.minWidth, info.minHeight, unused, layout);
    }

    int[] getSpanForWidget(ComponentName component, int minWidth, int minHeight, int[] unused,
            CellLayout layout) {
        // With a layout, its own cell size converts the pixel minimum; without one a static
        // conversion from resources is used.
        if (layout != null) {
            return layout.pixelToCellSpan(minWidth, minHeight, null);
        }
        return CellLayout.pixelToCellSpanStatic(getResources(), minWidth, minHeight, null);
    }

    int[] getMinSpanForWidget(AppWidgetProviderInfo info, int[] unused, CellLayout layout) {
        // The minimum span uses the provider's minimum resize size instead of its minimum size.
        return getSpanForWidget(info.provider, info.minResizeWidth, info.minResizeHeight, unused, layout);
    }

    // ---- help

    void onHelpDismissed(HelpContentView view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Saved, so onCreate does not start the help pages again.
        setPreference(SettingKeys.HELP_DISMISSED, Boolean.TRUE);
    }

    // ---- app entries of the theme

    /**
     * Fills entry with the apps a theme can restyle (background thread).
     */
    void loadAppEntries(AppEntry2 entry) {
        // Nothing fills the entry: no caller starts LauncherAppsLoadTask.
    }

    void onAppEntriesLoaded() {
        // Applied only once the entry has been set.
        if (appEntries != null) {
            applyAppEntry(appEntries);
        }
    }

    void applyAppEntry(AppEntry2 entry) {
        refreshWorkspace(true, false);
    }

    void finishPicking(boolean picked) {
        if (appPicker != null && picked) {
            appPicker.setVisibility(View.GONE);
        }
    }

    /**
     * The bound badge service's change broadcast fills the counts icons draw.
     */
    void onBadgeServiceConnected() {
        // The receiver is made once, the first time the service is known; later connections only
        // refresh the counts.
        if (badgeReceiver == null && badgeService != null) {
            badgeReceiver = new android.content.BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateBadgeCounts();
                }
            };
            // It goes through register, so onDestroy unregisters it with the rest.
            register(badgeReceiver, new IntentFilter(badgeService.getChangeAction()));
        }
        updateBadgeCounts();
    }

    void updateBadgeCounts() {
        if (badgeService == null) {
            return;
        }
        // Counts are cleared before the refill, so apps no longer reported lose their badge; the
        // pages redraw without reloading icons or laying out.
        badgeCounter.clear();
        for (Map.Entry<ComponentName, Integer> entry : badgeService.getBadgeCounts().entrySet()) {
            badgeCounter.setCount(entry.getKey(), entry.getValue());
        }
        refreshWorkspace(false, false);
    }

    // ---- the action bar's menu (ActionMenuHelper holds its items)

    @Override
    public void onCreateMenu(Menu menu) {
        ActionMenuHelper.populateMenu(this, menu, true);
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        ActionMenuHelper.updateMenuState(this, menu, isAllAppsVisible(), true);
    }

    @Override
    public boolean onMenuItemClick(MenuItemImpl item) {
        return onMenuItemSelected(item);
    }

    @Override
    public boolean onMenuItemSelected(MenuItemImpl item) {
        return ActionMenuHelper.onMenuItemSelected(this, item);
    }

    /**
     * Dialog ids for showDialog; onCreateDialog builds each, and Activity keeps a managed dialog
     * per id after its first creation.
     */
    static final int DIALOG_ADD_ITEM = 1;
    static final int DIALOG_ADD_DOCK_ITEM = 2;
    static final int DIALOG_RENAME_FOLDER = 3;
    static final int DIALOG_SNOW_SHORTCUTS = 4;
    static final int DIALOG_CHANGE_ICON = 7;
    static final int DIALOG_RENAME_ITEM = 8;
    static final int DIALOG_PREFERRED_HOME = 9;
    static final int DIALOG_HIDE_APPS = 10;
    static final int DIALOG_UNSELECTION_INFO = 11;
    static final int DIALOG_SAME_FOLDER = 12;

    /**
     * The dialogs shown through showDialog; each dismisses itself by its id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_ADD_ITEM:
            case DIALOG_ADD_DOCK_ITEM:
                // Both add ids share AddItemDialog, which is given the id to tell them apart.
                return new AddItemDialog(this).createDialog(id);
            case DIALOG_RENAME_FOLDER:
                return new RenameFolderDialog(this).createDialog();
            case DIALOG_SNOW_SHORTCUTS:
                return new SnowShortcutsDialog(this).createDialog();
            case DIALOG_CHANGE_ICON:
                return new IconChangeDialogFactory(this).createDialog();
            case DIALOG_RENAME_ITEM:
                return new RenameItemDialog(this).createDialog();
            case DIALOG_PREFERRED_HOME:
                return new PreferredHomeDialog(this).createDialog();
            case DIALOG_HIDE_APPS:
                return new HideAppsConfirmDialog(this).createDialog();
            case DIALOG_UNSELECTION_INFO:
                return new UnselectionInfoDialogFactory(this).createDialog();
            case DIALOG_SAME_FOLDER:
                return new SameFolderDialogFactory(this).createDialog();
        }
        // Ids not listed fall through to Activity, which returns null.
        return super.onCreateDialog(id);
    }

    // =====================================================================================
    // Helpers of the launcher's views

    /**
     * The drawables of the applied theme: resources tinted with the theme's colour filter.
     */
    static class ThemeResources {
        private final Launcher launcher;

        ThemeResources(Launcher launcher) {
            this.launcher = launcher;
        }

        Drawable getDrawable(int id) {
            ColorFilterProvider provider = launcher.themeManager;
            // The provider's themed drawable wins; with no provider, or none for id, the app's own
            // resource is used.
            Drawable d = provider != null ? provider.getDrawableForResource(id) : null;
            return d != null ? d : launcher.getResources().getDrawable(id);
        }

        Drawable loadDrawable(int id) {
            return getDrawable(id);
        }

        /**
         * An icon drawable, tinted with the theme's colour filter.
         */
        Drawable loadIconDrawable(int id) {
            ColorFilterProvider provider = launcher.themeManager;
            if (provider != null) {
                // With no provider the resource is returned untinted.
                return provider.getColorFilteredDrawable(id);
            }
            return launcher.getResources().getDrawable(id);
        }

        /**
         * The backing the icon theme puts behind icons, or null.
         */
        Drawable getIconBackground() {
            return null;
        }

        int getHighlightColor() {
            ColorFilterProvider provider = launcher.themeManager;
            // A point colour of 0 counts as unset, so the resource highlight colour is used
            // instead.
            if (provider != null && provider.getPointColor() != 0) {
                return provider.getPointColor();
            }
            return launcher.getResources().getColor(R.color.launcher_highlight_color);
        }
    }

    /**
     * Sizes of the home screen's items.
     */
    static class DeviceProfile {
        private final int iconSize;

        DeviceProfile(int iconSize) {
            this.iconSize = iconSize;
        }

        int getIconSize() {
            return iconSize;
        }
    }

    /**
     * The options menu of the launcher's action bar.
     */
    static class SnowMenu {
        private final Launcher launcher;

        SnowMenu(Launcher launcher) {
            this.launcher = launcher;
        }

        void updateMenu(boolean openOverflow) {
            SnowActionBarController c = launcher.snowActionBarController;
            // Each method does nothing while the action bar controller is not made yet.
            if (c != null) {
                c.reloadMenu(openOverflow);
            }
        }

        void close(boolean animate) {
            SnowActionBarController c = launcher.snowActionBarController;
            if (c != null) {
                c.collapseMenu();
            }
        }

        /**
         * Leaves the edit mode the bar shows.
         */
        void reset() {
            SnowActionBarController c = launcher.snowActionBarController;
            if (c != null) {
                c.finishActionMode();
            }
        }
    }

    /**
     * The page indicator of the home screen.
     */
    static class IndicatorBar {
        private final View view;
        private boolean animating;

        IndicatorBar(View view) {
            this.view = view;
        }

        void show(boolean animate) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                if (animate) {
                    view.setAlpha(0.0f);
                    view.animate().alpha(1.0f).start();
                }
            }
        }

        void setAnimating(boolean animating) {
            this.animating = animating;
            if (view != null) {
                // A hardware layer only while animating.
                view.setLayerType(animating ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * The popup shown over the home screen (menus, hints), one at a time.
     */
    static class PopupController {
        private android.widget.PopupWindow popup;
        private boolean active = true;

        void show(android.widget.PopupWindow popup) {
            // Showing a popup dismisses the one before it, so at most one is tracked.
            dismiss();
            this.popup = popup;
        }

        void dismiss() {
            if (popup != null) {
                popup.dismiss();
                popup = null;
            }
        }

        void setActive(boolean active) {
            this.active = active;
            // Turning it off also dismisses the current popup.
            if (!active) {
                dismiss();
            }
        }

        boolean isActive() {
            return active;
        }
    }

    /**
     * Set when the launcher is told to finish; the next start then begins anew.
     */
    static class FinishState {
        private boolean finishing;

        void setFinishing(boolean finishing) {
            this.finishing = finishing;
        }

        boolean isFinishing() {
            return finishing;
        }
    }

    /**
     * Whether the screen is on, as the screen broadcasts tell.
     */
    static class ScreenMonitor {
        private boolean screenOn = true;
        private long lastScreenOff;

        void onScreenOff() {
            screenOn = false;
            // The time of the last screen-off is kept on the uptime clock.
            lastScreenOff = SystemClock.uptimeMillis();
        }

        void onScreenOn() {
            screenOn = true;
        }

        boolean isScreenOn() {
            return screenOn;
        }
    }

    /**
     * Runs posted work when the main thread has nothing else to do.
     */
    static class DeferredHandler {
        private final LinkedList<Runnable> queue = new LinkedList<Runnable>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Runs one queued task per idle pass; returning true keeps the idle handler registered
         * while tasks remain, false removes it when the queue is empty.
         */
        private final MessageQueue.IdleHandler idler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                Runnable r;
                synchronized (queue) {
                    if (queue.isEmpty()) {
                        return false;
                    }
                    r = queue.removeFirst();
                }
                // The task runs outside the lock, so other threads can queue work while it runs.
                r.run();
                synchronized (queue) {
                    return !queue.isEmpty();
                }
            }
        };

        void post(Runnable runnable) {
            // Goes straight to the main looper's queue, not to the idle queue.
            handler.post(runnable);
        }

        void postIdle(Runnable runnable) {
            synchronized (queue) {
                queue.add(runnable);
                // The idle handler is added only when the queue goes from empty to one task, so it
                // is registered once; Looper.myQueue is the queue of the calling thread, so the
                // tasks run in that thread's idle time.
                if (queue.size() == 1) {
                    Looper.myQueue().addIdleHandler(idler);
                }
            }
        }

        void cancel() {
            synchronized (queue) {
                // Clearing leaves the idle handler registered until its next pass finds the queue
                // empty and returns false.
                queue.clear();
            }
        }
    }

    /**
     * Draws the wallpaper drawable itself, with horizontal offset, vertical alignment and optional
     * scaling.
     */
    public static class WallpaperView extends View {

        private static final String TAG = "WallpaperView";

        /**
         * GRAVITY_CENTER is the default align and lands in the switch's default branch.
         */
        public static final int GRAVITY_CENTER  = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        public static final int GRAVITY_TOP     = Gravity.TOP;
        public static final int GRAVITY_BOTTOM  = Gravity.BOTTOM;

        /**
         * SCALE_NONE draws at intrinsic size; CROP and FIT scale up to cover the view, and FIT
         * also centres horizontally.
         */
        public static final int SCALE_NONE = 0;
        public static final int SCALE_CROP = 1;
        public static final int SCALE_FIT  = 2;

        /**
         * When set the wallpaper is centred instead of following offsetX.
         */
        private boolean fixed;
        /**
         * Marks the window frame as not yet read. Each layout resets windowTop to it, so the next draw
         * reads the frame again.
         */
        private static final int NO_OFFSET = -100;
        private final Rect visibleFrame = new Rect();
        private boolean fullscreen = false;
        /**
         * Starts at NO_OFFSET so the first draw reads the window frame.
         */
        private int windowTop = NO_OFFSET;
        private Drawable wallpaper = null;
        /**
         * From 0 to 1 across the horizontal overflow; setWallpaperOffsetX clamps it.
         */
        private float offsetX = 0.0f;
        private int align = GRAVITY_CENTER;
        /**
         * Starts with no scaling until setWallpaperScaleType sets one.
         */
        private int scaleType = SCALE_NONE;

        public WallpaperView(Context context) {
            this(context, null);
        }

        public WallpaperView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            windowTop = NO_OFFSET;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            readWindowFrame();
            final Rect frame = visibleFrame;
            // visibleFrame was used as scratch by readWindowFrame and is overwritten with the
            // view's own size here.
            frame.set(0, 0, getWidth(), getHeight());
            if (!fullscreen) {
                // Outside fullscreen, the frame starts windowTop pixels above the view. The wallpaper
                // is laid out as if it began at the top of the screen: with windowTop 50, top becomes
                // -50.
                frame.top -= windowTop;
            }
            SystemClock.uptimeMillis();
            drawWallpaper(canvas, frame.left, frame.top, frame.right, frame.bottom);
        }

        /**
         * Reads the window's visible frame once per layout; the frame's top is the space the
         * system bars take above the window.
         */
        private void readWindowFrame() {
            if (windowTop == NO_OFFSET) {
                ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(
                    visibleFrame);
                // With the status bar showing, this is its height; it is subtracted from the frame
                // top in onDraw.
                windowTop = visibleFrame.top;
                // The cast requires the context to be an Activity.
                if ( (((Activity)getContext()).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 ) {
                    fullscreen = true;
                } else {
                    fullscreen = false;
                }
            }
        }

        private void drawWallpaper(Canvas c, int l, int t, int r, int b) {
            final Drawable wallpaper = this.wallpaper;
            if (wallpaper == null) {
                // With no wallpaper, the view is cleared to transparent.
                c.drawColor(0, PorterDuff.Mode.CLEAR);
                return;
            }

            float xOffset;
            float yOffset;

            // The frame's size, which is the view's height plus windowTop when not fullscreen.
            int deltaW = r - l;
            int deltaH = b - t;

            int width = wallpaper.getIntrinsicWidth();
            int height = wallpaper.getIntrinsicHeight();

            switch (scaleType) {
                case SCALE_CROP:
                case SCALE_FIT:
                {
                    // Crop and fit only scale up, so the image covers the frame; they never shrink it.
                    // A 480x800 image in a 720x1280 frame scales by 1.6 to 768x1280.
                    float multiplier = Math.max((float) (deltaW) / width,
                                                (float) (deltaH) / height);
                    // Only ever enlarges bounds; an image already bigger than the frame keeps the
                    // intrinsic bounds setWallpaper gave it.
                    if (multiplier > 1.0f) {
                        width = (int) (width * multiplier);
                        height = (int) (height * multiplier);

                        wallpaper.setBounds(0, 0, width, height);
                    }
                    break;
                }
            }

            // xOffset picks a point along the horizontal overflow. If the image is narrower than the
            // frame, fixed, or fit, it is centered. With an overflow of 48 and offsetX 0.25, the
            // translation is -12.
            int availW = width - deltaW;
            if (fixed || availW < 0 || scaleType == SCALE_FIT) {
                xOffset = 0.5f;
            } else {
                xOffset = offsetX;
            }
            // Multiplying by the negative overflow turns the 0 to 1 offset into a left shift; a
            // narrower image (negative availW) is centred with a right shift: 20 px too narrow
            // moves it 10 px right.
            xOffset *= -availW;

            int availH = height - deltaH;
            // Each gravity picks how much of the vertical overflow is cut off at the top. The TOP and
            // BOTTOM variants with CENTER_HORIZONTAL keep a quarter of it on the aligned side.
            switch (align) {
                case GRAVITY_TOP:
                    yOffset = t;
                    break;
                case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
                    // Integer division: an overflow of 202 cuts 50 px at the top.
                    yOffset = t - availH / 4;
                    break;
                case GRAVITY_BOTTOM:
                    yOffset = t - availH;
                    break;
                case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
                    yOffset = availH / 4 + (t - availH);
                    break;
                default:
                    // Centred: an overflow of 200 with top 0 gives yOffset -100.
                    yOffset = t - availH / 2;
                    break;
            }
            c.translate(xOffset, yOffset);
            wallpaper.draw(c);
            // Undoes the translation so that later drawing on this canvas is not shifted.
            c.translate(-xOffset, -yOffset);
        }

        public void setWallpaper(Drawable wallpaper) {
            this.wallpaper = wallpaper;
            if (wallpaper != null) {
                // Bounds start at intrinsic size; drawWallpaper may enlarge them for CROP and FIT.
                wallpaper.setBounds(0, 0,
                                    wallpaper.getIntrinsicWidth(),
                                    wallpaper.getIntrinsicHeight());
            }
            invalidate();
        }

        public void setWallpaper(Resources res, Bitmap bitmap) {
            setWallpaper(new BitmapDrawable(res, bitmap));
        }

        public Drawable getWallpaper() {
            return wallpaper;
        }

        public void setWallpaperOffsetX(float pos) {
            // Clamped, so 1.4 becomes 1 and -0.2 becomes 0.
            this.offsetX = Math.max(0.0f, Math.min(pos, 1.0f));
            invalidate();
        }

        public void setWallpaperFixed(boolean fixed) {
            // This does not invalidate, so it takes effect on the next draw.
            this.fixed = fixed;
        }

        public void setWallpaperAlign(int align) {
            this.align = align;
            invalidate();
        }

        public void setWallpaperScaleType(int scaleType) {
            // Resets the bounds to the intrinsic size, so scaling from the previous type does not
            // carry over.
            if (scaleType != this.scaleType) {
                // Calling setWallpaper with the current drawable resets its bounds before the new
                // type applies.
                setWallpaper(wallpaper);
            }
            this.scaleType = scaleType;
            invalidate();
        }
    }

    /**
     * Overlay that draws the filter drawable registered for a filter id.
     */
    public static class WallpaperFilterView extends View {
    	/**
    	 * Filter info for the current id, or null for an id FilterUtils does not know.
    	 */
    	private FilterInfo filter;
    	private Drawable filterDrawable;

    	public WallpaperFilterView(Context context) {
    		this(context, null);
    	}

    	public WallpaperFilterView(Context context, AttributeSet attrs) {
    		this(context, attrs, 0);
    	}

    	public WallpaperFilterView(Context context, AttributeSet attrs,
    			int defStyle) {
    		super(context, attrs, defStyle);
    	}

    	@Override
    	protected void onDraw(Canvas canvas) {
    		Drawable wallpaper = filterDrawable;

    		if (filter == null || wallpaper == null)
    			return;

    		// flag 1 draws the filter centered at its intrinsic size
    		if (filter.flag == 1) {
    			// When the drawable is larger than the view, the offsets go negative and it is cropped
    			// equally on both sides.
    			int w = (getWidth() - wallpaper.getIntrinsicWidth()) / 2;
    			// A view 100 wide with a 140-wide drawable gives left -20, cutting 20 px from each
    			// side.
    			int h = (getHeight() - wallpaper.getIntrinsicHeight()) / 2;
    			wallpaper.setBounds(w, h, w + wallpaper.getIntrinsicWidth(), h
    					+ wallpaper.getIntrinsicHeight());
    		} else {
    			// Other flags stretch the drawable to the whole view.
    			wallpaper.setBounds(0, 0, getWidth(), getHeight());
    		}
    		// The bounds are set on each draw, so a view size change needs no extra step.
    		wallpaper.draw(canvas);
    	}

    	public void setFilter(int filterId) {
    		filter = FilterUtils.getFilterInfo(filterId);
    		// An unknown id, or a filter with no resource, clears the drawable so that onDraw draws
    		// nothing.
    		if (filter == null || filter.resourceId == 0) {
    			filterDrawable = null;
    		} else {
    			Resources res = getContext().getResources();
    			// Loaded once per setFilter and reused on each draw.
    			filterDrawable = res.getDrawable(filter.resourceId);
    		}
    		invalidate();
    	}
    }
}
