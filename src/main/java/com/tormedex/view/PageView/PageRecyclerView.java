/*
 * RecyclerView that, when constructed, registers two scroll listeners. The first forwards scroll
 * events to an optional PageScrollListener. It also asks the LoadNextListener for another page
 * when scrolling stops at the last item. The second pauses and resumes Glide image requests, based
 * on the scroll state and the vertical delta of each callback. Paging state is kept in the
 * adapter, not here: setState and getState reach it only through PageStateAdapter or
 * ChapterPageAdapter. The dragging and requestsPaused fields are shared between the two Glide
 * handlers.
 */
package com.tormedex.view.PageView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.module.base.utils.imageloader.glide.GlideApp;

import page.PageStateAdapter;
import page.PageScrollListener;
import page.LoadNextListener;

import app.store.templet.ChapterPageAdapter;

public class PageRecyclerView extends RecyclerView {

    /**
     * Optional receiver of every scroll state change and scroll delta; when null, events are only
     * used inside this view.
     */
    public PageScrollListener scrollListener;

    /**
     * Asked for the next page when the list comes to rest at its last item; with no listener the
     * adapter state is not changed either.
     */
    public LoadNextListener loadNextListener;

    /**
     * True only between a SCROLL_STATE_DRAGGING change and the next state change;
     * handleScrollDelta ignores deltas while it is set, so throttling applies only to scrolling
     * the finger is not driving, such as a fling.
     */
    public boolean dragging = false;
    /**
     * Records whether this view paused Glide, so pause and resume are each issued once per switch
     * rather than on every scroll callback.
     */
    public boolean requestsPaused = false;
    /**
     * When true, the end-of-list trigger ignores the adapter's page state and fires on each idle
     * stop at the end.
     */
    public boolean store = false;

    public PageRecyclerView(Context context) {
        super(context);
        initScrollListeners();
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListeners();
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListeners();
    }

    public final void initScrollListeners() {

        // forwards scroll events and triggers loading of the next page at the end of the list
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }

                // Expects a layout manager to be attached; the child and item counts come from it
                // rather than from the adapter.
                final LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int lastPos = 0;

                int totalItemCount = layoutManager.getItemCount();
                // For other layout managers lastPos stays 0, so the end is only detected when the
                // list holds exactly one item.
                if (totalItemCount > 0 && layoutManager instanceof LinearLayoutManager) {
                    lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }


                // A list with no laid-out children blocks any load request.
                if (visibleItemCount > 0) {
                    if (store) {
                        // Example: with 20 items and position 19 visible, 19 >= 19 holds, so the
                        // next page is requested once scrolling stops; stopping with 18 as the
                        // last visible position does not.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPos >= totalItemCount - 1) {
                            if (loadNextListener != null) {
                                // Store mode marks the adapter Loading without checking its
                                // current state, so every repeated stop at the end requests again.
                                setState(PageState.Loading);
                                loadNextListener.onLoadNext();
                            }
                        }

                    } else {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPos >= totalItemCount - 1) {
                            // Only Loadable or Failed may start a load: Loading keeps duplicate
                            // requests out, and Failed lets the user retry by scrolling to the end
                            // again; a null state from an adapter of another type never loads.
                            if (getState() == PageState.Loadable || getState() == PageState.Failed) {
                                if (loadNextListener != null) {
                                    // Loading is set before the callback so that, as long as the
                                    // adapter reports it back, a second idle event during the
                                    // request does not start another.
                                    setState(PageState.Loading);
                                    loadNextListener.onLoadNext();
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }


            }

        });

        // pause image loading while scrolling fast
        addStateScrollListener();
    }

    /**
     * pauses and resumes image requests depending on the scroll state and speed
     */
    public void addStateScrollListener() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handleScrollState(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handleScrollDelta(dy);
            }
        });
    }


    /**
     * setLoadNextListener
     *
     * @param loadNextListener listener off next load
     */
    public void setLoadNextListener(LoadNextListener loadNextListener) {
        this.loadNextListener = loadNextListener;
    }

    /**
     * setScrollViewListener
     *
     * @param scrollListener listener of scrolling
     */
    public void setScrollViewListener(PageScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * setState
     *
     * @param state state bean enum
     */
    public void setState(PageState state) {
        // Adapters of any other type are left untouched, and getState returns null for them.
        RecyclerView.Adapter adapter = this.getAdapter();
        if (adapter == null) return;
        if (adapter instanceof PageStateAdapter) {
            ((PageStateAdapter) adapter).setPageState(state);
        } else if (adapter instanceof ChapterPageAdapter) {
            ((ChapterPageAdapter) adapter).setPageState(state);
        }
    }

    public void setStore(boolean b) {
        this.store = b;
    }

    /**
     * getState
     *
     * @return return state bean
     */
    public PageState getState() {
        final RecyclerView.Adapter adapter = this.getAdapter();
        if (adapter instanceof PageStateAdapter) {
            return ((PageStateAdapter) adapter).getPageState();
        } else if (adapter instanceof ChapterPageAdapter) {
            return ((ChapterPageAdapter) adapter).getPageState();
        }
        return null;
    }


    public final void handleScrollState(int newState) {
        final Context context = getContext();
        if (context == null) return;
        // No Glide call is made once the hosting Activity is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;

        dragging = newState == SCROLL_STATE_DRAGGING;
        // Idle and dragging both resume image loading; the settling state leaves the decision to
        // handleScrollDelta.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            GlideApp.with(context).resumeRequests();
            requestsPaused = false;
        }

    }

    public final void handleScrollDelta(int dy) {
        final Context context = getContext();
        if (context == null) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;

        // Two thresholds give hysteresis: more than 30 px per callback pauses, less than 15 px
        // resumes, and 15 to 30 keeps the current state. Example: dy 40 pauses, a following 20
        // leaves it paused, and then 10 resumes.
        if (!dragging) {
            int dodScroll = Math.abs(dy);
            if (requestsPaused && dodScroll < 15) {
                GlideApp.with(context).resumeRequests();
                requestsPaused = false;
            } else if (!requestsPaused && dodScroll > 30) {
                GlideApp.with(context).pauseRequests();
                requestsPaused = true;
            }
        }
    }

}
