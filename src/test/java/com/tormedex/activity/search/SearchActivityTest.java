package com.tormedex.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.search.SearchResultItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import app.ui.adapter.SearchResultAdapter;
import server.StandInServer;

/** A search by a word lists the books whose title or author holds it, once (the next page is empty). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final StandInServer standIn = new StandInServer();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void anAuthorsNameFindsHerBooks() throws Exception {
        Intent intent = new Intent(context, SearchActivity.class).putExtra("searchKey", "林知秋");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView list = recycler(search.getWindow().getDecorView());
        SearchResultAdapter adapter = (SearchResultAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(0);
        for (int i = 0; i < 300 && adapter.getItemCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Set<String> titles = new TreeSet<>();
        for (SearchResultItem item : adapter.getResults()) {
            titles.add(item.getSimpleBookInfo().getBookName());
        }
        assertEquals("[海边的修表匠, 雨巷书店]", titles.toString());
        assertEquals(2, adapter.getItemCount());
    }

    static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
