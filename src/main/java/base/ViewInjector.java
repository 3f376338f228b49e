package base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Inflates a BaseView's layout into it, then runs its initView, initData and setClickListener.
 */
public class ViewInjector {

    public static void inject(BaseView view) {
        ViewGroup group = (ViewGroup) view;
        LayoutInflater.from(group.getContext()).inflate(view.getLayoutRes(), group, true);
        view.initView();
        view.initData();
        view.setClickListener();
    }
}
