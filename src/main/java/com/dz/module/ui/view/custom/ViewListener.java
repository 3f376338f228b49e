package com.dz.module.ui.view.custom;

/**
 * Marker for the callback interface a view hands its clicks to.
 */
public interface ViewListener {
}
