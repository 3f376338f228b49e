/*
 * Shows a purchase confirmation page for one chapter, a batch of chapters or a whole book, and
 * hands every purchase and cancel action to a ComicPayContract presenter. orderEpisode fetches the
 * order data off the main thread, stores a RechargeObserver in ComicPayPresenter.observer and then
 * starts this activity with a params map. initData builds the presenter, which reads those params.
 * setViewOrderInfo, the ComicOrderView callback, fills the views and wires the order button, whose
 * click goes to pay or loginAndPay. Back, close and system back all report a cancel through
 * onPayError rather than closing the page themselves.
 */
package com.tormedex.recharge.order;

import app.comic.select.ComicOrderView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.ComicPayContract;
import app.presenter.ComicPayPresenter;
import app.reader.BookApi;
import app.http.TaskRunner;
import loader.AppContext2;
import loader.LoadResult;

import com.dz.lib.utils.ALog;
import com.google.gson.Gson;
import com.tormedex.bean.ChapterBusinessInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import com.tormedex.AbsSkinActivity;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.dzrecharge.constant.RechargeAction;
import com.dzorder.netbean.ComicPayOrderBeanInfo;
import com.iss.app.IssActivity;
import com.iss.view.common.MarqueeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 章节 购买
 * */
public class ComicOrderPageActivity extends AbsSkinActivity implements ComicOrderView {
    private static final String TAG = "ComicOrderPageActivity";
    private Button bt_order;
    private ImageView iv_close;
    private TextView auto_order_text;
    private CheckBox cb_auto_order_sw;
    private RelativeLayout rl_order_open_vip;
    private TextView tv_order_open_vip_tips;
    private TextView tv_vip_single_price;
    private RelativeLayout rl_comic_order_notice;
    private MarqueeTextView tv_recharge_list_notice;
    private TextView textview_title;
    private ImageView imageview_back;
    private LinearLayout linear_comic_order_middle;
    private TextView tv_comic_name;
    private TextView tv_order_price;
    private TextView tv_remian_sum;
    private TextView tv_vouchers;
    private LinearLayout linear_auto_order;
    private ComicPayContract mPresenter;
    /**
     * Set only by the "SingleOrderActivity" event with code 30029 while the page is alive, and
     * read in onResume to trigger an extra presenter refresh.
     */
    private boolean isUserIdUpdate = false;//用户id是否更新
    private RelativeLayout layout_root;

    /**
     * A priced episode not bought: its order (price and balance, from the chapter business call 227) opens
     * on this page, with the params ComicPayPresenter reads. When the balance covers the price (227's action
     * is not "4"), 确定 buys it directly; otherwise the order cannot be placed and 确定 offers a recharge. Once
     * bought, the episode is loaded and bought hears the result.
     */
    public static void orderEpisode(final Activity activity, final BookInfo book, final ComicCatalogInfo episode, final SingleOrderActivity.Bought bought) {
        // getChapterBusiness runs here, off the main thread; the observer setup and startActivity
        // are posted back with runOnMain once the params are ready.
        TaskRunner.execute(() -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("bookId", book.bookid);
            // chapter_ids_json is a one-element JSON array holding only this episode's catalogId.
            params.put("chapter_ids_json", new JSONArray().put(episode.catalogId).toString());
            // If the business call or the JSON building throws, the error is only logged and
            // recharge_list_json is left out, so the page still opens with just bookId and
            // chapter_ids_json.
            try {
                ChapterBusinessInfo info = BookApi.getInstance(activity).getChapterBusiness(book.bookid, episode.catalogId,
                        ChapterBusinessInfo.TYPE_ORDER_PAGE, null);
                // "4" is the only action treated as not covered; any other value, null included,
                // counts as covered, since !"4".equals(null) is true.
                boolean covered = !"4".equals(info.orderPage.action);
                // The Gson copy of orderPage keeps server fields such as actionTips, but
                // isDirectPay and action are overwritten: covered gives true and "1", otherwise
                // false and "2". setOrderButton reads "2" as cannot-order, and isDirectPay false
                // routes the click to loginAndPay.
                JSONObject page = new JSONObject(new Gson().toJson(info.orderPage)).put("isDirectPay", covered).put("action", covered ? "1" : "2");
                params.put("recharge_list_json", new JSONObject().put("orderPage", page).toString());
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
            TaskRunner.runOnMain(() -> {
                // Assigned to a static field before startActivity, so it is already in place when
                // the page's presenter is created; a later orderEpisode call replaces it.
                ComicPayPresenter.observer = new RechargeObserver(activity, new Listener() {
                    @Override
                    public void onSuccess(int what, Map<String, String> map) {
                        // Loading the bought episode runs off the main thread, and bought.onBought
                        // is then posted back to the main thread with the LoadResult.
                        TaskRunner.execute(() -> {
                            LoadResult result = AppContext2.getInstance().loadComic(activity, book, episode.catalogId, false);
                            TaskRunner.runOnMain(() -> bought.onBought(result));
                        });
                    }

                    // Empty, so bought is never called when the observer reports a failure.
                    @Override
                    public void onFail(Map<String, String> map) {
                    }
                }, RechargeAction.COMIC_PAY);
                // The HashMap travels as a Serializable extra under the key "params".
                activity.startActivity(new Intent(activity, ComicOrderPageActivity.class).putExtra("params", params));
            });
        });
    }

    /**
     * 设置 订单的价格
     */
    private void setOrderPrice(ComicPayOrderBeanInfo comicBean) {
        // With a discount the text becomes "价格：<price> <discount>". For example, price "100看点" and
        // discount "8折" give priceEnd = 3 + 5 = 8 and disCountEnd = 11.
        if (!TextUtils.isEmpty(comicBean.orderPage.discount)) {
            String discountTips = comicBean.orderPage.discount;
            String priceTips = comicBean.orderPage.price;
            String sourceTips = "价格：" + priceTips + " " + discountTips;
            SpannableString priceValue = new SpannableString(sourceTips);

            int priceEnd = ("价格：" + priceTips).length();
            int priceValueStard = "价格：".length();
            int disCountStard = priceEnd;
            int disCountEnd = sourceTips.length();

            // Range 0..3 is exactly the "价格：" label, which is drawn 20dp and bold.
            priceValue.setSpan(new AbsoluteSizeSpan(20, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceValue.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceValue.setSpan(new AbsoluteSizeSpan(16, true), priceValueStard, priceEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceValue.setSpan(new StyleSpan(Typeface.NORMAL), priceValueStard, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The original price, between the label and priceEnd, is struck through at 16dp to
            // show that it is replaced by the discount.
            priceValue.setSpan(new StrikethroughSpan(), priceValueStard, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The discount range starts at priceEnd, so it also covers the separating space.
            priceValue.setSpan(new AbsoluteSizeSpan(20, true), disCountStard, disCountEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceValue.setSpan(new StyleSpan(Typeface.BOLD), disCountStard, disCountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_order_price.setText(priceValue);
        } else {
            // Without a discount the price is plain, unstyled text.
            tv_order_price.setText("价格：" + comicBean.orderPage.price);
        }
    }

    /**
     * 设置 用户的剩余信息
     */
    private void setUserRemainInfo(ComicPayOrderBeanInfo.ComicOrderPageBean bOrderPage) {
        StringBuilder mStringBuilder = new StringBuilder();
        // For example, remain 120 with rUnit "看点" gives "看点余额：120 看点".
        mStringBuilder.append("看点余额：").append(bOrderPage.remain).append(" ").append(bOrderPage.rUnit);
        tv_remian_sum.setText(mStringBuilder);
        // The voucher row appears only when the count is positive and a unit is present; otherwise
        // it is hidden, so no stale text remains.
        if (bOrderPage.vouchers > 0 && !TextUtils.isEmpty(bOrderPage.vUnit)) {
            StringBuilder vStringBuilder = new StringBuilder();
            vStringBuilder.append("赠送看点：").append(bOrderPage.vouchers).append(" ").append(bOrderPage.vUnit);
            tv_vouchers.setText(vStringBuilder);
            tv_vouchers.setVisibility(View.VISIBLE);
        } else {
            tv_vouchers.setVisibility(View.GONE);
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean needImmersionBar() {
        return false;
    }

    @Override
    public void initData() {
        mPresenter = new ComicPayPresenter(this);
        // initUserId and initParams must run before getParams is checked, because getParams reads
        // what initParams loaded.
        mPresenter.initUserId();
        mPresenter.initParams();

        // Without params loadOrderInfo is skipped, and the page keeps its empty views.
        if (mPresenter.getParams() == null || mPresenter.getParams().isEmpty()) {
            return;
        }

        mPresenter.loadOrderInfo();
    }

    @Override
    public void initView() {
        textview_title = findViewById(R.id.textview_title);
        imageview_back = findViewById(R.id.imageview_back);
        iv_close = findViewById(R.id.iv_close);
        rl_comic_order_notice = findViewById(R.id.rl_comic_order_notice);
        tv_recharge_list_notice = findViewById(R.id.tv_recharge_list_notice);
        linear_comic_order_middle = findViewById(R.id.linear_comic_order_middle);
        tv_comic_name = findViewById(R.id.tv_comic_name);
        tv_order_price = findViewById(R.id.tv_order_price);
        tv_remian_sum = findViewById(R.id.tv_remian_sum);
        tv_vouchers = findViewById(R.id.tv_vouchers);
        linear_auto_order = findViewById(R.id.linear_auto_order);
        cb_auto_order_sw = findViewById(R.id.cb_auto_order_sw);
        auto_order_text = findViewById(R.id.auto_order_text);
        bt_order = findViewById(R.id.bt_order);
        layout_root = findViewById(R.id.layout_root);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the presenter handles the system back as cancel code
        // 2, while the toolbar back and close icons use code 1.
        mPresenter.onPayError(2, "订购SYSTEM_BACK");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_order_page);
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the activity's own destruction and is assumed to have
        // been created in initData.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        int requestCode = msg.getRequestCode();

        if ("SingleOrderActivity".equals(msg.getType()) && requestCode == 30029) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                isUserIdUpdate = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initOrderPath runs before the presenter's onResume on every resume.
        mPresenter.initOrderPath();
        mPresenter.onResume();
        // After the 30029 event, and only while pay is enabled, the presenter's onResume runs a
        // second time.
        if (isUserIdUpdate && mPresenter.isPayEnabled()) {
            mPresenter.onResume();
        }
        // Event 30037 is posted on every resume with no payload.
        EventBusUtils.sendMessage(30037, null, null);
    }

    @Override
    public void setListener() {
        auto_order_text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented()
            public void onClick(View v) {
                // Tapping the label toggles the checkbox; its checked state is read only when the
                // order button is clicked.
                cb_auto_order_sw.setChecked(!cb_auto_order_sw.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        imageview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented()
            public void onClick(View v) {
                mPresenter.onPayError(1, "界面返回键取消");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented()
            public void onClick(View v) {
                mPresenter.onPayError(1, "界面返回键取消");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setViewOrderInfo(final ComicPayOrderBeanInfo bean, boolean isBatch) {
        // 数据异常
        if (bean == null || bean.orderPage == null) {
            // Nothing on the page changes when the data is missing.
            return;
        }
        // 几章内容标题
        if (!TextUtils.isEmpty(bean.orderPage.price)) {
            // A whole-book order is checked first, so it wins over isBatch.
            if (bean.orderPage.isSingleBook()) {
                tv_comic_name.setText("《" + bean.orderPage.bookName + "》");
                setOrderPrice(bean);
                textview_title.setText(R.string.title_orderpaypage);
                linear_auto_order.setVisibility(View.GONE);
            } else if (isBatch) {
                //批量订购
                setOrderPrice(bean);
                StringBuilder builder = new StringBuilder("所选章节：" + bean.orderPage.select_num);
                // The free count is shown when present; otherwise the default note says that
                // bought chapters are not charged.
                if (!TextUtils.isEmpty(bean.orderPage.free_num)) {
                    builder.append("（其中" + bean.orderPage.free_num + "免费）");
                } else {
                    builder.append("（已购章节不扣费）");
                }
                tv_comic_name.setText(builder.toString());
                textview_title.setText(R.string.title_lotpaypage);
                linear_auto_order.setVisibility(View.GONE);
            } else {
                tv_comic_name.setText("订购章节：" + bean.orderPage.chapterName + "（已购章节不扣费）");
                // A single chapter shows the plain price and skips setOrderPrice's discount
                // styling.
                tv_order_price.setText("价格：" + bean.orderPage.price);
                textview_title.setText(R.string.title_comicpaypage);
                // The auto-order switch is visible only for a single chapter, but its checked
                // state is passed to the presenter in every case.
                linear_auto_order.setVisibility(View.VISIBLE);
            }
        } else {
            tv_order_price.setVisibility(View.GONE);
        }

        setUserRemainInfo(bean.orderPage);
        // Once data arrives, the back arrow is always shown and the close icon is hidden.
        imageview_back.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(bean.orderPage.noticeInfo)) {
            rl_comic_order_notice.setVisibility(View.VISIBLE);
            tv_recharge_list_notice.setText(bean.orderPage.noticeInfo);
        } else {
            rl_comic_order_notice.setVisibility(View.GONE);
        }
        setOrderButton(bean);
    }

    private void setOrderButton(ComicPayOrderBeanInfo bean) {
        // Action "2" means the order cannot be placed: it picks the other background and the
        // recharge prompt as default text.
        boolean isCanNotOrder = TextUtils.equals("2", bean.orderPage.action);
        if (isCanNotOrder) {
            bt_order.setBackgroundResource(R.drawable.shap_sel_btn_clolor);
        } else {
            bt_order.setBackgroundResource(R.drawable.shap_recharge_btn_clolor);
        }
        String actionTips = bean.orderPage.actionTips;
        // Server-supplied actionTips replace the default text in both cases.
        if (TextUtils.isEmpty(actionTips)) {
            actionTips = isCanNotOrder ? "余额不足，请充值" : "确定";
        }
        bt_order.setText(actionTips);
        bt_order.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented()
            @Override
            public void onClick(View view) {
                // isDirectPay decides whether the click goes to pay directly or to loginAndPay
                // with the source "主动进入".
                if (bean.orderPage.isDirectPay()) {
                    mPresenter.pay(bean, cb_auto_order_sw.isChecked());
                } else {
                    mPresenter.loginAndPay(bean, "主动进入", cb_auto_order_sw.isChecked());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void showDataError() {

    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }
}
