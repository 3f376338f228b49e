/*
 * Turns a map of coupon lists into a flat row list once, in the constructor, and renders each row
 * by its type. Usable coupons from "use" come first, followed by a "no coupon" row when there is
 * at least one; a title row always follows, then the unusable coupons from "nouse". Each row's
 * type is also its view type, choosing the view class in onCreateViewHolder and the bind call in
 * the holder. The coupon views get couponSelectView, and isItemEnabled lets callers check a row's
 * enabled flag.
 */
package app.ui.adapter;

import app.comic.select.CouponSelectView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.recharge.RechargeCouponItemTitleView;
import com.tormedex.view.recharge.RechargeCouponItemView;
import com.tormedex.view.recharge.RechargeNoCouponItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    private Context context;

    private List<CouponItem2> items = new ArrayList<>();

    private CouponSelectView couponSelectView;


    /**
     * couponData must be non-null; the rows are fixed after this, since nothing else adds to or
     * rebuilds the list.
     */
    public CouponAdapter(Context context, Map<String, List<CouponBean>> couponData, String canUseCoupon, CouponSelectView couponSelectView) {
        this.context = context;
        this.couponSelectView = couponSelectView;
        buildItems(couponData, canUseCoupon);
    }

    /**
     * Positions past the end report enabled.
     */
    public boolean isItemEnabled(int position) {
        if (items != null && position < items.size()) {
            return items.get(position).enabled;
        }
        return true;
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CouponViewHolder couponViewHolder = null;
        if (viewType == CouponItem2.TYPE_NO_COUPON) {
            View noCouponItemView = new RechargeNoCouponItemView(context, couponSelectView);
            couponViewHolder = new CouponViewHolder(noCouponItemView);

        } else if (viewType == CouponItem2.TYPE_NO_USABLE) {
            // Usable and unusable coupons share RechargeCouponItemView but keep separate view
            // types, so recycled views are reused only within the same kind.
            View couponItemView = new RechargeCouponItemView(context, couponSelectView);
            couponViewHolder = new CouponViewHolder(couponItemView);
        } else if (viewType == CouponItem2.TYPE_TITLE) {
            View titleView = new RechargeCouponItemTitleView(context);
            couponViewHolder = new CouponViewHolder(titleView);
        } else if (viewType == CouponItem2.TYPE_USABLE) {
            View couponItemView = new RechargeCouponItemView(context, couponSelectView);
            couponViewHolder = new CouponViewHolder(couponItemView);
        }

        return couponViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        if (position < items.size()) {
            CouponItem2 item = items.get(position);
            if (item != null) {
                holder.bind(item, position);
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The type constants 1 to 4 double as view types, so they must stay distinct.
        return items.get(position).type;
    }


    private void buildItems(Map<String, List<CouponBean>> couponBeanMap, String canUseId) {

        // A missing key yields null and that whole section is skipped.
        List<CouponBean> useList = couponBeanMap.get("use");
        List<CouponBean> noUseList = couponBeanMap.get("nouse");

        if (useList != null && useList.size() > 0) {
            for (CouponBean couponBean : useList) {
                if (couponBean != null) {
                    CouponItem2 item = new CouponItem2();

                    item.type = CouponItem2.TYPE_USABLE;
                    item.coupon = couponBean;
                    // A coupon is selected only when its id equals canUseId; each usable coupon
                    // needs a non-null id.
                    if (couponBean.id.equals(canUseId)) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                    items.add(item);
                }
            }

            //无卡
            CouponItem2 item = new CouponItem2();
            item.type = CouponItem2.TYPE_NO_COUPON;
            // TextUtils.isEmpty is true for null or an empty string, so this row starts selected
            // only when no coupon id was given.
            if (!TextUtils.isEmpty(canUseId)) {
                item.selected = false;
            } else {
                item.selected = true;
            }
            context.getString(2131756091);
            items.add(item);
        }

        //标题
        CouponItem2 item = new CouponItem2();
        item.type = CouponItem2.TYPE_TITLE;
        item.selected = false;
        item.enabled = false;
        context.getString(2131756092);
        items.add(item);

        if (noUseList != null && noUseList.size() > 0) {
            for (int i = 0; i < noUseList.size(); i++) {
                CouponBean couponBean = noUseList.get(i);
                if (couponBean != null) {
                    //优惠劵
                    item = new CouponItem2();
                    item.type = CouponItem2.TYPE_NO_USABLE;
                    item.coupon = couponBean;
                    // Only the coupon at index 0 of "nouse" is disabled: for [a, b, c], a gets
                    // enabled false while b and c keep the default true; if index 0 is null, no
                    // row is disabled.
                    if (i == 0) {
                        item.enabled = false;
                    }
                    item.selected = false;
                    items.add(item);
                }
            }
        }
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {

        private RechargeNoCouponItemView noCouponView;

        private RechargeCouponItemView couponView;


        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);

            // A holder keeps only the field matching its view's class; a title row fills neither.
            if (itemView != null) {
                if (itemView instanceof RechargeCouponItemView) {
                    couponView = (RechargeCouponItemView) itemView;
                } else if (itemView instanceof RechargeNoCouponItemView) {
                    noCouponView = (RechargeNoCouponItemView) itemView;
                }
            }
        }

        /**
         * Title rows bind nothing, and both coupon types go through couponView.bind with the row's
         * position.
         */
        public void bind(CouponItem2 couponItem, int position) {
            int type = couponItem.type;
            if (type == CouponItem2.TYPE_USABLE || type == CouponItem2.TYPE_NO_USABLE) {
                if (couponView != null) {
                    couponView.bind(couponItem, position);
                }

            } else if (type == CouponItem2.TYPE_NO_COUPON) {
                if (noCouponView != null) {
                    noCouponView.bindCoupon(couponItem);
                }

            }

        }
    }

    public class CouponItem2 {

        public static final int TYPE_TITLE = 3; //标题

        public static final int TYPE_USABLE = 1;    //可用的优化劵

        public static final int TYPE_NO_COUPON = 2; //不使用卡劵

        public static final int TYPE_NO_USABLE = 4; //不可用的卡劵

        public CouponBean coupon;

        public int type;

        public boolean selected;

        /**
         * Only title rows and the first unusable coupon set this to false.
         */
        public boolean enabled = true;

    }
}
