package com.dz.module.common;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.module.common.databinding.CommonAlertDialogBindingImpl;
import com.melroro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binding mapper of the common module: its one bound layout that has a binding, common_alert_dialog.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.dz.module.base.DataBinderMapperImpl());
        result.add(new com.dz.module.ui.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.common_alert_dialog) {
            if ("layout/common_alert_dialog_0".equals(view.getTag())) {
                return new CommonAlertDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for common_alert_dialog is invalid. Received: " + view.getTag());
        }
        return null;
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
