package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

/**
 * The widget picker pane (R.id.widgets_customize_pane). Its three tabs (fixed widgets, home
 * widgets, app widgets) all show the one WidgetsCustomizePagedView, which holds the pages of all
 * three in a row: choosing a tab scrolls the paged view to that tab's first page, and scrolling
 * the paged view selects the tab of the page it lands on (setCurrentTabFromContent).
 */
public class WidgetsCustomizeTabHost extends TabHost implements TabHost.OnTabChangeListener {
    static final String FIXED_WIDGETS_TAB_TAG = "FIXED_WIDGETS";
    static final String HOME_WIDGETS_TAB_TAG = "HOME_WIDGETS";
    static final String APP_WIDGETS_TAB_TAG = "APP_WIDGETS";

    private final LayoutInflater inflater;
    ViewGroup tabs;
    View contentPane;
    WidgetsCustomizePagedView pagedView;
    private boolean inTransition;
    private boolean suppressContentCallback;

    public WidgetsCustomizeTabHost(Context context) {
        this(context, null);
    }

    public WidgetsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setup();

        tabs = getTabWidget();
        contentPane = findViewById(R.id.widgets_customize_pane_content);
        pagedView = (WidgetsCustomizePagedView) findViewById(R.id.widgets_customize_content);

        // Every tab shows the same paged view; only its content type changes.
        TabContentFactory contentFactory = new WidgetsTabContentFactory(this, pagedView);
        addTab(FIXED_WIDGETS_TAB_TAG, R.string.fixed_widgets_tab_lable, contentFactory);
        addTab(HOME_WIDGETS_TAB_TAG, R.string.home_widgets_tab_lable, contentFactory);
        addTab(APP_WIDGETS_TAB_TAG, R.string.widgets_tab_label, contentFactory);
        setOnTabChangedListener(this);
    }

    private void addTab(String tag, int labelRes, TabContentFactory contentFactory) {
        TextView indicator = (TextView) inflater.inflate(R.layout.tab_widget_indicator, tabs, false);
        indicator.setText(labelRes);
        addTab(newTabSpec(tag).setIndicator(indicator).setContent(contentFactory));
    }

    @Override
    public void onTabChanged(String tabId) {
        // A tab chosen by the paged view itself needs no content switch.
        if (suppressContentCallback) {
            return;
        }
        post(new WidgetsTabChangeRunnable(this, getContentTypeForTabTag(tabId)));
    }

    void startTabChange() {
        inTransition = true;
        contentPane.setAlpha(0f);
    }

    void finishTabChange() {
        inTransition = false;
        post(new TabHostRefreshRunnable(this));
    }

    boolean isTransitioning() {
        return inTransition;
    }

    void setContentType(WidgetCategory type) {
        pagedView.setContentType(type);
    }

    /**
     * Selects the tab of the given content type without moving the paged view.
     */
    void setCurrentTabFromContent(WidgetCategory type) {
        suppressContentCallback = true;
        setCurrentTabByTag(getTabTagForContentType(type));
        suppressContentCallback = false;
    }

    WidgetCategory getContentTypeForTabTag(String tag) {
        if (HOME_WIDGETS_TAB_TAG.equals(tag)) {
            return WidgetCategory.HomeWidgets;
        } else if (APP_WIDGETS_TAB_TAG.equals(tag)) {
            return WidgetCategory.AppWidgets;
        }
        return WidgetCategory.FixedWidgets;
    }

    String getTabTagForContentType(WidgetCategory type) {
        if (type == WidgetCategory.HomeWidgets) {
            return HOME_WIDGETS_TAB_TAG;
        } else if (type == WidgetCategory.AppWidgets) {
            return APP_WIDGETS_TAB_TAG;
        }
        return FIXED_WIDGETS_TAB_TAG;
    }
}
