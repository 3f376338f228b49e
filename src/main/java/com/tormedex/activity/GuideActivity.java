package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iss.app.IssActivity;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;
import com.tormedex.bean.CloudyNotication;

import app.core.PrefsStore;
import app.push.PushReceiver;

/**
 * First run: the reader picks what they like to read (boys' or girls' books), or skips, and goes
 * on to the main window, or to the page a push named. The launch extras (scheme link, goWhere)
 * are handed on.
 */
public class GuideActivity extends IssActivity implements View.OnClickListener {

    public static final String TAG = "GuideActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void setListener() {
        findViewById(R.id.guide_male).setOnClickListener(this);
        findViewById(R.id.guide_female).setOnClickListener(this);
        findViewById(R.id.guide_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_male) {
            PrefsStore.getInstance().setPersonReadPrefInt(1);
        } else if (v.getId() == R.id.guide_female) {
            PrefsStore.getInstance().setPersonReadPrefInt(2);
        }
        finishGuide();
    }

    private void finishGuide() {
        if (!PrefsStore.getInstance().getBoolean("isAppInitialized", false)) {
            GuideMarketingBooksHelper.getInstance().getMarketingBooks();
            PrefsStore.getInstance().putBoolean("isAppInitialized", true);
        }
        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("from", GuideActivity.class.getName());
        CloudyNotication notification = (CloudyNotication) getIntent().getSerializableExtra("notifyData");
        if (notification != null) {
            PushReceiver.PushTarget target = PushReceiver.buildPushTarget(this, notification, true);
            if (target != null && target.intent != null) {
                intent = target.intent;
            }
        } else if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finshNoSystemAnim();
    }
}
