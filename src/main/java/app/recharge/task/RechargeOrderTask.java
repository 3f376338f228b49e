/*
 * Base for recharge tasks. It holds the context, the request parameters and the action, and copies
 * bookId, chapterId and read_action out of the parameters when it is constructed. Subclasses
 * implement execute and report through notifyObservers. That method tags the result with the
 * action name when payment logging is on, then delivers it to each observer in the order they were
 * added.
 */
package app.recharge.task;

import android.content.Context;

import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.dzrecharge.utils.PayLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class RechargeOrderTask {

    /** 上下文 **/
    public Context context;
    /** 事件观察者列表 **/
    public List<RechargeObserverProxy> observers;

    public RechargeAction action = RechargeAction.NONE;


    public HashMap<String, String> params; // 参数
    public String bookId;
    public String chapterId; //正文章节id
    public String actionName;//action名

    public String readAction;


    /** 构造函数 **/
    public RechargeOrderTask(Context context, HashMap<String, String> params, RechargeAction action) {
        observers = new ArrayList<RechargeObserverProxy>();
        this.context = context;
        this.params = params;
        this.action = action;
        // action must not be null, because its name is read here.
        this.actionName = action.name();
        // With null params, bookId, chapterId and readAction stay null.
        if (params != null) {
            this.bookId = params.get("bookId");
            this.chapterId = params.get("chapterId");

            this.readAction = params.get("read_action");
        }
    }

    /**
     * {统一业务流程}
     */
    public abstract void execute();

    /**
     * Returns defaultValue for a null map, a null key or an absent key. A key that is present with
     * a null value returns null, not the default.
     */
    public String getParam(String key, String defaultValue) {
        if (params == null || key == null || !params.containsKey(key)) {
            return defaultValue;
        }
        return params.get(key);
    }


    /**
     * 添加观察者
     */
    public void addObserver(RechargeObserverProxy observerProxy) {
        // Duplicates are not checked, so adding the same proxy twice delivers each result twice.
        observers.add(observerProxy);
    }


    /**
     * 通知观察者
     */
    public void notifyObservers(final RechargeMsgResult msgResult) {
        // The tag is written into the caller's map, so it stays in the result after delivery.
        if (null != msgResult && null != msgResult.map) {
            if (PayLog.isEnabled()) {
                msgResult.map.put("err_record_tag", actionName);
            }
        }
        for (RechargeObserverProxy observer : observers) {
            // A null msgResult is still passed on, and each proxy ignores it.
            observer.update(msgResult);
        }
    }


    /**
     * 删除观察者
     */
    public void removeObserver(RechargeObserverProxy observerProxy) {
        // Removes only the first entry equal to the argument.
        observers.remove(observerProxy);
    }

}
