/*
 * A share sheet pinned to the bottom of the screen, listing WeChat friend, moments, mini-program
 * and QQ targets in a grid. initView sizes each grid child, and initData registers the WeChat API
 * and removes targets whose beans say not to show. onClick stores the chosen target in the public
 * fields shareType and shareBean. It then starts an async image download whose ShareCallback reads
 * those fields to perform the share. QQ targets call the share helper directly with no download.
 * show() logs scene-specific counters.
 */
package app.dialog;

import app.analytics.EventTracker;
import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;
import app.core.NetworkUtils;
import app.core.StatisticsHelper;
import app.share.ThirdPartyShareHelper;
import app.widget.ToastUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.bean.ShareBeanInfo;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareDialog extends AbsDialog implements View.OnClickListener  {
    
    /**
     * 微信的API接口
     */
    public IWXAPI wxApi;
    
    /**
     * 标题
     */
    public TextView titleView;

    /**
     * 微信好友分享布局
     */
    public LinearLayout wxFriendLayout;
    
    /**
     * 微信朋友圈分享布局
     */
    public LinearLayout wxCircleLayout;
    
    /**
     * qq空间分享布局
     */
    public LinearLayout qqZoneLayout;
    
    /**
     * qq好友分享布局
     */
    public LinearLayout qqFriendLayout;

    /**
     * 分享到微信小程序
     */
    public LinearLayout miniAppLayout;

    public LinearLayout closeLayout;

    public GridLayout shareGrid;
    /**
     * 分享信息实体类
     */
    public ShareBeanInfo shareInfo;

    /**
     * shareScene ： 2 ：加自定义埋点；3 ：加替换分享埋点
     */
    public int shareScene = -1;

    public String shareFrom = "";
    
    /**
     * 分享类型
     */
    public int shareType = -1;
    
    /**
     * 分享目标实体类
     */
    public ShareBeanInfo.ShareBean shareBean = null;
    
    public Activity activity;

    /**
     * wx appId
     */
    public String appId;

    /**
     * ShareDialog实例化方法
     *
     * @param activity activity
     * @param shareInfo shareInfo
     * @param appId appId
     * @param shareScene shareScene
     * @param shareFrom shareFrom
     */
    public ShareDialog(Activity activity, ShareBeanInfo shareInfo, String appId, int shareScene, String shareFrom) {
        super(activity, R.style.style_dialog_normal);
        this.activity = activity;
        this.shareInfo = shareInfo;
        this.appId = appId;
        this.shareScene = shareScene;
        this.shareFrom = shareFrom;
        // A non-empty shareFrom on the bean overrides the constructor argument.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.shareFrom)) {
            this.shareFrom = shareInfo.shareFrom;
        }
        //初始化页面
        setContentView(R.layout.shareview_dialog_layout);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full screen width plus bottom gravity make the dialog behave as a bottom sheet.
            lp.width = DeviceInfoUtils2.getScreenWidth(activity); //设置宽度
            dialogWindow.setAttributes(lp);

            dialogWindow.setGravity(Gravity.BOTTOM); //设置弹出窗口出现的位置
            dialogWindow.setWindowAnimations(R.style.down_pop_anim); //设置动画
        }
        setProperty(1, 1);

    }

    @Override
    public void initData() {
        long startTime = System.currentTimeMillis();

        // The callbacks share through this instance, so initData must run before any WeChat click.
        wxApi = WXAPIFactory.createWXAPI(activity, appId);
        wxApi.registerApp(appId);

        if (shareInfo != null) {
            // Each hidden target is also removed from the grid, so the remaining cells close up
            // instead of leaving gaps.
            if (!ShareBeanInfo.isShow(shareInfo.wxPyqBean)) {
                wxCircleLayout.setVisibility(View.GONE);
                removeFromGrid(wxCircleLayout);
            }
            if (!ShareBeanInfo.isShow(shareInfo.wxHyBean)) {
                wxFriendLayout.setVisibility(View.GONE);
                removeFromGrid(wxFriendLayout);
            }
            // isQqAvailable returns false, so both QQ entries are removed whenever shareInfo is
            // non-null. If shareInfo is null, no entry is removed.
            if (!ShareBeanInfo.isShow(shareInfo.qqKJBean) || !isQqAvailable()) {
                qqZoneLayout.setVisibility(View.GONE);
                removeFromGrid(qqZoneLayout);
            }
            if (!ShareBeanInfo.isShow(shareInfo.qqHyBean) || !isQqAvailable()) {
                qqFriendLayout.setVisibility(View.GONE);
                removeFromGrid(qqFriendLayout);
            }

            if (!ShareBeanInfo.isShowMiniApp(shareInfo.wxMiniBean)) {
                miniAppLayout.setVisibility(View.GONE);
                removeFromGrid(miniAppLayout);
            }
        }

        long endTime = System.currentTimeMillis();
        ALog.debug("total time::" + (endTime - startTime));
    }

    
    /**
     * QQ分享当前不可用，始终返回 false
     * @return false
     */
    public final boolean isQqAvailable() {
        return false;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_show_share_title);

        wxFriendLayout = findViewById(R.id.ll_share_view_wx_hy);
        wxCircleLayout = findViewById(R.id.ll_share_view_wx_pyq);
        qqZoneLayout = findViewById(R.id.ll_share_view_qq_kj);
        qqFriendLayout = findViewById(R.id.ll_share_view_qq_hy);
        miniAppLayout = findViewById(R.id.ll_share_view_wx_mini);
        closeLayout = findViewById(R.id.ll_cancel_share_layout);
        shareGrid = findViewById(R.id.grid_share);
        // For example, on a 1080 px screen where 24 dp is 72 px: (1080 − 72) / 4 = 252 px minimum
        // per cell.
        int width = (DeviceInfoUtils2.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 24)) / 4;

        for (int index = 0; index < shareGrid.getChildCount(); ++index) {
            View view = shareGrid.getChildAt(index);
            view.setMinimumWidth(width);
        }
    }

    /**
     * Matches by identity. A view that is not a child of the grid is ignored.
     */
    public final void removeFromGrid(View view) {
        for (int index = 0; index < shareGrid.getChildCount(); ++index) {
            if (view == shareGrid.getChildAt(index)) {
                shareGrid.removeView(view);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // This local string only labels the tracking event and shadows the int field, so the field
        // is assigned through this.shareType.
        String shareType = "";

        if (v != null) {
            switch (v.getId()) {
                case R.id.ll_share_view_wx_hy:
                    // The friend target requires both the moments bean and the friend bean to be
                    // non-null. The moments branch repeats the same check.
                    if (shareInfo == null || (shareInfo != null && shareInfo.wxPyqBean == null) || (shareInfo != null && shareInfo.wxHyBean == null)) {
                        ToastUtils.showShortGravity("微信分享数据有误");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        ToastUtils.showShortRes(R.string.text_net_error);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    
                    if (shareScene == 2) {
                        StatisticsHelper.logEventCount(activity, "sign_share_wechat_sum", null, 1L);
                    }

                    // These fields must be set before the download begins, because the callback
                    // reads them later.
                    this.shareType = 0;
                    this.shareBean = shareInfo.wxHyBean;
                    shareType = "微信好友";
                    // Passing 0 to the callback selects a web-page share.
                    ImageLoader2.getInstance().downloadBitmapAsync(activity, shareBean.img, new ShareCallback(this, 0), false);
                    break;
                case R.id.ll_share_view_wx_pyq:
                    if (shareInfo == null || (shareInfo != null && shareInfo.wxPyqBean == null) || (shareInfo != null && shareInfo.wxHyBean == null)) {
                        ToastUtils.showShortGravity("微信分享数据有误");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        ToastUtils.showShortRes(R.string.text_net_error);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (shareScene == 2) {
                        StatisticsHelper.logEventCount(activity, "sign_share_wechat_circle_sum", null, 1L);
                    }

                    this.shareType = 1;
                    this.shareBean = shareInfo.wxPyqBean;
                    shareType = "微信朋友圈";
                    ImageLoader2.getInstance().downloadBitmapAsync(activity, shareBean.img, new ShareCallback(this, 0), false);
                    break;
                case R.id.ll_share_view_wx_mini:
                    if (shareInfo == null || (shareInfo != null && shareInfo.wxMiniBean == null)) {
                        ToastUtils.showShortGravity("微信分享数据有误");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        ToastUtils.showShortRes(R.string.text_net_error);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    this.shareBean = shareInfo.wxMiniBean;
                    // The dialog's shareType is 0 here, but the callback is built with 1, which
                    // selects the mini-program share.
                    this.shareType = 0;
                    if (shareScene == 2) {
                        StatisticsHelper.logEventCount(activity, "sign_share_wechat_mini", null, 1L);
                    }

                    shareType = "微信小程序";
                    ImageLoader2.getInstance().downloadBitmapAsync(activity, shareBean.img, new ShareCallback(this, 1), false);
                    break;

                case R.id.tv_show_share_title:
                    break;

                // The QQ branches skip the network check and pass 3 for zone and 4 for friend to
                // the helper. A null bean sends nothing but is still tracked.
                case R.id.ll_share_view_qq_kj:
                    if (shareScene == 2) {
                        StatisticsHelper.logEventCount(activity, "sign_share_qqQzone_sum", null, 1L);
                    }
                    if (shareInfo != null) {
                        ShareBeanInfo.ShareBean shareBean = shareInfo.qqKJBean;
                        if (shareBean != null) {
                            ThirdPartyShareHelper.directQqShareLink(activity, shareBean.url, shareBean.title, shareBean.des, shareBean.img, 3);
                        }
                    }
                    shareType = "qq空间";
                    break;

                case R.id.ll_share_view_qq_hy:
                    if (shareScene == 2) {
                        StatisticsHelper.logEventCount(activity, "sign_share_qq_sum", null, 1L);
                    }
                    if (shareInfo != null) {
                        ShareBeanInfo.ShareBean shareBean = shareInfo.qqHyBean;
                        if (shareBean != null) {
                            ThirdPartyShareHelper.directQqShareLink(activity, shareBean.url, shareBean.title, shareBean.des, shareBean.img, 4);
                        }
                    }
                    shareType = "qq好友";
                    break;

                default:
                    break;
            }
            //统计埋点
            EventTracker.trackShare("", "", "", "", shareType, shareFrom);

            // The title and close views also reach this point, through the title case and the
            // default case. They are tracked with an empty type and then dismissed. The dialog
            // closes before any async download finishes, and the callbacks keep a reference to it.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    
    @Override
    public void setListener() {
        // The title is clickable too, so tapping it dismisses the sheet like the close button.
        titleView.setOnClickListener(this);

        wxCircleLayout.setOnClickListener(this);
        wxFriendLayout.setOnClickListener(this);

        qqZoneLayout.setOnClickListener(this);
        qqFriendLayout.setOnClickListener(this);
        miniAppLayout.setOnClickListener(this);

        closeLayout.setOnClickListener(this);
    }


    @Override
    public void show() {
        // Unlike AppraisalDialog, there is no guard on isShowing or on the activity state before
        // showing.
        super.show();

        if (shareScene == 2) {
            StatisticsHelper.logEventCount(activity, "sign_share_sum", null, 1L);
        }

        if (shareScene == 3) {
            StatisticsHelper.logEventCount(activity, "replace_share", null, 1L);
        }
    }
}
