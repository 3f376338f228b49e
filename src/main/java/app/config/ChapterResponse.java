package app.config;

import android.text.TextUtils;

import org.json.JSONObject;

public class ChapterResponse {
    public String content;
    public int code;

    public boolean isOk() {
        return code == 1;
    }

    public boolean hasContent() {
        return !TextUtils.isEmpty(content);
    }

    public boolean isRetryable() {
        return code == 2;
    }

    public ChapterResponse parseFrom(JSONObject obj) {
        if (obj == null) return null;
        content = obj.optString("chapter_content");
        code = obj.optInt("response_code");
        obj.optString("response_msg");
        return this;
    }
}
