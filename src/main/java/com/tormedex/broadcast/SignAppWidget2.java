/*
 * Home-screen widget provider. When the first instance is placed, it posts event code 410035 on
 * the app event bus and reports a sign-in permission event with "2". Each update redraws through
 * WidgetHelper.
 */
package com.tormedex.broadcast;

import app.core.WidgetHelper;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.tormedex.event.EventBusUtils;

import app.analytics.ReaderEventReporter;

/**
 * SignAppWidget2
 */

public class SignAppWidget2 extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        EventBusUtils.sendMessage(410035, null, null);
        ReaderEventReporter.reportSignInGifPermission("2");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Only the context is passed on, so the redraw does not depend on which appWidgetIds were
        // given.
        WidgetHelper.updateWidget(context);
    }
}
