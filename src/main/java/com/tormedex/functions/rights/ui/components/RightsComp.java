/*
 * Renders one rights section as a list row: a title, a grid of rights cells, an optional rule icon
 * and a daily award button. bindData, which onBindRecyclerViewItem also calls, feeds setViewData.
 * setViewData fills the grid through setRightsItemListView and styles the button through
 * setGetAwardAction. An award-button click may start requestGiveGiftTask, which calls the gift API
 * on an IO thread and, on a successful reply, goes back to the main thread to mark the award as
 * taken and restyle the button through onAwardReceived. The bound bean from getData() is the state
 * every step reads, so a bean must be bound before clicks or award updates arrive.
 */
package com.tormedex.functions.rights.ui.components;

import app.binding.RecyclerRowBaseBinding;
import app.core.PrefsStore;
import app.dialog.ConfirmBottomDialog;
import app.reader.BookApi;
import app.widget.ToastUtils;
import payment.rights.ui.RightsPayPage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiFrameComponent;
import com.dz.module.ui.view.custom.ViewListenerOwner;
import com.dz.module.ui.view.recycler.DzRecyclerViewCell;
import com.dz.module.ui.view.recycler.DzRecyclerViewItem;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.functions.rights.model.RightsBean;
import com.tormedex.functions.rights.model.RightsItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RightsComp extends UiFrameComponent<RecyclerRowBaseBinding, RightsBean>
        implements DzRecyclerViewItem<RightsBean>, ViewListenerOwner {
    public RightsComp(@NonNull Context context) {
        super(context);
    }

    public RightsComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RightsComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the background, the text colour and the wording prefix differ between the claimable and
     * the claimed branch; in both, buildAwardText highlights the award amount inside the label.
     */
    private void setAwardActionText(boolean canGet) {
        int awardCoin = getData().getAwardKd();
        if (canGet) {
            mContentViewBinding.awardButton.setBackgroundResource(R.drawable.selector_rectangle_rights_enable);
            mContentViewBinding.awardButton.setTextColor(Color.parseColor("#E78800"));
            String awardText = "领取" + awardCoin + "看点";

            SpannableStringBuilder builder = buildAwardText(awardText, awardCoin + "", canGet);
            mContentViewBinding.awardButton.setText(builder);

        } else {
            mContentViewBinding.awardButton.setBackgroundResource(R.drawable.selector_rectangle_rights_unable);
            mContentViewBinding.awardButton.setTextColor(Color.parseColor("#AEB4BE"));
            String awardText = "已领取" + awardCoin + "看点";
            SpannableStringBuilder builder = buildAwardText(awardText, awardCoin + "", canGet);
            mContentViewBinding.awardButton.setText(builder);
        }
    }

    /**
     * A zero or negative award hides the button. A "vip" section, or any other section while the
     * save-money-card pref is open, shows the claimed look once isHasGotAward is true. In every
     * other case the button is drawn as claimable. Example: awardKd 20, type "sqk", card closed
     * and already claimed is still drawn claimable.
     */
    private void setGetAwardAction(RightsBean dataBean) {
        int awardKD = dataBean.getAwardKd();
        if (awardKD <= 0) {
            mContentViewBinding.awardButton.setVisibility(View.GONE);
        } else {
            mContentViewBinding.awardButton.setVisibility(View.VISIBLE);
            if (TextUtils.equals(dataBean.getRightsType(), "vip")) {
                setAwardActionText(!dataBean.isHasGotAward());
            } else if (PrefsStore.getInstance().isSaveMoneyCardOpen()) {
                setAwardActionText(!dataBean.isHasGotAward());
            } else {
                setAwardActionText(true);
            }
        }
    }

    /**
     * On the first bind the grid is empty and is built from scratch; later binds only add or
     * remove the trailing day-award cell and leave the other cells in place. A null list leaves
     * the grid untouched.
     */
    private void setRightsItemListView(List<RightsItem> rightsItems) {
        if (rightsItems == null) {
            return;
        }
        ArrayList<DzRecyclerViewCell> existedItemCells = mContentViewBinding.recyclerView.getAllCells();
        if (existedItemCells == null || existedItemCells.size() == 0) {
            ArrayList<DzRecyclerViewCell> itemCells = buildRightsCells(rightsItems);
            if (itemCells != null) {
                mContentViewBinding.recyclerView.addCells(itemCells);
            }
            // The day-award cell goes after every rights cell, and only when the award amount is
            // positive.
            RightsItem dayAwardItem = getData().getDayAwardItem();
            if (hasAward() && dayAwardItem != null) {
                DzRecyclerViewCell<RightsItem> awardCell = createItemCell(dayAwardItem);
                mContentViewBinding.recyclerView.addCell(awardCell);
            }

            // The column count covers every rights cell plus one slot whenever a day-award item
            // exists, each cell spanning 1. Example: 3 rights items with an award item give 4
            // columns, so all fit on one row.
            mContentViewBinding.recyclerView.setGridLayoutManager(dayAwardItem != null ? (rightsItems.size() + 1) : rightsItems.size());

        } else {
            RightsItem dayAwardItem = getData().getDayAwardItem();
            if (dayAwardItem == null) {
                return;
            }
            // Only the last cell is checked for the day-award item, and the comparison is by
            // reference, so a different object with equal fields counts as absent.
            int index = existedItemCells.size() - 1;
            DzRecyclerViewCell existedItemCell = existedItemCells.get(index);
            Object currentData = existedItemCell.getViewData();
            if (hasAward()) {
                // 添加奖励
                if (currentData != dayAwardItem) {
                    DzRecyclerViewCell<RightsItem> awardCell = createItemCell(dayAwardItem);
                    mContentViewBinding.recyclerView.addCell(awardCell);
                }
            } else {
                // 移除奖励
                if (currentData == dayAwardItem) {
                    mContentViewBinding.recyclerView.removeCell(index);
                }
            }
        }
    }

    private void setViewData(RightsBean dataBean) {
        mContentViewBinding.titleText.setText(dataBean.getTitle());
        List<RightsItem> rightsItems = dataBean.getRightsItems();
        if (rightsItems != null) {
            // Copies the section's rights type onto each item before its cell is built.
            for (RightsItem rightsItem : rightsItems) {
                rightsItem.setRightsType(dataBean.getRightsType());
            }
        }
        setRightsItemListView(rightsItems);
        setGetAwardAction(dataBean);
        // The rule icon is visible only for a non-empty rule description, which is the same
        // condition the click handler checks before opening the rule dialog.
        if (!TextUtils.isEmpty(dataBean.getRuleDes())) {
            mContentViewBinding.rowImage.setVisibility(View.VISIBLE);
        } else {
            mContentViewBinding.rowImage.setVisibility(View.GONE);
        }
    }

    /**
     * Static forwarder used from the anonymous observer in requestGiveGiftTask to reach
     * onAwardReceived on the given component.
     */
    public static void notifyAwardReceived(RightsComp awardPresenterImpl) {
        awardPresenterImpl.onAwardReceived();
    }

    /**
     * Styles the first occurrence of number inside awardText with a colour that follows canGet,
     * bold weight and an unchanged relative size of 1.0. Example: awardText "领取30看点" with number
     * "30" gives startIndex 2 and spans covering indexes 2 up to 4 exclusive.
     */
    public final SpannableStringBuilder buildAwardText(String awardText, String number, boolean canGet) {
        SpannableStringBuilder builder = new SpannableStringBuilder(awardText);
        int startIndex = awardText.indexOf(number);
        String textColor = canGet ? "#E64000" : "#AEB4BE";
        // 设置数字部分颜色
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), startIndex, startIndex + number.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setSpan(new RelativeSizeSpan(1.0f), startIndex, startIndex + number.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + number.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public final void showRuleDialog(String title, String content) {
        // The dialog heading wraps the rule title as a question, with the rule description as the
        // body.
        new ConfirmBottomDialog(getActivity()).showContent(content, "什么是" + title + '?');
    }

    @Override
    public void bindData(RightsBean dataBean) {
        // The superclass stores the bean first, so the helpers called from setViewData can read it
        // back through getData().
        super.bindData(dataBean);
        setViewData(dataBean);
    }

    public final ArrayList<DzRecyclerViewCell> buildRightsCells(List<RightsItem> rightsItems) {
        ArrayList<DzRecyclerViewCell> cells = new ArrayList<>();
        for (RightsItem rightsItem : rightsItems) {
            DzRecyclerViewCell<RightsItem> rightsCell = createItemCell(rightsItem);
            cells.add(rightsCell);
        }
        return cells;
    }

    /**
     * A positive award amount means there is an award; zero or negative means no award cell and a
     * hidden button.
     */
    public final boolean hasAward() {
        return getData().getAwardKd() > 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadView() {
        setUiContentView(R.layout.rights_center_rights_title_comp);
    }

    @Override
    public void initView() {
        // The button and the rule icon are routed to onClick. The animator is set up before any
        // data arrives so rebound cells do not cross-fade.
        registerOnClickView(mContentViewBinding.awardButton, mContentViewBinding.rowImage);
        configureItemAnimator();
    }

    @Override
    public void receiveMessage(AppMessage msg) {
    }

    /**
     * Marks the award as taken on the bound bean only and restyles the button; the grid is not
     * rebuilt.
     */
    public final void onAwardReceived() {
        RightsBean bean = getData();
        bean.setHasGotAward(true);
        setGetAwardAction(bean);
    }

    public final void requestGiveGiftTask() {
        Observable.create(new ObservableOnSubscribe<DoTaskGiveGiftBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DoTaskGiveGiftBeanInfo> emitter) {
                try {
                    String rightsType = getData().getRightsType();
                    // The task code follows the rights type; any type other than "sqk" or "vip"
                    // sends an empty code.
                    String taskCode = "";
                    if (TextUtils.equals("sqk", rightsType)) {
                        taskCode = "18";
                    } else if (TextUtils.equals("vip", rightsType)) {
                        taskCode = "19";
                    }
                    // This blocking call runs on the IO scheduler. Any exception goes to onError,
                    // which only prints the trace, so the button keeps its state.
                    DoTaskGiveGiftBeanInfo info = BookApi.getDefault().getDoTaskGiftDefault(taskCode);
                    emitter.onNext(info);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DoTaskGiveGiftBeanInfo>() {
                    @Override
                    public void onSubscribe(Disposable d1) {
                    }

                    @Override
                    public void onNext(DoTaskGiveGiftBeanInfo result) {
                        // The award counts as received only when the reply is non-null, isSuccess
                        // is true and status equals 1; the tip toast is shown only when it is
                        // non-empty.
                        if (result != null && result.isSuccess() && result.status == 1) {
                            if (!TextUtils.isEmpty(result.tips)) {
                                ToastUtils.showShortGravity(result.tips);
                            }
                            RightsComp.notifyAwardReceived(RightsComp.this);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every path through onClick calls trackViewOnClick exactly once. Award clicks for types
        // other than "vip" and "sqk", and clicks on any other view, reach only the final tracking
        // call.
        if (v == mContentViewBinding.awardButton) {
            String rightsType = getData().getRightsType();
            if (TextUtils.equals(rightsType, "vip")) {
                // Tracks the click together with whether the award is still claimable, then
                // requests the gift only if it has not been claimed yet.
                RightsPayPage.trackAwardButton(getData().getRightsType(), !getData().isHasGotAward(),
                        getData().getAwardKd());
                if (!getData().isHasGotAward()) {
                    requestGiveGiftTask();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if (TextUtils.equals(rightsType, "sqk")) {
                // With the card open, "sqk" behaves like "vip". With it closed, the click only
                // shows a toast with the daily amount and tracks the click with claimable reported
                // as false.
                if (PrefsStore.getInstance().isSaveMoneyCardOpen()) {
                    RightsPayPage.trackAwardButton(getData().getRightsType(), !getData().isHasGotAward(),
                            getData().getAwardKd());
                    if (!getData().isHasGotAward()) {
                        requestGiveGiftTask();
                    }
                } else {
                    ToastUtils.showShortGravity("开通省钱卡后可每天领取" + getData().getAwardKd() + "看点哦");
                    RightsPayPage.trackAwardButton(getData().getRightsType(), false,
                            getData().getAwardKd());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else if (v == mContentViewBinding.rowImage) {
            String ruleContent = getData().getRuleDes();
            if (!TextUtils.isEmpty(ruleContent)) {
                showRuleDialog(getData().getRuleTitle(), ruleContent);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A zero change duration and disabled change animations stop item rebinds from animating;
     * other animator types only get the zero duration.
     */
    public final void configureItemAnimator() {
        RecyclerView.ItemAnimator animator = mContentViewBinding.recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }
    }

    /**
     * Every cell, rights or day award, is drawn by RightsItemComp with a span of 1, which is what
     * the column count in setRightsItemListView counts on.
     */
    public final DzRecyclerViewCell<RightsItem> createItemCell(RightsItem rightsItem) {
        DzRecyclerViewCell<RightsItem> awardCell = new DzRecyclerViewCell<>();
        awardCell.setViewClass(RightsItemComp.class);
        awardCell.setViewData(rightsItem);
        awardCell.setSpanSize(1);
        return awardCell;
    }

    @Override
    public void onBindRecyclerViewItem(RightsBean viewData, int itemIndex) {
        bindData(viewData);
    }
}
