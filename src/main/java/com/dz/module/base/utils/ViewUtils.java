package com.dz.module.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * View helpers of the component framework.
 */
public class ViewUtils {

    /**
     * The activity a view lives in, found through its context's wrappers; null when there is none.
     */
    public static Activity getViewContainerActivity(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
