/*
 * Shows a tips dialog after shortcut creation fails, and on confirm sends the user to a system
 * screen. initData stores the ROM type and onConfirm uses it. For type 2 it tries to launch the
 * launcher activity of com.coloros.safecenter. Otherwise, or when that package has no launcher
 * activity or cannot be started, it opens this app's application details settings. init builds the
 * body text by formatting a string resource with the app name.
 */
package com.tormedex.dialog;

import core.DeviceUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.config.AppState;

import java.util.List;

/**
 * 引导快捷方式创建失败打开应用管理界面
 */
public class DialogShortcutTips extends CustomDialogNew {

    /**
     * ROM type from DeviceUtils.getRomType(), read in initData and compared in onConfirm.
     */
    private int type;
    private Context mContext;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DialogShortcutTips(Context context) {
        super(context, 2131821370);
        this.mContext = context;
    }

    private void doStartApplicationWithPackageName(Context context, String packagename) {
        // 通过包名获取此APP的包信息
        PackageInfo packageInfo = null;
        try {
            // If the package is not installed, the exception is printed and packageInfo stays
            // null, so the method returns without opening any screen.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        if (packageInfo == null) {
            return;
        }

        // 通过Intent.CATEGORY_LAUNCHER这个分类获取系统桌面的APP列表
        // 即是将应用程序加载到系统装置的最新列表中

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);

        // 通过PackageManager的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = context.getPackageManager().
                queryIntentActivities(resolveIntent, 0);

        // 获取resolveinfoList中的第一个把它的三个参数打包并通过Intent传递给startActivity()函数来启动APP
        ResolveInfo resolveinfo = null;
        // Only the first launcher activity in the query result is used; a null or empty result
        // falls back to the app details settings.
        if (resolveinfoList != null && resolveinfoList.iterator().hasNext()) {
            resolveinfo = resolveinfoList.iterator().next();
        } else {
            goIntentSetting();
            return;
        }
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的“Launcher”
            String className = resolveinfo.activityInfo.name;

            // 创建一个类名对象，并且用上面获取的包名+类名作为参数输入
            ComponentName cn = new ComponentName(packageName, className);

            // 创建一个Intent的意图
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 将intent连接到该ComponentName对象的destination
            intent.setComponent(cn);

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // Starting an activity in another package can throw; the fallback is the app
                // details settings.
                goIntentSetting();
                e.printStackTrace();
            }
        }
    }

    /**
     * 资源应用详情界面
     */
    private void goIntentSetting() {
        // The "package:" URI tells the settings action which app's details to open, here this
        // app's own package.
        Uri uri = Uri.parse("package:" + this.getContext().getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        // NEW_TASK lets the start succeed when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void init() {
        super.init();
        String text = getContext().getString(2131755922) + "";
        // String.format fills the resource's placeholders with the app name; a resource without
        // placeholders comes back unchanged.
        text = String.format(text, AppState.getAppName(getContext()));
        titleView.setText(this.getContext().getResources().getString(2131756272));
        setContent(text);
    }

    @Override
    public void initData() {
        type = DeviceUtils.getRomType();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        this.dismiss();
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        // The dialog is dismissed before the external screen opens.
        this.dismiss();
        if (type == 2) {
            doStartApplicationWithPackageName(mContext, "com.coloros.safecenter");
        } else {
            goIntentSetting();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
