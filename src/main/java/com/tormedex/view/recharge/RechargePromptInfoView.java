/*
 * Builds the numbered recharge notes: the user ID line, an optional stored tip, two paragraphs
 * with tappable agreement titles, and a label and value footer. The constructor reads
 * showCompactTip first because initView uses it, then initView inflates the layout and initData
 * fills the texts from PrefsStore. applyClickableSpan finds each agreement title in its sentence
 * and covers it with color spans and a ProtocolClickSpan. That span's onClick matches the title,
 * fills parameters into a stored URL and hands it to CenterDetailActivity.
 */
package com.tormedex.view.recharge;

import app.core.PrefsStore;
import app.core.ColoredTextBuilder;
import app.core.AppInfoUtil;
import app.config.AppState;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.melroro.R;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;

import util.TextFormatUtils;

/**
 * 充值提示文案 view
 *
 */
public class RechargePromptInfoView extends LinearLayout implements View.OnClickListener {

    public TextView titleView;
    public TextView tipView;
    public TextView contentView;
    public TextView serviceView;
    public TextView noticeView;
    public TextView footerView;
    public ImageView tipIcon;
    public LinearLayout tipContainer;

    public Context context;

    /**
     * These titles are inserted into the sentences and also used as search and match keys by
     * applyClickableSpan and ProtocolClickSpan, so all of these uses must see the same text.
     */
    public String userAgreementTitle = "《用户协议》";
    public String privacyPolicyTitle = "《隐私政策》";
    public String autoRenewAgreementTitle = "《自动续费协议》";
    /**
     * Comes from the view's XML attributes; true hides the tip icon and notice and forces the tip
     * container visible.
     */
    public boolean showCompactTip = false;

    public RechargePromptInfoView(Context context) {
        this(context, null);
    }

    public RechargePromptInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RechargePromptInfoView, 0, 0);
        // Index 0 is the first attribute declared in the RechargePromptInfoView styleable; the
        // array is recycled right after reading.
        showCompactTip = a.getBoolean(0, false);
        a.recycle();

        initView();
        initData();
        initListener();
    }

    public final void initData() {
        fillTexts();

    }

    public final void initView() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_prompt_info, this);
        int padding = DensityUtils.dpToPx(context, 15);
        setPadding(padding, 0, padding, 0);
        titleView = view.findViewById(R.id.textView_title);
        tipView = view.findViewById(R.id.textView_recharge_tip);
        contentView = view.findViewById(R.id.textView_content);
        serviceView = view.findViewById(R.id.textView_service);
        footerView = view.findViewById(R.id.textView_footer);
        tipContainer = view.findViewById(R.id.ll_tip_container);
        tipIcon = view.findViewById(R.id.imageView_tip_icon);
        noticeView = view.findViewById(R.id.textView_tip_notice);
        RelativeLayout divider = view.findViewById(R.id.udp_view_divider);
        // Each visibility is changed only when it differs from the target value.
        if (showCompactTip) {
            //这里不需要显示提示
            if (tipIcon.getVisibility() != GONE) tipIcon.setVisibility(GONE);
            if (noticeView.getVisibility() != GONE) noticeView.setVisibility(GONE);
            if (tipContainer.getVisibility() != VISIBLE) tipContainer.setVisibility(VISIBLE);
        }

    }

    public final void initListener() {

    }

    public final void fillTexts() {
        // Accent color for the user ID and for the footer value.
        int defAccentColor = this.getResources().getColor(R.color.color_fb5a5e);

        ColoredTextBuilder titleBuilder = new ColoredTextBuilder("3.若是充值后看点长时间无变化，请记录您的用户ID：");
        // The user ID is appended in the accent color between the fixed prefix and suffix.
        String userId = PrefsStore.initInstance(context).getUserId();
        titleBuilder.appendColored(userId, defAccentColor);
        titleBuilder.append("后致电客服");
        titleView.setText(titleBuilder);

        String readString = PrefsStore.initInstance(context).readString("sp.dz.recharge.tip.info");
        // An empty or missing stored tip leaves the tip view with the text it got from the layout.
        if (!TextUtils.isEmpty(readString)) {
            tipView.setText("5." + readString);
        }

        // Each title appears once here, so the first-match search in applyClickableSpan lands on
        // the right spot.
        String notice = "7. 点击充值即表示您已阅读并同意" + userAgreementTitle + "和" + privacyPolicyTitle + "和" + autoRenewAgreementTitle;
        // Spans alone do not react to taps; the LinkMovementMethod set next lets the
        // ClickableSpans receive them.
        contentView.setText(buildAgreementText(notice));
        //需要设置主动去指定清单【可点击】
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        String serviceTip = "8. 如果您开通了自动续订服务，将在每个月到期前1天自动从支付宝中扣除相应费用，您可以随时到支付宝客户端中进行解约，解约后将不再自动扣费。具体规则请您仔细阅读" + autoRenewAgreementTitle;
        serviceView.setText(buildAutoRenewText(serviceTip));
        //需要设置主动去指定清单【可点击】
        serviceView.setMovementMethod(LinkMovementMethod.getInstance());

        String rechargeTipLabel = PrefsStore.getInstance().getRechargeTipLabel();
        String rechargeTipValue = PrefsStore.getInstance().getRechargeTipValue();
        // The same builder is cleared and reused for the footer line.
        titleBuilder.clear();
        titleBuilder.append("9." + rechargeTipLabel + " ");
        titleBuilder.appendColored(rechargeTipValue, defAccentColor);
        footerView.setText(titleBuilder);
    }

    /**
     * Adds a full span set for each of the three titles to one SpannableString.
     */
    public final CharSequence buildAgreementText(String notice) {
        SpannableString spannableNotice = new SpannableString(notice);
        applyClickableSpan(spannableNotice, notice, userAgreementTitle);
        applyClickableSpan(spannableNotice, notice, privacyPolicyTitle);
        applyClickableSpan(spannableNotice, notice, autoRenewAgreementTitle);
        return spannableNotice;
    }

    /**
     * Only the auto-renew title is tappable here; it appears once, at the end of the sentence.
     */
    public final CharSequence buildAutoRenewText(String serviceTip) {
        SpannableString spannableService = new SpannableString(serviceTip);
        applyClickableSpan(spannableService, serviceTip, autoRenewAgreementTitle);
        return spannableService;
    }

    /**
     * Holds the title text it was created with; onClick compares that text against the three title
     * fields to choose which stored URL to use.
     */
    public class ProtocolClickSpan extends ClickableSpan {
        public String target;

        public ProtocolClickSpan(String target) {
            this.target = target;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View widget) {
            if (TextUtils.equals(userAgreementTitle, target)) {
                String serviceUrl = PrefsStore.initInstance(context).getAgreementUrl();
                // The placeholders appname, company, companyl and time are filled with URL-encoded
                // app and company names and the current milliseconds. If any step throws, the
                // trace is logged and the URL keeps the replacements made so far, and it is still
                // passed on below.
                try {
                    serviceUrl = TextFormatUtils.replaceParam(serviceUrl, "appname", URLEncoder.encode(AppState.getAppName(context), "utf-8"));
                    serviceUrl = TextFormatUtils.replaceParam(serviceUrl, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(context), "utf-8"));
                    serviceUrl = TextFormatUtils.replaceParam(serviceUrl, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(context), "utf-8"));
                    serviceUrl = TextFormatUtils.replaceParam(serviceUrl, "time", System.currentTimeMillis() + "");
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // Passes the page title and the class name of RechargeListActivity along with the
                // URL.
                CenterDetailActivity.show(context, serviceUrl, "用户协议", RechargeListActivity.class.getName());
                IssActivity.showActivity(context);
            } else if (TextUtils.equals(privacyPolicyTitle, target)) {
                String privacyUrl = PrefsStore.initInstance(context).getSecretUrl();
                try {
                    privacyUrl = TextFormatUtils.replaceParam(privacyUrl, "appname", URLEncoder.encode(AppState.getAppName(context), "utf-8"));
                    privacyUrl = TextFormatUtils.replaceParam(privacyUrl, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(context), "utf-8"));
                    privacyUrl = TextFormatUtils.replaceParam(privacyUrl, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(context), "utf-8"));
                    privacyUrl = TextFormatUtils.replaceParam(privacyUrl, "time", System.currentTimeMillis() + "");
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                CenterDetailActivity.show(context, privacyUrl, "隐私政策", RechargeListActivity.class.getName());
                IssActivity.showActivity(context);
            } else if (TextUtils.equals(autoRenewAgreementTitle, target)) {
                // Same steps as the branches above, using the stored auto-renew URL.
                String privacyUrl = PrefsStore.initInstance(context).getOwnAutoKfUrl();
                try {
                    privacyUrl = TextFormatUtils.replaceParam(privacyUrl, "appname", URLEncoder.encode(AppState.getAppName(context), "utf-8"));
                    privacyUrl = TextFormatUtils.replaceParam(privacyUrl, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(context), "utf-8"));
                    privacyUrl = TextFormatUtils.replaceParam(privacyUrl, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(context), "utf-8"));
                    privacyUrl = TextFormatUtils.replaceParam(privacyUrl, "time", System.currentTimeMillis() + "");
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                CenterDetailActivity.show(context, privacyUrl, "自动续费协议", RechargeListActivity.class.getName());
                IssActivity.showActivity(context);
            }
            // Every tap is tracked, including one whose target matches no title.
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Super is not called, so ClickableSpan's default link color and underline are not
            // applied; the text keeps the ForegroundColorSpan color and shows no underline.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Covers the first occurrence of str in notice with a text color, a background and a
     * ProtocolClickSpan over [i, i + length). For example, 《用户协议》 has length 6, so the spans cover
     * six characters from its start. str must occur in notice, and EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge outside the spans.
     */
    public final void applyClickableSpan(SpannableString spannableContent, String notice, String str) {
        int i = notice.indexOf(str);
        int j = str.length();
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#8CB6F4"));
        BackgroundColorSpan normalBackgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));
        ProtocolClickSpan clickableSpan = new ProtocolClickSpan(str);

        spannableContent.setSpan(foregroundColorSpan, i, i + j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableContent.setSpan(normalBackgroundColorSpan, i, i + j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableContent.setSpan(clickableSpan, i, i + j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Only records the click with the tracker; it takes no action of its own.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
