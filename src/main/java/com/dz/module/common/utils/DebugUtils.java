package com.dz.module.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.dz.module.base.utils.sp.DeviceIdPrefs;
import com.dz.module.base.utils.sp.SpDataStore;
import com.dz.module.common.data.local.sp.CommonSpAccess;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Method;

public class DebugUtils {

  /**
   * 检查一个 debug 模式下的 启动参数，来决定是否调整配置
   *
   * @param intent
   * @param onlineHost 这个 app 线上的app host
   */
  public static DebugBean checkDebugLaunch(Intent intent, String onlineHost, DebugCallBack callBack) {
    initConfig();
    Uri uri = intent.getData();
    if (uri != null
        && TextUtils.equals("dz", uri.getScheme())
        && TextUtils.equals("android", uri.getHost())
    ) {
      String from = uri.getQueryParameter("from");
      if (TextUtils.equals(from, "dzDebug3688")) {
        String debugJson = uri.getQueryParameter("debugJson");
        if (!TextUtils.isEmpty(debugJson)) {
          DebugBean debugBean = parseDebugJson(debugJson, onlineHost, callBack);
          // After clearing, later reads of this intent return no data, so the same settings are
          // not parsed again from it.
          intent.setData(null);
          return debugBean;
        }
      }
    }
    return null;
  }

  /**
   * Runs on every launch check, not only debug launches, so a debug mode or ad host key saved by
   * an earlier parse stays in effect across restarts.
   */
  private static void initConfig() {
    //只 debug 模式 初始化状态
    ALog.setDebugMode(CommonSpAccess.getCommonSpData().debugMode().getValue());
    setAdHostKey();
  }

  /**
   * 尝试解析 debug 配置
   *
   * @param debugJson
   */
  private static DebugBean parseDebugJson(String debugJson, String onlineHost, DebugCallBack callBack) {
    try {
      ALog.setDebugMode(true);
      ALog.debug("debugJson", debugJson);
      DebugBean debugBean = new Gson().fromJson(debugJson, DebugBean.class);
      if (debugBean != null) {
        //调整 host
        if (!TextUtils.isEmpty(debugBean.host) && !TextUtils.equals(onlineHost, debugBean.host)) {
          debugBean.resetUser = true;
        }
        if (debugBean.resetUser) {
          // The clear runs before debugMode and the other values are written, so those writes are
          // kept.
          SpDataStore.clear();
        }
        CommonSpAccess.getCommonSpData().debugMode().setValue(true);

        // One imei value replaces imei, imsi, the OAID in memory and in storage, androidId and
        // deviceId together.
        if (!TextUtils.isEmpty(debugBean.imei)) {
          DeviceIdPrefs.getDeviceIdSpData().imei().setValue(debugBean.imei);
          DeviceIdPrefs.getDeviceIdSpData().imsi().setValue(debugBean.imei);
          OaidUtil.oaid = debugBean.imei;
          CommonSpAccess.getCommonSpData().oaid().setValue(debugBean.imei);

          DeviceIdPrefs.getDeviceIdSpData().androidId().setValue(debugBean.imei);
          DeviceIdPrefs.getDeviceIdSpData().deviceId().setValue(debugBean.imei);
        }
        if (!TextUtils.isEmpty(debugBean.ad_host_key)) {
          //的确有存在将 adkey 记住
          CommonSpAccess.getCommonSpData().adHostKey().setValue(debugBean.ad_host_key);
          setAdHostKey();
        }
        if (!TextUtils.isEmpty(debugBean.style)) {

        }

        if (!TextUtils.isEmpty(debugBean.channel)) {
          // replace true overrides whatever channel is already stored.
          AppInfoUtils.changeAppChannel(debugBean.channel, true);
        }

        if(callBack != null){
          callBack.onDebugInfo(debugBean);
        }
      }
      return debugBean;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Does nothing without a stored key. Otherwise it reflectively gets the singleton of a manager
   * class found by name and calls its setEnvironment(String, String), using setAccessible so a
   * non-public method also works. Any failure, such as the class being absent, is only printed.
   */
  private static void setAdHostKey() {
    String key = CommonSpAccess.getCommonSpData().adHostKey().getValue();
    if (!TextUtils.isEmpty(key)) {
      try {
        ALog.debug("debugJson", "set ad_host_key:" + key);
        //反射写法：
        Class skyManagerClass = Class.forName("com.dianzhong.core.manager.SkyManager");
        Method getInstanceMethod = skyManagerClass.getDeclaredMethod("getInstance");
        Object object = getInstanceMethod.invoke(null);
        Method setEnvironment = skyManagerClass.getDeclaredMethod("setEnvironment", String.class, String.class);
        setEnvironment.setAccessible(true);
        setEnvironment.invoke(object, "YOUR_ENVIRONMENT_KEY", key);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static class DebugBean implements Serializable {
    //host 不同清除数据
    public String host;
    //是否需要模拟 数据
    public String imei;
    public String style;
    public String channel;
    public String ad_host_key;

    public boolean resetUser;
  }

  public interface DebugCallBack {

    void onDebugInfo(DebugBean debugBean);
  }
}
