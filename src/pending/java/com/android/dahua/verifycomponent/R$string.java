/*
 * Holds integer handles for the string resources that the verify component's code and layouts
 * refer to by name. Each field is a compile-time constant, so Java copies its value into every
 * class that reads it instead of looking it up here when the code runs. A caller passes one of
 * these ints to an Android API that takes a string resource id, such as Context.getString or
 * TextView.setText, and gets the text back. The class has no state and no methods, so its fields
 * can be read in any order.
 */
package com.android.dahua.verifycomponent;

/**
 * Because the class is final and its only constructor is private, it cannot be subclassed or
 * instantiated. It exists only as a namespace for the constants below. Code reaches them
 * statically, as in R$string.verify_sure.
 */
public final class R$string {
    /**
     * The values are unique but do not form one unbroken run. For example, Industry_Local is
     * 2131755010 and the next field holds 2131755016. Code should therefore look up each resource
     * by its field name and never derive one id from another by adding an offset, unless a run is
     * shown to be contiguous.
     */
    public static final int Industry_Local = 2131755010;
    /**
     * This run of abc_ entries goes up by exactly one from 2131755016 to 2131755042. The order
     * matches the alphabetical order of the names, not any order of use on screen.
     */
    public static final int abc_action_bar_home_description = 2131755016;
    public static final int abc_action_bar_up_description = 2131755017;
    public static final int abc_action_menu_overflow_description = 2131755018;
    public static final int abc_action_mode_done = 2131755019;
    public static final int abc_activity_chooser_view_see_all = 2131755020;
    public static final int abc_activitychooserview_choose_application = 2131755021;
    public static final int abc_capital_off = 2131755022;
    public static final int abc_capital_on = 2131755023;
    public static final int abc_menu_alt_shortcut_label = 2131755024;
    public static final int abc_menu_ctrl_shortcut_label = 2131755025;
    public static final int abc_menu_delete_shortcut_label = 2131755026;
    public static final int abc_menu_enter_shortcut_label = 2131755027;
    public static final int abc_menu_function_shortcut_label = 2131755028;
    public static final int abc_menu_meta_shortcut_label = 2131755029;
    public static final int abc_menu_shift_shortcut_label = 2131755030;
    public static final int abc_menu_space_shortcut_label = 2131755031;
    public static final int abc_menu_sym_shortcut_label = 2131755032;
    public static final int abc_prepend_shortcut_label = 2131755033;
    public static final int abc_search_hint = 2131755034;
    public static final int abc_searchview_description_clear = 2131755035;
    public static final int abc_searchview_description_query = 2131755036;
    public static final int abc_searchview_description_search = 2131755037;
    public static final int abc_searchview_description_submit = 2131755038;
    public static final int abc_searchview_description_voice = 2131755039;
    public static final int abc_shareactionprovider_share_with = 2131755040;
    public static final int abc_shareactionprovider_share_with_application = 2131755041;
    public static final int abc_toolbar_collapse_description = 2131755042;
    /**
     * The fields are listed in name order, and in this part of the file the values rise with that
     * order. For example, alarm_scheme_delete is 2131755159 and anim_share_element_play_window
     * comes next at 2131755179.
     */
    public static final int alarm_scheme_delete = 2131755159;
    public static final int anim_share_element_play_window = 2131755179;
    public static final int anim_str_data_empty = 2131755180;
    public static final int anim_str_data_get_failed = 2131755181;
    public static final int app_name = 2131755184;
    public static final int appbar_scrolling_view_behavior = 2131755185;
    public static final int bottom_sheet_behavior = 2131755193;
    public static final int bs_more = 2131755194;
    /**
     * The seven weekday labels rise one by one in alphabetical order of their names, from
     * calendar_dialog_Fri at 2131755200 to calendar_dialog_Wed at 2131755206. This is not calendar
     * order. Monday is 2131755201 and Sunday is 2131755203, so a weekday index cannot be added to
     * a base id. Each day has to be mapped to its own field.
     */
    public static final int calendar_dialog_Fri = 2131755200;
    public static final int calendar_dialog_Mon = 2131755201;
    public static final int calendar_dialog_Sat = 2131755202;
    public static final int calendar_dialog_Sun = 2131755203;
    public static final int calendar_dialog_Thur = 2131755204;
    public static final int calendar_dialog_Tues = 2131755205;
    public static final int calendar_dialog_Wed = 2131755206;
    public static final int camera_half_ptz = 2131755215;
    public static final int camera_ipc = 2131755216;
    public static final int camera_not_define = 2131755217;
    public static final int camera_ptz = 2131755218;
    /**
     * The file has several cancel labels, each with its own id: cancel (2131755219), common_cancel
     * (2131755226), permission_cancel (2131755712), pickerview_cancel (2131755734) and
     * verify_cancel (2131756014). Swapping one for another changes which translated text appears,
     * even if the wording happens to match.
     */
    public static final int cancel = 2131755219;
    public static final int character_counter_content_description = 2131755221;
    public static final int character_counter_pattern = 2131755222;
    public static final int common_all = 2131755225;
    public static final int common_cancel = 2131755226;
    public static final int common_channel_no_live_right = 2131755227;
    public static final int common_channel_not_online = 2131755228;
    public static final int common_commit = 2131755229;
    /**
     * The common_ refresh header and footer strings form a tight block.
     * common_refresh_footer_allloaded is 2131755259 and common_refresh_header_release is
     * 2131755271, with each value one above the last.
     */
    public static final int common_load_more = 2131755246;
    public static final int common_loading = 2131755247;
    public static final int common_loading_error = 2131755248;
    public static final int common_network_error = 2131755249;
    public static final int common_no_more = 2131755250;
    public static final int common_no_storage_permission = 2131755252;
    public static final int common_no_version_default_content = 2131755253;
    public static final int common_please_select = 2131755255;
    public static final int common_plugin_activity_start_failed = 2131755256;
    public static final int common_refresh = 2131755258;
    public static final int common_refresh_footer_allloaded = 2131755259;
    public static final int common_refresh_footer_failed = 2131755260;
    public static final int common_refresh_footer_finish = 2131755261;
    public static final int common_refresh_footer_loading = 2131755262;
    public static final int common_refresh_footer_pullup = 2131755263;
    public static final int common_refresh_footer_release = 2131755264;
    public static final int common_refresh_header_failed = 2131755265;
    public static final int common_refresh_header_finish = 2131755266;
    public static final int common_refresh_header_last_update_time = 2131755267;
    public static final int common_refresh_header_loading = 2131755268;
    public static final int common_refresh_header_pulldown = 2131755269;
    public static final int common_refresh_header_refreshing = 2131755270;
    public static final int common_refresh_header_release = 2131755271;
    public static final int common_request_loading = 2131755272;
    public static final int common_search_clear_history = 2131755273;
    public static final int common_search_hint = 2131755274;
    public static final int common_search_history = 2131755275;
    public static final int common_search_nothing_message = 2131755276;
    public static final int common_search_sure_to_clear = 2131755277;
    public static final int common_search_waiting = 2131755278;
    public static final int common_setting = 2131755279;
    public static final int common_sure = 2131755282;
    public static final int common_version_default_content = 2131755287;
    /**
     * The name diallog_edit_hint is used exactly as declared. Any code or layout that refers to it
     * has to spell it the same way, or that reference will not compile.
     */
    public static final int diallog_edit_hint = 2131755299;
    public static final int end_time_cannot_over_now = 2131755306;
    public static final int fab_transformation_scrim_behavior = 2131755346;
    public static final int fab_transformation_sheet_behavior = 2131755347;
    public static final int function_camera = 2131755404;
    public static final int function_location = 2131755405;
    public static final int function_microphone = 2131755406;
    public static final int function_phone = 2131755407;
    public static final int function_storage = 2131755408;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755440;
    /**
     * The nine library_android_database_sqlcipher_ entries run from 2131755448 to 2131755456. They
     * are string resources like the rest, so reading them gives their text content, never a
     * boolean or a link object, even for isOpenSource and licenseLink.
     */
    public static final int library_android_database_sqlcipher_author = 2131755448;
    public static final int library_android_database_sqlcipher_authorWebsite = 2131755449;
    public static final int library_android_database_sqlcipher_isOpenSource = 2131755450;
    public static final int library_android_database_sqlcipher_libraryDescription = 2131755451;
    public static final int library_android_database_sqlcipher_libraryName = 2131755452;
    public static final int library_android_database_sqlcipher_libraryVersion = 2131755453;
    public static final int library_android_database_sqlcipher_libraryWebsite = 2131755454;
    public static final int library_android_database_sqlcipher_licenseLink = 2131755455;
    public static final int library_android_database_sqlcipher_repositoryLink = 2131755456;
    public static final int local_export_finish = 2131755468;
    public static final int local_select_empty = 2131755476;
    public static final int location_select_dialog_text = 2131755479;
    public static final int main_force_update_tip = 2131755514;
    public static final int mtrl_chip_close_icon_content_description = 2131755623;
    public static final int no_app_market = 2131755630;
    /**
     * path_password_eye and its three variants, from 2131755703 to 2131755706, are declared as
     * string resources. Reading them through getString returns whatever text those resources hold.
     */
    public static final int password_toggle_content_description = 2131755701;
    public static final int path_password_eye = 2131755703;
    public static final int path_password_eye_mask_strike_through = 2131755704;
    public static final int path_password_eye_mask_visible = 2131755705;
    public static final int path_password_strike_through = 2131755706;
    /**
     * The permission_ block runs from permission_accept at 2131755707 to permission_title_setting
     * at 2131755730. Each step adds one, so all twenty-four names map to twenty-four consecutive
     * ids.
     */
    public static final int permission_accept = 2131755707;
    public static final int permission_apply_request = 2131755708;
    public static final int permission_apply_setting = 2131755709;
    public static final int permission_calendar = 2131755710;
    public static final int permission_camera = 2131755711;
    public static final int permission_cancel = 2131755712;
    public static final int permission_contacts = 2131755713;
    public static final int permission_failed_by_rom = 2131755714;
    public static final int permission_got_it = 2131755715;
    public static final int permission_install = 2131755716;
    public static final int permission_location = 2131755717;
    public static final int permission_microphone = 2131755718;
    public static final int permission_near_devices = 2131755719;
    public static final int permission_phone = 2131755720;
    public static final int permission_reject = 2131755721;
    public static final int permission_request_description = 2131755722;
    public static final int permission_request_description_prompting = 2131755723;
    public static final int permission_request_due_to_reject = 2131755724;
    public static final int permission_request_due_to_reject_never = 2131755725;
    public static final int permission_sensors = 2131755726;
    public static final int permission_sms = 2131755727;
    public static final int permission_storage = 2131755728;
    public static final int permission_title_description = 2131755729;
    public static final int permission_title_setting = 2131755730;
    /**
     * The thirteen pickerview_ labels run from 2131755734 to 2131755746 in name order.
     * pickerview_day is 2131755737 and pickerview_year is 2131755746, so the time units do not
     * follow a day, month, year sequence by value.
     */
    public static final int pickerview_cancel = 2131755734;
    public static final int pickerview_choose_end_time = 2131755735;
    public static final int pickerview_choose_start_time = 2131755736;
    public static final int pickerview_day = 2131755737;
    public static final int pickerview_hours = 2131755738;
    public static final int pickerview_last_step = 2131755739;
    public static final int pickerview_minutes = 2131755740;
    public static final int pickerview_month = 2131755741;
    public static final int pickerview_next_step = 2131755742;
    public static final int pickerview_seconds = 2131755743;
    public static final int pickerview_submit = 2131755744;
    public static final int pickerview_week = 2131755745;
    public static final int pickerview_year = 2131755746;
    public static final int preview_above_max_tips = 2131755852;
    /**
     * The six pull_to_refresh_ labels, from 2131755855 to 2131755860, are separate from the
     * common_refresh_ block. A screen shows whichever set its code names.
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 2131755855;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131755856;
    public static final int pull_to_refresh_from_bottom_release_label = 2131755857;
    public static final int pull_to_refresh_pull_label = 2131755858;
    public static final int pull_to_refresh_refreshing_label = 2131755859;
    public static final int pull_to_refresh_release_label = 2131755860;
    public static final int save_file_success = 2131755868;
    public static final int save_file_to_album_success = 2131755869;
    public static final int search_hint_text = 2131755881;
    public static final int search_menu_title = 2131755882;
    public static final int service_update_description = 2131755888;
    public static final int service_update_description_end = 2131755889;
    public static final int setting_new_version = 2131755928;
    public static final int setting_user_logouting = 2131755947;
    public static final int setting_version_new = 2131755950;
    public static final int setting_version_now_update = 2131755951;
    public static final int setting_version_query = 2131755952;
    public static final int setting_version_update = 2131755953;
    public static final int setting_version_update_no_message = 2131755954;
    public static final int setting_version_update_tomorrow = 2131755955;
    public static final int start_time_cannot_over_end = 2131755961;
    public static final int start_time_cannot_over_now = 2131755962;
    public static final int startup_login = 2131755968;
    /**
     * statistics_daily is 2131755971, statistics_monthly is 2131755973, statistics_weekly is
     * 2131755975 and statistics_yearly is 2131755976. Their steps are uneven, so these four
     * periods cannot be reached through one offset.
     */
    public static final int statistics_daily = 2131755971;
    public static final int statistics_monthly = 2131755973;
    public static final int statistics_weekly = 2131755975;
    public static final int statistics_yearly = 2131755976;
    public static final int status_bar_notification_info_overflow = 2131755977;
    public static final int time_select_should_be_same_day = 2131755991;
    public static final int tip_session_timeout = 2131755994;
    public static final int today = 2131755996;
    public static final int verify_cancel = 2131756014;
    public static final int verify_dialog_message_gesture_setting_give_up = 2131756019;
    public static final int verify_dialog_message_gesture_setting_remind = 2131756020;
    public static final int verify_dialog_title_gesture_setting = 2131756021;
    public static final int verify_give_up = 2131756023;
    public static final int verify_hint_inputpassword = 2131756024;
    public static final int verify_login_try_password = 2131756025;
    public static final int verify_password = 2131756026;
    public static final int verify_please_enter_password = 2131756032;
    public static final int verify_reset = 2131756034;
    public static final int verify_skip = 2131756035;
    public static final int verify_sure = 2131756036;
    public static final int verify_title_gesture_setting = 2131756037;
    /**
     * The weekly_ day labels, from 2131756227 to 2131756233, follow the same alphabetical,
     * non-calendar order as the calendar_dialog_ set. Sunday is 2131756230, for example.
     */
    public static final int weekly_fri = 2131756227;
    public static final int weekly_mon = 2131756228;
    public static final int weekly_sat = 2131756229;
    public static final int weekly_sun = 2131756230;
    public static final int weekly_thur = 2131756231;
    public static final int weekly_tues = 2131756232;
    public static final int weekly_wed = 2131756233;
    /**
     * These twelve ids are the one run that is both contiguous and in natural order. yearly_01 is
     * 2131756234, and adding 11 gives yearly_12 at 2131756245. Code that computes yearly_01 plus a
     * month index relies on that spacing and breaks if any value in the run changes.
     */
    public static final int yearly_01 = 2131756234;
    public static final int yearly_02 = 2131756235;
    public static final int yearly_03 = 2131756236;
    public static final int yearly_04 = 2131756237;
    public static final int yearly_05 = 2131756238;
    public static final int yearly_06 = 2131756239;
    public static final int yearly_07 = 2131756240;
    public static final int yearly_08 = 2131756241;
    public static final int yearly_09 = 2131756242;
    public static final int yearly_10 = 2131756243;
    public static final int yearly_11 = 2131756244;
    public static final int yearly_12 = 2131756245;
    /**
     * yesterday at 2131756246 is the highest value in the class. The verify_ fields that follow
     * have lower values.
     */
    public static final int yesterday = 2131756246;
    /**
     * From here the fields are no longer in value order. verify_account at 2131756013 sits one
     * below verify_cancel at 2131756014, which is declared earlier. Field order in this file has
     * no effect on lookups. Only each field's own value counts, and no two fields share a value.
     */
    public static final int verify_account = 2131756013;
    public static final int verify_check_failed = 2131756015;
    public static final int verify_check_failed_more_times = 2131756016;
    public static final int verify_check_failed_title = 2131756017;
    /**
     * verify_confirm_pattern at 2131756018 and verify_draw_pattern at 2131756022 fit into gaps in
     * the earlier verify_ run. verify_dialog_message_gesture_setting_give_up is 2131756019, for
     * example.
     */
    public static final int verify_confirm_pattern = 2131756018;
    public static final int verify_draw_pattern = 2131756022;
    public static final int verify_pattern_check_ok = 2131756027;
    public static final int verify_pattern_check_password_err = 2131756028;
    public static final int verify_pattern_error_redraw = 2131756029;
    public static final int verify_pattern_min_dot_notify = 2131756030;
    public static final int verify_pattern_setting_ok = 2131756031;
    /**
     * verify_pssword_notcorrect (2131756033) is used exactly as spelled, and is a different
     * resource from verify_password (2131756026).
     */
    public static final int verify_pssword_notcorrect = 2131756033;

    /**
     * The private constructor stops any instance from being created, since the class holds only
     * static constants.
     */
    private R$string() {
    }
}
