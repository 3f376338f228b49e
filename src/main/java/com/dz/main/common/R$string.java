/*
 * Maps each string name to the int resource ID that Android string lookups take, one public static
 * final field per entry, with no code of its own. Every value begins 0x7f10, a different type half
 * from the 0x7f0c layouts, 0x7f0e plurals and 0x7f13 XML entries beside it, so IDs never collide
 * across these classes. A caller names a field, passes the number to the platform and gets the
 * text from the packaged resources. Nothing is shared or ordered beyond class loading.
 */
package com.dz.main.common;

/**
 * Final with a private constructor, so it only holds constants. Each field is a compile-time
 * constant copied into every reader at build time, so a changed value reaches a caller only when
 * that caller is rebuilt.
 */
public final class R$string {
  /**
   * Fields run in name order and their low halves rise with it, from 0x0001 here to 0x05da on
   * zero, with gaps between them. Resolve strings by field name and never compute an ID from a
   * neighbour.
   */
  public static final int abc_action_bar_home_description = 0x7f100001;

  public static final int abc_action_bar_up_description = 0x7f100002;

  public static final int abc_action_menu_overflow_description = 0x7f100003;

  public static final int abc_action_mode_done = 0x7f100004;

  public static final int abc_activity_chooser_view_see_all = 0x7f100005;

  public static final int abc_activitychooserview_choose_application = 0x7f100006;

  public static final int abc_capital_off = 0x7f100007;

  public static final int abc_capital_on = 0x7f100008;

  public static final int abc_menu_alt_shortcut_label = 0x7f100009;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f10000a;

  public static final int abc_menu_delete_shortcut_label = 0x7f10000b;

  public static final int abc_menu_enter_shortcut_label = 0x7f10000c;

  public static final int abc_menu_function_shortcut_label = 0x7f10000d;

  public static final int abc_menu_meta_shortcut_label = 0x7f10000e;

  public static final int abc_menu_shift_shortcut_label = 0x7f10000f;

  public static final int abc_menu_space_shortcut_label = 0x7f100010;

  public static final int abc_menu_sym_shortcut_label = 0x7f100011;

  public static final int abc_prepend_shortcut_label = 0x7f100012;

  public static final int abc_search_hint = 0x7f100013;

  public static final int abc_searchview_description_clear = 0x7f100014;

  public static final int abc_searchview_description_query = 0x7f100015;

  public static final int abc_searchview_description_search = 0x7f100016;

  public static final int abc_searchview_description_submit = 0x7f100017;

  public static final int abc_searchview_description_voice = 0x7f100018;

  public static final int abc_shareactionprovider_share_with = 0x7f100019;

  public static final int abc_shareactionprovider_share_with_application = 0x7f10001a;

  public static final int abc_toolbar_collapse_description = 0x7f10001b;

  public static final int about_us = 0x7f10001c;

  /**
   * Skips 0x001d after about_us at 0x001c, the first of many gaps, so consecutive fields are often
   * not one apart.
   */
  public static final int account_security = 0x7f10001e;

  public static final int agree = 0x7f100031;

  public static final int all = 0x7f10005b;

  /**
   * app_name, base_app_name, common_app_name and main_common_app_name are four fields with four
   * IDs: 0x0060, 0x0078, 0x00ff and 0x0216. Switching a caller from one to another looks up a
   * different entry, whatever each one holds.
   */
  public static final int app_name = 0x7f100060;

  public static final int appbar_scrolling_view_behavior = 0x7f100068;

  public static final int balance_format = 0x7f100075;

  public static final int banner_adapter_null_error = 0x7f100076;

  public static final int banner_adapter_use_error = 0x7f100077;

  public static final int base_app_name = 0x7f100078;

  public static final int bottom_sheet_behavior = 0x7f10009e;

  public static final int bottomsheet_action_expand_halfway = 0x7f10009f;

  public static final int boy = 0x7f1000a0;

  public static final int cancel_auto_pay_next_chapter = 0x7f1000c6;

  public static final int character_counter_content_description = 0x7f1000d1;

  public static final int character_counter_overflowed_content_description = 0x7f1000d2;

  public static final int character_counter_pattern = 0x7f1000d3;

  public static final int check_net = 0x7f1000d4;

  public static final int chip_text = 0x7f1000d8;

  public static final int clear = 0x7f1000dc;

  public static final int clear_cache = 0x7f1000dd;

  public static final int clear_text_end_icon_content_description = 0x7f1000de;

  public static final int common_alert = 0x7f1000fe;

  public static final int common_app_name = 0x7f1000ff;

  public static final int common_auto_pay_next_chapter = 0x7f100100;

  public static final int common_balance = 0x7f100101;

  public static final int common_cancel = 0x7f100102;

  public static final int common_catalog = 0x7f100103;

  public static final int common_error = 0x7f100104;

  public static final int common_money_unit = 0x7f100105;

  public static final int common_next_chapter = 0x7f100106;

  public static final int common_pre_chapter = 0x7f100107;

  public static final int common_price = 0x7f100108;

  public static final int common_sure = 0x7f100109;

  public static final int common_your_balance = 0x7f10010a;

  public static final int consume_record = 0x7f100111;

  public static final int consume_way = 0x7f100112;

  public static final int contact_service = 0x7f100115;

  public static final int contact_way = 0x7f100116;

  public static final int continue_read = 0x7f100119;

  public static final int coupon = 0x7f10011c;

  public static final int crop_image = 0x7f10011d;

  public static final int discount_buy_book = 0x7f100137;

  /**
   * The eight dzui_ entries take consecutive IDs, 0x0153 through 0x015a. As elsewhere, lookups
   * must still go by field name.
   */
  public static final int dzui_listview_header_hint_normal = 0x7f100153;

  public static final int dzui_listview_header_hint_release = 0x7f100154;

  public static final int dzui_listview_header_last_time = 0x7f100155;

  public static final int dzui_listview_loading = 0x7f100156;

  public static final int dzui_loading_done = 0x7f100157;

  public static final int dzui_nomore_loading = 0x7f100158;

  public static final int dzui_refresh_done = 0x7f100159;

  public static final int dzui_refreshing = 0x7f10015a;

  public static final int error_icon_content_description = 0x7f100164;

  public static final int exclusive_activity = 0x7f100165;

  public static final int exposed_dropdown_menu_content_description = 0x7f100190;

  public static final int fab_transformation_scrim_behavior = 0x7f100191;

  public static final int fab_transformation_sheet_behavior = 0x7f100192;

  public static final int feedback = 0x7f100193;

  public static final int file_explain_subtitle = 0x7f100197;

  public static final int file_explain_title = 0x7f100198;

  public static final int free_library = 0x7f1001a5;

  public static final int free_read = 0x7f1001a6;

  public static final int friend_circle = 0x7f1001aa;

  public static final int full_cut_coupons = 0x7f1001ab;

  public static final int function_center = 0x7f1001ad;

  public static final int girl = 0x7f1001b3;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1001be;

  /**
   * hour and minute, at 0x01e3 and 0x022d, are separate entries from material_hour_suffix,
   * material_minute_suffix, material_timepicker_hour and material_timepicker_minute, each of which
   * has its own ID.
   */
  public static final int hour = 0x7f1001e3;

  public static final int i_known = 0x7f1001e5;

  public static final int icon_content_description = 0x7f1001e7;

  public static final int indicator_color_error = 0x7f1001eb;

  public static final int indicator_null_error = 0x7f1001ec;

  public static final int item_view_role_description = 0x7f1001f5;

  public static final int login = 0x7f100205;

  public static final int logout_account = 0x7f10020a;

  public static final int logout_tips = 0x7f10020f;

  public static final int main_common_app_name = 0x7f100216;

  /**
   * R$layout declares a field with this same name as 0x7f0c0229, while this one is 0x7f100218, a
   * string. Qualify the field with its class, since the two values name resources of different
   * types and are not interchangeable.
   */
  public static final int material_clock_display_divider = 0x7f100218;

  public static final int material_clock_toggle_content_description = 0x7f100219;

  public static final int material_hour_selection = 0x7f10021a;

  public static final int material_hour_suffix = 0x7f10021b;

  public static final int material_minute_selection = 0x7f10021c;

  public static final int material_minute_suffix = 0x7f10021d;

  public static final int material_motion_easing_accelerated = 0x7f10021e;

  public static final int material_motion_easing_decelerated = 0x7f10021f;

  public static final int material_motion_easing_emphasized = 0x7f100220;

  public static final int material_motion_easing_linear = 0x7f100221;

  public static final int material_motion_easing_standard = 0x7f100222;

  public static final int material_slider_range_end = 0x7f100223;

  public static final int material_slider_range_start = 0x7f100224;

  public static final int material_timepicker_am = 0x7f100225;

  public static final int material_timepicker_clock_mode_description = 0x7f100226;

  public static final int material_timepicker_hour = 0x7f100227;

  public static final int material_timepicker_minute = 0x7f100228;

  public static final int material_timepicker_pm = 0x7f100229;

  public static final int material_timepicker_select_time = 0x7f10022a;

  public static final int material_timepicker_text_input_mode_description = 0x7f10022b;

  public static final int message = 0x7f10022c;

  public static final int minute = 0x7f10022d;

  public static final int mtrl_badge_numberless_content_description = 0x7f100231;

  public static final int mtrl_chip_close_icon_content_description = 0x7f100232;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f100233;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f100234;

  public static final int mtrl_picker_a11y_next_month = 0x7f100235;

  public static final int mtrl_picker_a11y_prev_month = 0x7f100236;

  public static final int mtrl_picker_announce_current_selection = 0x7f100237;

  public static final int mtrl_picker_cancel = 0x7f100238;

  public static final int mtrl_picker_confirm = 0x7f100239;

  public static final int mtrl_picker_date_header_selected = 0x7f10023a;

  public static final int mtrl_picker_date_header_title = 0x7f10023b;

  public static final int mtrl_picker_date_header_unselected = 0x7f10023c;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f10023d;

  public static final int mtrl_picker_invalid_format = 0x7f10023e;

  public static final int mtrl_picker_invalid_format_example = 0x7f10023f;

  public static final int mtrl_picker_invalid_format_use = 0x7f100240;

  public static final int mtrl_picker_invalid_range = 0x7f100241;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f100242;

  public static final int mtrl_picker_out_of_range = 0x7f100243;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f100244;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f100245;

  public static final int mtrl_picker_range_header_selected = 0x7f100246;

  public static final int mtrl_picker_range_header_title = 0x7f100247;

  public static final int mtrl_picker_range_header_unselected = 0x7f100248;

  public static final int mtrl_picker_save = 0x7f100249;

  public static final int mtrl_picker_text_input_date_hint = 0x7f10024a;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f10024b;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f10024c;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f10024d;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f10024e;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f10024f;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f100250;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f100251;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f100252;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f100253;

  public static final int my_account = 0x7f100254;

  public static final int net_work_not_use = 0x7f100257;

  public static final int new_help = 0x7f10025e;

  public static final int night_mode = 0x7f100264;

  public static final int not_open_vip = 0x7f100271;

  public static final int online_service = 0x7f10027b;

  public static final int open_now = 0x7f10027d;

  public static final int open_vip = 0x7f100283;

  public static final int password_toggle_content_description = 0x7f100290;

  public static final int path_password_eye = 0x7f100291;

  public static final int path_password_eye_mask_strike_through = 0x7f100292;

  public static final int path_password_eye_mask_visible = 0x7f100293;

  public static final int path_password_strike_through = 0x7f100294;

  public static final int pay_way = 0x7f10029b;

  public static final int personal_recharge = 0x7f1002a0;

  public static final int phone_explain_subtitle = 0x7f1002a1;

  public static final int phone_explain_title = 0x7f1002a2;

  public static final int position_brand = 0x7f1002ad;

  public static final int privacy_set = 0x7f1002b6;

  public static final int qq = 0x7f1002be;

  public static final int read_count = 0x7f1002c8;

  public static final int read_pref = 0x7f1002cb;

  public static final int read_record = 0x7f1002cc;

  public static final int read_time = 0x7f1002ce;

  /**
   * recharge at 0x0317 follows read_time at 0x02ce, a gap of 0x49. The recharge_ fields after it
   * also land far apart, at 0x031e, 0x032d and 0x0334.
   */
  public static final int recharge = 0x7f100317;

  public static final int recharge_convert = 0x7f10031e;

  public static final int recharge_money = 0x7f10032d;

  public static final int recharge_record = 0x7f100334;

  public static final int refuse = 0x7f100342;

  public static final int renew_now = 0x7f100346;

  public static final int search = 0x7f100352;

  public static final int search_history = 0x7f100353;

  public static final int search_menu_title = 0x7f100354;

  public static final int status_bar_notification_info_overflow = 0x7f10037c;

  /**
   * The gap from 0x037c on status_bar_notification_info_overflow to 0x0550 here spans 0x1d4 values
   * and is the widest in the class. No field holds a value in that range.
   */
  public static final int submit = 0x7f100550;

  /**
   * svip_expired_time and svip_expired_time2 sit at 0x0557 and 0x0558. The trailing 2 makes a
   * separate entry that is not tied to the first, so each must be looked up on its own.
   */
  public static final int svip_expired_time = 0x7f100557;

  public static final int svip_expired_time2 = 0x7f100558;

  public static final int svip_reduce_tips = 0x7f100559;

  public static final int switch_account = 0x7f10055a;

  public static final int system_set = 0x7f10055e;

  public static final int to_bind = 0x7f100570;

  public static final int to_recharge = 0x7f100575;

  public static final int upload_image = 0x7f100598;

  /**
   * Despite the name, the field holds the ID of a string resource, 0x7f1005b4, not a user's ID.
   */
  public static final int user_id = 0x7f1005b4;

  public static final int vip = 0x7f1005bd;

  public static final int vip_rules = 0x7f1005c5;

  public static final int vip_rules_title = 0x7f1005c6;

  public static final int visitor = 0x7f1005c8;

  public static final int voucher = 0x7f1005c9;

  public static final int voucher_record = 0x7f1005ca;

  public static final int warm_prompt = 0x7f1005cc;

  public static final int wechat = 0x7f1005cd;

  public static final int week_read_time = 0x7f1005d1;

  public static final int welfare = 0x7f1005d5;

  public static final int yuan = 0x7f1005d9;

  /**
   * The field named zero holds 0x7f1005da, not 0. It is a resource ID like the rest and must never
   * be used as a numeric value.
   */
  public static final int zero = 0x7f1005da;

  /**
   * Private and empty so no instance can be made; every member is static and read through the
   * class name.
   */
  private R$string() {
  }
}
