/*
 * A header row for the shelf recommendation list: a full-width, wrap-height FrameLayout that
 * inflates reader_shelf_book_top_more into itself and shows one line of text.
 */
package com.tormedex.activity.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ShelfRecBookTitleView extends FrameLayout {


	private TextView mTextView;

	private Context mContext;

	public ShelfRecBookTitleView(Context context) {
		this(context, null);
	}

	public ShelfRecBookTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);
		initData();
		setListener();
	}

	private void initView(AttributeSet attrs) {

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

		// Inflating with this as the root makes the layout's views children of this frame, so
		// tv_title can be found on it.
		LayoutInflater.from(getContext()).inflate(R.layout.reader_shelf_book_top_more,this);

		mTextView = findViewById(R.id.tv_title);
	}

	private void initData() {

	}

	private void setListener() {

	}

	/**
	 * Only the text is used; the int argument is ignored.
	 */
	public void bindData(String text, int i){
		mTextView.setText(text);
	}

}
