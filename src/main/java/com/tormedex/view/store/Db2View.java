/*
 * Shows the items of one TempletInfo as an endlessly looping ViewPager of Db2ItemView pages that
 * share a single VideoView. With more than one item, the adapter adds two mirror pages: the last
 * item at position 0 and the first item at the end. handleLoopEdge jumps off these mirrors without
 * animation, and getSubTempletAt maps positions back to items. startPlay moves the one player into
 * the selected page and records it in playingPos; an idle player is detached and its page kept in
 * pendingPos so readyPlay can restore it. Scroll callbacks from the hosting list drive
 * checkPlayOrPause, which plays only while the player is fully visible, and bus codes 410023 and
 * 410024 stop and re-enable playback.
 */
package com.tormedex.view.store;

import app.core.DeviceInfoUtils2;
import app.core.NetworkUtils;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.presenter.StoreTempletPresenter;

import xyz.doikki.videoplayer.player.VideoView;
import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.dz.video.dkvideo.DzVideoController;
import com.dz.video.dkvideo.util.VideoViewUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;

import listener.PageScrollListener;

import java.util.ArrayList;
import java.util.List;

public class Db2View extends ConstraintLayout implements PageScrollListener {

	public TempletInfo templetInfo;

	public List<SubTempletInfo> subTemplets;

	public int columnPos;

	public Context context;

	public VideoView videoView;
	public DzVideoController videoController;
	/**
	 * Page that holds the player, or -1 for none; pendingPos is the page to restore after the
	 * player went idle, and -1 there makes startPlay use the pager's current item.
	 */
	public int playingPos = -1;
	public int pendingPos = -1;
	/**
	 * Only the first startPlay requires a network connection before starting, and that first
	 * playback is muted.
	 */
	public boolean firstPlay = true;
	/**
	 * Cleared by bus code 410023 so that outer scrolling cannot restart playback until 410024
	 * arrives.
	 */
	public boolean playEnabled;
	/**
	 * Last page reported by onPageSelected, including mirror positions before the jump away from
	 * them.
	 */
	public int currentPos;

	public StoreTempletPresenter actionListener;

	public ViewPager viewPager;
	public ItemPagerAdapter pagerAdapter;

	public LinearLayout indicatorLayout;

	/**
	 * Set only after readyPlay in onAttachedToWindow, so checkPlayOrPause ignores calls until
	 * attach has finished.
	 */
	public boolean attached;

	public Db2View(Context context, StoreTempletPresenter actionListener) {
		super(context);
		// context must be set before initView, which inflates and sizes views with this field.
		this.context = context;
		this.actionListener = actionListener;
		initView();
		initData();
		setListener();
		playEnabled = true;
	}

	public void bindData(TempletInfo info, int column) {
		if (info == null) {
			return;
		}
		// Rebinding reuses the player and the adapter: initVideoView creates the VideoView only
		// once, and setupPager refills the existing adapter instead of replacing it.
		templetInfo = info;
		subTemplets = info.items;
		columnPos = column;

		// 初始化视频播放器和ViewPager
		initVideoView();
		setupPager();

		// 初始化指示器
		buildIndicators(subTemplets.size());
	}

	public final void initData() {

	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// Each scroll step of the outer RecyclerView rechecks visibility, so the video pauses as
		// soon as part of it leaves the screen and resumes once it is fully back.
		if (playEnabled) {
			checkPlayOrPause();
		}
	}

	/**
	 * 初始化视频View（提前绑定Controller，但不开始播放）
	 */
	public final void initVideoView() {
		if (videoView == null) {
			videoView = new VideoView(getContext());
			videoController = new DzVideoController(getContext());
			videoView.setVideoController(videoController);
		}
		// The listener is replaced on every bind. When the player reaches idle, it is taken out of
		// its page and playingPos moves into pendingPos, so readyPlay can put it back on the same
		// page.
		videoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
			@Override
			public void onPlayStateChanged(int playState) {
				if (playState == VideoView.STATE_IDLE) {
					VideoViewUtils.detachFromParent(videoView);
					pendingPos = playingPos;
					playingPos = -1;
				}
			}
		});
	}

	/**
	 * 初始化ViewPager
	 */
	public final void initView() {
		setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View view = LayoutInflater.from(context).inflate(R.layout.view_store_db2, this);
		viewPager = view.findViewById(R.id.vpDb2Pager);
		indicatorLayout = view.findViewById(R.id.llIndicatorContainer);
		// The height is fixed here from the screen width, before any data arrives.
		adjustPagerHeight();
	}

	/**
	 * 设置ViewPager
	 */
	public final void setupPager() {
		if (pagerAdapter == null) {
			pagerAdapter = new ItemPagerAdapter(subTemplets);
			viewPager.setAdapter(pagerAdapter);
		} else {
			// items is the adapter's own copy, so it is refilled; getItemPosition returns
			// POSITION_NONE, which makes notifyDataSetChanged rebuild every page.
			pagerAdapter.items.clear();
			pagerAdapter.items.addAll(subTemplets);
			pagerAdapter.notifyDataSetChanged();
		}
		// 设置缓存页数
		viewPager.setOffscreenPageLimit(2);
		// 设置当前项
		viewPager.setCurrentItem(1);

		// Deferred until the pager has added its pages, because startPlay and the title need the
		// Db2ItemView for currentPos, and getItemViewAt finds it only after it is added.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				// 播放当前页面
				startPlayAt(currentPos);
				startItemPlayback(currentPos);
				checkPlayOrPause();
			}
		});
	}

	/**
	 * 构建指示器
	 */
	public final void buildIndicators(int count) {
		// Dots are built only for two or more items; with a single item the container is
		// INVISIBLE, so it keeps its space.
		if (count > 1) {
			indicatorLayout.setVisibility(View.VISIBLE);
			indicatorLayout.removeAllViews();

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, and the same params object is shared by every dot.
			params.setMargins(0, 0, 10, 0);

			for (int i = 0; i < count; i++) {
				ImageView indicator = new ImageView(context);
				indicator.setLayoutParams(params);
				indicator.setBackgroundResource(R.drawable.shape_store_db2_indicator_back);
				indicatorLayout.addView(indicator);
			}
			updateIndicatorStates();
		} else {
			indicatorLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 更新指示器状态
	 */
	public final void updateIndicatorStates() {
		// The dot of the real item on screen gets setEnabled(false) and the rest get true; with 3
		// items (5 pages), currentPos 2 disables dot 1, currentPos 0 (mirror of the last item)
		// disables dot 2, and currentPos 4 (mirror of the first item) disables dot 0.
		int count = indicatorLayout.getChildCount();

		if (count > 1) {
			for (int i = 0; i < count; i++) {
				ImageView indicator = (ImageView) indicatorLayout.getChildAt(i);
				if (currentPos == 0) {
					if (i == count - 1) {
						indicator.setEnabled(false);
					} else {
						indicator.setEnabled(true);
					}
				} else if (currentPos == pagerAdapter.getCount() - 1) {
					if (i == 0) {
						indicator.setEnabled(false);
					} else {
						indicator.setEnabled(true);
					}
				} else {
					if (i == currentPos - 1) {
						indicator.setEnabled(false);
					} else {
						indicator.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * 临时显示指定位置条目的视频标题
	 */
	public final void startItemPlayback(int position) {
		// This only shows the title for 5 seconds; playback itself is started by startPlay.
		Db2ItemView itemView = getItemViewAt(position);
		if (itemView == null) {
			return;
		}
		itemView.showTitleTemporarily();
	}

	/**
	 * 开始播放
	 *
	 * @param pos   索引下标
	 * @param pause 是否暂停
	 */
	public void startPlay(int pos, boolean pause) {

		ALog.debug("Db2View startPlay(pos,pause)");
		// -1 from pendingPos means the page now shown; returning when that page already plays
		// leaves the current playback undisturbed.
		if (pos == -1) {
			pos = viewPager.getCurrentItem();
		}
		if (playingPos == pos) {
			return;
		}

		if (videoView == null) {
			return;
		}

		if (playingPos != -1) {
			stopPlayback();
		}

		SubTempletInfo subTemplet = getSubTempletAt(pos);


		// The URL is set before the page view is looked up, so if that page is not instantiated
		// the player keeps the new URL but stays detached.
		videoView.setUrl(subTemplet.videoUrl);

		Db2ItemView view = getItemViewAt(pos);
		if (view == null) {
			return;
		}

		// Binding the item, which is an IControlComponent, and its prepare overlay lets both
		// receive play-state changes, and those changes drive the end tips.
		videoController.bindView(view, true);
		videoController.bindView(view.prepareView, true);

		// 将VideoView添加到容器
		VideoViewUtils.detachFromParent(videoView);
		view.addVideoView(videoView);
		// Starts only when not paused and either this is a later play or the network is available;
		// readyPlay always passes pause = true and so only loads the URL, leaving the start to
		// checkPlayOrPause.
		if ((!firstPlay || NetworkUtils.isNetworkAvailable(getContext())) && !pause) {
			videoView.start();
		}
		if (firstPlay) {
			view.prepareView.setMute();
			firstPlay = false;
		} else {
			view.prepareView.resetState();
		}
		// Recorded even when playback did not start, so a later call for the same page returns
		// early.
		playingPos = pos;
	}

	/**
	 * 根据视频是否完整可见播放或暂停
	 */
	public final void checkPlayOrPause() {
		if (!attached) {
			return;
		}
		if (videoView == null) {
			return;
		}
		// 检测当前条目是否可见
		Rect rect = new Rect();
		// Fully visible here means the visible height is at least the measured height; with 540 px
		// measured and 500 px visible, the video pauses. While a page's end tips are showing, the
		// player is not started, so the countdown panel stays.
		boolean visibleRect = videoView.getGlobalVisibleRect(rect);
		boolean isLargerContent = rect.height() >= videoView.getMeasuredHeight();
		ALog.info(visibleRect + "  " + rect.height() + "   " + videoView.getMeasuredHeight() + "  " + isLargerContent);
		if (visibleRect && isLargerContent) {
			Db2ItemView itemView = getItemViewAt(currentPos);
			if (itemView != null && itemView.isVideoTipsShowing()) {
				return;
			}
			ALog.info("checkPlayOrPause play");
			videoView.start();
		} else {
			ALog.info("checkPlayOrPause pause");
			videoView.pause();
		}

	}

	/**
	 * 播放指定位置
	 */
	public final void startPlayAt(int position) {
		ALog.debug("Db2View startPlay()");
		startPlay(position, false);
	}

	/**
	 * 检查循环边界
	 */
	public final boolean handleLoopEdge() {
		if (viewPager == null) {
			return false;
		}
		// Mirror pages hold copies, so landing on 0 jumps to count - 2 (the real last item) and
		// landing on count - 1 jumps to 1 (the real first item); with 3 items, 0 goes to 3 and 4
		// goes to 1.
		if (currentPos == 0) {
			viewPager.setCurrentItem(pagerAdapter.getCount() - 2, false);
			return true;
		} else if (currentPos == pagerAdapter.getCount() - 1) {
			viewPager.setCurrentItem(1, false);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		ALog.debug("Db2View onAttachedToWindow");
		EventBusUtils.register(this);
		// readyPlay runs before attached is set, so it loads the player paused and leaves starting
		// it to checkPlayOrPause.
		readyPlay();
		attached = true;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		ALog.debug("Db2View onDetachedFromWindow");
		stopPlayback();
		attached = false;
		EventBusUtils.unregister(this);
	}

	public void onEventMainThread(EventMessage message) {
		// 410023 disables scroll-driven play and releases the player; 410024 re-enables it, first
		// leaves any mirror page, then reloads paused at pendingPos.
		if (410023 == message.getRequestCode()) {
			playEnabled = false;
			stopPlayback();
		} else if (410024 == message.getRequestCode()) {
			playEnabled = true;
			handleLoopEdge();
			readyPlay();
		}
	}

	/**
	 * pendingPos is set only by the idle listener in initVideoView, so resuming at the same page
	 * depends on that listener running inside release before playingPos is cleared here.
	 */
	public void stopPlayback() {
		// 释放播放器
		if (videoView != null) {
			videoView.release();
		}
		playingPos = -1;
	}

	public void readyPlay() {
		ALog.debug("Db2View readyPlay");
		startPlay(pendingPos, true);
		startItemPlayback(currentPos);
	}

	/**
	 * 设置监听事件
	 */
	public final void setListener() {

		// 页变化
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				ALog.debug("onPageSelected " + position);
				// currentPos is set before the edge check so that handleLoopEdge sees the mirror
				// position; the jump then selects the real page and runs this method again.
				currentPos = position;
				if (handleLoopEdge()) {
					return;
				}
				updateIndicatorStates();
				// Closes any panel left over from another page, which also cancels its countdown.
				hideAllVideoTips();
				if (position == playingPos) {
					return;
				}
				// Mirror positions never start playback; the edge jump above has already taken
				// them.
				boolean shouldUseValidPosition = (currentPos != 0) && (currentPos != pagerAdapter.getCount() - 1);
				if (shouldUseValidPosition) {
					startPlayAt(position);
					startItemPlayback(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Rechecked when scrolling settles, in case a drag ended on a mirror page.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					handleLoopEdge();
				}
			}
		});
	}

	public final void hideAllVideoTips() {
		int count = pagerAdapter.getCount();
		for (int i = 0; i < count; i++) {
			Db2ItemView view = getItemViewAt(i);
			if (view != null) {
				view.hideVideoOverTips();
			}
		}
	}

	public final void adjustPagerHeight() {
		// The video width is the screen width minus 40 dp at a 16:9 ratio, plus 84 dp for the text
		// area; a 1080 px screen at density 3 gives 960 px width, 540 px video, 252 px content and
		// 792 px in total.
		int width = DeviceInfoUtils2.getScreenWidth(getContext()) - DensityUtils.dpToPx(context, 40);
		int videoHeight = (width) * 9 / 16;
		int contentHeight = DensityUtils.dpToPx(context, 84);
		ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
		layoutParams.height = videoHeight + contentHeight;
		viewPager.setLayoutParams(layoutParams);
	}

	/**
	 * 获取对应位置的SubTempletInfo
	 */
	public final SubTempletInfo getSubTempletAt(int pos) {
		// With n items and n + 2 pages, position 0 is item n - 1, position n + 1 is item 0 and any
		// other position is pos - 1; with one item the count is 1, and position 0 returns that
		// item.
		if (pos == 0) {
			// 显示最后一个
			return subTemplets.get(subTemplets.size() - 1);
		} else if (pos == pagerAdapter.getCount() - 1) {
			// 显示第一个
			return subTemplets.get(0);
		} else {
			return subTemplets.get(pos - 1);
		}
	}

	/**
	 * 获取指定位置的ItemView
	 */
	public final Db2ItemView getItemViewAt(int position) {
		// Relies on the "View" + position tag set in instantiateItem, and returns null for pages
		// that are not instantiated.
		View view = viewPager.findViewWithTag("View" + position);
		return view instanceof Db2ItemView ? (Db2ItemView) view : null;
	}


	/**
	 * ViewPager适配器
	 */
	public class ItemPagerAdapter extends PagerAdapter {

		public List<SubTempletInfo> items = new ArrayList<>();

		/**
		 * Holds up to 8 destroyed pages, which instantiateItem reuses and rebinds.
		 */
		public final Pools.SimplePool<Db2ItemView> viewPool = new Pools.SimplePool<>(8);

		public ItemPagerAdapter(List<SubTempletInfo> items) {
			this.items.clear();
			this.items.addAll(items);
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// The two mirror pages are added only when looping is possible; 0 or 1 items get none.
			if (items.size() > 1) {
				return items.size() + 2;
			} else {
				return items.size();
			}
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			return POSITION_NONE;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			// 从池中获取或创建视图
			Db2ItemView itemView = viewPool.acquire();
			if (itemView == null) {
				itemView = new Db2ItemView(context, actionListener);
			}
			ALog.debug("instantiateItem " + itemView.toString());

			SubTempletInfo subTemplet = getSubTempletAt(position);
			itemView.bindData(templetInfo, subTemplet, columnPos, position);

			// 设置视频提示监听器
			itemView.setVideoTipsListener(new Db2ItemView.VideoTipsListener() {
				@Override
				public void onTipsCountdownEnd() {
					// 加载下一页
					if (viewPager != null) {
						// Advances with animation; from the last real page this lands on the
						// mirror of the first item, which handleLoopEdge then swaps for position
						// 1.
						int nextPosition = currentPos + 1;
						viewPager.setCurrentItem(nextPosition);
					}
				}
			});


			container.addView(itemView);
			// The tag is set after every bind because pooled views still carry the tag of their
			// old position.
			itemView.setTag("View" + position);
			return itemView;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			Db2ItemView itemView = (Db2ItemView) object;
			ALog.debug("destroyItem " + itemView.toString());
			container.removeView(itemView);
			// release returns false when the pool already holds 8 views, and the view is then not
			// kept.
			viewPool.release(itemView);
		}
	}

}
