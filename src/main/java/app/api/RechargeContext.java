package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.dzrecharge.constant.RechargeMsgResult;

import java.util.HashMap;

import app.core.PrefsStore;

/**
 * The params every recharge or order starts from: the user, where it comes from, and the book and chapter
 * when it is for one.
 */
public class RechargeContext {
    private static final RechargeContext INSTANCE = new RechargeContext();

    public static RechargeContext getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> buildParams(Context context, String sourceTag, String bookId, String chapterId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(context).getUserId());
        if (!TextUtils.isEmpty(sourceTag)) {
            params.put(RechargeMsgResult.SOURCE_TAG, sourceTag);
        }
        if (!TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        }
        if (!TextUtils.isEmpty(chapterId)) {
            params.put("chapterId", chapterId);
        }
        return params;
    }
}
