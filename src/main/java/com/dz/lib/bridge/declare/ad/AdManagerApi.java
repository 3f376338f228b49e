package com.dz.lib.bridge.declare.ad;

import android.app.Activity;
import android.content.Context;

import com.dz.lib.bridge.declare.ad.listener.AdImageLoader;

/**
 * The ad module as the app drives it: set-up, ad ids per position and what each position supports.
 */
public interface AdManagerApi {

    void setAgreeUserProtocol(Context context, boolean agree);

    void setAdIdsConfig(String config);

    boolean isAdAvailableByPosition(int position);

    String getAdPositionByAdId(String adId);

    String getAdTypeByPosition(String position);

    boolean hasInit();

    void setAdSdkConfig(String config);

    boolean isSupportShareBonusAd();

    boolean isAdAvailableByPosition(int position, String... formatConfigs);

    void setAdImageLoader(AdImageLoader loader);

    boolean isSupportAd();

    AdJsApi getAdJsApiImpl();

    void setOaid(String oaid);

    void setImei(String imei);

    void startFx(Activity activity, String drawTag, String s, String drawOptionIds);

    String getAdIdByPosition(String posId, int index);

    boolean isSupportAdByPosition(int position);

    void clearActivities();

    String[] getSupportPlatformArr();

    void clearAdInfo();
}
