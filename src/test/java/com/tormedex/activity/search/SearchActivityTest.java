package com.tormedex.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.AppContext;
import com.tormedex.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.search.RecommendBook;
import com.tormedex.bean.search.SearchResultItem;
import com.tormedex.view.CommenSingleBookView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.search.SearchEmptyView;
import com.tormedex.view.search.SearchFocusView;
import com.tormedex.view.search.SearchHotBlockView;
import com.tormedex.view.search.SearchKeysView;
import com.tormedex.view.search.SearchRecBookAdapter;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import app.core.PrefsStore;
import app.presenter.SearchPresenter2;

import app.ui.adapter.SearchResultAdapter;
import server.StandInServer;

/**
 * A search by a word lists the books whose title or author holds it, once (the next page is empty); the page opens on
 * the server's hot words and the user's history, suggests while typing and shows its empty view for no hits.
 */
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
        idle(2);
        CommenSingleBookView row = views(list, CommenSingleBookView.class).get(0);
        assertTrue(row.coverImage.getWidth() > 0 && row.coverImage.getWidth() < list.getWidth() / 3);
        assertTrue(row.clickNumText.getText().toString(), row.clickNumText.getText().toString().matches("(52000|64000)次点击"));
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgain() throws Exception {
        int hintIndex = AppContext.searchHintIndex;
        Intent intent = new Intent(context, SearchActivity.class).putExtra("searchKey", "林知秋");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        SearchResultAdapter adapter = (SearchResultAdapter) ((ConcatAdapter) recycler(search.getWindow().getDecorView()).getAdapter()).getAdapters().get(0);
        idleUntil(() -> adapter.getItemCount() == 2);
        SearchPresenter2 presenter = (SearchPresenter2) adapter.searchPresenter;
        standIn.server.stop();
        presenter.loadMore();
        idleUntil(() -> "1".equals(presenter.pageNum));
        // The page took the next hot word as its hint; the other tests' pages start where they would.
        AppContext.searchHintIndex = hintIndex;
    }

    @Test
    public void thePageOpensOnHotWordsAndHistorySuggestsWhileTypingAndShowsItsEmptyView() throws Exception {
        PrefsStore.initInstance(context).setSearchHistory("[\"星河\"]");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View page = search.getWindow().getDecorView();
        idleUntil(() -> views(page, SearchHotBlockView.class).size() == 3);
        List<SearchHotBlockView> blocks = views(page, SearchHotBlockView.class);
        assertEquals("搜索历史 [星河]", words(blocks.get(0)));
        assertEquals("热门搜索 [雨巷书店, 修表匠, 星河, 长安]", words(blocks.get(1)));
        EditText box = views(page, EditText.class).get(0);
        assertEquals("雨巷书店", box.getHint().toString());

        text(page, "清空搜索历史").performClick();
        assertEquals(View.GONE, blocks.get(0).getVisibility());
        assertEquals("", PrefsStore.getInstance().getSearchHistory());

        box.setText("林知秋");
        idleUntil(() -> views(page, SearchKeysView.class).size() == 3);
        List<String> keys = new ArrayList<>();
        for (SearchKeysView row : views(page, SearchKeysView.class)) {
            keys.add(row.titleView.getText() + "" + row.typeTextView.getText());
        }
        assertEquals(3, keys.size());
        assertTrue(keys.toString(), keys.contains("林知秋「作者」") && keys.contains("雨巷书店「书籍」") && keys.contains("海边的修表匠「书籍」"));

        box.setText("无此书");
        text(page, "搜索").performClick();
        SearchEmptyView empty = views(page, SearchEmptyView.class).get(0);
        idleUntil(() -> ((View) empty.getParent()).getVisibility() == View.VISIBLE);
        assertEquals("没有找到相关书籍，看看大家都在搜", empty.tipView.getText().toString());
        assertEquals(" [雨巷书店, 修表匠, 星河, 长安]", words(empty.hotBlockView).replace("热门搜索", ""));
    }

    @Test
    public void aRecommendationBlockRefilledWithFewerBooksShowsOnlyTheNewOnes() {
        List<BookDetailInfoResBean> books = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            books.add(new BookDetailInfoResBean());
            books.get(i).bookId = "b" + i;
        }
        SearchRecBookAdapter adapter = new SearchRecBookAdapter(context);
        adapter.addItems(books);
        adapter.nextPage();
        adapter.addItems(books.subList(6, 10));
        assertEquals("b6", adapter.beans.get(0).bookId);
        adapter.nextPage();
        assertEquals("b6", adapter.beans.get(0).bookId);
    }

    @Test
    public void anEmptyKeywordWithNoHintIsRefused() throws Exception {
        standIn.server.answers.data.put("hotWords", new JSONArray());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(20);
        text(search.getWindow().getDecorView(), "搜索").performClick();
        idle(5);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("搜索关键词不能为空", toast.getText().toString());
    }

    /** A later page with no more books ends the paging and leaves the books in view; an empty first page offers the retry. */
    @Test
    public void moreRecommendationsThatRunOutEndTheListAndNoneOfferARetry() {
        Intent intent = new Intent(context, SearchRecommendMoreActivity.class).putExtra("search_recommend_moduleid", "m1");
        SearchRecommendMoreActivity more = Robolectric.buildActivity(SearchRecommendMoreActivity.class, intent).setup().get();
        View retry = more.findViewById(R.id.activity_search_more_defaultview);
        retry.setVisibility(View.GONE);
        RecommendBook page = new RecommendBook();
        page.recommendBooks = new ArrayList<>(Collections.singletonList(new SimpleBookInfo()));
        more.setChaseRecommendMoreInfo(page, true);
        more.setChaseRecommendMoreInfo(new RecommendBook(), false);
        assertEquals(View.GONE, retry.getVisibility());
        assertFalse(((PullLoadMoreRecyclerViewLinearLayout) more.findViewById(R.id.recommend_pullRecyclerView)).hasMore());
        more.setChaseRecommendMoreInfo(new RecommendBook(), true);
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    /** A banner of two pages shows the second beside the first. */
    @Test
    public void aBannerOfTwoPagesShowsTheSecondBesideTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchFocusView banner = new SearchFocusView(activity);
        activity.setContentView(banner);
        List<View> pages = Arrays.asList(new View(activity), new View(activity));
        banner.setViews(pages);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pages.get(0).getWidth() > 0);
        assertEquals(pages.get(0).getRight(), pages.get(1).getLeft());
    }

    /** A block's title and its words. */
    static String words(SearchHotBlockView block) {
        List<String> words = new ArrayList<>();
        for (TextView tag : views(block.flowLayout, TextView.class)) {
            if (tag.getId() == R.id.textview_tag_name) {
                words.add(tag.getText().toString());
            }
        }
        return block.titleView.getText() + " " + words;
    }

    static View text(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(1);
        }
        assertTrue(done.getAsBoolean());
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
