/*
 * Shows the launcher's app list as a vertical scrolling index of sections, where each section is a
 * header view followed by a grid of app and folder icons. The inner container's children always
 * alternate header then grid, so section i sits at child 2i and its grid at 2i+1, and most methods
 * rely on that pairing. Calls that change the data (setApps, addApps, removeApps, addToTray and
 * others) edit the items list, then either rebuild at once through layoutSections when the view is
 * already built and measured, or request a layout so onMeasure rebuilds. In edit mode (editModeOn,
 * reported by isDragging) taps add apps to a selection that is kept in step with the tray and the
 * action bar, and icon positions saved before the switch are replayed as slide-in animations
 * afterwards.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Besides showing the index, the view reports a zoom scroll hint to its container, and acts as the
 * drag source when an icon or folder is lifted onto the workspace.
 */
public class AppsIndexedView extends
        ScrollView
        implements View.OnClickListener,
        View.OnLongClickListener,
        AllAppsView,
        AppsZoomScrollHintProvider,
        DragSource {

    private static final String TAG = "AppsIndexedView";
    private static final boolean DEBUG_LAYOUT = false;
    private static final boolean DEBUG_DRAG = false;

	/**
	 * Set by setup; click, drag, measure and tray code all dereference it, so setup must run
	 * before the view is shown or touched.
	 */
	Launcher launcher;
	private DragController dragController;
    private LayoutInflater inflater;
    
    /**
     * Top-level entries only, each an AppInfo or an AllAppsFolderInfo; apps inside a folder live
     * in that folder's own items list, not here.
     */
    private ArrayList items = new ArrayList();
    LinearLayout container;
    /**
     * Together with appsReady, gates the one rebuild that onMeasure performs per data set: it
     * rebuilds only while layoutDone is false and appsReady is true.
     */
    private boolean layoutDone = false;
    private boolean appsReady = false;
    
    private boolean editModeOn = false;
    
    /**
     * Top and bottom margins applied to every section grid, read once from dimension resources.
     */
    private int groupMarginTop;
    private int groupMarginBottom;
    
    /**
     * The last toast shown, kept so a newer one can cancel it instead of stacking.
     */
    private Toast toast;
    /**
     * Off-screen grid that is never added to the hierarchy; layoutSections measures it at full
     * size only to learn the content width used to centre each real grid.
     */
    private PagedViewCellLayout measureLayout;

    protected boolean isLayoutDone() {
    	return layoutDone;
    }
    
    protected boolean isAppsReady() {
    	return appsReady;
    }
    
    protected void markLayoutDone() {
    	layoutDone = true;
    }
    
    /**
     * Dimensions and the inflater are resolved once here; setClipToPadding(false) lets content
     * draw into the padding area, and the vertical fading edge dims content at the scroll edges.
     */
    public AppsIndexedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        groupMarginTop = res.getDimensionPixelSize(R.dimen.allapps_indexed_group_margin_top);
        groupMarginBottom = res.getDimensionPixelSize(R.dimen.allapps_indexed_group_margin_bottom);
        inflater = LayoutInflater.from(context);
        measureLayout = new PagedViewCellLayout(context);
        
        setClipToPadding(false);
        setVerticalFadingEdgeEnabled(true);
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must contain a LinearLayout with this id, because every later method treats
		// container as non-null.
		container = (LinearLayout) findViewById(R.id.apps_indexed_view_linearlayout);
		container.setOnClickListener(this);
	}
	
	/**
     * Removes all sections and forces a new layout pass once the apps are set again.
     */
	@Override
    public void lockLayout() {
        // Clearing appsReady as well as layoutDone means the next measure pass will not rebuild
        // until setApps supplies data again.
        container.removeAllViews();
        layoutDone = false;
        appsReady = false;
        requestLayout();
    }
	
	/**
	 * Returns the section under the vertical centre of the viewport, or -1. A section spans from
	 * its header's top to its grid's bottom, and the centre is taken in content coordinates; for
	 * example height 800 and scrollY 1200 give centre 1600, so a section whose header top is 1500
	 * and grid bottom is 1900 matches. A centre falling in a margin between sections also yields
	 * -1.
	 */
	private int getCenterVisibleSectionIndex() {
		int count = container.getChildCount() / 2;
		if (count <= 0) {
			return -1;
		}
		for (int i = 0; i < count; ++i) {
			int top = container.getChildAt(i * 2).getTop();
			int bottom = container.getChildAt(i * 2 + 1).getBottom();
			int center = getHeight() / 2 + getScrollY();
			
			if (top <= center && bottom >= center) {
				return i;
			}
		}
		return -1;
	}
	
    /**
     * Section index to scroll to on the next computeScroll, or -1 for none.
     */
    int pendingScrollSection = -1;
	/**
	 * Returns the pending index if one is set, otherwise computes the centred section and stores
	 * it. Because the result is stored, the following computeScroll will scroll back to that same
	 * section once it exists.
	 */
	int getSaveInstanceStateIndex() {
		if (pendingScrollSection == -1) {
			pendingScrollSection = getCenterVisibleSectionIndex();
		}
		return pendingScrollSection;
    }
	
    /**
     * Only records the index; invalidate leads to a draw, which calls computeScroll, where the
     * scroll actually happens.
     */
    void setScrollSection(int index) {
    	pendingScrollSection = index;
        invalidate();
    }
	
    @Override
    public void computeScroll() {
    	super.computeScroll();
    	// The request stays pending until the container holds that many sections and the view has
    	// been measured, so it can be set before the data arrives.
    	if (pendingScrollSection > -1 && pendingScrollSection < container.getChildCount() / 2 && getMeasuredWidth() > 0) {
    		Rect rect = new Rect();
    		// A 1-pixel rect at the header's top, pushed down by half the view height, is handed
    		// to requestChildRectangleOnScreen, which scrolls just enough to bring it into view,
    		// immediately rather than animated; the request is then cleared so it runs once.
    		rect.top = container.getChildAt(pendingScrollSection * 2).getTop();
    		rect.bottom = rect.top + 1;
    		rect.left = 0;
    		rect.right = 1;
			rect.offset(0, (int) (getHeight() * 0.5));
    		requestChildRectangleOnScreen(container, rect, true);
    		pendingScrollSection = -1;
    	}
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Determine the width and height to use
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // Rebuilds at most once per data set. The measured size is set before layoutSections
        // because the rebuild reads getMeasuredWidth for each grid's width.
        if (!isLayoutDone() && isAppsReady()) {
        	markLayoutDone();
            
        	// Let the parent be of the size it wants
            setMeasuredDimension(width, height);
        	
        	// A filter set through setFilter is consumed here: edit mode starts without saving or
        	// restoring positions, the selection is rebuilt from the pending component names, and
        	// each match is queued for insertion into the tray.
        	if (filterActive) {
        		filterActive = false;
        		
        		launcher.getSnowActionBarController().showEditBar(true);
        		
        		applyEditMode(true, false, false);
        		selection.clear();
        		
        		TrayLayout tray = launcher.getTrayLayout();

        		// The tray inserts are posted so they run after this measure pass rather than
        		// during it; names with no matching app are skipped.
        		for (ComponentName component : pendingComponents) {
        			// Find app
        			AppInfo app = AppsUtil.findItemByComponent(component, items);
                    if (app != null) {
                        // Add to selection
                    	selection.add(app);
                    	// Add to tray
                        post(new TrayInsertTask(this, tray, app));
                    }
                }
        		// Cleared so layoutSections does not match the same names a second time.
        		pendingComponents.clear();
        		// Reports the selection count going from 0 to its new size.
        		AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), 0, selection.getSize(), false);
        	}
        	layoutSections(width, height);
        	
	        // One-shot flag from setAllAppsVisible: the tray is shown only after the sections have
	        // been built, then the flag is reset.
	        if (allAppsVisible) {
	        	allAppsVisible = false;
	        	getAllAppsHost().setTrayShown(true);
	        }
        }

        // Let the scroll view handle the super class' measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Copies the entries so later changes to the caller's list do not reach this view; resetting
	 * layoutDone and setting appsReady arms the next onMeasure to rebuild.
	 */
	@Override
	public void setApps(ArrayList list) {
		items.clear();
		for (Object item : list) {
			items.add(item);
		}
		layoutDone = false;
		appsReady = true;
		if (filterActive) {
			launcher.getSnowActionBarController().showEditBar(true);
		} else if (launcher.isAllAppsVisible()) {
			launcher.getSnowActionBarController().showEditBar(true);
		}
		requestLayout();
	}
	
	/**
	 * Throws away every header and grid and rebuilds them from items at the given size. Folder
	 * sections come first, then the remaining sections in comparator order, and each non-empty
	 * section adds exactly one header and one grid, which keeps the alternating child order.
	 */
	void layoutSections(int width, int height) {
		container.removeAllViews();
		
		// When an entry animation is pending, the view jumps to the top so the animated first rows
		// are the ones on screen.
		if (entryAnimator != null) {
			scrollTo(0, 0);
		}
		
		// Sections
		String language = Locale.getDefault().getLanguage();
        AppSection[] a = AppSorter.getSections(getContext(), items);
        List<AppSection> all = Arrays.asList(a);
        List<AppSection> sections = new ArrayList<AppSection>();
        List<AppSection> folders = new ArrayList<AppSection>();
        
        // Separate folders
        for (AppSection section : all) {
        	// Empty sections are dropped. A section counts as a folder section when its first item
        	// is a folder, and only folder sections have their contents sorted here.
        	if (section.items.size() > 0) {
        		if (section.items.get(0) instanceof AllAppsFolderInfo) {
        			// Sort folder contents.
        			Collections.sort(section.items, AppSorter.getComparator(language));
        			// Folders
            		folders.add(section);
        		} else {
                    // Sections
        			sections.add(section);
        		}
        	}
        }
        // Sort sections
        Collections.sort(sections, AppSorter.getComparator(language));
        
        List<AppSection> sectionAndFolders = new ArrayList<AppSection>();
        sectionAndFolders.clear();
        sectionAndFolders.addAll(folders);
        sectionAndFolders.addAll(sections);
        
        // The measuring grid gets the shadow as its top padding and exact full-size specs, so
        // getContentWidth later reflects the grid's natural content width at this size.
        int shadowSize = FolderShadowRenderer.SHADOW_PADDING;
        measureLayout.setGap(-1, -1);
        measureLayout.setPadding(0, shadowSize, 0, 0);
        int measuredWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        measureLayout.measure(measuredWidthSpec, measuredHeightSpec);
        
        // Measure
        measureLayout.calculateCellCount(width, height, Launcher.appsCellCountX, Launcher.appsCellCountY);
        
		// With no sections the container has already been emptied above, so the view is simply
		// left blank.
		if (sectionAndFolders.size() == 0) {
			return;
		}
		
		// Row counter shared by all sections. It is raised at the first item of every row, so the
		// first row becomes 0, and it limits the entry animation to the first appsCellCountY rows.
		int index = -1;

		if (entryAnimator != null) {
			// Prepares the animator for one screenful of cells, appsCellCountX columns by
			// appsCellCountY rows.
			entryAnimator.prepareOrder(Launcher.appsCellCountX * Launcher.appsCellCountY,
					Launcher.appsCellCountX, Launcher.appsCellCountY);
		}
		
        for (int i = 0; i < sectionAndFolders.size(); ++i) {
        	AppSection section = sectionAndFolders.get(i);
        	
        	// Add header
        	View group = inflater.inflate(R.layout.allapps_indexed_group, container, false);
        	
        	container.addView(group);
        	
        	// Set title
        	group.setTag(section);
            TextView txt = (TextView) group.findViewById(R.id.allapps_indexed_group_header_text);
            ImageView img = (ImageView) group.findViewById(R.id.allapps_indexed_group_header_image);
            TextView count = (TextView) group.findViewById(R.id.allapps_indexed_group_header_text2);
            // A section with no icon shows its title text; any other section shows the generic
            // folder image, whatever its iconResId.
            if (section.iconResId == AppSection.NO_ICON) {
            	txt.setVisibility(View.VISIBLE);
            	img.setVisibility(View.GONE);
            	txt.setText(section.title);
            } else {
            	txt.setVisibility(View.GONE);
            	img.setVisibility(View.VISIBLE);
            	img.setImageResource(R.drawable.ic_semantic_folder);
            }
            count.setText("" + section.items.size());

            group.setOnClickListener(itemClickListener);
            
            int cw = Launcher.appsCellCountX;
            
            if (section.items.size() > 0) {
	            // Rows are the item count divided by the column count, rounded up; for example 10
	            // items in 4 columns give (10 + 3) / 4 = 3 rows.
	            int ch = (section.items.size() + (cw - 1)) / cw;

	            // Add content
	            PagedViewCellLayout layout = new PagedViewCellLayout(getContext());
	            layout.setOnClickListener(this);
	            layout.setCellCount(cw, ch);
	            
	            int menuWidth = getMeasuredWidth();
	            
	            // Height
                int cellHeight = getContext().getResources().getDimensionPixelSize(R.dimen.apps_customize_cell_height) * ch;
                // A single-row grid gets one shadow padding and a taller grid gets two, plus the
                // rows' cell height; with shadow 10, cell height 100 and 3 rows this is 20 + 300 =
                // 320.
                int height1 = (ch > 1 ? shadowSize * 2 : shadowSize) + cellHeight;

	            // Add to layout
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, height1);
				layoutParams.setMargins(0, groupMarginTop, 0, groupMarginBottom);
	            container.addView(layout, layoutParams);
	            
                // Second build pass
	            int paddingRight = 0;
	            int paddingLeft = 0;
	            int padding = (int) (8 * getContext().getResources().getDisplayMetrics().density);
	            // When the content is narrower than the width minus 8dp, the spare space is split
	            // as side padding to centre the grid, with any odd pixel going to the right. For
	            // example, width 1080, content 1000 and 24px of padding give dist 56, so 28 on
	            // each side; dist 57 would give 28 left and 29 right.
	            if (measureLayout.getContentWidth() < width - padding) {
            		int dist = width - measureLayout.getContentWidth() - padding;
    	            // Apply relative alignment
    	            paddingLeft += (dist/2);
    	            paddingRight += (dist - (dist/2));
	            }
	            layout.setGap(-1, -1);
	            layout.setPadding(paddingLeft, shadowSize, paddingRight, 0);
                // The grid is measured straight away with AT_MOST specs and matching minimum
                // sizes, so it already has a size when icons are placed into it below.
                int measuredWidthSpec1 = View.MeasureSpec.makeMeasureSpec(menuWidth + paddingLeft + paddingRight, View.MeasureSpec.AT_MOST);
                int measuredHeightSpec1 = View.MeasureSpec.makeMeasureSpec(height1 + shadowSize + 0, View.MeasureSpec.AT_MOST);
                layout.setMinimumWidth(menuWidth + paddingLeft + paddingRight);
                layout.setMinimumHeight(height1 + shadowSize + 0);
                layout.measure(measuredWidthSpec1, measuredHeightSpec1);
	            
	            // Add content
	            for (int j = 0; j < section.items.size(); ++j) {
	            	ItemInfo item = (ItemInfo) section.items.get(j);
	                if (j % Launcher.appsCellCountX == 0) {
	                	++index;
	                }

	                View icon = null;
	                if (item instanceof AppInfo) {
	                	AppInfo info = (AppInfo) item;
	                	
	                	// Component names still pending from setFilter are matched here: a match
	                	// is moved into the selection and removed from the list. The loop breaks
	                	// straight after the removal, so the list is never advanced after it has
	                	// changed.
	                	boolean restorePosition = pendingComponents.size() > 0;
	                	if (restorePosition) {
	                		for (ComponentName component : pendingComponents) {
			                    if (component.equals(info.componentName)) {
			                    	selection.add(info);
			                    	pendingComponents.remove(component);
			                    	break;
			                    }
			                }
	                	}
	                	
	                	PagedViewIcon appIcon = (PagedViewIcon) inflater.inflate(R.layout.apps_customize_application,
                                layout, false);
	                	icon = appIcon;
	                	appIcon.applyFromAppInfo(info, true, null);
	                	appIcon.setOnClickListener(this);
                		appIcon.setOnLongClickListener(this);
	                	appIcon.setTag(info);
	                	
	                	layout.addViewToCellLayout(icon, -1, j,
	                            new PagedViewCellLayout.LayoutParams(j % cw, j / cw, 1, 1), true);

	                	// Icons that are already selected get a layout-change listener attached as
	                	// soon as they are placed.
	                	if (selection.indexOf(info) != -1) {
	                		appIcon.addOnLayoutChangeListener(new ItemLayoutChangeListener(this));
	                	}
					} else if (item instanceof AllAppsFolderInfo) {
						AllAppsFolderInfo info = (AllAppsFolderInfo) item;
						AllAppsFolderIcon folderIcon = createFolderIcon(info, layout);
						icon = folderIcon;
						
	                	layout.addViewToCellLayout(icon, -1, j,
	                            new PagedViewCellLayout.LayoutParams(j % cw, j / cw, 1, 1), true);
						

	                	// A folder holding at least one selected item also gets a layout-change
	                	// listener.
	                	if (AllAppsDragHelper.countPlacedItems(info.items, selection) > 0) {
	                		folderIcon.addOnLayoutChangeListener(new FolderLayoutChangeListener(this, info));
	                	}
					}
	                
	                // The item most recently added through addToTray or createFolder is animated
	                // once, then cleared. It flies in from its tray view when drop bounds were
	                // recorded, and otherwise plays the generic icon animation, posted so it
	                // starts after the icon is attached.
	                if (pendingItem != null && pendingItem == item && icon != null) {
	                	pendingItem = null;
	                	if (!dropBounds.isEmpty() && trayDropView != null) {
	                		TrayLayout.setupDropAnimationFromTray(icon, 
	                				trayDropView, dropBounds, launcher.getDragLayer(), getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
	                	} else {
	                		Animator anim = AppsUtil.createIconAnimator(icon, getResources());
		                	icon.post(new AnimatorStarter(this, anim));
	                	}
	                }
	                // Only icons in the first appsCellCountY rows animate, in order column + row *
	                // appsCellCountX; for example with 4 columns, row 1 and column 2 give order 6.
	                if (entryAnimator != null && index < Launcher.appsCellCountY && icon != null) {
						int duration = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
						int order = j % Launcher.appsCellCountX;
						entryAnimator.startEntryAnimation(icon, order
								+ Launcher.appsCellCountX * index, duration);
					}
	            }
            }
        }
        
		// The entry animator applies to one rebuild only.
		entryAnimator = null;
        
        // Shows the scrollbars briefly after the rebuild.
        awakenScrollBars();
	}
	
	/**
	 * Looks up the saved point for the view's tag and removes it, so each point is replayed at
	 * most once. The slide-in is attached as a global layout listener so it runs after the view's
	 * new position is known. Returns whether an animation was scheduled.
	 */
	private boolean restoreItemPosition(View item, int total, int row, int column) {
		boolean restore = false;
		
		Object tag = item.getTag();
		if (tag != null) {
			if (savedPositions.containsKey(tag)) {
				final Point pt = (Point) savedPositions.get(tag);
				savedPositions.remove(tag);
				ViewTreeObserver vto = item.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new SlideInOnLayoutListener(this, item, pt, total, row));
				restore = true;
			}
		}
		return restore;
	}
	
	/**
	 * Builds a folder icon that is bound to the open folder when the open folder shows this same
	 * folder info.
	 */
	private AllAppsFolderIcon createFolderIcon(AllAppsFolderInfo info, ViewGroup parent) {
		AbstractFolder folder = launcher.getOpenFolder();
		AllAppsFolder openFolder = null;
		if (folder instanceof AllAppsFolder && folder.getInfo() == info) {
			openFolder = (AllAppsFolder) folder;
		}
		AllAppsFolderIcon folderIcon = AllAppsFolderIcon.fromXml(R.layout.allapps_folder_icon, launcher, parent, info, null, openFolder, dragController, true);
		folderIcon.setOnClickListener(this);
		folderIcon.setOnLongClickListener(this);
		folderIcon.setTag(info);
		// The listener is removed before it is added, so repeated rebuilds leave only one
		// registration on the folder info.
		info.removeListener(folderListener);
		info.addListener(folderListener);
		return folderIcon;
	}
	
	private FolderListener folderListener = new AppsIndexedViewCallbacks(this);

	/**
	 * Maps a view's tag (a section or an item) to a Point holding its centre x and top in
	 * drag-layer coordinates; saveItemPositions fills it and it is emptied when edit mode has been
	 * applied.
	 */
	private HashMap savedPositions = new HashMap();

	private View.OnClickListener itemClickListener = new IndexClickListener(this);

	@Override
	public void setup(Launcher launcher, DragController dragController) {
		this.launcher = launcher;
		this.dragController = dragController;
	}

	@Override
	public boolean isAppListEmpty() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Appends the new entries; rebuilds at once only when sections already exist and the view has
	 * been measured, otherwise leaves it to a layout pass.
	 */
	@Override
	public void addApps(ArrayList list) {
		items.addAll(list);
		
		if (container.getChildCount() > 0 && getMeasuredWidth() > 0) {
        	layoutSections(getMeasuredWidth(), getMeasuredHeight());
		} else {
			requestLayout();
		}
	}

	@Override
	public void removeApps(ArrayList list) {
    	// The selection is handled only when something is selected; every removed entry is then
    	// cast to AppInfo, and any that is selected leaves both the selection and the tray.
    	int previousCount = getSelectedCount();
    	if (previousCount > 0) {
	    	for (Object o : list) {
	            AppInfo item = (AppInfo) o;
	            int index = selection.indexOf(item);
	            if (-1 != index) {
		        	selection.removeAt(index);
	            	launcher.getTrayLayout().removeItem(item);
	            }
	        }
	    	AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), previousCount, getSelectedCount(), true);
    	}
		// Remove from folder
        ArrayList left = new ArrayList(list);
        Map<AllAppsFolderInfo, ArrayList> removeList = new HashMap<AllAppsFolderInfo, ArrayList>();
        for (Object o : items) {
        	if (o instanceof AllAppsFolderInfo) {
        		AllAppsFolderInfo folder = (AllAppsFolderInfo) o;
        		for (Object p : left) {
        			if (p instanceof IconBackedItem) {
						IconBackedItem item = (IconBackedItem) p;
						if (folder.containsItem(item)) {
							ArrayList list1 = removeList.get(folder);
							if (list1 == null) {
								list1 = new ArrayList();
							}
							list1.add(item);
							removeList.put(folder, list1);
						}
					}
        		}
        	}
		}

        Iterator iter = removeList.keySet().iterator();
        while (iter.hasNext()) {
			AllAppsFolderInfo folderInfo = (AllAppsFolderInfo) iter.next();
			ArrayList a = removeList.get(folderInfo);
			folderInfo.removeItems(a);
			
			left.removeAll(a);
		}

		items.removeAll(left);

		if (container.getChildCount() > 0 && getMeasuredWidth() > 0) {
        	layoutSections(getMeasuredWidth(), getMeasuredHeight());
		} else {
    		requestLayout();
		}
	}

	@Override
	public ArrayList getApplications() {
		ArrayList applications = new ArrayList();
		for (Object o : items) {
			ItemInfo item = (ItemInfo) o;
			if (item instanceof AppInfo) {
				applications.add((AppInfo) item);
			} else if (item instanceof AllAppsFolderInfo) {
				for (Object p : ((AllAppsFolderInfo) item).items) {
					applications.add((AppInfo) p);
				}
			}
		}
		return applications;
	}

	@Override
	public void setAppOrder(ArrayList list) {
		// Swaps in the matching instances from the given list, matched by component name, both at
		// top level and inside folders; entries with no match keep their current instance and
		// position.
		for (int i = items.size() - 1; i >= 0; --i) {
        	ItemInfo app = (ItemInfo) items.get(i);
        	if (app instanceof AppInfo) {
	        	AppInfo ai1 = (AppInfo) app;
	        	for (Object infoObject: list) {
		        	AppInfo ai2 = (AppInfo) infoObject;
		        	if (ai1.componentName.equals(ai2.componentName)) {
		        		items.set(i, ai2);
		        		break;
		        	}
	        	}
        	} else if (app instanceof AllAppsFolderInfo) {
        		AllAppsFolderInfo folder = (AllAppsFolderInfo) app;
        		for (int k = 0; k < folder.items.size(); ++k) {
        			Object o = folder.items.get(k);
        			if (o instanceof AppInfo) {
        				AppInfo ai1 = (AppInfo) o;
        				for (Object infoObject: list) {
		    	        	AppInfo ai2 = (AppInfo) infoObject;
		    	        	if (ai1.componentName.equals(ai2.componentName)) {
		    	        		folder.items.set(k, ai2);
		    	        		break;
		    	        	}
						}
        			}
				}
        	}
        }
		
		if (container.getChildCount() > 0 && getMeasuredWidth() > 0) {
        	layoutSections(getMeasuredWidth(), getMeasuredHeight());
		} else {
    		requestLayout();
		}
	}

	@Override
	public ArrayList getItems() {
		// Return a clone
		return new ArrayList(items);
	}

	@Override
	public void refreshAllApps() {
		setEditMode(false);
	}

	@Override
	public void exitEditMode() {
	}

	@Override
	public void onShow() {
	}

	public void onHide() {
	}
	
    /**
     * Taps are ignored while dragging is disabled or the workspace is paging. The edit state is
     * read before the feedback animation, so the deferred runnable acts on the state at the moment
     * of the tap.
     */
    @Override
	public void onClick(final View v) {
		// Return early if dragging is not enabled or the workspace is busy
		if (!launcher.isDraggingEnabled() || launcher.getWorkspace().isPageMoving()) return;

        boolean wasEditMode = isDragging();
		
		if (v instanceof PagedViewIcon) {
        	PagedViewIcon icon = (PagedViewIcon) v;
            final AppInfo app = (AppInfo) icon.getTag();
            
            // Animate click
			animateClickFeedback(icon, new SelectionRunnable(this, wasEditMode, icon, app));
		} else if (v instanceof AllAppsFolderIcon) {
        	onFolderIconAdded((AllAppsFolderIcon) v);
		} else if (v instanceof LinearLayout && v == container || !(v instanceof PagedViewCellLayout)) {
		}
	}
    
    /**
     * Opens the folder, then enables the selection actions only when the selection is non-empty.
     */
    @Override
    public void onFolderIconAdded(AllAppsFolderIcon folderIcon) {
    	// Open folder
    	FolderOpener.open(folderIcon, launcher, launcher.getDragLayer(), dragController, true);
    	
    	if (selection.getSize() > 0) {
    		launcher.getSnowActionBarController().setSelectionActionsEnabled(true);
		} else {
			launcher.getSnowActionBarController().setSelectionActionsEnabled(false);
		}
	}

    /**
     * Loads the click feedback animation, points it at the view and hands the runnable to a
     * listener attached to that animation. mContext is the context field inherited from View.
     */
    protected void animateClickFeedback(View v, final Runnable r) {
        // animate some feedback to the click
        final ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext,
                R.anim.paged_view_click_feedback);
        anim.setTarget(v);
        anim.addListener(new BooleanValueFunction(this, r));
        anim.start();
    }

    /**
     * Returns true only when a drag or tray add has been started, which consumes the long press;
     * keyboard or trackball long presses and a busy workspace return false.
     */
    @Override
	public boolean onLongClick(View view) {
		// Return early if this is not initiated from a touch
        if (!view.isInTouchMode()) return false;
        // Return if global dragging is not enabled
        if (!launcher.isDraggingEnabled()) return false;

        // Return if the workspace is busy
        if (launcher.getWorkspace().isPageMoving()) {
        	return false;
        }

        dragView(view);
		return true;
	}
	
	/**
	 * Dismisses any action bar popup and enters spring-loaded mode first. The drag view is then
	 * sized from the cell size of the workspace's first page.
	 */
	private void startDragFromView(View view) {
        if (launcher.getSnowActionBarController().isPopupShowing()) {
        	launcher.getSnowActionBarController().dismissPopup();
        }
        
        launcher.enterSpringLoadedDragMode();
        
        // Compute relative locations
        final CellLayout layout = (CellLayout)launcher.getWorkspace().getChildAt(0);
        
        if (view instanceof AllAppsFolderIcon) {
	        // Folder drag
			AllAppsFolderIcon folderView = (AllAppsFolderIcon) view;
			AllAppsFolderInfo folderInfo = (AllAppsFolderInfo) folderView.getTag();
			
			DummyFolderIcon icon = DummyFolderIcon.fromXml(R.layout.dummy_folder_icon, launcher, null, folderInfo);

	    	// Measure
	    	icon.measure(this.getMeasuredWidth(), this.getMeasuredHeight());
	        icon.onMeasure(this.getMeasuredWidth(), this.getMeasuredHeight());

	        // Layout
	        icon.layout(0, 0, icon.getMeasuredWidth(), icon.getMeasuredHeight());
	        icon.onLayout(true, 0, 0, icon.getMeasuredWidth(), icon.getMeasuredHeight());
	        
			launcher.getWorkspace().prepareDrag(icon, layout.getCellWidth(), layout.getCellHeight());
			launcher.getWorkspace().startFolderDrag(folderView, icon, this, dragController);
		} else {
			// Lift
			launcher.getWorkspace().prepareDrag(view, layout.getCellWidth(), layout.getCellHeight());
	        // Create and start the drag
			launcher.getWorkspace().startDrag(view, this, dragController);
		}
	}

	/**
	 * In edit mode a long press adds the item to the tray and shows a hint toast, replacing any
	 * earlier one. Outside edit mode it hides the tray and starts a real drag.
	 */
	@Override
	public void dragView(View v) {
		if (isDragging()) {
			AllAppsDragHelper.onAppIconAdded(launcher, v, (ItemInfo) v.getTag());
			if (toast != null) {
				toast.cancel();
			}
	    	toast = Toast.makeText(v.getContext(), R.string.allapps_index_long_clock_msg, Toast.LENGTH_SHORT);
	    	toast.show();
        } else {
            launcher.setTrayVisible(false);
			// Lift
	        startDragFromView(v);
        }
	}
	
	private void updateDragState(View target, boolean success) {
        launcher.getWorkspace().onDragFinished(success);

    	// Spring-loaded mode is left unless the drop succeeded on the workspace or on a delete
    	// target.
    	if (!success || (target != launcher.getWorkspace() && !(target instanceof DeleteDropTarget))) {
    		// Exit spring loaded mode if we have not successfully dropped or have not handled the drop
            launcher.exitSpringLoadedDragMode();
        }
	}

	@Override
	public void onDropCompleted(View target, DragObject d, boolean success) {
		updateDragState(target, success);
	}

	@Override
	public void setEditMode(boolean state) {
		applyEditMode(state, true, true);
	}

	/**
	 * Does nothing when the state is unchanged. Entering edit mode starts the action mode once;
	 * leaving it clears highlights and the selection and closes the action mode. With
	 * restoreIndices, positions are captured before the overlays change and the listener is told,
	 * and then replayed as slide-ins.
	 */
	private void applyEditMode(boolean state, boolean gettingReadyForDeletion, boolean restoreIndices) {
		if (state != editModeOn) {
			editModeOn = state;
			
			if (editModeOn) {
				if (editModeHandle == null) {
					editModeHandle = launcher.getSnowActionBarController().startEditMode(new EditModeActionCallback(this), gettingReadyForDeletion);
				}
			} else {
				invalidateLayout();
				clearSelection();

				if (editModeHandle != null) {
					editModeHandle.expandActionView();
					editModeHandle = null;
				}
			}

			// Positions must be captured before applyEditOverlays and the listener, because those
			// can change icon layout; the saved points are where the slide-in animations start.
			if (restoreIndices) {
				saveItemPositions();
			}
			
			applyEditOverlays(state);
			
			if (editModeListener != null) {
				editModeListener.onPageChanged(state, restoreIndices);
			}
			if (restoreIndices) {
				// Count visible items
				int count = container.getChildCount() / 2;
				int totalItems = 0;
				for (int i = 0; i < count; ++i) {
					if (container.getChildAt(i * 2).getGlobalVisibleRect(tmpRect) || container.getChildAt(i * 2 + 1).getGlobalVisibleRect(tmpRect)) {
						totalItems += 1;
						totalItems += (((PagedViewCellLayout) container.getChildAt(i * 2 + 1)).getChildrenLayout().getChildCount() + Launcher.appsCellCountX - 1) / Launcher.appsCellCountX;
					}
				}
				
				// Row index across visible sections: the header takes one row and each grid row
				// takes the next, matching the total counted above.
				int index = -1;
				for (int i = 0; i < count; ++i) {
					if (container.getChildAt(i * 2).getGlobalVisibleRect(tmpRect) || container.getChildAt(i * 2 + 1).getGlobalVisibleRect(tmpRect)) {
		
						View v = container.getChildAt(i * 2);
						restoreItemPosition(v, totalItems, ++index, 0);
						PagedViewCellLayoutChildren layout = ((PagedViewCellLayout) container.getChildAt(i * 2 + 1)).getChildrenLayout();
			            int childcount = layout.getChildCount();
			            for (int j = 0; j < childcount; ++j) {
			                 View item = layout.getChildAt(j);
			                 
			                 if (j % Launcher.appsCellCountX == 0) {
			                	 ++index;
			                 }
			                 
			                 restoreItemPosition(item, totalItems,
									index, j % Launcher.appsCellCountX);
			            }
					}
				}
				// Points for views that are not visible now are dropped, so they cannot be
				// replayed after a later rebuild.
				savedPositions.clear();
			}
		}
    }
    
    /**
     * Non-null only between starting the action mode and leaving edit mode.
     */
    private ActionModeItem editModeHandle;
	
	/**
	 * Reports filterActive, the flag set through setFilter; the edit state itself is what
	 * isDragging returns.
	 */
	@Override
	public boolean isEditMode() {
		return filterActive;
	}
	
	@Override
	public boolean isDragging() {
		return editModeOn;
	}
	
	private Bitmap editOverlayIcon;
	private Bitmap editOverlayFolder;
	private AppsPageListener editModeListener;
	/**
	 * The item to animate in on the next rebuild; layoutSections clears it once it has been
	 * handled.
	 */
	private ItemInfo pendingItem;

    /**
     * Renders the overlay into a bitmap once and reuses it. The wide variant is chosen when the
     * icon theme has no app icon background. The context must be a Launcher, because it is cast to
     * one.
     */
    private void ensureEditOverlayIcon() {
        if (editOverlayIcon == null) {
            ColorFilterProvider itm = ((Launcher) getContext()).getIconThemeManager();
            final Drawable d = itm.getColorFilteredDrawable(
                    itm.getAppIconBackground() == null ?
                            R.drawable.appicon_overlay_editmode_wide :
                            R.drawable.appicon_overlay_editmode);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            editOverlayIcon = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(editOverlayIcon);
            d.draw(c);
        }
    }
	
    /**
     * Creates the edit mode overlay bitmap for folder icons.
     * see {@link #ensureEditOverlayIcon} and {@link #applyEditOverlays}
     */
    private void ensureEditOverlayFolder() {
        if (editOverlayFolder == null) {
            Drawable d = ((Launcher) getContext()).getIconThemeManager().getColorFilteredDrawable(
                    R.drawable.allapps_foldericon_overlay_editmode);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            editOverlayFolder = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(editOverlayFolder);
            d.draw(c);
        }
    }
	
	/**
	 * Only grid children are visited, so headers never get an overlay; the local container
	 * variable hides the field of the same name inside the loop.
	 */
	private void applyEditOverlays(boolean editMode) {
        for (int i = 0; i < container.getChildCount(); ++i) {
            View view = container.getChildAt(i);
            if (view instanceof PagedViewCellLayout) {
	            PagedViewCellLayout container = (PagedViewCellLayout) view;
	            for (int j = 0; j < container.getChildrenLayout().getChildCount(); ++j) {
	                View child = container.getChildrenLayout().getChildAt(j);
	                if (child instanceof PagedViewIcon) {
	                    if (editMode) {
	                        ensureEditOverlayIcon();
	                        ((PagedViewIcon) child).setEditModeOverlay(editOverlayIcon);
	                    } else {
	                        ((PagedViewIcon) child).setEditModeOverlay(null);
	                    }
	                } else if (child instanceof AllAppsFolderIcon) {
	                    if (editMode) {
	                        ensureEditOverlayFolder();
	                        ((AllAppsFolderIcon) child).setEditModeOverlay(editOverlayFolder);
	                    } else {
	                        ((AllAppsFolderIcon) child).setEditModeOverlay(null);
	                    }
	                }
	            }
            }
        }
    }
	
	/**
	 * Records where each visible header and icon sits right now, in drag-layer coordinates.
	 * tmpRect is overwritten by the visibility test, so its edges are set again from the view
	 * before it is mapped.
	 */
	private void saveItemPositions() {
		savedPositions.clear();
		
		int count = container.getChildCount() / 2;
		for (int i = 0; i < count; ++i) {
			if (container.getChildAt(i * 2).getGlobalVisibleRect(tmpRect) || container.getChildAt(i * 2 + 1).getGlobalVisibleRect(tmpRect)) {
				View v = container.getChildAt(i * 2);
				tmpRect.left = v.getLeft();
	    		tmpRect.top = v.getTop();
	    		tmpRect.bottom = v.getBottom();
	    		tmpRect.right = v.getRight();
	    		launcher.getDragLayer().offsetDescendantRectToMyCoords((View) v.getParent(), tmpRect);
	            // Only the centre x and the top edge are kept for each tag.
	            savedPositions.put(v.getTag(), new Point(tmpRect.centerX(), tmpRect.top));
	            
	            PagedViewCellLayoutChildren layout = ((PagedViewCellLayout) container.getChildAt(i * 2 + 1)).getChildrenLayout();
	            int childcount = layout.getChildCount();
	            for (int j = 0; j < childcount; ++j) {
	                View child = layout.getChildAt(j);
		    		tmpRect.left = child.getLeft();
		    		tmpRect.top = child.getTop();
		    		tmpRect.bottom = child.getBottom();
		    		tmpRect.right = child.getRight();
		    		launcher.getDragLayer().offsetDescendantRectToMyCoords((View) child.getParent(), tmpRect);
		            savedPositions.put(child.getTag(), new Point(tmpRect.centerX(), tmpRect.top));
	            }
			}
		}
	}
    
    Rect tmpRect = new Rect();
    
    /**
     * Unwinds edit mode one step per call: with an open folder it first leaves the folder's edit
     * state, then collapses an expanded tray, then closes the folder. With no folder open it
     * collapses the tray and drops the selection, and only when the tray is already collapsed does
     * it leave edit mode.
     */
    @Override
	public void onSelectionChanged() {
		if (isDragging()) {
			// If a folder is open, close it
			AbstractFolder folder = launcher.getOpenFolder();
			if (folder != null) {
				if (folder.isInEditState()) {
					folder.exitEditState();
				} else {
					if (launcher.getSnowActionBarController().isTrayExpanded()) {
						launcher.getSnowActionBarController().collapseTray(true);
						
						folder.content.clearHighlight();
						folder.setVisibilityDimTopView(0);
						launcher.getSnowActionBarController().setSelectionActionsEnabled(false);
					} else {
						launcher.closeFolder();
					}
				}
			} else {
				if (launcher.getSnowActionBarController().isTrayExpanded()) {
					launcher.getSnowActionBarController().collapseTray(true);
					selection.clear();
					launcher.getTrayLayout().removeAllItems();
				} else {
					setEditMode(false);
				}
			}
		}
	}
	
	/**
	 * Scans every grid without stopping at a match, so the last match wins. A folder is matched by
	 * identity, and an app inside a folder resolves to that folder's own view for the app.
	 */
	@Override
	public View findIconView(Object info) {
		View returnValue = null;
		int count = container.getChildCount();
		
		ArrayList<PagedViewCellLayoutChildren> list = new ArrayList<PagedViewCellLayoutChildren>();
		
		for (int i = 0; i < count; ++i) {
			View v = container.getChildAt(i);
			if (v instanceof PagedViewCellLayout) {
				list.add(((PagedViewCellLayout) v).getChildrenLayout());
			}
		}
		
		for (PagedViewCellLayoutChildren layout: list) {
	        int childcount = layout.getChildCount();
	        for (int j = 0; j < childcount; ++j) {
	            View v = layout.getChildAt(j);
	            if (v instanceof AllAppsFolderIcon) {
	            	if (info instanceof AllAppsFolderInfo) {
	            		// Same folder
	            		AbstractFolderIcon folder = (AbstractFolderIcon) v;
	            		if (folder.getTag() == info) {
	            			returnValue = v;
	            		}
	            	} else {
		            	AbstractFolderIcon folder = (AbstractFolderIcon) v;
		            	if (folder.containsItem(info)) {
		            		returnValue = folder.findViewForItem(info);
		            	}
	            	}
	            } else {
	            	if (v.getTag() == info) {
	            		returnValue = v;
	            	}
	            }
	        }
		}
		
		return returnValue;
	}

	/**
	 * Same scan as findIconView, except that an app inside a folder resolves to the folder icon
	 * itself rather than the app's view within it.
	 */
	@Override
	public View findViewForItem(Object info) {
		View returnValue = null;
		int count = container.getChildCount();
		ArrayList<PagedViewCellLayoutChildren> list = new ArrayList<PagedViewCellLayoutChildren>();
		
		for (int i = 0; i < count; ++i) {
			View v = container.getChildAt(i);
			if (v instanceof PagedViewCellLayout) {
				list.add(((PagedViewCellLayout) v).getChildrenLayout());
			}
		}
		
		for (PagedViewCellLayoutChildren layout: list) {
	        int childcount = layout.getChildCount();
	        for (int j = 0; j < childcount; ++j) {
	            View v = layout.getChildAt(j);
	            if (v instanceof AllAppsFolderIcon) {
	            	if (info instanceof AllAppsFolderInfo) {
	            		// Same folder
	            		AbstractFolderIcon folder = (AbstractFolderIcon) v;
	            		if (folder.getTag() == info) {
	            			returnValue = v;
	            		}
	            	} else {
		            	AbstractFolderIcon folder = (AbstractFolderIcon) v;
		            	if (folder.containsItem(info)) {
		            		returnValue = folder;
		            	}
	            	}
	            } else {
	            	if (v.getTag() == info) {
	            		returnValue = v;
	            	}
	            }
	        }
		}
		
		return returnValue;
	}
	
	@Override
	public AllAppsFolderInfo findFolderById(long id) {
		AllAppsFolderInfo returnValue = null;
		for (Object object : items) {
			ItemInfo item = (ItemInfo) object;
			if (item.id == id && item instanceof AllAppsFolderInfo) {
				returnValue = (AllAppsFolderInfo) item;
				break;
			}
		}
		return returnValue;
	}
	
	/**
	 * Acts only when the item currently has a view; the scroll task is run right away on the
	 * calling thread, not posted.
	 */
	@Override
	public void removeItem(ItemInfo item) {
		View view = findIconView(item);
		boolean needsUpdate = view != null;
		if (needsUpdate) {
			// Scroll to and update
			new ScrollToItemTask(this, item).run();
		}
	}
	
	// Managing apps selected for the tray
	SelectionSet selection = new SelectionSet();
	private boolean filterActive;
	
	private Rect dropBounds = new Rect();
	private View trayDropView;

	/**
	 * Outside edit mode an empty array is returned, whatever the selection holds.
	 */
	@Override
	public String[] getSelectedFlattenAppInfos() {
		if (isDragging()) {
			return selection.toComponentNames();
		}
		return new String[0];
	}

	@Override
	public List getSelectedAppInfos() {
		if (isDragging()) {
			return new ArrayList(selection.toList());
        } else {
        	return new ArrayList();
        }
	}

	/**
	 * Component names waiting to be selected after the next rebuild; filled by setFilter and
	 * cleared in onMeasure.
	 */
	private ArrayList<ComponentName> pendingComponents = new ArrayList<ComponentName>();
	/**
	 * A call always resets the pending names; they are filled again only when filtering is on and
	 * the array is non-empty.
	 */
	@Override
	public void setFilter(boolean filtered, String[] components) {
		filterActive = filtered;
		pendingComponents.clear();
		if (filtered && components != null && components.length > 0) {
			for (String flattenName: components) {
				ComponentName component = ComponentName.unflattenFromString(flattenName);
				pendingComponents.add(component);
			}
		}
	}
	
	@Override
	public AppInfo findAppByIntent(Intent intent) {
		for (Object object : items) {
			ItemInfo item = (ItemInfo) object;
			if (item instanceof AppInfo) {
				AppInfo appInfo = (AppInfo) item;
				if (appInfo.intent.getComponent().equals(intent.getComponent())) {
					return appInfo;
				}
			} else if (item instanceof AllAppsFolderInfo) {
				AllAppsFolderInfo folderInfo = (AllAppsFolderInfo) item;
				for (Object object2 : folderInfo.items) {
					if (object2 instanceof AppInfo) {
						AppInfo appInfo = (AppInfo) object2;
						if (appInfo.intent.getComponent().equals(intent.getComponent())) {
							return appInfo;
						}
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public void setAllAppsVisible(boolean visible) {
		// Read and reset in onMeasure after the next rebuild.
		allAppsVisible = visible;
	}
	
	private boolean allAppsVisible;
	/**
	 * Looked up by id on the launcher each time it is called.
	 */
	private AllAppsHost getAllAppsHost() {
		return (AllAppsHost) launcher.findViewById(R.id.apps_customize_pane);
	}
	
	/**
	 * Opens the zoom view only when the parent is an AllAppsViewContainer; otherwise the call does
	 * nothing.
	 */
	void requestZoom(AppSection section, int cellHeight) {
		ViewParent parent = getParent();
		if (parent instanceof AllAppsViewContainer) {
			((AllAppsViewContainer) parent).openZoomView(true, cellHeight);
		}
	}
	
	/**
	 * Only grids are tested, so a section whose header alone is on screen is skipped.
	 */
	@Override
	public int getAppsZoomScrollHint() {
		// Index of the first section whose content is visible
		int count = container.getChildCount() / 2;
		Rect rect = new Rect();
		for (int i = 0; i < count; ++i) {
			View child = container.getChildAt(i * 2 + 1);
			if (child.getGlobalVisibleRect(rect, null)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * When the item is inside a folder, the folder is found. If the folder is already open the
	 * item goes to the tray at once; otherwise a listener is registered to do it once the folder
	 * has opened, and then the folder is opened. The folder's overlay icon is added in both cases.
	 */
	@Override
	public void selectView(View view) {
        if (view != null) {
        	// Search for folder icon and handle it
        	View match = findViewForItem(view.getTag());
        	if (match instanceof AllAppsFolderIcon) {
        		AllAppsFolderIcon folderIcon = (AllAppsFolderIcon) match;
        		if (FolderOpener.isOpen(folderIcon)) {
        			AllAppsDragHelper.onItemAdded(launcher, view, (AppInfo) view.getTag(), selection);
        		} else {
        			// Register
        			folderIcon.folder.setOnFinishFolderOpenListener(new FolderOpenEndWithTag(this, view, folderIcon));
        			// Open folder
        			onFolderIconAdded(folderIcon);
        		}
    			AllAppsDragHelper.addOverlayIcon(launcher, folderIcon, folderIcon.folderContents);
        	} else {
        		AllAppsDragHelper.onItemAdded(launcher, view, (AppInfo) view.getTag(), selection);
        	}
        }
	}
	
	@Override
	public boolean isViewSelectable(View view) {
		// True only for a view tagged with an app that is already in the selection.
		return view != null && view.getTag() instanceof AppInfo && selection.indexOf((AppInfo) view.getTag()) != -1;
	}

	/**
	 * Clears the marks in the open folder and in every grid, then empties the selection. Every odd
	 * child is cast to a grid, which relies on the header and grid pairing.
	 */
	@Override
	public void clearSelection() {
		// Clear the open folder's selection marks
        AbstractFolder folder = launcher.getOpenFolder();
        if (folder != null) {
        	folder.content.clearSelectionMarks();
		}

		// Clear the selection marks of every section
        int count = container.getChildCount() / 2;
		for (int i = 0; i < count; ++i) {
			PagedViewCellLayout child = (PagedViewCellLayout) container.getChildAt(i * 2 + 1);
			child.clearSelectionMarks();
		}

		selection.clear();
		
        if (selection.getSize() == 0 && folder != null && folder instanceof AllAppsFolder) {
        	folder.setVisibilityDimTopView(0);
        }
	}

	@Override
	public int getSelectedCount() {
		return selection.getSize();
	}
	
	/**
	 * Removes highlights only; the selection is left as it is.
	 */
	@Override
	public void invalidateLayout() {
        AbstractFolder folder = launcher.getOpenFolder();
        // Remove highlight
        if (folder != null) {
        	folder.content.clearHighlight();
        }
		
		int count = container.getChildCount() / 2;
		for (int i = 0; i < count; ++i) {
			PagedViewCellLayout child = (PagedViewCellLayout) container.getChildAt(i * 2 + 1);
			child.clearHighlight();
		}
	}

	/**
	 * Works like selectView but only highlights: a folder is opened and a listener finishes the
	 * job after opening, while a plain app is handed to the helper with no item info.
	 */
	@Override
	public void highlightView(View view) {
		if (view != null) {
			// Search for folder icon and handle it
			View match = findViewForItem(view.getTag());
			if (match instanceof AllAppsFolderIcon) {
	    		AllAppsFolderIcon folderIcon = (AllAppsFolderIcon) match;
				// Register
				folderIcon.folder.setOnFinishFolderOpenListener(new FolderOpenEndNoTag(this, view, folderIcon));
				// Open folder
				onFolderIconAdded(folderIcon);
			} else {
				AllAppsDragHelper.onAppIconAdded(launcher, view, null);
			}
		}
	}
    
	@Override
	public void deselectView(View view) {
		// The view is the same one added to the tray, so we can grab the app info
		AppInfo app = (AppInfo) view.getTag();
		// Update tray
		AllAppsDragHelper.onItemRemoved(launcher, view, app, selection);
		// If folder item (-200 marks items placed directly in all apps)
		if (app.container != Favorites.CONTAINER_NONE) {
			AllAppsFolderInfo folderInfo = findFolderById(app.container);
			View folderView = findViewForItem(folderInfo);
			if (folderInfo != null && folderView != null) {
				if (AllAppsDragHelper.countPlacedItems(folderInfo.items, selection) == 0) {
					AllAppsDragHelper.removeIconFromLayout(folderView, folderInfo);
				}
			}
		}
	}

	@Override
	public void addToTray(TrayLayout tray, AppInfo app) {
		// If a folder is open
		AllAppsFolder folder = null;
		if (launcher.getOpenFolder() instanceof AllAppsFolder) {
			folder = (AllAppsFolder) launcher.getOpenFolder();
		}
		
		// Get tray view
		trayDropView = null;
		dropBounds.setEmpty();
		trayDropView = tray.findViewWithTag(app);
		if (trayDropView != null && !AppsUtil.getRectInGroup(launcher.getDragLayer(), trayDropView, dropBounds)) {
			dropBounds.setEmpty();
		}
		
		View view = findViewForItem(app);
		
		// The app is inside a folder. With no folder open it moves to the top level and is
		// animated in; when a different folder is open it moves into that one, unless that folder
		// is busy; when it is already in the open folder, its view there is simply clicked.
		if (view instanceof AllAppsFolderIcon) {
			if (folder == null) {
				deselectView(((AllAppsFolderIcon) view).findViewForItem(app));
				((AllAppsFolderIcon) view).removeItem(app);
				items.add(app);
				pendingItem = app;
				if (container.getChildCount() > 0 && getMeasuredWidth() > 0) {
		        	layoutSections(getMeasuredWidth(), getMeasuredHeight());
				} else {
		    		requestLayout();
				}
		    	LauncherModel.updateItemsInDatabase(getContext(), items);
			} else if (folder != null && ((AllAppsFolderIcon) view).folder != folder) {
				if (folder.isBusy()) {
					launcher.onFolderBusy();
				} else {
					// Remove from folder
					deselectView(((AllAppsFolderIcon) view).findViewForItem(app));
					((AllAppsFolderIcon) view).removeItem(app);
					// Insert in open folder
					folder.addItemFromTray(app, trayDropView, dropBounds);
					// Record tray update 
					folder.selection.add(app);

					if (container.getChildCount() > 0 && getMeasuredWidth() > 0) {
			        	layoutSections(getMeasuredWidth(), getMeasuredHeight());
					} else {
			    		requestLayout();
					}
			    	LauncherModel.updateItemsInDatabase(getContext(), items);
				}
			} else {
				((AllAppsFolderIcon) view).findViewForItem(app).performClick();
			}
		} else if (folder != null) {
			// Folder open and we removed the app from the grid
			if (folder.isBusy()) {
				launcher.onFolderBusy();
			} else {
				deselectView(view);
				
				ArrayList list = new ArrayList();
				list.add(app);
				Map<AllAppsFolderInfo, ArrayList> removeList = new HashMap<AllAppsFolderInfo, ArrayList>();
		        for (Object o : items) {
		        	if (o instanceof AllAppsFolderInfo) {
		        		AllAppsFolderInfo otherFolder = (AllAppsFolderInfo) o;
		        		for (Object p : list) {
		        			if (p instanceof IconBackedItem) {
								IconBackedItem item = (IconBackedItem) p;
								if (otherFolder.containsItem(item)) {
									ArrayList list1 = removeList.get(otherFolder);
									if (list1 == null) {
										list1 = new ArrayList();
									}
									list1.add(item);
									removeList.put(otherFolder, list1);
								}
							}
		        		}
		        	}
				}

		        Iterator iter = removeList.keySet().iterator();
		        while (iter.hasNext()) {
					AllAppsFolderInfo folderInfo = (AllAppsFolderInfo) iter.next();
					ArrayList a = removeList.get(folderInfo);
					folderInfo.removeItems(a);
					
					list.removeAll(a);
				}
		        
		        items.removeAll(list);
		        
				folder.addItemFromTray(app, trayDropView, dropBounds);
				folder.selection.add(app);
				
				if (container.getChildCount() > 0 && getMeasuredWidth() > 0) {
		        	layoutSections(getMeasuredWidth(), getMeasuredHeight());
				} else {
		    		requestLayout();
				}
		    	LauncherModel.updateItemsInDatabase(getContext(), items);
			}
		} else {
			// No folder is open and the app is at top level, so only the tray and selection are
			// updated.
			deselectView(view);
		}
	}
	
	@Override
	public void updateAppLists(FolderInfo callback, ArrayList removed, ArrayList added) {
		ArrayList left = new ArrayList(removed);
		Map<AllAppsFolderInfo, ArrayList> removeList = new HashMap<AllAppsFolderInfo, ArrayList>();
        for (Object o : items) {
        	if (o instanceof AllAppsFolderInfo) {
        		AllAppsFolderInfo folder = (AllAppsFolderInfo) o;
        		for (Object p : left) {
        			if (p instanceof IconBackedItem) {
						IconBackedItem item = (IconBackedItem) p;
						if (folder.containsItem(item)) {
							ArrayList list = removeList.get(folder);
							if (list == null) {
								list = new ArrayList();
							}
							list.add(item);
							removeList.put(folder, list);
						}
					}
        		}
        	}
		}

        Iterator iter = removeList.keySet().iterator();
        while (iter.hasNext()) {
			AllAppsFolderInfo folder = (AllAppsFolderInfo) iter.next();
			ArrayList list = removeList.get(folder);
			folder.removeItems(list);
			
			left.removeAll(list);
		}

		items.removeAll(left);
		callback.updateItems(removed, added);
		items.addAll(added);
		
		LauncherModel.updateItemsInDatabase(getContext(), items);

		if (container.getChildCount() > 0 && getMeasuredWidth() > 0) {
        	layoutSections(getMeasuredWidth(), getMeasuredHeight());
		} else {
    		requestLayout();
		}
	}
	
	@Override
	public void setFolderOpen(AllAppsFolderInfo info, boolean open) {
		// Replaces the folder entry with its contents at the same position, dissolving the folder
		// in the list. For example, [A, F(x, y), B] becomes [A, x, y, B].
		int index = items.indexOf(info);
		if (index != -1) {
			items.remove(info);
			items.addAll(index, info.items);
			// Reset the order
			for (Object object : info.items) {
				IconBackedItem item = (IconBackedItem) object;
				// Positions are set to the maximum value so the moved apps carry no stored cell.
				item.screen = Integer.MAX_VALUE;
				item.cellX = Integer.MAX_VALUE;
				item.cellY = Integer.MAX_VALUE;
			}
			
			LauncherModel.updateItemsInDatabase(getContext(), items);

			if (container.getChildCount() > 0 && getMeasuredWidth() > 0) {
	        	layoutSections(getMeasuredWidth(), getMeasuredHeight());
			} else {
	    		requestLayout();
			}
	    	// An id of -1 marks a folder never written to the database, so only a stored folder is
	    	// updated.
	    	if (info.id != -1L) {
	        	LauncherModel.updateItemInDatabase(getContext(), info);
	    	}
		}
	}
	
	Animator.AnimatorListener invalidateListener = new InvalidateAnimatorListener(this);
	/**
	 * Tension 1.5, below the default of 2.0, so the overshoot is milder.
	 */
	Interpolator overshootInterpolator = new OvershootInterpolator(1.5F);
	
	private void notifyLauncherSelection() {
		launcher.updateSelectionUi();
	}

	@Override
	public void hideSelectedApps() {
		// The count and the list are captured before the selection is cleared. Because the
		// selection is then empty, the removeApps call made later sees no selected apps and skips
		// its own tray handling.
		int count = getSelectedCount();
		List selected = selection.toList();
		// Reset
		selection.clear();
		makeFolderFromSelection(selected);
		
        launcher.getTrayLayout().removeAllItems();
		// Reports the selection going from the captured count to its size after clearing.
		AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), count, selection.getSize(), true);
	}

	/**
	 * Removes the given apps from the list, saves, updates the matching workspace items and then
	 * lays out again.
	 */
	private void makeFolderFromSelection(List selected) {
		removeApps(new ArrayList(selected));
    	LauncherModel.updateItemsInDatabase(getContext(), items);
    	AppsUtil.updateWorkspaceItems(selected, launcher);
       
        if (container.getChildCount() > 0 && getMeasuredWidth() > 0) {
        	layoutSections(getMeasuredWidth(), getMeasuredHeight());
		} else {
    		requestLayout();
		}
	}
	
	void createFolder(List selected) {
		// Runs while the selection may still be set, so removeApps also takes these apps out of
		// the selection and the tray.
		removeApps(new ArrayList(selected));

        // Make folder
		AllAppsFolderInfo folderInfo = new AllAppsFolderInfo();
		folderInfo.title = getContext().getText(R.string.folder_name);
        folderInfo.screen = 0;
        folderInfo.cellX = 0;
        folderInfo.cellY = 0;
        folderInfo.container = Favorites.CONTAINER_NONE;
        folderInfo.creationTime = System.currentTimeMillis();
        

        items.add(folderInfo);
        
        // Order
        int count = selected.size();
        // Apps keep the order of the given list, the i-th placed at cellX = i on row 0.
        for (int i = 0; i < count; ++i) {
        	AppInfo app = (AppInfo) selected.get(i);
			app.screen = 0;
            app.cellX = i;
            app.cellY = 0;
            folderInfo.items.add(app);
		}

        // Empty drop bounds and no tray view mean the new folder plays the generic icon animation
        // rather than a drop from the tray.
        pendingItem = folderInfo;
        dropBounds.setEmpty();
        trayDropView = null;
        
        if (container.getChildCount() > 0 && getMeasuredWidth() > 0) {
        	layoutSections(getMeasuredWidth(), getMeasuredHeight());
            // Scrolls to the new folder only when the sections were rebuilt right away, because
            // only then does its icon exist.
            removeItem(folderInfo);
		} else {
    		requestLayout();
		}
    	LauncherModel.updateItemsInDatabase(getContext(), items);
    }
	
	@Override
	public void setEntryAnimator(EntryAnimator entryAnimator) {
		this.entryAnimator = entryAnimator;
	}
	
	private EntryAnimator entryAnimator;
	
	/**
	 * Notified from applyEditMode with the new state and whether positions are being restored.
	 */
	public void setOnEditModeChangeListener(AppsPageListener listener) {
		editModeListener = listener;
	}

	@Override
	public void dumpState() {
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return super.computeScrollDeltaToGetChildRectOnScreen(rect);
	}
}
