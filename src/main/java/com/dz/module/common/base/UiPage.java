package com.dz.module.common.base;

/**
 * A page (activity) that components can find by its ui id.
 */
public interface UiPage {
    String getUiId();
}
