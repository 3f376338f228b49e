package com.dz.module.common.base;

import androidx.lifecycle.ViewModel;

/**
 * A page that holds one view model for its components.
 */
public interface BaseActivity {
    ViewModel getViewModel();
}
