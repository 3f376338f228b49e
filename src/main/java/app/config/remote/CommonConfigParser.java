/*
 * Parses the common config sub-response and spreads it across AppState, PrefsStore and ad
 * start-up, sending a fixed one-entry map as its request params.
 */
package app.config.remote;

import app.config.AppState;
import app.core.PrefsStore;

import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.CommonConfig;

import java.util.HashMap;

import app.util.EventMapConverter;

/**
 * 9000 通用配置项
 *
 */
public class CommonConfigParser extends ConfigParser<CommonConfig> {

    @Override
    public String getParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("test", "77868");
        // The map becomes a string through EventMapConverter, and ConfigRequester places it under
        // this call number.
        return EventMapConverter.toJson(map);
    }

    @Override
    public String getCallNo() {
        return "1006";
    }

    @Override
    public CommonConfig parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        info.parseSubCallRes(getCallNo(), reqJson);
        return info.commonConfig;
    }

    @Override
    public void apply(CommonConfig parserBeanInfo) {
        // A null result leaves all prior settings in place.
        if (parserBeanInfo != null) {
            AppState.shelfSexGuide = parserBeanInfo.shelfSexGuide;
            PrefsStore.getInstance().setSexGuideBookJson(parserBeanInfo.sexGuideBook);
            PrefsStore.getInstance().setAppVersionUpdate(parserBeanInfo.updateApp);
            try {
                //广告初始字段
                PrefsStore.getInstance().setIntAdHours(parserBeanInfo.initAdHours);
                // The ad hours are saved before this check. Init runs at most once, because it is
                // skipped whenever the ad manager already reports hasInit.
                if (PrefsStore.getInstance().canInitAd() && !AdManagerImpl.getInstance().hasInit()) {
                    AppContext.initAd();
                }
                ALog.debug("canInitAd", "hasInit:" + AdManagerImpl.getInstance().hasInit());
            } catch (Exception e) {
                // Ad errors are only logged; the earlier prefs writes stay.
                e.printStackTrace();
            }
        }
    }
}
