/*
 * Binding accessor for the common_dialog_webview layout, exposing its single WebViewComponent as
 * cptWebview. The inflate overloads pass that layout id to ViewDataBinding.inflateInternal, using
 * DataBindingUtil's default binding component when the caller supplies none. bind() wraps a view
 * that has already been inflated from the same layout.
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
import com.dz.module.common.ui.component.web.WebViewComponent;

public abstract class CommonDialogWebviewBinding extends ViewDataBinding {
  @NonNull
  public final WebViewComponent cptWebview;

  public CommonDialogWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebViewComponent cptWebview) {
    super(_bindingComponent, _root, _localFieldCount);
    // Final and assigned once, so it always refers to the web view component of this layout.
    this.cptWebview = cptWebview;
  }

  @NonNull
  public static CommonDialogWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the returned view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonDialogWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonDialogWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The data-binding library chooses the concrete binding for this layout id.
    return ViewDataBinding.<CommonDialogWebviewBinding>inflateInternal(inflater, R.layout.common_dialog_webview, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CommonDialogWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommonDialogWebviewBinding>inflateInternal(inflater, R.layout.common_dialog_webview, null, false, component);
  }

  public static CommonDialogWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonDialogWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from common_dialog_webview for the cast to hold.
    return (CommonDialogWebviewBinding)bind(component, view, R.layout.common_dialog_webview);
  }
}
