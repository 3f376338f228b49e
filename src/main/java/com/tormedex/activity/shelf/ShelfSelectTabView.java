/*
 * Renders the bookshelf tab strip in one of several layouts chosen by ThemeStyles, and keeps a
 * second instance of the strip in step with it. The constructor inflates the layout for the active
 * style and caches its child views. bindData stores the tab list and the selected index, then
 * updateData rebuilds the tabs with the init method for that same style. A tab click restyles this
 * view and moves its indicator, calls its listener, and then applies the same index to the bound
 * view and calls that view's listener. syncOtherTabView links two instances both ways and fills
 * the empty one from the one that has data; refreshTabStatus reselects a tab by its mode and
 * rebuilds both views.
 */
package com.tormedex.activity.shelf;

import app.core.ThemeStyles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.view.LineIndicatorView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架tab控件
 *
 */
public class ShelfSelectTabView extends LinearLayout {


    /**
     * Row that receives the generated tabs in every style except style3; it is set only by the
     * initView branches that inflate an ll_tab_box layout.
     */
    private LinearLayout llTabBox;
    /**
     * Underline or bitmap indicator under the selected tab; it is null in style3, which uses
     * llTab1 and llTab2 instead.
     */
    private LineIndicatorView lineIndicatorView;

    /**
     * The six fields below exist only for style3, whose layout has exactly two fixed tabs, each
     * with a text view and an optional icon.
     */
    private LinearLayout llTab1;
    private TextView tvTab1;
    private ImageView ivTab1;
    private LinearLayout llTab2;
    private TextView tvTab2;
    private ImageView ivTab2;

    /**
     * Link to the paired strip. A click here replays the same selection and listener call on it,
     * and refreshTabStatus rebuilds it. syncOtherTabView sets the link in both directions.
     */
    public ShelfSelectTabView bindOtherTabView; //绑定另一个view，保持同步

    /**
     * Stays -1 until syncOtherTabView writes the same adapter position into both linked views.
     */
    public int itemPosition = -1; //在adapter中所处的位置

    /**
     * 点击tab的监听器
     */
    public interface TabChangeClickListener {
        /**
         * 点击tab切换
         *
         * @param index   tab下标
         * @param tabBean tab数据
         */
        void onTabChanged(int index, ShelfTabBean tabBean);
    }

    /**
     * Optional; every click path checks it for null before notifying.
     */
    private TabChangeClickListener tabChangeClickListener;

    /**
     * 当前选中的下标
     */
    private int currentSelectIndex = 0;

    /**
     * bindData replaces this reference with the caller's list rather than copying it, so linked
     * views seeded by syncOtherTabView end up holding the same list object.
     */
    private List<ShelfTabBean> tabData = new ArrayList<>();

    /**
     * One TextView per tab, in tab order. Style1, style5 and style10 rebuild it on each update;
     * the setSelectTabByIndex* loops and the indicator callbacks index into it. Icons are not
     * stored here, so its indices always match tabData even when icons are present.
     */
    private final List<TextView> tvTabs = new ArrayList<>();

    /**
     * 是否同步另一个view
     *
     * @return 是否同步
     */
    public boolean isSyncOtherView() {
        // True as soon as this view is linked, whether or not the other side has data yet.
        return bindOtherTabView != null;
    }

    /**
     * 绑定另一个tab控件并保持同步
     * 若一方有数据而另一方为空，则用有数据一方的数据初始化另一方
     *
     * @param syncObj       待同步的对象
     * @param itemPosition 条目下标（RecyclerView使用）
     */
    public void syncOtherTabView(ShelfSelectTabView syncObj, int itemPosition) {
        // If both views are already linked, nothing changes and itemPosition is not updated
        // either.
        if (isSyncOtherView() && syncObj.isSyncOtherView()) {
            return;
        }
        // Each side takes the new partner only while it has none, so an existing link on either
        // view is kept rather than replaced.
        if (bindOtherTabView == null) {
            this.bindOtherTabView = syncObj;
        }
        if (syncObj.bindOtherTabView == null) {
            syncObj.bindOtherTabView = this;
        }
        //初始化数据
        if (tabData.isEmpty() && !syncObj.tabData.isEmpty()) {
            // Only an empty side is filled, and it adopts the other's selected index as well. When
            // both sides already have data, neither is overwritten.
            bindData(syncObj.tabData, syncObj.currentSelectIndex);
        }
        if (syncObj.tabData.isEmpty() && !tabData.isEmpty()) {
            syncObj.bindData(tabData, currentSelectIndex);
        }
        // Both synced views share the same adapter position.
        this.itemPosition = itemPosition;
        // The position is written to both views even when the data step above did nothing.
        syncObj.itemPosition = itemPosition;
    }

    /**
     * 更新数据
     */
    public void updateData() {
        // The style checks must give the same answers as they did in initView, because each init
        // method touches only the views that the matching initView branch inflated. If no style
        // matches, nothing is rebuilt.
        if (ThemeStyles.isStyle1() || ThemeStyles.isStyle6() || ThemeStyles.isStyle11()) {
            initDataStyle1();
        } else if (ThemeStyles.isStyle3()) {
            initDataStyle3();
        } else if (ThemeStyles.isStyle5()) {
            initDataStyle5();
        } else if (ThemeStyles.isStyle10()) {
            initDataStyle10();
        } else if (ThemeStyles.isStyle18()) {
            // Group B of style18 gets the style1 tabs, and group A gets the style5 tabs; initView
            // inflates the matching layouts for each group.
            if (ThemeStyles.isStyleGroupB()) {  //style18测试组B和style1的UI一样
                initDataStyle1();
            } else {
                initDataStyle5();
            }
        }
    }

    public ShelfSelectTabView(Context context) {
        // Delegates with null attributes, so both constructors inflate the layout and build the
        // view the same way.
        this(context, null);
    }

    public ShelfSelectTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Makes the whole strip clickable, so touches that land between tabs stop here instead of
        // passing through to views underneath.
        setClickable(true);
        setBackgroundResource(R.color.transparent);
        setOrientation(VERTICAL);
        // Default is full width and content height; the style5/10 branch and the style18 group A
        // branch replace it with wrap_content width.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // Style1 and style6/11 inflate the same kind of row with an indicator, and their layouts
        // differ by resource only. Only the branch that runs assigns its fields, so the fields
        // used by other styles stay null.
        if (ThemeStyles.isStyle1()) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_shelf_tab, this);
            llTabBox = findViewById(R.id.ll_tab_box);
            lineIndicatorView = findViewById(R.id.line_indicator_view);
        } else if (ThemeStyles.isStyle6() || ThemeStyles.isStyle11()) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_shelf_tab_no_divider, this);
            llTabBox = findViewById(R.id.ll_tab_box);
            lineIndicatorView = findViewById(R.id.line_indicator_view);
        } else if (ThemeStyles.isStyle3()) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_shelf_tab_style3, this);
            llTab1 = findViewById(R.id.ll_tab1);
            llTab2 = findViewById(R.id.ll_tab2);
            tvTab1 = findViewById(R.id.tv_tab1);
            tvTab2 = findViewById(R.id.tv_tab2);
            ivTab1 = findViewById(R.id.iv_tab1);
            ivTab2 = findViewById(R.id.iv_tab2);
        } else if (ThemeStyles.isStyle5() || ThemeStyles.isStyle10()) {
            if (ThemeStyles.isStyle10()) {
                setBackgroundResource(R.color.color_F5A000);
            }
            // This branch serves both style5 and style10, so the strip is only as wide as its tabs
            // instead of filling its parent.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
            LayoutInflater.from(getContext()).inflate(R.layout.layout_shelf_tab_wrap_content, this);
            llTabBox = findViewById(R.id.ll_tab_box);
            lineIndicatorView = findViewById(R.id.line_indicator_view);
            if (ThemeStyles.isStyle5()) {
                // The style5 indicator is a bitmap scaled to 35dp wide by getBitmap; for style10
                // the indicator view instead gets a fixed 4dp height.
                lineIndicatorView.setIndicatorBitmap(getBitmap(DensityUtils.dpToPxSystem(35.0F), R.drawable.bg_style5_tab_select));
            } else if (ThemeStyles.isStyle10()) {
                lineIndicatorView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPxSystem(4.0F)));
            }
        } else if (ThemeStyles.isStyle18()) {
            if (ThemeStyles.isStyleGroupB()) {  //style18测试组B和style1的UI一样
                LayoutInflater.from(getContext()).inflate(R.layout.layout_shelf_tab, this);
                llTabBox = findViewById(R.id.ll_tab_box);
                lineIndicatorView = findViewById(R.id.line_indicator_view);
            } else {
                LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                setLayoutParams(layoutParams1);
                LayoutInflater.from(getContext()).inflate(R.layout.layout_shelf_tab_wrap_content, this);
                llTabBox = findViewById(R.id.ll_tab_box);
                lineIndicatorView = findViewById(R.id.line_indicator_view);
                // Group A uses the same wrap-content layout as style5, but its indicator bitmap is
                // scaled to 24dp wide.
                lineIndicatorView.setIndicatorBitmap(getBitmap(DensityUtils.dpToPxSystem(24.0F), R.drawable.bg_style18_tab_indicator));
            }
        }
    }

    /**
     * Decodes a drawable resource scaled so that its width becomes targetWidth. The first pass
     * decodes bounds only, to read outWidth. The second pass sets inDensity to that width and
     * inTargetDensity to the target, so the decoder scales by targetWidth/outWidth. For example, a
     * measured width of 70 with a target of 105 gives a factor of 1.5, and the height scales by
     * the same factor, which keeps the aspect ratio.
     */
    private Bitmap getBitmap(int targetWidth, int drawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置该属性为true后decodeResource方法不会返回Bitmap对象，而是将该图片的尺寸赋值给options的outWidth和outHeight
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), drawableId, options);
        options.inJustDecodeBounds = false;
        //设置缩放比例，然后将位图加载到内存
        options.inDensity = options.outWidth;
        options.inTargetDensity = targetWidth;

        return BitmapFactory.decodeResource(getResources(), drawableId, options);
    }

    /**
     * UI样式1 动态添加tab数据
     */
    private void initDataStyle1() {
        // Clears the old tabs so the strip can be rebuilt many times without duplicating children.
        llTabBox.removeAllViews();
        tvTabs.clear();
        for (int i = 0; i < tabData.size(); i++) {
            final int index = i;
            LinearLayout linearLayout = new LinearLayout(getContext());
            // Each tab is wrapped in a weight-1 container, so all tabs share the row width equally
            // and the text plus any icon stays centred in its slot.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            linearLayout.setGravity(Gravity.CENTER);
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(textViewParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(tabData.get(i).tabName);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(getResources().getColor(R.color.color_585858));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The selection, the indicator move and the listener call are applied first to
                    // this view and then repeated on the bound view. The bound view's listener
                    // receives this view's tabData entry.
                    currentSelectIndex = index;
                    setSelectTabByIndex(index);
                    lineIndicatorView.setCurrentPosition(index);
                    if (tabChangeClickListener != null) {
                        tabChangeClickListener.onTabChanged(index, tabData.get(index));
                    }
                    if (bindOtherTabView != null) {
                        bindOtherTabView.currentSelectIndex = index;
                        bindOtherTabView.setSelectTabByIndex(index);
                        bindOtherTabView.lineIndicatorView.setCurrentPosition(index);
                        if (bindOtherTabView.tabChangeClickListener != null) {
                            bindOtherTabView.tabChangeClickListener.onTabChanged(index, tabData.get(index));
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            linearLayout.addView(textView);
            tvTabs.add(textView);
            //有图标时在文字后追加图标
            if (tabData.get(i).tabImage != -1) {
                // With an icon, the text is pushed 9dp (half of 18dp) to the right, which offsets
                // the 15dp icon plus its 3dp margin that follow inside the centred wrapper.
                textViewParams.setMarginStart(DensityUtils.dpToPxSystem(18.0F) / 2);
                textView.setLayoutParams(textViewParams);
                ImageView ivTab = new ImageView(getContext());
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(DensityUtils.dpToPxSystem(15.0F), DensityUtils.dpToPxSystem(15.0F));
                imageViewParams.setMarginStart(DensityUtils.dpToPxSystem(3.0F));
                ivTab.setLayoutParams(imageViewParams);
                ivTab.setScaleType(ImageView.ScaleType.FIT_XY);
                ivTab.setBackgroundResource(tabData.get(i).getTabImage());
                linearLayout.addView(ivTab);
            }
            llTabBox.addView(linearLayout);
        }

        // Deferred with post, so currentSelectIndex is read when the runnable executes rather than
        // when it is queued; a click before then changes which index is used.
        lineIndicatorView.post(new Runnable() {
            @Override
            public void run() {
                lineIndicatorView.setPositionCount(tvTabs.size(), currentSelectIndex);
            }
        });

        //默认选中当前下标
        setSelectTabByIndex(currentSelectIndex);

    }

    /**
     * UI样式10 动态添加tab数据
     */
    private void initDataStyle10() {
        llTabBox.removeAllViews();
        tvTabs.clear();
        for (int i = 0; i < tabData.size(); i++) {
            final int index = i;
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Every tab after the first gets a 22dp leading gap; the tabs are wrap_content with no
            // weights, so the row width depends on the text.
            if (i != 0) {
                textViewParams.setMarginStart(DensityUtils.dpToPxSystem(22.0F));
            }
            textView.setLayoutParams(textViewParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(tabData.get(i).tabName);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setTextColor(getResources().getColor(com.tormedex.newskin.R.color.color_FFFFFF_80));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    currentSelectIndex = index;
                    setSelectTabByIndexStyle10(index);
                    // The indicator is placed from the clicked TextView's own position, not from
                    // an index; the same TextView is passed to the bound view's indicator.
                    lineIndicatorView.setCurrentPositionByTab(textView);
                    if (tabChangeClickListener != null) {
                        tabChangeClickListener.onTabChanged(index, tabData.get(index));
                    }
                    if (bindOtherTabView != null) {
                        bindOtherTabView.currentSelectIndex = index;
                        bindOtherTabView.setSelectTabByIndexStyle10(index);
                        bindOtherTabView.lineIndicatorView.setCurrentPositionByTab(textView);
                        if (bindOtherTabView.tabChangeClickListener != null) {
                            bindOtherTabView.tabChangeClickListener.onTabChanged(index, tabData.get(index));
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            llTabBox.addView(textView);
            tvTabs.add(textView);
            //有图标时在文字后追加图标
            if (tabData.get(i).tabImage != -1) {
                ImageView ivTab = new ImageView(getContext());
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(DensityUtils.dpToPxSystem(15.0F), DensityUtils.dpToPxSystem(15.0F));
                imageViewParams.setMarginStart(DensityUtils.dpToPxSystem(3.0F));
                ivTab.setLayoutParams(imageViewParams);
                ivTab.setScaleType(ImageView.ScaleType.FIT_XY);
                ivTab.setBackgroundResource(tabData.get(i).getTabImage());
                llTabBox.addView(ivTab);
            }
        }
        // Waits 100 ms so the new TextViews can be measured before the indicator is placed under
        // the selected one. currentSelectIndex must be a valid index into tvTabs when the runnable
        // runs.
        lineIndicatorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lineIndicatorView.setPositionByTab(tvTabs.get(currentSelectIndex));
            }
        }, 100);

        //默认选中当前下标
        setSelectTabByIndexStyle10(currentSelectIndex);
    }

    /**
     * UI样式3 动态添加tab数据
     */
    private void initDataStyle3() {
        // Only entries 0 and 1 are shown because the layout has exactly two tab slots; further
        // entries are ignored. An entry with tabImage -1 hides that slot's icon.
        for (int i = 0; i < tabData.size(); i++) {
            ShelfTabBean shelfTabBean = tabData.get(i);
            if (i == 0) {
                tvTab1.setText(shelfTabBean.tabName);
                if (shelfTabBean.tabImage == -1) {
                    ivTab1.setVisibility(GONE);
                } else {
                    ivTab1.setVisibility(VISIBLE);
                    ivTab1.setBackgroundResource(shelfTabBean.tabImage);
                }
            } else if (i == 1) {
                tvTab2.setText(shelfTabBean.tabName);
                if (shelfTabBean.tabImage == -1) {
                    ivTab2.setVisibility(GONE);
                } else {
                    ivTab2.setVisibility(VISIBLE);
                    ivTab2.setBackgroundResource(shelfTabBean.tabImage);
                }
            }
        }

        //默认选中当前下标
        setSelectTabByIndexStyle3(currentSelectIndex);

        // The click listeners are set again on each update, which replaces the previous ones
        // rather than adding to them. The field is set before onTabClickStyle3 is called, so this
        // view already holds the new index.
        llTab1.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                currentSelectIndex = 0;
                onTabClickStyle3(currentSelectIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        llTab2.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                currentSelectIndex = 1;
                onTabClickStyle3(currentSelectIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The parameter shadows the field. The bound view has its field set here, while this view's
     * field was already set by the click listener.
     */
    private void onTabClickStyle3(int currentSelectIndex) {
        setSelectTabByIndexStyle3(currentSelectIndex);
        if (tabChangeClickListener != null) {
            tabChangeClickListener.onTabChanged(currentSelectIndex, tabData.get(currentSelectIndex));
        }
        if (bindOtherTabView != null) {
            bindOtherTabView.currentSelectIndex = currentSelectIndex;
            bindOtherTabView.setSelectTabByIndexStyle3(currentSelectIndex);
            if (bindOtherTabView.tabChangeClickListener != null) {
                bindOtherTabView.tabChangeClickListener.onTabChanged(currentSelectIndex, tabData.get(currentSelectIndex));
            }
        }
    }

    /**
     * UI样式5 动态添加tab数据
     */
    private void initDataStyle5() {
        // Shared by style5 and style18 group A. The ThemeStyles.isStyle5 checks inside choose
        // which selection styling to apply, and the else branch covers group A.
        llTabBox.removeAllViews();
        tvTabs.clear();
        for (int i = 0; i < tabData.size(); i++) {
            final int index = i;
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (i != 0) {
                textViewParams.setMarginStart(DensityUtils.dpToPxSystem(22.0F));
            }
            textView.setLayoutParams(textViewParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(tabData.get(i).tabName);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setTextColor(getResources().getColor(R.color.color_484848));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    currentSelectIndex = index;
                    if (ThemeStyles.isStyle5()) {
                        setSelectTabByIndexStyle5(index);
                    } else {    //样式18 测试中的A组
                        setSelectTabByIndexStyle18(index);
                    }
                    lineIndicatorView.setCurrentPositionByTab(textView);
                    if (tabChangeClickListener != null) {
                        tabChangeClickListener.onTabChanged(index, tabData.get(index));
                    }
                    if (bindOtherTabView != null) {
                        bindOtherTabView.currentSelectIndex = index;
                        if (ThemeStyles.isStyle5()) {
                            bindOtherTabView.setSelectTabByIndexStyle5(index);
                        } else {    //样式18 测试中的A组
                            bindOtherTabView.setSelectTabByIndexStyle18(index);
                        }
                        bindOtherTabView.lineIndicatorView.setCurrentPositionByTab(textView);
                        if (bindOtherTabView.tabChangeClickListener != null) {
                            bindOtherTabView.tabChangeClickListener.onTabChanged(index, tabData.get(index));
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            llTabBox.addView(textView);
            tvTabs.add(textView);
            //有图标时在文字后追加图标
            if (tabData.get(i).tabImage != -1) {
                ImageView ivTab = new ImageView(getContext());
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(DensityUtils.dpToPxSystem(15.0F), DensityUtils.dpToPxSystem(15.0F));
                imageViewParams.setMarginStart(DensityUtils.dpToPxSystem(3.0F));
                ivTab.setLayoutParams(imageViewParams);
                ivTab.setScaleType(ImageView.ScaleType.FIT_XY);
                ivTab.setBackgroundResource(tabData.get(i).getTabImage());
                llTabBox.addView(ivTab);
            }
        }

        // Same 100 ms deferred placement as in style10, and it has the same requirement that
        // currentSelectIndex be a valid tvTabs index when the runnable runs.
        lineIndicatorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lineIndicatorView.setPositionByTab(tvTabs.get(currentSelectIndex));
            }
        }, 100);

        //默认选中当前下标
        if (ThemeStyles.isStyle5()) {
            setSelectTabByIndexStyle5(currentSelectIndex);
        } else {    //样式18 测试中的A组
            setSelectTabByIndexStyle18(currentSelectIndex);
        }
    }


    /**
     * 直接更新所有数据
     *
     * @param data            数据
     * @param currentPosition 默认的选中下标
     */
    public void bindData(List<ShelfTabBean> data, int currentPosition) {
        // The list is stored by reference, and currentPosition is not checked against its size
        // before updateData uses it.
        this.tabData = data;
        this.currentSelectIndex = currentPosition;
        updateData();
    }

    public List<ShelfTabBean> getTabData() {
        return tabData;
    }

    /**
     * Scans every tab, and the last one whose tabMode equals the argument becomes selected. For
     * example, modes [1,2,2] with argument 2 select index 2. If no tab matches, the index is
     * unchanged. Both this view and the bound one are then fully rebuilt.
     */
    public void refreshTabStatus(int refreshTabStatus) {
        for (int i = 0; i < tabData.size(); i++) {
            ShelfTabBean bean = tabData.get(i);
            int tabMode = bean.getTabMode();
            if (refreshTabStatus == tabMode) {
                currentSelectIndex = i;
            }
        }
        updateData();
        if (bindOtherTabView != null) {
            bindOtherTabView.currentSelectIndex = currentSelectIndex;
            bindOtherTabView.updateData();
        }
    }

    /**
     * 设置选中的tab
     *
     * @param selectIndex 选中的下标
     */
    public void setSelectTabByIndex(int selectIndex) {
        // The selected tab grows from 16dp to 18dp and turns bold, so the text widths change with
        // the selection; the other styles keep every tab at 18dp.
        for (int i = 0; i < tvTabs.size(); i++) {
            TextView textView = tvTabs.get(i);
            if (i == selectIndex) {
                textView.setTextColor(getResources().getColor(R.color.color_0084ff));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_585858));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * 设置选中的tab
     *
     * @param selectIndex 选中的下标
     */
    public void setSelectTabByIndexStyle10(int selectIndex) {
        // Style10 keeps every tab at 18dp and marks the selection only by colour and bold weight.
        for (int i = 0; i < tvTabs.size(); i++) {
            TextView textView = tvTabs.get(i);
            if (i == selectIndex) {
                textView.setTextColor(getResources().getColor(2131099726));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextColor(getResources().getColor(com.tormedex.newskin.R.color.color_FFFFFF_80));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * 设置样式18 测试中的A组
     *
     * @param selectIndex 选中的下标
     */
    public void setSelectTabByIndexStyle18(int selectIndex) {
        // Same as style1 selection except that unselected tabs keep 18dp and use a grey colour.
        for (int i = 0; i < tvTabs.size(); i++) {
            TextView textView = tvTabs.get(i);
            if (i == selectIndex) {
                textView.setTextColor(getResources().getColor(R.color.color_0084ff));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_939393));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * 设置选中的tab
     *
     * @param selectIndex 选中的下标
     */
    public void setSelectTabByIndexStyle3(int selectIndex) {
        // Any index other than 0 selects the second tab. Each slot swaps between a selected
        // background drawable and a plain colour, in addition to the text colour and weight.
        if (selectIndex == 0) {
            tvTab1.setTextColor(getResources().getColor(2131100187));
            tvTab1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llTab1.setBackgroundResource(R.drawable.bg_style3_tab_select);
            tvTab2.setTextColor(getResources().getColor(R.color.color_9F9F9F));
            tvTab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llTab2.setBackgroundResource(R.color.color_F6F6F6);
        } else {
            tvTab1.setTextColor(getResources().getColor(R.color.color_9F9F9F));
            tvTab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llTab1.setBackgroundResource(R.color.color_F6F6F6);
            tvTab2.setTextColor(getResources().getColor(2131100187));
            tvTab2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llTab2.setBackgroundResource(R.drawable.bg_style3_tab_select2);
        }
    }

    /**
     * 设置选中的tab
     *
     * @param selectIndex 选中的下标
     */
    public void setSelectTabByIndexStyle5(int selectIndex) {
        // Style5 colours the selected text for display over the bitmap indicator from initView;
        // unselected tabs keep the same colour as when they were created.
        for (int i = 0; i < tvTabs.size(); i++) {
            TextView textView = tvTabs.get(i);
            if (i == selectIndex) {
                textView.setTextColor(getResources().getColor(R.color.color_F9F9F9));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_484848));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }


    /**
     * Replaces any previous listener; only this view's listener is set here, and the bound view
     * keeps its own.
     */
    public void setTabChangeClickListener(TabChangeClickListener tabChangeClickListener) {
        this.tabChangeClickListener = tabChangeClickListener;
    }

    /**
     * 书架tab内容实体
     */
    public static class ShelfTabBean {
        private String tabName;
        /**
         * Drawable resource id applied with setBackgroundResource, or -1 for no icon; every style
         * checks for -1 before adding or showing an icon.
         */
        private int tabImage;
        /**
         * Compared for equality only, in refreshTabStatus; duplicate values are allowed, and the
         * last matching tab wins.
         */
        private int tabMode;

        /**
         * @param tabName  tab文字内容
         * @param tabImage tab图标，-1表示无图标
         * @param tabMode  模式
         */
        public ShelfTabBean(String tabName, int tabImage, int tabMode) {
            this.tabName = tabName;
            this.tabImage = tabImage;
            this.tabMode = tabMode;
        }

        public int getTabImage() {
            return tabImage;
        }

        public int getTabMode() {
            return tabMode;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabImage(int tabImage) {
            this.tabImage = tabImage;
        }

        public void setTabMode(int tabMode) {
            this.tabMode = tabMode;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }
    }

}
