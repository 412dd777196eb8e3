/*
 * Search panel for the app drawer. It keeps a title-sorted list of apps, wraps each one in a
 * SearchResultItem with its position, and feeds these to a SearchResultsAdapter bound to the
 * results list. setApps, replaceApps, removeApps and updateApps each change the app list and then
 * rebuild everything through updateList. A history of up to five component names is kept in shared
 * preferences as one separator-joined string; it is loaded in setup and written on every addition.
 * onFinishInflate must have run before the list methods are used, and setup must have run before a
 * state restore, because those paths use the views and the launcher.
 */
package com.prinedex.slauncher;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class AppsSearchView extends LinearLayout {
    /**
     * When the history grows past this size, the oldest entries are dropped first.
     */
    private static final int MAX_HISTORY_SIZE = 5;
    /**
     * The pipe is escaped here because String.split takes a regular expression.
     */
    public static final String HISTORY_SEPARATOR_REGEX = "\\|";
    public static final String HISTORY_SEPARATOR = "|";
    EditText searchEdit;
    private ListView resultsList;
    ArrayList apps = new ArrayList();
    Launcher launcher;
    LayoutInflater inflater;
    /**
     * Rebuilt on every list change; each entry pairs an app with its position in the sorted list.
     */
    ArrayList indexedItems;
    SearchItemListener searchActionHandler;
    SearchResultsAdapter adapter;
    /**
     * Set through setNeedShowContentsOnRestoreStates and consumed once in onRestoreInstanceState.
     */
    private boolean needShowContents = false;
    /**
     * Holds flattened component name strings, oldest first.
     */
    LinkedList searchHistory = new LinkedList();
    private ActionMode.Callback selectionCallback = new SelectionCallback(this);
    View.OnClickListener clearHistoryClickListener = new WidthFunction(this);
    View.OnClickListener cancelClickListener = new SearchResultClickListener(this);
    View.OnClickListener historyClickListener = new SearchResultTapListener(this);

    public void setSearchActionHandler(SearchItemListener searchActionHandler) {
        this.searchActionHandler = searchActionHandler;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resultsList = (ListView) findViewById(R.id.apps_search_view_list);
        searchEdit = (EditText) findViewById(R.id.apps_search_view_edit);
        searchEdit.setCustomSelectionActionModeCallback(selectionCallback);

        searchEdit.setOnEditorActionListener(new ToStringFunction(this));
        searchEdit.setSelectAllOnFocus(true);
        // Adds no-suggestions and capitalize-words flags on top of the input type the layout
        // already gives.
        searchEdit.setInputType(searchEdit.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        searchEdit.addTextChangedListener(new TouchXFunction(this));
    }

    public AppsSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }


    public void onShow() {

    }


    /**
     * Copies only AppInfo entries; any other ItemInfo in the passed list is skipped.
     */
    public void setApps(ArrayList apps) {
        this.apps.clear();

        for(Iterator it = apps.iterator(); it.hasNext();) {
            ItemInfo item = (ItemInfo)it.next();
            if(item instanceof AppInfo) {
                this.apps.add((AppInfo)item);
            }
        }

        updateList();
    }

	// runs the filter with an empty query
	void refreshFilter() {
        if (adapter == null) {
            adapter = new SearchResultsAdapter(this);
        }

        // The adapter is created here too, so filtering works even before any updateList call has
        // bound one.
        adapter.getFilter().filter("", new VoidFunction(this));
    }

    /**
     * Sorts in place by title, rebuilds the index and binds the adapter again, which makes the
     * list redraw.
     */
    private void updateList() {
        Collections.sort(apps, LauncherModel.APP_TITLE_COMPARATOR);
        buildIndex(apps);
        if (adapter == null) {
            adapter = new SearchResultsAdapter(this);
        }
        resultsList.setAdapter(adapter);
        awakenScrollBars();
    }

    void buildIndex(ArrayList apps) {
        if (indexedItems == null) {
            indexedItems = new ArrayList();
        }

        // Iterates over a shallow ArrayList clone rather than the passed list itself.
        ArrayList allApps = (ArrayList) apps.clone();

        indexedItems.clear();

        int n = 0;
        for (Iterator it = allApps.iterator(); it.hasNext();) {
            AppInfo app = (AppInfo) it.next();
            SearchResultItem index = new SearchResultItem(this);
            index.app = app;
            // The index is the position in title order; for example, the third app by title gets
            // 2.
            index.index = n;
            indexedItems.add(index);
            ++n;
        }
    }

    public void setup(Launcher launcher, DragController dragController) {
	this.launcher = launcher;
	loadHistory();
    }

    /**
     * Takes the list as is, without the AppInfo filter that setApps applies.
     */
    public void replaceApps(ArrayList list) {
        apps.clear();
        this.apps.addAll(list);
        updateList();
    }

    public void removeApps(ArrayList apps) {
	// Walks backwards so removing entry n does not shift entries still to be checked. An app is
	// removed when any passed item has an equal component name.
	for (int n = this.apps.size() - 1; n >= 0; n--) {
	    AppInfo existing = (AppInfo) this.apps.get(n);
	    for (AppInfo partial : (ArrayList<AppInfo>)apps) {
		if (existing.componentName.equals(partial.componentName)) {
		    this.apps.remove(n);
		    break;
		}
	    }
	}
	updateList();
    }

    public void updateApps(ArrayList apps) {
	// Each matching entry is replaced in place by the passed object; updateList then sorts by
	// title again.
	for (int n = this.apps.size() - 1; n >= 0; n--) {
	    AppInfo existing = (AppInfo) this.apps.get(n);
	    for (AppInfo partial : (ArrayList<AppInfo>)apps) {
		if (existing.componentName.equals(partial.componentName)) {
		    this.apps.set(n, partial);
		    break;
		}
	    }
	}
	updateList();
    }

    public void onHide() {

    }

    final void saveHistory() {
		SharedPreferences.Editor editor = SettingKeys.getSettingsPreferences(
				getContext()).edit();

		editor.putString("search.history", historyToString());
		// commit writes the preferences synchronously before it returns.
		editor.commit();
    }

    private void loadHistory() {
		SharedPreferences prefs = SettingKeys.getSettingsPreferences(getContext());

		setAppsFromString(prefs.getString("search.history", ""));

    }

    protected String historyToString() {
		StringBuilder sb = new StringBuilder();
	
		// Each entry gets a leading separator, and the first one is cut off at the end. For
		// example, [a, b] builds "|a|b" and returns "a|b", and an empty history gives an empty
		// string.
		for (String appInfo : (LinkedList<String>) searchHistory) {
	        sb.append(HISTORY_SEPARATOR);
		sb.append(appInfo);
		}
	
		int length = sb.length();
		return length == 0 ? "" : sb.substring(HISTORY_SEPARATOR.length(), length);
    }

    /**
     * The inverse of historyToString: it clears the history, then splits a non-blank string on the
     * separator. A blank string leaves the history empty.
     */
    protected void setAppsFromString(String apps) {
		searchHistory.clear();
	
		String trimmed = apps.trim();
		if (trimmed.length() != 0) {
	        String[] pairs = trimmed.split(HISTORY_SEPARATOR_REGEX);
	    for (String pair : pairs) {
			searchHistory.add(pair);
	    }
		}
    }
    void addToSearchHistory(AppInfo app) {
		// A name already in the history is not added again and keeps its old position. remove()
		// drops from the head, which is the oldest entry. The history is saved on every call, even
		// when nothing changed.
		if (!searchHistory.contains(app.componentName.flattenToString()))
			searchHistory.add(app.componentName.flattenToString());
	
		while (searchHistory.size() > MAX_HISTORY_SIZE) {
			searchHistory.remove();
		}
		
		saveHistory();
    }

	protected void playClickFeedback(View resultView, Runnable onComplete) {
        ObjectAnimator oa = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext,
                R.anim.paged_view_click_feedback);
        oa.setTarget(resultView);

        // The listener receives onComplete together with this view.
        oa.addListener(new SearchRunOnRepeatListener(this, onComplete));

        oa.start();
    }


    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit.requestFocus();
        imm.showSoftInput(searchEdit, 0);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests focus on the edit field before hiding the keyboard through that field's window
        // token.
        searchEdit.requestFocus();
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state); 
	// In search mode with all apps shown, the keyboard comes back and any pending refresh runs
	// once; otherwise a ClearSearchTextRunnable is posted to run after 500 ms.
	if (launcher.isAllAppsVisible() && getAllAppsHost().isSearchMode()) {
	    showKeyboard();
	    if (needShowContents) {
		refreshFilter();
		needShowContents = false;
	    }
	} else {
	    searchEdit.postDelayed(new ClearSearchTextRunnable(this), 500);
	}
    }

    final AllAppsHost getAllAppsHost() {
	// The cast requires the view with this id in the launcher to implement AllAppsHost.
	return (AllAppsHost)launcher.findViewById(R.id.apps_customize_pane);
    }

    public void setNeedShowContentsOnRestoreStates(boolean b) {
	needShowContents = b;
    }
    
    public void clearQuery() {
		searchEdit.setText("");
	}


}
