/*
 * Builds a row with a title, a content text, a clickable text on the right and an icon.
 * initAttributes inflates the layout into this view, binds the four children and applies XML
 * attributes, including an optional background and one color shared by all three texts. The public
 * setters change text, color, visibility or the click listener, and all except setContentText and
 * setTitle use the child fields without null checks, relying on the inflation done in the
 * constructor.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroro.R;

public class PersonCommon6View extends RelativeLayout {

    public TextView contentView;
    public TextView titleView;
    public TextView rightClickView;
    public ImageView iconView;
    public Context context;


    public PersonCommon6View(Context context) {
        this(context, null);
    }

    public PersonCommon6View(Context context, AttributeSet attrs) {
        // initAttributes runs first, because it inflates the layout and assigns the child fields.
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
        initListeners();
        initData();


    }

    public final void initListeners() {

    }

    public final void initData() {

    }

    public void setContentText(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    /**
     * Colors only the title, whereas the pc6_title_color attribute colors all three texts.
     */
    public void setTextTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setContentVisible(int type) {
        // The value goes straight to setVisibility, so it must be one of the View visibility
        // constants.
        contentView.setVisibility(type);
    }

    public void setRightClickContent(String clickContent) {
        rightClickView.setText(clickContent);
    }

    public void setRightClickListener(OnClickListener listener) {
        // Only the right-side text receives this listener; the rest of the row is not bound here.
        rightClickView.setOnClickListener(listener);
    }

    public final void initAttributes(AttributeSet attrs) {

        // Passing this as the root attaches the inflated children to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_common6, this);

        titleView = view.findViewById(R.id.tv_person_common4_title);
        contentView = view.findViewById(R.id.tv_person_common4_content);
        rightClickView = view.findViewById(R.id.tv_person_common6_coupon);
        iconView = view.findViewById(R.id.iv_person_common6_discount);


        if (attrs != null) {

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PersonCommon6View, 0, 0);

            if (a != null) {

                String topTitle = a.getString(R.styleable.PersonCommon6View_pc6_title);
                // Title and content are set even when the attribute is missing; TextView.setText
                // with null shows empty text.
                setTitle(topTitle);

                String contentText = a.getString(R.styleable.PersonCommon6View_pc6_content);
                contentView.setText(contentText);

                Drawable bgDrawable = a.getDrawable(R.styleable.PersonCommon6View_pc6_item_bg);
                if (bgDrawable != null) {
                    setBackground(bgDrawable);
                }

                Drawable icDrawable = a.getDrawable(R.styleable.PersonCommon6View_pc6_ic);
                if (icDrawable != null) {
                    iconView.setImageDrawable(icDrawable);
                }

                // A single color, defaulting to the color_ff9900 resource, is applied to the
                // right-side text, the content and the title.
                int textColor = a.getColor(R.styleable.PersonCommon6View_pc6_title_color,
                        getContext().getResources().getColor(R.color.color_ff9900));
                rightClickView.setTextColor(textColor);
                contentView.setTextColor(textColor);
                titleView.setTextColor(textColor);

                String clickContent = a.getString(R.styleable.PersonCommon6View_pc6_right_click_content);
                // The right-side text is replaced only when the attribute is non-empty; otherwise
                // the layout's own text stays.
                if (!TextUtils.isEmpty(clickContent)) {
                    rightClickView.setText(clickContent);
                }
                a.recycle();

            }
        }
    }

    public void setTitle(String title) {

        if (titleView != null) {
            titleView.setText(title);
        }

    }

}
