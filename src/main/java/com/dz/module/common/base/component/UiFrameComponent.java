package com.dz.module.common.base.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.databinding.ViewDataBinding;

/**
 * Component whose layout fills it as one child; it keeps UiRelativeComponent's loadView, initData,
 * initView order, bindings, messages and view models.
 */
public abstract class UiFrameComponent<B extends ViewDataBinding, M> extends UiRelativeComponent<B, M> {

    public UiFrameComponent(Context context) {
        super(context);
    }

    public UiFrameComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiFrameComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UiFrameComponent(Context context, Bundle args) {
        super(context, args);
    }
}
