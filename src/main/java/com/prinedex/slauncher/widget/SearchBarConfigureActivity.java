/*
 * Style picker for the search bar widget: it lists the styles ThemeResolver gives for this
 * widget's package and theme, and uses type3 when no style was saved.
 */
package com.prinedex.slauncher.widget;

import android.os.Bundle;

import com.prinedex.slauncher.StyleEntry;
import com.prinedex.slauncher.ThemeResolver;

import java.util.ArrayList;

/**
 * 검색바 위젯 환경설정 화면
 */
public class SearchBarConfigureActivity
        extends ColorConfigureActivity {
    public static final String DEFAULT_STYLE = "type3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ArrayList<StyleEntry> createItems() {
        return ThemeResolver.getStyles(this,
                59, widgetPackage, themeId);
    }

    @Override
    protected String getStyleName() {
        return "searchbar";
    }

    @Override
    protected void loadPreferences() {
        super.loadPreferences();
        
        // With no saved style, type3 becomes both the original and the current selection.
        if (originalStyle == null) {
            originalStyle = DEFAULT_STYLE;
            styleName = originalStyle;
        }
    }
}
