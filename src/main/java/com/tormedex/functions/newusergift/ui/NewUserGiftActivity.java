/*
 * Hosts the new-user welfare screen and receives the GiftView callbacks from GiftPresenter. launch
 * starts it with the caller's class name and an operations activity id. initView creates the
 * presenter and hooks the gift panel to this activity, and initData then reads the extras and asks
 * the presenter to fetch the gift data, so initView has to run before initData. The presenter
 * answers through showContent, showError or showReceiveResult, and cell clicks come back through
 * onReceive and showDetail. A reader-open event posted under this class name turns into a jump
 * into the reader.
 */
package com.tormedex.functions.newusergift.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.tormedex.AbsLoadActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventMessage;
import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;
import com.tormedex.recharge.order.SingleOrderActivity;

import gift.GiftPresenter;
import giftui.GiftReceiveDialog;
import giftui.GiftView;
import app.widget.ToastUtils;

/**
 * 新手福利页面
 */
public class NewUserGiftActivity extends AbsLoadActivity implements GiftView {
    public NewUserGiftView giftView;
    public LinearLayout loadLayout;

    public GiftReceiveDialog receiveDialog;
    public NewUserGiftDetailDialog detailDialog;
    /**
     * Starts as an empty string and is replaced by the launch extra. It is replaced again by the
     * id returned with the gift data, which is the id sent later when claiming.
     */
    public String activityId = "";
    public String launchFrom;

    /**
     * 启动入口
     *
     * @param context    上下文
     * @param activityId 运营活动id
     */
    public static void launch(Activity context, String activityId) {
        if (context != null) {
            Intent intent = new Intent(context, NewUserGiftActivity.class);
            // The caller's class name travels as the "launch" extra; showReceiveResult compares it
            // with SingleOrderActivity to tell the receive dialog whether the user came from the
            // order page.
            intent.putExtra("launch", context.getClass().getName());
            intent.putExtra("activityId", activityId);
            context.startActivity(intent);
            // Called on the caller activity, so the enter animation runs through the caller's own
            // transition handling.
            context.overridePendingTransition(R.anim.new_user_gift_in, R.anim.anim_hold);
        }
    }

    public GiftPresenter presenter;

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public String getTagName() {
        return "NewUserGiftActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492999);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            launchFrom = getIntent().getStringExtra("launch");
            activityId = getIntent().getStringExtra("activityId");
        }
        presenter.fetchNewUserGift(activityId);
    }

    @Override
    public void initView() {
        presenter = new GiftPresenter(this);
        loadLayout = findViewById(2131297513);
        giftView = findViewById(2131297791);
        giftView.setUi(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void showError() {
        loadLayout.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void showContent(NewUserGiftBean giftBean) {
        // Keeps the welfare id returned with the data, so onReceive claims against it rather than
        // against the launch extra.
        activityId = giftBean.newWelfareId;
        giftView.setVisibility(View.VISIBLE);
        giftView.bindData(giftBean);
    }

    @Override
    public void onReceive(String id) {
        presenter.receiveGift(activityId, id);
    }

    /**
     * 展示礼包详情
     *
     * @param gift 礼包
     */
    @Override
    public void showDetail(NewUserGiftBean.Gift gift) {
        if (detailDialog == null) {
            detailDialog = new NewUserGiftDetailDialog(getContext());
        }
        detailDialog.bindGift(gift);
        detailDialog.show();
    }

    @Override
    public Window getActivityWindow() {
        return getWindow();
    }

    @Override
    public void showReceiveResult(NewUserGiftReceiveBean receiveBean) {
        giftView.setVisibility(View.GONE);

        // Computed on every result but only used when the dialog is first built; a reused dialog
        // keeps the flag from its first creation.
        boolean fromOrder = launchFrom.equals(SingleOrderActivity.class.getName());
        if (receiveDialog == null) {
            receiveDialog = new GiftReceiveDialog(this, fromOrder);
            receiveDialog.setOwnerActivity(this);
        }
        receiveDialog.setReceiveBean(receiveBean);
        receiveDialog.show();

    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);

        String type = message.getType();
        int requestCode = message.getRequestCode();
        Bundle bundle = message.getBundle();
        // Handles only events that carry this request code and whose type is this class name. A
        // missing bundle or a missing "catelog_info" entry shows a toast and stops.
        if (requestCode == 500005) {
            if (NewUserGiftActivity.class.getName().equals(type)) {

                if (bundle == null) {
                    ToastUtils.showShortRes(2131755216);
                    return;
                }
                CatelogInfo catelogInfo = (CatelogInfo) bundle.getSerializable("catelog_info");

                if (catelogInfo == null) {
                    ToastUtils.showShortRes(2131755216);
                    return;
                }

                // Tags the catalog entry with this open source, then opens the reader at the
                // catalog's stored position.
                catelogInfo.openFrom = "com.melroro.recommend";
                ReaderUtils.intoReader(getActivity(), catelogInfo, catelogInfo.currentPos);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.applyImmersiveFlags();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the passed animations: every call on this activity uses anim_hold to enter and
        // new_user_gift_out to exit.
        super.overridePendingTransition(R.anim.anim_hold, R.anim.new_user_gift_out);
    }
}
