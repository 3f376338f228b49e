/*
 * Receives the recharge callbacks for one PurchaseTask and turns them into dialog, toast and
 * listener calls. onSuccess, onFail and status 311 each dismiss the loading dialog the task showed
 * when its context is an AbsLoadActivity. In status 311, pack_status picks the branch: 1, 2 or 5
 * mean success, 4 or 6 mean failure, and 200 starts a fresh pack-book request through the task's
 * loader, so the flow can loop back into PurchaseTask.
 */
package app.reader;

import app.cloud.BookPurchaseHelper;
import app.core.PrefsStore;
import app.widget.ToastUtils;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.AbsLoadActivity;
import com.tormedex.bean.PackBook;
import com.tormedex.pay.Listener;
import com.dzrecharge.constant.RechargeMsgResult;

import java.util.Map;

public class PayStatusListener extends Listener {
    public final PurchaseTask task;

    public PayStatusListener(PurchaseTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(int defId, Map msgResultMap) {
        if (task.context instanceof AbsLoadActivity) {
            ((AbsLoadActivity) task.context).dissMissDialog();
        }
    }

    @Override
    public void onFail(Map failMap) {
        if (task.context instanceof AbsLoadActivity) {
            ((AbsLoadActivity) task.context).dissMissDialog();
        }
        // Only a String errdes is shown, and one containing 返回键 produces no toast.
        if (failMap != null) {
            Object errdes = failMap.get("errdes");
            if (errdes != null && errdes instanceof String) {
                String errorDescription = (String) errdes;
                if (!errorDescription.contains("返回键")) {
                    ToastUtils.showShortGravity(errorDescription);
                }
            }
        }
    }

    @Override
    public void onStatusChange(int defId, Map<String, String> statusMap) {
        // Only status 311 is handled; every other id is ignored.
        switch (defId) {
            case 311:
                if (task.context instanceof AbsLoadActivity) {
                    ((AbsLoadActivity) task.context).dissMissDialog();
                }
                // A null or empty status map does nothing beyond closing the dialog.
                if (statusMap != null && statusMap.size() > 0) {
                    Object packStatus = statusMap.get("pack_status");
                    Object packMessage = statusMap.get("pack_message");
                    if ("1".equals(packStatus) || "2".equals(packStatus) || "5".equals(packStatus)) {
                        // With no listener the user sees a toast instead. It shows pack_message if
                        // non-empty, otherwise "已经购买" for status 1 and "购买成功" for 2 or 5.
                        if (task.listener == null) {
                            String msg = "";
                            if (!TextUtils.isEmpty((String) packMessage)) {
                                msg = (String) packMessage;
                            } else if ("1".equals(packStatus)) {
                                msg = "已经购买";
                            } else {
                                msg = "购买成功";
                            }
                            ToastUtils.showShortGravity(msg);
                        } else {
                            // With a listener, statuses 1, 2 and 5 all reach handlePackBook and
                            // success.
                            String booksJson = (String) statusMap.get("booksjson");
                            PackBook packBook = new PackBook().parseJSON(booksJson);
                            if ("1".equals(packStatus) || "2".equals(packStatus) || "5".equals(packStatus)) {
                                BookPurchaseHelper.handlePackBook(task.context, packBook, task.source);
                                task.listener.success((String) packStatus, (String) packMessage, packBook);
                            }
                        }
                    } else if ("4".equals(packStatus) || "6".equals(packStatus)) {
                        // Failures with no listener are silent.
                        if (task.listener != null) {
                            task.listener.fail((String) packStatus, (String) packMessage);
                        }
                    } else if ("200".equals(packStatus)) {
                        // 充值成功，执行加载书籍的逻辑
                        ALog.w("packbook:充值成功");
                        // The user id and is_login entries are replaced with current PrefsStore
                        // values, with is_login "1" when logged in and "2" otherwise.
                        if (statusMap.containsKey(RechargeMsgResult.USER_ID)) {
                            statusMap.remove(RechargeMsgResult.USER_ID);
                        }
                        if (statusMap.containsKey("is_login")) {
                            statusMap.remove("is_login");
                        }
                        statusMap.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(task.context).getUserId());
                        statusMap.put("is_login", PrefsStore.initInstance(task.context).isLoggedIn() ? "1" : "2");

                        String commodityId = (String) statusMap.get("commodity_id");
                        String bookIds = (String) statusMap.get("bookIds");
                        String originate = (String) statusMap.get("originate");
                        // Re-runs the order with channel "2" and the task's buy type, track id,
                        // source and listener. The commodity_id, originate and bookIds come from
                        // the status map rather than from the task.
                        task.loader.loadPackBook(task.context, task.buyType, commodityId, originate, bookIds, "2", task.trackId, task.source, task.listener);

                    } else {
                        // 其他情况
                        if (task.listener != null) {
                            task.listener.fail((String) packStatus, (String) packMessage);
                        }
                    }
                }
                break;

            default:
                break;

        }

    }
}
