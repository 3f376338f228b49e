package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;

import com.iss.app.IssActivity;
import com.tormedex.bean.PluginTts;

import app.core.BookDbHelper;

/**
 * The plugins page: whether the read-aloud (TTS) plugin is installed. The caller that opened it
 * for a plugin (extra "key") gets RESULT_OK back when that plugin is there.
 */
public class PersonPluginActivity extends PersonMenuActivity {

    public static void launch(Activity activity, String key, int requestCode) {
        Intent intent = new Intent(activity, PersonPluginActivity.class);
        intent.putExtra("key", key);
        activity.startActivityForResult(intent, requestCode);
        IssActivity.showActivity(activity);
    }

    @Override
    public void initView() {
        mTitle.setTitle("插件管理");
    }

    @Override
    public void initData() {
        PluginTts tts = BookDbHelper.getPluginTts(this);
        addRow("语音朗读插件", tts != null ? "已安装" : "未安装", null);
        setResult(tts != null ? RESULT_OK : RESULT_CANCELED);
    }
}
