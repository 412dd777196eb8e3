/*
 * Holds a flat table of named int constants that other code reads by name; there are no methods
 * and no state beyond these fields. Every field is public, static and final with an int literal
 * initializer, so each is a compile-time constant that the compiler copies into the classes that
 * use it. The values fall between 2131558400 and 2131558776 and are not declared in numeric order,
 * so nothing should rely on the order of the declarations. A changed value reaches a caller only
 * after that caller is recompiled.
 */
package com.welrovan.dimen;

/**
 * Declared final, so it cannot be subclassed, and every field is static, so reading one needs no
 * instance. Because each field is a constant variable, it can serve as a case label in a switch
 * over an int. Two labels in one switch that hold the same number would not compile, so a new
 * value has to differ from the others any such switch already uses.
 */
public final class StringIds {

    // Application name
    public static final int application_name = 2131558401;
    /**
     * These three are declared out of numeric order: chooser_wallpaper is 2131558403,
     * wallpaper_instructions 2131558404 and pick_wallpaper 2131558405. The two lower numbers,
     * 2131558402 and 2131558400, are declared just below.
     */
    public static final int chooser_wallpaper = 2131558403;
    public static final int pick_wallpaper = 2131558405;
    public static final int wallpaper_instructions = 2131558404;

    public static final int folder_name = 2131558402;
    /**
     * atom holds 2131558400, the smallest value in the table. application_name, at 2131558401, is
     * one above it.
     */
    public static final int atom = 2131558400;

    /**
     * gadget_error_text is 2131558497, far above the three tab fields next to it, which run
     * 2131558407 to 2131558409. Where a field sits in this file says nothing about its number.
     */
    public static final int gadget_error_text = 2131558497;
    public static final int widgets_tab_label = 2131558407;
    /**
     * The two tab fields spell lable as written. Code refers to them by exactly these identifiers,
     * so a rename has to reach every use or the callers stop compiling.
     */
    public static final int fixed_widgets_tab_lable = 2131558408;
    public static final int home_widgets_tab_lable = 2131558409;

    /**
     * activity_not_found is 2131558406. The next eight fields run consecutively from save at
     * 2131558410 up to external_drop_widget_pick_title at 2131558416, so
     * external_drop_widget_pick_format is 2131558410 + 4 = 2131558414.
     */
    public static final int activity_not_found = 2131558406;
    public static final int save = 2131558410;
    public static final int long_press_widget_to_add = 2131558411;
    public static final int market = 2131558412;
    public static final int widget_dims_format = 2131558413;
    public static final int external_drop_widget_pick_format = 2131558414;
    public static final int external_drop_widget_error = 2131558415;
    public static final int external_drop_widget_pick_title = 2131558416;

    /**
     * The rename and cancel fields carry the same run on, one per field: rename_folder_label
     * 2131558417, rename_folder_title 2131558418, rename_action 2131558419, cancel_action
     * 2131558420.
     */
    public static final int rename_folder_label = 2131558417;

    public static final int rename_folder_title = 2131558418;

    public static final int rename_action = 2131558419;

    public static final int cancel_action = 2131558420;

    /**
     * The four preferred_home_text fields take 2131558421 to 2131558424 in order. The third
     * carries a _default suffix but still sits between the second and the fourth.
     */
    public static final int preferred_home_text1 = 2131558421;
    public static final int preferred_home_text2 = 2131558422;
    public static final int preferred_home_text3_default = 2131558423;
    public static final int preferred_home_text4 = 2131558424;

    /**
     * The two menu_item_add fields are 2131558425 and 2131558426. The group_ fields then start at
     * 2131558427.
     */
    public static final int menu_item_add_item = 2131558425;
    public static final int menu_item_add_hotseat = 2131558426;

    /**
     * The group_ fields are declared out of order. The values 2131558430 and 2131558431 belong to
     * group_shortcuts_snow and group_widgets, which are declared below group_launcher_settings at
     * 2131558434.
     */
    public static final int group_applications = 2131558427;
    public static final int group_folders = 2131558428;
    public static final int group_shortcuts = 2131558429;
    public static final int group_snow_widget = 2131558432;
    public static final int group_wallpapers = 2131558433;
    public static final int group_launcher_settings = 2131558434;

    public static final int group_shortcuts_snow = 2131558430;
    public static final int group_widgets = 2131558431;

    /**
     * out_of_space through snow_widget_not_use take the eight consecutive values 2131558435 to
     * 2131558442. The two title_select fields follow at 2131558443 and 2131558444.
     */
    public static final int out_of_space = 2131558435;
    public static final int invalid_hotseat_item = 2131558436;
    public static final int shortcut_installed = 2131558437;
    public static final int shortcut_uninstalled = 2131558438;
    public static final int shortcut_duplicate = 2131558439;
    public static final int snow_widget_search = 2131558440;
    public static final int snow_widget_digital_clock = 2131558441;
    public static final int snow_widget_not_use = 2131558442;

    public static final int title_select_shortcut = 2131558443;
    public static final int title_select_application = 2131558444;

    /**
     * Apart from one field, these take 2131558445 to 2131558451 in order.
     * delete_zone_label_all_apps_system_app is 2131558456, which puts it numerically after the
     * four accessibility fields at 2131558452 to 2131558455.
     */
    public static final int all_apps_button_label = 2131558445;
    public static final int all_apps_home_button_label = 2131558446;
    public static final int delete_zone_label_workspace = 2131558447;
    public static final int delete_zone_label_all_apps = 2131558448;
    public static final int delete_zone_label_all_apps_system_app = 2131558456;
    public static final int delete_target_label = 2131558449;
    public static final int delete_target_uninstall_label = 2131558450;
    public static final int info_target_label = 2131558451;

    public static final int accessibility_search_button = 2131558452;
    public static final int accessibility_voice_search_button = 2131558453;
    public static final int accessibility_all_apps_button = 2131558454;
    public static final int accessibility_delete_button = 2131558455;

    /**
     * The twelve menu fields from menu_add to menu_allapps_sort run consecutively from 2131558457
     * to 2131558468. For example, menu_wallpaper is 2131558457 + 4 = 2131558461.
     */
    public static final int menu_add = 2131558457;
    public static final int menu_theme_settings = 2131558458;
    public static final int menu_launcher_settings = 2131558459;
    public static final int menu_settings = 2131558460;
    public static final int menu_wallpaper = 2131558461;
    public static final int menu_liveback_settings = 2131558462;
    public static final int menu_theme_shop = 2131558463;
    public static final int menu_workspace_grid_settings = 2131558464;
    public static final int menu_workspace_settings = 2131558465;
    public static final int menu_screen_auto_orientation = 2131558466;
    public static final int menu_allapps_edit = 2131558467;
    public static final int menu_allapps_sort = 2131558468;

    /**
     * menu_allapps_settings is 2131558472 and menu_allapps_grid_settings 2131558471, so the
     * declaration order here is the reverse of the numeric order.
     */
    public static final int menu_market = 2131558469;
    public static final int menu_manage_apps = 2131558470;
    public static final int menu_allapps_settings = 2131558472;

    public static final int menu_allapps_grid_settings = 2131558471;
    
    /**
     * menu_search, menu_notifications and menu_help take 2131558473 to 2131558475 in order.
     */
    public static final int menu_search = 2131558473;
    public static final int menu_notifications = 2131558474;
    public static final int menu_help = 2131558475;

    /**
     * The first three values count down, 2131558478, 2131558477, 2131558476. menu_rename then
     * resumes upward at 2131558479, and the two message fields follow at 2131558480 and
     * 2131558481.
     */
    public static final int menu_default = 2131558478;
    public static final int menu_move = 2131558477;
    public static final int menu_resize = 2131558476;
    public static final int menu_rename = 2131558479;
    public static final int menu_item_auto_orientation_message = 2131558480;
    public static final int menu_item_not_liveback_theme_message = 2131558481;

    /**
     * help_url is 2131558482. The permission fields jump ahead to 2131558489, skipping the cab_
     * values 2131558483 to 2131558488 that are declared below them.
     */
    public static final int help_url = 2131558482;
    /**
     * Each permdesc value is its permlab value plus one. For example, permlab_uninstall_shortcut
     * 2131558491 pairs with permdesc_uninstall_shortcut 2131558492, and the same pattern holds for
     * the settings pair further down.
     */
    public static final int permlab_install_shortcut = 2131558489;
    public static final int permdesc_install_shortcut = 2131558490;
    public static final int permlab_uninstall_shortcut = 2131558491;
    public static final int permdesc_uninstall_shortcut = 2131558492;

    /**
     * The four cab_ selection fields run 2131558485 to 2131558488. The two cab_menu fields below
     * take the two numbers just under that run, in reverse: cab_menu_delete_app is 2131558483 and
     * cab_menu_app_info 2131558484.
     */
    public static final int cab_app_selection_text = 2131558485;
    public static final int cab_widget_selection_text = 2131558486;
    public static final int cab_folder_selection_text = 2131558487;
    public static final int cab_shortcut_selection_text = 2131558488;

    public static final int cab_menu_app_info = 2131558484;
    public static final int cab_menu_delete_app = 2131558483;

    /**
     * The read and write settings pairs continue the permlab and permdesc plus-one pattern at
     * 2131558493 to 2131558496. uninstall_system_app_text is 2131558498, one above
     * gadget_error_text.
     */
    public static final int permlab_read_settings = 2131558493;
    public static final int permdesc_read_settings = 2131558494;
    public static final int permlab_write_settings = 2131558495;
    public static final int permdesc_write_settings = 2131558496;
    public static final int uninstall_system_app_text = 2131558498;

    /**
     * The four scroll format fields run 2131558500 to 2131558503. folder_hint_text, declared after
     * them, holds the lower 2131558499.
     */
    public static final int default_scroll_format = 2131558500;
    public static final int workspace_scroll_format = 2131558501;
    public static final int apps_customize_apps_scroll_format = 2131558502;
    public static final int apps_customize_widgets_scroll_format = 2131558503;

    public static final int folder_hint_text = 2131558499;

    /**
     * folder_closed is 2131558507, declared before folder_opened at 2131558504. The remaining
     * folder fields resume the run from 2131558508, and the lines down to the setting_workspace
     * alert messages continue it up to 2131558515.
     */
    public static final int folder_closed = 2131558507;
    public static final int folder_opened = 2131558504;
    public static final int folder_tap_to_close = 2131558505;
    public static final int folder_tap_to_rename = 2131558506;
    public static final int folder_renamed = 2131558508;
    public static final int folder_name_format = 2131558509;

    public static final int folder_app_add = 2131558510;

    public static final int folder_contents_max_toast = 2131558511;
    public static final int workspace_switcher_confirm_delete_non_empty_page = 2131558512;
    public static final int workspace_switcher_move_to_fullscreen_msg = 2131558513;

    public static final int setting_workspace_alert_msg_different_row_col_count = 2131558514;
    public static final int setting_workspace_alert_msg_items_hidden = 2131558515;

    /**
     * These six count down by one per line, from setting_theme_used at 2131558547 to
     * setting_theme_summary_delete at 2131558542.
     */
    public static final int setting_theme_used = 2131558547;
    public static final int setting_theme_use_theme = 2131558546;
    public static final int setting_theme_title_load_old_themes = 2131558545;
    public static final int setting_theme_title_delete = 2131558544;
    public static final int setting_theme_theme_color = 2131558543;
    public static final int setting_theme_summary_delete = 2131558542;

    /**
     * The eleven pointcolor fields run consecutively, so setting_theme_pointcolor_k equals
     * 2131558531 + k - 1. For example, pointcolor_8 is 2131558531 + 7 = 2131558538, and
     * pointcolor_11 is 2131558541.
     */
    public static final int setting_theme_pointcolor_1 = 2131558531;
    public static final int setting_theme_pointcolor_2 = 2131558532;
    public static final int setting_theme_pointcolor_3 = 2131558533;
    public static final int setting_theme_pointcolor_4 = 2131558534;
    public static final int setting_theme_pointcolor_5 = 2131558535;

    public static final int setting_theme_pointcolor_6 = 2131558536;
    public static final int setting_theme_pointcolor_7 = 2131558537;
    public static final int setting_theme_pointcolor_8 = 2131558538;
    public static final int setting_theme_pointcolor_9 = 2131558539;
    public static final int setting_theme_pointcolor_10 = 2131558540;
    public static final int setting_theme_pointcolor_11 = 2131558541;

    /**
     * The fields down to the category titles fill 2131558516 to 2131558530 without following
     * declaration order. For example, setting_theme_applied_theme_delete, declared last here,
     * holds the lowest of them.
     */
    public static final int setting_theme_no_preview_img_msg = 2131558530;
    public static final int setting_theme_applying = 2131558517;
    public static final int setting_theme_applying_failed = 2131558518;
    public static final int setting_theme_applying_success = 2131558519;
    public static final int setting_theme_applied_theme_delete = 2131558516;

    public static final int setting_theme_applying_reset = 2131558522;

    public static final int setting_theme_applying_icon_success = 2131558520;
    public static final int setting_theme_applying_pointcolor_success = 2131558521;

    /**
     * The three default theme name fields are consecutive: the base name is 2131558527, _1 is
     * 2131558528 and _2 is 2131558529.
     */
    public static final int setting_theme_default_theme_name = 2131558527;

    public static final int setting_theme_default_theme_name_1 = 2131558528;
    public static final int setting_theme_default_theme_name_2 = 2131558529;

    /**
     * The four category titles take 2131558523 to 2131558526, but they are declared in the order
     * 525, 526, 523, 524.
     */
    public static final int setting_theme_category_theme_point_color_title = 2131558525;

    public static final int setting_theme_category_theme_wallpaper_title = 2131558526;

    public static final int setting_theme_category_theme_change_title = 2131558523;

    public static final int setting_theme_category_theme_icon_change_title = 2131558524;

    /**
     * The theme selection and icon fields fill 2131558548 to 2131558558 out of order. select_icon
     * at 2131558548 is declared after select_theme at 2131558549, and change_icon at 2131558551 is
     * declared near the end.
     */
    public static final int setting_theme_select_theme = 2131558549;
    public static final int setting_theme_select_icon = 2131558548;
    public static final int setting_theme_select_my_customize_icon = 2131558550;
    public static final int setting_theme_change_name = 2131558552;

    public static final int setting_theme_use_default_icon = 2131558553;
    public static final int setting_theme_use_current_theme_icon = 2131558554;
    public static final int setting_theme_select_crop_picture = 2131558556;
    public static final int setting_theme_change_icon_complete = 2131558557;
    public static final int setting_theme_network_notavailable = 2131558558;

    public static final int setting_theme_select_from_iconpack = 2131558555;

    public static final int setting_theme_change_icon = 2131558551;

    /**
     * The wallpaper and download fields count down from 2131558562 to 2131558559. The text,
     * more_one and nochange fields then run upward from 2131558563 to 2131558567.
     */
    public static final int setting_theme_wallpaper_change_type_sequential = 2131558562;

    public static final int setting_theme_wallpaper_change_type_random = 2131558561;

    public static final int setting_theme_download_action = 2131558560;

    public static final int setting_theme_atom_store_download_msg = 2131558559;

    public static final int setting_theme_wallpaper_change_text1 = 2131558563;

    public static final int setting_theme_wallpaper_more_one = 2131558564;

    public static final int setting_theme_wallpaper_nochange_title = 2131558565;
    public static final int setting_theme_wallpaper_nochange_liveback = 2131558566;
    public static final int setting_theme_wallpaper_nochange_multiwallpaper = 2131558567;

    /**
     * Each title_description value is its title_main value plus seven. For example, dock is
     * 2131558570 + 7 = 2131558577. The title_main values run from 2131558568 to 2131558574 in the
     * order workspace, allapps, dock, theme, personalize, advanced, about.
     */
    public static final int setting_theme_title_main = 2131558571;
    public static final int setting_theme_title_description = 2131558578;
    public static final int setting_workspace_title_main = 2131558568;
    public static final int setting_workspace_title_description = 2131558575;
    public static final int setting_allapps_title_main = 2131558569;
    public static final int setting_allapps_title_description = 2131558576;
    public static final int setting_dock_title_main = 2131558570;
    public static final int setting_dock_title_description = 2131558577;
    public static final int setting_personalize_title_main = 2131558572;
    public static final int setting_personalize_title_description = 2131558579;
    public static final int setting_advanced_title_main = 2131558573;
    public static final int setting_advanced_title_description = 2131558580;
    public static final int setting_about_title_main = 2131558574;
    public static final int setting_about_title_description = 2131558581;

    public static final int setting_workspace_show_switcher_title = 2131558582;
    public static final int setting_workspace_show_switcher_description = 2131558583;

    public static final int setting_workspace_category_layout_title = 2131558584;
    public static final int setting_workspace_category_layout_grid_setting_title = 2131558585;
    public static final int setting_workspace_category_layout_edit_home_menu_title = 2131558586;

    /**
     * hide_statusbar is 2131558588 and the auto_rotate title 2131558587, one below it even though
     * it is declared after.
     */
    public static final int setting_workspace_category_hide_statusbar = 2131558588;

    public static final int setting_workspace_category_orientation_auto_rotate_title = 2131558587;

    /**
     * Among the workspace pagescroll fields, wallpaper_scrolling at 2131558592 and
     * fade_page_indicator at 2131558591 are swapped relative to declaration order. The transition
     * effect title follows at 2131558593.
     */
    public static final int setting_workspace_category_pagescroll_title = 2131558589;
    public static final int setting_workspace_category_pagescroll_page_looping_title = 2131558590;
    public static final int setting_workspace_category_pagescroll_wallpaper_scrolling_title = 2131558592;
    public static final int setting_workspace_category_pagescroll_fade_page_indicator_title = 2131558591;
    public static final int setting_workspace_category_pagescroll_transition_effect_title = 2131558593;

    public static final int setting_workspace_category_folder_title = 2131558594;
    public static final int setting_workspace_category_folder_style_title = 2131558595;
    /**
     * The five transition effect fields are consecutive from 2131558596 to 2131558600. The
     * wallpaper filters follow with none at 2131558601, so filter_k equals 2131558601 + k. For
     * example, filter_3 is 2131558604.
     */
    public static final int setting_workspace_item_transition_effect_slide = 2131558596;
    public static final int setting_workspace_item_transition_effect_card = 2131558597;
    public static final int setting_workspace_item_transition_effect_cube = 2131558598;
    public static final int setting_workspace_item_transition_effect_bulldoze = 2131558599;
    public static final int setting_workspace_item_transition_effect_corner = 2131558600;
    public static final int setting_workspace_item_wallpaper_filter_none = 2131558601;
    public static final int setting_workspace_item_wallpaper_filter_1 = 2131558602;
    public static final int setting_workspace_item_wallpaper_filter_2 = 2131558603;
    public static final int setting_workspace_item_wallpaper_filter_3 = 2131558604;
    public static final int setting_workspace_item_wallpaper_filter_4 = 2131558605;

    /**
     * The folder style and wallpaper mode fields run consecutively from 2131558606 to 2131558612
     * in declaration order.
     */
    public static final int setting_workspace_item_folder_style_default = 2131558606;
    public static final int setting_workspace_item_folder_style_thumbnail = 2131558607;
    public static final int setting_workspace_wallpaper_mode_title = 2131558608;
    public static final int setting_workspace_wallpaper_mode_scroll_landscape = 2131558609;
    public static final int setting_workspace_wallpaper_mode_fixed_landscape = 2131558610;
    public static final int setting_workspace_wallpaper_mode_portrait = 2131558611;
    public static final int setting_workspace_wallpaper_mode_portrait_description = 2131558612;

    /**
     * The allapps settings fields run consecutively from 2131558613 to 2131558622. The dock fields
     * below carry on from 2131558623 to 2131558630, and the gesture and homescreengesture fields
     * continue to 2131558638.
     */
    public static final int setting_allapps_category_layout_title = 2131558613;
    public static final int setting_allapps_category_layout_grid_setting_title = 2131558614;
    public static final int setting_allapps_category_layout_edit_allapps_menu_title = 2131558615;
    public static final int setting_allapps_category_layout_sort_type_title = 2131558616;

    public static final int setting_allapps_category_pagescroll_title = 2131558617;
    public static final int setting_allapps_category_pagescroll_page_looping_title = 2131558618;
    public static final int setting_allapps_category_pagescroll_fade_page_indicator_title = 2131558619;
    public static final int setting_allapps_category_pagescroll_transition_effect_title = 2131558620;

    public static final int setting_allapps_category_appicon_title = 2131558621;
    public static final int setting_allapps_category_appicon_hide_apps_title = 2131558622;

    public static final int setting_dock_category_appdock_title = 2131558623;
    public static final int setting_dock_category_appdock_dock_page_title = 2131558624;
    public static final int setting_dock_category_appdock_dock_page_looping_title = 2131558625;
    public static final int setting_dock_category_hiddendock_title = 2131558626;
    public static final int setting_dock_category_hiddendock_enable_hidden_dock_title = 2131558627;
    public static final int setting_dock_category_hiddendock_enable_hidden_dock_description = 2131558628;
    public static final int setting_dock_category_hiddendock_edit_hidden_dock_page_title = 2131558629;
    public static final int setting_dock_category_hiddendock_edit_hidden_dock_page_description = 2131558630;

    public static final int setting_gesture_category_folder_title = 2131558631;
    public static final int setting_gesture_category_folder_swipe_leftright_title = 2131558632;
    public static final int setting_gesture_category_folder_swipe_leftright_description = 2131558633;

    public static final int setting_personalize_category_homescreengesture_title = 2131558634;
    public static final int setting_personalize_category_homescreengesture_swipe_updown_title = 2131558635;
    public static final int setting_personalize_category_homescreengesture_swipe_updown_description = 2131558636;
    public static final int setting_personalize_category_homescreengesture_double_tap_title = 2131558637;
    public static final int setting_personalize_category_homescreengesture_long_press_allapps_title = 2131558638;

    /**
     * The first seven action fields take 2131558639 to 2131558645 in order. The next value in
     * sequence, 2131558646, belongs to app_execution, declared after the hidden dock pair.
     */
    public static final int setting_personalize_action_no_select = 2131558639;
    public static final int setting_personalize_action_home_switcher_open = 2131558640;
    public static final int setting_personalize_action_snow_menu_open_close = 2131558641;
    public static final int setting_personalize_action_theme_setting = 2131558642;
    public static final int setting_personalize_action_launcher_setting = 2131558643;
    public static final int setting_personalize_action_statusbar_show_hide = 2131558644;
    public static final int setting_personalize_action_hidden_dock_show = 2131558645;

    /**
     * These two hold the highest values in the table, 2131558776 and 2131558775. They are declared
     * in descending order, between two fields whose values are 2131558645 and 2131558646.
     */
    public static final int setting_personalize_action_hidden_dock_show_hide = 2131558776;
    public static final int setting_personalize_action_hidden_dock_open = 2131558775;

    public static final int setting_personalize_action_app_execution = 2131558646;
    public static final int setting_personalize_action_shortcut_execution = 2131558647;
    public static final int setting_personalize_action_show_notification = 2131558648;

    /**
     * The advanced fields take 2131558649 to 2131558655 in order.
     * setting_advanced_category_system_backup_description sits out of sequence at 2131558774.
     */
    public static final int setting_advanced_category_notification_badge_enabled_title = 2131558649;
    public static final int setting_advanced_category_notification_badge_enabled_description = 2131558650;
    public static final int setting_advanced_category_system_copy_home_screen_title = 2131558651;
    public static final int setting_advanced_category_system_copy_home_screen_description = 2131558652;
    public static final int setting_advanced_category_system_copy_home_screen_no_supported_launcher = 2131558653;

    public static final int setting_advanced_category_system_backup_and_restore_title = 2131558654;
    public static final int setting_advanced_category_system_backup_and_restore_description = 2131558655;
    public static final int setting_advanced_category_system_backup_description = 2131558774;

    /**
     * The backup and restore settings fields run consecutively from 2131558656 to 2131558669,
     * including the delete dialog, list, sdcard and button fields below.
     */
    public static final int setting_advanced_backup_backup_title = 2131558656;
    public static final int setting_advanced_backup_backup_description = 2131558657;
    public static final int setting_advanced_backup_restore_title = 2131558658;
    public static final int setting_advanced_backup_restore_empty = 2131558659;
    public static final int setting_advanced_backup_backup_dialog_description = 2131558660;
    public static final int setting_advanced_backup_backup_dialog_hint = 2131558661;
    public static final int setting_advanced_backup_restore_dialog_title = 2131558662;
    public static final int setting_advanced_backup_restore_dialog_description = 2131558663;

    public static final int setting_advanced_backup_delete_dialog_title = 2131558664;
    public static final int setting_advanced_backup_delete_dialog_description = 2131558665;

    public static final int setting_advanced_backup_restore_list_full_description = 2131558666;

    public static final int setting_advanced_backup_sdcard_not_available_alert_message = 2131558667;

    public static final int setting_advanced_backup_restore_btn = 2131558668;
    public static final int setting_advanced_backup_delete_btn = 2131558669;

    /**
     * The about fields take 2131558670 to 2131558676, and the backup message and toast fields
     * continue the run to 2131558685.
     */
    public static final int setting_about_version_information_title = 2131558670;
    public static final int setting_about_contact_to_devteam_title = 2131558671;
    public static final int setting_about_contact_to_devteam_description = 2131558672;
    public static final int setting_about_display_help_title = 2131558673;
    public static final int setting_about_display_theme_tip_title = 2131558674;
    public static final int setting_about_contact_to_devteam_permission_error_msg = 2131558675;
    public static final int setting_about_contact_to_devteam_not_found_error_msg = 2131558676;

    public static final int backup_msg_permission_denied = 2131558677;
    public static final int backup_title_permission_denied = 2131558678;
    public static final int backup_toast_can_not_found_launcher = 2131558679;
    public static final int backup_toast_start = 2131558680;
    public static final int backup_toast_otherlauncher_import_success = 2131558681;
    public static final int backup_toast_otherlauncher_import_failed = 2131558682;
    public static final int backup_toast_import_success = 2131558683;
    public static final int backup_toast_import_failed = 2131558684;
    public static final int backup_toast_import_fail_detail_invalid_backup_file = 2131558685;

    /**
     * allapps_menu_edit_title is 2131558688, declared before atommenu_title at 2131558686 and
     * snowmenu_edit_title at 2131558687.
     */
    public static final int allapps_menu_edit_title = 2131558688;
    public static final int atommenu_title = 2131558686;
    public static final int snowmenu_edit_title = 2131558687;

    public static final int hidden_dock_title_filter = 2131558689;
    public static final int hidden_dock_title_effect = 2131558690;
    public static final int hidden_dock_title_transparency = 2131558691;

    /**
     * The help title and description fields alternate, so help_k_title is 2131558692 + 2(k - 1)
     * and each description is its title plus one. For example, help_3_title is 2131558696 and
     * help_3_description is 2131558697.
     */
    public static final int help_1_title = 2131558692;
    public static final int help_1_description = 2131558693;
    public static final int help_2_title = 2131558694;
    public static final int help_2_description = 2131558695;
    public static final int help_3_title = 2131558696;
    public static final int help_3_description = 2131558697;
    public static final int help_4_title = 2131558698;
    public static final int help_4_description = 2131558699;

    /**
     * help_button_copyhome is 2131558701, declared before help_button_next at 2131558700. The
     * fields from atom_start onward return to ascending order, up to 2131558707.
     */
    public static final int help_button_copyhome = 2131558701;

    public static final int help_button_next = 2131558700;
    public static final int help_button_atom_start = 2131558702;
    public static final int help_button_close = 2131558703;
    public static final int help_folder_size_title = 2131558704;
    public static final int help_folder_size_description = 2131558705;
    public static final int help_folder_scroll_title = 2131558706;
    public static final int help_folder_scroll_description = 2131558707;

    /**
     * The allapps sort, crop and common fields take 2131558708 to 2131558724 in declaration order.
     */
    public static final int allapps_sort_type_basic = 2131558708;
    public static final int allapps_sort_type_atoz = 2131558709;
    public static final int allapps_sort_type_index = 2131558710;
    public static final int allapps_clear_history = 2131558711;
    public static final int allapps_index_long_clock_msg = 2131558712;
    public static final int allapps_search_hint = 2131558713;

    public static final int crop_activity_label = 2131558714;
    public static final int crop_dialog_error_msg_picasa_fail = 2131558715;
    public static final int crop_dialog_error_title_network_fail = 2131558716;
    public static final int crop_msg_multiface_crop_help = 2131558717;
    public static final int crop_msg_saving_image = 2131558718;
    public static final int crop_msg_save_error = 2131558719;
    public static final int crop_msg_wallpaper___notused = 2131558720;
    public static final int crop_storage_toast_no_storage = 2131558721;
    public static final int crop_storage_toast_not_enough_space = 2131558722;
    public static final int crop_storage_toast_preparing_sd = 2131558723;

    public static final int common_msg_wait = 2131558724;

    /**
     * The tray fields take 2131558725 to 2131558731. The unselection info msg at 2131558729 and
     * title at 2131558728 are declared in reverse.
     */
    public static final int tray_max_sel_count = 2131558725;
    public static final int tray_hide_apps_confirm = 2131558726;
    public static final int tray_item_unselection_info_dont_show_again = 2131558727;

    public static final int tray_item_unselection_info_msg = 2131558729;
    public static final int tray_item_unselection_info_title = 2131558728;
    public static final int tray_same_folder_exists_title = 2131558730;

    public static final int tray_same_folder_exists_msg = 2131558731;

    // Widget names
    public static final int widget_name_analogclock = 2131558732;
    /**
     * The widget name fields run consecutively, analogclock at 2131558732 through quicksetting at
     * 2131558738.
     */
    public static final int widget_name_digitalclock = 2131558733;
    public static final int widget_name_calendarday = 2131558734;
    public static final int widget_name_calendar = 2131558735;
    public static final int widget_name_memo = 2131558736;
    public static final int widget_name_contacts = 2131558737;
    public static final int widget_name_quicksetting = 2131558738;

    // Country
    public static final int country_korea = 2131558739;
    /**
     * The four country fields take 2131558739 to 2131558742 in declaration order.
     */
    public static final int country_japan = 2131558740;
    public static final int country_china = 2131558741;
    public static final int country_usa = 2131558742;

    // Quick Setting
    public static final int quicksetting_wifi = 2131558743;
    public static final int quicksetting_bluetooth = 2131558744;
    public static final int quicksetting_gps = 2131558745;
    public static final int quicksetting_ring = 2131558746;
    /**
     * screentimeout is 2131558750, declared ahead of autorotation, sync and brightness at
     * 2131558747 to 2131558749.
     */
    public static final int quicksetting_screentimeout = 2131558750;

    public static final int quicksetting_autorotation = 2131558747;
    public static final int quicksetting_sync = 2131558748;
    public static final int quicksetting_brightness = 2131558749;
    public static final int quicksetting_widgetsettings = 2131558751;

    /**
     * The fields from quicksetting_configure_select_settings to dream_name take 2131558752 to
     * 2131558756 in order.
     */
    public static final int quicksetting_configure_select_settings = 2131558752;
    public static final int quicksetting_item_more_one = 2131558753;

    public static final int calendar_select_holiday = 2131558754;
    public static final int contacts_invalid = 2131558755;

    public static final int dream_name = 2131558756;

    // Restore and Backup
    public final static int backup_action_backup = 2131558757;
    /**
     * These fields are written public final static rather than public static final. Modifier order
     * makes no difference in Java, so they are compile-time constants like every other field here.
     */
    public final static int backup_action_restore = 2131558766;
    /**
     * backup_action_restore is 2131558766 and backup_action_delete 2131558764. The lower values
     * 2131558758 to 2131558763 go to the confirm message fields declared below.
     */
    public final static int backup_action_delete = 2131558764;

    public final static int backup_action_backup_confirm = 2131558758;
    public final static int backup_action_backup_confirm_message = 2131558759;
    public final static int backup_action_backup_confirm_message_data = 2131558760;

    public final static int backup_action_backup_confirm_message_hidden = 2131558761;
    public final static int backup_action_backup_confirm_message_lock = 2131558762;

    public final static int backup_action_backup_confirm_message_user_spare_data = 2131558763;

    public final static int backup_action_delete_confirm = 2131558765;
    public final static int backup_action_restore_confirm = 2131558767;
    public final static int backup_dialog_loading_failed_widget_message = 2131558768;
    public final static int backup_sdcard_alert = 2131558769;
    /**
     * Each select_contents value is the matching backup_action_backup_confirm_message value plus
     * ten. For example, hidden goes from 2131558761 to 2131558771, and user_spare_data from
     * 2131558763 to 2131558773.
     */
    public final static int backup_select_contents_data = 2131558770;
    public final static int backup_select_contents_hidden = 2131558771;
    public final static int backup_select_contents_lock = 2131558772;

    public final static int backup_select_contents_user_spare_data = 2131558773;
}
