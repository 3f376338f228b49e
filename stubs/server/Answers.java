package server;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's answers: each call number's reply computed from the request's "pri" params and
 * the data file (books with chapters, store channels and their sections, ranks, categories,
 * comments, the user). Keys are the app's bean fields (see com.iss.bean.BaseBean). Purchases and
 * VIP orders stay unpaid unless the pay way's notice (252) says paid; reading progress and new
 * comments are kept in memory. A call it does not know answers an error status.
 */
public class Answers {
    public final JSONObject data;
    public final JSONObject user;
    public final Map<String, JSONObject> books = new HashMap<>();
    public final Map<String, String> progress = new HashMap<>();
    public String host = "";
    /** The priced chapters the user bought (books.json's consumes, then those bought here), as bookId/chapterId, and the voices bought, as voice/id. */
    public final java.util.Set<String> bought = new java.util.HashSet<>();
    /** The last recharge order placed (251): its amount from books.json, its number and the coupon it names; null until one is placed. Orders stay unpaid. */
    public JSONObject lastOrder;
    /** The coupon centre's coupons the user claimed (293), by ccId. */
    public final java.util.Set<String> claimedCoupons = new java.util.HashSet<>();
    /** The recharge orders paid (252), by order number. */
    public final Map<String, JSONObject> paidOrders = new HashMap<>();
    /** The VIP plan orders placed (251), by order number: the plan from books.json, with the VIP expiry it gave once paid (252). */
    public final Map<String, JSONObject> planOrders = new HashMap<>();
    /** The ids of the new-user gifts claimed so far. */
    public final java.util.Set<String> claimedGifts = new java.util.HashSet<>();
    /** The teenager-mode password the user set last; null until one is set. */
    public String teenPassword;
    public final AccountAnswers account;
    public final RatingAnswers rating;
    /** Teenager mode as the server keeps it: on once set (288 mode 1), off once closed with the password (mode 3). */
    public boolean teenOn;
    /** The reading preferences (category ids) last chosen on the preference page (314); the store's home puts their books first. */
    public final java.util.List<String> preferred = new java.util.ArrayList<>();

    public Answers(JSONObject data) throws Exception {
        this.data = data;
        user = data.getJSONObject("user");
        account = new AccountAnswers(user);
        rating = new RatingAnswers(data.getJSONObject("commentMarket"));
        JSONArray list = data.getJSONArray("books");
        for (int i = 0; i < list.length(); i++) {
            books.put(list.getJSONObject(i).getString("bookId"), list.getJSONObject(i));
        }
        JSONArray consumes = data.getJSONArray("consumes");
        for (int i = 0; i < consumes.length(); i++) {
            bought.add(consumes.getJSONObject(i).getString("bookId") + "/" + consumes.getJSONObject(i).getString("chapterId"));
        }
    }

    public String call(String call, JSONObject request) throws Exception {
        JSONObject p = request.optJSONObject("pri");
        if (p == null) {
            p = new JSONObject();
        }
        String accountReply = account.call(call, p);
        if (accountReply != null) {
            return accountReply;
        }
        if ("274".equals(call)) {
            return lastOrder == null ? reply("0", "你没有尚未完成支付的充值", new JSONObject())
                    : reply("0", "你有一笔" + lastOrder.getString("price") + "的充值（" + lastOrder.getInt("amount") + user.getString("priceUnit") + "）尚未完成支付",
                    new JSONObject().put("orderNum", lastOrder.getString("orderNum")));
        }
        if ("9000".equals(call)) {
            return reply("0", "", configs(p.optString("callNos"), request.has("pub") ? request.getJSONObject("pub").optString("appVersion") : ""));
        }
        JSONObject pri = answer(call, p);
        if (pri == null) {
            return reply("1", "no such data", new JSONObject());
        }
        if (pri.has("refused")) {
            return reply("1", pri.getString("refused"), new JSONObject());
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
                return store(call, p);
            case "277":
                return detail(p.optString("bookId"));
            case "207":
                return shelfRecommend(p.optJSONArray("bookIds"));
            case "222":
                return detailList(p.optJSONArray("bookIds"));
            case "218":
                return catalogue(p);
            case "221":
            case "244":
                return firstChapter(p);
            case "369":
            case "368":
            case "240":
                return search(call, p.optString("keyword"), p.optInt("page", 1));
            case "246":
                return searchPage();
            case "280":
                return rank(p.optString("rankId"), p.optInt("page", 1));
            case "281":
                return discover();
            case "321":
                return videoFlow();
            case "282":
            case "283":
            case "284":
                return categories(p);
            case "285":
                return typeDetail(p);
            case "227":
                return chapterOrder(p.optString("bookId"), p.optString("chapterId"), p.optInt("type"));
            case "225":
                return comicPictures(p);
            case "233":
                return comments(p.optString("bookId"), p.optInt("page", 1), p.optInt("size", 20));
            case "234":
                return comments(null, p.optInt("page", 1), p.optInt("size", 20));
            case "229":
                return sendComment(p);
            case "232":
                return commentStatus(p.optString("bookId"));
            case "236":
                if (chapter(p.optString("bookId"), p.optString("chapterId")) == null) {
                    return null;
                }
                progress.put(p.optString("bookId"), p.optString("chapterId"));
                return new JSONObject().put("tip", "");
            case "238":
                return shelfBooks();
            case "239":
                return cloudSync(p.optString("bookIds"));
            case "288":
                return teenMode(p.optInt("mode"), p.optString("password"));
            case "248":
                return vipList();
            case "215":
                return rechargeList();
            case "297":
                return rightsCenter();
            case "294":
                return newUserGift(p.isNull("flag") ? "" : p.optString("flag"));
            case "295":
                return claimGift(p.optString("welfareId"), p.optString("day"));
            case "302":
                return new JSONObject().put("list", data.getJSONArray("autoRenew"));
            case "212":
            case "213":
            case "214":
                return vipOrder(p);
            case "251":
                return rechargeOrder(p.optString("moneyId"), p.optString("rechargeType"), p.optString("couponId"));
            case "217":
                return coupons(p.optString("type"), p.optInt("page", 1));
            case "309":
                return records("vouchers", "vouchersListBeans", p.optString("voucher"));
            case "216":
                return records("rechargeRecords", "rechargeRecordBeans", p.optString("page"));
            case "250":
                return consumeBooks(p.optString("page"));
            case "249":
                return consumeChapters(p.optString("bookId"), p.optString("chapterId"), p.optString("page"));
            case "263":
                return new JSONObject(data.getJSONObject("shareBonus").toString()).put("rule", "http://" + host + "/clientpage/shareBonusRule.html");
            case "315":
                return claimBonus(p.optString("bonusCode"), p.optString("categoryId"));
            case "291":
                return robCoupons();
            case "293":
                return claimCoupon(p.optString("sclId"), p.optString("ccId"));
            case "276":
                return paySuccess(p.optString("orderId"));
            case "252":
                return notifyOrder(p.optJSONArray("orders"));
            case "203":
                return chaseRecommend(p.optString("bookId"));
            case "204":
                return new JSONObject().put("recommendBeans", nextRecommend(p.optString("bookId"), p.optString("isChapterBaoyue")));
            case "286":
                return data.getJSONObject("voices");
            case "287":
                return voicePay(p.optString("partId"), p.optInt("dataType"));
            case "385":
                return vipCheck(p.optString("orderId"));
            case "230":
                return shelfCombo();
            case "313":
                return preferences();
            case "314":
                return preferenceBooks(p.optString("data"));
            case "290":
                return rating.info();
            case "292":
                return rating.submit(p.optString("type"), host);
            case "306":
                return new JSONObject().put("actId", "step").put("stepInfo", data.getJSONObject("step"));
            case "308":
                return stepExchange(p.optInt("type"));
            default:
                return new JSONObject().put("refused", "unknown call " + call);
        }
    }

    /** GETs: chapter texts; the stand-in holds no other plain config (ads, combos), so those are empty. */
    public String get(String path, String query) throws Exception {
        String[] parts = path.split("/");
        if (path.startsWith("/chapter/") && parts.length == 4) {
            JSONObject chapter = chapter(parts[2], parts[3]);
            if (chapter == null) {
                return new JSONObject().put("response_code", 0).put("response_msg", "no such chapter").toString();
            }
            if (chapter.optInt("price") > 0 && user.optInt("vip") == 0 && !bought.contains(parts[2] + "/" + parts[3])) {
                return new JSONObject().put("response_code", 0).put("response_msg", "unpaid").toString();
            }
            return new JSONObject().put("response_code", 1).put("chapter_content", chapter.getString("content")).toString();
        }
        if (path.equals("/clientpage/shareBonusRule.html")) {
            return "<html><head><meta charset=\"utf-8\"><title>活动规则</title></head><body><p>" + data.getJSONObject("shareBonus").getString("rule") + "</p></body></html>";
        }
        if (path.equals("/clientpage/MainFreeFragment.html")) {
            return freePage();
        }
        // The update package the config offers (1006's updateApp): a few bytes stand for it, at the one address the
        // offer names (its query aside). The app's pages and calls (ApiUrls' /clientpage/, /clientvue/, /php/, /asg/, the ad config at /,
        // and the data's audio and share addresses) are empty; any other path holds nothing, and ApiServer answers it
        // 404 as for a missing file.
        JSONObject common = data.getJSONObject("config").optJSONObject("1006");
        JSONObject offer = common == null ? null : common.optJSONObject("updateApp");
        return offer != null && offer.getString("downloadUrl").replace("{host}", host).replaceFirst("\\?.*", "").equals("http://" + host + path) ? "stand-in package " + path
                : path.matches("/|/(clientpage|clientvue|php|asg|audio|share)/.*") ? "" : null;
    }

    /** The free tab's web page: each book with the chapters it gives free. */
    String freePage() throws Exception {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>免费</title></head><body><h3>免费读</h3><ul>");
        for (int b = 0; b < data.getJSONArray("books").length(); b++) {
            JSONObject book = data.getJSONArray("books").getJSONObject(b);
            int free = 0;
            for (int i = 0; i < book.getJSONArray("chapters").length(); i++) {
                free += book.getJSONArray("chapters").getJSONObject(i).optInt("price") == 0 ? 1 : 0;
            }
            html.append("<li>").append(book.getString("bookName")).append(" · 前").append(free).append("章免费</li>");
        }
        return html.append("</ul></body></html>").toString();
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

    JSONObject category(JSONObject book) throws Exception {
        JSONArray cats = data.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            if (cats.getJSONObject(i).getString("id").equals(book.getString("categoryId"))) {
                return cats.getJSONObject(i);
            }
        }
        return new JSONObject().put("title", "");
    }

    String coverUrl(String bookId) throws Exception {
        return "http://" + host + "/cover/" + bookId + ".png";
    }

    /** Where the stand-in serves a book's video: the file video/{bookId}.mp4 beside the data file. */
    String videoUrl(String bookId) throws Exception {
        return "http://" + host + "/video/" + bookId + ".mp4";
    }

    /** The video flow: every book that has a video (its "video" entry), with its cover and video url. */
    JSONObject videoFlow() throws Exception {
        JSONArray all = data.getJSONArray("books");
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject book = all.getJSONObject(i);
            String id = book.getString("bookId");
            if (book.has("video")) {
                list.put(new JSONObject().put("bookId", id).put("bookName", book.getString("bookName")).put("desc", book.getString("intro"))
                        .put("cover", coverUrl(id)).put("bookCover", coverUrl(id)).put("videoUrl", videoUrl(id))
                        .put("coverType", book.getJSONObject("video").optInt("coverType", 2)));
            }
        }
        return new JSONObject().put("videoList", list);
    }

    JSONObject userInfo() throws Exception {
        int vip = user.optInt("vip");
        return new JSONObject().put("remain", user.optInt("remain")).put("rUnit", user.optString("priceUnit"))
                .put("vouchers", user.optInt("award")).put("vUnit", user.optString("priceUnit"))
                .put("isVip", vip).put("isSuperVip", vip).put("vipExpiredTime", user.optString("vipExpire"))
                .put("is_pay_user", 0).put("user_coupon_num", coupons("0", 1).getJSONArray("couponBeanList").length())
                .put("has_coupon", coupons("0", 1).getJSONArray("couponBeanList").length() > 0 ? 1 : 0).put("commentSum", String.valueOf(commentStatus(null).getInt("total")))
                .put("isRobCoupon", robCoupons().getJSONArray("robCouponList").length() > 0).put("toReceiveNum", toReceive());
    }

    /**
     * The coupon centre (291): books.json's robCoupons, each with its state for the user (0 to take, 1 taken, 2 all taken),
     * and the milliseconds until today's batch ends at midnight.
     */
    JSONObject robCoupons() throws Exception {
        JSONObject centre = data.getJSONObject("robCoupons");
        JSONArray list = new JSONArray();
        for (int i = 0; i < centre.getJSONArray("list").length(); i++) {
            JSONObject c = new JSONObject(centre.getJSONArray("list").getJSONObject(i).toString());
            list.put(claimedCoupons.contains(c.getString("ccId")) ? c.put("status", "1").put("isSuedNum", c.getInt("isSuedNum") + 1) : c);
        }
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        long untilMidnight = java.time.Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).toMillis();
        return new JSONObject().put("robCouponList", list).put("timeLimit", centre.getString("timeLimit"))
                .put("dailyNew", centre.getString("dailyNew")).put("groupId", "").put("setId", "").put("countdown", untilMidnight);
    }

    /** How many of the coupon centre's coupons the user can still take. */
    int toReceive() throws Exception {
        JSONArray list = robCoupons().getJSONArray("robCouponList");
        int n = 0;
        for (int i = 0; i < list.length(); i++) {
            n += "0".equals(list.getJSONObject(i).getString("status")) ? 1 : 0;
        }
        return n;
    }

    /** Claims a coupon of the centre for the user (293), once and while the day's batch lasts; it joins the user's unused coupons under its ccId. */
    JSONObject claimCoupon(String sclId, String ccId) throws Exception {
        JSONArray list = data.getJSONObject("robCoupons").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            if (!c.getString("sclId").equals(sclId) || !c.getString("ccId").equals(ccId)) {
                continue;
            }
            if (!"0".equals(c.getString("status"))) {
                return new JSONObject().put("status", "2").put("msg", "券已抢光,请明日再来");
            }
            if (!claimedCoupons.add(ccId)) {
                return new JSONObject().put("status", "1").put("msg", "你已领取过该券");
            }
            data.getJSONArray("coupons").put(new JSONObject(c, new String[]{"price", "title", "des", "limit", "expireTime", "limitPrice"})
                    .put("id", ccId).put("state", "0").put("type", 0).put("couponDes", "充值时抵扣"));
            return new JSONObject().put("status", "0").put("msg", "领取成功");
        }
        return null;
    }

    /**
     * A store page: the channel asked for (the first when none), its sections and their books; the
     * home page (258) starts with the channel tabs. In teenager mode the store is the teenager channel alone.
     */
    JSONObject store(String call, JSONObject p) throws Exception {
        JSONArray channels = teenOn ? new JSONArray().put(data.getJSONObject("teenChannel")) : data.getJSONArray("channels");
        // The home page (258) names its channel in pageSource or channelId (which otherwise holds the reading
        // preference, a number, -1 for none), a column page (259, 260) in type; a page or column named but not held is not found.
        String asked = "258".equals(call) ? p.optString("pageSource") : p.optString("type");
        if ("258".equals(call) && !teenOn) {
            // The channel for the reading preference (channelId 1: boys, 2: girls; pref in the data) comes first.
            JSONArray ordered = new JSONArray();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < channels.length(); i++) {
                    if ((pass == 0) == channels.getJSONObject(i).optString("pref").equals(p.optString("channelId"))) {
                        ordered.put(channels.getJSONObject(i));
                    }
                }
            }
            channels = ordered;
        }
        if ("258".equals(call) && asked.isEmpty() && !p.optString("channelId").matches("-?[0-9]*")) {
            asked = p.optString("channelId");
        }
        JSONObject channel = teenOn || "258".equals(call) && asked.isEmpty() ? channels.getJSONObject(0) : null;
        JSONArray sections = new JSONArray();
        JSONArray tabs = new JSONArray();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject c = channels.getJSONObject(i);
            if (c.getString("id").equals(asked)) {
                channel = c;
            }
            for (int j = 0; j < c.getJSONArray("sections").length(); j++) {
                if (c.getJSONArray("sections").getJSONObject(j).getString("id").equals(asked)) {
                    channel = c;
                    sections.put(c.getJSONArray("sections").getJSONObject(j));
                }
            }
            tabs.put(new JSONObject().put("id", c.getString("id")).put("title", c.getString("title"))
                    .put("action", new JSONObject().put("type", "channel").put("data_id", c.getString("id")).put("title", c.getString("title"))));
        }
        if (channel == null) {
            return null;
        }
        JSONArray section = new JSONArray();
        if ("258".equals(call)) {
            section.put(new JSONObject().put("id", "pd0").put("title", "").put("type", "pd").put("template", "pd0").put("items", tabs));
            if (asked.isEmpty() && !teenOn && !preferred.isEmpty()) {
                section.put(preferredSection());
            }
        }
        sections = sections.length() > 0 ? sections : channel.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject s = sections.getJSONObject(i);
            JSONArray items = new JSONArray();
            JSONArray ids = s.getJSONArray("bookIds");
            for (int j = 0; j < ids.length(); j++) {
                items.put(storeItem(books.get(ids.getString(j))));
            }
            String template = s.getString("template");
            boolean ownPage = "259".equals(call) && s.getString("id").equals(asked);
            if (template.startsWith("xm") && ownPage) {
                // A limited-free column's own page lists the section's books as the other column pages (更多) do.
                template = "sj0";
            } else if (template.startsWith("jjsj") || template.startsWith("xm")) {
                // The VIP store's and the limited-free sections hold tabs, each with its books: here one tab of the section's books.
                items = new JSONArray().put(new JSONObject().put("id", s.getString("id")).put("title", s.getString("title")).put("items", items));
            }
            // A column's own page lists every book: an sj0 section draws seven (a row and six cells), so there the
            // books go seven to a section, the first with the column's title and action.
            int per = ownPage && "sj0".equals(template) ? 7 : Math.max(1, items.length());
            for (int from = 0; from == 0 || from < items.length(); from += per) {
                JSONArray part = new JSONArray();
                for (int j = from; j < Math.min(from + per, items.length()); j++) {
                    part.put(items.get(j));
                }
                section.put(new JSONObject().put("id", s.getString("id")).put("title", from == 0 ? s.getString("title") : "")
                        .put("type", template.replaceAll("[0-9]", "")).put("template", template).put("items", part)
                        .putOpt("action", from == 0 ? s.optJSONObject("action") : null));
            }
        }
        return new JSONObject().put("section", section).put("isContainTemplet", sections.length() > 0)
                .put("isContainChannel", true);
    }

    /** The discover entries: every book, the first one wide. */
    JSONObject discover() throws Exception {
        JSONArray list = data.getJSONArray("books");
        JSONArray items = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            String id = list.getJSONObject(i).getString("bookId");
            items.put(new JSONObject().put("id", id).put("title", list.getJSONObject(i).getString("bookName"))
                    .put("img_url", coverUrl(id)).put("type", "book").put("wide", i == 0));
        }
        return new JSONObject().put("items", items);
    }

    JSONObject storeItem(JSONObject book) throws Exception {
        String id = book.getString("bookId");
        JSONObject video = book.optJSONObject("video");
        JSONObject item = new JSONObject();
        if (video != null) {
            item.put("videoUrl", videoUrl(id)).put("videoImg", coverUrl(id)).put("videoTitle", video.getString("title"))
                    .put("heat", video.getString("heat")).put("buttonWord", "立即阅读");
        }
        return item.put("id", id).put("type", "book").put("title", book.getString("bookName"))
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
                .put("totalWordSize", String.valueOf(book.getInt("wordCount")))
                .put("bookCommentNum", String.valueOf(comments(bookId, 1, Integer.MAX_VALUE).getInt("total")))
                .put("tagList", new JSONArray().put(category(book).getString("title"))).put("unit", user.getString("priceUnit"))
                .put("videoUrl", book.has("video") ? videoUrl(bookId) : null).put("isSingBook", book.optBoolean("audio"))
                .put("coverVideoUrl", book.has("video") ? coverUrl(bookId) : null).put("cartoonAuthorName", book.optString("cartoonAuthor", null));
        JSONArray episodes = new JSONArray();
        for (int i = 0; book.optBoolean("isComic") && i < book.getJSONArray("chapters").length(); i++) {
            JSONObject c = book.getJSONArray("chapters").getJSONObject(i);
            episodes.put(new JSONObject().put("chapterId", c.getString("chapterId")).put("chapterName", c.getString("chapterName")).put("pages", c.optInt("pictures")));
        }
        d.put("isComic", book.optBoolean("isComic")).put("resFormat", book.optBoolean("isComic") ? 3 : 0);
        return new JSONObject().put("bookInfoBean", new JSONObject().put("bookDetailInfoResBean", d)
                .put("bookChapterBeanList", chapterList(book, 0, Integer.MAX_VALUE)).put("comicChapters", episodes).put("shareUrl", "http://" + host + "/share/" + bookId));
    }

    /** A comic episode's pictures (the first of chapterIds): each drawn as the book's cover is; none for a priced one not bought. */
    JSONObject comicPictures(JSONObject p) throws Exception {
        JSONObject episode = chapter(p.optString("bookId"), p.optJSONArray("chapterIds") == null ? "" : p.getJSONArray("chapterIds").optString(0));
        if (episode == null || episode.optInt("pictures") == 0) {
            return null;
        }
        JSONArray urls = new JSONArray();
        boolean unpaid = episode.optInt("price") > 0 && user.optInt("vip") == 0 && !bought.contains(p.getString("bookId") + "/" + episode.getString("chapterId"));
        for (int i = 1; !unpaid && i <= episode.getInt("pictures"); i++) {
            urls.put(coverUrl(p.getString("bookId")) + "?page=" + episode.getString("chapterId") + "-" + i);
        }
        return new JSONObject().put("chapterId", episode.getString("chapterId")).put("picUrls", urls);
    }

    /** Books for the shelf (a new user's after the guide): the first store section's, less those the shelf holds. */
    JSONObject shelfRecommend(JSONArray onShelf) throws Exception {
        JSONArray ids = data.getJSONArray("channels").getJSONObject(0).getJSONArray("sections").getJSONObject(0).getJSONArray("bookIds");
        JSONArray list = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            if (onShelf == null || !onShelf.toString().contains("\"" + ids.getString(i) + "\"")) {
                list.put(detail(ids.getString(i)).getJSONObject("bookInfoBean").getJSONObject("bookDetailInfoResBean"));
            }
        }
        return new JSONObject().put("books", list).put("isContailBooks", list.length() > 0);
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

    /** The chapters from the one at from; an audio book's priced chapter gets its address only once bought. */
    JSONArray chapterList(JSONObject book, int from, int count) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray chapters = book.getJSONArray("chapters");
        for (int i = from; i < chapters.length() && i < from + count; i++) {
            JSONObject c = chapters.getJSONObject(i);
            list.put(new JSONObject().put("chapterId", c.getString("chapterId")).put("chapterName", c.getString("chapterName"))
                    .put("isCharge", c.optInt("price") > 0 ? "1" : "0")
                    .put("url", book.optBoolean("audio") && c.optInt("price") > 0 && user.optInt("vip") == 0 && !bought.contains(book.getString("bookId") + "/" + c.getString("chapterId")) ? null
                            : "http://" + host + (book.optBoolean("audio") ? "/audio/" : "/chapter/") + book.getString("bookId") + "/" + c.getString("chapterId")));
        }
        return list;
    }

    /**
     * A priced chapter's order (227): type 1 gives its price and the user's balance and vouchers; type 2 buys
     * it, taking the price from the balance first, then the vouchers, and refuses when both are short; a purchase
     * joins books.json's consumes. A chapter bought before is not charged again; one with no price has no order.
     */
    JSONObject chapterOrder(String bookId, String chapterId, int type) throws Exception {
        JSONObject chapter = chapter(bookId, chapterId);
        if (chapter == null || chapter.optInt("price") <= 0) {
            return null;
        }
        int price = chapter.getInt("price");
        int remain = user.optInt("remain");
        int award = user.optInt("award");
        String unit = user.getString("priceUnit");
        if (type == 2 && bought.add(bookId + "/" + chapterId)) {
            if (remain + award < price) {
                bought.remove(bookId + "/" + chapterId);
                return new JSONObject().put("refused", "余额不足，请充值");
            }
            user.put("remain", Math.max(0, remain - price)).put("award", award - Math.max(0, price - remain));
            data.getJSONArray("consumes").put(new JSONObject().put("bookId", bookId).put("chapterId", chapterId).put("price", price)
                    .put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        }
        return new JSONObject().put("bookId", bookId).put("orderPage", new JSONObject().put("chapterId", chapterId)
                .put("chapterName", chapter.getString("chapterName")).put("bookName", books.get(bookId).getString("bookName"))
                .put("price", String.valueOf(price)).put("priceUnit", unit).put("remain", user.optInt("remain")).put("rUnit", unit)
                .put("vouchers", user.optInt("award")).put("vUnit", unit).put("action", remain + award < price ? "4" : "1"));
    }

    JSONObject detailList(JSONArray ids) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject d = detail(ids.getString(i));
            if (d != null) {
                list.put(d.getJSONObject("bookInfoBean"));
            }
        }
        return new JSONObject().put("listBookDetailBean", list);
    }

    /** A book's detail with its first chapter's text, for a quick open. */
    JSONObject firstChapter(JSONObject p) throws Exception {
        JSONObject book = books.get(p.optString("bookId"));
        if (book == null) {
            return null;
        }
        JSONObject c = chapter(book.getString("bookId"), p.optString("chapterId", "1"));
        if (c == null) {
            c = book.getJSONArray("chapters").getJSONObject(0);
        }
        return detail(book.getString("bookId")).put("chapterId", c.getString("chapterId"))
                .put("chapterName", c.getString("chapterName")).put("content", c.getString("content"));
    }

    /** Books whose title or author holds the keyword, all on page 1; 369 gives the suggestion words. */
    JSONObject search(String call, String keyword, int page) throws Exception {
        JSONArray list = new JSONArray();
        java.util.Set<String> authors = new java.util.HashSet<>();
        JSONArray items = new JSONArray();
        for (JSONObject book : books.values()) {
            if (page <= 1 && !keyword.isEmpty() && (book.getString("bookName").contains(keyword) || book.getString("author").contains(keyword))) {
                items.put(new JSONObject().put("isBook", true).put("simpleBookInfo", new JSONObject().put("bookId", book.getString("bookId"))
                        .put("bookName", book.getString("bookName")).put("author", book.getString("author"))
                        .put("coverWap", coverUrl(book.getString("bookId"))).put("introduction", book.getString("intro"))
                        .put("clickNum", String.valueOf(book.optInt("reads")))));
                if ("369".equals(call)) {
                    if (book.getString("author").contains(keyword) && authors.add(book.getString("author"))) {
                        list.put(new JSONObject().put("title", book.getString("author")).put("type", "2"));
                    }
                    list.put(new JSONObject().put("title", book.getString("bookName")).put("book_id", book.getString("bookId")).put("type", "1")
                            .put("author_name", book.getString("author")).put("cover_wap", coverUrl(book.getString("bookId"))));
                } else {
                    list.put(detail(book.getString("bookId")).getJSONObject("bookInfoBean").getJSONObject("bookDetailInfoResBean"));
                }
            }
        }
        return new JSONObject().put("list", list).put("hasMore", 0).put("hotWords", data.getJSONArray("hotWords"))
                .put("searchResultItems", items).put("isAccessSuccess", true).put("searchResultType", items.length() > 0 || page > 1 ? "1" : "4");
    }

    /** The search page: one block of the data file's hot words, which are also the search box's hints. */
    JSONObject searchPage() throws Exception {
        JSONArray words = data.getJSONArray("hotWords");
        JSONArray tags = new JSONArray();
        for (int i = 0; i < words.length(); i++) {
            tags.put(new JSONObject().put("tags", words.getString(i)));
        }
        JSONArray blocks = new JSONArray();
        if (tags.length() > 0) {
            blocks.put(new JSONObject().put("columnName", "热门搜索").put("hotTagsList", tags));
        }
        return new JSONObject().put("searchHotBlocks", blocks).put("searchEditKeys", tags);
    }

    /** One page of a rank: every book on page 1, none after. */
    JSONObject rank(String rankId, int page) throws Exception {
        JSONArray ranks = data.getJSONArray("ranks");
        JSONArray tops = new JSONArray();
        // The first rank when none is named; a rank named but not held is not found.
        JSONObject rank = rankId.isEmpty() ? ranks.getJSONObject(0) : null;
        for (int i = 0; i < ranks.length(); i++) {
            JSONObject r = ranks.getJSONObject(i);
            tops.put(new JSONObject().put("id", r.getString("id")).put("name", r.getString("title")).put("rankSecondResBeans",
                    new JSONArray().put(new JSONObject().put("id", r.getString("id")).put("name", r.getString("title")))));
            if (r.getString("id").equals(rankId)) {
                rank = r;
            }
        }
        if (rank == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        JSONArray ids = rank.getJSONArray("bookIds");
        for (int i = 0; page <= 1 && i < ids.length(); i++) {
            JSONObject book = books.get(ids.getString(i));
            list.put(new JSONObject().put("bookId", book.getString("bookId")).put("bookName", book.getString("bookName"))
                    .put("author", book.getString("author")).put("coverWap", coverUrl(book.getString("bookId")))
                    .put("introduction", book.getString("intro")).put("rankId", rank.getString("id")).put("rankDesc", "TOP" + (i + 1)));
        }
        return new JSONObject().put("rankTopResBean", tops).put("isContainsTops", true).put("rankBooks", list).put("isMoreData", false);
    }

    /**
     * The categories, and the books of the one asked for (the first when none). The category tab's
     * list (categoryNameList) has a page for men's and one for women's categories, each with the
     * categories of its readers and their books as featured topics (left entry 4) and the ranks
     * (left entries 3).
     */
    JSONObject categories(JSONObject p) throws Exception {
        JSONArray cats = data.getJSONArray("categories");
        JSONArray level = new JSONArray();
        JSONArray pages = new JSONArray();
        for (int sex = 1; sex <= 2; sex++) {
            JSONArray left = new JSONArray().put(new JSONObject().put("type", 4).put("name", "分类"));
            for (int i = 0; i < data.getJSONArray("ranks").length(); i++) {
                JSONObject r = data.getJSONArray("ranks").getJSONObject(i);
                left.put(new JSONObject().put("type", 3).put("name", r.getString("title")).put("parentId", r.getString("id")).put("secondId", ""));
            }
            pages.put(new JSONObject().put("categoryId", "s" + sex).put("categoryName", sex == 1 ? "男生" : "女生")
                    .put("categoryDetail", new JSONArray()).put("topicList", new JSONArray()).put("rankList", left));
        }
        String id = cats.getJSONObject(0).getString("id");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            level.put(new JSONObject().put("category_id", c.getString("id")).put("category_name", c.getString("title"))
                    .put("categoryId", c.getString("id")).put("categoryName", c.getString("title")));
            JSONObject item = new JSONObject().put("cid", c.getString("id")).put("title", c.getString("title"));
            JSONObject page = pages.getJSONObject(c.getInt("sex") - 1);
            int count = 0;
            for (JSONObject book : books.values()) {
                if (book.getString("categoryId").equals(c.getString("id"))) {
                    String bookId = book.getString("bookId");
                    item.put("imgUrl", coverUrl(bookId));
                    count++;
                    page.getJSONArray("topicList").put(new JSONObject().put("topicId", bookId).put("type", 3).put("actionId", bookId)
                            .put("actionTitle", book.getString("bookName")).put("actionDes", book.getString("author")).put("imgUrlSmall", coverUrl(bookId)));
                }
            }
            page.getJSONArray("categoryDetail").put(item.put("details", count + "本"));
            if (p.toString().contains("\"" + c.getString("id") + "\"")) {
                id = c.getString("id");
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject book : books.values()) {
            if (book.getString("categoryId").equals(id)) {
                list.put(classifyBook(book));
            }
        }
        return new JSONObject().put("category_list", level).put("categoryNameList", pages).put("book_list", list);
    }

    /** A page of a book's comments (all books', for an empty id; the user's own, for null). */
    JSONObject comments(String bookId, int page, int size) throws Exception {
        JSONArray all = data.getJSONArray("comments");
        JSONArray list = new JSONArray();
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (bookId == null ? c.getString("nickName").equals(user.getString("nickName"))
                    : bookId.isEmpty() || c.getString("bookId").equals(bookId)) {
                if (n >= (page - 1) * size && n < page * size) {
                    list.put(new JSONObject().put("comment_id", c.getString("commentId")).put("book_id", c.getString("bookId"))
                            .put("nickName", c.getString("nickName")).put("content", c.getString("content"))
                            .put("score", c.getInt("score")).put("time", c.getString("time")));
                }
                n++;
            }
        }
        return new JSONObject().put("bookCommentInfo", list).put("total", n);
    }

    /** Keeps the new comment, so the book's list shows it next time. */
    JSONObject sendComment(JSONObject p) throws Exception {
        if (!books.containsKey(p.optString("bookId")) || p.optString("content").trim().isEmpty()) {
            return new JSONObject().put("send_status", 2).put("tips", "empty comment");
        }
        JSONArray all = data.getJSONArray("comments");
        all.put(new JSONObject().put("commentId", "m" + (all.length() + 1)).put("bookId", p.getString("bookId"))
                .put("nickName", user.getString("nickName")).put("content", p.getString("content"))
                .put("score", p.optInt("score", 5)).put("time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        return new JSONObject().put("send_status", 1).put("tips", "").put("bookCommentList", comments(p.getString("bookId"), 1, 20).getJSONArray("bookCommentInfo"));
    }

    /** The user may comment (status 1); what the user wrote on the book (on any, for a null one) and how often. */
    JSONObject commentStatus(String bookId) throws Exception {
        JSONArray all = data.getJSONArray("comments");
        JSONObject status = new JSONObject().put("user_status", 1);
        int total = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if ((bookId == null || c.getString("bookId").equals(bookId)) && c.getString("nickName").equals(user.getString("nickName"))) {
                status.put("comment_content", c.getString("content")).put("comment_score", c.getInt("score"));
                total++;
            }
        }
        return status.put("total", total);
    }

    /** The books the user has read here, with the chapter last saved. */
    JSONObject shelfBooks() throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : progress.entrySet()) {
            JSONObject book = books.get(e.getKey());
            if (book != null) {
                list.put(new JSONObject().put("bookId", e.getKey()).put("bookName", book.getString("bookName"))
                        .put("author", book.getString("author")).put("coverWap", coverUrl(e.getKey()))
                        .put("chapterId", e.getValue()));
            }
        }
        return new JSONObject().put("bookList", list).put("isMore", false);
    }

    /** The ids of the books the user read here that the shelf (its ids, each followed by a comma) lacks. */
    JSONObject cloudSync(String shelfIds) throws Exception {
        JSONArray ids = new JSONArray();
        for (String bookId : progress.keySet()) {
            if (books.containsKey(bookId) && !("," + shelfIds).contains("," + bookId + ",")) {
                ids.put(bookId);
            }
        }
        return new JSONObject().put("bookList", ids).put("isMore", 0);
    }

    /**
     * Mode 1 turns teenager mode on and sets its password; the others check it, and mode 3 (closing, which the night
     * unlock also sends, the same request) turns it off.
     */
    JSONObject teenMode(int mode, String password) throws Exception {
        if (mode == 1 && !password.isEmpty()) {
            teenPassword = password;
            teenOn = true;
            return new JSONObject().put("msg", "青少年模式已开启");
        }
        if (!password.equals(teenPassword)) {
            return null;
        }
        teenOn = teenOn && mode != 3;
        return new JSONObject().put("msg", "密码正确");
    }

    /** The books recommended at a book's end: the other books, those of its category first. */
    JSONArray recommendFor(String bookId) throws Exception {
        JSONObject book = books.get(bookId);
        JSONArray list = data.getJSONArray("books");
        JSONArray same = new JSONArray();
        JSONArray rest = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject b = list.getJSONObject(i);
            if (!b.getString("bookId").equals(bookId)) {
                (b.getString("categoryId").equals(book.getString("categoryId")) ? same : rest).put(simpleBook(b));
            }
        }
        for (int i = 0; i < rest.length(); i++) {
            same.put(rest.get(i));
        }
        return same;
    }

    JSONObject chaseRecommend(String bookId) throws Exception {
        JSONObject book = books.get(bookId);
        if (book == null) {
            return null;
        }
        JSONArray recommended = recommendFor(bookId);
        boolean ended = "完本".equals(book.getString("status"));
        return new JSONObject().put("isEndBook", ended).put("isSerialBook", !ended).put("isExsitData", recommended.length() > 0)
                .put("recommendBeans", new JSONArray().put(new JSONObject().put("name", "读过本书的人还在读").put("logName", "zzqtsj")
                        .put("isSingleBook", true).put("bookSize", recommended.length()).put("simpleBeans", recommended)));
    }

    /** The recommendation after the one shown; the first again after the last. */
    JSONObject nextRecommend(String bookId, String shownId) throws Exception {
        JSONArray recommended = books.containsKey(bookId) ? recommendFor(bookId) : new JSONArray();
        for (int i = 0; i < recommended.length(); i++) {
            if (recommended.getJSONObject(i).getString("bookId").equals(shownId)) {
                return recommended.getJSONObject((i + 1) % recommended.length());
            }
        }
        return recommended.length() == 0 ? null : recommended.getJSONObject(0);
    }

    JSONObject simpleBook(JSONObject book) throws Exception {
        JSONArray chapters = book.getJSONArray("chapters");
        String category = category(book).getString("title");
        return new JSONObject().put("bookId", book.getString("bookId")).put("bookName", book.getString("bookName"))
                .put("author", book.getString("author")).put("coverWap", coverUrl(book.getString("bookId")))
                .put("introduction", book.getString("intro")).put("categoryList", category).put("tags", new JSONArray().put(category))
                .put("hot", book.optInt("reads")).put("clickNum", String.valueOf(book.optInt("reads")))
                .put("firstChapterContent", chapters.getJSONObject(0).getString("chapterName") + "\n" + chapters.getJSONObject(0).getString("content"))
                .put("secondChapterId", chapters.length() > 1 ? chapters.getJSONObject(1).getString("chapterId") : "");
    }

    /**
     * The speech service's answer to the reader's text (HttpTtsPlayer): no voice is synthesized here;
     * the audio is a WAV of silence, 60 ms for each character (8 kHz, 8-bit mono), in Base64.
     */
    public String speech(String text) throws Exception {
        int samples = 480 * text.length();
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        String audio = java.util.Base64.getEncoder().encodeToString(wav.array());
        return new JSONObject().put("code", "10000").put("msg", "")
                .put("result", new JSONObject().put("status", 0).put("audio", audio)).toString();
    }

    /**
     * A step exchange (308, "type" = the steps walked today) by books.json's step rule: each "unit" steps not yet
     * exchanged give "voucher" coins, added to the user's vouchers, up to "remain" exchanges a day; the rule's
     * "award" counts the coins given so far. Past the limit or short of a unit it is refused.
     */
    JSONObject stepExchange(int steps) throws Exception {
        JSONObject rule = data.getJSONObject("step");
        int used = rule.getInt("award") / rule.getInt("voucher") * rule.getInt("unit");
        JSONObject info = new JSONObject(rule.toString());
        if (rule.getInt("remain") <= 0) {
            return info.put("isExchangeSuccess", false).put("exchangeMsg", "今日兑换次数已用完");
        }
        if (steps - used < rule.getInt("unit")) {
            return info.put("isExchangeSuccess", false).put("exchangeMsg", "步数不足，再走走吧");
        }
        rule.put("award", rule.getInt("award") + rule.getInt("voucher")).put("remain", rule.getInt("remain") - 1);
        user.put("award", user.getInt("award") + rule.getInt("voucher"));
        return new JSONObject(rule.toString()).put("isExchangeSuccess", true);
    }

    /**
     * Claims a share bonus (315): the user's row of that id and set, registered (user_status 1) and not yet claimed, gives
     * its award to the user's vouchers and is claimed (3) from then on; an unknown, unregistered or claimed row is refused.
     */
    JSONObject claimBonus(String id, String setId) throws Exception {
        JSONArray list = data.getJSONObject("shareBonus").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject row = list.getJSONObject(i);
            if (row.getString("id").equals(id) && row.getString("set_id").equals(setId)) {
                if (row.optInt("user_status") != 1) {
                    return new JSONObject().put("refused", row.optInt("user_status") == 3 ? "红包已领取" : "尚未报名，不能领取");
                }
                row.put("user_status", 3);
                user.put("award", user.optInt("award") + row.getInt("award"));
                String award = row.getInt("award") + user.getString("priceUnit");
                return new JSONObject().put("message", "领取成功，获得" + award).put("awardItemBean", award);
            }
        }
        return new JSONObject().put("refused", "no such bonus " + id);
    }

    /**
     * A voice's price answer (dataType 0): free or bought (1), priced and the balance covers it (2, paid
     * straight from the balance), or short (3, recharge first). dataType 1 buys it from the balance (1), or
     * refuses (0) when the balance is short.
     */
    JSONObject voicePay(String id, int dataType) throws Exception {
        JSONObject voice = voice(id);
        if (voice.length() == 0) {
            return null;
        }
        int price = voice.has("price") ? Integer.parseInt(voice.getString("price").replaceAll("\\D", "")) : 0;
        int remain = user.optInt("remain");
        boolean owned = price == 0 || bought.contains("voice/" + id);
        if (dataType == 1 && !owned && remain >= price) {
            user.put("remain", remain - price);
            owned = bought.add("voice/" + id);
        }
        return new JSONObject().put("id", id).put("payStatus", owned ? 1 : dataType == 1 ? 0 : remain >= price ? 2 : 3).put("userStatus", 1)
                .put("payMsg", voice.optString("name") + "：余额不足").put("title", voice.optString("name")).put("price", voice.optString("price"))
                .put("userBalance", user.optInt("remain") + user.optString("priceUnit")).put("payTip", "购买");
    }

    /** A voice of the speech store by id; empty when there is none. */
    JSONObject voice(String id) throws Exception {
        for (String group : new String[]{"common", "quality"}) {
            JSONArray list = data.getJSONObject("voices").getJSONArray(group);
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("id").equals(id)) {
                    return list.getJSONObject(i);
                }
            }
        }
        return new JSONObject();
    }

    JSONObject vipList() throws Exception {
        JSONArray plans = data.getJSONArray("vipPlans");
        JSONArray list = new JSONArray();
        for (int i = 0; i < plans.length(); i++) {
            JSONObject v = plans.getJSONObject(i);
            list.put(new JSONObject().put("id", v.getString("id")).put("planId", v.getString("id")).put("deadline", v.getString("title"))
                    .put("price", String.valueOf(v.getInt("price"))).put("payTotal", String.valueOf(v.getInt("price"))));
        }
        return userInfo().put("vipList", list).put("isLogin", 1);
    }

    /** The rights centre: a VIP tab with books.json's rights and a tab with its plans under each pay way; auto-pay when the user has an auto-renewal. */
    JSONObject rightsCenter() throws Exception {
        JSONArray plans = data.getJSONArray("vipPlans");
        JSONArray ways = data.getJSONArray("payWays");
        JSONArray payItems = new JSONArray();
        for (int w = 0; w < ways.length(); w++) {
            JSONArray goods = new JSONArray();
            for (int i = 0; i < plans.length(); i++) {
                JSONObject v = plans.getJSONObject(i);
                goods.put(new JSONObject().put("id", v.getString("id")).put("name", v.getString("title")).put("price", String.valueOf(v.getInt("price")))
                        .put("price_cur", v.getInt("price") + "元").put("deadline", v.getString("title")).put("type", ways.getJSONObject(w).getString("type"))
                        .put("rightsType", "vip").put("isVip", 1));
            }
            payItems.put(new JSONObject().put("name", ways.getJSONObject(w).getString("name")).put("rightsType", "vip").put("priList", goods));
        }
        JSONObject rights = new JSONObject().put("title", "会员权益").put("rightsType", "vip").put("rightsItems", data.getJSONArray("vipRights"));
        JSONObject vip = new JSONObject().put("rightsType", "vip").put("is_vip_autopay", data.getJSONArray("autoRenew").length() > 0 ? 1 : 0)
                .put("vipContent", user.optInt("vip") == 1 ? "会员有效期至" + user.optString("vipExpire") : "开通会员，畅读全站").put("rightsBean", rights).put("payItems", payItems);
        JSONObject info = new JSONObject().put("userId", user.getString("userId")).put("nick_name", user.getString("nickName"))
                .put("rightsDateDes", user.optInt("vip") == 1 ? user.optString("vipExpire") : "");
        JSONObject plansTab = new JSONObject(vip.toString()).put("rightsType", "svip").put("protocolName", "会员服务协议");
        return new JSONObject().put("rightsItems", new JSONArray().put(new JSONObject().put("tabName", "VIP会员").put("tabPosition", 0).put("type", "vip"))
                .put(new JSONObject().put("tabName", "开通会员").put("tabPosition", 1).put("type", "svip")))
                .put("userInfo", info.put("level_no", "V" + user.optInt("vip")).put("level_name", user.optInt("vip") == 1 ? "会员" : "普通用户"))
                .put("vipInfo", vip).put("svipInfo", plansTab);
    }

    /**
     * The new-user gifts of the activity named (none named: the user's): the current day's can be claimed until it is,
     * earlier ones are claimed or gone, later ones not begun. An activity books.json does not hold is refused.
     */
    JSONObject newUserGift(String activityId) throws Exception {
        JSONObject gift = data.getJSONObject("newUserGift");
        if (!activityId.isEmpty() && !gift.getString("id").equals(activityId)) {
            return new JSONObject().put("refused", "unknown activity " + activityId);
        }
        int today = gift.getInt("currentDay");
        JSONArray list = new JSONArray();
        JSONArray gifts = gift.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject g = new JSONObject(gifts.getJSONObject(i).toString());
            int day = g.getInt("day");
            g.put("status", claimedGifts.contains(g.getString("id")) ? 3 : day < today ? 1 : day > today ? 2 : 0).put("awardType", 1)
                    .put("tips", "第" + day + "天").put("desc", g.getInt("chapterNum") + "章免费读");
            list.put(g);
        }
        return new JSONObject().put("newWelfareId", gift.getString("id")).put("worth", gift.getString("worth")).put("currentDay", today)
                .put("newWelfareConfigList", list);
    }

    /** Claims the named gift of the named welfare when it is the current day's and not yet claimed; an unknown welfare is refused. */
    JSONObject claimGift(String welfareId, String giftId) throws Exception {
        JSONObject gift = data.getJSONObject("newUserGift");
        if (!gift.getString("id").equals(welfareId)) {
            return new JSONObject().put("refused", "unknown activity " + welfareId);
        }
        JSONArray gifts = gift.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject g = gifts.getJSONObject(i);
            if (g.getString("id").equals(giftId) && g.getInt("day") == gift.getInt("currentDay") && claimedGifts.add(giftId)) {
                return new JSONObject().put("result", 1).put("msg", "领取成功");
            }
        }
        return new JSONObject().put("result", 0).put("msg", "该礼包不能领取");
    }

    /**
     * The user's coupons of one state (217's type: 0 unused, 1 used, 2 expired); all on the first page. Each one's
     * status is the note shown after its date: an unused one due within three days is about to expire.
     */
    JSONObject coupons(String type, int page) throws Exception {
        JSONArray all = data.getJSONArray("coupons");
        JSONArray list = new JSONArray();
        for (int i = 0; page <= 1 && i < all.length(); i++) {
            JSONObject c = new JSONObject(all.getJSONObject(i).toString());
            if (c.getString("state").equals(type)) {
                boolean soon = "0".equals(type) && !java.time.LocalDate.parse(c.getString("expireTime")).isAfter(java.time.LocalDate.now().plusDays(3));
                list.put(c.put("status", soon ? " 即将过期" : ""));
            }
        }
        return new JSONObject().put("couponBeanList", list).put("hasMore", 0);
    }

    /** A list of the user's records (vouchers 309, recharges 216), all on the first page. */
    JSONObject records(String key, String field, String page) throws Exception {
        JSONArray all = data.getJSONArray(key);
        JSONArray list = new JSONArray();
        for (int i = 0; (page.isEmpty() || "1".equals(page)) && i < all.length(); i++) {
            list.put(all.getJSONObject(i));
        }
        return new JSONObject().put(field, list).put("isExistData", list.length() > 0);
    }

    /** The spending per book (250): the purchases (books.json's consumes, with those made here) summed by book, the latest first; all on the first page. */
    JSONObject consumeBooks(String page) throws Exception {
        JSONArray all = data.getJSONArray("consumes");
        Map<String, JSONObject> sums = new java.util.LinkedHashMap<>();
        for (int i = all.length() - 1; (page.isEmpty() || "1".equals(page)) && i >= 0; i--) {
            JSONObject c = all.getJSONObject(i);
            String bookId = c.getString("bookId");
            if (!sums.containsKey(bookId)) {
                sums.put(bookId, new JSONObject().put("nextId", bookId).put("bookName", books.get(bookId).getString("bookName"))
                        .put("coverWap", coverUrl(bookId)).put("lastConsumeTime", c.getString("time")).put("sum", 0));
            }
            JSONObject sum = sums.get(bookId);
            sum.put("sum", sum.getInt("sum") + c.getInt("price")).put("consumeSum", sum.getInt("sum") + user.getString("priceUnit"));
        }
        JSONArray list = new JSONArray(sums.values());
        return new JSONObject().put("consumeBookSumBeans", list).put("isExistData", list.length() > 0);
    }

    /** The purchases of one book (249, type "1"), or of every book (type "2"), the latest first; all on the first page. There is no other spending. */
    JSONObject consumeChapters(String bookId, String type, String page) throws Exception {
        JSONArray all = data.getJSONArray("consumes");
        JSONArray list = new JSONArray();
        for (int i = all.length() - 1; (page.isEmpty() || "1".equals(page)) && i >= 0; i--) {
            JSONObject c = all.getJSONObject(i);
            if ("2".equals(type) || "1".equals(type) && c.getString("bookId").equals(bookId)) {
                String name = chapter(c.getString("bookId"), c.getString("chapterId")).getString("chapterName");
                list.put(new JSONObject().put("bookId", c.getString("bookId")).put("time", c.getString("time"))
                        .put("name", "2".equals(type) ? books.get(c.getString("bookId")).getString("bookName") + " " + name : name)
                        .put("consumeSum", c.getInt("price") + user.getString("priceUnit")));
            }
        }
        return new JSONObject().put("consumeSecondBeans", list).put("isExistData", list.length() > 0);
    }

    /**
     * The pay way's notice of an order (252): the last recharge order, paid ("1"), is confirmed, its amount and award go
     * to the balance and the unused coupon it names, if the amount reaches its limit, is used; a VIP plan order, paid,
     * makes the user VIP for the plan's days (from the current expiry while it runs); any other stays unpaid.
     */
    JSONObject notifyOrder(JSONArray orders) throws Exception {
        JSONObject o = orders == null ? null : orders.optJSONObject(0);
        JSONObject plan = o == null ? null : planOrders.get(o.optString("orderNum"));
        if (plan != null && "1".equals(o.optString("result")) && !plan.has("expire")) {
            java.time.LocalDate today = java.time.LocalDate.now();
            java.time.LocalDate from = user.optInt("vip") == 1 && !user.optString("vipExpire").isEmpty() ? java.time.LocalDate.parse(user.getString("vipExpire")) : today;
            user.put("vip", 1).put("vipExpire", (from.isAfter(today) ? from : today).plusDays(plan.getInt("days")).toString());
            plan.put("expire", user.getString("vipExpire"));
            return new JSONObject().put("result", "1").put("msg", "paid");
        }
        if (o != null && lastOrder != null && "1".equals(o.optString("result")) && lastOrder.getString("orderNum").equals(o.optString("orderNum"))) {
            user.put("remain", user.optInt("remain") + lastOrder.getInt("amount")).put("award", user.optInt("award") + lastOrder.optInt("award"));
            JSONArray coupons = data.getJSONArray("coupons");
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject c = coupons.getJSONObject(i);
                if (c.getString("id").equals(lastOrder.getString("couponId")) && "0".equals(c.getString("state")) && c.getInt("limitPrice") <= lastOrder.getInt("money")) {
                    c.put("state", "1");
                }
            }
            paidOrders.put(lastOrder.getString("orderNum"), lastOrder);
            lastOrder = null;
            return new JSONObject().put("result", "1").put("msg", "paid").put("remain", user.getInt("remain"));
        }
        return new JSONObject().put("result", "2").put("msg", "订单" + (o == null ? "" : o.optString("orderNum")) + "未支付");
    }

    /** Places an order for the named amount (with the coupon it names) or VIP plan, in its pay way's form; null (an error) when books.json holds neither. */
    JSONObject rechargeOrder(String moneyId, String rechargeType, String couponId) throws Exception {
        JSONArray items = data.getJSONArray("rechargeItems");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(moneyId)) {
                lastOrder = new JSONObject(items.getJSONObject(i).toString()).put("orderNum", "o" + System.nanoTime()).put("couponId", couponId);
                return payOrder(lastOrder.getString("orderNum"), rechargeType);
            }
        }
        JSONArray plans = data.getJSONArray("vipPlans");
        for (int i = 0; i < plans.length(); i++) {
            if (plans.getJSONObject(i).getString("id").equals(moneyId)) {
                JSONObject order = new JSONObject(plans.getJSONObject(i).toString()).put("orderNum", "o" + System.nanoTime());
                planOrders.put(order.getString("orderNum"), order);
                return payOrder(order.getString("orderNum"), rechargeType);
            }
        }
        return null;
    }

    /**
     * An order as its pay way (rechargeType) hands it to the SDK: for WeChat (5) the pay request, from the way's appid
     * and partnerid and signed with an MD5 of its fields (null when books.json has no such way); else the order text
     * Alipay's PayTask takes.
     */
    JSONObject payOrder(String orderNum, String rechargeType) throws Exception {
        JSONArray ways = data.getJSONArray("payWays");
        for (int i = 0; "5".equals(rechargeType) && i < ways.length(); i++) {
            JSONObject way = ways.getJSONObject(i);
            if (way.getString("type").equals(rechargeType)) {
                JSONObject request = new JSONObject().put("appid", way.getString("appid")).put("partnerid", way.getString("partnerid"))
                        .put("prepayid", "wx" + orderNum).put("noncestr", Long.toHexString(System.nanoTime()))
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("packageVaule", "Sign=WXPay");
                byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(request.toString().getBytes("UTF-8"));
                return request.put("sign", String.format("%032X", new java.math.BigInteger(1, md5))).put("orderNum", orderNum);
            }
        }
        return "5".equals(rechargeType) ? null : new JSONObject().put("orderNum", orderNum).put("orderInfo", "unpaid:" + orderNum);
    }

    /** The pay-success page (276) of a paid order: what it added to the balance and the vouchers; null for an order not paid. */
    JSONObject paySuccess(String orderId) throws Exception {
        JSONObject order = paidOrders.get(orderId);
        if (order == null) {
            return null;
        }
        String unit = user.getString("priceUnit");
        return new JSONObject().put("showVouchers", order.getInt("amount") + unit + (order.optInt("award") > 0 ? "，送" + order.getInt("award") + unit + "代金券" : ""))
                .put("list", new JSONArray());
    }

    /** Whether an order opened VIP (385): a VIP plan order once paid, with its title and the expiry it gave; any other is unpaid. */
    JSONObject vipCheck(String orderId) throws Exception {
        JSONObject plan = planOrders.get(orderId);
        if (orderId.isEmpty()) {
            return null;
        } else if (plan == null || !plan.has("expire")) {
            return new JSONObject().put("isOpenSuccess", false).put("msg", "订单" + orderId + "未支付");
        }
        String title = plan.getString("title") + "开通成功", expire = "会员有效期至" + plan.getString("expire");
        return new JSONObject().put("isOpenSuccess", true).put("msg", title).put("sVipSubTitle", title).put("sVipDesc", expire)
                .put("mVipDesBean", new JSONObject().put("mTitle", title).put("mVipExpireDesc", expire));
    }

    /** A VIP order (212-214) for the plan named by id or price; unpaid, naming the plan; null when books.json holds no such plan. */
    JSONObject vipOrder(JSONObject p) throws Exception {
        JSONArray plans = data.getJSONArray("vipPlans");
        for (int i = 0; i < plans.length(); i++) {
            JSONObject v = plans.getJSONObject(i);
            if (v.getString("id").equals(p.optString("planId")) || v.getString("id").equals(p.optString("vipId"))
                    || String.valueOf(v.getInt("price")).equals(p.optString("payTotal"))) {
                return new JSONObject().put("result", "2").put("orderId", "o" + System.nanoTime()).put("msg", v.getString("title") + "未支付");
            }
        }
        return null;
    }

    JSONObject rechargeList() throws Exception {
        JSONArray items = data.getJSONArray("rechargeItems");
        JSONArray ways = data.getJSONArray("payWays");
        JSONArray list = new JSONArray(), unused = coupons("0", 1).getJSONArray("couponBeanList");
        for (int w = 0; w < ways.length(); w++) {
            JSONObject way = ways.getJSONObject(w);
            JSONArray money = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject r = items.getJSONObject(i);
                // The user's unused coupons: those whose limit the amount reaches ("use", and the most they take off) and the others.
                JSONArray use = new JSONArray(), nouse = new JSONArray();
                String most = "0";
                for (int c = 0; c < unused.length(); c++) {
                    JSONObject coupon = unused.getJSONObject(c);
                    boolean fits = coupon.getInt("limitPrice") <= r.getInt("money");
                    (fits ? use : nouse).put(coupon);
                    most = fits && coupon.getDouble("price") > Double.parseDouble(most) ? coupon.getString("price") : most;
                }
                money.put(new JSONObject().put("id", r.getString("id")).put("payMoney", String.valueOf(r.getInt("money")))
                        .put("name", r.getInt("amount") + user.getString("priceUnit")).put("recharge_num", r.getInt("amount")).put("award", r.getInt("award"))
                        .put("type", way.getString("type")).put("tipsBL", r.getString("price")).put("isSelected", r.optBoolean("selected"))
                        .put("couponMap", new JSONObject().put("use", use).put("nouse", nouse)).put("allCouponSize", use.length())
                        .put("allCouponMaxPrice", most).put("isAllCouponsHasMatched", true));
            }
            list.put(new JSONObject(way.toString()).put("rechargeMoneyList", money));
        }
        return new JSONObject().put("rechargeBeanList", list).put("cpRechargeList", new JSONArray().put("1"));
    }

    /** The start combination (230): books.json's shelf operations; a banner names a book, whose name, intro and cover it shows. */
    JSONObject shelfCombo() throws Exception {
        JSONObject shelf = new JSONObject(data.getJSONObject("shelf").toString());
        // The preference tip (top operation) until preferences are chosen (314); without it the shelf shows the video operation.
        if (!preferred.isEmpty()) {
            shelf.remove("shelfTopOperation");
        }
        // The operation's small picture (the first video book's cover): the banner-style ShelfTopViewLayout shows and taps it.
        JSONObject video = videoFlow().getJSONArray("videoList").optJSONObject(0);
        shelf.getJSONObject("shelfOperation").put("ad_img_url_small", video == null ? null : video.getString("cover"));
        JSONArray banners = shelf.getJSONObject("shelfOperation").getJSONArray("bookShelfBannerBeans");
        for (int i = 0; i < banners.length(); i++) {
            JSONObject book = books.get(banners.getJSONObject(i).getString("bookId"));
            banners.getJSONObject(i).put("name", book.getString("bookName")).put("desc", book.getString("intro"))
                    .put("coverWap", coverUrl(book.getString("bookId"))).put("isBook", true);
        }
        return shelf;
    }

    /** The reading-preference page (313): the categories, men's and women's apart. */
    JSONObject preferences() throws Exception {
        JSONArray categories = data.getJSONArray("categories");
        JSONArray men = new JSONArray();
        JSONArray women = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            (c.getInt("sex") == 1 ? men : women).put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("title")).put("sex", c.getInt("sex")));
        }
        return new JSONObject().put("maxNum", 9).put("tips", "最多选9个偏好")
                .put("mFlagLists", new JSONArray().put(new JSONObject().put("name", "男生").put("modules", men))
                        .put(new JSONObject().put("name", "女生").put("modules", women)));
    }

    /** The books of the chosen categories (314, their ids joined by commas), with their chapters, each chosen. */
    JSONObject preferenceBooks(String chosen) throws Exception {
        JSONArray list = data.getJSONArray("books");
        JSONArray found = new JSONArray();
        preferred.clear();
        preferred.addAll(Arrays.asList(chosen.split(",")));
        for (int i = 0; i < list.length(); i++) {
            if (Arrays.asList(chosen.split(",")).contains(list.getJSONObject(i).getString("categoryId"))) {
                JSONObject bean = detail(list.getJSONObject(i).getString("bookId")).getJSONObject("bookInfoBean");
                found.put(bean.getJSONObject("bookDetailInfoResBean").put("chapterList", bean.getJSONArray("bookChapterBeanList")).put("isSelect", true));
            }
        }
        return new JSONObject().put("bookList", found);
    }

    /** The configs asked for (9000's callNos); appVersion is the version the caller sent (its pub part's). */
    JSONObject configs(String callNos, String appVersion) throws Exception {
        String[] calls = callNos.split(",");
        JSONObject none = new JSONObject().put("status", "01");
        JSONObject all = new JSONObject();
        for (String call : calls) {
            // books.json's "config" holds the answers it has, by call number (1006: the common config).
            JSONObject held = data.getJSONObject("config").optJSONObject(call);
            if ("1006".equals(call) && held != null) {
                held = new JSONObject(held.toString()).put("sexGuideBook", sexGuideBooks());
                // The update on offer goes only to a caller of an older version.
                if (held.has("updateApp") && !older(appVersion, held.getJSONObject("updateApp").getString("updateVersion"))) {
                    held.remove("updateApp");
                }
            }
            all.put(call, held == null ? none : new JSONObject().put("status", "00").put("reqJson", held.toString().replace("{host}", host)));
        }
        return calls.length == 1 ? all.getJSONObject(calls[0]) : all;
    }

    /** The gender guide's books (1006): each category's books, under boys or girls by the category's sex (1 or 2). */
    JSONObject sexGuideBooks() throws Exception {
        JSONObject guide = new JSONObject().put("boys", new JSONArray()).put("girls", new JSONArray());
        JSONArray cats = data.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            for (int j = 0; j < data.getJSONArray("books").length(); j++) {
                JSONObject book = data.getJSONArray("books").getJSONObject(j);
                if (book.getString("categoryId").equals(cats.getJSONObject(i).getString("id"))) {
                    guide.getJSONArray(cats.getJSONObject(i).getInt("sex") == 1 ? "boys" : "girls").put(new JSONObject().put("bookDetailInfoResBean",
                            detail(book.getString("bookId")).getJSONObject("bookInfoBean").getJSONObject("bookDetailInfoResBean")));
                }
            }
        }
        return guide;
    }

    /** Whether version a is older than b, their dot-separated parts compared as numbers (a missing or empty part is 0). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0) - (i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    JSONObject classifyBook(JSONObject book) throws Exception {
        String bookId = book.getString("bookId");
        return new JSONObject().put("book_id", bookId).put("book_name", book.getString("bookName"))
                .put("author", book.getString("author")).put("img_url", coverUrl(bookId))
                .put("introduction", book.getString("intro")).put("status_show", book.getString("status"))
                .put("total_word_size", String.valueOf(book.getInt("wordCount")));
    }

    /** Books a page of the category detail (285; the app sends no page size). */
    static final int DETAIL_PAGE = 10;

    /**
     * 285: a category's books of the status asked (tag; empty for all), sorted by sort ("words": the longest first,
     * else the most read first), one page; with the sort and status rows to choose from. An unknown category is not found.
     */
    JSONObject typeDetail(JSONObject p) throws Exception {
        if (!data.getJSONArray("categories").toString().contains("\"id\":\"" + p.optString("typeId") + "\"")) {
            return null;
        }
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (int i = 0; i < data.getJSONArray("books").length(); i++) {
            JSONObject book = data.getJSONArray("books").getJSONObject(i);
            if (book.getString("categoryId").equals(p.optString("typeId"))
                    && (p.optString("tag").isEmpty() || book.getString("status").equals(p.optString("tag")))) {
                found.add(book);
            }
        }
        String key = p.optString("sort").equals("words") ? "wordCount" : "reads";
        found.sort((a, b) -> Long.compare(b.optLong(key), a.optLong(key)));
        int page = Math.max(1, p.optInt("page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * DETAIL_PAGE; i < Math.min(found.size(), page * DETAIL_PAGE); i++) {
            list.put(classifyBook(found.get(i)));
        }
        JSONArray sorts = new JSONArray().put(new JSONObject().put("id", "").put("title", "人气"))
                .put(new JSONObject().put("id", "words").put("title", "字数"));
        JSONArray tags = new JSONArray().put(new JSONObject().put("id", "").put("title", "全部"))
                .put(new JSONObject().put("id", "连载").put("title", "连载")).put(new JSONObject().put("id", "完本").put("title", "完本"));
        return new JSONObject().put("sortList", sorts).put("tagList", tags).put("bookList", list)
                .put("hasMore", found.size() > page * DETAIL_PAGE);
    }

    /** The store home's first section once preferences are chosen: the books of the chosen categories. */
    JSONObject preferredSection() throws Exception {
        JSONArray items = new JSONArray();
        JSONArray list = data.getJSONArray("books");
        for (int i = 0; i < list.length(); i++) {
            if (preferred.contains(list.getJSONObject(i).getString("categoryId"))) {
                items.put(storeItem(list.getJSONObject(i)));
            }
        }
        return new JSONObject().put("id", "pref").put("title", "为你推荐").put("type", "sj").put("template", "sj3").put("items", items);
    }
}
