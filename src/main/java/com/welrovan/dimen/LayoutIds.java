/*
 * Maps each of 127 names to its own int constant, with no methods or state, so other code reads
 * these fields directly. The values start at 0x7f030000 and rise by exactly one per field, in the
 * same order as the names sorted by character code, so the last field is 0x7f03007e. Because the
 * fields are static final ints set from literals, Java copies their values into any class that
 * uses them, and a changed value only reaches those classes once they are recompiled.
 */
package com.welrovan.dimen;

/**
 * Every value here has upper 16 bits 0x7f03 while CountryIds uses 0x7f06, so no value in this
 * class equals one in CountryIds, and a switch over values from both classes would have no
 * duplicate labels.
 */
public final class LayoutIds {
    /**
     * The first field takes the base value, and each field's value is the base plus its zero-based
     * position; for example actionbar_title_layout is eleventh, index 10, so 0x7f030000 + 10 =
     * 0x7f03000a.
     */
    public static final int actionbar_base_menu_item_layout=0x7f030000;
    public static final int actionbar_close_button_layout=0x7f030001;
    public static final int actionbar_container_layout=0x7f030002;
    public static final int actionbar_context_menu_item_layout=0x7f030003;
    public static final int actionbar_context_search_button=0x7f030004;
    public static final int actionbar_custom_title_layout=0x7f030005;
    public static final int actionbar_divider=0x7f030006;
    public static final int actionbar_left_handle_layout=0x7f030007;
    public static final int actionbar_menu_layout=0x7f030008;
    public static final int actionbar_menu_sort_layout=0x7f030009;
    public static final int actionbar_title_layout=0x7f03000a;
    /**
     * add_list_item comes right after the eleven actionbar_ fields, so its value is 0x7f03000b
     * (11), because names starting with ac sort ahead of those starting with ad.
     */
    public static final int add_list_item=0x7f03000b;
    public static final int addtohome=0x7f03000c;
    public static final int addtohome_body=0x7f03000d;
    public static final int addtohome_item=0x7f03000e;
    public static final int allapps_actionbar_container_layout=0x7f03000f;
    public static final int allapps_actionbar_menu_layout=0x7f030010;
    public static final int allapps_folder_dim=0x7f030011;
    public static final int allapps_folder_icon=0x7f030012;
    public static final int allapps_indexed_group=0x7f030013;
    public static final int allapps_semantic_zoom_grid_item=0x7f030014;
    public static final int allapps_semantic_zoom_grid_item_large=0x7f030015;
    public static final int allapps_semantic_zoom_list_item=0x7f030016;
    public static final int allapps_user_folder=0x7f030017;
    public static final int app_icon_search_history_delete_layout=0x7f030018;
    public static final int app_icon_search_list_item=0x7f030019;
    /**
     * Underscore sorts before lowercase letters by character code, so the app_icon_ fields come
     * before application and the apps_customize_ fields come after it, matching their ascending
     * values.
     */
    public static final int application=0x7f03001a;
    public static final int apps_customize_application=0x7f03001b;
    public static final int apps_customize_pane=0x7f03001c;
    public static final int apps_customize_progressbar=0x7f03001d;
    public static final int apps_customize_widget=0x7f03001e;
    public static final int apps_search_view=0x7f03001f;
    public static final int appwidget_error=0x7f030020;
    public static final int atommenu_list_item=0x7f030021;
    public static final int base_list_item_with_image_multiple=0x7f030022;
    public static final int base_list_item_with_image_normal=0x7f030023;
    public static final int base_list_item_with_image_normal_nobutton=0x7f030024;
    public static final int base_list_item_with_image_single=0x7f030025;
    /**
     * calendar_activity comes before calendar_activity_page and calendar_activity_text because a
     * name that is a prefix of another sorts first, which also orders hiddendock, hotseat and
     * widget_configure_memo ahead of their longer variants.
     */
    public static final int calendar_activity=0x7f030026;
    public static final int calendar_activity_page=0x7f030027;
    public static final int calendar_activity_text=0x7f030028;
    public static final int choose_activity_layout=0x7f030029;
    public static final int clock_widget=0x7f03002a;
    public static final int contacts_widget_item=0x7f03002b;
    public static final int cropimage=0x7f03002c;
    public static final int dummy_folder_icon=0x7f03002d;
    public static final int folder_app_choose_activity_layout=0x7f03002e;
    public static final int folder_app_choose_activity_title=0x7f03002f;
    public static final int folder_icon=0x7f030030;
    public static final int gridpicker=0x7f030031;
    /**
     * Digits sort before letters, so help_1 to help_4 take 0x7f030032 to 0x7f030035, ahead of
     * help_folder_scroll at 0x7f030036.
     */
    public static final int help_1=0x7f030032;
    public static final int help_2=0x7f030033;
    public static final int help_3=0x7f030034;
    public static final int help_4=0x7f030035;
    public static final int help_folder_scroll=0x7f030036;
    public static final int help_layout=0x7f030037;
    public static final int help_splash=0x7f030038;
    public static final int hiddendock=0x7f030039;
    public static final int hiddendock_page_home_opacity=0x7f03003a;
    public static final int hiddendock_page_item=0x7f03003b;
    public static final int hiddendock_page_title=0x7f03003c;
    public static final int hiddendock_page_transition_effect=0x7f03003d;
    public static final int hiddendock_page_wallpaper_filter=0x7f03003e;
    public static final int hotseat=0x7f03003f;
    public static final int hotseat_screen=0x7f030040;
    public static final int import_list_row=0x7f030041;
    public static final int launcher=0x7f030042;
    public static final int market_button=0x7f030043;
    public static final int popup_menu_item_layout=0x7f030044;
    public static final int preference_backup_deleterestore_dialog_content=0x7f030045;
    public static final int preference_backup_dialog_content=0x7f030046;
    public static final int preference_gridpicker=0x7f030047;
    public static final int preference_header_item=0x7f030048;
    public static final int preference_header_switch_item=0x7f030049;
    public static final int preference_widget_backup=0x7f03004a;
    public static final int preference_widget_backup_item=0x7f03004b;
    public static final int preferred_home_layout=0x7f03004c;
    public static final int progressbar_small=0x7f03004d;
    public static final int qsb_bar=0x7f03004e;
    public static final int rename_folder=0x7f03004f;
    public static final int scroll_indicator=0x7f030050;
    public static final int search_bar=0x7f030051;
    public static final int serach_widget=0x7f030052;
    public static final int singlepicker=0x7f030053;
    public static final int snow_menu_chooser_title_layout=0x7f030054;
    public static final int snow_widget_divider_layout=0x7f030055;
    public static final int snow_widget_layout=0x7f030056;
    public static final int splash_activity=0x7f030057;
    public static final int system_app_uninstall_activity=0x7f030058;
    public static final int tab_widget_indicator=0x7f030059;
    public static final int theme_detail_activity=0x7f03005a;
    public static final int theme_detail_item=0x7f03005b;
    public static final int theme_icon_select_grid=0x7f03005c;
    public static final int theme_icon_select_grid_item=0x7f03005d;
    public static final int theme_icon_select_main=0x7f03005e;
    public static final int theme_icon_select_theme_item=0x7f03005f;
    public static final int theme_icon_setting=0x7f030060;
    public static final int theme_icon_setting_item=0x7f030061;
    public static final int theme_pointcolor_setting=0x7f030062;
    public static final int theme_setting=0x7f030063;
    public static final int theme_setting_banner_item=0x7f030064;
    public static final int theme_setting_item=0x7f030065;
    /**
     * The theme_setting fields come before theme_store because e precedes t, which puts
     * theme_store at 0x7f030066, between theme_setting_item and theme_wallpaper_setting.
     */
    public static final int theme_store=0x7f030066;
    public static final int theme_wallpaper_setting=0x7f030067;
    public static final int theme_wallpaper_setting_item=0x7f030068;
    public static final int toast_with_icon_layout=0x7f030069;
    public static final int tray_layout=0x7f03006a;
    public static final int typing_filter=0x7f03006b;
    public static final int user_folder=0x7f03006c;
    public static final int widget_configure_analogclock=0x7f03006d;
    public static final int widget_configure_calendar=0x7f03006e;
    public static final int widget_configure_digitalclock=0x7f03006f;
    public static final int widget_configure_item=0x7f030070;
    public static final int widget_configure_memo=0x7f030071;
    public static final int widget_configure_memo_item=0x7f030072;
    /**
     * widget_configure_memo_type1 to widget_configure_memo_type6 take six consecutive values,
     * 0x7f030073 through 0x7f030078, so type number n maps to 0x7f030072 + n; for example type4 is
     * 0x7f030076.
     */
    public static final int widget_configure_memo_type1=0x7f030073;
    public static final int widget_configure_memo_type2=0x7f030074;
    public static final int widget_configure_memo_type3=0x7f030075;
    public static final int widget_configure_memo_type4=0x7f030076;
    public static final int widget_configure_memo_type5=0x7f030077;
    public static final int widget_configure_memo_type6=0x7f030078;
    public static final int widget_configure_quicksetting=0x7f030079;
    /**
     * widgets_ names sort after widget_configure_ names because underscore precedes the letter s,
     * so these three follow widget_configure_quicksetting at 0x7f030079.
     */
    public static final int widgets_customize_pane=0x7f03007a;
    public static final int widgets_customize_widget=0x7f03007b;
    public static final int widgets_drop_layout=0x7f03007c;
    public static final int workspace_divider=0x7f03007d;
    /**
     * This is the last field, at index 126, so 0x7f030000 + 126 = 0x7f03007e, giving 127 distinct
     * values; the next value after this run is 0x7f03007f.
     */
    public static final int workspace_screen=0x7f03007e;
}
