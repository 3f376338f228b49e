/*
 * Tracks how long the user listens to audio, driven by player state changes, and reports each
 * listening stretch in the background. A playing state stamps a start time, and a pause closes the
 * stretch: the length is capped at one hour, added to a running total and handed to a
 * UserGrowRunnable on TaskRunner. Idle and preparing states reset the total. All timing state is
 * static and shared, and the synchronized entry point serializes updates to it.
 */
package com.tormedex.activity.audio;

import app.config.AppState;
import app.core.NetworkUtils;
import app.reader.BookApi;
import app.http.TaskRunner;

import java.util.concurrent.TimeUnit;

public class AudioLog {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_END = 4;
    private static long totalTime = 0;
    private static long startReaderTime = 0;
    private static long endReaderTime = 0;

    /**
     * Example: play at 1,000,000 ms and pause at 1,090,000 ms give a 90,000 ms stretch, reported
     * as 90 seconds. Unknown state values fall to default and change nothing.
     */
    public static synchronized void userAudioProgress(int state, final String bookId, final String chapterId, final int progress) {
        switch (state) {
            case STATE_IDLE:
                totalTime = 0;
                break;
            case STATE_PREPARING:
                totalTime = 0;
                break;
            case STATE_PLAYING:
                startReaderTime = System.currentTimeMillis();
                break;
            case STATE_PAUSE:
                // If no play time was recorded, or the clock did not move forward, nothing is
                // reported, though the end time has already been overwritten.
                endReaderTime = System.currentTimeMillis();
                // 获取时间，阅读时长。
                if (endReaderTime > startReaderTime && startReaderTime > 0) {
                    long duration = endReaderTime - startReaderTime;
                    //时长超过1小时按1小时计
                    if (duration > TimeUnit.HOURS.toMillis(1)) {
                        duration = TimeUnit.HOURS.toMillis(1);
                    }
                    totalTime = totalTime + duration;
                    TaskRunner.execute(new UserGrowRunnable(endReaderTime, bookId, chapterId, progress, duration));
                    // Both timestamps are cleared so that a second pause without a new play cannot
                    // report the same stretch again.
                    endReaderTime = 0;
                    startReaderTime = 0;
                }
                break;
            default:
                break;
        }
    }


    /**
     * 后台提交用户收听时长的线程
     *
     */
    public static class UserGrowRunnable implements Runnable {

        private long mDurationTime;

        private int position;

        private long ts;

        private String bid;

        private String cid;


        /**
         * Captures one finished stretch: the pause time, book and chapter ids, the player position
         * and the capped duration in milliseconds.
         */
        public UserGrowRunnable(long ts, String bid, String cid, int position, long durationTime) {
            mDurationTime = durationTime;
            this.ts = ts;
            this.bid = bid;
            this.cid = cid;
            this.position = position;
        }


        @Override
        public void run() {
            if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                try {
                    // Milliseconds are divided by 1000 and cast to int, so a capped 3,600,000 ms
                    // is sent as 3600. With no network, or if the call throws, the stretch is
                    // dropped and not retried.
                    BookApi.getInstance(AppState.getContext()).reportStat((int) (ts / 1000), bid, cid, (int) (mDurationTime / 1000), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
