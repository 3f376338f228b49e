/*
 * Maps each layout name to the int resource ID that Android resource lookups take, one public
 * static final field per layout, with no code of its own. A caller names a field and hands its
 * number to the platform, which resolves it against the packaged resource table. Every value
 * begins 0x7f0c, so under Android's resource ID scheme all of them share one package and one
 * resource type, and only the low 16 bits tell entries apart. No state is shared and no call order
 * applies beyond the class being loaded.
 */
package com.dz.main.common;

/**
 * Final with a private constructor, so it only holds constants. Each field is a compile-time
 * constant, which Java copies into every class that reads it. A changed value therefore reaches a
 * caller only once that caller is rebuilt, and renaming a field breaks every reference to it.
 */
public final class R$layout {
  /**
   * Fields run in name order and their low halves rise in the same order, from 0x000e here to
   * 0x0297 on title_bar, but not one by one. Resolve a layout through its field name and never
   * derive an ID by adding an offset to another.
   */
  public static final int abc_action_bar_title_item = 0x7f0c000e;

  public static final int abc_action_bar_up_container = 0x7f0c000f;

  public static final int abc_action_menu_item_layout = 0x7f0c0010;

  public static final int abc_action_menu_layout = 0x7f0c0011;

  public static final int abc_action_mode_bar = 0x7f0c0012;

  public static final int abc_action_mode_close_item_material = 0x7f0c0013;

  public static final int abc_activity_chooser_view = 0x7f0c0014;

  public static final int abc_activity_chooser_view_list_item = 0x7f0c0015;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0c0016;

  public static final int abc_alert_dialog_material = 0x7f0c0017;

  public static final int abc_alert_dialog_title_material = 0x7f0c0018;

  public static final int abc_cascading_menu_item_layout = 0x7f0c0019;

  public static final int abc_dialog_title_material = 0x7f0c001a;

  public static final int abc_expanded_menu_layout = 0x7f0c001b;

  public static final int abc_list_menu_item_checkbox = 0x7f0c001c;

  public static final int abc_list_menu_item_icon = 0x7f0c001d;

  public static final int abc_list_menu_item_layout = 0x7f0c001e;

  public static final int abc_list_menu_item_radio = 0x7f0c001f;

  public static final int abc_popup_menu_header_item_layout = 0x7f0c0020;

  public static final int abc_popup_menu_item_layout = 0x7f0c0021;

  public static final int abc_screen_content_include = 0x7f0c0022;

  public static final int abc_screen_simple = 0x7f0c0023;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0024;

  public static final int abc_screen_toolbar = 0x7f0c0025;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0026;

  public static final int abc_search_view = 0x7f0c0027;

  public static final int abc_select_dialog_material = 0x7f0c0028;

  public static final int abc_tooltip = 0x7f0c0029;

  /**
   * The low half jumps from 0x0029 on abc_tooltip to 0x006c here, so the values are sparse. A
   * table indexed by ID minus 0x7f0c000e would hold about 650 slots for roughly 140 fields, most
   * of them empty.
   */
  public static final int activity_base = 0x7f0c006c;

  public static final int activity_fragment_container = 0x7f0c0080;

  public static final int cell_common = 0x7f0c00b5;

  public static final int common_alert_dialog = 0x7f0c00b6;

  public static final int common_dialog_webview = 0x7f0c00b7;

  public static final int common_status_component = 0x7f0c00b8;

  public static final int common_tab_text = 0x7f0c00b9;

  public static final int common_toast_dialog = 0x7f0c00ba;

  public static final int common_top_image_bottom_text = 0x7f0c00bb;

  public static final int component_loading = 0x7f0c00be;

  public static final int component_menu_pop = 0x7f0c00bf;

  public static final int component_stab_layout = 0x7f0c00c0;

  public static final int component_view_pager = 0x7f0c00c1;

  public static final int component_webview = 0x7f0c00c2;

  public static final int custom_dialog = 0x7f0c00c4;

  /**
   * design_bottom_navigation_item through design_text_input_start_icon form a run of fifteen
   * consecutive values, 0x00c6 to 0x00d4. Nothing in the class requires them to stay consecutive,
   * so code must still look each one up by field name.
   */
  public static final int design_bottom_navigation_item = 0x7f0c00c6;

  public static final int design_bottom_sheet_dialog = 0x7f0c00c7;

  public static final int design_layout_snackbar = 0x7f0c00c8;

  public static final int design_layout_snackbar_include = 0x7f0c00c9;

  public static final int design_layout_tab_icon = 0x7f0c00ca;

  public static final int design_layout_tab_text = 0x7f0c00cb;

  public static final int design_menu_item_action_area = 0x7f0c00cc;

  public static final int design_navigation_item = 0x7f0c00cd;

  public static final int design_navigation_item_header = 0x7f0c00ce;

  public static final int design_navigation_item_separator = 0x7f0c00cf;

  public static final int design_navigation_item_subheader = 0x7f0c00d0;

  public static final int design_navigation_menu = 0x7f0c00d1;

  public static final int design_navigation_menu_item = 0x7f0c00d2;

  public static final int design_text_input_end_icon = 0x7f0c00d3;

  public static final int design_text_input_start_icon = 0x7f0c00d4;

  /**
   * Another jump, from 0x00d4 to 0x010b, so equal spacing between neighbouring fields cannot be
   * assumed anywhere in the class.
   */
  public static final int dialog_share = 0x7f0c010b;

  public static final int dzui_empty_view = 0x7f0c0138;

  public static final int dzui_load_more_view = 0x7f0c0139;

  public static final int dzui_navigation_tab = 0x7f0c013a;

  public static final int dzui_refresh_header = 0x7f0c013b;

  public static final int dzui_tab_layout = 0x7f0c013c;

  /**
   * The name is used as it stands and is the key callers compile against. A rename must be made at
   * every reference, while keeping the name lets the value change freely on rebuild.
   */
  public static final int dzuil_stab_item = 0x7f0c013d;

  public static final int fragment_base = 0x7f0c0147;

  public static final int fragment_page_container = 0x7f0c019f;

  public static final int isb_indicator = 0x7f0c01b6;

  public static final int loading = 0x7f0c021b;

  public static final int material_chip_input_combo = 0x7f0c0227;

  public static final int material_clock_display = 0x7f0c0228;

  /**
   * R$string also declares material_clock_display_divider, as 0x7f100218. The two are resources of
   * different types, so passing that string ID where this layout ID is expected names something
   * else entirely.
   */
  public static final int material_clock_display_divider = 0x7f0c0229;

  public static final int material_clock_period_toggle = 0x7f0c022a;

  public static final int material_clock_period_toggle_land = 0x7f0c022b;

  public static final int material_clockface_textview = 0x7f0c022c;

  public static final int material_clockface_view = 0x7f0c022d;

  public static final int material_radial_view_group = 0x7f0c022e;

  public static final int material_textinput_timepicker = 0x7f0c022f;

  public static final int material_time_chip = 0x7f0c0230;

  public static final int material_time_input = 0x7f0c0231;

  public static final int material_timepicker = 0x7f0c0232;

  public static final int material_timepicker_dialog = 0x7f0c0233;

  public static final int material_timepicker_textinput_display = 0x7f0c0234;

  public static final int mtrl_alert_dialog = 0x7f0c0235;

  public static final int mtrl_alert_dialog_actions = 0x7f0c0236;

  public static final int mtrl_alert_dialog_title = 0x7f0c0237;

  public static final int mtrl_alert_select_dialog_item = 0x7f0c0238;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c0239;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c023a;

  public static final int mtrl_calendar_day = 0x7f0c023b;

  public static final int mtrl_calendar_day_of_week = 0x7f0c023c;

  public static final int mtrl_calendar_days_of_week = 0x7f0c023d;

  public static final int mtrl_calendar_horizontal = 0x7f0c023e;

  public static final int mtrl_calendar_month = 0x7f0c023f;

  public static final int mtrl_calendar_month_labeled = 0x7f0c0240;

  public static final int mtrl_calendar_month_navigation = 0x7f0c0241;

  public static final int mtrl_calendar_months = 0x7f0c0242;

  public static final int mtrl_calendar_vertical = 0x7f0c0243;

  public static final int mtrl_calendar_year = 0x7f0c0244;

  public static final int mtrl_layout_snackbar = 0x7f0c0245;

  public static final int mtrl_layout_snackbar_include = 0x7f0c0246;

  public static final int mtrl_navigation_rail_item = 0x7f0c0247;

  public static final int mtrl_picker_actions = 0x7f0c0248;

  public static final int mtrl_picker_dialog = 0x7f0c0249;

  public static final int mtrl_picker_fullscreen = 0x7f0c024a;

  public static final int mtrl_picker_header_dialog = 0x7f0c024b;

  public static final int mtrl_picker_header_fullscreen = 0x7f0c024c;

  public static final int mtrl_picker_header_selection_text = 0x7f0c024d;

  public static final int mtrl_picker_header_title_text = 0x7f0c024e;

  public static final int mtrl_picker_header_toggle = 0x7f0c024f;

  public static final int mtrl_picker_text_input_date = 0x7f0c0250;

  public static final int mtrl_picker_text_input_date_range = 0x7f0c0251;

  /**
   * The notification entries skip values, from 0x0256 to 0x025d and from 0x025e to 0x0262, so even
   * fields that share a prefix are not contiguous.
   */
  public static final int notification_action = 0x7f0c0255;

  public static final int notification_action_tombstone = 0x7f0c0256;

  public static final int notification_template_custom_big = 0x7f0c025d;

  public static final int notification_template_icon_group = 0x7f0c025e;

  public static final int notification_template_part_chronometer = 0x7f0c0262;

  public static final int notification_template_part_time = 0x7f0c0263;

  public static final int select_dialog_item_material = 0x7f0c027a;

  public static final int select_dialog_multichoice_material = 0x7f0c027b;

  public static final int select_dialog_singlechoice_material = 0x7f0c027c;

  public static final int support_simple_spinner_dropdown_item = 0x7f0c0283;

  /**
   * Fields prefixed test_ are declared like every other field and hold their own IDs, 0x0287
   * through 0x0290, so the class gives no way to tell them apart from the rest.
   */
  public static final int test_action_chip = 0x7f0c0287;

  public static final int test_chip_zero_corner_radius = 0x7f0c0288;

  public static final int test_design_checkbox = 0x7f0c0289;

  public static final int test_design_radiobutton = 0x7f0c028a;

  public static final int test_navigation_bar_item_layout = 0x7f0c028b;

  public static final int test_reflow_chipgroup = 0x7f0c028c;

  public static final int test_toolbar = 0x7f0c028d;

  public static final int test_toolbar_custom_background = 0x7f0c028e;

  public static final int test_toolbar_elevation = 0x7f0c028f;

  public static final int test_toolbar_surface = 0x7f0c0290;

  public static final int text_view_with_line_height_from_appearance = 0x7f0c0291;

  public static final int text_view_with_line_height_from_layout = 0x7f0c0292;

  public static final int text_view_with_line_height_from_style = 0x7f0c0293;

  public static final int text_view_with_theme_line_height = 0x7f0c0294;

  public static final int text_view_without_line_height = 0x7f0c0295;

  /**
   * The name is used as it stands. Like every field here it is only a lookup key, 0x7f0c0296, with
   * no behaviour attached.
   */
  public static final int ti_shi_pop_window = 0x7f0c0296;

  public static final int title_bar = 0x7f0c0297;

  /**
   * Private and empty so no instance can be made; every member is static and read through the
   * class name.
   */
  private R$layout() {
  }
}
