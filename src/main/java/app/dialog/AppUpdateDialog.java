/*
 * Shows an app update prompt for the version in an UpdateAppBean, downloads the package to a local
 * path and then offers to install it. initView builds the target path from the download URL and
 * picks one of three states. A download the manager reports as active is picked up again, a
 * missing or empty file shows the download action, and a non-empty file shows the install action.
 * Clicking the content text installs a ready file or starts the download, with Wi-Fi, a
 * mobile-data warning or a no-network toast deciding how. Download callbacks drive the progress
 * bar and switch to the install state on completion, and analytics events mark exposure, download
 * start, install and cancel.
 */
package app.dialog;

import app.core.FileUtils;
import app.core.NetworkUtils;
import app.core.StatisticsHelper;
import app.analytics.StatisticsManager;
import app.config.AppState;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.util.DownloadStatus;
import reader.ReaderLauncher;
import app.widget.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.UpdateAppBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * 检查更新页面
 */
public class AppUpdateDialog extends AbsDialog implements View.OnClickListener {

    private Activity activity;
    private TextView tvTitle;
    private TextView tvContent;

    private TextView txtDescription;
    private ImageView imgClose;
    private ProgressBar pbProgress;
    private TextView txtStatus;
    private LinearLayout topLinearLayout;
    private LinearLayout bottomLinearLayout;

    private UpdateAppBean updateAppBean;
    /**
     * File view of fullPath, set in initView and read by isApkReady and installApk.
     */
    private File fullPathFile;
    //保存apk的【全路径】
    private String fullPath;

    public AppUpdateDialog(UpdateAppBean updateAppBean, Activity context) {
        super(context, R.style.style_dialog_default);
        this.activity = context;
        this.updateAppBean = updateAppBean;
        setContentView(R.layout.dialog_checkversion);
        setWindowLayout();
    }

    /**
     * Sizes the window to wrap its content, centers it and clears the decor padding so the layout
     * alone sets the dialog size; does nothing when there is no window.
     */
    private void setWindowLayout() {
       if (getWindow() == null) return;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }


    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Taps outside are ignored; the back key is handled separately in onKeyDown.
        setCanceledOnTouchOutside(false);
        //上报 '升级弹框' 的pv
        StatisticsHelper.logEventCount(activity, "activity_page", "updata_dialog_value", 1L);

        imgClose = findViewById(R.id.img_close);
        tvTitle = findViewById(R.id.tv_version_title);
        tvContent = findViewById(R.id.tv_content);
        txtStatus = findViewById(R.id.text_status);
        pbProgress = findViewById(R.id.pb_progress);
        txtDescription = findViewById(R.id.text_description);
        topLinearLayout = findViewById(R.id.checkversion_top_linearlayout);
        bottomLinearLayout = findViewById(R.id.checkversion_button_view);

        // With a forced update the close icon is removed, so back, which then exits the app, is
        // the remaining way out.
        if (updateAppBean.isForceUpdate()) {
            imgClose.setVisibility(View.GONE);
        }

        // The local file name comes from the download URL, so reopening the dialog for the same
        // URL looks at the same path and finds an earlier download.
        String name = FileUtils.getFileName(updateAppBean.downloadUrl);


        // From Android N on the name is appended directly to FileUtils.getDownloadDir(). Older
        // versions use the app's external Downloads directory, adding a separator when it is
        // missing, e.g. ".../files/Download" becomes ".../files/Download/" + name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fullPath = FileUtils.getDownloadDir() + name;
        } else {
            String route = AppState.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            if (!route.endsWith(File.separator)) {
                route = route + File.separator;
            }
            fullPath = route + name;
        }

        fullPathFile = new File(fullPath);


        // The active-task check comes first, because a partly written file would otherwise pass
        // the length test below and be offered for install.
        if (isDownloadComplete()) {
            showDownloading();
            handleAction();
        } else if (!FileUtils.exists(fullPath) || fullPathFile.length() <= 0) {
            //文件不存在
            showInitialState();
        } else {
            showInstallState();
        }

    }

    /**
     * True when DownloadStatus.isActive accepts the manager's status for this URL and path;
     * startDownload also uses it to choose between reattaching a listener and creating a task.
     */
    private boolean isDownloadComplete() {
        return DownloadStatus.isActive(DownloadManager.getInstance().getStatus(updateAppBean.downloadUrl, fullPath));
    }

    private void showDownloading() {
        //隐藏按钮部分
        setLoadingVisible(true);
        showUpdateInfo();
    }

    /**
     * Shows the version block and hides the button row. The introduction stores line breaks as a
     * backslash followed by n, which are turned into real newlines here.
     */
    private void showUpdateInfo() {
        topLinearLayout.setVisibility(View.VISIBLE);
        bottomLinearLayout.setVisibility(View.GONE);
        tvTitle.setText("新版本 V" + updateAppBean.updateVersion);
        txtDescription.setText(updateAppBean.introduction.replace("\\n","\n"));
        tvContent.setText(R.string.installmentAPP);
    }

    /**
     * Wi-Fi starts the download at once. Any other connection shows a warning and dismisses this
     * dialog, and the warning's confirm starts the download and shows this dialog again. With no
     * network only a toast appears.
     */
    private void handleAction() {
        if (NetworkUtils.isWifiConnected(activity)) {
            this.startDownload();
        } else if (NetworkUtils.isNetworkAvailable(activity)) {
            showMobileDataWarning();
            dismiss();
        } else {
            ToastUtils.showShortRes(R.string.tips_network_no);
        }
    }

    private void showMobileDataWarning() {

        WifiWarningDialog noWifiDialog = new WifiWarningDialog(activity);
        noWifiDialog.setActionListener(new WifiWarningDialog.WifiWarningListener() {
            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onConfirm() {
                // The download starts before show, so the progress views are already set when the
                // dialog reappears.
                startDownload();
                ToastUtils.showBottomShort("您正在使用非Wi-Fi网络环境下载安装包");
                show();
            }
        });
        noWifiDialog.show();
    }

    /**
     * Switches to the install action only for a non-empty file; otherwise the current views are
     * left unchanged.
     */
    private void showInstallState() {
        //安装
        if (!isApkReady()) {
            return;
        }
        topLinearLayout.setVisibility(View.GONE);
        bottomLinearLayout.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(R.string.go_install);
        pbProgress.setVisibility(View.GONE);
        txtStatus.setVisibility(View.GONE);
    }

    /**
     * A null, missing or zero-byte file counts as not ready; both onClick and showInstallState
     * rely on this check.
     */
    private boolean isApkReady() {
        return fullPathFile != null && fullPathFile.exists() && fullPathFile.length() > 0;
    }

    private void showInitialState() {
        //显示【下载】按钮
        setLoadingVisible(false);
        showUpdateInfo();
    }

    /**
     * Toggles between the content text (the download or install action) and the progress bar with
     * its status text; this method never shows both groups together.
     */
    private void setLoadingVisible(boolean isDownloading) {
        if (isDownloading) {
            //显示 [进度]
            tvContent.setVisibility(View.GONE);
            pbProgress.setVisibility(View.VISIBLE);
            txtStatus.setVisibility(View.VISIBLE);
        } else {
            //显示 [下载]
            tvContent.setVisibility(View.VISIBLE);
            pbProgress.setVisibility(View.GONE);
            txtStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the shown progress to 0 and logs the start event before any callback can arrive. The
     * same listener is used whether an active task is reused or a new one is created.
     */
    private void startDownload() {
        setLoadingVisible(true);
        setProgress(0);
        reportDownloadStart();
        DownloadListener listener = new DownloadListener() {
            // Starts at 0 to match the reset above, so repeated callbacks with an unchanged
            // percentage do not redraw the views.
            private int lastProgress;

            @Override
            public void error(DownloadTask task, Throwable throwable) {
                ALog.debug("**********************下载中error:**********************" + throwable.getMessage());
                // On failure the content text is relabelled as a retry and shown again; clicking
                // it goes back through onClick and handleAction.
                if (tvContent != null)
                    tvContent.setText(getContext().getResources().getString(R.string.redownload));
                setLoadingVisible(false);
            }

            @Override
            public void pending(DownloadTask task, int completedSize, int totalSize) {
                ALog.debug("**********************启动下载pending:**********************");
            }

            @Override
            public void progress(DownloadTask task, int completedSize, int totalSize) {
                // Truncated percentage, e.g. 512 of 2048 gives 0.25 * 100 = 25, and 2047 of 2048
                // gives 99.
                int progress = (int) (completedSize / (float) totalSize * 100);
                ALog.debug("**********************下载中progress:**********************" + progress);
                if (lastProgress != progress) {
                    lastProgress = progress;
                    ALog.debugFormat("downloadManager: DownloadProgress=%s,FileLength=%s,DownloadLength=%s", progress, totalSize, completedSize);
                    // Progress is only drawn while the dialog is showing, since the task keeps
                    // running while it is dismissed behind the mobile-data warning.
                    if (isShowing()) {
                        AppUpdateDialog.this.setProgress(progress);
                    }
                }
            }

            @Override
            public void completed(DownloadTask task) {
                // If the dialog is hidden at completion, nothing changes here.
                if (isShowing()) {
                    showInstallState();
                }
            }

            @Override
            public void paused(DownloadTask task, int completedSize, int totalSize) {
                ALog.debug("**********************下载中paused:**********************");
            }

            @Override
            public void warn(DownloadTask task) {
            }
        };
        // An active task for this URL and path gets the new listener instead of a second task
        // writing to the same file.
        if (isDownloadComplete()) {
            DownloadManager.getInstance().replaceListener(
                    updateAppBean.downloadUrl,
                    fullPath,
                    listener
            );
        } else {
            DownloadTask downloadTask = DownloadManager.getInstance().create(updateAppBean.downloadUrl);
            // Writes to fullPath, the same file that isApkReady checks and installApk opens.
            downloadTask.setPath(
                    fullPath, false
            );
            // Sets a callback interval of 500 and 3 retries, and tags the task with its URL.
            downloadTask.setCallbackInterval(500);


            downloadTask.setRetryTimes(3);
            downloadTask.setTag(updateAppBean.downloadUrl);
            downloadTask.setListener(listener);
            downloadTask.start();
        }

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Close dismisses and logs a cancel. The content text installs a ready file and logs event
        // "3", or else takes the network-dependent download path. Every click is also passed to
        // the auto-tracking helper.
        int id = v.getId();
        if (id == R.id.img_close) {
            dismiss();
            reportCancel();
        } else if (id == R.id.tv_content) {
            if (isApkReady()) {
                installApk(fullPathFile);
                dismiss();
                StatisticsManager.getInstance().logEvent("kfdsj", "3", null, null, null);
            } else {
                handleAction();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Launches the system installer for the file. From Android N on it uses a FileProvider content
     * URI under the package name + ".fileprovider" with a read grant, since file URIs cannot be
     * shared with other apps there. Earlier versions pass a file URI, and any exception is printed
     * and ignored.
     */
    private void installApk(File path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the fallback context can be the application context,
            // which cannot start an activity without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Context context = activity;
            if (context == null) {
                context = AppState.getContext();
            }

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider",
                        path);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(path);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            context.startActivity(intent);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportDownloadStart() {
        StatisticsManager.getInstance().logEvent("kfdsj", "2", null, null, null);
    }

    private void reportCancel() {
        StatisticsManager.getInstance().logEvent("kfdsj", "1", null, null, null);
    }

    @Override
    public void setListener() {
        imgClose.setOnClickListener(this);
        tvContent.setOnClickListener(this);
    }

    /**
     * Ignores calls before the views exist; otherwise sets the bar and a status text such as
     * "正在更新：25%".
     */
    private void setProgress(int progress) {
        if (pbProgress == null || txtStatus == null) {
            return;
        }
        pbProgress.setProgress(progress);
        txtStatus.setText("正在更新：" + progress + "%");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: a forced update exits the app and logs a cancel, otherwise the
        // dialog just closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (updateAppBean.isForceUpdate()) {
                ReaderLauncher.exitApp(activity, true);
                reportCancel();
            } else {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * expo dialog
     */
    @Override
    public void show() {
        // Shows only for a non-null activity that is not finishing and logs exposure after
        // super.show returns; any exception while showing is logged instead of thrown.
        try {
            if (activity != null && !activity.isFinishing()) {
                super.show();
                StatisticsManager.getInstance()
                        .logEvent("dialog_expo", "", "", "", "DialogVersionUpdate", "", null);

            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }
}
