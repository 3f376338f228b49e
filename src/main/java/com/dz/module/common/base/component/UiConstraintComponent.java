package com.dz.module.common.base.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.databinding.ViewDataBinding;

/**
 * Component whose layout fills it as one child; it keeps UiRelativeComponent's loadView, initData,
 * initView order, bindings, messages and view models.
 */
public abstract class UiConstraintComponent<B extends ViewDataBinding, M> extends UiRelativeComponent<B, M> {

    public UiConstraintComponent(Context context) {
        super(context);
    }

    public UiConstraintComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiConstraintComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UiConstraintComponent(Context context, Bundle args) {
        super(context, args);
    }
}
