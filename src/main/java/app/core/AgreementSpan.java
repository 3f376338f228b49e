/*
 * A clickable text span that fills placeholders for app name, company names and current time into
 * its stored link and opens that link, with its title, in a detail screen when tapped. The link is
 * rebuilt from the raw value on every tap, so the time value is fresh each click; afterwards
 * IssActivity.showActivity runs and the click is reported to the Sensors helper.
 */
package app.core;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;

import util.TextFormatUtils;

public class AgreementSpan extends ClickableSpan {

    public final String title;
    public final String url;
    public final Context context;

    public AgreementSpan(Context context, String title, String content) {
        this.context = context;
        this.title = title;
        this.url = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View widget) {
        // 在链接中填入应用名、公司名和时间参数
        String tagUrl = url;
        // Each name is URL-encoded as UTF-8 before substitution; if a step throws, the
        // substitutions already made are kept and the partly filled link is still opened.
        try {
            tagUrl = TextFormatUtils.replaceParam(tagUrl, "appname", URLEncoder.encode(AppInfoUtil.getAppName(context), "utf-8"));
            tagUrl = TextFormatUtils.replaceParam(tagUrl, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(context), "utf-8"));
            tagUrl = TextFormatUtils.replaceParam(tagUrl, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(context), "utf-8"));
            tagUrl = TextFormatUtils.replaceParam(tagUrl, "time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        CenterDetailActivity.show(context, tagUrl, title, context.getClass().getName());
        IssActivity.showActivity(context);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base method is not called, so the link colour it would apply is not set; only the
        // underline is turned off.
        ds.setUnderlineText(false);
    }
}
