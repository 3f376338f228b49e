package com.dz.module.common.base.component;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.UiLifeCycleListener;

/**
 * A self-contained piece of a page: it knows its host activity or fragment and can receive app messages.
 */
public interface UiComponent extends UiLifeCycleListener {

    void onReceiveMessage(AppMessage message);

    boolean isInFragment();

    FragmentActivity getActivity();

    Activity getContainerActivity();

    Activity getContainerActivity(View currView);

    String getFragmentId(View view);
}
