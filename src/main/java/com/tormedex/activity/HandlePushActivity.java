package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.tormedex.bean.CloudyNotication;
import com.tormedex.service.LocalPushService;

/**
 * Opened from a push or an update notice: shows its title and text; where it offers a download (an app update),
 * OK has LocalPushService fetch it.
 */
public class HandlePushActivity extends IssActivity implements View.OnClickListener {

    private String updateUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
    }

    @Override
    public void initData() {
        String text = getIntent().getStringExtra("notiTitle");
        CloudyNotication noti = (CloudyNotication) getIntent().getSerializableExtra("noti");
        if (noti != null && !TextUtils.isEmpty(noti.getContent())) {
            text = TextUtils.isEmpty(text) ? noti.getContent() : text + "\n" + noti.getContent();
        }
        ((TextView) findViewById(R.id.textview_message)).setText(text);
        if (getIntent().getBooleanExtra("showDownloadProgress", false)) {
            updateUrl = getIntent().getStringExtra("updateUrl");
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.button_ok).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_ok && !TextUtils.isEmpty(updateUrl)) {
            Intent service = new Intent(this, LocalPushService.class);
            service.putExtra("type", 3);
            service.putExtra("notiTitle", getIntent().getStringExtra("notiTitle"));
            service.putExtra("updateUrl", updateUrl);
            startService(service);
        }
        finish();
    }
}
