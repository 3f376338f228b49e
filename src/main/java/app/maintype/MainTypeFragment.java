/*
 * Builds a screen whose layout and child fragment depend on the value of StyleConfig.getStyle().
 * inflate gives every style the same common layout. initData then adds a ChannelRankFragment for
 * "style15", or a MainCommonRankFragment for any other style, into layout_maintype_common_body.
 * getTitleView returns no title view, and onResume reapplies the status bar color each time the
 * fragment comes back into view.
 */
package app.maintype;

import app.core.StyleConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.fragment.ChannelRankFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

/**
 * 分类页面
 */
@SensorsDataFragmentTitle(title = "MainRankFragment")
public class MainTypeFragment extends BaseFragment2 {


    @Override
    public String getTagName() {
        return "MainTypeFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        String loginThemeTag = StyleConfig.getStyle();
        // "style15" falls through to the default branch, so every style inflates the common
        // layout, with attachToRoot false so the caller attaches the view.
        switch (loginThemeTag) {
            case "style15":
                // style15 同样使用通用布局
            default:
                view = inflater.inflate(R.layout.layout_maintype_common_login1, container, false);
        }
        return view;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initData(View parentView) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // If there is no transaction, the method returns without adding any child fragment.
        if (transaction == null) {
            return;
        }
        String themeTag = StyleConfig.getStyle();

        switch (themeTag) {
            case "style15":
                // commitAllowingStateLoss lets the add go ahead even after the host has saved its
                // state, but the add may then be lost when the state is restored.
                transaction.add(R.id.layout_maintype_common_body, new ChannelRankFragment()).commitAllowingStateLoss();
                break;
            default:
                transaction.add(R.id.layout_maintype_common_body, new MainCommonRankFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public void setListener(View view2) {

    }

    @Override
    public View getTitleView() {
        String loginThemeTag = StyleConfig.getStyle();
        // The switch has only a default branch, so every style gets a null title view.
        switch (loginThemeTag) {
            default:
                return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor();
    }
}
