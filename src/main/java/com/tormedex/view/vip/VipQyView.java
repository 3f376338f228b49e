/*
 * A block of fixed height that inflates one layout and keeps seven icons, titles, price texts and
 * dividers in four arrays of seven entries each. The constructor inflates the layout first and
 * then fills the arrays. No content is set on these views in this class.
 */
package com.tormedex.view.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.VipPresenter2;

import com.dz.lib.utils.DensityUtils;

public class VipQyView extends RelativeLayout {


    public Context context;
    public ImageView[] icons;
    public TextView[] titles;
    public TextView[] prices;
    public View[] dividers;

    public VipQyView(Context context) {
        this(context, null);
    }

    public VipQyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initData();
        initListener();
    }

    public final void initViews() {
        // Sets 20 dp of padding on the left and right and none at the top or bottom.
        int padding = DensityUtils.dpToPx(context, 20);
        setPadding(padding, 0, padding, 0);

        // The children are attached to this view, so the find methods below can locate them with
        // findViewById.
        LayoutInflater.from(context).inflate(2131493949, this);

        // Each array is sized for the seven ids its find method assigns. These calls must come
        // after the inflate, or every entry would be null.
        icons = new ImageView[7];
        prices = new TextView[7];
        titles = new TextView[7];
        dividers = new View[7];

        findDividers();
        findIcons();
        findPrices();
        findTitles();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 142 dp whatever the parent allows, while the width is
        // measured in the usual way.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 142), MeasureSpec.EXACTLY));
    }

    /**
     * Each slot comes from its own id, so an id missing from the layout leaves only that array
     * entry null.
     */
    public final void findDividers() {
        dividers[0] = findViewById(2131297538);
        dividers[1] = findViewById(2131297539);
        dividers[2] = findViewById(2131297540);
        dividers[3] = findViewById(2131297541);
        dividers[4] = findViewById(2131297542);
        dividers[5] = findViewById(2131297543);
        dividers[6] = findViewById(2131297544);
    }

    public final void findTitles() {
        titles[0] = findViewById(2131298568);
        titles[1] = findViewById(2131298569);
        titles[2] = findViewById(2131298570);
        titles[3] = findViewById(2131298571);
        titles[4] = findViewById(2131298572);
        titles[5] = findViewById(2131298573);
        titles[6] = findViewById(2131298574);
    }

    public final void findPrices() {
        prices[0] = findViewById(2131298575);
        prices[1] = findViewById(2131298576);
        prices[2] = findViewById(2131298577);
        prices[3] = findViewById(2131298578);
        prices[4] = findViewById(2131298579);
        prices[5] = findViewById(2131298580);
        prices[6] = findViewById(2131298581);
    }

    public final void findIcons() {
        icons[0] = findViewById(2131297148);
        icons[1] = findViewById(2131297149);
        icons[2] = findViewById(2131297150);
        icons[3] = findViewById(2131297151);
        icons[4] = findViewById(2131297152);
        icons[5] = findViewById(2131297153);
        icons[6] = findViewById(2131297154);
    }

    public final void initData() {
    }

    public final void initListener() {

    }

    public void setVipPresenter(VipPresenter2 presenter) {
    }
}
