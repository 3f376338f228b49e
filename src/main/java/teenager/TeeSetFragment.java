/*
 * Builds the teenager-mode settings page. It shows a scrollable agreement text in which four
 * bracketed document titles become colored, tappable links to URLs read from PrefsStore. A title
 * bar's white background fades in as the page scrolls, and a TeeOpenCloseFragment is placed in the
 * content container as a child. initView finds the views and adds the child fragment, initData
 * fills the agreement text, and setListener connects the scroll view to setBackgroundAlpha.
 * initData and setListener use contentView and scrollView, so they depend on initView having
 * assigned those first.
 */
package teenager;

import app.core.AgreementSpan;
import app.core.PrefsStore;
import app.core.ViewUtils2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.maintype.BaseFragment2;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.teenager.TeenagerActivity;
import com.tormedex.fragment.teenager.TeeOpenCloseFragment;
import com.tormedex.view.ScrollListenerScrollView;

/**
 * 设置主页
 */
public class TeeSetFragment extends BaseFragment2 {

    /**
     * Scroll distance in pixels (200 dp, converted in initView) at which the title bar background
     * becomes fully opaque; it is the divisor in setBackgroundAlpha.
     */
    public int maxAlpha;
    public TextView agreementTextView;
    public TextView contentView;
    public ScrollListenerScrollView scrollView;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tee_set, container, false);
    }

    @Override
    public void initData(View view) {
        contentView.setText(buildAgreementText(getString(R.string.teenager_set_fragment_agreement)));
        // LinkMovementMethod dispatches taps on the text to its clickable spans; without it the
        // link spans would not react to touches.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight color keeps a pressed link from being tinted.
        contentView.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Wraps contentDesc once and adds one link per title, each with the URL PrefsStore holds at
     * the moment the text is built.
     */
    public final CharSequence buildAgreementText(String contentDesc) {
        PrefsStore prefsStore = PrefsStore.getInstance();
        SpannableString spannableString = new SpannableString(contentDesc);
        highlightLink(spannableString, contentDesc, "《用户协议》", prefsStore.getAgreementUrl());
        highlightLink(spannableString, contentDesc, "《隐私政策》", prefsStore.getSecretUrl());
        highlightLink(spannableString, contentDesc, "《儿童个人信息保护规则》", prefsStore.getOwnChildrenUrl());
        highlightLink(spannableString, contentDesc, "《青少年文明公约》", prefsStore.getOwnYouthUrl());
        return spannableString;
    }

    public final void highlightLink(SpannableString spannableString, String contentDesc, String linkText, String linkUrl) {
        // indexOf finds only the first occurrence, so a repeated title is linked once; linkText
        // has to appear in contentDesc for the start and end to form a valid range.
        int linkStart = contentDesc.indexOf(linkText);
        int linkEnd = linkStart + linkText.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFF6606"));
        // A transparent background span, applied over the same range as the color and click spans.
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));
        AgreementSpan agreementSpan = new AgreementSpan(getContext(), linkText, linkUrl);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the title outside the span.
        spannableString.setSpan(colorSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(backgroundColorSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(agreementSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void initView(View rootView) {
        // Used as the full-opacity scroll distance; with a conversion giving 600 px, a 300 px
        // scroll yields alpha 127.
        maxAlpha = DensityUtils.dpToPx(rootView.getContext(), 200);
        ViewUtils2.applyTextStyle(agreementTextView = (TextView) rootView.findViewById(R.id.textView_bar));
        // Starts the bar transparent; setBackgroundAlpha only touches agreementTextView, so it can
        // run before the other views are found.
        setBackgroundAlpha(0);
        contentView = rootView.findViewById(R.id.textView_agreement);
        scrollView = rootView.findViewById(R.id.scroll_view);
        addCloseFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TeenagerActivity) getActivity()).statusBarColor(R.color.white);
    }

    public final void setBackgroundAlpha(int scrollY) {
        // Integer math: scrollY 300 with maxAlpha 600 gives 300*255/600 = 127; the clamps below
        // keep overscroll values within 0..255.
        int alpha = scrollY * 255 / maxAlpha;
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        agreementTextView.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }

    /**
     * Adds the fragment to the container unless one is already there; it is only called from initView.
     */
    public final void addCloseFragment() {
        // Child fragments are restored by the child manager after recreation, so this check stops
        // a second TeeOpenCloseFragment being stacked in the same container.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(R.id.rl_set_content) != null) {
            return;
        }
        TeeOpenCloseFragment fragment = new TeeOpenCloseFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.rl_set_content, fragment);
        // commitAllowingStateLoss does not throw if state was already saved, but the add can then
        // be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setListener(View rootView) {
        scrollView.setListener(new ScrollListenerScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Each scroll position directly sets the bar opacity, so the fade tracks the
                // finger both ways.
                setBackgroundAlpha(scrollY);
            }
        });
    }

    @Override
    public String getTagName() {
        return "TeeSetFragment";
    }
}
