package com.tormedex.recharge.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.tormedex.bean.ChapterBusinessInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.iss.app.IssActivity;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tormedex.AbsSkinActivity;
import com.tormedex.pay.Listener;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.HashMap;
import java.util.Map;

import app.cloud.ChapterRequest;
import app.http.TaskRunner;
import app.reader.BookApi;
import app.widget.ToastUtils;
import loader.AppContext2;
import loader.LoadResult;

import app.presenter.PayOrderView;
import app.presenter.SingleOrderPresenter;

/**
 * The order page of one paid chapter: its price and the user's balance; the user confirms the order, or goes
 * to recharge when the balance is short.
 */
public class SingleOrderActivity extends AbsSkinActivity implements SingleOrderPresenter.OrderPage {
    public static final String TAG = "SingleOrderActivity";
    private static Listener pendingListener;
    private DianZhongCommonTitle title;
    private TextView chapterView;
    private TextView priceView;
    private TextView remainView;
    private TextView buyView;
    private SingleOrderPresenter presenter;

    public static void launch(Context context, HashMap<String, String> params, PaySingleOrderBeanInfo order, Listener listener) {
        launch(context, SingleOrderActivity.class, params, order, listener);
    }

    public static void launch(Context context, Class<? extends SingleOrderActivity> page, HashMap<String, String> params,
            PaySingleOrderBeanInfo order, Listener listener) {
        pendingListener = listener;
        Intent intent = new Intent(context, page);
        intent.putExtra("params", params);
        intent.putExtra("orderInfo", order);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    /**
     * A paid chapter not bought: its order (price and balance, from the server) opens on this page; once the
     * user confirms, the chapter is bought and loaded, and bought hears the result (the server's refusal is
     * shown instead).
     */
    public static void orderChapter(final Activity activity, final BookInfo book, final CatelogInfo chapter, final Bought bought) {
        TaskRunner.execute(() -> {
            PaySingleOrderBeanInfo order = new PaySingleOrderBeanInfo();
            try {
                ChapterBusinessInfo info = BookApi.getInstance(activity).getChapterBusiness(book.bookid, chapter.catelogid,
                        ChapterBusinessInfo.TYPE_ORDER_PAGE, null);
                order.bookId = info.bookId;
                order.orderPage = info.isSuccess() ? info.orderPage : null;
            } catch (Exception e) {
                order.orderPage = null;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("bookId", book.bookid);
            params.put("chapterId", chapter.catelogid);
            TaskRunner.runOnMain(() -> launch(activity, params, order, new Listener() {
                @Override
                public void onSuccess(int what, Map<String, String> map) {
                }

                @Override
                public void onFail(Map<String, String> map) {
                }

                @Override
                public void onStatusChange(int status, Map<String, String> map) {
                    if (status != SingleOrderPresenter.ORDER_CONFIRMED) {
                        return;
                    }
                    TaskRunner.execute(() -> {
                        LoadResult result = AppContext2.getInstance().orderChapter(activity, book, chapter, new ChapterRequest("1", book));
                        TaskRunner.runOnMain(() -> {
                            if (result.isSuccess()) {
                                bought.onBought(result);
                            } else {
                                ToastUtils.showShortGravity(result.getMessage(activity));
                            }
                        });
                    });
                }
            }));
        });
    }

    /** Hears a chapter bought and loaded. */
    public interface Bought {
        void onBought(LoadResult result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_order);
    }

    @Override
    public void initView() {
        super.initView();
        title = findViewById(R.id.dzCommonTitle);
        chapterView = findViewById(R.id.tv_order_chapter);
        priceView = findViewById(R.id.tv_order_price);
        remainView = findViewById(R.id.tv_order_remain);
        buyView = findViewById(R.id.tv_order_buy);
        title.setTitle(getString(R.string.single_order_title));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        super.initData();
        presenter = new SingleOrderPresenter(this, (HashMap<String, String>) getIntent().getSerializableExtra("params"),
                (PaySingleOrderBeanInfo) getIntent().getSerializableExtra("orderInfo"), pendingListener);
        pendingListener = null;
        presenter.refreshOrder();
    }

    @Override
    public void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PaySingleOrderBeanInfo order = presenter.getSingleOrder();
                if (isBalanceShort(order)) {
                    presenter.onOrderResult(order, getString(R.string.single_order_recharge), false);
                } else {
                    presenter.onOrderLoaded(order, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        presenter.startPayment(1, "\u754c\u9762\u8fd4\u56de\u952e\u53d6\u6d88", false, false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public PayOrderView getPresenter() {
        return presenter;
    }

    /** Balance and vouchers together below the price. */
    public static boolean isBalanceShort(PaySingleOrderBeanInfo order) {
        if (order == null || order.orderPage == null) {
            return false;
        }
        try {
            return order.orderPage.remain + order.orderPage.vouchers < Integer.parseInt(order.orderPage.price);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void showOrder(PaySingleOrderBeanInfo order) {
        if (order == null || order.orderPage == null) {
            presenter.showNetError();
            finish();
            return;
        }
        PaySingleOrderBeanInfo.OrderPageBean page = order.orderPage;
        chapterView.setText(TextUtils.isEmpty(page.bookName) ? page.chapterName : page.bookName + "  " + page.chapterName);
        priceView.setText(getString(R.string.single_order_price, page.price, page.priceUnit == null ? "" : page.priceUnit));
        remainView.setText(getString(R.string.single_order_remain, page.remain, page.rUnit == null ? "" : page.rUnit,
                page.vouchers, page.vUnit == null ? "" : page.vUnit));
        buyView.setText(isBalanceShort(order) ? R.string.single_order_recharge : R.string.single_order_buy);
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
