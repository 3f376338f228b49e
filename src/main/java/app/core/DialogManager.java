/*
 * Queues dialogs keyed by an integer priority and shows them one at a time, lowest key first.
 * addDialog installs a dismiss listener that clears the showing flag, calls the caller's listener
 * and then pulls the next entry, so the queue drains itself. A dialog with priority below 7 waits
 * until resumeQueue or another dialog's dismissal starts the chain.
 */
package app.core;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.dz.lib.utils.ALog;
import com.iss.app.AbsDialog;

import java.util.Map;
import java.util.TreeMap;

public class DialogManager {

    /**
     * Keyed by priority, so adding a second dialog with a priority already queued replaces the
     * first one, and this manager never shows the replaced dialog.
     */
    private final TreeMap<Integer, AbsDialog> dialogQueue = new TreeMap<>();
    private boolean showing = false;

    // 私有构造方法
    private DialogManager() {
    }

    // 获取单例实例
    public static DialogManager getInstance() {
        return DialogManagerHolder.getInstance();
    }

    /**
     * 回调接口，通知外部弹窗关闭
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 添加弹窗并设置优先级
     * @param dialog
     * @param priority
     * @param listener 弹窗关闭回调接口
     */
    public void addDialog(@NonNull final AbsDialog dialog, final int priority, final DismissListener listener) {

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The flag must be cleared before showNextDialog, or its showing guard would stop
                // the queue.
                showing = false; // 标记弹窗结束
                if (listener != null) {
                    listener.onDismiss(); // 通知外部弹窗关闭
                }
                ALog.debug("dialogManager 已关闭弹窗 " + priority);
                showNextDialog();
            }
        });
        dialogQueue.put(priority, dialog);
        ALog.debug("dialogManager 添加弹窗 " + priority);
        // This does not necessarily show the dialog just added. With 2 already queued, adding 8
        // shows the dialog with key 2 first.
        if (priority >= 7) {
            showNextDialog();
        }
    }

    public boolean hasQueuedDialogs() {
        return !dialogQueue.isEmpty();
    }

    /**
     * 恢复弹窗队列
     */
    public void resumeQueue() {
        showNextDialog();
    }

    /**
     * 显示下一个弹窗
     */
    private void showNextDialog() {
        if (dialogQueue.isEmpty()) {
            ALog.debug("dialogManager 无弹窗弹窗 ");
            return;
        }
        if (showing) {
            ALog.debug("dialogManager 弹窗正在显示 ");
            return;
        }
        // showing is set before show() so that a nested call cannot start a second dialog.
        // pollFirstEntry removes the entry from the queue, so each dialog is shown once.
        showing = true;
        Map.Entry<Integer, AbsDialog> entry = dialogQueue.pollFirstEntry();
        if(entry != null) {
            entry.getValue().show();
            ALog.debug("dialogManager 已显示弹窗 " + entry.getKey());
        }

    }

    /**
     * 使用静态内部类Holder实现单例
     */
    private static class DialogManagerHolder {
        // 创建实例
        private static final DialogManager INSTANCE = new DialogManager();

        public static DialogManager getInstance() {
            return INSTANCE;
        }
    }
}
