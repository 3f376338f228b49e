/*
 * Base for the header child of PullView: it fixes a full-width vertical layout, runs the subclass
 * setup hooks from its constructor, and keeps a small state that PullView advances through
 * setState while the header is dragged or animated.
 */
package com.tormedex.view.shelf.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseHeaderView extends LinearLayout {


    public State previousState;


    public State state;

    public BaseHeaderView(Context context) {
        this(context, null);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The hooks below run inside this constructor, before any subclass field initializers, so
        // view fields set in initView must not have initializers. initView comes first because the
        // other two hooks use its views.
        previousState = state = State.NONE;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setClickable(true);
        initView();
        initData();
        setListener();
    }



    public abstract void initView();


    public abstract void initData();


    public abstract void setListener();






    public void resetTranslation() {
        setTranslationY(0);
    }


    public void onOffsetChanged(int offset, boolean isPullRefreshing) {
    }


    public int getContentViewSize() {
        return getMeasuredHeight();
    }


    public int getParentViewSize() {
        return getMeasuredHeight();
    }


    public void onArrivedListHeight() {
    }


    public void onStateChanged(State currentState, State previousState) {
        switch (currentState) {
            case RESET:
                resetTranslation();
                break;
            case ARRIVED_LIST_HEIGHT:
                onArrivedListHeight();
                break;
            default:
                break;
        }

    }


    public void setState(State state) {
        // Only a real change is recorded and dispatched, so the repeated ARRIVED_LIST_HEIGHT calls
        // from moveBy trigger onArrivedListHeight once.
        if (this.state != state) {
            previousState = this.state;
            this.state = state;
            onStateChanged(state, previousState);
        }
    }


    public enum State {
        NONE, RESET, ARRIVED_LIST_HEIGHT
    }




}
