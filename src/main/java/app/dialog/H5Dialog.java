/*
 * Hosts a web page in a dialog. openDialog stores the URL and report fields, then on the main
 * thread loads the URL with a URL-encoded JSON of public and user parameters set as its json query
 * parameter. show opens only when canShow passes and a URL is set; it then registers for event-bus
 * messages, reports exposure and may start the mask animations. dismiss unregisters, removes the
 * URL from the prefs store, blanks the page and posts message 10018. loading and lastLoadTime are
 * shared by openDialog, onPageFinished and resetWeb to stop repeated loads.
 */
package app.dialog;

import app.config.AppState;
import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.core.TimeUtils;
import app.jsbridge.JsInvoker;
import app.core.ViewAnimations;
import app.core.ViewHelper;
import app.reader.ApiUrls;
import app.reader.BookApi;
import app.share.ThirdPartyShareHelper;
import app.widget.ToastUtils;
import app.util.EventMapConverter;
import app.http.TaskRunner;
import util.TextFormatUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.net.MelroroRequest;
import com.tormedex.net.WebManager;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class H5Dialog extends AbsDialog {
	public static boolean sEnabled;
	public boolean pageReady = false;
	public OnReadyListener readyListener;
	public WebView webView;
	public String url;
	public String pageTitle = "";
	public String activityId = "";
	public String activityCategory = "";
	public String sourceName = "";
	public String pageFrom = "";
	public String pageRef = "";
	public String sourceTitle;
	public int dialogType;
	/**
	 * True from a load started by openDialog until onPageFinished, resetWeb or the 30-second
	 * timeout clears it.
	 */
	public boolean loading;
	public long lastLoadTime;
	public WebManager webManager;
	public View maskView;
	public View contentLayout;
	public boolean showImmediately;
	public AnimatorSet showAnim;
	public AnimatorListenerAdapter animListener;
	public AnimatorSet hideAnim;
	public AnimatorListenerAdapter hideListener;
	public AnimatorSet bgAnim;
	public Activity activity;
	public String currentUrl;
	/**
	 * When false, onBackPressed ignores the back key.
	 */
	public boolean backKeyEnabled = true;
	/**
	 * Lets canShow skip the prefs URL check; only the two- and three-argument constructors can set
	 * it.
	 */
	public boolean alwaysShow;
	public Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * When true, initData installs a ready listener that sets pageReady and then calls
	 * readyListener.
	 */
	public boolean notifyOnReady;
	/**
	 * Merged into the pri map last, so its keys replace built-in ones of the same name.
	 */
	public HashMap<String, String> extraParams;

	/**
	 * This constructor leaves alwaysShow and notifyOnReady false.
	 */
	public H5Dialog(Activity activity) {
		super(activity, 2131821378);
		this.activity = activity;
		setContentView(2131493145);
		setProperty(1, 1);
	}

	public H5Dialog(Activity activity, boolean alwaysShow) {
		this(activity, alwaysShow, false);
	}

	/**
	 * @param activity    activity
	 * @param alwaysShow  是否不检查url直接显示
	 * @param impedeReady 是否监听页面就绪
	 */
	public H5Dialog(Activity activity, boolean alwaysShow, boolean impedeReady) {
		super(activity, 2131821378);
		this.alwaysShow = alwaysShow;
		this.notifyOnReady = impedeReady;
		this.activity = activity;
		setContentView(2131493145);
		setProperty(1, 1);
	}

	public void setReadyListener(OnReadyListener readyListener) {
		this.readyListener = readyListener;
	}

	/**
	 * Creates each animation once. When showAnim (mask scale-down) ends, it starts hideAnim
	 * (content fade) and bgAnim. When hideAnim ends, it restarts showAnim and hides the content.
	 * The two therefore keep alternating until onDetachedFromWindow removes their listeners and
	 * cancels them.
	 */
	public final void initAnim() {
		if (hideAnim == null) {
			hideAnim = ViewAnimations.expandFade(contentLayout);
			hideListener = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showAnim.start();
					contentLayout.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationStart(Animator animation) {
					contentLayout.setVisibility(View.VISIBLE);
				}
			};
		}

		if (showAnim == null) {
			showAnim = ViewAnimations.scaleDown(maskView);
			animListener = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					hideAnim.start();
					bgAnim.start();
				}
			};
		}

		if (bgAnim == null) {
			bgAnim = ViewAnimations.scaleUp(maskView);
		}
	}

	public final void addAnimListener() {
		// Animator.getListeners returns null while none are attached. So repeated startAnimations
		// calls do not stack listeners, and after removeAllListeners the listeners are attached
		// again.
		if (hideAnim.getListeners() == null) {
			hideAnim.addListener(hideListener);
		}
		if (showAnim.getListeners() == null) {
			showAnim.addListener(animListener);
		}
	}

	@Override
	public boolean canShow() {
		// 总是显示或在主页时只要求弹窗未显示
		if (alwaysShow || activity instanceof Main2Activity) {
			return !isShowing();
		}
		// Otherwise the prefs store must also accept the URL through isUrlShown.
		return !isShowing() && PrefsStore.initInstance(getContext()).isUrlShown(url);
	}

	@Override
	public void initView() {
		webView = findViewById(R.id.wv_reader_recourse);
		maskView = findViewById(R.id.iv_content_mask_h5);
		contentLayout = findViewById(2131297252);
	}

	@Override
	public void initData() {
		// webManager is created here and is used by setListener, so initData has to run before
		// setListener.
		webManager = new WebManager(activity, webView, this, activity.getClass().getSimpleName());
		webManager.init();

		if (notifyOnReady) {
			webManager.setOnReadyListener(new WebManager.OnReadyListener() {
				@Override
				public void onReady() {
					setPageReady(true);
					if (readyListener != null) {
						readyListener.onReady();
					}
				}
			});
		}

		// A refresh reloads the stored URL without checking or setting the loading flag.
		webManager.setOnRefreshListener(new WebManager.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadUrl();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			//加载进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView webView, String title) {
				super.onReceivedTitle(webView, title);
				// Titles over 20 characters are cut to the first 20 for reporting; a null or empty
				// title is stored as is.
				if (!TextUtils.isEmpty(title) && title.length() > 20) {
					pageTitle = title.substring(0, 20);
				}else {
					pageTitle = title;
				}

			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
				super.doUpdateVisitedHistory(webView, url, isReload);
			}

			@Override
			public void onPageFinished(final WebView view, String url) {
				super.onPageFinished(view, url);
				ALog.info("onPageFinished ");
				loading = false;
				// The about:blank page loaded by resetWeb does not fire the page's onPageFinished
				// JavaScript call; an empty URL still does.
				if (TextUtils.isEmpty(url) || (!url.contains("about:blank"))) {
					TaskRunner.runOnMain(new Runnable() {
						@Override
						public void run() {
							String url = JsInvoker.buildJsCall("onPageFinished", "");
							view.loadUrl(url);
							SensorsDataAutoTrackHelper.loadUrl2(view, url);
						}
					});
				}
			}

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
				super.onPageStarted(webView, url, bitmap);
				ALog.info("onPageStarted:" + url);
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
				ALog.info("onReceivedSslError  error = " + error);
				super.onReceivedSslError(webView, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation stays inside this WebView; returning true keeps the system from
				// handling the URL.
				super.shouldOverrideUrlLoading(view, url);
				view.loadUrl(url);
				SensorsDataAutoTrackHelper.loadUrl2(view, url);
				return true;
			}

			@Override
			public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
				ALog.info("--onReceivedError description:" + description + " failingUrl:" + failingUrl);
				// Any load error blanks the page and clears loading, so the next openDialog can
				// load again.
				resetWeb();

			}
		});
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consuming the long press blocks the WebView's default long-press handling.
				return true;
			}
		});

	}

	@Override
	public void setListener() {
		webManager.setOnPageInfoListener(new WebManager.OnPageInfoListener() {
			@Override
			public void onPageInfo(String pageId, String activityName, String activityTitle, String activityCategory) {
				// Page info that arrives while the dialog is hidden is dropped. For dialogType 1,
				// exposure is logged here, because trackDialogExpo skips that type.
				if (isShowing()) {
					H5Dialog.this.activityId = pageId;
					H5Dialog.this.pageTitle = activityName;
					H5Dialog.this.activityCategory = activityCategory;
					if (dialogType == 1) {
						StatisticsManager.getInstance().logEvent(getContextName(), "1", "dialog_expo", "H5弹窗", "0", "exit_app", "退出APP", "0", H5Dialog.this.activityId, pageTitle, "0", H5Dialog.this.activityCategory, TimeUtils.getCurrentTime(), pageFrom, pageRef);
						EventTracker.trackAction("曝光", "H5弹窗 退出APP", sourceName, pageTitle, pageTitle, H5Dialog.this.activityId, "", sourceTitle);
					}
				}
			}
		});
		webManager.setOnViewClickListener(new WebManager.OnViewClickListener() {
			@Override
			public void onClick() {
				// The labels default to the generic H5 dialog pair and switch to the exit-app pair
				// for dialogType 1.
				String localPage = "h5_dialog";
				String localName = "H5弹窗";
				if (dialogType == 1) {
					localPage = "exit_app";
					localName = "退出APP";
				}
				StatisticsManager.getInstance().logEvent(getContextName(), "2", "dialog_expo", "H5弹窗", "0", localPage, localName, "0", activityId, pageTitle, "0", activityCategory, TimeUtils.getCurrentTime(), pageFrom, pageRef);
				EventTracker.trackEvent("点击", localName, sourceName, pageTitle, pageTitle, activityId, "", sourceTitle, pageFrom, pageRef);
			}
		});
	}

	public void openDialog(String url, String activityId, String activityTitle, String activityCategory, String sourceTitle) {
		// An empty URL leaves every field unchanged.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		this.sourceTitle = sourceTitle;
		// A URL containing rechargetwo with no activity id gets default report values.
		if (url.contains("rechargetwo") && TextUtils.isEmpty(activityId)) {
			activityId = "-1";
			activityTitle = "二充活动";
			activityCategory = "32";
		}

		ALog.debug("DialogWebView");
		this.activityId = activityId;
		this.pageTitle = activityTitle;
		this.activityCategory = activityCategory;
		setCurrentUrl(url);
		this.url = url;
		// Example: a load started at 0 s with no finish callback blocks a call at 10 s. A call at
		// 31 s clears loading and loads again. canShow is also checked, so a dialog that is
		// already showing is not reloaded here.
		TaskRunner.runOnMain(new Runnable() {
			@Override
			public void run() {
				// 超过30秒仍未结束的加载不再阻止重新加载
				if (System.currentTimeMillis() > lastLoadTime + 30 * 1000) {
					loading = false;
				}
				if (loading || !canShow()) {
					return;
				}
				loading = true;
				String url = buildUrlWithParams(H5Dialog.this.url);
				webView.loadUrl(url);
				SensorsDataAutoTrackHelper.loadUrl2(webView, url);
				lastLoadTime = System.currentTimeMillis();
			}
		});
	}

	/**
	 * Unlike openDialog, this ignores the loading flag and canShow, and reloads whenever a URL is
	 * set.
	 */
	public final void loadUrl() {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		TaskRunner.runOnMain(new Runnable() {
			@Override
			public void run() {
				String fullUrl = buildUrlWithParams(url);
				webView.loadUrl(fullUrl);
				SensorsDataAutoTrackHelper.loadUrl2(webView, fullUrl);
			}
		});
	}


	/**
	 * Builds {"pub": ..., "pri": {...}}. shareSupport is "2" when WeChat sharing is possible and
	 * "1" otherwise, and isLogin is "1" or "2". uId is added only for a logged-in user with a
	 * non-empty bound id.
	 */
	public final String buildUrlWithParams(String originUrl) {
		HashMap<String, Object> params = new HashMap<>();
		HashMap<String, Object> pri = new HashMap<>();
		params.put("pub", MelroroRequest.buildPubParams(AppState.getContext(), false));
		pri.put("shareSupport", ThirdPartyShareHelper.canShareWx(AppState.getContext()) ? "2" : "1");
		boolean isLogin = PrefsStore.initInstance(AppState.getContext()).isLoggedIn();
		pri.put("isLogin", isLogin ? "1" : "2");
		pri.put("sex", PrefsStore.initInstance(AppState.getContext()).getPersonReadPref() + "");
		pri.put("maxAward", LoginWayManager.getInstance().getMaxAward() + "");

		if (isLogin) {
			String uId = LoginWayManager.getBoundAccountId(AppState.getContext(), isLogin);
			if (!TextUtils.isEmpty(uId)) {
				pri.put("uId", uId);
			}
		}
		if (extraParams != null) {
			pri.putAll(extraParams);
		}
		params.put("pri", pri);
		String jsonStr = EventMapConverter.toJson(params);

		try {
			ALog.debug("活动中心公共参数：jsonStr:" + jsonStr);
			// If UTF-8 encoding throws, the raw JSON is used unencoded.
			jsonStr = URLEncoder.encode(jsonStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			ALog.printStackTrace(e);
		}

		if (!TextUtils.isEmpty(originUrl)) {
			Uri uri = Uri.parse(originUrl);
			// A URL with no host, such as "/act/page.html", gets ApiUrls.getHostUrl() put in front
			// before the json parameter is set.
			if (uri != null && TextUtils.isEmpty(uri.getHost())) {
				originUrl = ApiUrls.getHostUrl() + originUrl;
			}
		}
		return TextFormatUtils.replaceParam(originUrl, "json", jsonStr);
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	@Override
	public void onBackPressed() {
		if (backKeyEnabled)
			super.onBackPressed();
	}

	/**
	 * Listeners are removed before cancel, because cancelling a running Animator fires
	 * onAnimationEnd, which would start the other animation again.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (showAnim != null) {
			showAnim.removeAllListeners();
			showAnim.cancel();
		}
		if (bgAnim != null) {
			bgAnim.cancel();
		}
		if (hideAnim != null) {
			hideAnim.removeAllListeners();
			hideAnim.cancel();
		}
		maskView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}


	public final void resetWeb() {
		loading = false;
		// The blank page is loaded only once initData has created webManager.
		if (webManager != null) {
			webView.loadUrl("about:blank");
		}
	}

	public boolean isPageReady() {
		return pageReady;
	}

	public void setPageReady(boolean pageReady) {
		this.pageReady = pageReady;
	}

	public interface OnReadyListener {
		void onReady();
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	public final boolean isUrlEmpty() {
		return TextUtils.isEmpty(url);
	}

	/**
	 * Dismisses first, then destroys the page. The handler is nulled, so show must not be
	 * called on this instance afterwards.
	 */
	public void releaseResources() {
		dismiss();
		if (webManager != null) {
			webView.destroy();
		}
		if (handler != null) {
			handler.removeCallbacks(null);
			handler = null;
		}
	}

	public void callJs(String method, String... paramValues) {
		webView.loadUrl(JsInvoker.buildJsCall(method, paramValues));
	}

	public void hideSystemUi(View decorView) {
		// The immersive sticky flags need API 19 (KITKAT); older versions leave the system bars as
		// they are.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	public void show() {
		// Cleared on each show, so isPageReady reflects only the current display.
		setPageReady(false);
		boolean showAvailable = canShow();

		//不能显示或url地址为空
		if (!showAvailable || isUrlEmpty()) {
			return;
		}
		super.show();
		// Registration lets onEventMainThread receive messages while shown; dismiss unregisters.
		EventBusUtils.register(this);
		trackDialogExpo();
		handler.removeCallbacks(null);
		hideSystemUi(getWindow().getDecorView());
		// Without showImmediately, the mask and content keep their current visibility until
		// startAnimations is called.
		if (showImmediately) {
			startAnimations();
		}
	}

	public void setShowImmediately(boolean showImmediately) {
		this.showImmediately = showImmediately;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public final String getContextName() {
		Context context = getContext();
		// Falls back to a fixed name when there is no context.
		return context != null ? context.getClass().getSimpleName() : "sj";
	}

	public final void trackDialogExpo() {
		// clearWebCache sends the current URL to BookApi.reportLog on a worker thread before
		// exposure is logged.
		clearWebCache();
		if (dialogType != 1) {
			StatisticsManager.getInstance().logEvent(getContextName(), "1", "dialog_expo", "H5弹窗", "0", "h5_dialog", "H5弹窗", "0", activityId, pageTitle, "0", activityCategory, TimeUtils.getCurrentTime(), pageFrom, pageRef);
			trackExposure();
		}
	}

	public final void startAnimations() {
		maskView.setVisibility(View.VISIBLE);
		initAnim();
		addAnimListener();
		showAnim.start();
	}

	public final void trackExposure() {
		// Logged-in VIP or super VIP users get the exposure event 600 ms after the WebView becomes
		// visible; all others get it at once.
		if (!TextUtils.isEmpty(PrefsStore.getInstance().getUserId()) && (PrefsStore.getInstance().isVip() || PrefsStore.getInstance().isSuperVip())) {
			ViewHelper.observeVisibility(webView, new ViewHelper.VisibilityListener() {
				@Override
				public void onShow() {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							EventTracker.trackEvent("曝光", "H5弹窗", sourceName, pageTitle, pageTitle, activityId, "", sourceTitle, pageFrom, pageRef);
						}
					}, 600L);
				}

				@Override
				public void onHide() {

				}
			});
		} else {
			EventTracker.trackEvent("曝光", "H5弹窗", sourceName, pageTitle, pageTitle, activityId, "", sourceTitle, pageFrom, pageRef);
		}
	}

	public void setReportInfo(String sourceName, String pageFrom, String pageRef) {
		this.sourceName = sourceName;
		this.pageFrom = pageFrom;
		this.pageRef = pageRef;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		EventBusUtils.unregister(this);
		// Removes the URL from the prefs store that canShow consults; resetWeb then blanks the
		// page and clears loading before message 10018 is posted.
		PrefsStore.initInstance(AppState.getContext()).removeUrl(url);
		resetWeb();
		EventBusUtils.sendMessage(10018, null, null);
	}

	public void onEventMainThread(EventMessage eventMessage) {
		eventMessage.getType();
		int code = eventMessage.getRequestCode();
		Bundle bundle = eventMessage.getBundle();
		// Only request code 410018 with a bundle is handled. Status "1" shows the optional message
		// and calls the page's contractSuccessCallback JavaScript function.
		if (code == 410018) {
			if (bundle == null) {
				return;
			}
			ALog.w("VIP_AUTO_KF");
			String status = bundle.getString("status");
			String msg = bundle.getString("msg");
			if ("1".equals(status)) {
				if (!TextUtils.isEmpty(msg)) {
					ToastUtils.showShortGravity(msg);
				}
				webView.loadUrl(JsInvoker.buildJsCall("contractSuccessCallback"));
			}
		}
	}

	public final void clearWebCache() {
		final String pageUrl = getCurrentUrl();
		if (!TextUtils.isEmpty(pageUrl)) {
			// Runs on a TaskRunner worker; a failing report is only logged.
			TaskRunner.execute(new Runnable() {
				@Override
				public void run() {
					try {
						BookApi.getInstance(AppState.getContext()).reportLog(pageUrl);
					} catch (final Exception e) {
						ALog.printStackTrace(e);
					}
				}
			});
		}
	}

	public void setShelfNotification(ShelfNotificationBean.ShelfNotification notification) {
	}
}
