/*
 * Declares a BaseUI price contract that refreshes its views and exposes a Context.
 */
package app.comic.select;

import android.content.Context;

import app.ui.BaseUI;

public interface PriceView extends BaseUI {

    void referencePriceView();

    Context getActivity();

    void setUserPriceInfo();
}
