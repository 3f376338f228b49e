/*
 * Declares the main pager screen's contract: it accepts the main intent and the current page,
 * shows loading and tears down. It also supplies a guide intent, current item data as an int
 * array, and a Handler.
 */
package app.comic.select;

import android.content.Intent;
import android.os.Handler;

import mvp.BaseView;

public interface MainPagerView extends BaseView {

    void setMainIntent(Intent intent);

    void showLoading();

    void setCurrentItem(int position);

    Intent getGuideIntent();

    int[] getCurrentItemData();

    Handler getNewHandler();

    void destroyView();
}
