/*
 * A process-wide countdown driven by a Handler message that reposts itself every second. Each tick
 * sends the remaining time as mm:ss to every listener. When totalSeconds minus elapsedSeconds
 * reaches zero, it clears the running flag, tells the listeners to close and stops reposting. It
 * also stores the url, tag, source, book id and extra text that belong to the countdown. Call
 * setTotal before start. start does not set isRunning itself, and reset clears pending ticks and
 * all of the fields.
 */
package app.recharge.webview;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RechargeCountdown {
    public static RechargeCountdown instance = null;
    public boolean isRunning = false; // 是否运行
    public int totalSeconds = 0; // 总秒数
    public int elapsedSeconds = 0; // 已走过秒数
    public TickHandler handler;
    public String tag;
    public String url;
    public String bookId;
    public String source;
    public String extra;
    public HashMap<String, CountdownListener> listeners;

    /**
     * The null check is repeated inside the lock, so two threads racing here create only one
     * instance.
     */
    public static RechargeCountdown getInstance() {
        if (instance == null) {
            synchronized (RechargeCountdown.class) {
                if (instance == null) {
                    instance = new RechargeCountdown();
                }
            }
        }

        return instance;
    }

    public RechargeCountdown() {
        listeners = new HashMap<>();
        // A Handler built with no Looper binds to the calling thread's looper, so the first
        // getInstance call must come from a thread that has one.
        handler = new TickHandler();
    }

    public class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // With totalSeconds 3, the ticks report 00:03, 00:02 and 00:01, and the fourth tick,
            // at rs 0, ends the countdown.
            int rs = totalSeconds - elapsedSeconds;// 倒计时：剩余秒数
            if (rs == 0) {
                setRunning(false);
                if (listeners != null && listeners.size() > 0) {
                    Iterator it = listeners.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        CountdownListener listener = (CountdownListener) entry.getValue();
                        if (listener != null) {
                            listener.closedWlView();
                        }
                    }
                }
                // Returning skips the repost, so no further ticks run until start is called again.
                return;
            } else {
                //倒计时提示语
                if (listeners != null && listeners.size() > 0) {
                    Iterator it = listeners.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        CountdownListener listener = (CountdownListener) entry.getValue();
                        if (listener != null) {
                            listener.onReferenceText(formatElapsed(rs));// 倒计时：剩余（多少分多少秒）
                        }
                    }
                }
            }

            elapsedSeconds++;// 更新计时器，实现倒计时
            // Message what 0 is the token that start and reset look for and remove.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }


    public interface CountdownListener {
        void closedWlView();

        void onReferenceText(String duration);
    }


    /**
     * For rs 125, minutes is 2 and seconds is 5, giving "02:05". From ten minutes up, minutes are
     * not padded, so 600 gives "10:00".
     */
    private String formatElapsed(int rs) {
        /** 分钟 **/
        int minutes = (rs / 60);
        String strTime;
        if (minutes < 10) { //分钟
            strTime = "0" + minutes + ":";
        } else {
            strTime = minutes + ":";
        }

        int seconds = rs % 60;// 秒
        if (seconds < 10) {
            strTime = strTime + "0" + seconds;
        } else {
            strTime = strTime + seconds;
        }

        return strTime;

    }


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * Setting a total also restarts the count from zero elapsed.
     */
    public void setTotal(int totalSeconds) {
        elapsedSeconds = 0;
        this.totalSeconds = totalSeconds;
    }


    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUrl(String url, String tag) {
        this.tag = tag;
        this.url = url;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Removes any queued tick so the handler stops, then empties the strings and zeroes both
     * counters through setTotal.
     */
    public void reset() {
        if (handler.hasMessages(0))
            handler.removeMessages(0);
        extra = "";
        elapsedSeconds = 0;
        setUrl("", "");
        setSource("");
        setBookId("");
        setRunning(false);
        setTotal(0);
    }

    public String buildUrl(int type) {
        // url must not be null; after reset it is "" and the result is "?type=N". A url that
        // already has a query gets "&type=N", and one without gets "?type=N".
        if (url.contains("?")) {
            return url + "&type=" + type;
        } else {
            return url + "?type=" + type;
        }
    }

    public void start() {
        // A pending tick is removed first, so calling start twice does not run two tick chains at
        // once.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        handler.sendEmptyMessage(0);
    }

    public String getExtra() {
        return extra;
    }

    //剩余秒数
    public int remainingSeconds() {
        return totalSeconds - elapsedSeconds;
    }

    public void addListener(String recharge_count_down, CountdownListener countdownListener) {
        // A second add under an existing key is ignored and does not replace the first listener.
        if (!listeners.containsKey(recharge_count_down)) {
            listeners.put(recharge_count_down, countdownListener);
        }
    }

    public void removeListener(String recharge_count_down) {
        if (listeners.containsKey(recharge_count_down)) {
            listeners.remove(recharge_count_down);
        }
    }
}
