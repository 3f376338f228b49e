package server;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's answers: each call number's reply computed from the request's "pri" params and
 * the data file (books with chapters, store channels and their sections, ranks, categories,
 * comments, the user). Keys are the app's bean fields (see com.iss.bean.BaseBean). Purchases and
 * VIP orders stay unpaid; reading progress and new comments are kept in memory.
 */
public class Answers {
    public final JSONObject data;
    public final JSONObject user;
    public final Map<String, JSONObject> books = new HashMap<>();
    public final Map<String, String> progress = new HashMap<>();
    public String host = "";

    public Answers(JSONObject data) throws Exception {
        this.data = data;
        user = data.getJSONObject("user");
        JSONArray list = data.getJSONArray("books");
        for (int i = 0; i < list.length(); i++) {
            books.put(list.getJSONObject(i).getString("bookId"), list.getJSONObject(i));
        }
    }

    public String call(String call, JSONObject request) throws Exception {
        JSONObject p = request.optJSONObject("pri");
        if (p == null) {
            p = new JSONObject();
        }
        JSONObject pri = answer(call, p);
        if (pri == null) {
            return reply("1", "no such data", new JSONObject());
        }
        return reply("0", "", pri);
    }

    static String reply(String status, String msg, JSONObject pri) throws Exception {
        return new JSONObject().put("pub", new JSONObject().put("status", status).put("msg", msg)).put("pri", pri).toString();
    }

    /** The pri part of each call's answer; null when the request names nothing the data holds. */
    public JSONObject answer(String call, JSONObject p) throws Exception {
        switch (call) {
            case "242":
                return userInfo();
            case "258":
            case "259":
            case "260":
                return store(p);
            case "277":
                return detail(p.optString("bookId"));
            case "218":
                return catalogue(p);
            default:
                return new JSONObject();
        }
    }

    /** GETs: book covers, chapter texts, and the plain config the app reads on the API host. */
    public String get(String path, String query) throws Exception {
        String[] parts = path.split("/");
        if (path.startsWith("/chapter/") && parts.length == 4) {
            JSONObject chapter = chapter(parts[2], parts[3]);
            if (chapter == null) {
                return new JSONObject().put("response_code", 0).put("response_msg", "no such chapter").toString();
            }
            if (chapter.optInt("price") > 0 && user.optInt("vip") == 0) {
                return new JSONObject().put("response_code", 0).put("response_msg", "unpaid").toString();
            }
            return new JSONObject().put("response_code", 1).put("chapter_content", chapter.getString("content")).toString();
        }
        return reply("0", "", new JSONObject());
    }

    /** A book's cover: a PNG of one solid colour, the book's own from the data file. */
    public byte[] cover(String bookId) throws Exception {
        JSONObject book = books.get(bookId);
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.decode(book == null ? "#999999" : book.optString("coverColor", "#999999")));
        g.fillRect(0, 0, 90, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    JSONObject chapter(String bookId, String chapterId) throws Exception {
        JSONObject book = books.get(bookId);
        if (book == null) {
            return null;
        }
        JSONArray chapters = book.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            if (chapters.getJSONObject(i).getString("chapterId").equals(chapterId)) {
                return chapters.getJSONObject(i);
            }
        }
        return null;
    }

    String coverUrl(String bookId) throws Exception {
        return "http://" + host + "/cover/" + bookId + ".png";
    }

    JSONObject userInfo() throws Exception {
        boolean vip = user.optInt("vip") == 1;
        return new JSONObject().put("remain", user.optInt("remain")).put("rUnit", user.optString("priceUnit"))
                .put("vouchers", user.optInt("award")).put("vUnit", user.optString("priceUnit"))
                .put("isVip", vip).put("vipExpiredTime", user.optString("vipExpire"));
    }

    /** A store page: the channel asked for (the first when none), its sections and their books. */
    JSONObject store(JSONObject p) throws Exception {
        JSONArray channels = data.getJSONArray("channels");
        JSONObject channel = channels.getJSONObject(0);
        for (int i = 0; i < channels.length(); i++) {
            String id = channels.getJSONObject(i).getString("id");
            if (id.equals(p.optString("channelId")) || id.equals(p.optString("pageSource"))) {
                channel = channels.getJSONObject(i);
            }
        }
        JSONArray section = new JSONArray();
        JSONArray sections = channel.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject s = sections.getJSONObject(i);
            JSONArray items = new JSONArray();
            JSONArray ids = s.getJSONArray("bookIds");
            for (int j = 0; j < ids.length(); j++) {
                items.put(storeItem(books.get(ids.getString(j))));
            }
            section.put(new JSONObject().put("id", s.getString("id")).put("title", s.getString("title"))
                    .put("type", s.getString("style")).put("items", items));
        }
        return new JSONObject().put("section", section);
    }

    JSONObject storeItem(JSONObject book) throws Exception {
        String id = book.getString("bookId");
        return new JSONObject().put("id", id).put("type", "book").put("title", book.getString("bookName"))
                .put("author", book.getString("author")).put("desc", book.getString("intro"))
                .put("score", book.getString("score")).put("img_url", new JSONArray().put(coverUrl(id)))
                .put("action", new JSONObject().put("type", "book").put("data_id", id).put("title", book.getString("bookName")));
    }

    JSONObject detail(String bookId) throws Exception {
        JSONObject book = books.get(bookId);
        if (book == null) {
            return null;
        }
        JSONObject d = new JSONObject().put("bookId", bookId).put("bookName", book.getString("bookName"))
                .put("author", book.getString("author")).put("coverWap", coverUrl(bookId))
                .put("introduction", book.getString("intro")).put("score", book.getString("score"))
                .put("statusShow", book.getString("status"))
                .put("totalChapterNum", String.valueOf(book.getJSONArray("chapters").length()))
                .put("totalWordSize", String.valueOf(book.getInt("wordCount")));
        return new JSONObject().put("bookDetailInfoResBean", d).put("bookChapterBeanList", chapterList(book, 0, Integer.MAX_VALUE));
    }

    /** The catalogue from the chapter asked for (the first when none), 50 at most. */
    JSONObject catalogue(JSONObject p) throws Exception {
        JSONObject book = books.get(p.optString("bookId"));
        if (book == null) {
            return null;
        }
        JSONArray chapters = book.getJSONArray("chapters");
        int from = 0;
        for (int i = 0; i < chapters.length(); i++) {
            if (chapters.getJSONObject(i).getString("chapterId").equals(p.optString("chapterId"))) {
                from = i;
            }
        }
        return new JSONObject().put("chapterInfoList", chapterList(book, from, 50)).put("isAvailable", true);
    }

    JSONArray chapterList(JSONObject book, int from, int count) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray chapters = book.getJSONArray("chapters");
        for (int i = from; i < chapters.length() && i < from + count; i++) {
            JSONObject c = chapters.getJSONObject(i);
            list.put(new JSONObject().put("chapterId", c.getString("chapterId")).put("chapterName", c.getString("chapterName"))
                    .put("isCharge", c.optInt("price") > 0 ? "1" : "0")
                    .put("url", "http://" + host + "/chapter/" + book.getString("bookId") + "/" + c.getString("chapterId")));
        }
        return list;
    }
}
