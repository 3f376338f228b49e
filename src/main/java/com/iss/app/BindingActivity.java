/*
 * An Activity base for MVVM pages: onCreate calls init, which runs loadView, initData, initView
 * and initListener in that order. ViewModels come from one lazily built ViewModelProvider, keyed
 * by a UI id and stamped with this page's id. Clicks on registered views route to this activity
 * through one lazily built ClickEventHandler that is reused across registrations.
 */
package com.iss.app;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dz.module.base.utils.IDUtil;
import com.dz.module.common.base.ClickEventHandler;
import com.dz.module.common.base.UiPage;
import com.dz.module.common.base.viewmodel.BaseViewModel;
import com.tormedex.AbsSkinActivity;

/**
 * 支持MVVM 的 Activity
 *
 */
public abstract class BindingActivity extends AbsSkinActivity implements View.OnClickListener, UiPage {

    public ViewModelProvider viewModelProvider;
    public ClickEventHandler clickHandler;

    public void init() {
        loadView();
        initData();
        initView();
        initListener();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Every call applies a fresh default Configuration to the resources, so values such as
        // font scale are reset to their defaults each time resources are fetched.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 加载view
     */
    public abstract void loadView();

    /**
     * 初始化监听
     */
    public abstract void initListener();


    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public void doInit() {
    }

    @Override
    public void setListener() {
    }

    public <VM> VM getPageViewModel(Class<VM> cls) {
        return getViewModel(getUiId(), cls);
    }

    public String getUiId() {
        return IDUtil.getUIId(this);
    }

    public <T> T getViewModel(String uiId, Class cls) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        // The same uiId returns the same instance from this activity's store. A BaseViewModel
        // result gets this activity's id as its page id and the given uiId as its UI id, and the
        // two ids are equal when the call comes through getPageViewModel.
        Object obj = viewModelProvider.get(uiId, cls);
        if (obj instanceof BaseViewModel) {
            BaseViewModel vm = (BaseViewModel) obj;
            vm.setUiPageId(getUiId());
            vm.setUiId(uiId);
        }
        return (T) obj;
    }

    /**
     * 注册绑定方法(自动注册绑定当前 Activity 为 Listener)
     *
     * @param views 要绑定的 view
     */
    public ClickEventHandler registerOnClickView(View... views) {
        if (clickHandler == null) {
            clickHandler = ClickEventHandler.newInstance();
        }
        clickHandler.registerListener(this).toView(views);
        return clickHandler;
    }


}
