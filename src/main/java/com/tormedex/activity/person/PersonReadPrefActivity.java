package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iss.app.IssActivity;
import com.tormedex.R;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.person.PersonCommonView;

import app.cloud.GenderReportTask;
import app.core.PrefsStore;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * Reading preference: books for boys (1) or for girls (2). The choice is stored, reported and sent
 * to the server, and the shelf is told to refresh its recommendations.
 */
public class PersonReadPrefActivity extends PersonMenuActivity {

    public PersonCommonView boysRow;
    public PersonCommonView girlsRow;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PersonReadPrefActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    public void initView() {
        mTitle.setTitle("阅读偏好");
        boysRow = addRow("男生小说", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });
        girlsRow = addRow("女生小说", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(2);
            }
        });
    }

    @Override
    public void initData() {
        showSelected(PrefsStore.initInstance(this).getPersonReadPref());
    }

    public final void showSelected(int sex) {
        boysRow.clearRightIcon();
        girlsRow.clearRightIcon();
        if (sex == 1 || sex == 2) {
            (sex == 1 ? boysRow : girlsRow).showRightIcon(R.drawable.icon_setting_list_switch_on, false);
        }
    }

    public final void select(final int sex) {
        PrefsStore.initInstance(this).setPersonReadPrefInt(sex);
        EventBusUtils.sendMessage(410030, "MainShelfFragment", null);
        new GenderReportTask(getApplicationContext(), sex).run();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BookApi.getInstance(getApplicationContext()).uploadPhoto("", String.valueOf(sex), "");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
        showSelected(sex);
    }
}
