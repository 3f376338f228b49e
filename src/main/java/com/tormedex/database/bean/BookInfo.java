package com.tormedex.database.bean;

import android.content.Context;
import android.text.TextUtils;

import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A book on the shelf or read before: one row of the BookInfo table, keyed by bookid.
 * Flags: isAddBook 2 = on the shelf; bookfrom 2 = a local file (bookid is its path); bookType 2 = audio, 3 = comic;
 * vipType 1 = VIP book, 2 = SVIP book; freeStatus 1 = free for a limited time, 2 = free for good, 3 = free for
 * this user; bookstatus 2 = off the shelf; isdefautbook 2 = put on the shelf by the app; marketingType above 0 =
 * a marketing entry (see the isMarketType methods).
 */
public class BookInfo extends BaseBean<BookInfo> {
    @TableColumn(isIndex = true)
    public String bookid;
    @TableColumn
    public String bookname;
    @TableColumn
    public String author;
    @TableColumn
    public String coverurl;
    @TableColumn
    public String introduction;
    @TableColumn
    public String currentCatelogId;
    @TableColumn
    public String time;
    @TableColumn
    public String tags;
    @TableColumn
    public int bookType;
    @TableColumn
    public int vipType;
    @TableColumn
    public int freeStatus;
    @TableColumn
    public int freeReadingTime;
    @TableColumn
    public int isUpdate;
    @TableColumn
    public int bookstatus;
    @TableColumn
    public int isEnd;
    @TableColumn
    public int isdefautbook;
    @TableColumn
    public int hasRead;
    @TableColumn
    public int bookfrom;
    @TableColumn
    public int isAddBook;
    @TableColumn
    public int format;
    @TableColumn
    public int orientation;
    @TableColumn
    public int payRemind;
    @TableColumn
    public int unlockStatus;
    @TableColumn
    public int lockCompeleteTime;
    @TableColumn
    public int totalTime;
    @TableColumn
    public int sjIndex;
    @TableColumn
    public String readerFrom;
    @TableColumn
    public String rechargeParams;
    @TableColumn
    public String marketId;
    @TableColumn
    public int marketingType;
    @TableColumn
    public int marketStatus;
    @TableColumn
    public String marketJumpUrl;
    @TableColumn
    public String marketTabId;
    @TableColumn
    public String marketChannelId;
    @TableColumn
    public String clickTips;
    @TableColumn
    public String markSlogan;
    @TableColumn
    public String slogan;
    @TableColumn
    public String shenCeInfo;
    @TableColumn
    public String videoUrl;
    @TableColumn
    public String coverVideoUrl;
    @TableColumn
    public String coverGifUrl;
    @TableColumn
    public String expId;
    @TableColumn
    public String logId;
    @TableColumn
    public String retrieveId;
    @TableColumn
    public String strategyId;
    public boolean blnIsChecked;

    public void addBookToShelf() {
        isAddBook = 2;
        time = System.currentTimeMillis() + "";
    }

    public boolean isSing() {
        return bookType == 2;
    }

    public boolean isComic() {
        return bookType == 3;
    }

    public boolean canChangeOrientation() {
        return orientation == 0;
    }

    public boolean isLocalBook() {
        return bookfrom == 2;
    }

    public boolean isVipBook() {
        return vipType == 1;
    }

    public boolean isSvipBook() {
        return vipType == 2;
    }

    public boolean isFreeControl(Context context) {
        return freeStatus == 1;
    }

    public boolean isShowFreeStatus(Context context, boolean detail) {
        return freeStatus == 1 && (detail || freeReadingTime >= 0);
    }

    public boolean isLongTimeFree() {
        return freeStatus == 2;
    }

    public boolean isFreeBookOrUser() {
        return freeStatus == 3;
    }

    /** Whether the book's market status is held until lockCompeleteTime (seconds). */
    public boolean isLockStatus(Context context) {
        return lockCompeleteTime > System.currentTimeMillis() / 1000;
    }

    public int getMarketStatus(Context context) {
        return marketStatus;
    }

    public boolean isShowOffShelf(Context context, boolean detail) {
        return bookstatus == 2;
    }

    public boolean isRecommendBook() {
        return isdefautbook == 2;
    }

    public boolean showMarkSlogan() {
        return !TextUtils.isEmpty(markSlogan);
    }

    /** The tags, written comma-separated in tags; null when there are none. */
    public ArrayList<String> getTags() {
        return TextUtils.isEmpty(tags) ? null : new ArrayList<>(Arrays.asList(tags.split(",")));
    }

    public boolean isMarketBook() {
        return marketingType > 0;
    }

    public boolean isMarketTypeOpenBook() {
        return marketingType == 1;
    }

    public boolean isMarketTypeJumpUrl() {
        return marketingType == 2;
    }

    public boolean isMarketTypeChannel() {
        return marketingType == 3;
    }

    public boolean isMarketTypeColum() {
        return marketingType == 4;
    }

    public boolean isMarketTypeDeepLink() {
        return marketingType == 5;
    }

    public boolean isMarketTypeVideos() {
        return marketingType == 6;
    }

    public HashMap<String, String> getMarketingBookInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("bookid", bookid);
        map.put("marketId", marketId);
        map.put("marketingType", String.valueOf(marketingType));
        return map;
    }

    public String getExpId() {
        return expId;
    }

    public String getLogId() {
        return logId;
    }

    public String getRetrieveId() {
        return retrieveId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setRechargeParams(String rechargeParams) {
        this.rechargeParams = rechargeParams;
    }
}
