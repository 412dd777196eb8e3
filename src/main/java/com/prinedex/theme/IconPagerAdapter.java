/*
 * Pages through the activity's theme list, one GridView of icons per theme. instantiateItem
 * inflates the grid, builds IconItems for the theme and attaches an IconSelectGridAdapter with a
 * click listener. destroyItem releases that adapter when the page goes. setPrimaryItem updates the
 * title button and arrows for the page shown.
 */
package com.prinedex.theme;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.List;

class IconPagerAdapter extends PagerAdapter {

    final ThemeIconSelectActivity activity;

    public IconPagerAdapter(ThemeIconSelectActivity a) {
        super();
        activity = a;
    }

    @Override
    public int getCount() {
        return activity.themes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the GridView itself, so view and key are
        // compared by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = (GridView)activity.getLayoutInflater().inflate(R.layout.theme_icon_select_grid, container, false);
        container.addView(grid);

        ThemeInfo theme = (ThemeInfo)activity.themes.get(position);
        final ArrayList<Object> items = new ArrayList<Object>();
        ArrayList<String> files;
        boolean defaultBackground;

        // Type -100 takes its files from listCustomIconNames and never uses the default-background
        // path.
        if (theme.type == -100) {
            files = activity.themeManager.listCustomIconNames();
            defaultBackground = false;
        } else {
            files = activity.themeManager.getThemeManager().getIconFiles(theme);
            defaultBackground = activity.themeManager.getThemeManager().hasThemeImage(theme,
                    "appicon_background");
        }

        // A theme with no icon files but an appicon_background image gets one cell per launcher
        // activity, keyed by component name with packageName null. Any other theme gets one cell
        // per icon file name. Type -100 always takes the file path, so an empty custom list gives
        // an empty grid.
        if (files.size() == 0 && defaultBackground) {
            Intent primaryIntent = new Intent(Intent.ACTION_MAIN, null);
            primaryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            final List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(
                    primaryIntent, 0);
            for (ResolveInfo info : apps) {
                IconItem item = new IconItem(activity);
                item.packageName = null;
                item.parent = grid;
                item.info = theme;
                item.componentName = new ComponentName(info.activityInfo.packageName,
                        info.activityInfo.name);
                items.add(item);
            }
        } else {
            for (String file : files) {
                IconItem item = new IconItem(activity);
                item.packageName = file;
                item.parent = grid;
                item.info = theme;
                items.add(item);
            }
        }

        // Each page gets its own adapter, built on the items list above, with the activity's
        // shared loading drawable.
        IconSelectGridAdapter gridAdapter = new IconSelectGridAdapter(activity,
                activity,
                R.layout.theme_icon_select_grid_item,
                0,
                70,
                items);
        gridAdapter.setLoadingDrawable(activity.progressDrawable);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new IconItemClickListener(this));
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        GridView grid = (GridView)object;
        container.removeView(grid);
        IconSelectGridAdapter adapter = (IconSelectGridAdapter)grid.getAdapter();
        // Releases the page's adapter as its grid is removed, pairing with the adapter created in
        // instantiateItem.
        adapter.release();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ThemeInfo theme = (ThemeInfo)activity.themes.get(position);
        // Runs when a page becomes current: the theme title goes on the select button, and the
        // arrow state follows the position.
        activity.selectThemeButton.setText(theme.title);
        activity.updateArrows(position, true);
    }

}
