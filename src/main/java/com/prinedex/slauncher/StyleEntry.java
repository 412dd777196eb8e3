package com.prinedex.slauncher;

/**
 * One style a theme package offers for a widget, read by ThemeResolver.getStyles from the
 * package's "<widget>_styles" xml: a {@code <style>} element whose text is the name, with the
 * optional attributes type (defaults to the name), images (comma-separated image names that take
 * the widget's colour) and layers (comma-separated preview layers that take it).
 */
public class StyleEntry {
    public String name;
    public String type;
    public String[] imageNames;
    public String[] colorableLayers;
    public String packageName;

    @Override
    public String toString() {
        return "StyleEntry(" + packageName + "/" + name + ", type=" + type + ")";
    }
}
