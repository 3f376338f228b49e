/*
 * Holds integer identifiers for layout resources. Each is a public static final int that code
 * passes wherever an Android layout resource ID is expected, such as when inflating a view. The
 * class has no methods and no changing state, and it cannot be instantiated or subclassed.
 */
package com.melroro.lib.login;

/**
 * These fields are compile-time constants, so any class that reads them copies the number into its
 * own code; editing a value here does not reach code built against the old value until that code
 * is rebuilt.
 */
public final class R$layout {

    /**
     * Within this run each value is one more than the previous, e.g. 2131492878 then 2131492879.
     */
    public final static int abc_action_bar_title_item = 2131492878;
    public final static int abc_action_bar_up_container = 2131492879;
    public final static int abc_action_menu_item_layout = 2131492880;
    public final static int abc_action_menu_layout = 2131492881;
    public final static int abc_action_mode_bar = 2131492882;
    public final static int abc_action_mode_close_item_material = 2131492883;
    public final static int abc_activity_chooser_view = 2131492884;
    public final static int abc_activity_chooser_view_list_item = 2131492885;
    public final static int abc_alert_dialog_button_bar_material = 2131492886;
    public final static int abc_alert_dialog_material = 2131492887;
    public final static int abc_alert_dialog_title_material = 2131492888;
    public final static int abc_cascading_menu_item_layout = 2131492889;
    public final static int abc_dialog_title_material = 2131492890;
    public final static int abc_expanded_menu_layout = 2131492891;
    public final static int abc_list_menu_item_checkbox = 2131492892;
    public final static int abc_list_menu_item_icon = 2131492893;
    public final static int abc_list_menu_item_layout = 2131492894;
    public final static int abc_list_menu_item_radio = 2131492895;
    public final static int abc_popup_menu_header_item_layout = 2131492896;
    public final static int abc_popup_menu_item_layout = 2131492897;
    public final static int abc_screen_content_include = 2131492898;
    public final static int abc_screen_simple = 2131492899;
    public final static int abc_screen_simple_overlay_action_mode = 2131492900;
    public final static int abc_screen_toolbar = 2131492901;
    public final static int abc_search_dropdown_item_icons_2line = 2131492902;
    public final static int abc_search_view = 2131492903;
    public final static int abc_select_dialog_material = 2131492904;
    public final static int abc_tooltip = 2131492905;
    /**
     * The values jump here from 2131492905 to 2131493060, so no ID should be derived by adding an
     * offset to another; refer to each field by name.
     */
    public final static int custom_dialog = 2131493060;
    public final static int notification_action = 2131493461;
    public final static int notification_action_tombstone = 2131493462;
    public final static int notification_template_custom_big = 2131493469;
    public final static int notification_template_icon_group = 2131493470;
    public final static int notification_template_part_chronometer = 2131493474;
    public final static int notification_template_part_time = 2131493475;
    public final static int select_dialog_item_material = 2131493498;
    public final static int select_dialog_multichoice_material = 2131493499;
    public final static int select_dialog_singlechoice_material = 2131493500;
    public final static int support_simple_spinner_dropdown_item = 2131493507;

    /**
     * Private and empty so the class is never instantiated; only its static fields are meant to be
     * used.
     */
    private R$layout() {}
}
