/*
 * Holds one int id per named string entry, in the shape of the nested string class that Android's
 * resource tooling generates, so callers can pass an id to a lookup such as Context.getString
 * instead of embedding the text. The binary name R$string is what the Java compiler gives a nested
 * class called string inside R, so source code reaches these fields as R.string.name. Every field
 * is a public static final int set from a literal, and nothing else is stored, so there is no
 * shared state and no required call order. The fields appear sorted by name, and their values rise
 * in that same order.
 */
package com.talberel.padgrouptreecomponent;

/**
 * Declared final, with only a private constructor, so the class can be neither subclassed nor
 * instantiated; every use is a static field read.
 */
public final class R$string {
    public static final int Industry_Local = 2131755010;
    /**
     * The abc_ entries run from here through abc_toolbar_collapse_description as 27 consecutive
     * ids, 2131755016 to 2131755042, assigned one per name in alphabetical order.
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
     * Each field is a compile-time constant, so javac copies the literal into every class that
     * reads it; changing a number here does not reach classes already compiled against the old
     * value until they are recompiled as well.
     */
    public static final int action_settings = 2131755112;
    public static final int alarm_scheme_delete = 2131755159;
    public static final int anim_share_element_play_window = 2131755179;
    public static final int anim_str_data_empty = 2131755180;
    public static final int anim_str_data_get_failed = 2131755181;
    public static final int app_name = 2131755184;
    public static final int appbar_scrolling_view_behavior = 2131755185;
    public static final int bad_request = 2131755191;
    public static final int bottom_sheet_behavior = 2131755193;
    public static final int bs_more = 2131755194;
    /**
     * The seven day names sort as text (Fri, Mon, Sat, Sun, Thur, Tues, Wed) and take ids
     * 2131755200 to 2131755206 in that order, so adding an offset to calendar_dialog_Sun does not
     * step through the week in calendar order.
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
    public static final int cancel = 2131755219;
    public static final int character_counter_content_description = 2131755221;
    public static final int character_counter_pattern = 2131755222;
    /**
     * Because these fields are static final and set from constant expressions, they can serve as
     * case labels in a switch on a resource id.
     */
    public static final int common_all = 2131755225;
    public static final int common_cancel = 2131755226;
    public static final int common_channel_no_live_right = 2131755227;
    public static final int common_channel_not_online = 2131755228;
    public static final int common_commit = 2131755229;
    public static final int common_load_more = 2131755246;
    public static final int common_loading = 2131755247;
    public static final int common_loading_error = 2131755248;
    public static final int common_network_error = 2131755249;
    public static final int common_no_more = 2131755250;
    public static final int common_no_right = 2131755251;
    public static final int common_no_storage_permission = 2131755252;
    public static final int common_no_version_default_content = 2131755253;
    public static final int common_please_select = 2131755255;
    public static final int common_plugin_activity_start_failed = 2131755256;
    public static final int common_query_failed = 2131755257;
    /**
     * The common_refresh_ entries form a block of 14 consecutive ids, 2131755258 to 2131755271;
     * every footer name sorts before every header name because f comes before h.
     */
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
    public static final int confirm_alarm_error = 2131755288;
    public static final int connection_server_failed = 2131755289;
    public static final int data_is_empty = 2131755293;
    public static final int device_select_finish = 2131755298;
    public static final int diallog_edit_hint = 2131755299;
    public static final int end_time_cannot_over_now = 2131755306;
    /**
     * The err_code_ suffixes sort as text, not as numbers: err_code_1, err_code_10,
     * err_code_1000002, err_code_11001 and err_code_12 take ids 2131755307 to 2131755311 in that
     * order. An id therefore cannot be computed from a numeric code; each code has to be matched
     * to its own constant.
     */
    public static final int err_code_1 = 2131755307;
    public static final int err_code_10 = 2131755308;
    public static final int err_code_1000002 = 2131755309;
    public static final int err_code_11001 = 2131755310;
    public static final int err_code_12 = 2131755311;
    public static final int err_code_13 = 2131755312;
    public static final int err_code_14 = 2131755313;
    public static final int err_code_15 = 2131755314;
    public static final int err_code_16 = 2131755315;
    public static final int err_code_17 = 2131755316;
    public static final int err_code_17006 = 2131755317;
    public static final int err_code_2 = 2131755318;
    public static final int err_code_20 = 2131755319;
    public static final int err_code_2003 = 2131755320;
    public static final int err_code_2008 = 2131755321;
    public static final int err_code_2009 = 2131755322;
    public static final int err_code_2011 = 2131755323;
    public static final int err_code_2019 = 2131755324;
    public static final int err_code_2022 = 2131755325;
    public static final int err_code_2023 = 2131755326;
    public static final int err_code_2024 = 2131755327;
    public static final int err_code_2025 = 2131755328;
    public static final int err_code_2026 = 2131755329;
    public static final int err_code_21 = 2131755330;
    public static final int err_code_22 = 2131755331;
    public static final int err_code_23 = 2131755332;
    public static final int err_code_24 = 2131755333;
    public static final int err_code_25 = 2131755334;
    public static final int err_code_3 = 2131755335;
    public static final int err_code_3501 = 2131755336;
    public static final int err_code_4 = 2131755337;
    public static final int err_code_5 = 2131755338;
    public static final int err_code_6 = 2131755339;
    public static final int err_code_7 = 2131755340;
    public static final int err_code_9 = 2131755341;
    /**
     * Comes after every err_code_ entry because "err_u" sorts after "err_c", so it takes the next
     * value, 2131755342, after err_code_9 at 2131755341.
     */
    public static final int err_unknown = 2131755342;
    public static final int fab_transformation_scrim_behavior = 2131755346;
    public static final int fab_transformation_sheet_behavior = 2131755347;
    public static final int face_repository_not_enable = 2131755365;
    public static final int favorite_empty = 2131755373;
    public static final int favorite_root = 2131755389;
    public static final int function_camera = 2131755404;
    public static final int function_location = 2131755405;
    public static final int function_microphone = 2131755406;
    public static final int function_phone = 2131755407;
    public static final int function_storage = 2131755408;
    public static final int group_addr = 2131755425;
    public static final int hello_world = 2131755439;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755440;
    public static final int ip_error = 2131755443;
    public static final int launch_setting = 2131755447;
    /**
     * The nine library_android_database_sqlcipher_ entries hold consecutive ids 2131755448 to
     * 2131755456, ordered by the text after the shared prefix.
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
    public static final int license_expired = 2131755457;
    public static final int license_limit = 2131755458;
    public static final int local_export_finish = 2131755468;
    public static final int local_select_empty = 2131755476;
    public static final int location_select_dialog_text = 2131755479;
    public static final int mac_error = 2131755505;
    public static final int main_divice = 2131755507;
    public static final int main_force_update_tip = 2131755514;
    public static final int mtrl_chip_close_icon_content_description = 2131755623;
    public static final int no_app_market = 2131755630;
    public static final int no_user = 2131755633;
    public static final int null_point = 2131755634;
    /**
     * The organize_ entries form a block of 30 consecutive ids, 2131755635 to 2131755664. A name
     * that is a prefix of another sorts first, which is why organize_channel_dialog_tips
     * (2131755639) comes right before organize_channel_dialog_tips2 (2131755640).
     */
    public static final int organize_channel = 2131755635;
    public static final int organize_channel_delete = 2131755636;
    public static final int organize_channel_dialog_cancel = 2131755637;
    public static final int organize_channel_dialog_setting = 2131755638;
    public static final int organize_channel_dialog_tips = 2131755639;
    public static final int organize_channel_dialog_tips2 = 2131755640;
    public static final int organize_channel_has_select = 2131755641;
    public static final int organize_channel_not_online2 = 2131755642;
    public static final int organize_channel_tip = 2131755643;
    public static final int organize_collect_success = 2131755644;
    public static final int organize_device_not_online2 = 2131755645;
    public static final int organize_dialog_clearall = 2131755646;
    public static final int organize_dialog_confirm = 2131755647;
    public static final int organize_dialog_selecteddevice = 2131755648;
    public static final int organize_door_alwaysclose = 2131755649;
    public static final int organize_door_alwaysopen = 2131755650;
    public static final int organize_door_close_success = 2131755651;
    public static final int organize_door_open_success = 2131755652;
    public static final int organize_favorite_name = 2131755653;
    public static final int organize_input_search_content = 2131755654;
    public static final int organize_load_more = 2131755655;
    public static final int organize_max_channel_format = 2131755656;
    public static final int organize_max_channel_playback_format = 2131755657;
    public static final int organize_max_device_format = 2131755658;
    public static final int organize_no_child_groups = 2131755659;
    public static final int organize_no_select_device = 2131755660;
    public static final int organize_no_selectchannel = 2131755661;
    public static final int organize_search_hint = 2131755662;
    public static final int organize_search_limit_message = 2131755663;
    public static final int organize_search_list_null_tip1 = 2131755664;
    public static final int password_error = 2131755700;
    public static final int password_toggle_content_description = 2131755701;
    public static final int path_password_eye = 2131755703;
    public static final int path_password_eye_mask_strike_through = 2131755704;
    public static final int path_password_eye_mask_visible = 2131755705;
    public static final int path_password_strike_through = 2131755706;
    /**
     * The permission_ entries take 24 consecutive ids, 2131755707 to 2131755730, in text order, so
     * permission_accept comes first and permission_title_setting last.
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
    public static final int person_group_not_empty = 2131755731;
    public static final int person_has_been_deleted = 2131755732;
    public static final int person_id_exist = 2131755733;
    /**
     * The pickerview_ entries take 13 consecutive ids, 2131755734 to 2131755746, in text order
     * rather than in any order of time units or dialog steps.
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
    public static final int please_input = 2131755850;
    public static final int preview_above_max_tips = 2131755852;
    public static final int ptz_locked = 2131755854;
    public static final int pull_to_refresh_from_bottom_pull_label = 2131755855;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131755856;
    public static final int pull_to_refresh_from_bottom_release_label = 2131755857;
    public static final int pull_to_refresh_pull_label = 2131755858;
    public static final int pull_to_refresh_refreshing_label = 2131755859;
    public static final int pull_to_refresh_release_label = 2131755860;
    public static final int root_failed = 2131755866;
    public static final int save_file_success = 2131755868;
    public static final int save_file_to_album_success = 2131755869;
    public static final int search_hint_text = 2131755881;
    public static final int search_menu_title = 2131755882;
    public static final int search_more = 2131755883;
    public static final int search_result_count = 2131755884;
    public static final int search_type = 2131755885;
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
    public static final int start_play = 2131755958;
    public static final int start_playback = 2131755959;
    public static final int start_query = 2131755960;
    public static final int start_time_cannot_over_end = 2131755961;
    public static final int start_time_cannot_over_now = 2131755962;
    public static final int startup_login = 2131755968;
    public static final int statistics_daily = 2131755971;
    public static final int statistics_monthly = 2131755973;
    public static final int statistics_weekly = 2131755975;
    public static final int statistics_yearly = 2131755976;
    public static final int status_bar_notification_info_overflow = 2131755977;
    public static final int text_has_selected = 2131755987;
    public static final int text_title_view = 2131755988;
    public static final int time_out = 2131755990;
    public static final int time_select_should_be_same_day = 2131755991;
    public static final int timeplate_null = 2131755992;
    public static final int tip_change_tree_display = 2131755993;
    public static final int tip_session_timeout = 2131755994;
    public static final int today = 2131755996;
    public static final int type_channel = 2131755999;
    public static final int type_department = 2131756000;
    public static final int type_device = 2131756001;
    public static final int unknown = 2131756002;
    public static final int user_already_login = 2131756004;
    public static final int user_freezing = 2131756005;
    public static final int user_is_not_in_validate_time = 2131756006;
    public static final int user_locked = 2131756007;
    public static final int user_overtime = 2131756009;
    public static final int user_password_expire = 2131756010;
    public static final int username_password_error = 2131756011;
    public static final int username_password_not_null = 2131756012;
    /**
     * The weekly_ day names use the same alphabetical order as the calendar_dialog_ ones, with ids
     * 2131756227 to 2131756233. For each day, its offset from weekly_fri therefore equals its
     * offset from calendar_dialog_Fri; for example, Sun is 3 in both.
     */
    public static final int weekly_fri = 2131756227;
    public static final int weekly_mon = 2131756228;
    public static final int weekly_sat = 2131756229;
    public static final int weekly_sun = 2131756230;
    public static final int weekly_thur = 2131756231;
    public static final int weekly_tues = 2131756232;
    public static final int weekly_wed = 2131756233;
    /**
     * The month suffixes are zero-padded to two digits, so text order matches month order, and the
     * ids run consecutively from 2131756234 for yearly_01 to 2131756245 for yearly_12, a
     * difference of 11.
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
     * Sorts last of all the names and holds the largest value, 2131756246; every id in the class
     * lies between 2131755010 and this value.
     */
    public static final int yesterday = 2131756246;

    /**
     * Private and empty, so no instance can be created from outside the class; all fields are
     * reached statically.
     */
    private R$string() {
    }
}
