package app.maintype;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.iss.app.IssActivity;
import com.tormedex.R;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;

import app.core.StatisticsHelper;

/**
 * Fragment基类：inflate 出视图后依次调用 initView、initData、setListener；在 onCreate 到 onDestroy
 * 之间收 EventBus 消息（onEventMainThread）。
 */
public abstract class BaseFragment2 extends Fragment {

    public IssActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IssActivity) {
            mActivity = (IssActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, savedInstanceState);
        initView(view);
        initData(view);
        setListener(view);
        return view;
    }

    public abstract View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void initView(View view) {
    }

    public void initData(View view) {
    }

    public void setListener(View view) {
    }

    public String getTagName() {
        return getClass().getSimpleName();
    }

    /**
     * The page's title bar, for pages that have one.
     */
    public View getTitleView() {
        return null;
    }

    /**
     * True when the page reports its own page views; otherwise onResume/onPause report them.
     */
    public boolean isCustomPv() {
        return false;
    }

    /**
     * Page id and page source that ReportHelper adds to reports.
     */
    public String getPI() {
        return "";
    }

    public String getPS() {
        return "";
    }

    /**
     * False for pages whose views must not be counted by the page-view report.
     */
    public boolean needUmengPv() {
        return true;
    }

    /**
     * True when the page draws under a transparent status bar.
     */
    public boolean getSupportImmerse() {
        return false;
    }

    /**
     * Asks the page to reload its content.
     */
    public void onRefreshFragment() {
    }

    /**
     * Toasts and the loading dialog go through the host activity; nothing shows while detached.
     */
    public void showMessage(int resId) {
        if (mActivity != null) {
            mActivity.showMessage(resId);
        }
    }

    public void showMessage(String msg) {
        if (mActivity != null) {
            mActivity.showMessage(msg);
        }
    }

    public void showDialog() {
        showDialogByType(0, null);
    }

    public void showDialog(CharSequence msg) {
        showDialogByType(0, msg);
    }

    public void showDialogByType(int type) {
        showDialogByType(type, null);
    }

    public void showDialogByType(int type, CharSequence msg) {
        if (mActivity != null) {
            mActivity.showDialogByType(type, msg);
        }
    }

    public void dissMissDialog() {
        if (mActivity != null) {
            mActivity.dissMissDialog();
        }
    }

    public void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needUmengPv() && !isCustomPv()) {
            StatisticsHelper.logPageView(getContext(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (needUmengPv() && !isCustomPv()) {
            StatisticsHelper.logPageExit(getContext(), this);
        }
    }

    /**
     * Gives the host's status bar back its own colour and font when this page shows.
     */
    public void setStatusBarColor() {
        if (mActivity != null && mActivity.getImmersionBar() != null) {
            int color = getSupportImmerse() ? R.color.transparent : mActivity.getStatusBarColor();
            mActivity.getImmersionBar().statusBarColor(color)
                    .statusBarDarkFont(mActivity.isStatusBarDarkFont()).init();
        }
    }

    public void onEventMainThread(EventMessage event) {
    }
}
