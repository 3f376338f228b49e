/*
 * Reads a tracking id from an external content provider and uploads it once. fetchHwTrackId runs
 * on TaskRunner and queries the provider only while the stored sub-channel value is "-1" and the
 * app channel is in the whitelist. It stores a non-empty result in PrefsStore and then calls
 * uploadHwTrackId. The upload sends the stored id after a 3-second delay and sets an uploaded flag
 * on success, so later calls skip it.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.PublicBean;

import app.config.AppState;
import app.reader.BookApi;
import app.http.TaskRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 华为应用市场渠道的 hwTrackId 获取与上报。
 */
public class HwChannelHelper {
    /** 从华为应用市场 ContentProvider 查询 hwTrackId. */
    public static String queryHwChannelId() {
        // Queries the fixed provider URI with the package name as the selection argument and reads
        // column index 4 of the first row. A cursor with fewer than five columns is logged as
        // unsupported and null is returned. The finally block closes the cursor even when a read
        // throws.
        Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        String[] selectionArgs = {DeviceInfoUtils2.getPackageName(AppState.getContext())};
        Cursor cursor = null;
        String hwTrackId = null;
        try {
            cursor = AppState.getContext()
                    .getContentResolver()
                    .query(uri, null, null, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getColumnCount() > 4) {
                    hwTrackId = cursor.getString(4);
                } else {
                    ALog.w("hwChid", "appgallery not support");
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hwTrackId;
    }

    public static void fetchHwTrackId() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String hwTrackId = PrefsStore.getInstance().getHwSubChid();
                    // Only a stored value of "-1" triggers a lookup; any other stored value skips
                    // it.
                    if ("-1".equals(hwTrackId)) {
                        String channelId = DeviceInfoUtils2.getChannel(
                                AppState.getContext());

                        if (isAllowedChannel(channelId)) {
                            ALog.info("hwChid", "获取hwChid");
                            hwTrackId = HwChannelHelper.getHwChannelId();
                            if (!TextUtils.isEmpty(hwTrackId)) {
                                ALog.info("hwChid", "获取到 hwTrackId：" + hwTrackId);
                                PrefsStore.getInstance().setHwSubChid(hwTrackId);
                                uploadHwTrackId();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isAllowedChannel(String channelId) {
        return isInWhitelist(channelId);
    }

    public static void uploadHwTrackId() {
        boolean upload = PrefsStore.getInstance().isHwSubChidUploaded();
        ALog.info("upLoadHwTrackId", "是否上传过TrackId " + upload);
        if (!upload) {
            final String trackId = PrefsStore.getInstance().getHwSubChid();
            String userId = PrefsStore.getInstance().getUserId();
            ALog.info("upLoadHwTrackId", "是否上有TrackId " + (!(TextUtils.isEmpty(trackId)
                    || trackId.equals("-1"))) + " " + trackId + " || 是否上有UserId " + (!TextUtils.isEmpty(userId)) + " " + userId);
            // The upload needs a stored id other than empty or "-1" and a non-empty user id. If
            // either is missing, nothing is scheduled and a later call can try again.
            if (!(TextUtils.isEmpty(trackId) || trackId.equals("-1")) && !TextUtils.isEmpty(userId)) {
                TaskRunner.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PublicBean publicBean = BookApi.getDefault().uploadHuaweiAttribution(trackId);
                            // Only a successful response sets the uploaded flag. A failure or an
                            // exception leaves it unset, so a later call retries.
                            if (publicBean != null && publicBean.isSuccess()) {
                                PrefsStore.getInstance().setHwSubChidUploaded(true);
                                ALog.info("upLoadHwTrackId", "上传成功");
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }, 3000);
            }
        }
    }

    /**
     * 需要获取 hwTrackId 的渠道
     */
    public static boolean isInWhitelist(String channelId) {
        // Membership uses List.contains, an exact and case-sensitive equals match, so a null
        // channel id returns false.
        List<String> channels = new ArrayList<>();
        channels.add("wb1003578");
        channels.add("K201019");

        return channels.contains(channelId);
    }


    public static String getHwChannelId() {
        return queryHwChannelId();
    }

}
