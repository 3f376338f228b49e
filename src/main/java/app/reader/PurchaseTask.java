/*
 * Carries one pack-book purchase request and, when run, starts the recharge order for it. run
 * checks the inputs, shows a loading dialog and builds the parameter map. It then hands the map to
 * RechargeManager with a PayStatusListener tied to this task, which later reads the task's fields
 * to close the dialog and report results.
 */
package app.reader;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.AbsLoadActivity;
import com.tormedex.pay.LoadBookListener;
import com.tormedex.recharge.RechargeObserver;
import com.dzrecharge.constant.RechargeAction;

import java.util.HashMap;

import app.api.RechargeContext;
import app.recharge.RechargeManager;
import app.widget.ToastUtils;

public class PurchaseTask implements Runnable {

    public final Context context;
    public final String buyType;
    public final RechargeLoader loader;
    public final String trackId;
    public final LoadBookListener listener;
    public final String channel;
    public final String source;
    public final String commodityId;
    public final String bookIds;
    public final String originate;

    /**
     * Its parameter order differs from RechargeLoader.loadPackBook's, so check positions when
     * adding or moving a field.
     */
    public PurchaseTask(RechargeLoader loader, Context context, String commodityId, String originate,
                        String bookIds, String channel, String buyType, String trackId,
                        LoadBookListener listener, String source) {
        this.loader = loader;
        this.context = context;
        this.commodityId = commodityId;
        this.originate = originate;
        this.bookIds = bookIds;
        this.channel = channel;
        this.buyType = buyType;
        this.trackId = trackId;
        this.listener = listener;
        this.source = source;

    }

    @Override
    public void run() {
        try {
            // A null context, or an empty commodity id, originate or book ids, stops with a toast
            // before any dialog is shown.
            if (context == null || TextUtils.isEmpty(commodityId) ||
                    TextUtils.isEmpty(originate) || TextUtils.isEmpty(bookIds)) {
                ToastUtils.showShortGravity("数据异常");
                return;
            }
            if (context instanceof AbsLoadActivity) {
                ((AbsLoadActivity) context).showDialog("正在加载...");
            }
            // channel goes into RechargeContext's base parameters. The puts that follow overwrite
            // any keys of the same name.
            HashMap<String, String> params = RechargeContext.getInstance().buildParams(context, channel, null, null);
            params.put("commodity_id", commodityId);
            params.put("originate", originate);
            params.put("bookIds", bookIds);
            params.put("buy_type", buyType);
            params.put("trackId", trackId);
            params.put("rechargelistpresenterimpl_packbook", "1");
            RechargeManager.getInstance().recharge(context, params, RechargeAction.PACKBOOK_ORDER.ordinal(), new RechargeObserver(context, new PayStatusListener(this), RechargeAction.PACKBOOK_ORDER));

        } catch (Exception e) {
            ALog.w("Exception:" + e.toString());
        }

    }
}
