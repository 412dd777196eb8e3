/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no state that
 * changes and no logic that runs. Each field is public, static and final with a literal
 * initializer, so it is a compile-time constant that Java copies into every class that reads it,
 * and a changed value reaches such a class only after that class is recompiled. The values form
 * one unbroken run from 2130837504 to 2130838149, one per name. Apart from the first two fields
 * and the last one, they follow the names in character-code order. Being constant expressions, the
 * fields can serve as switch case labels.
 */
package com.welrovan.dimen;

/**
 * Declared final so it cannot be subclassed, and every member is static, so reading a field needs
 * no instance. Every value is positive and below Integer.MAX_VALUE (2147483647), and none is zero
 * or negative, so 0 or -1 can never equal one of them. Adding any two of them overflows int:
 * 2130837504 + 2130837504 = 4261675008, which wraps to -33292288.
 */
public final class DrawableResources { 
    /**
     * These two names sit above the sorted block, yet they hold 2130837813 and 2130837814, the
     * exact values their sorted place would give. By spelling they fall right after
     * ic_grid_settings_74_pressed (2130837812) and before ic_homescreen_settings (2130837815),
     * because '_' sorts before 's' when ic_home_ is compared with ic_homes. Moving them into that
     * place would change no value.
     */
    public static final int ic_home_search_normal_holo = 2130837813;
    public static final int ic_home_voice_search_holo = 2130837814;

    /**
     * From here through workspace_switcher_panel_background_select, names are in ascending
     * character-code order, where '_' comes after digits and before lowercase letters. Each value
     * is one more than the value above it, except for the single gap 2130837813 to 2130837814
     * taken by the two constants above. A constant's value is therefore 2130837504 plus its place
     * in the sorted list. For example, actionbar_allapps_arrange_icon_a2z is the fourth name, so
     * it holds 2130837504 + 3 = 2130837507.
     */
    public static final int actionbar_allapps_arrange_bg = 2130837504;
    public static final int actionbar_allapps_arrange_checked = 2130837505;
    public static final int actionbar_allapps_arrange_default = 2130837506;
    /**
     * Each arrange icon is a base name followed by its _dim and _select forms, which sort right
     * after it, so the three values are consecutive: 2130837507, 2130837508 and 2130837509. The
     * default set (2130837510 to 2130837512) and the index set (2130837513 to 2130837515) repeat
     * the same step of three.
     */
    public static final int actionbar_allapps_arrange_icon_a2z = 2130837507;
    public static final int actionbar_allapps_arrange_icon_a2z_dim = 2130837508;
    public static final int actionbar_allapps_arrange_icon_a2z_select = 2130837509;
    public static final int actionbar_allapps_arrange_icon_default = 2130837510;
    public static final int actionbar_allapps_arrange_icon_default_dim = 2130837511;
    public static final int actionbar_allapps_arrange_icon_default_select = 2130837512;
    public static final int actionbar_allapps_arrange_icon_index = 2130837513;
    public static final int actionbar_allapps_arrange_icon_index_dim = 2130837514;
    public static final int actionbar_allapps_arrange_icon_index_select = 2130837515;
    public static final int actionbar_allapps_edit = 2130837516;
    public static final int actionbar_homescreen_actionmode_bg = 2130837517;
    public static final int actionbar_horizontal_divider_bg = 2130837518;
    /**
     * The left-handle arrows use the same base-plus-suffix grouping, so each arrow name is one
     * below its _default and two below its _pressed name. For example, left_arrow is 2130837519,
     * left_arrow_default is 2130837520 and left_arrow_pressed is 2130837521. The right_arrow set
     * then starts at 2130837522.
     */
    public static final int actionbar_left_handle_left_arrow = 2130837519;
    public static final int actionbar_left_handle_left_arrow_default = 2130837520;
    public static final int actionbar_left_handle_left_arrow_pressed = 2130837521;
    public static final int actionbar_left_handle_right_arrow = 2130837522;
    public static final int actionbar_left_handle_right_arrow_default = 2130837523;
    public static final int actionbar_left_handle_right_arrow_pressed = 2130837524;
    public static final int actionbar_mode_close_button = 2130837525;
    public static final int actionbar_mode_close_button_default = 2130837526;
    public static final int actionbar_mode_close_button_pressed = 2130837527;
    public static final int actionbar_vertical_divider_bg = 2130837528;
    /**
     * all_apps_button_icon sorts before allapps_bg because '_' (code 95) comes before 'a' (code
     * 97). That is why 2130837529 comes before 2130837530 here, even though the two names read
     * almost alike.
     */
    public static final int all_apps_button_icon = 2130837529;
    public static final int allapps_bg = 2130837530;
    public static final int allapps_foldericon = 2130837531;
    public static final int allapps_foldericon_overlay_editmode = 2130837532;
    public static final int allapps_foldericon_overlay_selected = 2130837533;
    public static final int allapps_indexed_header_bg = 2130837534;
    public static final int allapps_search_go = 2130837535;
    public static final int allapps_search_go_normal = 2130837536;
    public static final int allapps_search_go_press = 2130837537;
    public static final int allapps_title_background = 2130837538;
    public static final int allapps_title_normal = 2130837539;
    public static final int appicon_backboard_default = 2130837540;
    public static final int appicon_backboard_press = 2130837541;
    /**
     * The appicon_*_default1 run is broken by the appicon_overlay_ names wherever the alphabet
     * puts them, so no app name sits at a fixed offset in the list. appicon_newsweather_default1
     * is 2130837564, the four overlay constants take 2130837565 to 2130837568, and
     * appicon_phone_default1 follows at 2130837569.
     */
    public static final int appicon_browser_default1 = 2130837542;
    public static final int appicon_calculator_default1 = 2130837543;
    public static final int appicon_calendar_default1 = 2130837544;
    public static final int appicon_camera_default1 = 2130837545;
    public static final int appicon_clock_default1 = 2130837546;
    public static final int appicon_contacts_default1 = 2130837547;
    public static final int appicon_dic_default1 = 2130837548;
    public static final int appicon_download_default1 = 2130837549;
    public static final int appicon_email_default1 = 2130837550;
    public static final int appicon_fb_default1 = 2130837551;
    public static final int appicon_gallery_default1 = 2130837552;
    public static final int appicon_gmail_default1 = 2130837553;
    public static final int appicon_history_default1 = 2130837554;
    public static final int appicon_katalk_default1 = 2130837555;
    public static final int appicon_latitude_default1 = 2130837556;
    public static final int appicon_maps_default1 = 2130837557;
    public static final int appicon_market_default1 = 2130837558;
    public static final int appicon_memo_default1 = 2130837559;
    public static final int appicon_messaging_default1 = 2130837560;
    public static final int appicon_moviestudio_default1 = 2130837561;
    public static final int appicon_music_default1 = 2130837562;
    public static final int appicon_navigation_default1 = 2130837563;
    public static final int appicon_newsweather_default1 = 2130837564;
    public static final int appicon_overlay_editmode = 2130837565;
    public static final int appicon_overlay_editmode_wide = 2130837566;
    public static final int appicon_overlay_selected = 2130837567;
    public static final int appicon_overlay_selected_wide = 2130837568;
    public static final int appicon_phone_default1 = 2130837569;
    public static final int appicon_places_default1 = 2130837570;
    public static final int appicon_search_default1 = 2130837571;
    public static final int appicon_settings_default1 = 2130837572;
    public static final int appicon_talk_default1 = 2130837573;
    public static final int appicon_todo_default1 = 2130837574;
    public static final int appicon_tv_default1 = 2130837575;
    public static final int appicon_twitter_default1 = 2130837576;
    public static final int appicon_voicedialer_default1 = 2130837577;
    public static final int appicon_youtube_default1 = 2130837578;
    public static final int arrow_left = 2130837579;
    public static final int arrow_right = 2130837580;
    public static final int atom_label = 2130837581;
    public static final int atom_label_dim = 2130837582;
    public static final int atombar_preview_clock = 2130837583;
    public static final int atombar_preview_search = 2130837584;
    public static final int badge_bg = 2130837585;
    /**
     * banner and banner_kr are neighbours at 2130837586 and 2130837587. theme_banner is not near
     * them: its name would sort among the theme_button_ constants, but it is declared at the very
     * end of the class.
     */
    public static final int banner = 2130837586;
    public static final int banner_kr = 2130837587;
    public static final int bg_appwidget_error = 2130837588;
    public static final int bg_hiddendock = 2130837589;
    public static final int bg_icon_set = 2130837590;
    public static final int bg_theme_settings = 2130837591;
    public static final int blue_point = 2130837592;
    public static final int bottom_lighting = 2130837593;
    public static final int btn_changeicon = 2130837594;
    public static final int btn_changeicon_press = 2130837595;
    public static final int btn_changepointcolor = 2130837596;
    public static final int btn_changepointcolor_press = 2130837597;
    /**
     * In paired names, off sorts before on, so btn_check_on is one above btn_check_off (2130837599
     * and 2130837598). The btn_liveback pairs below put btn_liveback_off_press between the two, so
     * btn_liveback_on (2130837608) is two above btn_liveback_off (2130837606), not one.
     */
    public static final int btn_check_off = 2130837598;
    public static final int btn_check_on = 2130837599;
    public static final int btn_cling_normal = 2130837600;
    public static final int btn_cling_pressed = 2130837601;
    public static final int btn_default = 2130837602;
    public static final int btn_default_press = 2130837603;
    public static final int btn_help_normal = 2130837604;
    public static final int btn_help_pressed = 2130837605;
    public static final int btn_liveback_off = 2130837606;
    public static final int btn_liveback_off_press = 2130837607;
    public static final int btn_liveback_on = 2130837608;
    public static final int btn_liveback_on_press = 2130837609;
    /**
     * btn_pin is followed by btn_pin_off, btn_pin_on and btn_pin_on_pressed, four values from
     * 2130837610 to 2130837613. No pressed form of the off name exists, so the step between
     * related sets is not fixed.
     */
    public static final int btn_pin = 2130837610;
    public static final int btn_pin_off = 2130837611;
    public static final int btn_pin_on = 2130837612;
    public static final int btn_pin_on_pressed = 2130837613;
    public static final int btn_spinner = 2130837614;
    public static final int btn_spinner_disable = 2130837615;
    public static final int btn_spinner_press = 2130837616;
    public static final int btn_store_default = 2130837617;
    public static final int btn_store_press = 2130837618;
    public static final int btn_themeshop_default = 2130837619;
    public static final int btn_themeshop_over = 2130837620;
    public static final int btn_undo = 2130837621;
    public static final int btn_undo_press = 2130837622;
    /**
     * btn_used (2130837623) and btn_used_press (2130837626) are three apart rather than one,
     * because btn_used_bg and btn_used_bg_press sort between them. btn_usetheme repeats the same
     * layout from 2130837627 to 2130837630.
     */
    public static final int btn_used = 2130837623;
    public static final int btn_used_bg = 2130837624;
    public static final int btn_used_bg_press = 2130837625;
    public static final int btn_used_press = 2130837626;
    public static final int btn_usetheme = 2130837627;
    public static final int btn_usetheme_bg = 2130837628;
    public static final int btn_usetheme_bg_press = 2130837629;
    public static final int btn_usetheme_press = 2130837630;
    public static final int btn_wallpaper = 2130837631;
    public static final int btn_wallpaper_press = 2130837632;
    public static final int btn_widget_none = 2130837633;
    public static final int btn_widget_none_default = 2130837634;
    public static final int btn_widget_none_pressed = 2130837635;
    public static final int button_bg = 2130837636;
    public static final int button_store_bg = 2130837637;
    public static final int cling = 2130837638;
    public static final int color_select = 2130837639;
    public static final int color_white = 2130837640;
    public static final int contact_text_default = 2130837641;
    /**
     * For each of circle, none, round and square there is a base name, a _press name and a _state
     * name, so crop_circle is 2130837646, crop_circle_press is 2130837647 and crop_circle_state is
     * 2130837648. The three crop_frame_ constants and crop_handle fall between the circle and none
     * groups purely by spelling.
     */
    public static final int crop = 2130837642;
    public static final int crop_bg = 2130837643;
    public static final int crop_btn_bg = 2130837644;
    public static final int crop_btn_bg_land = 2130837645;
    public static final int crop_circle = 2130837646;
    public static final int crop_circle_press = 2130837647;
    public static final int crop_circle_state = 2130837648;
    public static final int crop_frame_circle = 2130837649;
    public static final int crop_frame_round = 2130837650;
    public static final int crop_frame_square = 2130837651;
    public static final int crop_handle = 2130837652;
    public static final int crop_none = 2130837653;
    public static final int crop_none_press = 2130837654;
    public static final int crop_none_state = 2130837655;
    public static final int crop_round = 2130837656;
    public static final int crop_round_press = 2130837657;
    public static final int crop_round_state = 2130837658;
    public static final int crop_square = 2130837659;
    public static final int crop_square_press = 2130837660;
    public static final int crop_square_state = 2130837661;
    public static final int divider_launcher_holo = 2130837662;
    public static final int download_bg = 2130837663;
    public static final int download_default = 2130837664;
    public static final int download_over = 2130837665;
    /**
     * Each effect name has a _default and a _select constant, and the default one is the lower of
     * the two. The pairs run in steps of two: bulldoze is 2130837666/2130837667, card is
     * 2130837668/2130837669, and so on up to slide at 2130837674/2130837675.
     */
    public static final int effect_bulldoze_default = 2130837666;
    public static final int effect_bulldoze_select = 2130837667;
    public static final int effect_card_default = 2130837668;
    public static final int effect_card_select = 2130837669;
    public static final int effect_corner_default = 2130837670;
    public static final int effect_corner_select = 2130837671;
    public static final int effect_cube_default = 2130837672;
    public static final int effect_cube_select = 2130837673;
    public static final int effect_slide_default = 2130837674;
    public static final int effect_slide_select = 2130837675;
    /**
     * The filter constants are not grouped per filter. The four plain filter_ names come first
     * (2130837676 to 2130837679), then five filter_thumb_ names (2130837680 to 2130837684), then
     * filter_thumnail and its _select form. filter_water comes last at 2130837687 because 'w'
     * sorts after 't'.
     */
    public static final int filter_light = 2130837676;
    public static final int filter_lomo = 2130837677;
    public static final int filter_none = 2130837678;
    public static final int filter_paper = 2130837679;
    public static final int filter_thumb_light = 2130837680;
    public static final int filter_thumb_lomo = 2130837681;
    public static final int filter_thumb_none = 2130837682;
    public static final int filter_thumb_paper = 2130837683;
    public static final int filter_thumb_water = 2130837684;
    public static final int filter_thumnail = 2130837685;
    public static final int filter_thumnail_select = 2130837686;
    public static final int filter_water = 2130837687;
    public static final int flying_icon_bg = 2130837688;
    public static final int flying_icon_bg_pressed = 2130837689;
    public static final int focusable_view_bg = 2130837690;
    public static final int focused_bg = 2130837691;
    /**
     * folder_delete has three variants, _default, _press and _selector, at 2130837698 to
     * 2130837700, while folder_app_add and folder_more each have two, _default and _pressed.
     * Because the suffixes are spelled both press and pressed, no single suffix string yields
     * every variant name.
     */
    public static final int folder_app_add = 2130837692;
    public static final int folder_app_add_default = 2130837693;
    public static final int folder_app_add_pressed = 2130837694;
    public static final int folder_backboard = 2130837695;
    public static final int folder_container = 2130837696;
    public static final int folder_delete = 2130837697;
    public static final int folder_delete_default = 2130837698;
    public static final int folder_delete_press = 2130837699;
    public static final int folder_delete_selector = 2130837700;
    public static final int folder_leave = 2130837701;
    public static final int folder_more = 2130837702;
    public static final int folder_more_default = 2130837703;
    public static final int folder_more_pressed = 2130837704;
    public static final int folder_title_bg = 2130837705;
    public static final int folder_vertical_divider = 2130837706;
    public static final int foldericon = 2130837707;
    public static final int gardening_crosshairs = 2130837708;
    public static final int hand = 2130837709;
    /**
     * The help_phone_ names carry the numbers 1, 3 and 4 with no 2, yet their values 2130837720,
     * 2130837721 and 2130837722 are consecutive. The number in a name is therefore not an offset:
     * help_phone_3 is only one above help_phone_1.
     */
    public static final int help_arrow_left = 2130837710;
    public static final int help_arrow_up = 2130837711;
    public static final int help_button_bg = 2130837712;
    public static final int help_folder1 = 2130837713;
    public static final int help_folder2 = 2130837714;
    public static final int help_folder3 = 2130837715;
    public static final int help_hand = 2130837716;
    public static final int help_hand_landscape = 2130837717;
    public static final int help_pagemarker = 2130837718;
    public static final int help_pagemarker_selected = 2130837719;
    public static final int help_phone_1 = 2130837720;
    public static final int help_phone_3 = 2130837721;
    public static final int help_phone_4 = 2130837722;
    public static final int help_phone_bottom_dock = 2130837723;
    public static final int help_phone_bottom_normal = 2130837724;
    public static final int help_point_1 = 2130837725;
    public static final int help_point_2 = 2130837726;
    public static final int help_popup_bg = 2130837727;
    public static final int help_splash = 2130837728;
    /**
     * home_home2apps_button comes before its _default1, _default2, _pressed and _state forms, five
     * values from 2130837729 to 2130837733. The _default1 and _default2 names sort before _pressed
     * because 'd' comes before 'p'.
     */
    public static final int home_home2apps_button = 2130837729;
    public static final int home_home2apps_button_default1 = 2130837730;
    public static final int home_home2apps_button_default2 = 2130837731;
    public static final int home_home2apps_button_pressed = 2130837732;
    public static final int home_home2apps_button_state = 2130837733;
    public static final int homescreen_blue_normal_holo = 2130837734;
    public static final int homescreen_blue_strong_holo = 2130837735;
    public static final int hotseat_bg_panel = 2130837736;
    public static final int hotseat_scrubber_holo = 2130837737;
    /**
     * The ic_actionmode_ block holds seven triples of base, _default and _pressed name (add_app,
     * delete, icon, info, move, rename, search) from 2130837738 to 2130837758. Each triple starts
     * three above the one before it, so delete at 2130837741 is add_app plus 3. widget_setting
     * then uses _normal and _press instead, at 2130837759 to 2130837761.
     */
    public static final int ic_actionmode_add_app = 2130837738;
    public static final int ic_actionmode_add_app_default = 2130837739;
    public static final int ic_actionmode_add_app_pressed = 2130837740;
    public static final int ic_actionmode_delete = 2130837741;
    public static final int ic_actionmode_delete_default = 2130837742;
    public static final int ic_actionmode_delete_pressed = 2130837743;
    public static final int ic_actionmode_icon = 2130837744;
    public static final int ic_actionmode_icon_default = 2130837745;
    public static final int ic_actionmode_icon_pressed = 2130837746;
    public static final int ic_actionmode_info = 2130837747;
    public static final int ic_actionmode_info_default = 2130837748;
    public static final int ic_actionmode_info_pressed = 2130837749;
    public static final int ic_actionmode_move = 2130837750;
    public static final int ic_actionmode_move_default = 2130837751;
    public static final int ic_actionmode_move_pressed = 2130837752;
    public static final int ic_actionmode_rename = 2130837753;
    public static final int ic_actionmode_rename_default = 2130837754;
    public static final int ic_actionmode_rename_pressed = 2130837755;
    public static final int ic_actionmode_search = 2130837756;
    public static final int ic_actionmode_search_default = 2130837757;
    public static final int ic_actionmode_search_pressed = 2130837758;
    public static final int ic_actionmode_widget_setting = 2130837759;
    public static final int ic_actionmode_widget_setting_normal = 2130837760;
    public static final int ic_actionmode_widget_setting_press = 2130837761;
    /**
     * ic_add (2130837762) sorts ahead of ic_add_74 and its two variants, because a name that is a
     * prefix of another comes first. The same prefix rule puts ic_allapps at 2130837766 before
     * every ic_allapps_ name.
     */
    public static final int ic_add = 2130837762;
    public static final int ic_add_74 = 2130837763;
    public static final int ic_add_74_default = 2130837764;
    public static final int ic_add_74_pressed = 2130837765;
    public static final int ic_allapps = 2130837766;
    public static final int ic_allapps_delete = 2130837767;
    public static final int ic_allapps_delete_default = 2130837768;
    public static final int ic_allapps_delete_pressed = 2130837769;
    public static final int ic_allapps_edit = 2130837770;
    public static final int ic_allapps_edit_74 = 2130837771;
    public static final int ic_allapps_edit_74_default = 2130837772;
    public static final int ic_allapps_edit_74_pressed = 2130837773;
    public static final int ic_allapps_hide = 2130837774;
    public static final int ic_allapps_hide_default = 2130837775;
    public static final int ic_allapps_hide_pressed = 2130837776;
    public static final int ic_allapps_info = 2130837777;
    public static final int ic_allapps_info_default = 2130837778;
    public static final int ic_allapps_info_pressed = 2130837779;
    public static final int ic_allapps_make_folder = 2130837780;
    public static final int ic_allapps_make_folder_default = 2130837781;
    public static final int ic_allapps_make_folder_pressed = 2130837782;
    /**
     * ic_allapps_pressed lands at 2130837783, between make_folder and search, because 'p' falls
     * between 'm' and 's'. So it is not next to ic_allapps (2130837766), as it would be if names
     * were grouped by base.
     */
    public static final int ic_allapps_pressed = 2130837783;
    public static final int ic_allapps_search = 2130837784;
    public static final int ic_allapps_search_74 = 2130837785;
    public static final int ic_allapps_search_74_default = 2130837786;
    public static final int ic_allapps_search_74_pressed = 2130837787;
    /**
     * ic_allapps_search_default and ic_allapps_search_pressed (2130837788 and 2130837789) come
     * after the three ic_allapps_search_74 constants, because '7' sorts before 'd' and 'p'. In
     * this file, a _74 form likewise comes before a plain _default form of the same base.
     */
    public static final int ic_allapps_search_default = 2130837788;
    public static final int ic_allapps_search_pressed = 2130837789;
    public static final int ic_allapps_send_to_home = 2130837790;
    public static final int ic_allapps_send_to_home_default = 2130837791;
    public static final int ic_allapps_send_to_home_pressed = 2130837792;
    public static final int ic_allapps_settings = 2130837793;
    public static final int ic_allapps_settings_74 = 2130837794;
    public static final int ic_allapps_settings_74_default = 2130837795;
    public static final int ic_allapps_settings_74_pressed = 2130837796;
    public static final int ic_allapps_sort = 2130837797;
    public static final int ic_allapps_sort_74 = 2130837798;
    public static final int ic_allapps_sort_74_default = 2130837799;
    public static final int ic_allapps_sort_74_pressed = 2130837800;
    public static final int ic_appinfo = 2130837801;
    public static final int ic_appinfo_default = 2130837802;
    public static final int ic_appinfo_pressed = 2130837803;
    /**
     * ic_bg and ic_bg_line (2130837804 and 2130837805) sort before ic_contact_picture.
     * ic_grid_settings then follows the base, _74, _74_default, _74_pressed pattern at 2130837809
     * to 2130837812, ending just below the two-value gap.
     */
    public static final int ic_bg = 2130837804;
    public static final int ic_bg_line = 2130837805;
    public static final int ic_contact_picture = 2130837806;
    public static final int ic_double_tap = 2130837807;
    public static final int ic_gallery = 2130837808;
    public static final int ic_grid_settings = 2130837809;
    public static final int ic_grid_settings_74 = 2130837810;
    public static final int ic_grid_settings_74_default = 2130837811;
    public static final int ic_grid_settings_74_pressed = 2130837812;
    /**
     * Values resume at 2130837815, after the two values taken by the ic_home_ constants at the
     * top. From here to the end of the sorted block each value again rises by one per name, so
     * ic_homescreen_settings_74_pressed is 2130837815 + 3 = 2130837818.
     */
    public static final int ic_homescreen_settings = 2130837815;
    public static final int ic_homescreen_settings_74 = 2130837816;
    public static final int ic_homescreen_settings_74_default = 2130837817;
    public static final int ic_homescreen_settings_74_pressed = 2130837818;
    public static final int ic_icon_change = 2130837819;
    /**
     * Twenty-three ic_launcher_ constants take 2130837820 to 2130837842. In the paired
     * _active_holo and _normal_holo names, active sorts first: for example,
     * ic_launcher_clear_active_holo is 2130837825 and ic_launcher_clear_normal_holo is 2130837826.
     */
    public static final int ic_launcher_application = 2130837820;
    public static final int ic_launcher_appwidget = 2130837821;
    public static final int ic_launcher_atom_menu = 2130837822;
    public static final int ic_launcher_atom_store = 2130837823;
    public static final int ic_launcher_atom_widget = 2130837824;
    public static final int ic_launcher_clear_active_holo = 2130837825;
    public static final int ic_launcher_clear_normal_holo = 2130837826;
    public static final int ic_launcher_folder = 2130837827;
    public static final int ic_launcher_folder_thumb = 2130837828;
    public static final int ic_launcher_home = 2130837829;
    public static final int ic_launcher_info_active_holo = 2130837830;
    public static final int ic_launcher_info_normal_holo = 2130837831;
    public static final int ic_launcher_market_holo = 2130837832;
    /**
     * ic_launcher_settings2 (2130837834) sorts before the ic_launcher_settings_74 group
     * (2130837835 to 2130837837) because '2' (code 50) comes before '_' (code 95).
     */
    public static final int ic_launcher_settings = 2130837833;
    public static final int ic_launcher_settings2 = 2130837834;
    public static final int ic_launcher_settings_74 = 2130837835;
    public static final int ic_launcher_settings_74_default = 2130837836;
    public static final int ic_launcher_settings_74_pressed = 2130837837;
    public static final int ic_launcher_shortcut = 2130837838;
    public static final int ic_launcher_theme_settings = 2130837839;
    public static final int ic_launcher_trashcan_active_holo = 2130837840;
    public static final int ic_launcher_trashcan_normal_holo = 2130837841;
    public static final int ic_launcher_wallpaper = 2130837842;
    public static final int ic_leftright = 2130837843;
    /**
     * ic_liveback_off_74_pressed (2130837849) and ic_liveback_off_presseded_74 (2130837850) are
     * separate constants with different values. The second sorts after every ic_liveback_off_74
     * name because '7' comes before 'p', and ic_liveback_on then starts at 2130837851.
     */
    public static final int ic_liveback = 2130837844;
    public static final int ic_liveback_74 = 2130837845;
    public static final int ic_liveback_off = 2130837846;
    public static final int ic_liveback_off_74 = 2130837847;
    public static final int ic_liveback_off_74_default = 2130837848;
    public static final int ic_liveback_off_74_pressed = 2130837849;
    public static final int ic_liveback_off_presseded_74 = 2130837850;
    public static final int ic_liveback_on = 2130837851;
    public static final int ic_liveback_on_74 = 2130837852;
    public static final int ic_liveback_on_74_default = 2130837853;
    public static final int ic_liveback_on_74_pressed = 2130837854;
    public static final int ic_long_press = 2130837855;
    public static final int ic_manage_applications = 2130837856;
    public static final int ic_manage_applications_74 = 2130837857;
    public static final int ic_manage_applications_74_default = 2130837858;
    public static final int ic_manage_applications_74_pressed = 2130837859;
    public static final int ic_menuselect_search = 2130837860;
    public static final int ic_my = 2130837861;
    public static final int ic_playstore = 2130837862;
    public static final int ic_playstore_74 = 2130837863;
    public static final int ic_playstore_74_default = 2130837864;
    public static final int ic_playstore_74_pressed = 2130837865;
    /**
     * The seven ic_preference_ names run from 2130837866 to 2130837872 in spelled order, from
     * about to theme. ic_remove and its _default and _pressed forms follow at 2130837873 to
     * 2130837875.
     */
    public static final int ic_preference_about = 2130837866;
    public static final int ic_preference_advance = 2130837867;
    public static final int ic_preference_allapps = 2130837868;
    public static final int ic_preference_dock = 2130837869;
    public static final int ic_preference_gesture = 2130837870;
    public static final int ic_preference_homescreen = 2130837871;
    public static final int ic_preference_theme = 2130837872;
    public static final int ic_remove = 2130837873;
    public static final int ic_remove_default = 2130837874;
    public static final int ic_remove_pressed = 2130837875;
    public static final int ic_rename = 2130837876;
    /**
     * ic_screen_auto_rotation has ten constants: the base name and _74, then off and on, each with
     * a base, _74, _74_default and _74_pressed name, running from 2130837877 to 2130837886. The
     * off set sorts before on, so ic_screen_auto_rotation_on_74 is 2130837877 + 7 = 2130837884.
     */
    public static final int ic_screen_auto_rotation = 2130837877;
    public static final int ic_screen_auto_rotation_74 = 2130837878;
    public static final int ic_screen_auto_rotation_off = 2130837879;
    public static final int ic_screen_auto_rotation_off_74 = 2130837880;
    public static final int ic_screen_auto_rotation_off_74_default = 2130837881;
    public static final int ic_screen_auto_rotation_off_74_pressed = 2130837882;
    public static final int ic_screen_auto_rotation_on = 2130837883;
    public static final int ic_screen_auto_rotation_on_74 = 2130837884;
    public static final int ic_screen_auto_rotation_on_74_default = 2130837885;
    public static final int ic_screen_auto_rotation_on_74_pressed = 2130837886;
    public static final int ic_select = 2130837887;
    public static final int ic_semantic_folder = 2130837888;
    /**
     * ic_system_settings, ic_themesettings and ic_themeshop each take four values (base, _74,
     * _74_default, _74_pressed), so their groups start four apart, at 2130837889, 2130837893 and
     * 2130837897.
     */
    public static final int ic_system_settings = 2130837889;
    public static final int ic_system_settings_74 = 2130837890;
    public static final int ic_system_settings_74_default = 2130837891;
    public static final int ic_system_settings_74_pressed = 2130837892;
    public static final int ic_themesettings = 2130837893;
    public static final int ic_themesettings_74 = 2130837894;
    public static final int ic_themesettings_74_default = 2130837895;
    public static final int ic_themesettings_74_pressed = 2130837896;
    public static final int ic_themeshop = 2130837897;
    public static final int ic_themeshop_74 = 2130837898;
    public static final int ic_themeshop_74_default = 2130837899;
    public static final int ic_themeshop_74_pressed = 2130837900;
    public static final int ic_tray_close = 2130837901;
    public static final int ic_tray_close_default = 2130837902;
    public static final int ic_tray_close_pressed = 2130837903;
    public static final int ic_updown = 2130837904;
    public static final int ic_wallpaper_change = 2130837905;
    public static final int ic_wallpaper_change_74 = 2130837906;
    public static final int ic_wallpaper_change_74_default = 2130837907;
    public static final int ic_wallpaper_change_74_pressed = 2130837908;
    public static final int ic_wallpaper_fixed_land = 2130837909;
    public static final int ic_wallpaper_portrait = 2130837910;
    public static final int ic_wallpaper_scrolling_land = 2130837911;
    public static final int icon_toast_aleart = 2130837912;
    public static final int icon_toast_done = 2130837913;
    /**
     * img_wallpaper_default1 and img_wallpaper_default2 are 2130837914 and 2130837915, so for n of
     * 1 or 2 the value is 2130837913 + n. The value 2130837913 itself belongs to icon_toast_done.
     */
    public static final int img_wallpaper_default1 = 2130837914;
    public static final int img_wallpaper_default2 = 2130837915;
    public static final int info_target_selector = 2130837916;
    public static final int inputbox = 2130837917;
    public static final int item_fg = 2130837918;
    /**
     * The three label_ names are 2130837919 to 2130837921, sorted by the text after the prefix.
     */
    public static final int label_atom = 2130837919;
    public static final int label_golauncher = 2130837920;
    public static final int label_sskin = 2130837921;
    public static final int line = 2130837922;
    public static final int line02 = 2130837923;
    public static final int overscroll_glow_left = 2130837924;
    public static final int overscroll_glow_right = 2130837925;
    /**
     * The four page_hover_ names sort bottom, left, right, top, so their values 2130837926 to
     * 2130837929 follow spelling rather than any spatial order, and page_hover_top_holo is the
     * highest.
     */
    public static final int page_hover_bottom_holo = 2130837926;
    public static final int page_hover_left_holo = 2130837927;
    public static final int page_hover_right_holo = 2130837928;
    public static final int page_hover_top_holo = 2130837929;
    public static final int paged_view_indicator = 2130837930;
    public static final int point_color_arrow = 2130837931;
    public static final int point_color_plus = 2130837932;
    public static final int point_color_widget = 2130837933;
    public static final int popup_bg = 2130837934;
    public static final int popup_bg_layer = 2130837935;
    public static final int popup_bg_overlay = 2130837936;
    public static final int popupicon_bg = 2130837937;
    public static final int popupicon_bg_line = 2130837938;
    /**
     * preference_widget_backup_ has one background and two button groups, delete and restore, each
     * with a base, _default and _pressed name. They take 2130837939, then 2130837940 to
     * 2130837942, then 2130837943 to 2130837945.
     */
    public static final int preference_widget_backup_bg = 2130837939;
    public static final int preference_widget_backup_button_delete_bg = 2130837940;
    public static final int preference_widget_backup_button_delete_bg_default = 2130837941;
    public static final int preference_widget_backup_button_delete_bg_pressed = 2130837942;
    public static final int preference_widget_backup_button_restore_bg = 2130837943;
    public static final int preference_widget_backup_button_restore_bg_default = 2130837944;
    public static final int preference_widget_backup_button_restore_bg_pressed = 2130837945;
    /**
     * quicksetting_line sorts before the quicksetting_tab group, whose base, _default and _select
     * names take 2130837947 to 2130837949.
     */
    public static final int quicksetting_line = 2130837946;
    public static final int quicksetting_tab = 2130837947;
    public static final int quicksetting_tab_default = 2130837948;
    public static final int quicksetting_tab_select = 2130837949;
    public static final int recommendation = 2130837950;
    public static final int remove_target_selector = 2130837951;
    public static final int scrubber_primary_holo = 2130837952;
    public static final int scrubber_track_holo_dark = 2130837953;
    public static final int search_bg_panel = 2130837954;
    public static final int search_frame = 2130837955;
    /**
     * The select_ names fill 2130837956 to 2130837966. select_line_bg and select_line_bg_land
     * follow select_line because they are longer names that share its prefix.
     */
    public static final int select_changeicon = 2130837956;
    public static final int select_effect = 2130837957;
    public static final int select_icon_btn_bg = 2130837958;
    public static final int select_icon_theme_title = 2130837959;
    public static final int select_icon_theme_title_bg = 2130837960;
    public static final int select_icon_theme_title_bg_press = 2130837961;
    public static final int select_icon_title_bg = 2130837962;
    public static final int select_line = 2130837963;
    public static final int select_line_bg = 2130837964;
    public static final int select_line_bg_land = 2130837965;
    public static final int select_preview = 2130837966;
    /**
     * The three semantic_index_ names (normal, press and selectes) take 2130837968 to 2130837970,
     * right after semantic_background at 2130837967.
     */
    public static final int semantic_background = 2130837967;
    public static final int semantic_index_normal = 2130837968;
    public static final int semantic_index_press = 2130837969;
    public static final int semantic_index_selectes = 2130837970;
    public static final int setting_calendar_arrow_left = 2130837971;
    public static final int setting_calendar_arrow_right = 2130837972;
    public static final int setting_calendar_bg = 2130837973;
    /**
     * The setting_calendar_day_ names sort fri, mon, sat, sun, thu, tue, wed, so their values
     * 2130837974 to 2130837980 do not follow weekday order. day_mon is 2130837975, day_sun is
     * 2130837977, and day_wed is the highest.
     */
    public static final int setting_calendar_day_fri = 2130837974;
    public static final int setting_calendar_day_mon = 2130837975;
    public static final int setting_calendar_day_sat = 2130837976;
    public static final int setting_calendar_day_sun = 2130837977;
    public static final int setting_calendar_day_thu = 2130837978;
    public static final int setting_calendar_day_tue = 2130837979;
    public static final int setting_calendar_day_wed = 2130837980;
    /**
     * For a digit d from 0 to 9, setting_calendar_month_d equals 2130837981 + d, so month_7 is
     * 2130837988.
     */
    public static final int setting_calendar_month_0 = 2130837981;
    public static final int setting_calendar_month_1 = 2130837982;
    public static final int setting_calendar_month_2 = 2130837983;
    public static final int setting_calendar_month_3 = 2130837984;
    public static final int setting_calendar_month_4 = 2130837985;
    public static final int setting_calendar_month_5 = 2130837986;
    public static final int setting_calendar_month_6 = 2130837987;
    public static final int setting_calendar_month_7 = 2130837988;
    public static final int setting_calendar_month_8 = 2130837989;
    public static final int setting_calendar_month_9 = 2130837990;
    public static final int setting_calendar_setting = 2130837991;
    public static final int setting_calendar_setting_default = 2130837992;
    public static final int setting_calendar_setting_over = 2130837993;
    public static final int setting_calendar_text_bg = 2130837994;
    public static final int setting_calendar_today_bg = 2130837995;
    /**
     * setting_calendar_year_d equals 2130837996 + d for d from 0 to 9, so year_4 is 2130838000.
     * The month and year runs are fifteen apart because five names (setting, setting_default,
     * setting_over, text_bg and today_bg) sort between them.
     */
    public static final int setting_calendar_year_0 = 2130837996;
    public static final int setting_calendar_year_1 = 2130837997;
    public static final int setting_calendar_year_2 = 2130837998;
    public static final int setting_calendar_year_3 = 2130837999;
    public static final int setting_calendar_year_4 = 2130838000;
    public static final int setting_calendar_year_5 = 2130838001;
    public static final int setting_calendar_year_6 = 2130838002;
    public static final int setting_calendar_year_7 = 2130838003;
    public static final int setting_calendar_year_8 = 2130838004;
    public static final int setting_calendar_year_9 = 2130838005;
    public static final int shadow_changeicon = 2130838006;
    public static final int shadow_preview = 2130838007;
    public static final int shadow_preview_small = 2130838008;
    public static final int sskin_logo = 2130838009;
    public static final int sskin_thumbnail_bg = 2130838010;
    public static final int switcher_panel_background = 2130838011;
    public static final int tab_bg = 2130838012;
    /**
     * The eight tab_selected_ and tab_unselected_ names run from 2130838013 to 2130838020, with
     * selected before unselected. Within each set the order is focused, plain holo,
     * pressed_focused, then pressed.
     */
    public static final int tab_selected_focused_holo = 2130838013;
    public static final int tab_selected_holo = 2130838014;
    public static final int tab_selected_pressed_focused_holo = 2130838015;
    public static final int tab_selected_pressed_holo = 2130838016;
    public static final int tab_unselected_focused_holo = 2130838017;
    public static final int tab_unselected_holo = 2130838018;
    public static final int tab_unselected_pressed_focused_holo = 2130838019;
    public static final int tab_unselected_pressed_holo = 2130838020;
    public static final int tab_w_bg = 2130838021;
    public static final int tab_widget_indicator_label = 2130838022;
    public static final int tab_widget_indicator_selector = 2130838023;
    /**
     * Fifteen theme_button_ constants take 2130838024 to 2130838038. theme_banner would sort just
     * before them, but it is declared at the end with 2130838149, so its spelled position here
     * does not match its value.
     */
    public static final int theme_button_bg = 2130838024;
    public static final int theme_button_changeicon_bg = 2130838025;
    public static final int theme_button_changepointcolor_bg = 2130838026;
    public static final int theme_button_liveback_bg = 2130838027;
    public static final int theme_button_liveback_off_bg = 2130838028;
    public static final int theme_button_liveback_on_bg = 2130838029;
    public static final int theme_button_themeshop_bg = 2130838030;
    public static final int theme_button_undo_bg = 2130838031;
    public static final int theme_button_used = 2130838032;
    public static final int theme_button_used_bg = 2130838033;
    public static final int theme_button_usetheme = 2130838034;
    public static final int theme_button_usetheme_bg = 2130838035;
    public static final int theme_button_wallpaper_bg = 2130838036;
    public static final int theme_button_wallpaper_checkbox = 2130838037;
    public static final int theme_button_wallpaper_spinner = 2130838038;
    /**
     * The four title_ names run from 2130838039 to 2130838042 in spelled order: changeicon,
     * changepointcolor, themesetting, wallpapersetting.
     */
    public static final int title_changeicon = 2130838039;
    public static final int title_changepointcolor = 2130838040;
    public static final int title_themesetting = 2130838041;
    public static final int title_wallpapersetting = 2130838042;
    public static final int top_line = 2130838043;
    public static final int transparency_bar = 2130838044;
    public static final int transparency_btn = 2130838045;
    public static final int transparency_btn_default = 2130838046;
    public static final int transparency_btn_press = 2130838047;
    public static final int tray_bg = 2130838048;
    public static final int tray_empty_msg = 2130838049;
    public static final int uninstall_target_selector = 2130838050;
    /**
     * w_tab_default and w_tab_select (2130838051 and 2130838052) sort after
     * uninstall_target_selector and before wallpaper_filter_gradient, because '_' comes before
     * 'a'. They are nowhere near tab_w_bg (2130838021).
     */
    public static final int w_tab_default = 2130838051;
    public static final int w_tab_select = 2130838052;
    public static final int wallpaper_filter_gradient = 2130838053;
    public static final int widget_area = 2130838054;
    public static final int widget_backboard = 2130838055;
    public static final int widget_backboard_landscape = 2130838056;
    /**
     * widget_battery_icon01 to icon04 are 2130838057 to 2130838060, so iconNN equals 2130838056 +
     * NN for NN from 01 to 04. widget_battery_percent follows at 2130838061.
     */
    public static final int widget_battery_icon01 = 2130838057;
    public static final int widget_battery_icon02 = 2130838058;
    public static final int widget_battery_icon03 = 2130838059;
    public static final int widget_battery_icon04 = 2130838060;
    public static final int widget_battery_percent = 2130838061;
    public static final int widget_bg = 2130838062;
    public static final int widget_date_dot = 2130838063;
    /**
     * For a digit d, widget_date_num_d equals 2130838064 + d, ten values from 2130838064 to
     * 2130838073. widget_date_dot sits just before them at 2130838063.
     */
    public static final int widget_date_num_0 = 2130838064;
    public static final int widget_date_num_1 = 2130838065;
    public static final int widget_date_num_2 = 2130838066;
    public static final int widget_date_num_3 = 2130838067;
    public static final int widget_date_num_4 = 2130838068;
    public static final int widget_date_num_5 = 2130838069;
    public static final int widget_date_num_6 = 2130838070;
    public static final int widget_date_num_7 = 2130838071;
    public static final int widget_date_num_8 = 2130838072;
    public static final int widget_date_num_9 = 2130838073;
    /**
     * The widget_day_ names sort fri, mon, sat, sun, thu, tue, wed, like the setting_calendar_day_
     * set, and take 2130838074 to 2130838080. The two sets are exactly 100 apart name for name:
     * day_mon is 2130837975 in one and 2130838075 in the other.
     */
    public static final int widget_day_fri = 2130838074;
    public static final int widget_day_mon = 2130838075;
    public static final int widget_day_sat = 2130838076;
    public static final int widget_day_sun = 2130838077;
    public static final int widget_day_thu = 2130838078;
    public static final int widget_day_tue = 2130838079;
    public static final int widget_day_wed = 2130838080;
    public static final int widget_item_bg = 2130838081;
    public static final int widget_item_select = 2130838082;
    public static final int widget_memo_bar = 2130838083;
    public static final int widget_memo_big_t = 2130838084;
    /**
     * widget_memo_cursor1 to cursor6 are 2130838085 to 2130838090, so cursorN equals 2130838084 +
     * N for N from 1 to 6. The value 2130838084 itself belongs to widget_memo_big_t.
     */
    public static final int widget_memo_cursor1 = 2130838085;
    public static final int widget_memo_cursor2 = 2130838086;
    public static final int widget_memo_cursor3 = 2130838087;
    public static final int widget_memo_cursor4 = 2130838088;
    public static final int widget_memo_cursor5 = 2130838089;
    public static final int widget_memo_cursor6 = 2130838090;
    public static final int widget_memo_line = 2130838091;
    /**
     * widget_memo_ok, widget_memo_style and widget_memo_text each come with _normal and _press
     * forms, three values apiece: ok is 2130838092 to 2130838094, style is 2130838096 to
     * 2130838098 and text is 2130838099 to 2130838101. widget_memo_small_t at 2130838095 sits
     * between ok and style.
     */
    public static final int widget_memo_ok = 2130838092;
    public static final int widget_memo_ok_normal = 2130838093;
    public static final int widget_memo_ok_press = 2130838094;
    public static final int widget_memo_small_t = 2130838095;
    public static final int widget_memo_style = 2130838096;
    public static final int widget_memo_style_normal = 2130838097;
    public static final int widget_memo_style_press = 2130838098;
    public static final int widget_memo_text = 2130838099;
    public static final int widget_memo_text_normal = 2130838100;
    public static final int widget_memo_text_press = 2130838101;
    public static final int widget_memo_textsize_bar = 2130838102;
    public static final int widget_memo_textsize_btn = 2130838103;
    public static final int widget_memo_textsize_btn_bg = 2130838104;
    public static final int widget_memo_textsize_btn_over = 2130838105;
    /**
     * The eight widget_preview_ constants run from 2130838106 to 2130838113, and the five
     * widget_title_ constants from 2130838133 to 2130838137. The two sets are not paired by a
     * fixed offset: analogclock differs by 27, but digitalclock differs by 25.
     */
    public static final int widget_preview_analogclock = 2130838106;
    public static final int widget_preview_calendar = 2130838107;
    public static final int widget_preview_calendarday = 2130838108;
    public static final int widget_preview_contact = 2130838109;
    public static final int widget_preview_digitalclock = 2130838110;
    public static final int widget_preview_memo = 2130838111;
    public static final int widget_preview_quicksetting = 2130838112;
    public static final int widget_preview_tile = 2130838113;
    public static final int widget_resize_frame_holo = 2130838114;
    /**
     * The widget_resize_handle_ names sort bottom, left, right, top at 2130838115 to 2130838118,
     * the same spelled order as the page_hover_ set, right after widget_resize_frame_holo at
     * 2130838114.
     */
    public static final int widget_resize_handle_bottom = 2130838115;
    public static final int widget_resize_handle_left = 2130838116;
    public static final int widget_resize_handle_right = 2130838117;
    public static final int widget_resize_handle_top = 2130838118;
    public static final int widget_search_btn = 2130838119;
    /**
     * widget_time_num_d equals 2130838122 + d, so num_9 is 2130838131. am and colon sort ahead of
     * num_ and pm sorts after it, which puts widget_time_am and widget_time_pm twelve apart.
     */
    public static final int widget_time_am = 2130838120;
    public static final int widget_time_colon = 2130838121;
    public static final int widget_time_num_0 = 2130838122;
    public static final int widget_time_num_1 = 2130838123;
    public static final int widget_time_num_2 = 2130838124;
    public static final int widget_time_num_3 = 2130838125;
    public static final int widget_time_num_4 = 2130838126;
    public static final int widget_time_num_5 = 2130838127;
    public static final int widget_time_num_6 = 2130838128;
    public static final int widget_time_num_7 = 2130838129;
    public static final int widget_time_num_8 = 2130838130;
    public static final int widget_time_num_9 = 2130838131;
    public static final int widget_time_pm = 2130838132;
    public static final int widget_title_analogclock = 2130838133;
    public static final int widget_title_calendar = 2130838134;
    public static final int widget_title_digitalclock = 2130838135;
    public static final int widget_title_memo = 2130838136;
    public static final int widget_title_quicksetting = 2130838137;
    public static final int widget_underline = 2130838138;
    public static final int widget_underline_hilight = 2130838139;
    /**
     * widgets_button_bg (2130838140) follows every widget_ name, even widget_underline_hilight,
     * because after the shared text 'widget' the '_' sorts before 's'.
     */
    public static final int widgets_button_bg = 2130838140;
    public static final int workspace_switcher_add_btn_normal = 2130838141;
    public static final int workspace_switcher_default_icon = 2130838142;
    public static final int workspace_switcher_delete_btn = 2130838143;
    public static final int workspace_switcher_normal_icon = 2130838144;
    public static final int workspace_switcher_panel_background = 2130838145;
    public static final int workspace_switcher_panel_background_normal = 2130838146;
    public static final int workspace_switcher_panel_background_press = 2130838147;
    /**
     * workspace_switcher_panel_background_select, at 2130838148, is the last name and the highest
     * value in the sorted block.
     */
    public static final int workspace_switcher_panel_background_select = 2130838148;
    /**
     * theme_banner breaks the sort order: by spelling it belongs before theme_button_bg, but it is
     * declared last and holds 2130838149, one past the end of the sorted block. The other values
     * fill 2130837504 to 2130838148 with no gap, so this is the only value above that range, and
     * moving the declaration to its sorted place would not change any other constant.
     */
    public static final int theme_banner = 2130838149;
}
