/*
 * Batches several ConfigParser objects into one BookApi request and routes each slice of the reply
 * back to its parser. Each parser supplies a call number and params. Reply entries under pri with
 * status 00 and a non-empty reqJson go to that parser's handleResponse, which parses, applies and
 * notifies its listener. Step settings come from a separate call and go straight into AppState.
 */
package app.config.remote;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.jk9000.GxbConfig;
import com.iss.httpclient.core.HttpRequestException;

import java.util.ArrayList;

import app.config.AppState;
import app.reader.BookApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完全做一个API调用者，所有的配置请求，均在这里发起和parser数据
 *
 */
public class ConfigRequester {

    /**
     * 请求用户端拷贝配置项开关
     *
     * @param listener 回调
     */
    public static void requestClipConfig(DataCallback listener) {
        // Sent alone, so sendConfigRequest passes it the whole pri object; the listener gets the
        // parsed GxbConfig after apply.
        ArrayList<ConfigParser> list = new ArrayList<>();
        ConfigParser<GxbConfig> parser = new ClipConfigParser();
        parser.setListener(listener);
        list.add(parser);

        sendConfigRequest(list);
    }

    /**
     * 请求全部配置项
     */
    public static void requestAllConfigs() {
        // List order fixes the order of the sent call numbers and the order in which parsers
        // apply; the clip parser is not in this batch.
        ArrayList<ConfigParser> list = new ArrayList<>();
        list.add(new SwitchConfigParser());
        list.add(new ChannelConfigParser());
        list.add(new ShelfMoreActionParser());
        list.add(new PersonalSignParser());
        list.add(new ResetShelfBooksParser());
        list.add(new LaunchNotifyParser());
        list.add(new CommonConfigParser());
        list.add(new MarketingConfigParser());
        list.add(new AdSdkConfigParser());
        list.add(new RechargeCouponParser());
        list.add(new RechargeOpenVipParser());
        list.add(new ReaderTurnPageToastParser());
        list.add(new MainTabParser());
        list.add(new SearchSwitchParser());
        list.add(new UnlockChapterParser());
        sendConfigRequest(list);
        // Runs only after the batch call has returned, since both calls block.
        requestStepConfig();
    }

    /**
     * The walk-to-earn activity (306): on when the server answers one, whose id becomes the step config the
     * step page's openers check.
     */
    public static void requestStepConfig() {
        try {
            StepDataInfo stepData = BookApi.getDefault().getStepData("", 2);
            // Enabled only on success with stepInfo present; otherwise stepConfig is cleared.
            AppState.stepEnabled = stepData.isSuccess() && stepData.stepInfo != null;
            AppState.stepConfig = AppState.stepEnabled ? stepData.actId : null;
        } catch (Exception e) {
            // A failure leaves stepConfig at its previous value.
            AppState.stepEnabled = false;
        }
    }

    /**
     * 发送请求
     *
     * @param configList 配置项列表
     */
    public static void sendConfigRequest(ArrayList<ConfigParser> configList) {
        try {

            StringBuilder callNoBuilder = new StringBuilder();
            JSONObject json = new JSONObject();
            json.put("version", "2");

            JSONObject paramMap = new JSONObject();
            for (ConfigParser parser : configList) {
                // Commas go only between entries, e.g. "1000,1001".
                if (callNoBuilder.length() > 0) {
                    callNoBuilder.append(",");
                }
                callNoBuilder.append(parser.getCallNo());

                // A null from getParams, as SwitchConfigParser returns, drops that call number's
                // key.
                paramMap.put(parser.getCallNo(), parser.getParams());
            }

            //请求api
            json.put("params", paramMap.toString());
            // Blocks until the reply string arrives.
            String reqJson = BookApi.getDefault().getUnPayInfo(callNoBuilder.toString(), json.toString());
            JSONObject reqMap = new JSONObject(reqJson);

            JSONObject priObject = reqMap.optJSONObject("pri");
            for (ConfigParser parser : configList) {
                String callNo = parser.getCallNo();
                // With one parser or no pri object, pri itself is the entry; otherwise the entry
                // is looked up by call number and may be null.
                JSONObject jsonObject = configList.size() == 1 || priObject == null ? priObject : priObject.optJSONObject(callNo);
                ALog.debug("9000_" + "callNo:" + callNo, "json:" + (jsonObject != null ? jsonObject.toString() : "null"));
                if (jsonObject != null) {
                    String status = jsonObject.optString("status");
                    String response = jsonObject.optString("reqJson");
                    if (TextUtils.equals(status, "00") && !TextUtils.isEmpty(response)) {
                        // apply（生效）数据&&单项接口的监听
                        parser.handleResponse(response);
                    }
                }
            }

        } catch (HttpRequestException e) {
            // Parse and apply errors never reach here, because each parser's handleResponse
            // catches them.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
