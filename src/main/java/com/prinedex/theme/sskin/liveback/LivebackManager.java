/*
 * Manages the live background drawer for a theme and attaches it to a host container.
 * onThemeChanged tears down the current drawer and starts a SchemeLoader thread, which calls
 * loadScheme to build a drawer and publish it under this object's lock. On success the loader
 * posts message 100 to RefreshHandler. That handler sets themeReady, calls bindDrawer to push the
 * stored workspace state and notify the listener, and activates the drawer if the host is resumed.
 * Host calls such as setProgress, setPageIndex, setActive and onResume only store state until a
 * drawer exists and is ready; bindDrawer then applies that state.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.Closeable;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LivebackManager implements PlaybackListener {	
	private Context context;
	/**
	 * Written on the loader thread inside synchronized(this) and read on the handler thread, hence
	 * volatile.
	 */
	volatile ComponentView drawer;	
	private ViewGroup container;
	private ThemeListener listener;
	
	private View drawerView;
	/**
	 * -1 in either dimension means addDrawerView sizes the drawer to the container's current width
	 * and height instead.
	 */
	private int layoutX = -1;
	private int layoutY = -1;
	private SchemeLoader loaderThread;
	private int workspaceCount = 0;
	private int workspaceIndex = 0;
	private boolean active = false;
	private boolean selected = false;
	private boolean compact = false;
	private float progress = 0.0f;
	private ProgressBar progressBar = null;
	private boolean progressInitialized = false;
	RefreshHandler handler = new RefreshHandler(this);
	/**
	 * Set when the workspace count changes so the next setProgress call pushes progress even if
	 * the value is unchanged.
	 */
	private boolean pendingRefresh = false;
	/**
	 * -1 means no style; any other value is passed as the pending index to page drawers created
	 * later.
	 */
	private int pageStyle = -1;
	/**
	 * Cleared on every theme change and set by RefreshHandler after a load succeeds; onResume will
	 * not activate a drawer, and setProgress will not reach it, until this is true.
	 */
	boolean themeReady = false;
	boolean resumed = false;
	
	public LivebackManager(Context c, ViewGroup container) {
		this.context = c;
		this.container = container;		
	}
	
	public LivebackManager(Context c, ViewGroup container, int layoutWidth, int layoutHeight) {
		this(c, container);
		layoutX = layoutWidth;
		layoutY = layoutHeight;
	}
	
	public void setListener(ThemeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Cancels any running loader, detaches the views, recycles and drops the drawer, then reports no
	 * liveback. Repeated calls notify the listener each time.
	 */
	public synchronized void release() {
		LivebackDebug.debugLiveback("[LivebackManager.releaseLiveback]mLivebackDrawer=" + drawer);
		if (loaderThread != null) {
			loaderThread.cancel();
			loaderThread = null;
		}
		
		removeDrawerView();
		if (drawer != null) {
			drawer.recycle();
			drawer = null;
		}
		
		if (listener != null) {
			listener.onStateChanged(false, false);
		}
	}
	
	public boolean isActive() {
		return active;
	}
	
	/**
	 * Runs on the handler thread after a load. Workspace count and index are set before apply, and
	 * stored progress after it. The listener is told the background is scrollable for "page"
	 * drawers and for multi-page "complex" drawers; createDrawer makes both names PageDrawer
	 * instances, which makes the casts hold.
	 */
	final void bindDrawer() {
		LivebackDebug.debugLiveback("[LivebackManager.createLiveback]");
		if (drawer != null) {
			drawer.setWorkspaceCount(workspaceCount);
			drawer.setWorkspaceIndex(workspaceIndex);
			drawer.apply();
			
			drawer.setProgress(progress);
			String name = drawer.getName();
			if (active) {
				addDrawerView();
			}
			
			if (listener != null) {
				if (name.equals("page")) {
					PageDrawer pageDrawer = (PageDrawer)drawer;
					if (pageDrawer.isMultiPage()) {
						pageDrawer.setReversed(compact);
					}
					listener.onStateChanged(true, true);
				} else if (name.equals("complex")) {
					PageDrawer pageDrawer = (PageDrawer)drawer;
					if (pageDrawer.isMultiPage()) {
						pageDrawer.setReversed(compact);
						listener.onStateChanged(true, true);
					} else {
						listener.onStateChanged(true, false);
					}
				} else {
					listener.onStateChanged(true, false);
				}
			}
		}
	}
	
	/**
	 * Also removes the progress bar, which showProgress adds to the same container.
	 */
	private void removeDrawerView() {
		if (drawer != null) {
			container.removeView(drawerView);
			drawer.refresh();
			drawerView = null;
			if (progressBar != null) {
				container.removeView(progressBar);
				progressBar = null;
			}
		}
	}
	
	private void addDrawerView() {		
		if (drawer != null) {
			// In landscape, when the scheme did not set supportOrientation to true, only a
			// single-page PageDrawer is still attached; other drawers are skipped.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE 
					&& !drawer.visible) {
				if (!(drawer instanceof PageDrawer) || (drawer instanceof PageDrawer && ((PageDrawer)drawer).isMultiPage())) {
					return;
				}
			}
			View drawerView = drawer.getView();
			LivebackDebug.debugLiveback("[LivebackManager.newScreen]drawerView=" + drawerView);
			if (drawerView != null) {
				LivebackDebug.debugLiveback("[LivebackManager.newScreen]mContainer=" + container + " visibility=" + container.getVisibility());
				LivebackDebug.debugLiveback("[LivebackManager.newScreen]mContainer width=" + container.getWidth() + " height=" + container.getHeight());
				FrameLayout.LayoutParams lp = null;
				if (layoutX != -1 && layoutY != -1) {
					lp = drawer.createLayoutParams(layoutX, layoutY);
				} else {
					lp = drawer.createLayoutParams(container.getWidth(), container.getHeight());
				}

				container.addView(drawerView, lp);
				// Video drawers report playback to this manager, and a spinner is shown until
				// onPlaybackSeeked hides it.
				if (drawer instanceof SurfaceVideoDrawer) {
					SurfaceVideoDrawer videoDrawer = (SurfaceVideoDrawer)drawer;
					videoDrawer.setListener(this);
					showProgress();
				} else if (drawer instanceof TextureVideoDrawer) {
					TextureVideoDrawer texVideoDrawer = (TextureVideoDrawer)drawer;
					texVideoDrawer.setListener(this);
					showProgress();
				}
				this.drawerView = drawerView;
			}
		}
	}

	/**
	 * Cancelling sets the old loader's LoadState flag, so its loadScheme will not publish a
	 * drawer. A null theme only tears down, and the listener is notified only if a drawer existed.
	 */
	public synchronized void onThemeChanged(ThemeSource theme) {
		LivebackDebug.debugLiveback("[LivebackManager.onThemeChanged]");
		themeReady = false;
		if (loaderThread != null) {
			loaderThread.cancel();
			loaderThread = null;
		}
		if (drawer != null) {
			release();
		}

		if (theme != null) {
			SchemeLoader loader = new SchemeLoader(this, theme);
			loader.start();
			loaderThread = loader;
		}
	}

	/**
	 * IOException on close is ignored.
	 */
	static void closeQuietly(Closeable closeable) {
		try {
	        closeable.close();
		} catch (IOException e) {
	    }
	}

	/**
	 * Runs on the loader thread. It skips to the first start tag, requires it to be liveback with
	 * only type and supportOrientation attributes, and returns false for an unknown type because
	 * createDrawer then yields null.
	 */
	final boolean loadScheme(XmlPullParser parser, ThemeSource theme, LoadState loadState) {
		LivebackDebug.debugScheme("[LivebackManager.loadScheme2]");
		ComponentView drawer = null;
		boolean shared = false;
		
		try {
			int eventType = -1;
			// Search liveback tag (skip xml header, DTD, comments, processing instruction)
			do {
				eventType = parser.next();
				if (eventType == XmlPullParser.START_TAG) {
					break;
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
			} while(true);
			
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				return false;
			}
			
			String tagName = parser.getName();
			if (!tagName.equals("liveback")) {
				return false;
			}
			
			boolean isOrientation = false;
			int attrCount = parser.getAttributeCount();
			for (int i = 0; i < attrCount; i++) {
				String attrName = parser.getAttributeName(i);
				String attrValue = parser.getAttributeValue(i);
				
				if (attrName.equals("type")) {
					drawer = createDrawer(attrValue);
				} else if (attrName.equals("supportOrientation")) {
					isOrientation = Boolean.parseBoolean(attrValue);
				} else {
					return LivebackSchema.logErrorAtLine("unknown attribute " + attrName, parser.getLineNumber());
				}
			}
			if (drawer == null) {
				return false;
			}
			
			drawer.setVisible(isOrientation);
			if (!drawer.loadXml(parser, theme, loadState)) {
				return false;
			}
			// The drawer is shared only once fully loaded, and not once release or onThemeChanged
			// has cancelled this load.
			synchronized (this) {
				// release and onThemeChanged hold the same lock. A cancel before this point
				// discards the drawer, and a cancel after it finds the drawer published and
				// recycles it.
				if (isCancelled(this, loadState)) {
					return false;
				}
				this.drawer = drawer;
				shared = true;
			}
			return true;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A drawer this load did not share is recycled here, as release recycles a shared one.
			if (drawer != null && !shared) {
				drawer.recycle();
			}
		}
		
		return false;
	}
	
	/**
	 * Maps page to MultiPageDrawer, object to ObjectDrawer, video to SurfaceVideoDrawer, complex
	 * to PageDrawer and video2 to TextureVideoDrawer; any other type returns null.
	 */
	private ComponentView createDrawer(String type) {
		ComponentView drawer = null;
		if (type.equals("page")) {
			MultiPageDrawer multiPageDrawer = new MultiPageDrawer(context);
			if (pageStyle != -1) {
				multiPageDrawer.setPendingIndex(pageStyle);
			}
			drawer = multiPageDrawer;
		}
		else if (type.equals("object")) {
			ObjectDrawer objectDrawer = new ObjectDrawer(context);
			drawer = objectDrawer;
		}
		else if (type.equals("video")) {
			SurfaceVideoDrawer videoDrawer = new SurfaceVideoDrawer(context);
			drawer = videoDrawer;
		} else if (type.equals("complex")) {
			PageDrawer pageDrawer = new PageDrawer(context);
			if (pageStyle != -1) {
				pageDrawer.setPendingIndex(pageStyle);
			}
			drawer = pageDrawer;
		} else if (type.equals("video2")) {
			TextureVideoDrawer textureVideoDrawer = new TextureVideoDrawer(context);
			drawer = textureVideoDrawer;
		}
		return drawer;
	}

	public void onPause() {
		LivebackDebug.debugLiveback("[LivebackManager.onPause]");
		resumed = false;
		if (drawer != null) {
			if (drawer.isActive()) {
				drawer.deactivate();
			}
		}
	}

	/**
	 * When the theme is not ready yet, RefreshHandler activates the drawer once loading completes
	 * and sees resumed set.
	 */
	public void onResume() {
		LivebackDebug.debugLiveback("[LivebackManager.onResume]" + progress);
		resumed = true;
		if (drawer != null) {
			if (themeReady && !drawer.isActive()) {
				drawer.activate();
			}
		}
	}

	/**
	 * The value is stored even when it cannot be pushed, so bindDrawer can apply it later; it
	 * reaches the drawer only when ready and resumed.
	 */
	public void setProgress(float value) {
		if (value != progress || pendingRefresh) {
			progress = value;
			
			if (drawer != null && themeReady && resumed) {
				drawer.setProgress(value);
			}
			
			if (pendingRefresh) {
				pendingRefresh = false;
			}
		}
	}

	public void onWorkspaceCountChanged(int value) {
		workspaceCount = value;
		
		if (drawer != null) {
			LivebackDebug.debugLiveback("[LivebackManager.onChangeWorkspaceCount]");
			drawer.setWorkspaceCount(workspaceCount);
			
			pendingRefresh = true;
		}
	}

	public void dispatchTouch(MotionEvent e) {
		if (active && drawer != null) {
			drawer.handleTouch(e);
		}
	}

	/**
	 * selected gates canScroll and getCurrentPage.
	 */
	public void setSelected(boolean f) {
		if (selected != f) {
			selected = f;
		}
	}
	
	/**
	 * The stored flag is applied by bindDrawer for later drawers; a current multi-page PageDrawer
	 * is reversed immediately.
	 */
	public void setCompact(boolean f) {
		if (compact != f) {
			compact = f;
		}
		
		if (drawer != null) {
			if (drawer instanceof PageDrawer) {
				PageDrawer pageDrawer = (PageDrawer)drawer;
				if (pageDrawer.isMultiPage()) {
					pageDrawer.setReversed(f);
				}
			}
		}
	}
	
	/**
	 * Activating attaches the drawer view; deactivating stops the drawer and detaches its view.
	 * dispatchTouch forwards events only while active.
	 */
	public void setActive(boolean f) {
		if (active != f) {
			if (f) {
				if (drawer != null) {
					addDrawerView();
				}
			} else {
				if (drawer != null) {
					if (drawer.isActive()) {
						drawer.deactivate();
					}
					removeDrawerView();
				}
			}
			active = f;
		}
	}
	
	/**
	 * Shows a spinner only for SurfaceVideoDrawer, reusing the bar if one is already in the
	 * container; for any other drawer it does nothing.
	 */
	private void showProgress() {
		if (drawer instanceof SurfaceVideoDrawer) {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar = new ProgressBar(context);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				container.addView(progressBar, lp);
			}
		}
	}
	
	private void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPlaybackSeeked() {
		hideProgress();
	}

	
	/**
	 * Only the first call seeds progress from the index: with 5 workspaces and index 2, progress
	 * is 2 / 4 = 0.5; with one workspace it is 0.
	 */
	public void setPageIndex(int idx) {
		workspaceIndex = idx;

		if (!progressInitialized) {
			if (workspaceCount == 1) {
				progress = 0.0f;
			} else {
				progress = (float)idx / (workspaceCount - 1);
			}
			progressInitialized = true;
		}

		if (drawer != null) {
			drawer.setWorkspaceIndex(idx);
		}
	}

	/**
	 * Returns the same scrollable condition bindDrawer reports, and additionally requires
	 * selected.
	 */
	public boolean canScroll() {
		if (drawer == null) {
			return false;
		}
		if (drawer.getName().equals("page")) {
			if (selected) {
				return true;
			}
		} else if (drawer.getName().equals("complex")) {
			PageDrawer pageDrawer = (PageDrawer)drawer;
			if (pageDrawer.isMultiPage() && selected) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A null state never counts as cancelled.
	 */
	static boolean isCancelled(Object container, LoadState loadState) {
		return loadState != null && loadState.cancelled;
	}

	/**
	 * Returns -1 whenever canScroll would be false.
	 */
	public int getCurrentPage() {
		if (drawer != null) {
			if (drawer.getName().equals("page")) {
				if (selected) {
					return ((PageDrawer)drawer).currentIndex;
				}
			} else if (drawer.getName().equals("complex")) {
				PageDrawer pageDrawer = (PageDrawer)drawer;
				if (pageDrawer.isMultiPage() && selected) {
					return ((PageDrawer)drawer).currentIndex;
				}
			}
		}
		return -1;
	}

	public void setPageStyle(int style) {
		pageStyle = style;
	}
}
