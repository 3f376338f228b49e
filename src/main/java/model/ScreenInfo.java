package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where an ad or operation slot showed, for its exposure report: the operation set and group with the slot's
 * position (the splash), or the book, chapter, state and ad id (the reader).
 */
public class ScreenInfo {
    public String setId;
    public String groupId;
    public String position;
    public String bookId;
    public String chapterId;
    public String status;
    public String adId;

    public ScreenInfo(String setId, String groupId, String position) {
        this.setId = setId;
        this.groupId = groupId;
        this.position = position;
    }

    public ScreenInfo(String bookId, String chapterId, String status, String adId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.status = status;
        this.adId = adId;
    }

    /** The fields that are set, as the JSON the report carries. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("set_id", setId).putOpt("group_id", groupId).putOpt("position", position)
                    .putOpt("bid", bookId).putOpt("cid", chapterId).putOpt("status", status).putOpt("ad_id", adId);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
