package com.tormedex.view.shelf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.comic.select.BookShelfView;
import app.core.PrefsStore;
import app.core.ThemeStyles;

import com.tormedex.R;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.shelf.DialogShelfMenuManage;

/**
 * The shelf's title bar: "书架", search and the shelf menu. Its background fades in as the
 * shelf's header is pulled away (setTint).
 */
public class ShelfTitleView extends RelativeLayout implements View.OnClickListener {

    public final TextView titleText;
    public final ImageView searchIcon;
    public final ImageView menuIcon;
    public BookShelfView mainShelfUI;
    public DialogShelfMenuManage shelfMenu;
    public long lastClickTime;

    public ShelfTitleView(Context context) {
        this(context, null);
    }

    public ShelfTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = new TextView(context);
        titleText.setText("书架");
        titleText.setTextSize(20);
        titleText.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setPadding(36, 24, 36, 24);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_LEFT);
        titleParams.addRule(CENTER_VERTICAL);
        addView(titleText, titleParams);

        LinearLayout icons = new LinearLayout(context);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(ALIGN_PARENT_RIGHT);
        iconParams.addRule(CENTER_VERTICAL);
        addView(icons, iconParams);
        searchIcon = addIcon(icons, R.drawable.ic_shelf_title_search_dark, "搜索");
        menuIcon = addIcon(icons, R.drawable.ic_shelf_title_more_dark, "更多");
        updateSearchIcon();
    }

    private ImageView addIcon(LinearLayout parent, int res, String description) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(res);
        icon.setContentDescription(description);
        icon.setPadding(24, 24, 24, 24);
        icon.setOnClickListener(this);
        parent.addView(icon);
        return icon;
    }

    public void setMainShelfUI(BookShelfView mainShelfUI) {
        this.mainShelfUI = mainShelfUI;
    }

    /** Shows or hides search, as ShelfTitleViewStyle3V2.updateSearchIcon does. */
    public void updateSearchIcon() {
        boolean hideSearch = ThemeStyles.isStyleGroupA() && PrefsStore.initInstance(getContext()).isHideShelfSearch();
        searchIcon.setVisibility(hideSearch ? GONE : VISIBLE);
    }

    /** alpha 0..1: the white background's opacity. */
    public void setTint(float alpha) {
        setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        if (view == searchIcon) {
            SearchActivity.launch((Activity) getContext());
        } else if (view == menuIcon) {
            if (shelfMenu == null) {
                shelfMenu = new DialogShelfMenuManage((Activity) getContext(), mainShelfUI);
            }
            shelfMenu.setMainShelfUI(mainShelfUI);
            shelfMenu.showAsDropDown(menuIcon, 0, 10);
        }
    }
}
