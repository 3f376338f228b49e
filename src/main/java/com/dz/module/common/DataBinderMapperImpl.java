package com.dz.module.common;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.module.common.databinding.CommonAlertDialogBindingImpl;
import com.melroro.R;

/**
 * The data binding mapper of the common module: its alert dialog layout is the one with a
 * generated binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.common_alert_dialog) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if ("layout/common_alert_dialog_0".equals(tag)) {
            return new CommonAlertDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for common_alert_dialog is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/common_alert_dialog_0".equals(tag) ? R.layout.common_alert_dialog : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
