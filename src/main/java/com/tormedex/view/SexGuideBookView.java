/*
 * Shows one book as a fixed-width tile with a cover image and a name, both filled from the detail
 * bean nested in the bean passed to setData. The width is forced to a quarter of the screen width
 * less 56dp.
 */
package com.tormedex.view;

import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.melroro.R;

public class SexGuideBookView extends ConstraintLayout {


    public ImageView coverView;
    public TextView nameView;


    public SexGuideBookView(@NonNull Context context) {
        super(context);
        initView();
        setListener();
    }


    public final void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_sex_guide_book, this);
        coverView = findViewById(R.id.image_bookcover);
        nameView = findViewById(R.id.txt_bookname);

    }


    public final void setListener() {
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width is exact and the height spec passes through unchanged. Example at 3 px per dp
        // on a 1080 px screen: (1080 - 168) / 4 = 228 px.
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                (DeviceInfoUtils2.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 56)) / 4
                , MeasureSpec.EXACTLY
        );

        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
    }


    public void setData(BookInfoResBeanInfo.BookInfoResBean bookInfoResBean) {
        BookDetailInfoResBean bookDetailInfoResBean = bookInfoResBean.getBookDetailInfoResBean();
        // The cover URL and name both come from the nested detail bean; the image loads through
        // ImageLoader2.
        ImageLoader2.getInstance().loadUrlDefault(getContext(), coverView, bookDetailInfoResBean.coverWap);
        nameView.setText(bookDetailInfoResBean.bookName);
    }


}
