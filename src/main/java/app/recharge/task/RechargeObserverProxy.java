/*
 * Forwards recharge events to an observer held only as a Serializable, by finding its update,
 * addLog and getActionOrdinal methods through reflection. Each call searches the target's own
 * class when its simple name is RechargeObserver; otherwise it searches only the direct
 * superclass. Every exception is printed and swallowed, and getAction then falls back to
 * RechargeAction.NONE.
 */
package app.recharge.task;

import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * 观察者代理类
 */
public class RechargeObserverProxy {

    public Serializable target;

    public RechargeObserverProxy(Serializable target) {
        this.target = target;
    }

    public void update(RechargeMsgResult msgResult) {
        try {

            // Comparing class names instead of using instanceof accepts only an exact
            // RechargeMsgResult, so null results and subclasses are skipped without notice.
            if (msgResult != null && msgResult.getClass().getName().equals(RechargeMsgResult.class.getName())) {
                Class<? extends Serializable> clazz = target.getClass();
                if (!"RechargeObserver".equals(clazz.getSimpleName())) {
                    // getDeclaredMethod sees only methods declared on that one class, so the
                    // method must be declared directly on the class chosen here.
                    clazz = (Class<? extends Serializable>) clazz.getSuperclass();
                }
                Method updateMethod = clazz.getDeclaredMethod("update", RechargeMsgResult.class);
                updateMethod.invoke(target, msgResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addLog(String bookId, String chapterId, String readAction) {
        try {
            Class<? extends Serializable> clazz = target.getClass();
            if (!"RechargeObserver".equals(clazz.getSimpleName())) {
                clazz = (Class<? extends Serializable>) clazz.getSuperclass();
            }
            Method updateMethod = clazz.getDeclaredMethod("addLog", String.class, String.class, String.class);
            updateMethod.invoke(target, bookId, chapterId, readAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RechargeAction getAction() {
        RechargeAction action = RechargeAction.NONE;
        try {
            Class<? extends Serializable> clazz = target.getClass();
            if (!"RechargeObserver".equals(clazz.getSimpleName())) {
                clazz = (Class<? extends Serializable>) clazz.getSuperclass();
            }
            Method updateMethod = clazz.getDeclaredMethod("getActionOrdinal");
            Object obj = updateMethod.invoke(target);
            // The result is turned to text and parsed as an int, so an Integer 3 becomes ordinal
            // 3. A non-numeric or null result throws, and action stays NONE.
            action = RechargeAction.getByOrdinal(Integer.parseInt(obj.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }

}
