package com.dz.module.common.base.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel that knows the page and the view it serves.
 */
public class BaseViewModel extends ViewModel {

    private String uiPageId;
    private String uiId;

    public String getUiPageId() {
        return uiPageId;
    }

    public void setUiPageId(String uiPageId) {
        this.uiPageId = uiPageId;
    }

    public String getUiId() {
        return uiId;
    }

    public void setUiId(String uiId) {
        this.uiId = uiId;
    }
}
