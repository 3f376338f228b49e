/*
 * Turns server response text into typed result objects. Almost every method parses the string into
 * an org.json JSONObject and passes it to a newly created bean's parseJSON, returning whatever
 * that call returns. The class keeps no state between calls, so the methods can be called in any
 * order and from separate requests. Malformed text, or text that is not a JSON object, raises
 * JSONException out of the JSONObject constructor, and every method passes it on to the caller. A
 * few methods differ: the special-block parser returns null for an empty object, the follow-books
 * parser hands the raw string to a static parser, the special-pay parser uses parseBean, and the
 * user-grow parser logs the raw text first.
 */
package com.tormedex.net;

import android.content.Context;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoBySpecialBlock;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.CloudShelfReadingRecordBean;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.bean.FastOpenBook;
import com.tormedex.bean.FollowBookBean;
import com.tormedex.bean.GeXinResBeanInfo;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.MissContentBeanInfo;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.bean.SpecialPayBean;
import com.tormedex.bean.UserGrowBean;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.bean.comment.BookCommentSendResultInfo;
import com.tormedex.bean.comment.BookCommentUserStatusInfo;
import com.tormedex.bean.comment.BookOperationCommentResultInfo;
import com.tormedex.bean.order.LoadAlreadyBeanInfo;
import com.tormedex.bean.order.PreloadLoadChapterBeanInfo;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.database.bean.BookListByTypeResBeanInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method creates a new result bean per call, so callers can keep or change a result
 * without it being shared with a later parse.
 */
public class MelroroParse {
    public MelroroParse(Context context) {
        context.getApplicationContext();
    }

    /**
     * Parses the cloud shelf reading record response; a JSONException from either the string parse
     * or the bean's own parsing reaches the caller unchanged.
     */
    public CloudShelfReadingRecordBean parseCloudShelfRecord(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new CloudShelfReadingRecordBean().parseJSON(object);
    }

    public MakeUp231BeanInfo parseMakeUp231(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new MakeUp231BeanInfo().parseJSON(object);
    }

    public BookOperationCommentResultInfo parseCommentOperationResult(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new BookOperationCommentResultInfo().parseJSON(object);
    }

    public GeXinResBeanInfo parseGeXinRes(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new GeXinResBeanInfo().parseJSON(object);
    }

    public MakeUp230BeanInfo parseMakeUp230(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new MakeUp230BeanInfo().parseJSON(object);
    }

    public AutoSearchLenovoBeanInfo parseAutoSearchLenovo(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new AutoSearchLenovoBeanInfo().parseJSON(object);
    }

    public RankTopResBeanInfo parseRankTopRes(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new RankTopResBeanInfo().parseJSON(object);
    }

    /**
     * Same single-object pattern as the methods above: the JSONObject is built from the whole
     * response text and the bean reads its own fields from it.
     */
    public BookDetailListBeanInfo parseBookDetailList(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new BookDetailListBeanInfo().parseJSON(object);
    }

    public FastOpenBook parseFastOpenBook(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new FastOpenBook().parseJSON(object);
    }

    public BookInfoResBeanInfo parseBookInfoRes(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new BookInfoResBeanInfo().parseJSON(object);
    }

    public BookCommentSendResultInfo parseCommentSendResult(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new BookCommentSendResultInfo().parseJSON(object);
    }

    public BookCommentUserStatusInfo parseCommentUserStatus(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new BookCommentUserStatusInfo().parseJSON(object);
    }

    public AccountOperateBeanInfo parseAccountOperate(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new AccountOperateBeanInfo().parseJSON(object);
    }

    public BookstoreSearchResultBeanInfo parseBookstoreSearchResult(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new BookstoreSearchResultBeanInfo().parseJSON(object);
    }

    public LogoutVerifyInfo parseLogoutVerifyInfo(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new LogoutVerifyInfo().parseJSON(object);
    }

    /**
     * Unlike most methods here, this one can return null, so callers must check the result before
     * using it.
     */
    public List<BookInfoBySpecialBlock> parseSpecialBlockBooks(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        // A response of "{}" has length 0 and yields null without calling the list parser; any
        // object with at least one key is handed to BookInfoBySpecialBlock.parseJSONList.
        if (object.length() > 0) {
            return BookInfoBySpecialBlock.parseJSONList(object);
        }
        return null;
    }

    public PublicResBean parsePublicRes(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new PublicResBean().parseJSON(object);
    }

    public BookstoreSearchBeanInfo parseBookstoreSearch(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new BookstoreSearchBeanInfo().parseJSON(object);
    }

    public RechargeListBeanInfo parseRechargeList(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new RechargeListBeanInfo().parseJSON(object);
    }

    public DiscoverInfo parseDiscover(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new DiscoverInfo().parseJSON(object);
    }

    /**
     * No JSONObject is built here; the raw text goes straight to FollowBookBean.parse, so any
     * parsing of the top level is done inside that static method.
     */
    public List<FollowBookBean> parseFollowBooks(String strResponseJson) throws JSONException {
        return FollowBookBean.parse(strResponseJson);
    }

    public BookReadProgressBeanInfo parseReadProgress(String responseJson) throws JSONException {
        JSONObject object = new JSONObject(responseJson);
        return new BookReadProgressBeanInfo().parseJSON(object);
    }

    /**
     * Builds the chapter result from the nested ChapterInfoResBeanInfo type of
     * BookInfoResBeanInfo, reading the whole response as one chapter object.
     */
    public BookInfoResBeanInfo.ChapterInfoResBeanInfo parseChapterInfoRes(String responseJson) throws JSONException {
        JSONObject object = new JSONObject(responseJson);
        return new BookInfoResBeanInfo.ChapterInfoResBeanInfo().parseJSON(object);
    }

    public LoadAlreadyBeanInfo parseLoadAlready(String responseJson) throws JSONException {
        JSONObject object = new JSONObject(responseJson);
        return new LoadAlreadyBeanInfo().parseJSON(object);
    }

    public LoginVerifyCodeBeanInfo parseLoginVerifyCode(String strResponseJson) throws JSONException {
        JSONObject objectJson = new JSONObject(strResponseJson);
        return new LoginVerifyCodeBeanInfo().parseJSON(objectJson);
    }

    public PreloadLoadChapterBeanInfo parsePreloadLoadChapter(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new PreloadLoadChapterBeanInfo().parseJSON(object);
    }

    public LoginStatuCloudSysnBookBeanInfo parseLoginStatuCloudSysn(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new LoginStatuCloudSysnBookBeanInfo().parseJSON(object);
    }

    public MissContentBeanInfo parseMissContent(String strResponseJson) throws JSONException {
        JSONObject object = new JSONObject(strResponseJson);
        return new MissContentBeanInfo().parseJSON(object);
    }

    /**
     * Uses parseBean instead of parseJSON; the bean is created first and its parseBean result is
     * returned, which may be the same bean or another object depending on that method.
     */
    public SpecialPayBean parseSpecialPay(String strResponseJson) throws JSONException {
        JSONObject bJsonObject = new JSONObject(strResponseJson);
        SpecialPayBean responseBeanInfo = new SpecialPayBean();
        return responseBeanInfo.parseBean(bJsonObject);
    }

    public BookListByTypeResBeanInfo parseBookListByType(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return new BookListByTypeResBeanInfo().parseJSON(jsonObject);
    }

    /**
     * Builds a LogoutVerifyInfo exactly as parseLogoutVerifyInfo does, so both give the same
     * result for the same input.
     */
    public LogoutVerifyInfo parseLogoutVerify(String strResponseJson) throws JSONException {
        JSONObject objectJson = new JSONObject(strResponseJson);
        return new LogoutVerifyInfo().parseJSON(objectJson);
    }

    public UserGrowBean parseUserGrow(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);

        UserGrowBean bean = new UserGrowBean();
        // Writes the complete raw response to the debug log before the bean reads it, so the
        // logged text appears even when parseJSON later throws.
        ALog.debug("198=" + json);
        return bean.parseJSON(jsonObject);
    }

    public BookCommentInfo parseBookComment(String responseJson) throws JSONException {
        JSONObject object = new JSONObject(responseJson);
        return new BookCommentInfo().parseJSON(object);
    }

    /**
     * Parses the response to a completed task's gift reward; the last of the single-object parsers
     * and built the same way.
     */
    public DoTaskGiveGiftBeanInfo parseDoTaskGiveGift(String responseJson) throws JSONException {
        JSONObject object = new JSONObject(responseJson);
        return new DoTaskGiveGiftBeanInfo().parseJSON(object);
    }

}
