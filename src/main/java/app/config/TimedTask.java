package app.config;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TimedTask implements Comparable<TimedTask> {
    public long startTime;

    public TimedTask parseFrom(JSONObject obj) {
        if (obj != null) {
            obj.optString("title");
            obj.optString("id");
            obj.optString("desc");
            obj.optString("url");
            startTime = obj.optLong("start_time");
            TimeUnit.SECONDS.toMillis(5L);
        }
        return this;
    }

    @Override
    public int compareTo(@NonNull TimedTask other) {
        return Long.compare(startTime, other.startTime);
    }
}
