package com.tormedex.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.activity.video.listplay.ListPlayItemView;
import com.tormedex.activity.video.tiktok.TikTokControlView;
import com.tormedex.activity.video.tiktok.TikTokPlayActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.VideoFlowBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.reader.ApiUrls;
import app.reader.BookApi;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPagesTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ApiUrls.setTestMode(context, "127.0.0.1:" + server.getPort(), true);
        BookApi.instance = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theVideoListShowsEachVideoAndPlaysTheTappedOneInItsCard() throws Exception {
        ListPlayActivity activity = Robolectric.buildActivity(ListPlayActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.videos.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        activity.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        activity.listView.layout(0, 0, 1080, 5000);

        assertEquals(3, activity.videos.size());
        ListPlayItemView item = (ListPlayItemView) activity.listView.getChildAt(1);
        assertEquals(activity.videos.get(1).bookName, ((android.widget.TextView) item.findViewById(com.tormedex.activity.video.listplay.R.id.tv_book_name)).getText().toString());

        item.mPrepareView.performClick();
        assertSame(item.cvPlayView, activity.videoView.getParent());
        assertEquals(1, activity.playingPos);
    }

    /** When the video list cannot be fetched the page says so and offers a retry, rather than "暂无视频". */
    @Test
    public void aFailedVideoListLoadShowsAFailureToRetry() throws Exception {
        ApiUrls.setTestMode(RuntimeEnvironment.getApplication(), "127.0.0.1:1", true);
        BookApi.instance = null;
        ListPlayActivity activity = Robolectric.buildActivity(ListPlayActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.emptyView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals("加载失败，点击重试", activity.emptyView.getText().toString());
    }

    /** A book's detail from the server becomes the full-screen page's video; its 阅读原著 opens that book. */
    @Test
    public void theFullScreenPagePlaysTheBooksVideoAndItsReadButtonOpensTheBook() throws Exception {
        BookDetailInfoResBean book = BookApi.getInstance(RuntimeEnvironment.getApplication()).getBookInfoRes("11000004", 0).bookInfoBean.bookDetailInfoResBean;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TikTokPlayActivity.class)
                .putExtra("video", TikTokPlayActivity.generateVideoInfo(book)).putExtra("autoPlay", true);
        TikTokPlayActivity activity = Robolectric.buildActivity(TikTokPlayActivity.class, intent).setup().get();

        assertEquals("http://127.0.0.1:" + server.getPort() + "/video/11000004.mp4", activity.videoInfo.videoUrl);
        assertNotNull(find(activity.videoView, TikTokControlView.class));
        android.widget.TextView read = text(activity.getWindow().getDecorView(), "阅读原著");
        assertNotNull(text(activity.getWindow().getDecorView(), "第十三层"));
        read.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11000004", next.getStringExtra("bookId"));
    }

    private static android.widget.TextView text(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return (android.widget.TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
