package com.tormedex.view.PageView;

/**
 * State of a paged list's last row: more can be loaded, is loading, or the load failed.
 */
public enum PageState {
    Loadable, Loading, Failed
}
