/*
 * Abstract RelativeLayout base for a reusable UI piece that owns a data-binding layout, a bound
 * data object, per-instance view models and optional app messages. Every constructor funnels into
 * init(), which runs initAttrs, loadView, initData and initView in that order. Host lookups for
 * the activity, fragment id and page id are delegated to UiComponentDefaults. The page id is
 * cached after the first non-empty result. View models come from the host FragmentActivity's
 * store, keyed by this instance's unique uiId.
 */
package com.dz.module.common.base.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dz.module.base.utils.IDUtil;
import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.base.utils.mc.AppMessageCenter;
import com.dz.module.common.app.UiPageManager;
import com.dz.module.common.base.BaseActivity;
import com.dz.module.common.base.ClickEventHandler;
import com.dz.module.common.base.UiLifeCycleListenerDefaults;
import com.dz.module.common.base.UiPage;
import com.dz.module.common.base.viewmodel.BaseViewModel;
import com.dz.module.ui.view.custom.ViewListenerOwner;
import com.dz.module.ui.widget.DzRelativeLayout;

import java.util.UUID;

public abstract class UiRelativeComponent<B extends ViewDataBinding, M> extends DzRelativeLayout implements UiComponent, View.OnClickListener {
    public B mContentViewBinding;

    /**
     * Cached page id; empty means not resolved yet.
     */
    private String uiPageId = "";
    /**
     * Class name plus a random UUID, so two instances of the same class get different ids and
     * therefore separate view models. It is assigned during field initialization, before the
     * constructor body calls init().
     */
    private final String uiId = getUiTag() + UUID.randomUUID().toString();

    private ViewListenerOwner.ViewListenerHolder viewListenerHolder;
    private Bundle args;

    private M mData;
    private ViewModelProvider viewModelProvider;
    private ClickEventHandler mClickEventHandler;

    public UiRelativeComponent(@NonNull Context context) {
        this(context, null, 0);
    }

    public UiRelativeComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiRelativeComponent(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this constructor, args is still null while init() runs; only the Bundle constructor
        // makes arguments readable in initData().
        init(context, attrs, defStyleAttr);
    }

    public UiRelativeComponent(@NonNull Context context, Bundle args) {
        super(context, null, 0);
        // Set before init() so initData() and initView() can already read getArguments().
        this.args = args;
        init(context, null, 0);
    }

    public void bindData(M data) {
        // Only stores the value; nothing is refreshed here.
        this.mData = data;
    }

    public ViewModel getActivityViewModel() {
        FragmentActivity fragmentActivity = getActivity();
        // Null unless the host activity is a BaseActivity.
        if (fragmentActivity != null && fragmentActivity instanceof BaseActivity) {
            return ((BaseActivity) fragmentActivity).getViewModel();
        }
        return null;
    }

    public Bundle getArguments() {
        return args;
    }

    public M getData() {
        return mData;
    }

    public String getUiId() {
        return uiId;
    }

    public UiPage getUiPage() {
        return UiPageManager.getInstance().findUiPageById(getUiPageId());
    }

    public String getUiPageId() {
        // Once an id is non-empty it is kept for the life of the instance, so a later move to
        // another fragment does not change it. An empty result is worked out again on the next
        // call.
        if (!TextUtils.isEmpty(uiPageId)) {
            return uiPageId;
        }
        //1.优先从fragment中获取
        String fragmentId = getFragmentId(this);
        if (!TextUtils.isEmpty(fragmentId)) {
            uiPageId = fragmentId;
        } else {
            //2.其次获取FragmentActivity
            FragmentActivity activity = getActivity();
            // getActivity() is null here when the host is not a FragmentActivity; the id that then
            // results is up to IDUtil.
            uiPageId = IDUtil.getUIId(activity);
        }
        return uiPageId;
    }

    public String getUiTag() {
        return getClass().getName();
    }

    public ViewListenerOwner.ViewListenerHolder getViewListenerHolder() {
        // Created on first request and reused afterwards.
        if (viewListenerHolder == null) {
            viewListenerHolder = new ViewListenerOwner.ViewListenerHolder();
        }
        return viewListenerHolder;
    }

    public <T extends BaseViewModel> T getViewModel(Class<T> viewModelClazz) {
        // Keys the view model by this instance's uiId, so each component gets its own instance
        // within the activity's store.
        return getViewModel(getUiId(), viewModelClazz);
    }

    public <T extends BaseViewModel> T getViewModel(String uiId, Class<T> viewModelClazz) {
        if (viewModelProvider == null) {
            // Scoped to the host FragmentActivity and created on first use. getActivity() must be
            // non-null by then, so the component has to be hosted in a FragmentActivity.
            viewModelProvider = new ViewModelProvider(getActivity());
        }
        // The same key and class return the same instance while the activity's store keeps it, so
        // passing another component's uiId shares that component's view model.
        T viewModel = viewModelProvider.get(uiId, viewModelClazz);
        // Re-applied on every call, so the view model carries the current page id and the key it
        // was fetched under.
        viewModel.setUiPageId(getUiPageId());
        viewModel.setUiId(uiId);
        return viewModel;
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        // Order matters: loadView() sets up the binding before initData() and initView() use it.
        // This runs inside the constructor, so fields a subclass declares with initializers are
        // not yet assigned at this point.
        initAttrs(attrs);
        loadView();
        initData();
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only when the subclass opts in through needReceiveMessage(); messages then
        // reach receiveMessage() through onReceiveMessage().
        if (needReceiveMessage()) {
            AppMessageCenter.getInstance().registerMessageReceiver(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters whatever needReceiveMessage() returns, before the view leaves the window.
        AppMessageCenter.getInstance().unRegisterMessageReceiver(this);
        super.onDetachedFromWindow();
    }

    /**
     * onFinishInflate()
     * 当布局文件初始化完成时调用，可在此处遍历布局中的View树，获取其中的子View。
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onReceiveMessage(AppMessage message) {
        receiveMessage(message);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * 注册视图点击事件
     *
     * @param clickViews 待注册的视图集合
     */
    public ClickEventHandler registerOnClickView(View... clickViews) {
        if (mClickEventHandler == null) {
            // One handler is created per component and reused across calls.
            mClickEventHandler = ClickEventHandler.newInstance();
        }
        // Registers this component as the listener and attaches it to the given views; the same
        // handler is returned for further setup.
        mClickEventHandler.registerListener(this).toView(clickViews);
        return mClickEventHandler;
    }

    public void setArguments(Bundle args) {
        this.args = args;
    }

    /**
     * 使用ViewBinding方式
     */
    public void setUiContentView(int layoutId) {
        // Inflates into this view with attachToRoot true, so the layout becomes a child here. When
        // this is called from loadView(), the binding is ready for initData() and initView().
        mContentViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), layoutId, this, true);
    }

    /**
     * 获取资源文件
     */
    public void initAttrs(AttributeSet attrs) {

    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化View
     */
    public abstract void initView();

    @Override
    public boolean isInFragment() {
        return UiComponentDefaults.isInFragment(this);
    }

    /**
     * 加载布局资源
     */
    public abstract void loadView();

    /**
     * 是否需要接收消息
     */
    public boolean needReceiveMessage() {
        // Defaults to no message registration.
        return false;
    }

    @Override
    public FragmentActivity getActivity() {
        return UiComponentDefaults.getActivity(this);
    }

    @Override
    public Activity getContainerActivity() {
        return UiComponentDefaults.getContainerActivity(this);
    }

    @Override
    public Activity getContainerActivity(View currView) {
        return UiComponentDefaults.getContainerActivity(this, currView);
    }

    @Override
    public String getFragmentId(View view) {
        return UiComponentDefaults.getFragmentId(this, view);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * 接收消息
     */
    public abstract void receiveMessage(AppMessage message);

    @Override
    public void onStop() {
        // The other lifecycle callbacks here are empty; only onStop delegates to the shared
        // default.
        UiLifeCycleListenerDefaults.onStop(this);
    }
}
