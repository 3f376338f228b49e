package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.AutoBuyVipBean;
import com.tormedex.bean.CancelAutoBuyVipBean;
import com.tormedex.dialog.CancelAutoVipDialog;
import com.tormedex.view.CancelAutoVipItemView;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;

import app.http.TaskRunner;
import app.reader.BookApi;
import app.widget.ToastUtils;

/**
 * The user's auto-renewed VIP subscriptions, each of which can be cancelled here; the server says what is
 * ordered and whether a cancellation went through.
 */
public class CancelAutoBuyVipActivity extends AbsSkinActivity {
    public static final String TAG = "CancelAutoBuyVipActivity";
    private DianZhongCommonTitle title;
    private LinearLayout itemsLayout;
    private DianzhongDefaultView defaultView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CancelAutoBuyVipActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_auto_vip);
    }

    @Override
    public void initView() {
        super.initView();
        title = findViewById(R.id.dzCommonTitle);
        itemsLayout = findViewById(R.id.layout_auto_vip_items);
        defaultView = findViewById(R.id.defaultview_auto_vip);
        title.setTitle(getString(R.string.cancel_auto_vip_title));
    }

    @Override
    public void initData() {
        super.initData();
        loadItems();
    }

    @Override
    public void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadItems();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void loadItems() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                AutoBuyVipBean bean = null;
                try {
                    bean = BookApi.getInstance(CancelAutoBuyVipActivity.this).getAutoBuyVip();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final AutoBuyVipBean result = bean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showItems(result);
                    }
                });
            }
        });
    }

    public final void showItems(AutoBuyVipBean bean) {
        if (isFinishing()) {
            return;
        }
        itemsLayout.removeAllViews();
        if (bean == null || !bean.isSuccess()) {
            defaultView.settextViewTitle(getString(R.string.common_network_invalid));
            defaultView.setOprateTypeState(View.VISIBLE);
            defaultView.setVisibility(View.VISIBLE);
            return;
        }
        if (bean.list == null || bean.list.isEmpty()) {
            defaultView.settextViewTitle(getString(R.string.cancel_auto_vip_empty));
            defaultView.setOprateTypeState(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            return;
        }
        defaultView.setVisibility(View.GONE);
        for (AutoBuyVipBean.Item item : bean.list) {
            CancelAutoVipItemView itemView = new CancelAutoVipItemView(this, this);
            itemView.setData(item);
            itemsLayout.addView(itemView);
        }
    }

    /** Asks before cancelling the item's auto renewal. */
    public void showConfirmDialog(final AutoBuyVipBean.Item item) {
        if (item == null) {
            return;
        }
        CancelAutoVipDialog dialog = new CancelAutoVipDialog(this);
        dialog.setContentText(getString(R.string.cancel_auto_vip_confirm, item.name));
        dialog.setRightClickListener(new CancelAutoVipDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                cancel(item);
            }
        });
        dialog.show();
    }

    public final void cancel(final AutoBuyVipBean.Item item) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                CancelAutoBuyVipBean bean = null;
                try {
                    bean = BookApi.getInstance(CancelAutoBuyVipActivity.this).cancelAutoBuyVip(item.bookId, item.payType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final CancelAutoBuyVipBean result = bean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.isSuccess()) {
                            loadItems();
                        } else {
                            ToastUtils.showShortGravity(result == null || result.getMsg() == null
                                    ? getString(R.string.common_network_invalid) : result.getMsg());
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
