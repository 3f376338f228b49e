package com.tormedex.view.store;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ImageLoader2;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

/**
 * One book of a ranking: its place, cover, name and author; a tap opens the book.
 */
public class Phb1ItemView extends LinearLayout {
    public StoreTempletPresenter presenter;
    public TextView rankText;
    public ImageView coverImage;
    public TextView titleText;
    public TextView authorText;

    public Phb1ItemView(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.presenter = presenter;
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtils.dpToPx(context, 6);
        setPadding(0, pad, 0, pad);
        rankText = new TextView(context);
        rankText.setTextSize(16);
        rankText.setTextColor(Color.parseColor("#FF5C10"));
        addView(rankText, new LayoutParams(DensityUtils.dpToPx(context, 24), LayoutParams.WRAP_CONTENT));
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, new LayoutParams(DensityUtils.dpToPx(context, 45), DensityUtils.dpToPx(context, 60)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        titleText = new TextView(context);
        titleText.setTextSize(14);
        titleText.setTextColor(Color.parseColor("#222222"));
        titleText.setMaxLines(1);
        authorText = new TextView(context);
        authorText.setTextSize(12);
        authorText.setTextColor(Color.parseColor("#888888"));
        texts.addView(titleText);
        texts.addView(authorText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void bindData(final TempletInfo templet, final SubTempletInfo item, final int position, final int type) {
        rankText.setText(String.valueOf(position + 1));
        titleText.setText(item.title);
        authorText.setText(item.author);
        if (item.img_url != null && !item.img_url.isEmpty()) {
            ImageLoader2.getInstance().loadUrlDefault(getContext(), coverImage, item.img_url.get(0));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.logBookEvent(templet, type, item, position, "");
                presenter.onSubTempletClick(item);
            }
        });
    }
}
