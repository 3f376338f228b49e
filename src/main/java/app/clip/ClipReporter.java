package app.clip;

import android.text.TextUtils;

import app.analytics.EventTracker;
import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;

public class ClipReporter {
    public static ClipRecord ocpcRecord;
    public static ClipRecord clipboardRecord;
    public static String clipText;


    /**
     * 拉书失败
     *
     * @param msg 提示语
     */
    public static void reportFail(String source, String msg) {
        report(source, "fail", msg);
    }

    public static class ClipRecord {
        public String source;
        public String bookId;
        public String chapterId;
        public String utdId;
    }

    public static void startClipboard(String text, String utdId) {
        PrefsStore sm = PrefsStore.getInstance();
        String clipBookId = sm.readString("dz.sp.clip.bookid");
        String chapterId = sm.readString("dz.sp.clip.chapterId");
        String utdId2 = DeviceInfoUtils2.getUtdId(AppState.getContext());
        ClipRecord clipRecord = new ClipRecord();
        clipboardRecord = clipRecord;
        clipRecord.source = text;
        clipRecord.bookId = clipBookId;
        clipRecord.chapterId = chapterId;
        clipRecord.utdId = utdId2;
        clipText = utdId;
        reportReceive("clipboard");
    }

    /**
     * 关闭弹窗
     */
    public static void reportCancel(String text, String bookId) {
        report(text, "cancel", bookId);
        clearRecords();
    }

    public static void reportOpenBook(String text) {
        report(text, "open_book", "去拉书");
    }

    /**
     * 显示拉书弹窗
     */
    public static void reportShowDialog(String source) {
        report(source, "show_dialog", "显示拉书弹窗");
    }

    /**
     * 当前操作不在书架，延后显示弹窗
     */
    public static void reportShowDialogAfter(String source) {
        report(source, "show_dialog_after", "当前操作不在书架，延后显示弹窗");
    }

    public static void reportResult(String bookId, boolean isSucc, String msg) {
        String source = "";
        if (clipboardRecord != null && TextUtils.equals(bookId, clipboardRecord.bookId)) {
            source = "clipboard";
        } else if (ocpcRecord != null && TextUtils.equals(bookId, ocpcRecord.bookId)) {
            source = "ocpc";
        }
        if (!TextUtils.isEmpty(source)) {
            if (isSucc) {
                reportSuccess(source, msg);
            } else {
                reportFail(source, msg);
            }
            clearRecords();
        }
    }

    public static void startOcpc(String source, String bookId, String chapterId, String utdId) {
        ClipRecord record = new ClipRecord();
        ocpcRecord = record;
        record.source = source;
        record.bookId = bookId;
        record.chapterId = chapterId;
        record.utdId = utdId;
        reportReceive("ocpc");
    }

    /**
     * 替换渠道号
     */
    public static void reportReplace(String id) {
        report(id, "replace", "替换渠道号");
    }

    /**
     * 替换渠道号前
     */
    public static void reportReplaceBefore(String id) {
        report(id, "replace_before", "替换渠道号前");
    }

    /**
     * 接收到投放数据
     */
    public static void reportReceive(String source) {
        report(source, "receive", "接收到投放数据");
    }

    /**
     * 拉书成功
     */
    public static void reportSuccess(String source, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "拉书成功";
        }
        report(source, "success", msg);
    }

    public static void report(String source, String type, String msg) {
        try {
            ClipRecord clipRecord = null;
            if (TextUtils.equals(source, "ocpc")) {
                clipRecord = ocpcRecord;
            } else if (TextUtils.equals(source, "clipboard")) {
                clipRecord = clipboardRecord;
            }
            if (clipRecord == null) return;
            String text = "";
            if (TextUtils.equals(source, "clipboard")) {
                text = clipText;
            }
            EventTracker.trackLaunchBook(source, clipRecord.source, clipRecord.bookId, clipRecord.chapterId,
                    clipRecord.utdId, DeviceInfoUtils2.getChannel(AppState.getContext()), text, type, msg);
        } catch (Exception e) {
        }
    }

    public static void clearRecords() {
        clipboardRecord = null;
        ocpcRecord = null;
        clipText = null;
    }
}
