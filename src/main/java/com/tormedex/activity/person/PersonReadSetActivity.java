package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iss.app.IssActivity;
import com.tormedex.R;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.person.PersonCommonView;

import reader.ReaderSettings;

/**
 * Reading settings: switches for eye protection, night mode, landscape reading and the system
 * brightness, kept in ReaderSettings for the reader.
 */
public class PersonReadSetActivity extends PersonMenuActivity {

    public PersonCommonView eyeRow;
    public PersonCommonView nightRow;
    public PersonCommonView landscapeRow;
    public PersonCommonView brightnessRow;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PersonReadSetActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    public void initView() {
        mTitle.setTitle("阅读设置");
        final ReaderSettings settings = ReaderSettings.getInstance(this);
        eyeRow = addRow("护眼模式", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setEyeMode(!settings.isEyeMode());
                EventBusUtils.sendMessage(110017);
                refresh();
            }
        });
        nightRow = addRow("夜间模式", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setNightMode(!settings.isNightMode());
                refresh();
            }
        });
        landscapeRow = addRow("横屏阅读", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setLandscapeMode(!settings.isLandscapeMode());
                refresh();
            }
        });
        brightnessRow = addRow("跟随系统亮度", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setBrightnessSys(!settings.isBrightnessSys());
                refresh();
            }
        });
    }

    @Override
    public void initData() {
        refresh();
    }

    public final void refresh() {
        ReaderSettings settings = ReaderSettings.getInstance(this);
        showSwitch(eyeRow, settings.isEyeMode());
        showSwitch(nightRow, settings.isNightMode());
        showSwitch(landscapeRow, settings.isLandscapeMode());
        showSwitch(brightnessRow, settings.isBrightnessSys());
    }

    public static void showSwitch(PersonCommonView row, boolean on) {
        row.setRightImg(on ? R.drawable.icon_setting_list_switch_on : R.drawable.icon_setting_list_switch_off);
    }
}
