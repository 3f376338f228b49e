package com.tormedex.kotlin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dz.lib.utils.permission.PermissionHost;
import com.dz.lib.utils.permission.PermissionResultListener;
import com.iss.app.IssActivity;
import com.tormedex.bean.CommonMartInfoBean;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.List;

import app.core.DeviceInfoUtils2;
import app.core.MarketLauncher;
import app.widget.ToastUtils;
import photo.upload.PhotoSelectView;
import photo.upload.PhotoUploadPresenter;

/**
 * The "comment_market" page, run by {@link PhotoUploadPresenter}: shows the rating award's info, takes the user
 * to this app's page in an app market to rate it, and uploads a picked screenshot of the rating and submits
 * its URL.
 */
public class CommentMarketActivity extends IssActivity implements PhotoSelectView, PermissionHost {

    public final PhotoUploadPresenter presenter = new PhotoUploadPresenter(this);
    public PermissionResultListener permissionResultListener;
    public TextView contentView;
    public TextView stateView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CommentMarketActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_market);
    }

    /** Also the presenter's reset after an upload or a submit: the loading dialog goes. */
    @Override
    public void initView() {
        contentView = findViewById(R.id.textview_content);
        stateView = findViewById(R.id.textview_state);
        dissMissDialog();
    }

    @Override
    public void initData() {
        presenter.loadMartInfo();
    }

    @Override
    public void setListener() {
        ((DianZhongCommonTitle) findViewById(R.id.commonTitle)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.button_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> marketApps = UtilDzpay.getDefault().getMarketApps(CommentMarketActivity.this);
                if (marketApps == null || marketApps.isEmpty() || !MarketLauncher.launchMarket(CommentMarketActivity.this,
                        DeviceInfoUtils2.getPackageName(CommentMarketActivity.this), marketApps)) {
                    ToastUtils.showShortGravity("未找到应用市场");
                }
            }
        });
        findViewById(R.id.button_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPhotoClick();
            }
        });
    }

    @Override
    public void showMartInfo(CommonMartInfoBean info) {
        String content = info.content == null ? "" : info.content;
        contentView.setText(!TextUtils.isEmpty(info.award) && content.contains(info.award)
                ? presenter.buildHighlightedText(content, info.award) : content);
        stateView.setVisibility(TextUtils.isEmpty(info.picUrl) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    /** A picked picture is uploaded at once, and its URL submitted. */
    @Override
    public void selectPhotoSuccess(String url) {
        presenter.uploadPhoto(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handlePhotoResult(requestCode, resultCode, data);
    }

    @Override
    public void setOnRequestPermissionsResultListener(PermissionResultListener listener) {
        this.permissionResultListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionResultListener != null) {
            permissionResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
