package giftui;

import android.view.Window;

import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;

import app.ui.BaseUI;

/**
 * The new-user gift page as its presenter and its gift views see it: the loaded pack, a gift's
 * details, the receive action and its result.
 */
public interface GiftView extends BaseUI {

    void showError();

    void showContent(NewUserGiftBean giftBean);

    void onReceive(String id);

    void showDetail(NewUserGiftBean.Gift gift);

    Window getActivityWindow();

    void showReceiveResult(NewUserGiftReceiveBean receiveBean);
}
