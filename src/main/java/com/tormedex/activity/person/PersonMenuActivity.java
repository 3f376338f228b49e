package com.tormedex.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iss.app.IssActivity;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.person.PersonCommonView;

/**
 * A titled page of the person centre made of menu rows (PersonCommonView), one under another.
 */
public abstract class PersonMenuActivity extends IssActivity {

    public DianZhongCommonTitle mTitle;
    public LinearLayout mRows;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new DianZhongCommonTitle(this);
        mRows = new LinearLayout(this);
        mRows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mRows, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(mTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void setListener() {
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds a row with title, and content at its right when not empty; a null listener leaves it
     * without clicks.
     */
    public PersonCommonView addRow(String title, String content, View.OnClickListener listener) {
        PersonCommonView row = new PersonCommonView(this);
        row.setTitle(title);
        row.setTextViewContent(content);
        row.setTextViewContentShowStatus(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
        row.setOnClickListener(listener);
        mRows.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return row;
    }
}
