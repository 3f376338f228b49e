package com.tormedex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PullLoadMoreRecyclerViewLinearLayoutTest {

    private int loads;
    private RecyclerView recycler;

    private void scrollToEnd() {
        recycler.scrollBy(0, -50);
        recycler.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reachingTheEndLoadsTheNextPageOnceUntilTheLoadCompletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullLoadMoreRecyclerViewLinearLayout list = new PullLoadMoreRecyclerViewLinearLayout(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        list.setLinearLayout();
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(480, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 40;
            }
        });
        list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        ShadowLooper.idleMainLooper();
        ViewGroup refresh = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) {
                recycler = (RecyclerView) refresh.getChildAt(i);
            }
        }

        scrollToEnd();
        scrollToEnd();
        assertEquals("one request while the first is loading", 1, loads);

        list.setPullLoadMoreCompleted();
        scrollToEnd();
        assertEquals(2, loads);

        list.setHasMore(false);
        list.setPullLoadMoreCompleted();
        scrollToEnd();
        assertEquals("no request after the last page", 2, loads);
    }
}
