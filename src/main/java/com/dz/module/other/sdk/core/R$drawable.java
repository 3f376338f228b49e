/*
 * Holds a fixed table of int constants, one per drawable name, and nothing else: no methods run
 * and no state changes at run time. Every field is a static final int set from a literal, so each
 * is a compile-time constant that Java copies into any class that reads it. Changing a value here
 * has no effect on already compiled users until they are rebuilt too. The fields are listed in
 * name order, and their values rise in the same order, each one larger than the one before.
 */
package com.dz.module.other.sdk.core;

/**
 * Declared final so it cannot be subclassed; with the private constructor below, it can only serve
 * as a holder for these constants.
 */
public final class R$drawable {
  /**
   * The values are written in hex. This first one, 0x7f08001e, is 2131230750 in decimal
   * (0x7f080000 is 2130706432, plus 0x1e, which is 30), which is how it shows up when printed as a
   * plain int.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08001e;
  public static final int abc_action_bar_item_background_material = 0x7f08001f;
  public static final int abc_btn_borderless_material = 0x7f080020;
  public static final int abc_btn_check_material = 0x7f080021;
  public static final int abc_btn_check_material_anim = 0x7f080022;
  /**
   * The numeric suffixes here and in the names below are part of the name, and they are kept as
   * written. Each suffixed name still gets its own distinct value, one above its neighbour.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080023;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080024;
  public static final int abc_btn_colored_material = 0x7f080025;
  public static final int abc_btn_default_mtrl_shape = 0x7f080026;
  public static final int abc_btn_radio_material = 0x7f080027;
  public static final int abc_btn_radio_material_anim = 0x7f080028;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080029;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08002a;
  /**
   * Between entries listed side by side the values mostly rise by exactly one, so this pair takes
   * 0x7f08002b and 0x7f08002c.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08002b;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08002c;
  public static final int abc_cab_background_internal_bg = 0x7f08002d;
  public static final int abc_cab_background_top_material = 0x7f08002e;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08002f;
  public static final int abc_control_background_material = 0x7f080030;
  public static final int abc_dialog_material_background = 0x7f080031;
  public static final int abc_edit_text_material = 0x7f080032;
  public static final int abc_ic_ab_back_material = 0x7f080033;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080034;
  public static final int abc_ic_clear_material = 0x7f080035;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080036;
  public static final int abc_ic_go_search_api_material = 0x7f080037;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080038;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080039;
  public static final int abc_ic_menu_overflow_material = 0x7f08003a;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08003b;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08003c;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08003d;
  public static final int abc_ic_search_api_material = 0x7f08003e;
  public static final int abc_ic_voice_search_api_material = 0x7f08003f;
  public static final int abc_item_background_holo_dark = 0x7f080040;
  public static final int abc_item_background_holo_light = 0x7f080041;
  public static final int abc_list_divider_material = 0x7f080042;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080043;
  public static final int abc_list_focused_holo = 0x7f080044;
  public static final int abc_list_longpressed_holo = 0x7f080045;
  public static final int abc_list_pressed_holo_dark = 0x7f080046;
  public static final int abc_list_pressed_holo_light = 0x7f080047;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080048;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080049;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f08004a;
  public static final int abc_list_selector_disabled_holo_light = 0x7f08004b;
  public static final int abc_list_selector_holo_dark = 0x7f08004c;
  public static final int abc_list_selector_holo_light = 0x7f08004d;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08004e;
  public static final int abc_popup_background_mtrl_mult = 0x7f08004f;
  public static final int abc_ratingbar_indicator_material = 0x7f080050;
  public static final int abc_ratingbar_material = 0x7f080051;
  public static final int abc_ratingbar_small_material = 0x7f080052;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080053;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080054;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080055;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080056;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080057;
  public static final int abc_seekbar_thumb_material = 0x7f080058;
  public static final int abc_seekbar_tick_mark_material = 0x7f080059;
  public static final int abc_seekbar_track_material = 0x7f08005a;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08005b;
  public static final int abc_spinner_textfield_background_material = 0x7f08005c;
  /**
   * Names differing only by an inner word, such as this one and the next, are still separate
   * constants; code must pick the exact field, as nothing here maps one name to another.
   */
  public static final int abc_star_black_48dp = 0x7f08005d;
  public static final int abc_star_half_black_48dp = 0x7f08005e;
  public static final int abc_switch_thumb_material = 0x7f08005f;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080060;
  public static final int abc_tab_indicator_material = 0x7f080061;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080062;
  public static final int abc_text_cursor_material = 0x7f080063;
  public static final int abc_text_select_handle_left_mtrl = 0x7f080064;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f080065;
  public static final int abc_text_select_handle_right_mtrl = 0x7f080066;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080067;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080068;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080069;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08006a;
  public static final int abc_textfield_search_material = 0x7f08006b;
  /**
   * This is the last constant in the first unbroken run, which starts at 0x7f08001e. The next
   * value, 0x7f080087, is 0x1b (27) higher, so the values are not contiguous across the whole
   * table.
   */
  public static final int abc_vector_test = 0x7f08006c;
  /**
   * Values jump between groups, here and again at later prefixes, so nothing can derive one
   * constant from another by offset across a jump. Only the rising order holds across the whole
   * table.
   */
  public static final int avd_hide_password = 0x7f080087;
  public static final int avd_show_password = 0x7f080088;
  /**
   * This group of four checkbox entries runs from 0x7f08011b to 0x7f08011e with no gaps, and the
   * radio group that follows keeps the same shape.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08011b;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08011c;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08011d;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08011e;
  public static final int btn_radio_off_mtrl = 0x7f080122;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080123;
  public static final int btn_radio_on_mtrl = 0x7f080124;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080125;
  /**
   * Five consecutive values, from 0x7f080172 to 0x7f080176, cover this group.
   */
  public static final int design_fab_background = 0x7f080172;
  public static final int design_ic_visibility = 0x7f080173;
  public static final int design_ic_visibility_off = 0x7f080174;
  public static final int design_password_eye = 0x7f080175;
  public static final int design_snackbar_background = 0x7f080176;
  /**
   * The three icon entries here are far apart in value (0x7f0802c0, 0x7f080355, 0x7f080399) even
   * though their names sort next to each other.
   */
  public static final int ic_clock_black_24dp = 0x7f0802c0;
  public static final int ic_keyboard_black_24dp = 0x7f080355;
  public static final int ic_mtrl_checked_circle = 0x7f080399;
  public static final int ic_mtrl_chip_checked_black = 0x7f08039a;
  public static final int ic_mtrl_chip_checked_circle = 0x7f08039b;
  public static final int ic_mtrl_chip_close_circle = 0x7f08039c;
  /**
   * This run covers 0x7f0806ac to 0x7f0806bf, twenty consecutive values spanning two name
   * prefixes.
   */
  public static final int material_cursor_drawable = 0x7f0806ac;
  public static final int material_ic_calendar_black_24dp = 0x7f0806ad;
  public static final int material_ic_clear_black_24dp = 0x7f0806ae;
  public static final int material_ic_edit_black_24dp = 0x7f0806af;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0806b0;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0806b1;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0806b2;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0806b3;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0806b4;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0806b5;
  public static final int mtrl_dialog_background = 0x7f0806b6;
  public static final int mtrl_dropdown_arrow = 0x7f0806b7;
  public static final int mtrl_ic_arrow_drop_down = 0x7f0806b8;
  public static final int mtrl_ic_arrow_drop_up = 0x7f0806b9;
  public static final int mtrl_ic_cancel = 0x7f0806ba;
  public static final int mtrl_ic_error = 0x7f0806bb;
  public static final int mtrl_navigation_bar_item_background = 0x7f0806bc;
  public static final int mtrl_popupmenu_background = 0x7f0806bd;
  public static final int mtrl_popupmenu_background_dark = 0x7f0806be;
  public static final int mtrl_tabs_default_indicator = 0x7f0806bf;
  /**
   * The values step over 0x7f0806c0 to 0x7f0806c2 before this entry and over 0x7f0806c4 and
   * 0x7f0806c5 after it, so neighbouring names are not always one apart.
   */
  public static final int navigation_empty_icon = 0x7f0806c3;
  /**
   * Nine entries sharing this prefix sit in one unbroken run up to 0x7f0806d0. Longer names such
   * as notification_bg_low_normal sort after their shorter stems.
   */
  public static final int notification_action_background = 0x7f0806c6;
  public static final int notification_bg = 0x7f0806c7;
  public static final int notification_bg_low = 0x7f0806c8;
  public static final int notification_bg_low_normal = 0x7f0806c9;
  public static final int notification_bg_low_pressed = 0x7f0806ca;
  public static final int notification_bg_normal = 0x7f0806cb;
  public static final int notification_bg_normal_pressed = 0x7f0806cc;
  public static final int notification_icon_background = 0x7f0806cd;
  public static final int notification_template_icon_bg = 0x7f0806ce;
  public static final int notification_template_icon_low_bg = 0x7f0806cf;
  public static final int notification_tile_bg = 0x7f0806d0;
  public static final int notify_panel_notification_icon_bg = 0x7f0806d2;
  /**
   * This is one of the highest values in the table, 0x7f080976, well past the previous entry at
   * 0x7f0806d2.
   */
  public static final int test_custom_background = 0x7f080976;
  /**
   * The last two constants, 0x7f080979 and 0x7f08097a, are the largest values in the table, which
   * keeps the rising order intact to the end.
   */
  public static final int tooltip_frame_dark = 0x7f080979;
  public static final int tooltip_frame_light = 0x7f08097a;

  /**
   * The private constructor blocks creating instances, so the fields are only ever reached as
   * static members.
   */
  private R$drawable() {}
}
