package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The stand-in's rating page: Qiniu cloud storage's form upload (a multipart POST of token, key and file, which
 * the Qiniu SDK sends to its upload host; the file is kept under its key and served back at /{key}), the rating
 * award's info (290: the data file's commentMarket with the screenshot the user submitted) and the submit of a
 * screenshot's URL (292, "type": it must name a file uploaded here).
 */
public class RatingAnswers {
    public final JSONObject market;
    /** The uploaded files by key. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The URL of the screenshot last submitted; empty until one is. */
    public String submitted = "";

    public RatingAnswers(JSONObject market) {
        this.market = market;
    }

    public JSONObject info() throws Exception {
        return new JSONObject().put("content", market.getString("content")).put("award", market.getString("award"))
                .put("picUrl", submitted);
    }

    public JSONObject submit(String url, String host) throws Exception {
        String prefix = "http://" + host + "/";
        if (!url.startsWith(prefix) || !files.containsKey(url.substring(prefix.length()))) {
            return new JSONObject().put("refused", "截图未上传");
        }
        submitted = url;
        return info();
    }

    /** A form upload: the reply's status and body, as Qiniu answers (the hash is the file's SHA-1 here). */
    public Object[] upload(byte[] body, String contentType) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, String> fields = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head > 0 && name > 0 && name < head) {
                fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
            }
        }
        String key = fields.get("key");
        if (fields.get("token") == null || fields.get("token").split(":").length != 3 || key == null || fields.get("file") == null) {
            return new Object[]{401, new JSONObject().put("error", "bad token or no file").toString()};
        }
        byte[] file = fields.get("file").getBytes(StandardCharsets.ISO_8859_1);
        files.put(key, file);
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) {
            hash.append(String.format("%02x", b));
        }
        return new Object[]{200, new JSONObject().put("hash", hash).put("key", key).toString()};
    }
}
