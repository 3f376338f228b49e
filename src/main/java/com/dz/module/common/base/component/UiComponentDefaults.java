/*
 * Static helpers that view-based UI components delegate to: they find the hosting Activity and
 * check whether the view sits under a view tagged with a fragment id. Each method receives the
 * component itself and, where needed, calls back into the component's own interface methods. A
 * subclass that overrides getContainerActivity(View) or getFragmentId(View) therefore changes the
 * results here too.
 */
package com.dz.module.common.base.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import com.dz.module.base.utils.ViewUtils;
import com.dz.lib.utils.ALog;
import com.dz.module.common.base.BaseFragment;

public final class UiComponentDefaults {

    /**
     * 从UIComponent中获取Activity
     *
     * @return FragmentActivity
     */
    public static FragmentActivity getActivity(UiComponent component) {
        // Only a component that is itself a View can be walked for its host; anything else yields
        // null.
        if (component instanceof View) {
            Activity activity = component.getContainerActivity((View) component);
            // Returns null when the host is a plain Activity, not only when no host is found.
            if (activity != null && activity instanceof FragmentActivity) {
                return (FragmentActivity) activity;
            }
        }
        return null;
    }

    /**
     * 获取UIComponent容器Activity对象
     *
     * @param currView 当前View
     * @return {@link Activity}
     */
    public static Activity getContainerActivity(UiComponent component, View currView) {
        // The component argument is not used; the result depends only on currView.
        return ViewUtils.getViewContainerActivity(currView);
    }

    /**
     * 判断UIComponent是否在fragment中，并返回fragmentId
     *
     * @param view 待检测的视图
     * @return 如果在Fragment中，则返回FragmentId;否则返回空字符串
     */
    public static String getFragmentId(UiComponent component, View view) {
        if (view != null) {
            Object id = view.getTag(BaseFragment.FRAGMENT_ID);
            String viewName = view.getClass().getName();
            ALog.debug("isInFragment", " viewName:" + viewName + " tag:" + view.getTag(BaseFragment.FRAGMENT_ID));
            if (id != null) {
                //说明是在fragment中
                ALog.debug("isInFragment", " return:true");
                // The tag's toString() becomes the id, so a tag whose text is empty still ends the
                // walk here, and callers then treat the view as not in a fragment.
                return id.toString();
            } else {
                //继续向上查找
                ViewParent parent = view.getParent();
                if (parent != null) {
                    if (parent instanceof View) {
                        // Recurses through the component's own getFragmentId, climbing one parent
                        // per call. Example: component A has no tag and sits in B, which has none
                        // either, and B sits in C, which is tagged "f1"; the walk goes A to B to
                        // C, and "f1" is passed back up the chain.
                        String fragmentId = component.getFragmentId((View) parent);
                        if (!TextUtils.isEmpty(fragmentId)) {
                            return fragmentId;
                        }
                    }
                }
            }
        }
        ALog.debug("isInFragment", " return:false");
        // Reached when view is null, when the top of the tree is passed without finding a tag, or
        // when the parent is not a View.
        return "";
    }

    /**
     * 判断UIComponent是否在fragment中
     *
     * @return 如果在Fragment中则返回true；反之，返回false
     */
    public static boolean isInFragment(UiComponent component) {
        return (component instanceof View) && (!TextUtils.isEmpty(component.getFragmentId((View) component)));
    }

    /**
     * 获取描述UI容器的Activity对象
     *
     * @return 描述UI宿主Activity对象
     */
    public static Activity getContainerActivity(UiComponent component) {
        if (component instanceof View) {
            return component.getContainerActivity((View) component);
        }
        return null;
    }
}
