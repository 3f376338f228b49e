/*
 * Hosts a LoginPhoneNumVerifyView for phone verification and switches it and the page title into
 * login mode when the is_login argument is true. initView must run before initData, because
 * initData uses the views that initView looks up. The verify view follows the fragment's
 * lifecycle: resume receives the host activity, releaseView runs when the view is torn down and
 * destroy runs when the fragment is.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.maintype.BaseFragment2;

import com.tormedex.R;
import com.tormedex.view.LoginPhoneNumVerifyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

@SensorsDataFragmentTitle(title = "LoginPhoneVerifyCodeFragment")
public class LoginPhoneVerifyCodeFragment extends BaseFragment2 {
    public LoginPhoneNumVerifyView verifyView;
    public TextView titleView;
    public static String isLoginKey = "is_login";

    @Override
    public View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_loginphonenum, viewGroup, false);
    }

    @Override
    public void initData(View view) {
        Bundle args = getArguments();
        if (args != null) {
            boolean isLogin = args.getBoolean(isLoginKey, false);
            // Login mode swaps the bind wording in the title for login wording; without the
            // argument, or when it is false, the layout's bind text stays.
            if (isLogin) {
                verifyView.setLogin(true);
                String title = titleView.getText().toString();
                titleView.setText(title.replace("绑定", "登录"));
            }
        }
    }

    @Override
    public void initView(View view) {
        verifyView = view.findViewById(R.id.phoneverify_verifyview);
        verifyView.setContainerFragment(this);
        titleView = view.findViewById(R.id.tv_bind_phone);
    }

    @Override
    public void setListener(View view) {

    }

    public void attachActivity() {
        if (verifyView != null) {
            // The null check covers calls made before initView has found the view.
            verifyView.resume(mActivity);
        }
    }

    @Override
    public String getTagName() {
        return "LoginPhoneVerifyCodeFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (verifyView != null) {
            verifyView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        if (verifyView != null) {
            // onDestroyView comes before onDestroy in the fragment lifecycle, so on a normal
            // teardown releaseView runs before destroy.
            verifyView.releaseView();
        }
        super.onDestroyView();
    }
}
