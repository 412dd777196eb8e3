/*
 * Defines a flat table of named int constants for dimension names and does nothing else: there are
 * no methods, no state and no calls to order. The values start at 2131492864 and go up by exactly
 * one per field, in declaration order, with no gaps across the blank lines or the group comment,
 * so no two names share a number. Each field is a static final literal, which makes it a Java
 * compile-time constant. The compiler copies it into every class that reads it, so a changed value
 * reaches those callers only when they are recompiled.
 */
package com.welrovan.dimen;

public final class DimensionIds {
    /**
     * This is the base of the sequence. Because each later field is one higher, a field's value is
     * this base plus its position: qsb_padding_left is third, so it is 2131492864 + 2 =
     * 2131492866.
     */
    public static final int qsb_bar_height_inset = 2131492864;
    public static final int qsb_bar_height = 2131492865;
    public static final int qsb_padding_left = 2131492866;
    public static final int qsb_padding_right = 2131492867;
    public static final int search_bar_height = 2131492868;
    /**
     * This is its own constant, one above search_bar_height (2131492869 against 2131492868), not
     * the negation of that value. Nothing in this class computes one field from another.
     */
    public static final int search_bar_height_negative = 2131492869;
    /**
     * These unsuffixed workspace cell and gap fields are separate from the _land and _port
     * variants declared further down. For example, workspace_cell_width is 2131492870 while
     * workspace_cell_width_land is 2131492988, so code that picks by orientation has to name the
     * suffixed field.
     */
    public static final int workspace_cell_width = 2131492870;
    public static final int workspace_cell_height = 2131492871;
    public static final int workspace_width_gap = 2131492872;
    public static final int workspace_height_gap = 2131492873;
    public static final int workspace_max_gap = 2131492874;
    public static final int folder_cell_width = 2131492875;
    public static final int folder_cell_height = 2131492876;
    public static final int workspace_divider_padding_left = 2131492877;
    public static final int workspace_divider_padding_right = 2131492878;
    public static final int workspace_divider_padding_top = 2131492879;
    public static final int workspace_divider_padding_bottom = 2131492880;
    /**
     * The hotseat size fields here and the hotseat padding fields at the end of the class are far
     * apart in value. Nothing in this table groups them, so a range check over one block will not
     * cover the other.
     */
    public static final int hotseat_cell_width = 2131492881;
    public static final int hotseat_cell_height = 2131492882;
    public static final int hotseat_width_gap = 2131492883;
    public static final int hotseat_height_gap = 2131492884;
    public static final int workspace_overscroll_drawable_padding = 2131492885;
    public static final int workspace_switcher_btn_offset = 2131492886;
    public static final int workspace_switcher_btn_left_offset = 2131492887;
    public static final int app_icon_padding_top = 2131492888;
    public static final int toolbar_button_vertical_padding = 2131492889;
    public static final int toolbar_button_horizontal_padding = 2131492890;
    public static final int toolbar_external_icon_width = 2131492891;
    public static final int toolbar_external_icon_height = 2131492892;
    /**
     * The snow_ group runs as one unbroken span, 2131492893 through 2131492902. The two
     * snow_clock_battery fields sit next to each other, and the _24hour one is simply one higher.
     */
    public static final int snow_widget_top_padding = 2131492893;
    public static final int snow_widget_left_padding = 2131492894;
    public static final int snow_widget_right_padding = 2131492895;
    public static final int snow_widget_bottom_padding = 2131492896;
    public static final int snow_clock_widget_left_padding = 2131492897;
    public static final int snow_clock_widget_bottom_padding = 2131492898;
    public static final int snow_clock_battery_left_padding = 2131492899;
    public static final int snow_clock_battery_left_padding_24hour = 2131492900;
    public static final int snow_search_widget_layout_margin = 2131492901;
    public static final int snow_search_widget_width = 2131492902;
    public static final int apps_customize_tab_bar_height = 2131492903;
    public static final int apps_customize_tab_bar_margin_top = 2131492904;
    public static final int app_icon_size = 2131492905;
    public static final int apps_customize_cell_width = 2131492906;
    public static final int apps_customize_cell_height = 2131492907;
    public static final int apps_customize_max_gap = 2131492908;
    public static final int apps_customize_widget_cell_width_gap = 2131492909;
    public static final int apps_customize_widget_cell_height_gap = 2131492910;
    public static final int title_texture_width = 2131492911;
    public static final int button_bar_height = 2131492912;
    public static final int button_bar_height_top_padding = 2131492913;
    public static final int button_bar_height_bottom_padding = 2131492914;
    public static final int button_bar_width_left_padding = 2131492915;
    public static final int button_bar_width_right_padding = 2131492916;
    /**
     * This is a literal like every other field, not the sum of the height and padding fields above
     * it. Editing those fields changes nothing here.
     */
    public static final int button_bar_height_plus_padding = 2131492917;
    public static final int smallScreenExtraSpacing = 2131492918;
    public static final int allAppsSmallScreenVerticalMarginLandscape = 2131492919;
    public static final int allAppsSmallScreenVerticalMarginPortrait = 2131492920;
    public static final int drop_target_drag_padding = 2131492921;
    public static final int delete_zone_drawable_padding = 2131492922;
    public static final int status_bar_height = 2131492923;
    public static final int scroll_zone = 2131492924;
    public static final int dragViewOffsetX = 2131492925;
    public static final int dragViewOffsetY = 2131492926;
    public static final int app_widget_preview_padding_left = 2131492927;
    public static final int app_widget_preview_padding_right = 2131492928;
    public static final int app_widget_preview_padding_top = 2131492929;
    public static final int app_widget_preview_label_margin_top = 2131492930;
    public static final int app_widget_preview_label_margin_left = 2131492931;
    public static final int app_widget_preview_label_margin_right = 2131492932;
    /**
     * The folder preview, name and gap fields continue the same step of one, 2131492933 through
     * 2131492939. They do not overlap with folder_cell_width and folder_cell_height, which are
     * 2131492875 and 2131492876.
     */
    public static final int allapps_folder_preview_size = 2131492933;
    public static final int folder_preview_size = 2131492934;
    public static final int folder_preview_max_size = 2131492935;
    public static final int folder_preview_padding = 2131492936;
    public static final int folder_name_padding = 2131492937;
    public static final int folder_width_gap = 2131492938;
    public static final int folder_height_gap = 2131492939;
    public static final int action_bar_subtitle_top_margin = 2131492940;
    public static final int action_bar_subtitle_bottom_margin = 2131492941;
    public static final int action_bar_item_padding_with_parent = 2131492942;
    public static final int action_bar_item_padding_left = 2131492943;
    public static final int action_bar_item_padding_right = 2131492944;
    public static final int action_bar_fixed_handle_width = 2131492945;
    public static final int popup_menu_width = 2131492946;
    public static final int allapps_indexed_group_margin_top = 2131492947;
    public static final int allapps_indexed_group_margin_bottom = 2131492948;
    public static final int theme_apply_item_width = 2131492949;
    public static final int theme_apply_item_height = 2131492950;
    /**
     * The theme_setting_ fields run from 2131492949 through 2131492963. Their title and
     * store-close members have near twins spelled theme_settine_ further down, and the two sets
     * carry different values.
     */
    public static final int theme_setting_main_preview_width = 2131492951;
    public static final int theme_setting_main_preview_height = 2131492952;
    public static final int theme_setting_changeicon_thumb_width = 2131492953;
    public static final int theme_setting_changeicon_thumb_height = 2131492954;
    public static final int theme_setting_preview_label_padding_top = 2131492955;
    public static final int theme_setting_small_thumb_width = 2131492956;
    public static final int theme_setting_small_thumb_height = 2131492957;
    public static final int theme_setting_title_margin_left = 2131492958;
    public static final int theme_setting_title_margin_right = 2131492959;
    public static final int theme_setting_store_close_margin_top = 2131492960;
    public static final int theme_setting_store_close_margin_right = 2131492961;
    public static final int theme_setting_wallpaper_grid_horizontal_spacing = 2131492962;
    public static final int theme_setting_wallpaper_left_margin = 2131492963;
    public static final int hidden_dock_height = 2131492964;
    public static final int hidden_dock_tab_height = 2131492965;
    public static final int help_positionmarker_gap = 2131492966;
    public static final int help_1_hand_animation_offset = 2131492967;
    public static final int badge_offset_x = 2131492968;
    public static final int badge_offset_y = 2131492969;

    /**
     * The blank line does not reset the sequence: badge_fontsize follows badge_offset_y
     * (2131492969) as 2131492970.
     */
    public static final int badge_fontsize = 2131492970;
    public static final int badge_fontsize_small = 2131492971;

    // Cell Layout Paddings
    public static final int cell_layout_left_padding_port = 2131492972;
    /**
     * Each padding pair lists _port before _land, so _land is one above _port within a pair. Here
     * cell_layout_left_padding_port is 2131492972 and _land is 2131492973.
     */
    public static final int cell_layout_left_padding_land = 2131492973;
    public static final int cell_layout_right_padding_port = 2131492974;
    public static final int cell_layout_right_padding_land = 2131492975;
    public static final int cell_layout_top_padding_port = 2131492976;
    public static final int cell_layout_top_padding_land = 2131492977;
    public static final int cell_layout_bottom_padding_port = 2131492978;
    public static final int cell_layout_bottom_padding_land = 2131492979;
    public static final int workspace_left_padding_port = 2131492980;
    public static final int workspace_left_padding_land = 2131492981;
    public static final int workspace_right_padding_port = 2131492982;
    public static final int workspace_right_padding_land = 2131492983;
    public static final int workspace_top_padding_port = 2131492984;
    public static final int workspace_top_padding_land = 2131492985;
    public static final int workspace_bottom_padding_port = 2131492986;
    public static final int workspace_bottom_padding_land = 2131492987;
    /**
     * These cell size and gap pairs list _land before _port, the reverse of the padding pairs
     * above. A rule such as "port + 1 = land" holds for the paddings but fails here:
     * workspace_cell_width_land is 2131492988 and _port is 2131492989.
     */
    public static final int workspace_cell_width_land = 2131492988;
    public static final int workspace_cell_width_port = 2131492989;
    public static final int workspace_cell_height_land = 2131492990;
    public static final int workspace_cell_height_port = 2131492991;
    public static final int workspace_width_gap_land = 2131492992;
    public static final int workspace_width_gap_port = 2131492993;
    public static final int workspace_height_gap_land = 2131492994;
    public static final int workspace_height_gap_port = 2131492995;
    /**
     * The tray has only one orientation per field here. Width exists only as _land and height only
     * as _port, so asking for the other combination finds no field.
     */
    public static final int tray_width_land = 2131492996;
    public static final int tray_height_port = 2131492997;
    public static final int tray_item_size = 2131492998;
    public static final int tray_item_gap_size = 2131492999;
    /**
     * The widget_ block runs from 2131493000 through 2131493026 and mostly pairs minwidth with
     * minheight. The contacts and quicksetting item fields are maxwidth and maxheight instead.
     */
    public static final int widget_analogclock_minwidth = 2131493000;
    public static final int widget_analogclock_minheight = 2131493001;
    public static final int widget_digitalclock_minwidth = 2131493002;
    public static final int widget_digitalclock_minheight = 2131493003;
    public static final int widget_calendar_minwidth = 2131493004;
    public static final int widget_calendar_minheight = 2131493005;
    public static final int widget_calendar_day_minwidth = 2131493006;
    public static final int widget_calendar_day_minheight = 2131493007;
    public static final int widget_memo_minwidth = 2131493008;
    public static final int widget_memo_minheight = 2131493009;
    public static final int widget_memo_padding = 2131493010;
    public static final int widget_contacts_minwidth = 2131493011;
    public static final int widget_contacts_minheight = 2131493012;
    public static final int widget_contacts_item_maxwidth = 2131493013;
    public static final int widget_contacts_item_maxheight = 2131493014;
    public static final int widget_contacts_delete_maxwidth = 2131493015;
    public static final int widget_contacts_delete_maxheight = 2131493016;
    public static final int widget_quicksetting_minwidth = 2131493017;
    public static final int widget_quicksetting_minheight = 2131493018;
    public static final int widget_quicksetting_item_maxwidth = 2131493019;
    public static final int widget_quicksetting_item_maxheight = 2131493020;
    public static final int widget_configure_item_width = 2131493021;
    public static final int widget_configure_item_height = 2131493022;
    public static final int widget_configure_item_padding = 2131493023;
    public static final int widget_calendar_activity_width = 2131493024;
    public static final int widget_calendar_activity_height = 2131493025;
    /**
     * This is a separate value, 2131493026, one above widget_calendar_activity_height. The class
     * itself adds no margin to anything.
     */
    public static final int widget_calendar_activity_height_with_margin = 2131493026;
    /**
     * These unsuffixed cell layout and workspace paddings, 2131493027 through 2131493034, are
     * distinct from the _port and _land paddings near the top of the block. Changing one set does
     * not affect the other.
     */
    public static final int cell_layout_left_padding = 2131493027;
    public static final int cell_layout_right_padding = 2131493028;
    public static final int cell_layout_top_padding = 2131493029;
    public static final int cell_layout_bottom_padding = 2131493030;
    public static final int workspace_left_padding = 2131493031;
    public static final int workspace_right_padding = 2131493032;
    public static final int workspace_top_padding = 2131493033;
    public static final int workspace_bottom_padding = 2131493034;

    /**
     * The workspace switcher fields are unrelated in value to workspace_switcher_btn_offset and
     * workspace_switcher_btn_left_offset above. Those are 2131492886 and 2131492887, and these
     * start at 2131493036.
     */
    public static final int workspace_page_spacing = 2131493035;
    public static final int workspace_switcher_child_left_margin = 2131493036;
    public static final int workspace_switcher_child_top_margin = 2131493037;
    public static final int workspace_switcher_child_right_margin = 2131493038;
    public static final int workspace_switcher_child_bottom_margin = 2131493039;
    public static final int workspace_switcher_button_width = 2131493040;
    public static final int workspace_switcher_button_height = 2131493041;
    public static final int workspace_switcher_page_padding = 2131493042;

    /**
     * These pageLayout fields use camelCase suffixes and are separate from the snake_case
     * apps_customize_ fields declared earlier. apps_customize_max_gap is 2131492908, while these
     * run from 2131493043 through 2131493048.
     */
    public static final int apps_customize_pageLayoutWidthGap = 2131493043;
    public static final int apps_customize_pageLayoutHeightGap = 2131493044;
    public static final int apps_customize_pageLayoutPaddingTop = 2131493045;
    public static final int apps_customize_pageLayoutPaddingBottom = 2131493046;
    public static final int apps_customize_pageLayoutPaddingLeft = 2131493047;
    public static final int apps_customize_pageLayoutPaddingRight = 2131493048;

    public static final int app_widget_padding_top = 2131493049;
    public static final int app_widget_padding_bottom = 2131493050;

    /**
     * The theme_settine_ names differ by one letter from the earlier theme_setting_ fields with
     * the same suffixes, and they hold other values. theme_setting_title_margin_left is
     * 2131492958, while theme_settine_title_margin_left is 2131493051, so one cannot stand in for
     * the other.
     */
    public static final int theme_settine_title_margin_left = 2131493051;
    public static final int theme_settine_title_margin_right = 2131493052;
    public static final int theme_settine_store_close_margin_top = 2131493053;
    public static final int theme_settine_store_close_margin_right = 2131493054;

    /**
     * The hotseat paddings take the next four values, 2131493055 through 2131493058, and the
     * action bar field after them takes 2131493059.
     */
    public static final int hotseat_top_padding = 2131493055;
    public static final int hotseat_bottom_padding = 2131493056;
    public static final int hotseat_left_padding = 2131493057;
    public static final int hotseat_right_padding = 2131493058;
    /**
     * This is the highest value in the table, 2131493059. It belongs to the action_bar_ names even
     * though the other action_bar_ fields sit between 2131492940 and 2131492945. Keeping the step
     * of one, a field added after it would take 2131493060.
     */
    public static final int action_bar_item_padding_between_items = 2131493059;
}
