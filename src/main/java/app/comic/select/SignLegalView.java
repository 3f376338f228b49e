/*
 * Declares a BaseUI contract that shows a sign dialog, closes a menu and changes notify status.
 */
package app.comic.select;

import android.app.Activity;

import app.ui.BaseUI;

public interface SignLegalView extends BaseUI {

    void showSignLegalDialog();

    void closedMenu();

    void changeNotifyStatus();

    Activity getActivity();
}
