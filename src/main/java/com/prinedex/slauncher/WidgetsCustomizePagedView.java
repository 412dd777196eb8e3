/*
 * Shows three categories of widgets in one horizontally paged grid (fixed widgets, home widgets
 * and installed app widgets) and starts the drags that place them on the workspace.
 * refreshWidgetLists loads the lists, updatePageCounts turns them into page counts, onMeasure
 * computes the page layout once data is ready, and loadPage fills each logical page by routing its
 * index range to one of three bind methods. Bind methods inflate cells and hand preview work to
 * layout listeners; startPreviewLoad queues an AsyncLoadTask per page, loadWidgetPreviews renders
 * bitmaps, and setCustomWidgetPreview applies them, queueing while isShowing is set until dismiss.
 * Children are stored in reverse, so getPageView maps logical page i to child count minus 1 minus
 * i. Most paths dereference launcher, so setup must run first.
 */
package com.prinedex.slauncher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.TableMaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Renders all the widgets into a grid on screen.
 */
public class WidgetsCustomizePagedView extends
		PagedViewWithDraggableItems implements View.OnClickListener,
		View.OnKeyListener, AllAppsView, DragSource, OverviewTransition {
	static final String TAG = "WidgetsCustomizePagedView";

	private static final boolean USE_ANIMATIONS = true;
	/**
	 * Milliseconds of extra start delay per page of distance; getPageDelay multiplies it, so a
	 * page two steps away waits 400 ms.
	 */
	private static final int PAGE_DELAY_STEP_MS = 200;
	
	/**
	 * Scale a page reaches when it has scrolled a full page to the negative side;
	 * updateScrollTransforms interpolates from 1 toward this value.
	 */
	private static final float OUTER_SCALE = 0.74f;
	/**
	 * Y rotation in degrees for the first or last page when it is overscrolled by a full page.
	 */
	private static final float ROTATION_DEGREES = 22f;
	/**
	 * Pivot position as a fraction of page width for the first page's rotation; the last page uses
	 * one minus this, so 0.65 and 0.35.
	 */
	private static final float PIVOT_FRACTION = 0.65f;
	/**
	 * Multiplied by the display density before being passed to setCameraDistance, so the 3D depth
	 * follows pixel density.
	 */
	private static final float CAMERA_DISTANCE = 6500f;
	/**
	 * True from show until dismiss clears it; while set, setCustomWidgetPreview queues finished
	 * previews in pendingPreviewRequests instead of applying them.
	 */
	boolean isShowing;
	
	/**
	 * Logical page to restore, or -1 when unset; getSaveInstanceStateIndex fills it lazily, and
	 * computePageLayout never starts at an earlier page than this.
	 */
	private int saveInstanceStateIndex = -1;

	private final float DRAG_SCALE = 0.25f;

	Launcher launcher;
	private DragController dragController;
	/**
	 * Extra controller for fixed widget drags, with the drop overlay as its only target; set in
	 * the fixed branch of startWidgetDrag and cleared by endDrag.
	 */
	private DragController fixedWidgetDragController;
	/**
	 * Overlay added to the drag layer by showDropLayer; hideDropLayer removes it at once or fades
	 * it out first.
	 */
	WidgetsDropLayout dropLayout;
	
	/**
	 * Shapes how quickly a page shrinks toward OUTER_SCALE as it scrolls away.
	 */
	EaseInterpolator scrollInterpolator = new EaseInterpolator(0.5f);
	/**
	 * Alpha curves: the accelerating one is used on the negative side of the scroll, the
	 * decelerating one on the positive side.
	 */
	private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(
			0.9f);
	private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(
			4f);

	/**
	 * Preview data that finished while the panel was showing; dismiss applies it in arrival order,
	 * and cancelPendingLoads discards it.
	 */
	private ArrayList pendingPreviewRequests = new ArrayList();
	/**
	 * Runnables held for dismiss, which runs and clears them; cancelPendingLoads drops them
	 * without running them.
	 */
	ArrayList pendingRunnables = new ArrayList();
	/**
	 * Shared holders for the Canvas, the two Rects and the Paint used in the scaled draws of
	 * createFixedPreview and createWidgetPreview; if the Paint holder returns null, a filtering
	 * Paint is created and stored on first use.
	 */
	CanvasSupplier bitmapPool = new CanvasSupplier();
	RectItem srcRectPool = new RectItem();
	RectItem dstRectPool = new RectItem();
	PaintItem paintPool = new PaintItem();
	
	/**
	 * Fallback widget grid when the style gives no count: 2 by 2, so four widgets per page.
	 */
	static final int DEFAULT_ROWS = 2;
	static final int DEFAULT_SPAN = 2;

	private boolean appWidgetEnabled = true;
	/**
	 * Set when refreshWidgetLists ran before the workspace layout had a size; the next onMeasure
	 * retries the refresh, and cancelPendingLoads clears it.
	 */
	private boolean needsRefresh = false;

	private final PackageManager packageManager;
	private final LayoutInflater inflater;
	private ArrayList appList;
	private ArrayList homeWidgetList;
	private ArrayList appWidgetList;
	/**
	 * Page counts from updatePageCounts; together they fix the logical ranges: fixed widgets
	 * first, then home widgets, then app widgets.
	 */
	private int homeWidgetPageCount;
	private int appWidgetPageCount;
	private int appPageCount;
	/**
	 * Content width of the measured template cell layout; setupPage uses it as each new page's
	 * minimum width.
	 */
	private int pageContentWidth;
	private IconCache iconCache;

	private Toast toast;
	/**
	 * Preview loads in flight; each task's type field holds the logical page it loads for.
	 */
	ArrayList previewTasks = new ArrayList();

	private int appIconSize;
	/**
	 * Style limits on the template grid's cell counts; -1 means no limit.
	 */
	private int appMaxCellCountX;
	private int appMaxCellCountY;
	private int widgetGapX;
	private int widgetGapY;
	/**
	 * Columns per widget page; times widgetCellCountY it gives the number of widgets per page.
	 */
	int widgetCellCountX;
	private int widgetCellCountY;
	int appCellCountX;
	private int appCellCountY;
	/**
	 * Template layout that is never added as a child; it only computes cell counts and content
	 * size for the real pages.
	 */
	private PagedViewCellLayout cellLayout;

	public WidgetsCustomizePagedView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflater = LayoutInflater.from(context);
		packageManager = context.getPackageManager();
		appList = new ArrayList();
		homeWidgetList = new ArrayList();
		appWidgetList = new ArrayList();

		iconCache = ((LauncherApplication) context.getApplicationContext())
				.getIconCache();

		previewTasks = new ArrayList();

		final Resources resources = context.getResources();
		appIconSize = resources
				.getDimensionPixelSize(R.dimen.app_icon_size);

		// Get the customization attributes
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AppsCustomizePagedView, 0, 0);
		// Attributes are read by position in the AppsCustomizePagedView styleable: the two app
		// grid maxima, the two widget gaps, then widget columns and rows, each with its own
		// default.
		appMaxCellCountX = a.getInt(0, -1);
		appMaxCellCountY = a.getInt(1, -1);
		widgetGapX = a.getDimensionPixelSize(2, 0);
		widgetGapY = a.getDimensionPixelSize(3, 0);
		widgetCellCountX = a.getInt(4, DEFAULT_SPAN);
		widgetCellCountY = a.getInt(5, DEFAULT_ROWS);
		// Fixed widget pages always use one column of five cells, whatever the style says.
		appCellCountX = 1;
		appCellCountY = 5;
		a.recycle();

		cellLayout = new PagedViewCellLayout(getContext());

		// Adjacent pages are not faded in; updateScrollTransforms sets every page's alpha itself.
		fadeInAdjacentScreens = false;
	}

	@Override
	protected void onPrepare() {
		super.onPrepare();

		centerPagesVertically = false;

		// The resource holds a percentage, so a value of 50 becomes a slope threshold of 0.5.
		setDragSlopeThreshold(getContext().getResources().getInteger(
				R.integer.config_appsCustomizeDragSlopeThreshold) / 100f);
	}

	@Override
	protected void onDownTouch(MotionEvent ev) {
		if (LauncherApplication.isScreenLarge()) {
			launcher.refreshOptionsMenu(true);
		}
	}

	@Override
	public boolean isAppListEmpty() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns the page to restore. The first call after a reset caches the current page, and later
	 * calls keep returning it even after scrolling, until onResetState or reset sets it back to
	 * -1.
	 */
	int getSaveInstanceStateIndex() {
		if (saveInstanceStateIndex == -1) {
			saveInstanceStateIndex = getCurrentPage();
		}
		return saveInstanceStateIndex;
	}

	void setSaveInstanceStateIndex(int index) {
		// Negative values leave the stored index unchanged.
		if (index >= 0) {
			saveInstanceStateIndex = index;
		}
	}

	private void updatePageCounts() {
		// Each count is items divided by cells per page, rounded up: 7 fixed widgets in the 1 by 5
		// grid give 2 pages, 9 app widgets in a 2 by 2 grid give 3, and an empty list gives 0.
		appPageCount = (int) Math.ceil((float) appList.size()
				/ (appCellCountX * appCellCountY));
		homeWidgetPageCount = (int) Math.ceil((float) homeWidgetList.size()
				/ (widgetCellCountX * widgetCellCountY));
		appWidgetPageCount = (int) Math.ceil((float) appWidgetList.size()
				/ (widgetCellCountX * widgetCellCountY));
	}

	/**
	 * Derives grid limits, measures the template cell layout, then invalidates page data from the
	 * first page of the selected tab. onMeasure calls it right after setMeasuredDimension, because
	 * the measure specs here come from getMeasuredWidth and getMeasuredHeight.
	 */
	protected void computePageLayout(int widthSize, int heightSize) {
		int orientation = getResources().getConfiguration().orientation;
		boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

		int maxCellCountX = Integer.MAX_VALUE;
		int maxCellCountY = Integer.MAX_VALUE;
		// On large screens the workspace grid caps the cell counts, with columns and rows swapped
		// in portrait; on other screens they start unbounded.
		if (LauncherApplication.isScreenLarge()) {
			if (isLandscape) {
				maxCellCountX = LauncherModel.getCellCountX();
				maxCellCountY = LauncherModel.getCellCountY();
			} else {
				maxCellCountX = LauncherModel.getCellCountY();
				maxCellCountY = LauncherModel.getCellCountX();
			}
		}

		// Style maxima can only tighten the limits; -1 leaves them as they are.
		if (appMaxCellCountX > -1) {
			maxCellCountX = Math.min(maxCellCountX, appMaxCellCountX);
		}
		if (appMaxCellCountY > -1) {
			maxCellCountY = Math.min(maxCellCountY, appMaxCellCountY);
		}

		cellLayout.setGap(pageLayoutWidthGap, pageLayoutHeightGap);
		cellLayout.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop,
				pageLayoutPaddingRight, pageLayoutPaddingBottom);
		cellLayout.calculateCellCount(widthSize, heightSize, maxCellCountX,
				maxCellCountY);
		cellCountX = cellLayout.getCellCountX();
		cellCountY = cellLayout.getCellCountY();
		updatePageCounts();

		// Force a measure to recalculate the gaps
		int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.AT_MOST);
		int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.AT_MOST);
		cellLayout.measure(widthSpec, heightSpec);
		pageContentWidth = cellLayout.getContentWidth(); 

		// Update the page indices so we don't load incorrect pages
		WidgetsCustomizeTabHost tabHost = getTabHost();
		boolean isSelectedViewVisible = tabHost.isTransitioning(); 
		int startPageIndex = 0;
		WidgetCategory type = tabHost.getContentTypeForTabTag(
				tabHost.getCurrentTabTag());
		// The start page is the first page of the current tab's category: with 2 fixed pages and 1
		// home page, AppWidgets starts at 3, HomeWidgets at 2, and anything else at 0.
		if (type == WidgetCategory.AppWidgets) {
			startPageIndex = appPageCount + homeWidgetPageCount;
		} else if (type == WidgetCategory.HomeWidgets) {
			startPageIndex = appPageCount;
		}
		// A saved page past the category start wins; while saveInstanceStateIndex is -1 the
		// category start is used.
		int pageOffset = Math.max(saveInstanceStateIndex, startPageIndex);
		
		invalidatePageData(pageOffset, isSelectedViewVisible);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A refresh that refreshWidgetLists deferred is retried here, when the workspace may have
		// a size, and a LayoutRequestRunnable is posted to run after this pass.
		if (needsRefresh) {
			needsRefresh = false;
			refreshWidgetLists();
			post(new LayoutRequestRunnable(this));
		}

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Data is marked ready once the fixed and home widget lists are non-empty; the app widget
		// list may be empty. Until then no page layout is computed.
		if (!isDataReady() && !appList.isEmpty() && !homeWidgetList.isEmpty()) {
			setDataIsReady();
			// The measured size is set before computePageLayout, which builds its specs from the
			// measured width and height.
			setMeasuredDimension(widthSize, heightSize);
			computePageLayout(widthSize, heightSize);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * For this view the lists to refresh are the widget lists.
	 */
	@Override
	public void refreshAllApps() {
		refreshWidgetLists();
	}

	@Override
	public void onShow() {
		// Widget lists load through a WidgetsLoadRunnable posted 1.5 seconds after the panel is
		// shown.
		postDelayed(new WidgetsLoadRunnable(this), 1500);
	}

	/**
	 * Load all fixed widgets synchronously.
	 */
	private void loadAppList() {
		// Cleared first, so a reload replaces the list instead of appending to it.
		appList.clear();
		List<FixedWidget> apps = launcher.getFixedWidgets();
		for (FixedWidget info : apps) {
			appList.add(info);
		}
	}

	/**
	 * Load all home widgets synchronously.
	 */
	private void loadHomeWidgetList() {
		homeWidgetList.clear();
		ArrayList<HomeWidgetInfo> arrayList = (ArrayList<HomeWidgetInfo>) WidgetUtils
				.getAllHomeWidgets(getContext());
		for (HomeWidgetInfo hwi : arrayList) {
			// Only entries with a positive minimum width and height are kept, because
			// bindHomeWidgetsPage derives spans from those minimums; the rest are logged.
			if (hwi.minWidth > 0 && hwi.minHeight > 0) {
				homeWidgetList.add(hwi);
			} else {
				Log.e(TAG, "HomeWidget " + hwi.title
						+ " has invalid dimensions (" + hwi.minWidth + ", "
						+ hwi.minHeight + ")");
			}
		}
	}

	/**
	 * Load all widgets synchronously.
	 */
	private void loadAppWidgetList() {
		appWidgetList.clear();
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(launcher);
		List<AppWidgetProviderInfo> installedProviders = widgetManager
				.getInstalledProviders();
		for (AppWidgetProviderInfo widget : installedProviders) {
			// Providers with a zero or negative minimum size are logged and skipped, since their
			// spans are derived from that size.
			if (widget.minWidth > 0 && widget.minHeight > 0) {
				appWidgetList.add(widget);
			} else {
				Log.e(TAG, "AppWidget " + widget.provider
						+ " has invalid dimensions (" + widget.minWidth + ", "
						+ widget.minHeight + ")");
			}
		}
	}

	/**
	 * The workspace's current drop layout, or null when the launcher or workspace is not there
	 * yet; span calculations in the bind methods use it.
	 */
	private CellLayout getWorkspaceLayout() {
		return (launcher != null && launcher.getWorkspace() != null ? launcher
				.getWorkspace().getCurrentDropLayout()
				: null);
	}

	/**
	 * Refresh the widget list.
	 */
	public void refreshWidgetLists() {
		// Loading waits until the workspace layout exists and has a nonzero size; until then
		// needsRefresh is set and onMeasure retries.
		CellLayout cell = getWorkspaceLayout();
		if (cell == null || cell.getWidth() == 0 || cell.getHeight() == 0) {
			needsRefresh = true;
			return;
		}

		needsRefresh = false;
		loadAppList();
		loadHomeWidgetList();
		// With app widgets disabled, appWidgetList is neither reloaded nor cleared, so it keeps
		// its previous entries.
		if (appWidgetEnabled) {
			loadAppWidgetList();
		}
		// Only app widgets are sorted by label; fixed and home widgets keep the order their
		// sources return.
		Collections.sort(appWidgetList, new AppLabelComparator(packageManager));
		updatePageCounts();
		requestRelayout();
	}

	@Override
	public void onClick(View v) {
		// When we have exited all apps or are in transition, disregard clicks
		// If the user is dragging something around, disregard clicks.
		if (!launcher.isAllAppsVisible() || launcher.getWorkspace().isSwitchingState()
				|| !(v instanceof PagedViewWidget)) {
			return;
		}

		// An unconfigured home widget opens its market page, if it names a component, and the
		// click ends there without the hint.
		if (v.getTag() instanceof HomeWidget) {
			HomeWidget tag = (HomeWidget) v.getTag();
			if (!tag.configured) {
				if (tag.component != null) {
					final String packageName = tag.component.getPackageName();
					openMarket(packageName);
				}
				return;
			}
		} else if (v.getTag() instanceof FixedWidget) {
			FixedWidget tag = (FixedWidget) v.getTag();
			// Fixed widget id 0 is not dragged: it switches to fixed widget screen 2, closes the
			// panel and returns to the workspace.
			if (tag.id == 0) {
				launcher.showFixedWidgetScreen(2);
				launcher.closeWidgetsPanel();
				launcher.showWorkspace(true, false);
				return;
			}
		}
		// Every other widget gets a long-press hint and a short bounce of its preview.
		Toast.makeText(getContext(), R.string.long_press_widget_to_add, Toast.LENGTH_SHORT).show();

        // Create a little animation to show that the widget can move
        float offsetY = getResources().getDimensionPixelSize(R.dimen.dragViewOffsetY);
        final ImageView widgetView = (ImageView) v.findViewById(R.id.widget_preview);
        AnimatorSet bounce = new AnimatorSet();
        // The bounce moves the preview by dragViewOffsetY over 125 ms, then back to 0 over 100 ms,
        // one after the other.
        ValueAnimator tyuAnim = ObjectAnimator.ofFloat(widgetView, "translationY", offsetY);
        tyuAnim.setDuration(125);
        ValueAnimator tydAnim = ObjectAnimator.ofFloat(widgetView, "translationY", 0f);
        tydAnim.setDuration(100);
        bounce.play(tyuAnim).before(tydAnim);
        bounce.setInterpolator(new AccelerateInterpolator());
        bounce.start();
	}

	@Override
	protected void onTouchEnd(MotionEvent ev) {}

	/**
	 * Icon drags go through the workspace's shared drag path with the main controller.
	 */
	private void beginDrag(View view) {
		launcher.getWorkspace().onDragStartedWithItem(view);
		launcher.getWorkspace().beginDragShared(view, this,
				dragController);
	}

	/**
	 * Resets PagedViewWidget's shared short-press target after a drop.
	 */
	private void clearPreviews(boolean show) {
		PagedViewWidget.resetShortPressTarget();
	}

	/**
	 * Builds the drag bitmap for a widget cell and starts the drag. Returns false with no drag
	 * when the preview has no drawable, when a home widget is not yet configured, or when the tag
	 * is of no known kind.
	 */
	private boolean startWidgetDrag(View view) {
		ImageView image = (ImageView) view.findViewById(R.id.widget_preview);
		WidgetItem tag = (WidgetItem) view.getTag();
		if (image.getDrawable() == null) {
			return false;
		}

		Bitmap renderBitmap = null;
		int previewBitmapWidth = 10;
		int previewBitmapHeight = 10;

		IconDrawable image2 = null;
		if (tag instanceof Widget) {
			Widget widgetInfo = (Widget) tag;

			int spanX = tag.spanX;
			int spanY = tag.spanY;
			// The drag image is capped by the workspace's estimated size for the span, at 1.25
			// times the shown preview: a 200 px preview with a 300 px estimate gives 250 px.
			int[] size = launcher.getWorkspace().estimateItemSize(spanX, spanY, widgetInfo,
							true);
			image2 = (IconDrawable) image.getDrawable();
			int w = Math.min((int) (image2.getIntrinsicWidth() * 1.25f),
					size[0]);
			int h = Math.min((int) (image2.getIntrinsicHeight() * 1.25f),
					size[1]);
			renderBitmap = createWidgetPreview(widgetInfo.component,
					widgetInfo.previewImage, widgetInfo.icon, spanX, spanY, w, h);

			// The tile shown under the drag takes the full estimated workspace size, not the
			// preview size.
			previewBitmapWidth = size[0];
			previewBitmapHeight = size[1];
		} else if (tag instanceof FixedWidget) {
			image2 = (IconDrawable) image.getDrawable();
			if (image2 == null) {
				return false;
			}
			int imageWidth = image2.getIntrinsicWidth();
			int imageHeight = image2.getIntrinsicHeight();
			// The fixed widget's size value is passed in as the preview resource to load.
			Bitmap previewBitmap = createFixedPreview(null, ((FixedWidget) tag).size,
					imageWidth, imageHeight);
			renderBitmap = Bitmap.createBitmap(previewBitmap.getWidth(),
					previewBitmap.getHeight(), Bitmap.Config.ARGB_8888);

			// Draw the preview into the final bitmap with the icon color filter
			Canvas cacheCanvas = new Canvas();
			cacheCanvas.setBitmap(renderBitmap);
			Paint paint = new Paint();
			paint.setColorFilter(launcher.getIconCustomizer().getColorFilter());
			cacheCanvas.drawBitmap(previewBitmap, 0f, 0f, paint);
			// The canvas is detached before the untinted intermediate bitmap is recycled; only the
			// color-filtered copy is dragged.
			cacheCanvas.setBitmap(null);
			previewBitmap.recycle();
		} else if (tag instanceof HomeWidget) {
			HomeWidget widgetInfo = (HomeWidget) view.getTag();
			if (!widgetInfo.configured) {
				// Not installed yet, so offer the market page instead of dragging
				if (widgetInfo.component != null) {
					final String packageName = widgetInfo.component.getPackageName();
					openMarket(packageName);
				}
				return false;
			}

			int spanX = tag.spanX;
			int spanY = tag.spanY;
			int[] size = launcher.getWorkspace().estimateItemSize(spanX, spanY, tag,
							true);
			image2 = (IconDrawable) image.getDrawable();
			int w = Math.min((int) (image2.getIntrinsicWidth() * 1.25f),
					size[0]);
			int h = Math.min((int) (image2.getIntrinsicHeight() * 1.25f),
					size[1]);
			// Built-in packages get a null component, so createFixedPreview resolves the id
			// against the launcher's own resources; other packages load it through the
			// PackageManager.
			final ComponentName dummyComponent = tag.component != null
					&& !WidgetUtils.isBuiltInPackage(tag.component.getPackageName())
					? tag.component : null;
			renderBitmap = getFixedPreview(dummyComponent, ((HomeWidget)tag).previewImage, w, h);

			previewBitmapWidth = size[0];
			previewBitmapHeight = size[1];
		} else {
			return false;
		}

		// Ratio between the drag bitmap and the preview on screen, so the drag starts at the
		// preview's size.
		float scaleDownToPreview = 1;
		if (image2 != null) {
			// Calculate how much the bitmap has been downscaled to match the
			// preview
			float[] values = new float[9];
			Matrix m = new Matrix();
			// ScaleToFit.START keeps the aspect ratio, so MSCALE_X is the smaller of the two
			// ratios: a 250 by 250 bitmap over a 200 by 160 preview gives 0.64.
			m.setRectToRect(new RectF(0, 0, renderBitmap.getWidth(), renderBitmap
					.getHeight()), new RectF(0, 0, image2
					.getIntrinsicWidth(), image2.getIntrinsicHeight()),
					Matrix.ScaleToFit.START);
			m.getValues(values);
			scaleDownToPreview = values[Matrix.MSCALE_X];
		}

		if ((tag instanceof Widget)
				&& (((Widget) tag).previewImage) != 0) {
			TableMaskFilter mask = TableMaskFilter.CreateClipTable(0, 255);
			Paint paint = new Paint();
			paint.setMaskFilter(mask);
		}
		// For fixed widgets the tile keeps its 10 by 10 default, since only the other branches set
		// a size.
		Bitmap tileBitmap = createTileBitmap(previewBitmapWidth, previewBitmapHeight);

		// Perform the drag
		launcher.lockScreenOrientation();
		launcher.getWorkspace().onDragStartedWithItem(tag, tileBitmap, null);
		
		// Fixed widgets drop onto their own overlay: a new controller targets only dropLayout, the
		// drag layer is switched to it, and copyDownPosition carries the touch-down point over
		// from the main controller before the drag starts.
		if (tag instanceof FixedWidget) {
			showDropLayer(true);
			fixedWidgetDragController = new DragController(launcher);
			fixedWidgetDragController.addDropTarget((DropTarget)dropLayout);
			fixedWidgetDragController.setWindowToken(launcher.getWorkspace().getWindowToken());
			launcher.getDragLayer().setup(launcher, fixedWidgetDragController);
			fixedWidgetDragController.copyDownPosition(dragController);
			fixedWidgetDragController.startScaledDrag(image, renderBitmap, this, tag, DragController.DRAG_ACTION_KEEP, null, scaleDownToPreview);
		} else {
			dragController.startScaledDrag(image, renderBitmap, this, tag, DragController.DRAG_ACTION_KEEP, null, scaleDownToPreview);
			// The pane goes, as after a fixed widget's drop: the page it drops on shows.
			launcher.closeWidgetsPanel();
		}

		// Both bitmaps are recycled once the drag calls have returned.
		tileBitmap.recycle();
		renderBitmap.recycle();
		return true;
	}
	
	/**
	 * Stretches the preview tile drawable to the given size in a new bitmap that the caller must
	 * recycle.
	 */
	private Bitmap createTileBitmap(int previewBitmapWidth, int previewBitmapHeight) {
		BitmapDrawable tile = (BitmapDrawable)getResources().getDrawable(R.drawable.widget_preview_tile);

		Bitmap tileBitmap = Bitmap.createBitmap(previewBitmapWidth, previewBitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tileBitmap);
		tile.setBounds(0, 0, previewBitmapWidth, previewBitmapHeight);
		tile.draw(canvas);
		canvas.setBitmap(null);
		return tileBitmap;
	}

	@Override
	protected boolean startViewDrag(View v) {
		// The base class decides whether a drag may start. A widget cell that fails
		// startWidgetDrag returns false; otherwise a ModelUpdateRunnable is posted for a later
		// pass of the message loop.
		if (super.startViewDrag(v)) {
			if (v instanceof PagedViewIcon) {
				beginDrag(v);
			} else {
				if (v instanceof PagedViewWidget && !startWidgetDrag(v)) {
					return false;
				}
			}
			postDelayed(new ModelUpdateRunnable(this), 0);

		return true;
		}
		return false;
	}

	/**
	 * Undoes the fixed widget drag setup: the drag layer returns to the main controller and the
	 * overlay is removed, faded only when animate is set. Orientation is unlocked in every case.
	 */
	private void endDrag(View v, boolean success, boolean animate) {
		launcher.unlockScreenOrientation();
		if (fixedWidgetDragController != null) {
			launcher.getDragLayer().setup(launcher, dragController);
			hideDropLayer(animate);
			fixedWidgetDragController = null;
		}
	}

	@Override
	public View getContent() {
		return null;
	}

	@Override
	public void show(Launcher launcher, boolean animate,
			boolean resetPageToZero) {
		// While isShowing is set, finished previews wait for dismiss; resetting to page zero first
		// drops every load in flight.
		isShowing = true;
		if (resetPageToZero) {
			cancelPendingLoads();
		}
	}

	@Override
	public void hide(Launcher launcher2, boolean animate,
			boolean resetPageToZero) {
	}

	@Override
	public void setProgress(Launcher launcher2, float p) {
	}
	
	@Override
	public void dismiss(Launcher launcher, boolean animate, boolean resetPageToZero) {
		// This must be cleared before flushing. While isShowing is true, setCustomWidgetPreview queues into
		// pendingPreviewRequests, so flushing with it still set would add to the list being
		// iterated.
		isShowing = false;
		
		Iterator i;
		i = pendingPreviewRequests.iterator();
		while (i.hasNext()) {
			WidgetPreviewData data = (WidgetPreviewData) i.next();
			setCustomWidgetPreview(data);
		}
		pendingPreviewRequests.clear();
		
		// Deferred runnables run in the order they were added, then the list is emptied.
		i = pendingRunnables.iterator();
		while (i.hasNext()) {
			((Runnable)i.next()).run();
		}
		pendingRunnables.clear();
		
		forceDrawAllChildrenNextFrame = !resetPageToZero;
		
		if (resetPageToZero) {
			launcher.recreateHardwareLayers(launcher.getDragLayer());
		}
	}

	@Override
	public void onDropCompleted(View target, DragObject d, boolean success) {
		// The drop's success flag is passed as animate, so the overlay fades only after a
		// successful drop.
		endDrag(target, false, success);

		boolean showOutOfSpace = false;
		boolean isApp = d != null && d.dragInfo instanceof FixedWidget;
		// Only failed drops of non-fixed items onto the workspace get the out-of-space check.
		if (!success && !isApp) {
			if (target instanceof Workspace) {
				// current page which is being showed.
				int screen = Launcher.getCurrentScreen();
				Workspace workspace = (Workspace)target;
				CellLayout cellLayout = (CellLayout)workspace.getChildAt(screen);
				ItemInfo info = (ItemInfo)d.dragInfo;
				if (cellLayout != null) {
					// After removeItemSpace for the dragged item, a failed findCellForSpan for its
					// span on the current screen shows the out-of-space message.
					cellLayout.removeItemSpace(info);
					showOutOfSpace = !cellLayout.findCellForSpan(null, info.spanX,
							info.spanY);
				}
			}
			if (showOutOfSpace) {
				launcher.showOutOfSpaceMessage();
			}
		}

        clearPreviews(success);
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Loads in flight are cancelled when the view leaves its window.
		cancelPendingLoads();
	}

	/**
	 * Empties every grid page and marks it dirty in dirtyPageContent by logical index.
	 */
	public void resetPages() {
		cancelPendingLoads();
		int pageCount = getChildCount();
		for (int i = 0; i < pageCount; ++i) {
			View v = getPageView(i);
			if (v instanceof PagedViewGridLayout) {
				((PagedViewGridLayout) v).removeAllViewsOnPage();
				dirtyPageContent.set(i, true);
			}
		}
	}

	private void cancelPendingLoads() {
		// The page of each cancelled task already holds its cells, so they are removed and the
		// page is marked dirty. Both queues and any deferred refresh are dropped as well.
		Iterator iterator = previewTasks.iterator();
		while (iterator.hasNext()) {
			AsyncLoadTask task = (AsyncLoadTask) iterator.next();
			task.cancel(false);
			iterator.remove();
			// The page's views were already created for the data to load into,
			// so clear them as well
			int pageIndex = task.type;
			dirtyPageContent.set(pageIndex, true);
			View pageView = getPageView(pageIndex);
			if (pageView instanceof PagedViewGridLayout) {
				((PagedViewGridLayout) pageView).removeAllViewsOnPage();
			}
		}
        pendingPreviewRequests.clear();
        pendingRunnables.clear();
		needsRefresh = false;
	}

	/**
	 * Jumps to the first page of the category: with 2 fixed pages and 1 home page, AppWidgets goes
	 * to page 3.
	 */
	public void setContentType(WidgetCategory type) {
		if (type == WidgetCategory.AppWidgets) {
			invalidatePageData(appPageCount + homeWidgetPageCount, true);
		} else if (type == WidgetCategory.HomeWidgets) {
			invalidatePageData(appPageCount, true);
		} else if (type == WidgetCategory.FixedWidgets) {
			invalidatePageData(0, true);
		}
	}

	@Override
	protected void onPageSwitch(int newPageIndex, int offset, int duration) {
		super.onPageSwitch(newPageIndex, offset, duration);

		syncTabWithPage(newPageIndex);

		// Raise the priority of loads in the scroll direction, lower the rest
		Iterator itr = previewTasks.iterator();
		while (itr.hasNext()) {
			AsyncLoadTask task = (AsyncLoadTask) itr.next();
			int taskIndex = task.type;
			// && binds tighter than ||, so a task counts as ahead when scrolling forward with its
			// page at or after the current one, or scrolling back with it at or before; every
			// other task gets priority 19.
			if (nextPage > currentPage && taskIndex >= currentPage
					|| nextPage < currentPage && taskIndex <= currentPage) {
				task.setPriority(getPagePriority(taskIndex));
			} else {
				task.setPriority(19);
			}
		}
	}

	/**
	 * Selects the tab whose page range holds newPageIndex, and sets it only when it differs from
	 * the current tab. With 2 fixed pages and 1 home page, pages 0 and 1 select FixedWidgets, page
	 * 2 HomeWidgets, and 3 onward AppWidgets.
	 */
	private void syncTabWithPage(int newPageIndex) {
		// set the current tab to match the current page
		WidgetsCustomizeTabHost tabHost = getTabHost();
		if (tabHost != null) {
			String tag = tabHost.getCurrentTabTag();
			if (tag != null) {
				if (newPageIndex >= appPageCount + homeWidgetPageCount) {
					if (!tag.equals(tabHost.getTabTagForContentType(WidgetCategory.AppWidgets))) {
						tabHost.setCurrentTabFromContent(WidgetCategory.AppWidgets);
					}
				} else if (newPageIndex < appPageCount + homeWidgetPageCount 
						&& newPageIndex >= appPageCount) {
					if (!tag.equals(tabHost.getTabTagForContentType(WidgetCategory.HomeWidgets))) {
						tabHost.setCurrentTabFromContent(WidgetCategory.HomeWidgets);
					}
				} else if (newPageIndex < appPageCount){
					if (!tag.equals(tabHost.getTabTagForContentType(WidgetCategory.FixedWidgets))) {
						tabHost.setCurrentTabFromContent(WidgetCategory.FixedWidgets);
					}
				}
			}
		}
	}

	/**
	 * Distance from the scroll target (nextPage when above -1, else currentPage), reduced by
	 * closestRunningPage. The loop leaves that at the last task's distance, or at
	 * Integer.MAX_VALUE with no tasks, which makes the result 0. Example: target 2, page 5, last
	 * task on page 4 gives 3 minus 2, so 1.
	 */
	private int getPageDistance(int pageIndex) {
		int curPageIndex = currentPage;
		if (nextPage > -1)
			curPageIndex = nextPage;

		int closestRunningPage = Integer.MAX_VALUE;
		Iterator itr = previewTasks.iterator();
		while (itr.hasNext()) {
			AsyncLoadTask task = (AsyncLoadTask) itr.next();
			closestRunningPage = Math.abs(task.type - curPageIndex);
		}
		int pageDiff = Math.abs(pageIndex - curPageIndex);
		return pageDiff - Math.min(pageDiff, closestRunningPage);
	}

	/**
	 * Distance 0 gives priority 1; any greater distance gives 19.
	 */
	private int getPagePriority(int pageIndex) {
		int pageDiff = getPageDistance(pageIndex);
		if (pageDiff > 0) {
			if (pageDiff <= 1) {
				return 19;
			} else {
				return 19;
			}
		}
		return 1;
	}

	/**
	 * Delay grows by 200 ms per page of distance, so distance 3 waits 600 ms; it is never
	 * negative.
	 */
	private int getPageDelay(int pageIndex) {
		return Math.max(0, getPageDistance(pageIndex) * PAGE_DELAY_STEP_MS);
	}

	/**
	 * Starts a preview load for the page given as type. Loads for pages outside the five-page
	 * window around the current page are cancelled first, and the remaining ones get new
	 * priorities.
	 */
	final void startPreviewLoad(
			int type, ArrayList itemDataList, int w, int h, int index) {
        Iterator itr = previewTasks.iterator();
        while (itr.hasNext()) {
            AsyncLoadTask task = (AsyncLoadTask) itr.next();
            int taskPageIndex = task.type;
            if (taskPageIndex >= getFirstVisiblePage(currentPage)
                    && taskPageIndex <= getLastVisiblePage(currentPage)) {
                task.setPriority(getPagePriority(taskPageIndex));
			} else {
                task.cancel(false);
                itr.remove();
			}
		}

		int delay = getPageDelay(type);

		// Load recycled bitmaps for the respective pages
		WidgetPreviewData data = new WidgetPreviewData(type,
				itemDataList, w, h, new DelayedLoadTask(this, delay), new LoadCompleteTask(this));

		// The start delay travels inside data as a DelayedLoadTask; the task is kept in
		// previewTasks so later scrolls can reprioritize or cancel it.
		AsyncLoadTask loadTask = new AsyncLoadTask(type, PreviewTaskKind.LoadWidgetPreviewData);
		loadTask.setPriority(getPagePriority(type));
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
		previewTasks.add(loadTask);
	}

	/**
	 * Pads the page and measures it at most this view's size, with pageContentWidth as its minimum
	 * width, which is 0 until computePageLayout has run.
	 */
	private void setupPage(PagedViewGridLayout layout) {
		layout.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop,
				pageLayoutPaddingRight, pageLayoutPaddingBottom);

		// Measure the page up front, before it has a parent.
		int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.AT_MOST);
		int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.AT_MOST);
		layout.setMinimumWidth(getPageContentWidth());
		layout.measure(widthSpec, heightSpec);
	}

	private void drawDrawable(Drawable src, Bitmap dst, int left, int top, int width, int height) {
		drawDrawableScaled(src, dst, left, top, width, height, 1.0f);
	}
	/**
	 * Draws src into dst within the given bounds under a uniform canvas scale, then restores src's
	 * previous bounds, since the drawable may be shared. A null dst draws nothing.
	 */
	private void drawDrawableScaled(Drawable src, Bitmap dst, int left, int top, int width, int height, float scale) {
		if (dst != null) {
			Canvas canvas = new Canvas(dst);
			canvas.scale(scale, scale);
			Rect oldBounds = src.copyBounds();
			src.setBounds(left, top, left + width, top + height);
			src.draw(canvas);
			src.setBounds(oldBounds);
			canvas.setBitmap(null);
		}
	}
	
	/**
	 * Renders a preview that fits within w by h, where a negative limit means no limit. Preview id
	 * -100 returns null. An id of 0, or one that fails to load, falls back to the preview tile at
	 * its intrinsic size.
	 */
	private Bitmap createFixedPreview(ComponentName item, int previewImage, int w, int h) {
        int maxWidth, maxHeight;
        maxWidth = (w < 0) ? Integer.MAX_VALUE : w;
        maxHeight = (h < 0) ? Integer.MAX_VALUE : h;

        Bitmap out = null;
        if (previewImage == -100) return out;
        
        Drawable drawable = null;
        if (previewImage != 0) {
            // With a component the id is loaded from that package through the PackageManager;
            // without one it comes from the launcher's resources.
            if (item != null) {
            	drawable = packageManager.getDrawable(
            			item.getPackageName(), previewImage, null);
            } else {
            	drawable = launcher.getResources().getDrawable(previewImage);
            }
            if (drawable == null) {
                Log.w(TAG, "Can't load fixedwidget preview drawable 0x" +
                        Integer.toHexString(previewImage));
            }
        }

        final boolean hasPreviewImage = (drawable != null);
        int bitmapWidth;
        int bitmapHeight;
        Bitmap bitmap = null;
        if (hasPreviewImage) {
            // Use the fixedwidget preview image as the bitmap if available
            bitmapWidth = drawable.getIntrinsicWidth();
            bitmapHeight = drawable.getIntrinsicHeight();
        } else {
        	BitmapDrawable tile = (BitmapDrawable)getResources().getDrawable(R.drawable.widget_preview_tile);
            // Generate a preview image if we couldn't load one
        	bitmapWidth = tile.getIntrinsicWidth();
        	bitmapHeight = tile.getIntrinsicHeight();
        	bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas c = (Canvas) bitmapPool.getValue();
            c.setBitmap(bitmap);
            tile.setBounds(0, 0, bitmapWidth, bitmapHeight);
            tile.draw(c);
            c.setBitmap(null);
        }

        // Calculate the scale to fit the preview image in the bitmap
        float scale = 1f;
        // The scale keeps the aspect ratio and only shrinks: a 400 by 400 image with limits 300 by
        // 200 gets 0.75 from width, then 0.5 from height, giving 200 by 200.
        if (bitmapWidth > maxWidth) {
            scale = maxWidth / (float) bitmapWidth;
        }
        if (bitmapHeight > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) bitmapHeight);
        }
        if (scale != 1f) {
            bitmapWidth = (int) (scale * bitmapWidth);
            bitmapHeight = (int) (scale * bitmapHeight);
        }

        out = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        if (hasPreviewImage) {
        	drawDrawable(drawable, out, 0, 0, bitmapWidth, bitmapHeight);
        } else {
            // The tile copy is scaled through the shared canvas and rects with a bitmap-filtering
            // paint; the canvas is then detached from the output and the intermediate bitmap is
            // recycled.
            Canvas canvas = (Canvas) bitmapPool.getValue();
            Rect src = (Rect) srcRectPool.getValue();
            Rect dst = (Rect) dstRectPool.getValue();
            canvas.setBitmap(out);
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dst.set(0, 0, out.getWidth(), out.getHeight());
            Paint p = (Paint) paintPool.getValue();
            if (p == null) {
            	p = new Paint();
            	p.setFilterBitmap(true);
            	paintPool.setValue(p);
            }
            canvas.drawBitmap(bitmap, src, dst, p);
            canvas.setBitmap(null);
            bitmap.recycle();
        }
        return out;
	}

	/**
	 * Delegates to createFixedPreview; both the drag path and the load path use it for home
	 * widgets.
	 */
	private Bitmap getFixedPreview(ComponentName item, int previewImage, int w, int h) {
		return createFixedPreview(item, previewImage, w, h);
	}

	/**
	 * Renders an app widget preview: the provider's preview image when it loads, otherwise a tile
	 * grid matching the span with the app icon on it, scaled down to fit maxWidth, where a
	 * negative value means no limit.
	 */
	private Bitmap createWidgetPreview(ComponentName provider, int previewImage,
			int iconId, int cellHSpan, int cellVSpan, int maxWidth,
			int maxHeight) {
		String packageName = provider.getPackageName();

		if (maxWidth < 0) maxWidth = Integer.MAX_VALUE;

		Drawable drawable = null;
		if (previewImage != 0) {
			drawable = packageManager.getDrawable(packageName, previewImage, null);
			if (drawable == null) {
				Log.w(TAG, "Can't load widget preview drawable 0x" +
						Integer.toHexString(previewImage) + " for provider: " + provider);
			}
		}

		final boolean hasPreviewImage = (drawable != null);
		int bitmapWidth;
		int bitmapHeight;
		Bitmap bitmap = null;
		if (hasPreviewImage) {
            // Use the widget preview image as the bitmap if available
            bitmapWidth = drawable.getIntrinsicWidth();
            bitmapHeight = drawable.getIntrinsicHeight();
		} else {
			// Spans below 1 count as 1, and the tile repeats once per cell: a 100 px tile with
			// span 2 by 1 gives a 200 by 100 bitmap.
			cellHSpan = cellHSpan < 1 ? 1 : cellHSpan;
			cellVSpan = cellVSpan < 1 ? 1 : cellVSpan;
			BitmapDrawable tile = (BitmapDrawable)getResources().getDrawable(R.drawable.widget_preview_tile);
			int tileWidth = tile.getIntrinsicWidth();
			int tileHeight = tile.getIntrinsicHeight();
			bitmapWidth = tileWidth * cellHSpan;
			bitmapHeight = tileHeight * cellVSpan;
			bitmap = Bitmap.createBitmap(
					bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			for (int y = 0; y < cellVSpan; ++y) {
				for (int x = 0; x < cellHSpan; ++x) {
					int left = x * tileWidth;
					int top = y * tileHeight;
					tile.setBounds(left, top, left + tileWidth, top + tileHeight);
					tile.draw(canvas);
				}
			}
			canvas.setBitmap(null);
			
			// With padding the icon needs 1.5 times appIconSize, so 48 px gives 12 px of padding
			// and 72 px in all. If that exceeds the bitmap's shorter side, the icon shrinks by
			// that ratio.
			int outerPadding = (int) (0.25f * appIconSize);
			int iconSize = (int) (appIconSize + outerPadding * 2.0f);
			
			float scale = (iconSize > Math.min(bitmapWidth, bitmapHeight))
					? Math.min(bitmapWidth, bitmapHeight) / (float) iconSize : 1.0f;
			try {
				// The offsets center the icon in the first tile, not the whole grid: a 100 px tile
				// and a 48 px icon give 26.
				int offsetX = (int) (0.5f * (tileWidth - appIconSize * scale));
				int offsetY = (int) (0.5f * (tileHeight - appIconSize * scale));
				
				Drawable cacheDraw = null;
				// The icon is fetched only for a positive icon id; a missing resource leaves the
				// tile without an icon.
				if (iconId > 0) {
					cacheDraw = iconCache.getIconForPackage(packageName, iconId);
				}
				if (cacheDraw != null) {
					drawDrawable(cacheDraw, bitmap, offsetX, offsetY,
							(int) (appIconSize * scale), (int) (appIconSize * scale));
				}
			} catch (Resources.NotFoundException e) {
				// Do nothing;
			}
		}

        // Calculate the scale to fit the preview image in the bitmap
		float scale = 1f;
		if (bitmapWidth > maxWidth) {
			scale = maxWidth / (float) bitmapWidth;
		}
		if (scale != 1f) {
			bitmapWidth = (int) (scale * bitmapWidth);
			bitmapHeight = (int) (scale * bitmapHeight);
		}
		// At least 1 by 1, because Bitmap.createBitmap rejects zero sizes, which truncation after
		// a small scale could produce.
		bitmapWidth = Math.max(bitmapWidth, 1);
		bitmapHeight = Math.max(bitmapHeight, 1);

		// Draw the scaled preview into the final bitmap
		Bitmap out = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		if (hasPreviewImage) {
			drawDrawable(drawable, out, 0, 0, bitmapWidth, bitmapHeight);
		} else {
			Canvas canvas = (Canvas) bitmapPool.getValue();
			Rect src = (Rect) srcRectPool.getValue();
			Rect dst = (Rect) dstRectPool.getValue();
			canvas.setBitmap(out);
			src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			dst.set(0, 0, out.getWidth(), out.getHeight());
			Paint p = (Paint) paintPool.getValue();
			if (p == null) {
				p = new Paint();
				p.setFilterBitmap(true);
				paintPool.setValue(p);
			}
			canvas.drawBitmap(bitmap, src, dst, p);
			canvas.setBitmap(null);
		}
		if (bitmap != null)
			bitmap.recycle();
		return out;
	}

	/**
	 * Fills a fixed widget page with one cell per item and hands preview loading to a
	 * WidgetPreviewRunnable set as the page's layout listener, along with the cell size, the items
	 * and the cancel flag.
	 */
	public void bindAppsPage(int pageIndex, boolean cancelActiveLoadTasks) {
		// Page p starts at item p times 5 in the 1 by 5 grid, so page 1 holds items 5 to 9.
		int offset = pageIndex * appCellCountX * appCellCountY;
		ArrayList items = new ArrayList();

		// Cell width is the template content width minus padding and the gaps between columns,
		// split evenly: 500 minus 20 and 20 of padding in one column gives 460.
		int cellWidth = (cellLayout.getContentWidth() 
				- pageLayoutPaddingLeft 
				- pageLayoutPaddingRight 
				- (appCellCountX - 1) 
				* widgetGapX) / appCellCountX;
		int cellHeight = (cellLayout.getContentHeight()
				- pageLayoutPaddingTop 
				- pageLayoutPaddingBottom 
				- (appCellCountY - 1) 
				* widgetGapY) / appCellCountY;
		
		int i = offset;
		for (i = offset; i < Math.min(offset + appCellCountX * appCellCountY,
				appList.size()); ++i) {
			items.add(appList.get(i));
		}

		PagedViewGridLayout layout = (PagedViewGridLayout) getPageView(pageIndex);
		layout.setColumnCount(layout.getCellCountX());

		int index = 0;
		for (index = 0; index < items.size(); ++index) {
			Object rawInfo = items.get(index);
			PagedViewWidget widget = (PagedViewWidget) 
					inflater.inflate(R.layout.widgets_customize_widget, layout, false);
			if (rawInfo instanceof FixedWidget) {
				// The tag is a new FixedWidget built from the list entry, not the entry kept in
				// appList.
				FixedWidget info = new FixedWidget((FixedWidget) rawInfo);
				widget.applyFromFixedWidget(info);
				widget.setTag(info);
			}
			widget.setOnClickListener(this);
			widget.setOnLongClickListener(this);
			widget.setOnTouchListener(this);
			widget.setOnKeyListener(this);

			// Layout each widget
			int iconColumn = index % appCellCountX;
			int iconRow = index / appCellCountX;
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(iconRow,
					GridLayout.LEFT), GridLayout.spec(iconColumn, GridLayout.TOP));
			lp.width = cellWidth;
			lp.height = cellHeight;
			lp.setGravity(Gravity.LEFT | Gravity.TOP);
			// Gaps go only between cells; the first column and first row get no margin.
			if (iconColumn > 0) {
				lp.leftMargin = widgetGapX;
			}
			if (iconRow > 0) {
				lp.topMargin = widgetGapY;
			}
			layout.addView(widget, lp);
		}
		
		layout.setOnLayoutListener(new WidgetPreviewRunnable(this, cellWidth, cellHeight, 
				layout, cancelActiveLoadTasks, pageIndex, items));
	}

	public void bindHomeWidgetsPage(int pageIndex, boolean cancelActiveLoadTasks) {
		// Home pages follow the fixed pages, so appPageCount is subtracted first: with 2 fixed
		// pages and a 2 by 2 grid, page 3 starts at home widget 4.
		int offset = (pageIndex - appPageCount) * widgetCellCountX
				* widgetCellCountY;
		ArrayList items = new ArrayList();

		int cellWidth = (cellLayout.getContentWidth() 
				- pageLayoutPaddingLeft 
				- pageLayoutPaddingRight 
				- (widgetCellCountX - 1) 
				* widgetGapX) / widgetCellCountX;
		int cellHeight = (cellLayout.getContentHeight()
				- pageLayoutPaddingTop 
				- pageLayoutPaddingBottom 
				- (widgetCellCountY - 1) 
				* widgetGapY) / widgetCellCountY;

		int i = offset;
		for (i = offset; i < Math.min(offset + widgetCellCountX
				* widgetCellCountY, homeWidgetList.size()); ++i) {
			items.add(homeWidgetList.get(i));
		}

		PagedViewGridLayout layout = (PagedViewGridLayout) getPageView(pageIndex);
		layout.setColumnCount(layout.getCellCountX());
		int index = 0;
		for (index = 0; index < items.size(); ++index) {
			Object rawInfo = items.get(index);
			PagedViewWidget widget = (PagedViewWidget) 
					inflater.inflate(R.layout.widgets_customize_widget, layout, false);
			if (rawInfo instanceof HomeWidgetInfo) {
				HomeWidgetInfo hwi = (HomeWidgetInfo) rawInfo;
				WidgetItem info = new HomeWidget(hwi);
				final CellLayout dropLayout = getWorkspaceLayout();
				// The span comes from the widget's minimum size against the workspace layout,
				// clamped to the workspace grid, and the minimum span is set to the same value.
				int[] size = clampToWorkspace(launcher.getSpanForWidget(null, hwi.minWidth,
						hwi.minHeight, null, dropLayout));
				info.spanX = size[0];
				info.spanY = size[1];
				info.minSpanX = size[0];
				info.minSpanY = size[1];
				widget.applyFromHomeWidget(hwi, -1, size);
				widget.setTag(info);
				// Widgets that are not installed get a download overlay.
				if (!hwi.installed) {
					widget.setOverlayDrawable(null, launcher.getResources().getDrawable(R.drawable.download_bg));
				}
			}
			widget.setOnClickListener(this);
			widget.setOnLongClickListener(this);
			widget.setOnTouchListener(this);
			widget.setOnKeyListener(this);

			// Layout each widget
			int iconColumn = index % widgetCellCountX;
			int iconRow = index / widgetCellCountX;
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(iconRow,
					GridLayout.LEFT), GridLayout.spec(iconColumn, GridLayout.TOP));
			lp.width = cellWidth;
			lp.height = cellHeight;
			lp.setGravity(Gravity.LEFT | Gravity.TOP);
			if (iconColumn > 0) {
				lp.leftMargin = widgetGapX;
			}
			if (iconRow > 0) {
				lp.topMargin = widgetGapY;
			}
			layout.addView(widget, lp);
		}

		layout.setOnLayoutListener(new WidgetPreviewAltRunnable(this, cellWidth, cellHeight, 
				layout, cancelActiveLoadTasks, pageIndex, items));
	}

	/**
	 * Clamps a column and row span to the workspace grid in place and returns the same array: a 6
	 * by 2 span on a 4 by 4 grid becomes 4 by 2.
	 */
	private int[] clampToWorkspace(int[] size) {
		size[0] = size[0] <= LauncherModel.getCellCountX() ? size[0]
				: LauncherModel.getCellCountX();
		size[1] = size[1] <= LauncherModel.getCellCountY() ? size[1]
				: LauncherModel.getCellCountY();
		return size;
	}
	
	public void bindAppWidgetsPage(int pageIndex, boolean cancelActiveLoadTasks) {
		// App widget pages come after the fixed and home pages, so both counts are subtracted
		// before multiplying by cells per page.
		int offset = (pageIndex - (appPageCount + homeWidgetPageCount)) * widgetCellCountX
				* widgetCellCountY;
		ArrayList items = new ArrayList();

		int cellWidth = (cellLayout.getContentWidth() 
				- pageLayoutPaddingLeft 
				- pageLayoutPaddingRight 
				- (widgetCellCountX - 1) 
				* widgetGapX) / widgetCellCountX;
		int cellHeight = (cellLayout.getContentHeight()
				- pageLayoutPaddingTop 
				- pageLayoutPaddingBottom 
				- (widgetCellCountY - 1) 
				* widgetGapY) / widgetCellCountY;

		int i = offset;
		for (i = offset; i < Math.min(offset + widgetCellCountX
				* widgetCellCountY, appWidgetList.size()); ++i) {
			items.add(appWidgetList.get(i));
		}

		PagedViewGridLayout layout = (PagedViewGridLayout) getPageView(pageIndex);
		layout.setColumnCount(layout.getCellCountX());
		int index = 0;
		for (index = 0; index < items.size(); ++index) {
			Object rawInfo = items.get(index);
			PagedViewWidget widget = (PagedViewWidget) 
					inflater.inflate(R.layout.widgets_customize_widget, layout, false);
			if (rawInfo instanceof AppWidgetProviderInfo) {
				AppWidgetProviderInfo info = (AppWidgetProviderInfo) rawInfo;
				WidgetItem item = new Widget(info, null, null);
				final CellLayout dropLayout = getWorkspaceLayout();
				int[] size = clampToWorkspace(launcher.getSpanForWidget(info, null, dropLayout));
				item.spanX = size[0];
				item.spanY = size[1];
				// The minimum span is stored as getMinSpanForWidget returns it, while the span
				// itself is clamped to the workspace grid.
				int[] dimens = launcher.getMinSpanForWidget(info,
						null, dropLayout);
				int[] size3 = clampToWorkspace(size);
				item.minSpanX = dimens[0];
				item.minSpanY = dimens[1];
				widget.applyFromAppWidgetProviderInfo(info, -1, size3);
				widget.setTag(item);
			}
			widget.setOnClickListener(this);
			widget.setOnLongClickListener(this);
			widget.setOnTouchListener(this);
			widget.setOnKeyListener(this);

			// Layout each widget
			int iconColumn = index % widgetCellCountX;
			int iconRow = index / widgetCellCountX;
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(iconRow,
					GridLayout.LEFT), GridLayout.spec(iconColumn, GridLayout.TOP));
			lp.width = cellWidth;
			lp.height = cellHeight;
			lp.setGravity(Gravity.LEFT | Gravity.TOP);
			if (iconColumn > 0) {
				lp.leftMargin = widgetGapX;
			}
			if (iconRow > 0) {
				lp.topMargin = widgetGapY;
			}
			layout.addView(widget, lp);
		}
		
		layout.setOnLayoutListener(new WidgetPreviewOtherRunnable(this, cellWidth, cellHeight, 
				layout, cancelActiveLoadTasks, pageIndex, items));
	}

	/**
	 * Renders one preview per item of data into data.scaledBitmaps, reapplying the task's priority
	 * before each item and returning at once if the task has been cancelled. A null task renders
	 * every item.
	 */
	void loadWidgetPreviews(AsyncLoadTask task, WidgetPreviewData data) {
		if (task != null) {
			task.applyPriority();
		}
		// items and results are parallel: result i is the preview for item i, and setCustomWidgetPreview
		// puts it on child i.
		ArrayList items = data.bitmaps;
		ArrayList results = data.scaledBitmaps;
		
		int count = items.size();
		final CellLayout dropLayout = getWorkspaceLayout();

		for (int i = 0; i < count; ++i) {
			if (task != null) {
				if (task.isCancelled()) {
					return;
				}
				task.applyPriority();
			}
            
			Object rawInfo = items.get(i);
			int[] size;
			if (rawInfo instanceof AppWidgetProviderInfo) {
				AppWidgetProviderInfo info = (AppWidgetProviderInfo) rawInfo;
				size = clampToWorkspace(launcher.getSpanForWidget(info, null, dropLayout));
				// App widget previews are limited by both the page's cell size in data and the
				// template's estimate for the widget's span.
				int w = Math.min(data.width, cellLayout.estimateCellWidth(size[0]));
				int h = Math.min(data.height, cellLayout.estimateCellHeight(size[1]));
				results.add(createWidgetPreview(info.provider,
						info.previewImage, info.icon, size[0], size[1], w, h));
			} else if (rawInfo instanceof FixedWidget) {
				// Fixed and home widgets use only the cell size in data; the fixed widget's size
				// value serves as its preview resource.
				int w = data.width, h = data.height;
				results.add(createFixedPreview(null, ((FixedWidget) rawInfo).size, w, h));
			} else if (rawInfo instanceof HomeWidgetInfo) {
				HomeWidgetInfo info = (HomeWidgetInfo) rawInfo;
				int w = data.width, h = data.height;
				// Built-in home widgets pass a null component, so their preview id resolves
				// against the launcher's resources.
				ComponentName dummyComponent = info.providerComponent != null
										&& !WidgetUtils
												.isBuiltInPackage(info.providerComponent
														.getPackageName()) ? info.providerComponent
												: null;
				results.add(getFixedPreview(dummyComponent,
						info.previewResId, w, h));
			}
		}
	}

	void setCustomWidgetPreview(WidgetPreviewData data) {
		// While the panel is showing the data is only queued; dismiss calls this again after
		// clearing isShowing.
		if (isShowing) {
			pendingPreviewRequests.add(data);
		} else {
			try {
				// data.itemType is the logical page index. Result i goes to child i, and missing
				// children or null bitmaps are skipped.
				PagedViewGridLayout layout = (PagedViewGridLayout) getPageView(data.itemType);
				int count = data.bitmaps.size();
				for (int i = 0; i < count; i++) {
					PagedViewWidget widget = (PagedViewWidget) layout.getChildAt(i);
					if (widget != null) {
						Bitmap b = (Bitmap) data.scaledBitmaps.get(i);
						if (b != null) {
							widget.applyPreview(new IconDrawable(b), i);
						}
					}
				}
				layout.createHardwareLayer();
				invalidate();
				
				// Each remaining task is reprioritized after the previews have been applied.
				Iterator itr = previewTasks.iterator();
				while (itr.hasNext()) {
					AsyncLoadTask task = (AsyncLoadTask) itr.next();
					task.setPriority(getPagePriority(task.type));
				}
			} finally {
				// data.recycleBitmaps(false) runs even if applying the previews throws.
				data.recycleBitmaps(false);
			}
		}
	}

	@Override
	public void rebuildPages() {
		// Remove all existing views
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View v = getPageView(i);
			if (v instanceof PagedViewGridLayout) {
				((PagedViewGridLayout) v).removeAllViewsOnPage();
			}
		}
		removeAllViews();
		// Loads are cancelled after the children are gone, so the page lookups in
		// cancelPendingLoads return null and clear nothing.
		cancelPendingLoads();

		// Add the new widget pages
		Context context = getContext();

		// Children are added as app widget pages, then home pages, then fixed pages. Because
		// getPageView reverses indices, logical page 0 is a fixed page: with 2 fixed, 1 home and 3
		// app widget pages, children 0 to 2 hold app widgets, child 3 home widgets, and children 4
		// and 5 fixed widgets.
		for (int i = 0; i < appWidgetPageCount; ++i) {
			PagedViewGridLayout v = new PagedViewGridLayout(context, widgetCellCountX,
					widgetCellCountY);
			setupPage(v);
			addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		for (int i = 0; i < homeWidgetPageCount; ++i) {
			PagedViewGridLayout v = new PagedViewGridLayout(context, widgetCellCountX,
					widgetCellCountY);
			setupPage(v);
			addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		for (int j = 0; j < appPageCount; ++j) {
			PagedViewGridLayout layout = new PagedViewGridLayout(context, appCellCountX,
					appCellCountY);
			setupPage(layout);
			addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void loadPage(int page, boolean cancelActiveLoadTasks) {
		// Routes a logical page to the binder for its category range; the cancel flag is always
		// passed as false.
		if (page < appPageCount) {
			bindAppsPage(page, false);
		} else if (page < appPageCount + homeWidgetPageCount) {
			bindHomeWidgetsPage(page, false);
		} else {
			bindAppWidgetsPage(page, false);
		}
	}

	@Override
	View getPageView(int index) {
		// Logical index i maps to child count minus 1 minus i, so with 6 children page 0 is child
		// 5.
		return getChildAt(getReversedIndex(index));
	}

	@Override
	protected int getReversedIndex(int index) {
		return getChildCount() - index - 1;
	}

	@Override
	protected void updateScrollTransforms(int page) {
		super.updateScrollTransforms(page);
		for (int i = 0; i < getChildCount(); ++i) {
			View v = getPageView(i);
			if (v == null) continue;
			// Only a negative boundedPage shrinks and shifts the page; positive values change
			// alpha alone.
			float boundedPage = getScrollProgress(page, v, i);

			// Apply all the transformations
			float scrollProgress = scrollInterpolator.getInterpolation(Math.abs(Math.min(
					boundedPage, 0.0f)));
			// Scale moves from 1 toward OUTER_SCALE as progress grows: at interpolated progress
			// 0.5 it is 0.87.
			float scale = 1f - scrollProgress + scrollProgress * OUTER_SCALE;
			float translationX = Math.min(0.0f, boundedPage)
					* v.getMeasuredWidth();
			float alpha;
			// Both sides reach alpha 0 when the page is a full page away.
			if (boundedPage < 0) {
				if (boundedPage < 0) {
					alpha = accelerateInterpolator.getInterpolation(1f - Math.abs(boundedPage));
				} else {
					alpha = 1f;
				}
			} else {
				alpha = decelerateInterpolator.getInterpolation(1f - boundedPage);
			}
			v.setCameraDistance(density * CAMERA_DISTANCE);

			// So that the pages don't overlap in 3D
			if (!isRotationDisabled()) {
				// The first page pulled past its start and the last page pulled past its end
				// rotate about an off-center pivot instead of shrinking, fading or shifting:
				// boundedPage -0.5 on page 0 gives 11 degrees.
				if (i == 0 && boundedPage < 0) {
					v.setPivotX(PIVOT_FRACTION * v.getMeasuredWidth());
					v.setRotationY(-ROTATION_DEGREES * boundedPage);
					alpha = 1f;
					translationX = 0.0f;
					scale = 1f;
				} else if (i == getChildCount() - 1 && boundedPage > 0) {
					v.setPivotX((1f - PIVOT_FRACTION) * v.getMeasuredWidth());
					v.setRotationY(-ROTATION_DEGREES * boundedPage);
					alpha = 1f;
					translationX = 0.0f;
					scale = 1f;
				} else {
					// Inner pages get a centered pivot and zero rotation, which clears any
					// rotation left from an earlier overscroll.
					v.setPivotY(v.getMeasuredHeight() / 2f);
					v.setPivotX(v.getMeasuredWidth() / 2f);
					v.setRotationY(0f);
				}
			}

			v.setTranslationX(translationX);
			v.setScaleX(scale);
			v.setScaleY(scale);

			// Toggle the View
			v.setAlpha(alpha);
			// Fully transparent pages become INVISIBLE, and any nonzero alpha makes them visible
			// again.
			if (alpha == 0f) {
				v.setVisibility(View.INVISIBLE);
			} else if (v.getVisibility() != View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	protected void onScrollProgress(float progress) {
        acceleratedOverScroll(progress);
	}

	public int getPageContentWidth() {
		return pageContentWidth;
	}

	@Override
	protected void onResetState() {
		super.onResetState();
		// A reset redraws all children on the next frame and forgets the saved page, so the next
		// save reads the current page again.
		forceDrawAllChildrenNextFrame = true;
		saveInstanceStateIndex = -1;
	}
	
	@Override
	public void setup(Launcher launcher, DragController dragController) {
		// Must run before the view measures or takes input: most paths dereference launcher, and
		// non-fixed drags use this controller.
		this.launcher = launcher;
		this.dragController = dragController;
	}

	@Override
	public ArrayList getItems() {
		return null;
	}

	@Override
	public boolean isEditMode() {
		return false;
	}

	@Override
	public boolean isDragging() {
		return false;
	}

	@Override
	public int getSelectedCount() {
		return 0;
	}

	@Override
	public String[] getSelectedFlattenAppInfos() {
		return null;
	}

	@Override
	public List getSelectedAppInfos() {
		return null;
	}

	@Override
	public boolean isViewSelectable(View v) {
		return false;
	}

	@Override
	public void selectView(View v) {}

	@Override
	public void deselectView(View v) {}

	@Override
	public void setEditMode(boolean editing) {}

	private void requestRelayout() {
		// Before data is ready, a layout request lets onMeasure do the first page layout;
		// afterwards, loads are cancelled and all page data is invalidated.
		if (!isDataReady()) {
			requestLayout();
		} else {
			cancelPendingLoads();
			invalidatePageData();
		}
	}

	/**
	 * Returns to the fixed widgets tab and forgets the saved page; page data is invalidated from
	 * page 0 only when the view is not already there.
	 */
	public void reset() {
		saveInstanceStateIndex = -1;
		WidgetsCustomizeTabHost tabHost = getTabHost();
		String tag = tabHost.getCurrentTabTag();
		if (tag != null && !tag.equals(tabHost.getTabTagForContentType(WidgetCategory.FixedWidgets))) {
			tabHost.setCurrentTabFromContent(WidgetCategory.FixedWidgets);
		}
		if (currentPage != 0) {
			invalidatePageData(0);
		}
	}

	private WidgetsCustomizeTabHost getTabHost() {
		// Looked up by id on every call, so launcher must already be set.
		return (WidgetsCustomizeTabHost) launcher.findViewById(R.id.widgets_customize_pane);
	}

	@Override
	public void setApps(ArrayList apps) {
		// Page counts come from this view's own widget lists, then the relayout follows
		// requestRelayout's rules; the same holds for addApps, removeApps and setAppOrder.
		updatePageCounts();
		requestRelayout();
	}
	
	@Override
	public void addApps(ArrayList apps) {
		updatePageCounts();
		requestRelayout();
	}

	@Override
	public void removeApps(ArrayList apps) {
		updatePageCounts();
		requestRelayout();
	}

	@Override
	public void updateAppLists(FolderInfo info, ArrayList removeList, ArrayList addList) {}

	@Override
	public void setAppOrder(ArrayList apps) {
		updatePageCounts();
		requestRelayout();
	}

	@Override
	public ArrayList getApplications() {
		return null;
	}

	@Override
	public void clearSelection() {}

	@Override
	public void onSelectionChanged() {
		launcher.refreshOptionsMenu(true);
	}

	@Override
	public AllAppsFolderInfo findFolderById(long id) {
		return null;
	}

	@Override
	public AppInfo findAppByIntent(Intent intent) {
		return null;
	}

	@Override
	public void setFolderOpen(AllAppsFolderInfo info, boolean opened) {}

	@Override
	public View findViewForItem(Object obj) {
		return null;
	}

	@Override
	public View findIconView(Object obj) {
		return null;
	}

	@Override
	public void onFolderIconAdded(AllAppsFolderIcon iconView) {}

	@Override
	public void setEntryAnimator(EntryAnimator animator) {}

	@Override
	public void setFilter(boolean animate, String[] filter) {}

	@Override
	public void exitEditMode() {
		cancelPendingLoads();
	}
	
	@Override
	public void dumpState() {
		// Only the app widget list is logged.
		logList(TAG, "mWidgets", appWidgetList);
	}
	
	/**
	 * Logs the size, then one line for each AppWidgetProviderInfo or ResolveInfo entry; entries of
	 * other types are counted but not listed.
	 */
	private void logList(String tag, String where, ArrayList list) {
		Log.d(tag, where + " size=" + list.size());
		Iterator<?> itr = list.iterator();
		while (itr.hasNext()) {
			Object e = itr.next();
			if (e instanceof AppWidgetProviderInfo) {
				AppWidgetProviderInfo info = (AppWidgetProviderInfo)e;
				Log.d(tag, "   label=\"" + info.label + "\""+
		                    " previewImage=" + info.previewImage +
		                    " resizeMode=" + info.resizeMode +
		                    " configure=" + info.configure +
		                    " initialLayout=" + info.initialLayout +
		                    " minWidth=" + info.minWidth +
		                    " minHeight=" + info.minHeight);
			} else {
				if (e instanceof ResolveInfo) {
					ResolveInfo ri = (ResolveInfo)e;
					Log.d(tag, "   label=\"" + ri.loadLabel(packageManager) + "\"" +
			               		" icon=" + ri.icon);
				}
			}
		}
	}
	
	@Override
	protected int getFirstVisiblePage(int curPageIndex) {
		// A five-page window around curPageIndex, shifted to stay within 0 and count minus 1: with
		// 10 pages, page 4 gives 2 to 6, page 0 gives 0 to 4, and page 9 gives 5 to 9.
		int numVisible = 5;
		int count = getChildCount();
		
		return Math.max(
				Math.min(
						curPageIndex - 2,
						count - Math.min(count, numVisible)
				), 0);
	}
	
	@Override
	protected int getLastVisiblePage(int curPageIndex) {
		// Mirrors getFirstVisiblePage; with fewer than five pages both ends cover every page, so
		// with 3 pages the window is always 0 to 2.
		int numVisible = 5;
		int count = getChildCount();
		
		return Math.min(
				Math.max(
						curPageIndex + 2,
						Math.min(count, numVisible) - 1
				),
				count - 1
		);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Takes effect on the next refreshWidgetLists; while disabled, the list keeps its previous
	 * entries.
	 */
	public void setAppWidgetEnabled(boolean set) {
		appWidgetEnabled = set;
	}

	@Override
	public boolean onLongClick(View v) {
		// Return early if this is not initiated from a touch
		if (!v.isInTouchMode())
			return false;
		// Return early while pages are still scrolling
		if (nextPage != -1)
			return false;

		// When we have exited all apps or are in transition, disregard
		// long clicks
		if (!launcher.isAllAppsVisible() || launcher.getWorkspace().isSwitchingState()) {
			return false;
		}
		
		// A long press starts a drag only in touch mode, with no scroll pending and the panel
		// fully shown.
		return startViewDrag(v);
	}

	private void showDropLayer(boolean fadeIn) {
		// A new overlay is inflated into the drag layer for each fixed widget drag; fadeIn
		// animates its alpha from 0 to 1 over 250 ms.
		dropLayout = (WidgetsDropLayout) launcher.getLayoutInflater().inflate(
				R.layout.widgets_drop_layout, launcher.getDragLayer(), false);
		dropLayout.setup(launcher);
		launcher.getDragLayer().addView(dropLayout);
		if (fadeIn) {
	        final ObjectAnimator animator =
				ObjectAnimator.ofFloat(dropLayout, "alpha", 0f, 1f);
	        animator.setDuration(250);
	        animator.start();
		}
	}

	private void hideDropLayer(boolean fadeOut) {
		// A faded hide attaches a CustomizeRemoveListener to the 250 ms fade; an immediate hide
		// removes the overlay and clears dropLayout at once.
		if (fadeOut) {
			final ObjectAnimator animator =
					ObjectAnimator.ofFloat(
							dropLayout, "alpha", 0f);
            animator.setDuration(250);
            animator.start();
            animator.addListener(new CustomizeRemoveListener(this));
		} else {
			launcher.getDragLayer().removeView(dropLayout);
			dropLayout = null;
		}
	}

	/**
	 * Non-null only while a fixed widget drag is in progress.
	 */
	DragController getFixedWidgetDragController() {
		return fixedWidgetDragController;
	}
	
	private void openMarket(final String packageName) {
		Log.d(TAG, "go market : package=" + packageName);
		// Opens the package's market details page. If no activity handles it, a toast replaces any
		// earlier one; other exceptions are ignored.
		String marketUrl = "market://details?id=" + packageName;
		try {
			Uri uri = Uri.parse(marketUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(getContext(), "Can't launch Google play store",
					Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
			// do nothing.
		}
	}

	@Override
	public void dragView(View shortCutView) {}

	@Override
	public void setAllAppsVisible(boolean b) {}

	@Override
	public void hideSelectedApps() {}

	@Override
	public void addToTray(TrayLayout nextTrayLayout, AppInfo mAppInfo) {}

	@Override
	public void invalidateLayout() {}

	@Override
	public void lockLayout() {}

	@Override
	public void removeItem(ItemInfo itemInfo) {}

	@Override
	public void highlightView(View view) {}
}
