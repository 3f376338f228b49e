/*
 * Holds integer identifiers for string resources. Each is a public static final int passed
 * wherever an Android string resource ID is expected, for example to look up text through a
 * Context or Resources. The class has no changing state and no methods beyond a private
 * constructor.
 */
package com.melroro.lib.login;

public final class R$string {

    /**
     * As with the layout IDs, these constants are inlined into callers at compile time, so a
     * changed value takes effect only after dependent code is rebuilt.
     */
    public final static int abc_action_bar_home_description = 2131755009;
    public final static int abc_action_bar_up_description = 2131755010;
    public final static int abc_action_menu_overflow_description = 2131755011;
    public final static int abc_action_mode_done = 2131755012;
    public final static int abc_activity_chooser_view_see_all = 2131755013;
    public final static int abc_activitychooserview_choose_application = 2131755014;
    public final static int abc_capital_off = 2131755015;
    public final static int abc_capital_on = 2131755016;
    public final static int abc_menu_alt_shortcut_label = 2131755017;
    public final static int abc_menu_ctrl_shortcut_label = 2131755018;
    public final static int abc_menu_delete_shortcut_label = 2131755019;
    public final static int abc_menu_enter_shortcut_label = 2131755020;
    public final static int abc_menu_function_shortcut_label = 2131755021;
    public final static int abc_menu_meta_shortcut_label = 2131755022;
    public final static int abc_menu_shift_shortcut_label = 2131755023;
    public final static int abc_menu_space_shortcut_label = 2131755024;
    public final static int abc_menu_sym_shortcut_label = 2131755025;
    public final static int abc_prepend_shortcut_label = 2131755026;
    public final static int abc_search_hint = 2131755027;
    public final static int abc_searchview_description_clear = 2131755028;
    public final static int abc_searchview_description_query = 2131755029;
    public final static int abc_searchview_description_search = 2131755030;
    public final static int abc_searchview_description_submit = 2131755031;
    public final static int abc_searchview_description_voice = 2131755032;
    public final static int abc_shareactionprovider_share_with = 2131755033;
    public final static int abc_shareactionprovider_share_with_application = 2131755034;
    public final static int abc_toolbar_collapse_description = 2131755035;
    /**
     * The values jump here from 2131755035 to 2131755104, and again at later entries; look IDs up
     * by field name rather than by arithmetic.
     */
    public final static int app_name = 2131755104;
    public final static int ct_account_auth_privacy_text = 2131755294;
    public final static int search_menu_title = 2131755860;
    public final static int status_bar_notification_info_overflow = 2131755900;

    /**
     * Blocks instantiation; the class exists only for its static fields.
     */
    private R$string() {}
}
