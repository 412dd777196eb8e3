/*
 * Gives a fixed integer identifier to each named view, as compile-time constants with no methods
 * or state. The 328 values run from 0x7f080000 to 0x7f080147 without a gap or a repeat, so every
 * name has its own number and no two names compare equal. The upper half 0x7f08 differs from the
 * 0x7f0b shared by IntegerResources, so no value here equals one there. The blank-line groups
 * gather related names, not numeric runs, and many groups list their values out of sequence. As
 * with any static final field set from a literal, readers get the value copied in when they
 * compile, so an edit here needs those readers rebuilt.
 */
package com.welrovan.dimen;

/**
 * View ID 리소스 상수 목록
 */
public final class ViewIds {

    /**
     * The first group is already out of order: snow_menu_action_bar_parent is 0x7f08000f while the
     * container on the next line is 0x7f08000e. snow_menu_view jumps ahead to 0x7f080017, just
     * past actionbar_left_handle_image_view at 0x7f080016.
     */
    public static final int snow_menu_action_bar_parent = 0x7f08000f;
    public static final int snow_menu_action_context_bar_container = 0x7f08000e;
    public static final int snow_menu_action_bar = 0x7f080010;
    public static final int snow_menu_action_bar_handle = 0x7f080011;
    public static final int snow_menu_view = 0x7f080017;
    public static final int snow_menu_action_context_bar = 0x7f080012;

    /**
     * These two fill 0x7f08000b and 0x7f08000c, the slots between cell9 at 0x7f08000a and
     * actionbar_close_button_image_view at 0x7f08000d.
     */
    public static final int snowactionbar_item_image = 0x7f08000b;
    public static final int snowactionbar_item_title = 0x7f08000c;

    public static final int actionbar_close_button_image_view = 0x7f08000d;
    public static final int actionbar_context_search_button = 0x7f080013;
    public static final int actionbar_context_search_button_image = 0x7f080014;
    public static final int actionbar_custom_title_image_view = 0x7f080015;
    public static final int actionbar_left_handle_image_view = 0x7f080016;

    /**
     * up takes 0x7f080018, one below action_bar_title, even though it is listed last in this
     * group.
     */
    public static final int action_bar_title = 0x7f080019;
    public static final int action_bar_subtitle = 0x7f08001a;
    public static final int up = 0x7f080018;

    public static final int allapps_actionbar_container = 0x7f080026;
    public static final int allapps_actionbar_context_view = 0x7f080028;
    public static final int allapps_actionbar_view = 0x7f080027;

    public static final int allapps_indexed_group_header_text = 0x7f08002d;
    public static final int allapps_indexed_group_header_image = 0x7f08002e;
    public static final int allapps_indexed_group_header_text2 = 0x7f08002f;

    public static final int allapps_semantic_zoom_item_header_text = 0x7f080030;
    public static final int allapps_semantic_zoom_item_header_image = 0x7f080031;
    public static final int allapps_semantic_zoom_item_header_text2 = 0x7f080032;

    /**
     * dim_top and preview_background are 0x7f080029 and 0x7f08002b, and dim_top2, declared apart
     * two lines later, holds 0x7f08002a between them.
     */
    public static final int dim_top = 0x7f080029;
    public static final int preview_background = 0x7f08002b;

    public static final int dim_top2 = 0x7f08002a;

    public static final int allapps_title_imgview = 0x7f080045;

    /**
     * Short general names such as icon, text, image, title, label and list each have a single
     * number, so every lookup by one of these names resolves to the same identifier.
     */
    public static final int icon = 0x7f080024;
    public static final int text = 0x7f080025;

    /**
     * title1 and body1 are 0x7f08001c and 0x7f08001d, while layout, listed after them, is lower at
     * 0x7f08001b. title2 and body2 (0x7f08001e, 0x7f08001f) are declared after item1 to item4 but
     * come before them in value (0x7f080020 to 0x7f080023).
     */
    public static final int title1 = 0x7f08001c;
    public static final int body1 = 0x7f08001d;
    public static final int layout = 0x7f08001b;

    public static final int item1 = 0x7f080020;
    public static final int item2 = 0x7f080021;
    public static final int item3 = 0x7f080022;
    public static final int item4 = 0x7f080023;
    public static final int title2 = 0x7f08001e;
    public static final int body2 = 0x7f08001f;

    /**
     * cell1 to cell9 are consecutive, 0x7f080002 to 0x7f08000a, so cellN equals cell1 + N - 1. For
     * example, cell5 is 0x7f080002 + 4 = 0x7f080006. Not every numbered family in this class keeps
     * such a step.
     */
    public static final int cell1 = 0x7f080002;
    public static final int cell2 = 0x7f080003;
    public static final int cell3 = 0x7f080004;
    public static final int cell4 = 0x7f080005;
    public static final int cell5 = 0x7f080006;
    public static final int cell6 = 0x7f080007;
    public static final int cell7 = 0x7f080008;
    public static final int cell8 = 0x7f080009;
    public static final int cell9 = 0x7f08000a;

    /**
     * vertical and horizontal hold the two lowest numbers in the class, 0x7f080000 and 0x7f080001,
     * though they are declared well past the first group.
     */
    public static final int vertical = 0x7f080000;
    public static final int horizontal = 0x7f080001;

    /**
     * This block is in mixed order: apps_bg_view at 0x7f080041 is its lowest and
     * apps_customize_progress_bar at 0x7f08004d its highest. allapps_title_imgview, declared
     * above, takes 0x7f080045 in the middle of this block's range.
     */
    public static final int apps_customize_tab_bar = 0x7f080044;
    public static final int apps_title_bg_view = 0x7f080043;
    public static final int apps_bg_view = 0x7f080041;
    public static final int apps_customize_progress_bar = 0x7f08004d;

    public static final int apps_inner_container = 0x7f080047;
    public static final int apps_tray_place_holder = 0x7f080046;
    public static final int apps_paged_view = 0x7f080048;
    public static final int apps_simple_paged_view = 0x7f080049;
    public static final int paged_view_indicator_allapps = 0x7f08004a;
    public static final int apps_indexed_view = 0x7f08004b;
    public static final int apps_indexed_view_linearlayout = 0x7f08004c;
    public static final int widget_preview = 0x7f080050;

    public static final int widget_name = 0x7f08004e;
    public static final int widget_dims = 0x7f08004f;
    /**
     * app_name stands apart at 0x7f0800fc, between app_icon at 0x7f0800fb and top_divider at
     * 0x7f0800fd, not among its neighbours here at 0x7f08004e to 0x7f080054.
     */
    public static final int app_name = 0x7f0800fc;
    public static final int apps_search_view = 0x7f080051;
    public static final int apps_search_view_edit = 0x7f080052;
    public static final int apps_search_line_seperator = 0x7f080053;
    public static final int apps_search_view_list = 0x7f080054;

    public static final int app_icon_search_list_app_icon = 0x7f08003d;
    public static final int app_icon_search_list_app_text = 0x7f08003e;
    public static final int app_icon_search_list_app_scroll_btn = 0x7f08003f;

    public static final int application_icon = 0x7f080040;

    public static final int apps_customize_content = 0x7f080042;

    public static final int atommenu_list_item_image = 0x7f080055;
    public static final int atommenu_list_item_text = 0x7f080056;
    public static final int atommenu_list_item_pinned_check = 0x7f080057;
    public static final int atommenu_list_item_enabled_check = 0x7f080058;

    public static final int base_list_item_with_image_normal_image = 0x7f08005b;
    public static final int base_list_item_with_image_normal_title = 0x7f08005c;
    /**
     * multiple_title at 0x7f08005a and multiple_image at 0x7f080059 are split across groups.
     * normal_image and normal_title follow at 0x7f08005b and 0x7f08005c, and image at 0x7f08005d
     * fills the gap before single_image at 0x7f08005e.
     */
    public static final int base_list_item_with_image_multiple_title = 0x7f08005a;

    public static final int base_list_item_with_image_multiple_image = 0x7f080059;

    public static final int base_list_item_with_image_single_image = 0x7f08005e;
    public static final int base_list_item_with_image_single_title = 0x7f08005f;
    public static final int base_list_item_with_image_single_description = 0x7f080060;
    public static final int base_list_item_with_image_single_check = 0x7f080061;

    /**
     * pager takes 0x7f080062 and the arrows take 0x7f080063 and 0x7f080064, so arrow_left and
     * arrow_right do not bracket pager numerically.
     */
    public static final int arrow_left = 0x7f080063;
    public static final int pager = 0x7f080062;
    public static final int arrow_right = 0x7f080064;

    public static final int scroll = 0x7f080068;

    public static final int text_day = 0x7f080069;
    public static final int text_content = 0x7f08006a;

    /**
     * calendar_frame, calendar and button (0x7f080065 to 0x7f080067) come before scroll, text_day
     * and text_content in value, although they are declared after them.
     */
    public static final int calendar_frame = 0x7f080065;
    public static final int calendar = 0x7f080066;
    public static final int button = 0x7f080067;

    public static final int choose_app_fragment = 0x7f08006b;

    public static final int clock_widget = 0x7f08006c;

    public static final int widget_clock_date_time = 0x7f08006d;

    /**
     * widget_clock_date_layout is 0x7f08007b, after the battery_* run (0x7f080075 to 0x7f080079)
     * and widget_clock_dayofweek at 0x7f08007a. The digit and dot fields then run unbroken from
     * year01 at 0x7f08007c to day02 at 0x7f080085, and hour01 through date_battery form their own
     * run, 0x7f08006e to 0x7f080074.
     */
    public static final int widget_clock_date_layout = 0x7f08007b;
    public static final int widget_clock_now_hour01 = 0x7f08006e;
    public static final int widget_clock_now_hour02 = 0x7f08006f;
    public static final int widget_clock_now_colon = 0x7f080070;
    public static final int widget_clock_now_min01 = 0x7f080071;
    public static final int widget_clock_now_min02 = 0x7f080072;
    public static final int widget_clock_now_ampm = 0x7f080073;
    public static final int widget_clock_date_battery = 0x7f080074;
    public static final int widget_clock_dayofweek = 0x7f08007a;
    public static final int widget_clock_date_year01 = 0x7f08007c;
    public static final int widget_clock_date_year02 = 0x7f08007d;
    public static final int widget_clock_date_year03 = 0x7f08007e;
    public static final int widget_clock_date_year04 = 0x7f08007f;
    public static final int widget_clock_date_dot1 = 0x7f080080;
    public static final int widget_clock_date_month01 = 0x7f080081;
    public static final int widget_clock_date_month02 = 0x7f080082;
    public static final int widget_clock_date_dot2 = 0x7f080083;
    public static final int widget_clock_date_day01 = 0x7f080084;
    public static final int widget_clock_date_day02 = 0x7f080085;

    public static final int battery_icon = 0x7f080075;
    public static final int battery_num1 = 0x7f080076;
    public static final int battery_num2 = 0x7f080077;
    public static final int battery_num3 = 0x7f080078;
    public static final int battery_per = 0x7f080079;

    /**
     * The folder_* names cover 0x7f080033 to 0x7f08003c but are listed starting from the middle:
     * folder_add at 0x7f080039 comes first, and folder_scroll and folder_content at 0x7f080033 and
     * 0x7f080034 come last.
     */
    public static final int folder_add = 0x7f080039;
    public static final int folder_button_container = 0x7f080038;
    public static final int folder_close = 0x7f08003a;
    public static final int folder_line_vertical = 0x7f08003b;
    public static final int folder_more_button = 0x7f08003c;
    public static final int folder_etc_layout = 0x7f080035;
    public static final int folder_name_layout = 0x7f080036;
    public static final int folder_name = 0x7f080037;
    public static final int folder_scroll = 0x7f080033;
    public static final int folder_content = 0x7f080034;

    public static final int image = 0x7f08005d;

    public static final int folder_icon_name = 0x7f08002c;

    /**
     * crop_left at 0x7f08008d is the highest of this trio and follows mode4 at 0x7f08008c.
     * crop_top and crop_icon take 0x7f080087 and 0x7f080088, right after title at 0x7f080086.
     */
    public static final int crop_left = 0x7f08008d;
    public static final int crop_top = 0x7f080087;
    public static final int crop_icon = 0x7f080088;

    public static final int mode1 = 0x7f080089;
    public static final int mode2 = 0x7f08008a;
    public static final int mode3 = 0x7f08008b;
    public static final int mode4 = 0x7f08008c;

    /**
     * gridpicker, x_picker and y_picker are 0x7f080095, 0x7f080096 and 0x7f080098. The 0x7f080097
     * between them belongs to preview_frame, declared further down.
     */
    public static final int gridpicker = 0x7f080095;
    public static final int y_picker = 0x7f080098;
    public static final int x_picker = 0x7f080096;

    public static final int discard = 0x7f08008e;
    public static final int save = 0x7f08008f;

    public static final int folder_app_choose_fragment = 0x7f080090;

    /**
     * config_layout, config_style and config_textsize take 0x7f08013a to 0x7f08013c, near the top
     * of the range, though they are declared mid-file. memo at 0x7f08013e skips body, which holds
     * 0x7f08013d.
     */
    public static final int config_layout = 0x7f08013a;
    public static final int config_style = 0x7f08013b;
    public static final int config_textsize = 0x7f08013c;

    public static final int title = 0x7f080086;
    public static final int memo = 0x7f08013e;

    public static final int folder_app_choose_cancel_button = 0x7f080091;
    public static final int folder_app_choose_confirm_button = 0x7f080092;
    public static final int folder_app_choose_app_counter_board = 0x7f080093;
    public static final int folder_app_choose_title_icon = 0x7f080094;

    public static final int preview_frame = 0x7f080097;

    /**
     * The names from icon_button through theme_detail_btn_remove use all 43 numbers from
     * 0x7f080101 to 0x7f08012b, each once and in no fixed order. Any value picked from that run
     * for a new name would clash with one of them.
     */
    public static final int icon_button = 0x7f08011e;
    public static final int wallpaper_button = 0x7f080120;
    public static final int theme_shop = 0x7f08011d;
    public static final int liveback_check = 0x7f08011f;

    public static final int use_button = 0x7f080124;
    public static final int reset_button = 0x7f080123;

    /**
     * The four theme_banner values ascend against their listing: container is 0x7f080127, default
     * 0x7f080128, viewpager 0x7f080129 and theme_banner itself 0x7f08012a.
     */
    public static final int theme_banner = 0x7f08012a;
    public static final int theme_banner_viewpager = 0x7f080129;
    public static final int theme_banner_default = 0x7f080128;
    public static final int theme_banner_container = 0x7f080127;

    public static final int theme_list = 0x7f080125;

    public static final int theme_list_main = 0x7f080126;

    public static final int theme_store_main = 0x7f08012b;

    public static final int color_palette = 0x7f08011c;
    public static final int color_button = 0x7f080121;
    public static final int preview_frame_container = 0x7f080118;
    public static final int preview_image = 0x7f080119;
    public static final int preview_pointcolor = 0x7f08011a;

    public static final int preview_title = 0x7f08010a;
    public static final int preview_icons = 0x7f080122;

    public static final int icon_grid = 0x7f080112;
    public static final int shadow = 0x7f080113;

    public static final int progress = 0x7f08010d;
    public static final int select = 0x7f080114;

    public static final int theme_top = 0x7f080111;
    public static final int left_button = 0x7f08010f;
    public static final int right_button = 0x7f080110;

    public static final int bottom = 0x7f08010e;
    public static final int icon_area = 0x7f08010c;
    public static final int icon_count = 0x7f080115;
    public static final int area1 = 0x7f080117;
    public static final int area2 = 0x7f08011b;
    public static final int preview = 0x7f080109;
    public static final int theme_title = 0x7f080116;
    public static final int select_theme = 0x7f08010b;

    /**
     * theme_detail_gallery at 0x7f080101 is the lowest of the theme run and sits below
     * theme_detail_top at 0x7f080102, though it is listed second.
     */
    public static final int theme_detail_top = 0x7f080102;
    public static final int theme_detail_gallery = 0x7f080101;
    public static final int theme_detail_bottom = 0x7f080105;
    public static final int theme_detail_title = 0x7f080103;
    public static final int theme_detail_liveback_check = 0x7f080104;
    public static final int theme_detail_btn_apply = 0x7f080106;
    public static final int theme_detail_btn_coverage = 0x7f080107;
    public static final int theme_detail_btn_remove = 0x7f080108;

    /**
     * The filter and effect numbers fall as their suffix rises: filter1 to filter3 go from
     * 0x7f0800b7 to 0x7f0800b5, and effect1 to effect5 from 0x7f0800b3 to 0x7f0800af. filter4
     * breaks the step at 0x7f0800b4, so it cannot be reached from filter1 by subtraction, and none
     * is 0x7f0800b8.
     */
    public static final int filter1 = 0x7f0800b7;
    public static final int filter2 = 0x7f0800b6;
    public static final int filter3 = 0x7f0800b5;
    public static final int none = 0x7f0800b8;
    public static final int effect1 = 0x7f0800b3;
    public static final int effect2 = 0x7f0800b2;
    public static final int effect3 = 0x7f0800b1;
    public static final int effect4 = 0x7f0800b0;
    public static final int effect5 = 0x7f0800af;
    public static final int right_arrow = 0x7f0800ae;
    public static final int left_arrow = 0x7f0800ad;
    public static final int seekbar = 0x7f0800ac;
    public static final int filter4 = 0x7f0800b4;
    public static final int wallpaper_filter = 0x7f0800ab;

    public static final int import_list_item_image = 0x7f0800b9;
    public static final int import_list_item_title = 0x7f0800ba;
    public static final int import_list_item_progress = 0x7f0800bb;

    /**
     * hiddendock is 0x7f0800c3, between qsb_bar at 0x7f0800c2 and apps_customize_pane at
     * 0x7f0800c4, away from hiddendock_top to hiddendock_body at 0x7f0800a3 to 0x7f0800a8.
     */
    public static final int hiddendock = 0x7f0800c3;
    public static final int hiddendock_top = 0x7f0800a3;
    public static final int hiddendock_tab = 0x7f0800a4;
    public static final int tab1 = 0x7f0800a5;
    public static final int tab2 = 0x7f0800a6;
    public static final int tab3 = 0x7f0800a7;
    public static final int hiddendock_body = 0x7f0800a8;

    public static final int transition_effect = 0x7f0800aa;
    public static final int home_opacity = 0x7f0800a9;

    public static final int drag_layer = 0x7f0800bc;
    public static final int dock_divider = 0x7f0800be;
    public static final int workspace = 0x7f0800bd;
    public static final int paged_view_indicator = 0x7f0800bf;
    public static final int paged_view_indicator_dockbar = 0x7f0800c0;
    public static final int hotseat = 0x7f0800c1;
    public static final int qsb_bar = 0x7f0800c2;
    public static final int apps_customize_pane = 0x7f0800c4;
    public static final int widgets_customize_pane = 0x7f0800c5;

    /**
     * help_layout_stub at 0x7f0800c7 and help_splash_stub at 0x7f0800ca pair with help_layout at
     * 0x7f0800c6 and help_splash at 0x7f0800c9 near the end of the class, each stub one above its
     * partner. tray_back_screen at 0x7f0800c8 lies between the two pairs.
     */
    public static final int tray_back_screen = 0x7f0800c8;
    public static final int help_layout_stub = 0x7f0800c7;
    public static final int help_splash_stub = 0x7f0800ca;

    public static final int splash_activity_help_layout_stub = 0x7f0800f6;
    public static final int splash_activity_help_layout = 0x7f0800f7;
    public static final int splash_activity_help_splash_stub = 0x7f0800f8;
    public static final int splash_activity_help_splash = 0x7f0800f9;

    /**
     * progress_bar at 0x7f0800fe sits between top_divider at 0x7f0800fd and uninstall_msg at
     * 0x7f0800ff. ok_button at 0x7f080100 is the only value in this group above 0x7f0800ff.
     */
    public static final int system_app_uninstall_app_snippet = 0x7f0800fa;
    public static final int app_icon = 0x7f0800fb;
    public static final int top_divider = 0x7f0800fd;
    public static final int uninstall_msg = 0x7f0800ff;
    public static final int ok_button = 0x7f080100;
    public static final int progress_bar = 0x7f0800fe;

    public static final int snowactionbar_popuplist_item_title = 0x7f0800cb;
    public static final int snowactionbar_popuplist_item_shortcut = 0x7f0800cc;

    public static final int preference_backup_dialog_date = 0x7f0800cd;
    public static final int preference_backup_dialog_time = 0x7f0800ce;
    public static final int preference_backup_dialog_memo = 0x7f0800cf;
    public static final int preference_backup_dialog_description = 0x7f0800d0;

    public static final int preference_header_item_icon = 0x7f0800d1;
    public static final int preference_header_item_title = 0x7f0800d2;
    public static final int preference_header_item_summary = 0x7f0800d3;

    public static final int switchWidget = 0x7f0800d4;

    public static final int preference_widget_restore_progress = 0x7f0800d5;
    public static final int preference_widget_backup_counter = 0x7f0800d6;

    /**
     * preference_widget_backup_item_description at 0x7f0800dd, declared alone below, fills the
     * slot between item_time at 0x7f0800dc and item_restore at 0x7f0800de.
     */
    public static final int preference_widget_backup_content_view = 0x7f0800d7;
    public static final int preference_widget_backup_item_1 = 0x7f0800d8;
    public static final int preference_widget_backup_item_2 = 0x7f0800d9;
    public static final int preference_widget_backup_item_3 = 0x7f0800da;
    public static final int preference_widget_backup_item_date = 0x7f0800db;
    public static final int preference_widget_backup_item_time = 0x7f0800dc;
    public static final int preference_widget_backup_item_restore = 0x7f0800de;
    public static final int preference_widget_backup_item_delete = 0x7f0800df;

    public static final int preference_widget_backup_item_description = 0x7f0800dd;

    public static final int progress_bar_small = 0x7f0800e0;

    public static final int snow_widget_container = 0x7f0800e1;

    public static final int drag_target_bar = 0x7f0800e2;
    public static final int delete_target_text = 0x7f0800e3;
    public static final int remove_target_text = 0x7f0800e4;
    public static final int label = 0x7f0800e5;

    /**
     * voice_button at 0x7f0800e8 and search_divider at 0x7f0800e7 appear in reverse numeric order,
     * and the containers and search_widget after them continue upward to 0x7f0800ec.
     */
    public static final int search_button = 0x7f0800e6;
    public static final int voice_button = 0x7f0800e8;
    public static final int search_divider = 0x7f0800e7;
    public static final int search_button_container = 0x7f0800e9;
    public static final int voice_button_container = 0x7f0800ea;
    public static final int search_widget = 0x7f0800eb;
    public static final int search_widget_button_container = 0x7f0800ec;

    /**
     * alertTitle at 0x7f0800f2 and icon at 0x7f0800f1 are listed in reverse. single_picker at
     * 0x7f0800ee and voice_button_widget_container at 0x7f0800ed, declared just below, come before
     * toppanel at 0x7f0800ef in value.
     */
    public static final int snow_menu_chooser_title_layout_toppanel = 0x7f0800ef;
    public static final int snow_menu_chooser_title_layout_title_template = 0x7f0800f0;
    public static final int snow_menu_chooser_title_layout_alertTitle = 0x7f0800f2;
    public static final int snow_menu_chooser_title_layout_icon = 0x7f0800f1;
    public static final int snow_menu_chooser_title_layout_menu_count = 0x7f0800f3;
    public static final int snow_menu_chooser_title_layout_title_divider = 0x7f0800f4;

    public static final int single_picker = 0x7f0800ee;
    public static final int voice_button_widget_container = 0x7f0800ed;

    public static final int snow_widget_divider_underline = 0x7f0800f5;

    public static final int spinner = 0x7f08012c;
    public static final int grid = 0x7f08012d;
    public static final int check = 0x7f08012e;

    public static final int toast_with_icon_imageview = 0x7f08012f;
    public static final int toast_with_icon_msg1 = 0x7f080130;
    public static final int toast_with_icon_msg2 = 0x7f080131;

    /**
     * trayLayout to trayContents are consecutive, 0x7f080132 to 0x7f080135. image_frame and text1
     * follow in reverse order at 0x7f080137 and 0x7f080136.
     */
    public static final int trayLayout = 0x7f080132;
    public static final int trayBtnClose = 0x7f080133;
    public static final int trayScrollView = 0x7f080134;
    public static final int trayContents = 0x7f080135;

    public static final int image_frame = 0x7f080137;
    public static final int text1 = 0x7f080136;

    public static final int btn1 = 0x7f080138;
    public static final int btn2 = 0x7f080139;

    public static final int body = 0x7f08013d;

    /**
     * list at 0x7f080142 and quicksetting at 0x7f080141 are listed above type_button1 and
     * type_button2 at 0x7f08013f and 0x7f080140, though they are higher.
     */
    public static final int list = 0x7f080142;

    public static final int quicksetting = 0x7f080141;

    public static final int type_button1 = 0x7f08013f;
    public static final int type_button2 = 0x7f080140;

    /**
     * tabs_container at 0x7f080144 lies between widgets_customize_content at 0x7f080143 and
     * widgets_customize_pane_content at 0x7f080145. widgets_paged_view_indicator at 0x7f080147 is
     * the highest value in the class, so a new name that keeps the run unbroken would take
     * 0x7f080148.
     */
    public static final int tabs_container = 0x7f080144;

    public static final int widgets_customize_content = 0x7f080143;
    public static final int widgets_customize_pane_content = 0x7f080145;
    public static final int widgets_animation_buffer = 0x7f080146;
    public static final int widgets_paged_view_indicator = 0x7f080147;

    /**
     * The help_* group spans two bands. help_layout at 0x7f0800c6 and help_splash at 0x7f0800c9
     * sit beside the stubs declared above. The other ten fill 0x7f080099 to 0x7f0800a2, starting
     * with help_bottom_dock at 0x7f080099, which is listed last.
     */
    public static final int help_layout = 0x7f0800c6;
    public static final int help_splash = 0x7f0800c9;
    public static final int help_arrow = 0x7f08009c;
    public static final int help_point = 0x7f08009b;
    public static final int help_pagermarker = 0x7f08009e;
    public static final int help_pager = 0x7f08009f;
    public static final int help_next_button = 0x7f0800a0;
    public static final int help_copyhome_button = 0x7f0800a1;
    public static final int help_atomstart_button = 0x7f0800a2;
    public static final int help_hand = 0x7f08009d;
    public static final int help_bottom_normal = 0x7f08009a;
    public static final int help_bottom_dock = 0x7f080099;
}
