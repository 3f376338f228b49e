/*
 * Renders one carousel page: a video area with poster and title, plus a cover, title, heat and
 * action buttons, all filled by bindData from a SubTempletInfo. As an IControlComponent bound to
 * the shared player's controller, it receives play-state changes. Completion shows an end-tips
 * panel with a six-tick countdown (5 down to 0), which then hides the panel and notifies the
 * VideoTipsListener; idle hides the panel again. Two RxJava timers, the countdown and a 5-second
 * title hide, are held as Disposables and cancelled together on detach or on bus code 410023.
 * bindData must run before tracking or clicks, which read the bound fields unchecked.
 */
package com.tormedex.view.store;

import xyz.doikki.videoplayer.controller.IControlComponent;

import xyz.doikki.videoplayer.controller.ControlWrapper;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.presenter.StoreTempletPresenter;

import xyz.doikki.videoplayer.player.VideoView;
import com.dz.video.dkvideo.DzPrepareView;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import functional.ThrowingFunction;

/**
 * Db2单个条目View
 */
public class Db2ItemView extends ConstraintLayout implements View.OnClickListener, IControlComponent {
	/**
	 * Context of the bound page; columnPos and contentPos are sent with every tracking map and
	 * presenter log call.
	 */
	public TempletInfo templetInfo;
	public int columnPos;
	public int contentPos;
	public SubTempletInfo subTempletInfo;
	/**
	 * Set by attach from the player controller and null until then, which is why replay checks it.
	 */
	public ControlWrapper itemCallback;
	/**
	 * Live subscriptions of the tips countdown and the title hide timer; the cancel methods
	 * dispose them and reset them to null, and the countdown's onNext only writes text while its
	 * Disposable is live.
	 */
	public Disposable countdownDisposable;
	public Disposable hideDisposable;

	public FrameLayout videoContainer;
	public DzPrepareView prepareView;
	public ImageView posterImage;
	public TextView videoTitleText;
	public ImageView coverImage;
	public TextView titleText;
	public TextView heatText;
	public TextView detailButton;

	public LinearLayout videoTipsLayout;
	public TextView countdownText;
	public TextView readButton;
	public TextView replayButton;

	/**
	 * Called only when the countdown completes without being cancelled; Db2View uses it to advance
	 * the pager.
	 */
	public VideoTipsListener videoTipsListener;
	public interface VideoTipsListener {
		void onTipsCountdownEnd();
	}

	public StoreTempletPresenter actionListener;

	/**
	 * initView must run before setListener, which attaches listeners to the views it inflates;
	 * actionListener is only read later, from clicks, attach and tracking.
	 */
	public Db2ItemView(Context context, StoreTempletPresenter actionListener) {
		super(context);
		initView();
		setListener();
		this.actionListener = actionListener;
	}

	/**
	 * Items are pooled and rebound by Db2View, so when buttonWord is empty or no image is given,
	 * the button text and images keep whatever the layout or an earlier bind left there.
	 */
	public void bindData(TempletInfo info, SubTempletInfo sub, int column, int content) {
		templetInfo = info;
		subTempletInfo = sub;
		columnPos = column;
		contentPos = content;

		// 基础信息

		titleText.setText(sub.title);                     // 标题

		heatText.setText(sub.heat);                       // 热度

		videoTitleText.setText(sub.videoTitle);           // 视频标题


		if (!TextUtils.isEmpty(sub.buttonWord)) {
			detailButton.setText(sub.buttonWord);
			readButton.setText(sub.buttonWord);
		}// 按钮文字
		// Only the first entry of img_url is used for the cover.
		if (sub.img_url != null && sub.img_url.size() > 0) {
			ImageLoader2.getInstance().loadImageFromContext(getContext(), coverImage, this.subTempletInfo.img_url.get(0));
		}
		// 视频封面
		if (!TextUtils.isEmpty(subTempletInfo.videoImg)) {
			ImageLoader2.getInstance().loadImageFromContext(getContext(), posterImage, this.subTempletInfo.videoImg);
		}
	}

	/**
	 * 检查视频结束提示是否显示
	 */
	public boolean isVideoTipsShowing() {
		// Db2View checks this so that playback is not restarted while the end tips are on screen.
		return videoTipsLayout != null && videoTipsLayout.getVisibility() == VISIBLE;
	}

	/**
	 * 埋点
	 */
	public final void trackEvent(String type) {
		// Needs a prior bindData: subTempletInfo and templetInfo are both read without null
		// checks, and templetInfo.title goes to the statistics call alongside the map.
		HashMap<String, String> map = new HashMap<>();
		map.put("type", type);                              // 事件类型
		map.put("bid", subTempletInfo.id);                  // 书ID
		map.put("column_pos", String.valueOf(columnPos));   // 列位置
		map.put("content_pos", String.valueOf(contentPos)); // 内容位置
		StatisticsManager.getInstance().logEvent("nsczym", "db2", templetInfo.title, map, null);
	}

	@Override
	public void attach(ControlWrapper callback) {
		itemCallback = callback;
	}

	/**
	 * 曝光上报
	 */
	public final void reportExposure() {
		StoreTempletPresenter actionListener = this.actionListener;
		if (actionListener == null) {
			return;
		}
		if (subTempletInfo == null) {
			return;
		}

		// Nothing is sent when the presenter reports isNscChannel; otherwise the item is tagged
		// with common type "14" before it is logged through the presenter.
		if (actionListener.isNscChannel()) {
			return;
		} else {
			subTempletInfo.setCommonType("14");
			actionListener.logClickEvent(templetInfo, columnPos, subTempletInfo, contentPos);
		}
	}

	/**
	 * 取消隐藏标题的定时器
	 */
	public void cancelHideTimer() {
		if (hideDisposable != null && !hideDisposable.isDisposed()) {
			hideDisposable.dispose();
			hideDisposable = null;
		}
	}

	/**
	 * 取消倒计时
	 */
	public void cancelCountdown() {
		if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
			countdownDisposable.dispose();
			countdownDisposable = null;
		}
	}

	/**
	 * 隐藏视频结束提示
	 */
	public void hideVideoOverTips() {
		// Hiding alone would leave the countdown running; cancelling it stops its onComplete from
		// firing onTipsCountdownEnd and moving the pager after the panel is gone.
		if (videoTipsLayout != null) {
			videoTipsLayout.setVisibility(GONE);
		}
		// 取消倒计时
		cancelCountdown();
	}

	/**
	 * 初始化视图
	 */
	public final void initView() {
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Inflating with this as root makes the layout's views children of this item, so every
		// lookup below searches them.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_store_db2_item, this);
		videoContainer = view.findViewById(R.id.flVideoContainer);
		prepareView = view.findViewById(R.id.flPrepareView);
		prepareView.setClickTogglePlay();
		// thumb is looked up inside prepareView, so the poster belongs to the prepare overlay
		// rather than to the item layout.
		posterImage = prepareView.findViewById(R.id.thumb);
		videoTitleText = view.findViewById(R.id.tvVideoTitle);
		coverImage = view.findViewById(R.id.imgCover);
		titleText = view.findViewById(R.id.tvTitle);
		heatText = view.findViewById(R.id.tvHeat);
		detailButton = view.findViewById(R.id.btnDetail);
		videoTipsLayout = view.findViewById(R.id.llVideoTips);
		countdownText = view.findViewById(R.id.tvCountdown);
		readButton = view.findViewById(R.id.btnRead);
		replayButton = view.findViewById(R.id.btnReplay);
	}

	/**
	 * 显示视频标题，5秒后隐藏
	 */

	public void showTitleTemporarily() {
		// Cancelling first stops an earlier timer from hiding the title early; calls at 0 s and 3
		// s leave it visible until 8 s, not 5 s.
		cancelHideTimer();
		videoTitleText.setVisibility(VISIBLE);
		// timer emits once after 5 seconds and then completes, so the hide happens in onComplete
		// on the main thread; onSubscribe stores the Disposable so cancelHideTimer can stop it.
		Observable
				.timer(5, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>() {
					@Override
					public void onNext(Long aLong) {

					}

					@Override
					public void onComplete() {
						videoTitleText.setVisibility(GONE);
					}

					@Override
					public void onSubscribe(Disposable d) {
						hideDisposable = d;
					}

					@Override
					public void onError(Throwable t) {

					}
				});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBusUtils.register(this);
		// This runs on every attach, so an item that scrolls back into view or is reused from the
		// pool reports again.
		reportExposure();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusUtils.unregister(this);
		// Stops both timers so that none of them touches views or fires the tips listener after
		// the item leaves the window.
		cancelAllTimers();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnRead) {
			trackEvent("read");
			skipToBookDetailOrReader();
		} else if (id == R.id.btnReplay) {
			// Hiding first cancels the countdown, so its completion cannot skip to the next page
			// while the video replays.
			hideVideoOverTips();
			if (itemCallback != null) {
				itemCallback.replay(true);
			}
			// 重新播放
			if (subTempletInfo != null) {
				trackEvent("replay");
			}
		} else if (id == R.id.btnDetail) {
			// The book event is logged only when an action is present, but navigation runs either
			// way.
			if (subTempletInfo != null && subTempletInfo.action != null) {
				actionListener.logBookEvent(templetInfo, columnPos, subTempletInfo, contentPos, subTempletInfo.action.getCommenActionType());
			}
			skipToBookDetailOrReader();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public void onEventMainThread(EventMessage message) {
		// Bus code 410023 only stops the timers here; Db2View also stops playback on it.
		if (410023 == message.getRequestCode()) {
			cancelAllTimers();
		}
	}

	@Override
	public void onPlayerStateChanged(int playerState) {

	}

	@Override
	public void onPlayStateChanged(int playState) {
		switch (playState) {
			// Completion shows the tips and starts the countdown; idle hides them, so a reused
			// player does not leave an old panel up.
			case VideoView.STATE_PLAYBACK_COMPLETED:
				// 视频播放完成 显示视频结束提示
				showVideoOverTipsLayout();
				break;
			case VideoView.STATE_IDLE:
				// 重置状态
				hideVideoOverTips();
				break;
			default:
				break;
		}
	}

	@Override
	public void setProgress(int duration, int position) {

	}

	@Override
	public void onLockStateChanged(boolean isLocked) {

	}

	@Override
	public void onVisibilityChanged(boolean isVisible, Animation anim) {

	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * 添加视频View
	 */
	public void addVideoView(VideoView videoView) {
		// Index 0 places the player beneath children already in the container, so overlays stay
		// drawn on top of the video.
		videoContainer.addView(videoView, 0);
	}

	public final void setListener() {
		// 视频准备View点击监听
		prepareView.setPrepareListener(new DzPrepareView.PrepareListener() {
			@Override
			public void onVideoClicked() {

			}

			@Override
			public void onPlayClicked() {
				// 用户点击了播放
				if (Db2ItemView.this.subTempletInfo != null) {
					trackEvent("play");
				}
			}
		});

		// 按钮点击
		detailButton.setOnClickListener(this);
		readButton.setOnClickListener(this);
		replayButton.setOnClickListener(this);
		// The tips panel also gets this listener, which makes it clickable, so taps on it are
		// consumed instead of reaching the video below; its id matches no branch in onClick.
		videoTipsLayout.setOnClickListener(this);
	}

	public void setVideoTipsListener(VideoTipsListener listener) {
		this.videoTipsListener = listener;
	}

	public final void showVideoOverTipsLayout() {
		videoTipsLayout.setVisibility(VISIBLE);
		startVideoTipsCountdown();
	}

	public final void skipToBookDetailOrReader() {
		if (subTempletInfo != null) {
			// Navigation goes through the presenter; the panel is hidden and the countdown
			// cancelled even when nothing is bound.
			actionListener.onSubTempletClick(subTempletInfo);
		}
		hideVideoOverTips();
	}

	public final void startVideoTipsCountdown() {
		// interval(0, 1 s) emits 0 at once and then one value per second; take(6) stops after
		// 0..5, and the map turns these into 5, 4, 3, 2, 1, 0, so the text counts down over about
		// five seconds before onComplete hides the panel and calls the listener.
		Observable.interval(0, 1, TimeUnit.SECONDS)
				.take(6)
				.map(new ThrowingFunction<Long, Long>() {
					@Override
					public Long apply(Long aLong) throws Exception {
						return (5 - aLong);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>() {
					@Override
					public void onNext(Long aLong) {
						// onSubscribe stores this Disposable before the first value arrives, so
						// this check only blocks updates after cancelCountdown.
						if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
							if (countdownText != null) {
								countdownText.setText(String.format(getContext().getString(R.string.db2_tips_countdown), aLong));
							}
						}
					}

					@Override
					public void onComplete() {
						videoTipsLayout.setVisibility(GONE);
						if (videoTipsListener != null) {
							videoTipsListener.onTipsCountdownEnd();
						}
					}

					@Override
					public void onSubscribe(Disposable d) {
						countdownDisposable = d;
					}

					@Override
					public void onError(Throwable t) {

					}
				});
	}

	/**
	 * 取消所有定时器
	 */
	public void cancelAllTimers() {
		// Called on detach and on bus code 410023.
		cancelCountdown();
		cancelHideTimer();
	}

}
