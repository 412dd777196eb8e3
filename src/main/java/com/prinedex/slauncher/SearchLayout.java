/*
 * Runs a search panel made of a search bar, a text field, a recent-query history list, a
 * web-search row and a result grid. setup must run after onFinishInflate has found the child
 * views. It binds the search bar, wires the input listeners, loads history from shared
 * preferences, starts a SearchTask and copies the launcher's applications into appItems. Helper
 * classes such as SearchFilter, SearchTask and the click listeners get this layout and share its
 * package-visible lists and flags. History is stored as one pipe-joined string, newest first,
 * capped at MAX_HISTORY entries.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.widget.SearchBarWidget;

import java.util.ArrayList;

public class SearchLayout extends RelativeLayout implements InsetsConsumer {

    private static final String TAG = "SearchLayout";

    private static final String PREFS_NAME = "search";
    private static final String HISTORY_KEY = "history";

    /**
     * When a sixth distinct query is added, addHistory drops the oldest entry.
     */
    private static final int MAX_HISTORY = 5;

    private static final int MODE_HISTORY = 0;
    private static final int MODE_RESULTS = 1;
    private static final int MODE_WEB = 2;

    Launcher launcher;

    private SearchBarWidget searchBar;
    EditText searchEdit;
    LinearLayout historyLayout;
    private ListView historyList;
    FrameLayout webSearchLayout;
    GridView resultList;
    ProgressBar progress;

    HistoryAdapter historyAdapter;
    ResultAdapter resultAdapter;

    /**
     * Index 0 is the newest query. This list backs historyAdapter, so each change needs
     * notifyDataSetChanged.
     */
    ArrayList<String> historyItems = new ArrayList<String>();
    ArrayList<SearchResult> resultItems = new ArrayList<SearchResult>();

    ArrayList<SearchResult> appItems = new ArrayList<SearchResult>();
    ArrayList<SearchResult> suggestionItems = new ArrayList<SearchResult>();

    /**
     * Set to true only once loadApplications has added at least one app; refresh reloads apps only
     * while this is false.
     */
    boolean hasApps = false;

    boolean searchPending = false;

    Filter searchFilter = new SearchFilter(this);

    private SearchTask searchTask;

    LayoutInflater inflater;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        searchBar = (SearchBarWidget)findViewById(R.id.searchbar);
        searchEdit = (EditText)findViewById(R.id.search_edit);
        historyLayout = (LinearLayout)findViewById(R.id.history_layout);
        historyList = (ListView)findViewById(R.id.history_list);
        webSearchLayout = (FrameLayout)findViewById(R.id.websearch_layout);
        resultList = (GridView)findViewById(R.id.result_list);
        progress = (ProgressBar) findViewById(R.id.progress);
    }

    public void setup(Launcher launcher, int searchWidgetId) {

        this.launcher = launcher;

        // If the given widget id fails to bind, binding is retried with -1.
        if (!searchBar.bind(getContext(), searchWidgetId)) {
            searchBar.bind(getContext(), -1);
        }

        // setupInput clears the text before it adds its listeners, so this reset fires no watcher
        // callback.
        setupInput();

        loadHistory();
        setupWebSearch();
        setupResults();
    }

    public void clearResults() {
        // Cancels any running search and empties the three result lists; the adapters are not
        // notified here.
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        suggestionItems.clear();
        appItems.clear();
        resultItems.clear();
    }

    public void refresh() {
        if (hasApps == false) {
            loadApplications();
            // Setting the text to itself fires the watcher added in setupInput, so the current
            // query is handled again now that apps are loaded.
            searchEdit.setText(searchEdit.getText());
        }
    }

    private void loadApplications() {
        appItems.clear();
        // hasApps stays false when the model is missing or has no apps, so a later refresh tries
        // again.
        hasApps = false;
        LauncherModel appModel = launcher.getModel();
        if (appModel != null) {
            ArrayList<AppInfo> apps = appModel.getApplications();
            if (apps != null && apps.size() != 0) {
                for (AppInfo app : apps) {
                    SearchItem searchItem = new SearchItem(this);
                    searchItem.type = 1;
                    searchItem.title = app.title.toString();
                    searchItem.icon = app.icon;
                    searchItem.intent = app.intent;
                    appItems.add(searchItem);
                    hasApps = true;
                }
            }
        }
    }

    private void startSearchTask() {
        suggestionItems.clear();
        searchPending = false;
        // Keeps a single current task: the previous one is cancelled before the new task replaces
        // it.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new SearchTask(this);
        searchTask.execute();
    }

    private void setupResults() {
        resultItems.clear();
        startSearchTask();
        loadApplications();
        resultAdapter = new ResultAdapter(this);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new ResultClickListener(this));
    }

    private void setupWebSearch() {
        webSearchLayout.setOnClickListener(new WebSearchClickListener(this));
    }

    private void setupInput() {
        searchEdit.setText("");
        searchEdit.setOnEditorActionListener(new EditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit.requestFocus();
        imm.focusIn(searchEdit);
        imm.showSoftInput(searchEdit, 0);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit.requestFocus();
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        imm.focusOut(searchEdit);
    }

    private void loadHistory() {
        historyItems.clear();
        SharedPreferences sp = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String history = sp.getString(HISTORY_KEY, null);
        // A missing or empty preference gives an empty history and hides the history section.
        if (history != null && history.length() > 0) {
            // The pipe is escaped because split takes a regex, where a bare | means alternation.
            String[] items = history.split("\\|");
            for (String item : items) {
                historyItems.add(item);
            }
        }
        historyLayout.setVisibility(historyItems.size() > 0 ? View.VISIBLE : View.GONE);
        historyAdapter = new HistoryAdapter(this, getContext(), R.layout.searchlayout_history_item, R.id.text, historyItems);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new HistoryClickListener(this));
    }

    final void saveHistory() {
        StringBuilder sb = new StringBuilder();
        for (String item : historyItems) {
            sb.append("|");
            sb.append(item);
        }
        String history = sb.toString();
        if (history != null && history.length() > 0) {
            // Each item gets a leading pipe, so the first one is cut: [a, b] gives "|a|b" and then
            // "a|b". An empty list saves "", which loadHistory reads as no history.
            history = sb.substring(1).toString();
        }
        SharedPreferences sp = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(HISTORY_KEY, history).apply();
    }

    final void addHistory(String query) {
        if (query == null || query.trim().length() == 0) {
            return;
        }
        // The query is trimmed before the duplicate check, so " maps " matches an existing "maps".
        // A repeat query is neither moved to the front nor saved again.
        if (!historyItems.contains(query.trim())) {
            historyItems.add(0, query.trim());
            if (historyItems.size() > MAX_HISTORY) {
                historyItems.remove(historyItems.size() - 1);
            }
            historyAdapter.notifyDataSetChanged();
            saveHistory();
        }
    }

    @Override
    public void setInsets(Rect insets) {
        // Window insets become padding, so the children are laid out inside the inset area.
        setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }
}
