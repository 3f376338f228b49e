package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.FrameLayout;

import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.store.LimitFreeTwoLevelActivity;
import com.tormedex.activity.store.VipTwoLevelActivity;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.view.CommenSingleBookView;
import com.tormedex.view.store.Db2View;
import com.tormedex.view.store.Jjsj0TitleView;
import com.tormedex.view.store.Pd0View;
import com.tormedex.view.store.Qy0View;
import com.tormedex.view.store.SigleBooKViewV;
import com.tormedex.view.store.SjMoreTitleView;
import com.tormedex.view.store.XmTitleView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.comic.select.ShelfNotificationView;
import app.maintype.MainChannelFragment;
import app.presenter.StorePresenter;
import app.presenter.StoreTempletPresenter;
import app.reader.BookApi;
import app.store.templet.StoreSections;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    /** The store tab's view as StoreFragment wires it: the presenter's answer goes into Pd0View. */
    public static class StoreHost extends Fragment implements ShelfNotificationView {
        Pd0View storeView;
        int loads;
        boolean failed;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            storeView = new Pd0View(inflater.getContext());
            storeView.setPresenter(new StorePresenter(this));
            return storeView;
        }

        @Override
        public void setChannelDatas(TempletsInfo templetsInfo) {
            loads++;
            storeView.bindData(templetsInfo);
        }

        @Override
        public void setNotificationList(List<ShelfNotificationBean.ShelfNotification> list) {
        }

        @Override
        public void showNoNetView() {
            failed = true;
        }

        @Override
        public void showEmptyView() {
            failed = true;
        }

        @Override
        public void hideLoadding() {
        }
    }

    /** The store in the window, once its first channel has loaded. */
    private static StoreHost openStore(FragmentActivity activity) throws InterruptedException {
        StoreHost host = new StoreHost();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        host.storeView.presenter.requestChannelData("", 0, true);
        waitFor(host, 1);
        return host;
    }

    private static void waitFor(StoreHost host, int loads) throws InterruptedException {
        for (int i = 0; i < 100 && host.loads < loads && !host.failed; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void storeShowsTheChannelStripAndTheChosenChannelsBooks() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoreHost host = openStore(activity);
        List<String> shown = new ArrayList<>();
        texts(host.storeView, shown);
        assertEquals("精选", ((TextView) host.storeView.tabLayout.getChildAt(0)).getText().toString());
        assertEquals(3, host.storeView.tabLayout.getChildCount());
        assertTrue(shown.toString(), shown.contains("主编力荐") && shown.contains("雨巷书店"));

        host.storeView.tabLayout.getChildAt(1).performClick();
        waitFor(host, 2);
        shown.clear();
        texts(host.storeView, shown);
        assertEquals("ch2", host.storeView.selectedId);
        assertTrue(shown.toString(), shown.contains("热血玄幻") && !shown.contains("主编力荐"));
    }

    /** The men's channel lists the comic; its row opens the comic's page (ComicActivityTest reads it from there). */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void aComicInAChannelOpensItsPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoreHost host = openStore(activity);
        host.storeView.tabLayout.getChildAt(1).performClick();
        waitFor(host, 2);
        viewsOf(host.storeView, CommenSingleBookView.class, new ArrayList<>()).stream()
                .filter(row -> "11000008".equals(row.subTempletInfo.id)).findFirst().get().performClick();
        assertEquals("11000008", shadowOf(activity).getNextStartedActivity().getStringExtra("bookId"));
    }

    private static <T extends View> List<T> viewsOf(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                viewsOf(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** The titles of the limited-free section's (s8) books the view shows. */
    private static String freeBooks(View view) {
        return viewsOf(view, SigleBooKViewV.class, new ArrayList<>()).stream().filter(v -> "s8".equals(v.templet.id))
                .map(v -> v.titleView.getText().toString()).collect(Collectors.toList()).toString();
    }

    /** A book row opens the book's page, a section's 更多 its column; limited-free and the VIP store open their own pages, limited-free's listing its books. */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void eachRowAndSectionLinkOpensItsPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoreHost host = openStore(activity);

        CommenSingleBookView row = viewsOf(host.storeView, CommenSingleBookView.class, new ArrayList<>()).get(0);
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(row.subTempletInfo.id, opened.getStringExtra("bookId"));
        for (SjMoreTitleView title : viewsOf(host.storeView, SjMoreTitleView.class, new ArrayList<>())) {
            if ("热门完本".equals(title.templetInfo.title)) {
                assertEquals("更多", title.actionText.getText().toString());
                title.performClick();
            }
        }
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonTwoLevelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s2", opened.getStringExtra("id"));

        // Nine books in the limited-free section: the store's block shows its grid's two rows of three, the section's
        // own page lists all nine (an sj0 section draws seven), and the last there opens its page.
        List<String> nine = Arrays.asList("长安小食记", "凤栖梧", "夜航电台", "雾港来信", "无声证人", "旧楼第七户", "镜中时差", "末班地铁", "雪夜山庄");
        standIn.server.answers.data.getJSONArray("channels").getJSONObject(2).getJSONArray("sections").getJSONObject(2)
                .put("bookIds", new JSONArray(Arrays.asList("11000003", "11000006", "11000007", "11000009", "11000010", "11000011", "11000012", "11000013", "11000014")));
        host.storeView.tabLayout.getChildAt(2).performClick();
        waitFor(host, 2);
        assertEquals(nine.subList(0, 6).toString(), freeBooks(host.storeView));
        viewsOf(host.storeView, XmTitleView.class, new ArrayList<>()).get(0).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LimitFreeTwoLevelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s8", opened.getStringExtra("id"));
        LimitFreeTwoLevelActivity limitFree = Robolectric.buildActivity(LimitFreeTwoLevelActivity.class, opened).setup().get();
        View page = limitFree.getWindow().getDecorView();
        for (int i = 0; i < 100 && freeBooks(page).equals("[]"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        List<String> listed = new ArrayList<>();
        texts(page, listed);
        assertTrue(listed.toString(), listed.containsAll(nine));
        viewsOf(page, SigleBooKViewV.class, new ArrayList<>()).stream().filter(v -> "11000014".equals(v.subTemplet.id)).findFirst().get().performClick();
        opened = shadowOf(limitFree).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11000014", opened.getStringExtra("bookId"));
        viewsOf(host.storeView, Jjsj0TitleView.class, new ArrayList<>()).get(0).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipTwoLevelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s9", opened.getStringExtra("id"));
    }

    /** On a phone, a column's 更多 page takes the rest of the screen below its title and scrolls its last row whole into view. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aColumnPageScrollsToItsLastRowOnAPhone() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoreHost host = openStore(activity);
        standIn.server.answers.data.getJSONArray("channels").getJSONObject(0).getJSONArray("sections").getJSONObject(1)
                .put("bookIds", new JSONArray(Arrays.asList("11000003", "11000006", "11000007", "11000009", "11000010", "11000011", "11000012")));
        viewsOf(host.storeView, SjMoreTitleView.class, new ArrayList<>()).stream()
                .filter(title -> "热门完本".equals(title.templetInfo.title)).findFirst().get().performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        CommonTwoLevelActivity more = Robolectric.buildActivity(CommonTwoLevelActivity.class, opened).setup().get();
        View page = more.getWindow().getDecorView();
        for (int i = 0; i < 100 && viewsOf(page, SigleBooKViewV.class, new ArrayList<>()).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RecyclerView list = viewsOf(page, RecyclerView.class, new ArrayList<>()).get(0);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        assertTrue(list.getGlobalVisibleRect(seen));
        assertEquals(page.getHeight(), seen.bottom);
        SigleBooKViewV last = viewsOf(page, SigleBooKViewV.class, new ArrayList<>()).stream()
                .filter(v -> "11000012".equals(v.subTemplet.id)).findFirst().get();
        assertTrue(last.getGlobalVisibleRect(seen));
        assertEquals(last.getHeight(), seen.height());
        last.performClick();
        assertEquals("11000012", shadowOf(more).getNextStartedActivity().getStringExtra("bookId"));
    }

    @Test
    public void theVideoSectionPlaysItsCurrentPagesVideo() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<TempletInfo> templets = new ArrayList<>();
        for (TempletInfo templet : BookApi.getInstance(activity).getBookstoreHome(activity, "", 0, "0").getSection()) {
            if ("db2".equals(templet.template)) {
                templets.add(templet);
            }
        }
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 2000));
        StoreSections.show(list, new StoreTempletPresenter(new app.store.FeedFragment()), templets);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idle();

        Db2View db2 = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            db2 = list.getChildAt(i) instanceof Db2View ? (Db2View) list.getChildAt(i) : db2;
        }
        assertEquals(1, db2.playingPos);
        assertSame(db2.getItemViewAt(1).videoContainer, db2.videoView.getParent());
        assertEquals(templets.get(0).items.get(0).title, db2.getItemViewAt(1).titleText.getText().toString());
    }

    /** The video section's view, taken off the list and bound again to the section's new books (a refresh), shows those books. */
    @Test
    public void aReboundVideoSectionShowsItsNewBooks() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        Db2View db2 = new Db2View(activity, new StoreTempletPresenter(new app.store.FeedFragment()));
        TempletInfo shown = null;
        for (int round = 0; round < 2; round++) {
            for (TempletInfo templet : BookApi.getInstance(activity).getBookstoreHome(activity, "", 0, "0").getSection()) {
                shown = "db2".equals(templet.template) ? templet : shown;
            }
            db2.bindData(shown, 0);
            root.addView(db2);
            db2.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            db2.layout(0, 0, 1080, db2.getMeasuredHeight());
            shadowOf(Looper.getMainLooper()).idle();
            root.removeView(db2);
            standIn.server.answers.data.getJSONArray("channels").getJSONObject(0).getJSONArray("sections").getJSONObject(2)
                    .put("bookIds", new JSONArray(Arrays.asList("11000006", "11000001")));
        }
        assertEquals(shown.items.get(0).title, db2.getItemViewAt(1).titleText.getText().toString());
        assertEquals(shown.items.get(1).title, db2.getItemViewAt(2).titleText.getText().toString());
    }

    /** The entry bar's 钱包 opens the account page. */
    @Test
    public void theEntryBarsWalletOpensTheAccountPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Qy0View bar = new Qy0View(activity, new StoreTempletPresenter(new app.store.FeedFragment()));
        bar.findViewById(com.tormedex.R.id.textView_wallet).performClick();
        assertEquals(PersonAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A channel on a page of its own, recreated (a turn of the screen), shows its one channel again. */
    @Test
    public void aChannelPageShowsItsChannelAgainWhenRecreated() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonStorePageActivity.class)
                .putExtra("type", "").putExtra("id", "ch2").putExtra("title", "男生");
        ActivityController<CommonStorePageActivity> page = Robolectric.buildActivity(CommonStorePageActivity.class, intent).setup();
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = page.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainChannelFragment).collect(Collectors.toList());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).getView().isAttachedToWindow());
    }
}
