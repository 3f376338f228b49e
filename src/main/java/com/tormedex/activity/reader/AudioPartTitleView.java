/*
 * Shows one section title row: it inflates a title layout into itself, styles the text, and
 * `bindData` copies a title's name into the text and shows or hides a divider line from its flag.
 */
package com.tormedex.activity.reader;

import com.tormedex.R;

import app.core.ViewUtils2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.presenter.AudioPartPresenter;

import item.ClassifyBookListFragment;

public class AudioPartTitleView extends ConstraintLayout {

    private Context mContext;
    private AudioPartPresenter partPresenter;
    private TextView textView;
    private View viewLine;

    public AudioPartTitleView(Context context, AudioPartPresenter partPresenter) {
        super(context);
        mContext = context;
        this.partPresenter = partPresenter;
        initView();
    }

    private void initView() {
        // Full parent width with content height, so the row spans its container and grows only as
        // tall as the inflated title needs.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_part_title, this);

        viewLine = view.findViewById(R.id.view_line);

        textView = view.findViewById(R.id.textview);
        ViewUtils2.applyTextStyle(textView);
    }

    public void bindData(ClassifyBookListFragment title, int position) {
        // A null title or empty name returns at once, so the row keeps whatever text and line
        // visibility an earlier bind left on it.
        if (title == null || TextUtils.isEmpty(title.name)) {
            return;
        }
        textView.setText(title.name);
        if (title.showLine) {
            viewLine.setVisibility(VISIBLE);
        } else {
            viewLine.setVisibility(GONE);
        }
    }
}
