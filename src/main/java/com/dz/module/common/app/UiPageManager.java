package com.dz.module.common.app;

import android.app.Activity;
import android.text.TextUtils;

import com.dz.lib.utils.ActivityStack;
import com.dz.module.common.base.UiPage;

/**
 * Finds a live page by its ui id.
 */
public class UiPageManager {

    private static final UiPageManager INSTANCE = new UiPageManager();

    public static UiPageManager getInstance() {
        return INSTANCE;
    }

    public UiPage findUiPageById(String uiId) {
        for (Activity activity : ActivityStack.getInstance().activities) {
            if (activity instanceof UiPage && TextUtils.equals(((UiPage) activity).getUiId(), uiId)) {
                return (UiPage) activity;
            }
        }
        return null;
    }
}
