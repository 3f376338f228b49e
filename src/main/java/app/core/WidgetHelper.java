/*
 * Manages the home-screen sign widget: it checks whether an instance is placed, asks the launcher
 * to pin one, and refreshes placed widgets with a tap target and the last-read book. updateWidget
 * builds one RemoteViews, fills it through bindClickIntent and bindBookInfo, then pushes it to
 * every instance of the provider. Both updating and pinning return early below Android O.
 */
package app.core;

import app.config.AppState;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.LogoActivity;
import com.tormedex.broadcast.SignAppWidget2;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class WidgetHelper {

    public static boolean hasSignWidget() {
        return hasWidgetInstance(SignAppWidget2.class);
    }

    /**
     * Looks up the widget IDs registered for the provider class and returns true once one reports
     * that same class as its provider; returns false when none are placed.
     */
    public static boolean hasWidgetInstance(Class clz){
        boolean find=false;
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(AppState.getContext());
        int[] signId = widgetManager
                .getAppWidgetIds(new ComponentName(AppState.getContext(), clz));
        for(int id:signId) {
            AppWidgetProviderInfo widgetInfo = widgetManager.getAppWidgetInfo(id);
            String provideName = widgetInfo.provider.getClassName();
            if(clz.getName().equals(provideName)){
                find=true;
                break;
            }
        }
        return find;
    }

    public static void updateWidget(Context context) {
        // Updates are skipped entirely below API 26, although hasWidgetInstance alone has no such
        // limit.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (!hasWidgetInstance(SignAppWidget2.class)) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, SignAppWidget2.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), 2131493039);
        bindClickIntent(remoteViews, context);
        bindBookInfo(remoteViews, context, componentName);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Pinning needs API 26; the broadcast PendingIntent is sent to the widget provider when the
     * launcher confirms the pin. With request code 0 and FLAG_UPDATE_CURRENT, each call reuses and
     * updates the same pending intent.
     */
    public static void requestPinWidget(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }


        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, SignAppWidget2.class);
        Intent intent = new Intent(context, SignAppWidget2.class);

        PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent callBack = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(callBack, context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        appWidgetManager.requestPinAppWidget(componentName, new Bundle(), callBack);
    }


    /**
     * Does nothing when there is no last book. Title and cover are set whenever a book exists; the
     * last-read line is set only when the book has a current chapter ID that is found in the
     * catalog.
     */
    public static void bindBookInfo(RemoteViews views, Context context, ComponentName widgetInfo) {
        BookInfo bookInfo = BookDbHelper.getLastBook(context);

        if (bookInfo == null) {
            return;
        }

        views.setTextViewText(R.id.tv_title, bookInfo.bookname);

        AppWidgetTarget target = new AppWidgetTarget(context, R.id.aiv_cover, views, widgetInfo);
        // The cover is requested at 27x36 dp, center-cropped, with memory and disk caching off, so
        // every update fetches it again; the AppWidgetTarget pushes the bitmap to the widget when
        // it arrives, apart from the updateAppWidget call in updateWidget.
        Glide.with(AppState.getContext()).asBitmap()
                .override(DensityUtils.dpToPxSystem(27.0F), DensityUtils.dpToPxSystem(36.0F))
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(bookInfo.coverurl).into(target);

        if (TextUtils.isEmpty(bookInfo.currentCatelogId)) {
            return;
        }

        CatelogInfo catelogInfo = BookDbHelper.findCatalog(context, bookInfo.bookid, bookInfo.currentCatelogId);
        if (catelogInfo == null) {
            return;
        }
        views.setTextViewText(R.id.tv_last, "上次阅读到" + catelogInfo.catelogname);
    }

    /**
     * Tapping the widget root opens LogoActivity with openFrom set to SignAppWidget. With flags 0
     * and request code 0, a later call gets back the existing pending intent with its extras
     * unchanged.
     */
    public static void bindClickIntent(RemoteViews views, Context context) {
        Intent intent = new Intent(context, LogoActivity.class);
        intent.putExtra("openFrom", "SignAppWidget");
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.paw_root, pendingIntent);
    }
}
