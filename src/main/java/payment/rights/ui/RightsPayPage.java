/*
 * Builds and drives a RecyclerView-based membership purchase screen whose cells are an optional
 * rights summary, goods (price) cells for the checked payment method, and payment-method cells
 * with an optional title. buildCellList must run first: it checks the first pay item and fills
 * goodsCells and payCells, which the selection handlers later read and change. Clicks from every
 * cell arrive through the shared itemListener, which moves checked flags, redraws only the
 * affected cells, re-syncs the rights cell and logs a "page_action" analytics event. purchaseGoods
 * logs the pay button and hands the chosen goods item to purchaseHandler.
 */
package payment.rights.ui;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.analytics.StatisticsManager;
import app.rights.RightsInfoProvider;
import app.rights.ui.GoodsRightsView;

import com.dz.module.ui.view.custom.ViewListener;
import com.dz.module.ui.view.recycler.DzRecyclerView;
import com.dz.module.ui.view.recycler.DzRecyclerViewCell;
import com.tormedex.functions.rights.model.GoodsItem;
import com.tormedex.functions.rights.model.PayItem;
import com.tormedex.functions.rights.model.RightsBean;
import com.tormedex.functions.rights.ui.components.GoodsItemComp;
import com.tormedex.functions.rights.ui.components.PayItemComp;
import com.tormedex.functions.rights.ui.components.PayTypeTitleComp;
import com.tormedex.functions.rights.ui.components.RightsComp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会员支付界面
 */

public class RightsPayPage {

    /**
     * Source of pay items, the rights bean and the rights type; buildPayCells and buildGoodsCells
     * stamp the rights type from this field, not from their parameters.
     */
    public RightsInfoProvider pageData;

    public DzRecyclerView recyclerView;

    /**
     * Reused list: buildGoodsCells clears and refills it, so it holds the goods cells of the pay
     * item built most recently.
     */
    public ArrayList<DzRecyclerViewCell<GoodsItem>> goodsCells = new ArrayList<>();

    /**
     * Reused list refilled by buildPayCells; getCheckedPayItem and selectPayItem scan it in order.
     */
    public ArrayList<DzRecyclerViewCell<PayItem>> payCells = new ArrayList<>();

    /**
     * Stays null when the page data has no RightsBean; refreshGoodsCells uses that to decide
     * whether goods cells start at position 0 or 1.
     */
    public DzRecyclerViewCell selectedRightsCell;

    public GoodsRightsView pageView;

    public VipPresenter purchaseHandler = new VipPresenter();

    /**
     * Maps a product type to its analytics page type, e.g. "vip" gives "vip_page"; null or any
     * unlisted type gives "". The four values differ, so at most one branch matches.
     */
    public static String pageTypeOf(String productType) {
        String type = "";
        if (TextUtils.equals(productType, "svip")) {
            type = "svip_page";
        }
        if (TextUtils.equals(productType, "vip")) {
            type = "vip_page";
        }
        if (TextUtils.equals(productType, "sqk")) {
            type = "money_saving_card";
        }
        if (TextUtils.equals(productType, "mgk")) {
            type = "eliminate_advertising";
        }
        return type;
    }

    public static void trackPageShow(String productType) {
        HashMap<String, String> args = new HashMap<>();
        args.put("ptype", pageTypeOf(productType));
        args.put("action", "show");
        StatisticsManager.getInstance().logEvent("page_action", args, null);
    }

    /**
     * The enable flag becomes "available" or "unavailable", and btnCount is logged as text, e.g. 3
     * becomes "3".
     */
    public static void trackAwardButton(String productType, boolean enable, int btnCount) {
        HashMap<String, String> args = new HashMap<>();
        args.put("ptype", pageTypeOf(productType));
        args.put("element_name", "awardBtn");
        args.put("element_content", "领取权益看点");
        args.put("action", "click");
        String clickType = enable ? "available" : "unavailable";
        args.put("element_specail_parameter_type", clickType);
        args.put("element_specail_parameter_value", btnCount + "");
        StatisticsManager.getInstance().logEvent("page_action", args, null);
    }

    /**
     * Takes the page type from the item's own rights type, which buildGoodsCells copies from
     * pageData.
     */
    public static void trackMoneyItemClick(GoodsItem item) {
        HashMap<String, String> args = new HashMap<>();
        args.put("ptype", pageTypeOf(item.getRightsType()));
        args.put("action", "click");
        args.put("element_name", "moneyItem");
        args.put("element_content", item.getPrice());
        StatisticsManager.getInstance().logEvent("page_action", args, null);
    }

    public static void trackPayTypeClick(String productType, PayItem item) {
        HashMap<String, String> args = new HashMap<>();
        args.put("ptype", pageTypeOf(productType));
        args.put("element_name", "payTypeItem");
        args.put("element_content", item.getName());
        args.put("action", "click");
        StatisticsManager.getInstance().logEvent("page_action", args, null);
    }

    /**
     * Records the payment method's name and the goods price as the special parameter pair.
     */
    public static void trackPayButton(String productType, PayItem payItem, GoodsItem goodsItem) {
        HashMap<String, String> args = new HashMap<>();
        args.put("ptype", pageTypeOf(productType));
        args.put("element_name", "payBtn");
        args.put("element_content", "立即支付");
        args.put("action", "click");
        args.put("element_specail_parameter_type", payItem.getName());
        args.put("element_specail_parameter_value", goodsItem.getPrice());
        StatisticsManager.getInstance().logEvent("page_action", args, null);
    }

    /**
     * Change animation is turned off at once so the frequent updateCell redraws on selection
     * happen without a change animation.
     */
    public RightsPayPage(RightsInfoProvider pageData, GoodsRightsView pageView) {
        this.pageData = pageData;
        this.pageView = pageView;
        recyclerView = pageView.getRecyclerView();
        disableChangeAnimation();
    }

    /**
     * A single listener instance is attached to the rights, goods and pay cells alike.
     */
    public ItemListener itemListener = new ItemListener() {
        @Override
        public void onSelect(GoodsItem item) {
            GoodsItem goodsItem = item;
            // Goods selection must happen before updateRightsSelection so the rights cell receives
            // the newly checked item.
            selectGoodsItem(goodsItem);
            updateRightsSelection(goodsItem);
            pageView.onGoodsClicked(goodsItem);
            trackMoneyItemClick(goodsItem);
        }

        @Override
        public void onPayItemSelected(PayItem item) {
            selectPayItem(item);
            // selectPayItem has just rebuilt the goods cells with their first item checked, so
            // this returns that first item.
            GoodsItem goodsItem = getCheckedGoodsItem();
            updateRightsSelection(goodsItem);
            trackPayTypeClick(pageData.getRightsType(), item);
        }
    };

    /**
     * Returns cells in the order rights cell (if any), goods cells, then the pay title and pay
     * cells unless the pay section is hidden.
     */
    public ArrayList<DzRecyclerViewCell> buildCellList(RightsInfoProvider pageData) {
        ArrayList<DzRecyclerViewCell> result = new ArrayList<>();
        List<PayItem> payItems = pageData.getPayItems();
        // Requires at least one pay item; an empty list throws here.
        PayItem firstPayItem = payItems.get(0);
        firstPayItem.setChecked(true);
        // The return value is not needed; the call fills goodsCells and checks its first item.
        buildGoodsCells(firstPayItem);
        RightsBean rightsBean = pageData.getRightsBean();
        if (rightsBean != null) {
            // getCheckedGoodsItem finds a result here only because buildGoodsCells just checked
            // the first goods item.
            rightsBean.setSelectedGoodsItem(getCheckedGoodsItem());
            selectedRightsCell = buildRightsCell(rightsBean);
            result.add(selectedRightsCell);
        }
        result.addAll(goodsCells);
        boolean canPay = false;
        // A hidePayMethod of "1" leaves the title and pay cells out of the list.
        if (pageData.getHidePayMethod() != null && pageData.getHidePayMethod().equals("1")) {
            canPay = true;
        }
        if (canPay) {
            // The pay cells are still built so payCells is filled and getCheckedPayItem can find
            // the checked method.
            buildPayCells(pageData);
        } else {
            result.add(buildPayTitleCell());
            result.addAll(buildPayCells(pageData));
        }
        return result;
    }

    /**
     * The event records whichever pay item is checked at the moment of purchase.
     */
    public void purchaseGoods(Activity activity, GoodsItem goodsItem) {
        trackPayButton(goodsItem.getRightsType(), getCheckedPayItem(), goodsItem);
        purchaseHandler.startRecharge(activity, goodsItem);
    }

    /**
     * Does nothing without a RecyclerView; otherwise sets the change duration to zero and, for a
     * SimpleItemAnimator, stops change animations entirely.
     */
    public final void disableChangeAnimation() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
    }

    public final void refreshGoodsCells(PayItem payItem) {
        recyclerView.removeCells(goodsCells);
        // buildGoodsCells clears goodsCells, so the old cells must be removed from the view above
        // before this call drops the references.
        List<DzRecyclerViewCell<GoodsItem>> cells = buildGoodsCells(payItem);
        // 商品项紧接在权益项之后插入
        int pos = selectedRightsCell == null ? -1 : 0;
        // Pre-increment puts the goods cells at positions 1..n, e.g. three cells go to 1, 2, 3,
        // when the rights cell holds position 0; without it they go to 0..n-1.
        for (int index = 0, size = cells.size(); index < size; ++index) {
            recyclerView.addCell(++pos, cells.get(index));
        }
    }

    /**
     * Span size 5 matches every other cell built here.
     */
    public final DzRecyclerViewCell buildPayTitleCell() {
        DzRecyclerViewCell<String> titleCell = new DzRecyclerViewCell();
        titleCell.setViewClass(PayTypeTitleComp.class);
        titleCell.setViewData("支付方式");
        titleCell.setSpanSize(5);
        return titleCell;
    }

    public final DzRecyclerViewCell buildRightsCell(RightsBean rightsBean) {
        DzRecyclerViewCell<RightsBean> rightsCell = new DzRecyclerViewCell();
        rightsCell.setViewClass(RightsComp.class);
        rightsCell.setViewData(rightsBean);
        rightsCell.setSpanSize(5);
        rightsCell.setViewListener(itemListener);
        return rightsCell;
    }

    /**
     * Clears and refills payCells; only the final item gets lastPayType set, e.g. with three items
     * only index 2, and earlier items are not reset to false.
     */
    public final ArrayList<DzRecyclerViewCell<PayItem>> buildPayCells(RightsInfoProvider pageData) {
        List<PayItem> items = pageData.getPayItems();
        if (payCells.size() > 0) {
            payCells.clear();
        }
        int size = items.size();
        for (int index = 0; index < size; ++index) {
            PayItem payItem = items.get(index);
            if (index == size - 1) {
                payItem.setLastPayType(true);
            }
            payItem.setRightsType(this.pageData.getRightsType());
            DzRecyclerViewCell<PayItem> payCell = new DzRecyclerViewCell<>();
            payCell.setViewClass(PayItemComp.class);
            payCell.setViewData(payItem);
            payCell.setSpanSize(5);
            payCell.setViewListener(itemListener);
            payCells.add(payCell);
        }
        return payCells;
    }

    /**
     * Each rebuild resets the goods selection to the first item and reports it to pageView; an
     * empty price list checks nothing, so getCheckedGoodsItem then returns null.
     */
    public final ArrayList<DzRecyclerViewCell<GoodsItem>> buildGoodsCells(PayItem payItem) {
        List<GoodsItem> goodsItems = payItem.getPriList();
        if (goodsCells.size() > 0) {
            goodsCells.clear();
        }
        int size = goodsItems.size();
        for (int pos = 0; pos < size; ++pos) {
            GoodsItem goodsItem = goodsItems.get(pos);
            if (pos == 0) {
                goodsItem.setChecked(true);
                pageView.onGoodsClicked(goodsItem);
            } else {
                goodsItem.setChecked(false);
            }
            if (pos == size - 1) {
                // 列表最后一项商品
                goodsItem.setLastGoodsItem(true);
            }
            goodsItem.setRightsType(pageData.getRightsType());
            DzRecyclerViewCell<GoodsItem> cell = new DzRecyclerViewCell<>();
            cell.setViewClass(GoodsItemComp.class);
            cell.setViewData(goodsItem);
            cell.setSpanSize(5);
            cell.setViewListener(itemListener);
            goodsCells.add(cell);
        }
        return goodsCells;
    }

    /**
     * Returns the first checked pay item in cell order, or null if none is checked.
     */
    public PayItem getCheckedPayItem() {
        for (int i = 0, size = payCells.size(); i < size; ++i) {
            DzRecyclerViewCell<PayItem> payCell = payCells.get(i);
            PayItem payItem = payCell.getViewData();
            if (payItem.isChecked()) {
                return payItem;
            }
        }
        return null;
    }

    /**
     * Returns the first checked goods item in cell order, or null when none is checked or the list
     * is empty.
     */
    public GoodsItem getCheckedGoodsItem() {
        for (int i = 0, size = goodsCells.size(); i < size; ++i) {
            DzRecyclerViewCell<GoodsItem> payCell = goodsCells.get(i);
            GoodsItem payItem = payCell.getViewData();
            if (payItem.isChecked()) {
                return payItem;
            }
        }
        return null;
    }

    /**
     * Matches by reference; the chosen cell is redrawn and the goods list rebuilt even if it was
     * already checked, while other cells are redrawn only if they were checked.
     */
    public final void selectPayItem(PayItem selectedPayItem) {
        for (int i = 0, size = payCells.size(); i < size; ++i) {
            DzRecyclerViewCell<PayItem> payCell = payCells.get(i);
            PayItem payItem = payCell.getViewData();
            if (payItem == selectedPayItem) {
                payItem.setChecked(true);
                recyclerView.updateCell(payCell, payItem);
                refreshGoodsCells(selectedPayItem);
            } else if (payItem.isChecked()) {
                payItem.setChecked(false);
                recyclerView.updateCell(payCell, payItem);
            }
        }
    }

    /**
     * Same pattern as selectPayItem without the rebuild: only the chosen cell and any previously
     * checked cell are redrawn.
     */
    public final void selectGoodsItem(GoodsItem selectedItem) {
        for (int i = 0, size = goodsCells.size(); i < size; ++i) {
            DzRecyclerViewCell<GoodsItem> payCell = goodsCells.get(i);
            GoodsItem goodsItem = payCell.getViewData();
            if (goodsItem == selectedItem) {
                goodsItem.setChecked(true);
                recyclerView.updateCell(payCell, goodsItem);
            } else if (goodsItem.isChecked()) {
                goodsItem.setChecked(false);
                recyclerView.updateCell(payCell, goodsItem);
            }
        }
    }

    /**
     * Only goods of rights type "sqk" on a page with a rights cell update the rights bean; any
     * other type, e.g. "vip", or a null item returns early.
     */
    public final void updateRightsSelection(GoodsItem goodsItem) {
        if (goodsItem == null) {
            return;
        }
        if (!TextUtils.equals(goodsItem.getRightsType(), "sqk")) {
            return;
        }
        if (selectedRightsCell == null) {
            return;
        }
        Object rightsBean = selectedRightsCell.getViewData();
        if (rightsBean instanceof RightsBean) {
            ((RightsBean) rightsBean).setSelectedGoodsItem(goodsItem);
        }
        recyclerView.updateCell(selectedRightsCell, rightsBean);
    }

    /**
     * Combines the base view listener with the goods and pay item callbacks so one object can
     * serve every cell.
     */
    public interface ItemListener extends ViewListener, GoodsItemComp.GoodsItemListener, PayItemComp.PayItemListener {
    }
}
