/*
 * Shows up to two marketing cells: bindCells fills them from the operate list, and inflateAndBind
 * binds both cells once, with rounded corners, at construction.
 */
package com.tormedex.functions.step.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.ActionImageCellView;

import java.util.List;

/**
 * 走路赚钱页面的运营位cell条
 */
public class StepMiddleMarketingView extends LinearLayout {

    public ActionImageCellView firstCell;
    public ActionImageCellView secondCell;


    public StepMiddleMarketingView(Context context) {
        super(context);

        init(context);

    }

    public StepMiddleMarketingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public StepMiddleMarketingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public final void init(Context context) {
        inflateAndBind();
        setupListeners();
    }

    public final void setupListeners() {

    }

    public void bindCells(List<CellRechargeBean> operate) {

        // Null or empty hides the whole strip. One item shows only the first cell and hides the
        // second; two or more fill both cells from the first two items, and any further items are
        // ignored.
        if (operate != null
                && operate.size() > 0) {
            setVisibility(VISIBLE);
            if (operate.size() == 1) {
                firstCell.setVisibility(VISIBLE);
                firstCell.setData(operate.get(0), "step", "cell_marketing", "cell_marketing", "cell条", "cell条");
                secondCell.setVisibility(GONE);
            } else {
                firstCell.setVisibility(VISIBLE);
                secondCell.setVisibility(VISIBLE);
                firstCell.setData(operate.get(0), "step", "cell_marketing", "cell_marketing", "cell条", "cell条");
                secondCell.setData(operate.get(1), "step", "cell_marketing", "cell_marketing", "cell条", "cell条");
            }
        } else {
            setVisibility(GONE);
        }
    }

    public final void inflateAndBind() {
        LayoutInflater.from(getContext()).inflate(R.layout.step_middle_marketing_view, this);
        firstCell = findViewById(R.id.first_cell);
        secondCell = findViewById(R.id.second_cell);

        // Corners are set once here, so bindCells only needs to set the data.
        firstCell.setCorner(3);
        secondCell.setCorner(3);
    }
}
