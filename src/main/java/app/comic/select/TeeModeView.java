/*
 * Declares a BaseUI callback for a successful request, tagged with an int request type.
 */
package app.comic.select;

import app.ui.BaseUI;

import com.tormedex.bean.TeeModeBean;

public interface TeeModeView extends BaseUI {

    void onRequestSuccess(int requestType, TeeModeBean teeModeInfo);
}
