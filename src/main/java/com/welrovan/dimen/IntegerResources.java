/*
 * Gives names to integer resource identifiers as compile-time constants, with no methods and no
 * state beyond these fields. All 49 values fall in 0x7f0b0000 through 0x7f0b0030, with none
 * repeated or skipped, so each name has its own number. Every field is static final with a literal
 * initializer, so Java copies the value into each class that reads it. A change here therefore
 * takes effect in those classes only after they are recompiled.
 */
package com.welrovan.dimen;

/**
 * Integer 리소스 상수 목록
 */
public final class IntegerResources {

    /**
     * Numbering starts at 0x7f0b0000 here and reaches 0x7f0b0030 at the end of the class, so a new
     * constant that keeps the run unbroken would take 0x7f0b0031.
     */
    public static final int config_appsDefaultCellCountX = 0x7f0b0000;
    public static final int config_appsDefaultCellCountY = 0x7f0b0001;
    public static final int config_appsMinCellCountX = 0x7f0b0002;
    public static final int config_appsMinCellCountY = 0x7f0b0003;
    public static final int config_appsMaxCellCountX = 0x7f0b0004;
    public static final int config_appsMaxCellCountY = 0x7f0b0005;

    public static final int config_appsCustomizeSpringLoadedBgAlpha = 0x7f0b0006;
    public static final int config_dragAppsCustomizeIconFadeInDuration = 0x7f0b0007;
    public static final int config_dragAppsCustomizeIconFadeOutDuration = 0x7f0b0008;
    public static final int config_dragAppsCustomizeIconFadeAlpha = 0x7f0b0009;
    public static final int config_workspaceUnshrinkTime = 0x7f0b000a;
    public static final int config_workspaceSpringLoadShrinkPercentage = 0x7f0b000b;
    /**
     * Declaration order and numeric order part here: the five screenOnDrop values are listed as
     * 0x0f, 0x10, 0x0e, 0x0d, 0x0c in their low half. Code must not assume that the next name in
     * the source holds the next number.
     */
    public static final int config_screenOnDropAlphaFadeDelay = 0x7f0b000f;
    public static final int config_screenOnDropAlphaFadeDuration = 0x7f0b0010;
    public static final int config_screenOnDropScaleDownDuration = 0x7f0b000e;
    public static final int config_screenOnDropScaleUpDuration = 0x7f0b000d;
    public static final int config_screenOnDropScalePercent = 0x7f0b000c;

    public static final int config_appsCustomizeZoomInTime = 0x7f0b0011;
    public static final int config_appsCustomizeZoomOutTime = 0x7f0b0012;
    public static final int config_appsCustomizeZoomScaleFactor = 0x7f0b0013;

    public static final int config_appsCustomizeFadeInTime = 0x7f0b0014;
    public static final int config_appsCustomizeFadeOutTime = 0x7f0b0015;
    public static final int config_appsCustomizeWorkspaceShrinkTime = 0x7f0b0016;

    public static final int config_appsCustomizeWorkspaceAnimationStagger = 0x7f0b0017;
    public static final int config_workspaceAppsCustomizeAnimationStagger = 0x7f0b0018;
    public static final int config_tabTransitionDuration = 0x7f0b0019;
    public static final int config_appsCustomizeDragSlopeThreshold = 0x7f0b001a;

    public static final int config_allAppsBatchLoadDelay = 0x7f0b001b;
    public static final int config_allAppsBatchSize = 0x7f0b001c;

    public static final int config_dropTargetBgTransitionDuration = 0x7f0b001d;

    public static final int config_crosshairsFadeInTime = 0x7f0b001e;

    public static final int config_dragViewExtraPixels = 0x7f0b001f;

    public static final int config_dragOutlineFadeTime = 0x7f0b0020;
    public static final int config_dragOutlineMaxAlpha = 0x7f0b0021;

    public static final int config_dropAnimMaxDuration = 0x7f0b0022;
    public static final int config_folderAnimDuration = 0x7f0b0023;
    public static final int config_dropAnimMaxDist = 0x7f0b0024;

    public static final int config_workspaceScreenBitmapCacheScale = 0x7f0b0025;
    public static final int config_maxScaleForUsingWorkspaceScreenBitmapCache = 0x7f0b0026;
    public static final int config_workspaceShrinkPercent = 0x7f0b0027;

    /**
     * The numbering continues unbroken across the blank-line groups, so the groups do not mark
     * separate ranges: folder_max_count_x at 0x7f0b0028 directly follows
     * config_workspaceShrinkPercent at 0x7f0b0027.
     */
    public static final int folder_max_count_x = 0x7f0b0028;
    public static final int folder_max_count_y = 0x7f0b0029;
    public static final int folder_max_num_items = 0x7f0b002a;

    public static final int hotseat_cell_count = 0x7f0b002b;
    public static final int hotseat_all_apps_index = 0x7f0b002c;

    public static final int apps_customize_maxCellCountX = 0x7f0b002d;
    public static final int apps_customize_maxCellCountY = 0x7f0b002e;
    public static final int apps_customize_widget_cell_count_x = 0x7f0b002f;
    public static final int apps_customize_widget_cell_count_y = 0x7f0b0030;
}
