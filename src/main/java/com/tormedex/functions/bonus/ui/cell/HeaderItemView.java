/*
 * Shows the header cell of the share-bonus list: a background image, a rule link and a scrolling
 * list of award texts. bind passes the bean to updateHeader, which keeps the rule text and the
 * award list in fields and pushes them to the views. A tap on the rule view then opens the stored
 * rule through the action router.
 */
package com.tormedex.functions.bonus.ui.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormedex.functions.bonus.bean.ShareBonusBean;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.view.common.MarqueeView;

import app.jsbridge.ActionRouter;

import java.util.ArrayList;

import base.BaseView;
import base.ViewInjector;

import adapter.Binder;

public class HeaderItemView extends FrameLayout implements BaseView, Binder<ShareBonusBean> {

    public ImageView bgImageView;
    public TextView ruleView;
    public MarqueeView marqueeView;
    /**
     * Set by updateHeader. An empty or null value makes rule taps do nothing.
     */
    public String ruleText;
    public ArrayList<String> carouselAwards;

    public HeaderItemView(@NonNull Context context) {
        super(context);
        ViewInjector.inject(this);
    }

    public HeaderItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewInjector.inject(this);
    }

    public HeaderItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject(this);
    }

    @Override
    public int getLayoutRes() {
        return 2131493305;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        bgImageView = findViewById(R.id.v_bg);
        ruleView = findViewById(R.id.v_rule);
        marqueeView = findViewById(R.id.v_marquee);
        ruleView.setOnClickListener(this);
    }

    @Override
    public void setClickListener() {
        ruleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ruleView) {
            openRulePage();
        }
    }

    public final void openRulePage() {
       // The rule text is passed as the target to open, together with a fixed page title and this
       // activity's simple class name as the source.
       if(!TextUtils.isEmpty(ruleText)){
           ActionRouter.getInstance().open(getContext(),ruleText,"活动规则",ShareBonusActivity.class.getSimpleName());
       }


    }

    @Override
    public void bind(ShareBonusBean data, int position) {
        updateHeader(data);
    }

    /**
     * A null bean changes nothing. An empty image url keeps whatever image was loaded before, and
     * the marquee is restarted only when the award list is non-null. ruleText and carouselAwards
     * are still overwritten, even with null.
     */
    public void updateHeader(ShareBonusBean value) {
        if (value != null) {
            String headerImgUrlFrom = value.bg_img;
            this.ruleText = value.rule;
            this.carouselAwards = value.carousel_award;
            if (!TextUtils.isEmpty(headerImgUrlFrom)) {
                Glide.with(getContext()).load(headerImgUrlFrom).into(bgImageView);
            }
            if (value.carousel_award != null) {
                startMarquee();
            }
        }
    }

    /**
     * Reads the field rather than a parameter, so updateHeader must set carouselAwards first.
     */
    public final void startMarquee() {
        marqueeView.setTextList(this.carouselAwards);

    }
}
