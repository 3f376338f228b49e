/*
 * Binding accessor for the common_alert_dialog layout, exposing five views: the left and right
 * buttons, the root linear layout, and the title and content text views. Every inflate overload
 * resolves to ViewDataBinding.inflateInternal with that layout id, using DataBindingUtil's default
 * binding component unless one is given. bind() wraps a view already inflated from the same
 * layout.
 */
package com.dz.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melroro.R;
import com.dz.module.ui.widget.DzButton;
import com.dz.module.ui.widget.DzLinearLayout;
import com.dz.module.ui.widget.DzTextView;

public abstract class CommonAlertDialogBinding extends ViewDataBinding {
  @NonNull
  public final DzButton btnLeft;

  @NonNull
  public final DzButton btnRight;

  @NonNull
  public final DzLinearLayout llRoot;

  @NonNull
  public final DzTextView tvContent;

  @NonNull
  public final DzTextView tvTitle;

  public CommonAlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DzButton btnLeft, DzButton btnRight, DzLinearLayout llRoot, DzTextView tvContent,
      DzTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final and set only here, so each stays tied to the one inflated dialog
    // layout.
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.llRoot = llRoot;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static CommonAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the dialog view to root; false only takes layout parameters from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommonAlertDialogBinding>inflateInternal(inflater, R.layout.common_alert_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CommonAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommonAlertDialogBinding>inflateInternal(inflater, R.layout.common_alert_dialog, null, false, component);
  }

  public static CommonAlertDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonAlertDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from common_alert_dialog for the cast to hold.
    return (CommonAlertDialogBinding)bind(component, view, R.layout.common_alert_dialog);
  }
}
