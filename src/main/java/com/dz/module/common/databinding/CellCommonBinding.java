/*
 * Binding accessor for the cell_common layout, exposing its FrameLayout as flContent. The inflate
 * overloads pass the cell_common layout id to ViewDataBinding.inflateInternal, using
 * DataBindingUtil's default component when none is given. bind() wraps a view that was already
 * inflated from that layout.
 */
package com.dz.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melroro.R;

public abstract class CellCommonBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContent;

  public CellCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContent) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned once; the field is final and refers to the view inside this layout.
    this.flContent = flContent;
  }

  @NonNull
  public static CellCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CellCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the attach choice; true adds the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CellCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellCommonBinding>inflateInternal(inflater, R.layout.cell_common, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CellCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CellCommonBinding>inflateInternal(inflater, R.layout.cell_common, null, false, component);
  }

  public static CellCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellCommonBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from cell_common for the cast to hold.
    return (CellCommonBinding)bind(component, view, R.layout.cell_common);
  }
}
