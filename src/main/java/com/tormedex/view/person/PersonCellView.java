/*
 * Hosts at most one promotional cell for the personal page, chosen from a CellRechargeBean: an
 * image cell when the bean has an image URL, otherwise a text-link cell when it has a title. The
 * view starts hidden; each add method makes it visible and replaces any earlier child, and the
 * image cell hides it again if its image fails to load.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.ActionImageCellView;
import com.tormedex.view.ActionTextLinkCellView;

public class PersonCellView extends LinearLayout {
    
    public PersonCellView(Context context){
        this(context, null);
    }

    public PersonCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden until setData finds content; a null bean or one with neither image URL nor title
        // leaves the current state unchanged.
        hide();
    }

    public final void hide() {
        setVisibility(GONE);
    }

    public void setData(CellRechargeBean cellRecharge) {
        if (cellRecharge != null) {
            if (!TextUtils.isEmpty(cellRecharge.getImgUrl())) {
                //imageCell
                addImageCell(cellRecharge);
            } else if (!TextUtils.isEmpty(cellRecharge.getTitle())) {
                //textLinkcell
                addTextLinkCell(cellRecharge);
            }
        }
    }

    public final void addTextLinkCell(CellRechargeBean cellRecharge) {
        setVisibility(VISIBLE);
        // 35 dp for a text link and 50 dp for an image cell, converted to pixels for the current
        // density.
        int height = DensityUtils.dpToPx(getContext(), 35);
        removeAllViews();
        ActionTextLinkCellView cellView = new ActionTextLinkCellView(getContext());
        addView(cellView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        cellView.setData(cellRecharge);
    }

    public final void addImageCell(CellRechargeBean cellRecharge) {
        try {
            setVisibility(VISIBLE);
            int height = DensityUtils.dpToPx(getContext(), 50);
            // getLayoutParams is null until this view has a parent. New params are created in
            // that case.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Width fills the parent while height wraps, so this row takes the 50 dp height of its
            // child.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
            removeAllViews();
            ActionImageCellView cellView = new ActionImageCellView(getContext());
            cellView.setCorner(8);
            addView(cellView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Visibility is set before loading and then follows the result: kept on success, GONE
            // on failure.
            cellView.setImageLoadListener(new ActionImageCellView.ImageLoadListener() {
                @Override
                public void onLoadSuccess() {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onLoadFailed() {
                    setVisibility(GONE);
                }
            });
            cellView.setData(cellRecharge, "wd", "wd", "cell_person", "个人中心", "个人中心imagecell");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
