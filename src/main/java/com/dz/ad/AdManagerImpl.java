/*
 * Answers the AdManagerApi bridge with an ad manager that shows and stores nothing, reached
 * through one lazily created shared instance. Each query gives a fixed answer: false for
 * availability, support and init checks, an empty string or null for id and type lookups, null for
 * the JS API and an empty array for platforms. Each setter and action ignores its arguments, so
 * callers see ads as unsupported and must cope with the null results.
 */
package com.dz.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dz.lib.bridge.declare.ad.AdJsApi;
import com.dz.lib.bridge.declare.ad.AdManagerApi;
import com.dz.lib.bridge.declare.ad.listener.AdImageLoader;

public class AdManagerImpl implements AdManagerApi {

    /**
     * volatile makes a fully built instance visible to all threads in getInstance; since the field
     * is public, assigning it directly changes what getInstance returns.
     */
    public static volatile AdManagerImpl instance;

    /**
     * Checks once without the lock for the fast path, then again inside it so two racing threads
     * create only one instance.
     */
    public static AdManagerImpl getInstance() {
        if (instance == null) {
            synchronized (AdManagerImpl.class) {
                if (instance == null) {
                    instance = new AdManagerImpl();
                }
            }
        }
        return instance;
    }

    public void initSdk(Application application, int app_id, int channelCode,
                        int debugLevel, String oaid, String imei, String adSdkConfig, boolean isOpenUserAgree, long sleepTime) {

    }

    @Override
    public void setAgreeUserProtocol(Context context, boolean agree) {

    }

    @Override
    public void setAdIdsConfig(String config) {

    }

    @Override
    public boolean isAdAvailableByPosition(int position) {
        return false;
    }

    @Override
    public String getAdPositionByAdId(String adId) {
        return "";
    }

    @Override
    public String getAdTypeByPosition(String position) {
        return "";
    }

    @Override
    public boolean hasInit() {
        return false;
    }

    @Override
    public void setAdSdkConfig(String config) {

    }

    @Override
    public boolean isSupportShareBonusAd() {
        return false;
    }

    @Override
    public boolean isAdAvailableByPosition(int position, String... formatConfigs) {
        return false;
    }

    @Override
    public void setAdImageLoader(AdImageLoader loader) {

    }

    @Override
    public boolean isSupportAd() {
        return false;
    }

    @Override
    public AdJsApi getAdJsApiImpl() {
        return null;
    }

    @Override
    public void setOaid(String oaid) {

    }

    @Override
    public void setImei(String imei) {

    }

    @Override
    public void startFx(Activity activity, String drawTag, String s, String drawOptionIds) {

    }

    /**
     * Gives null here, unlike the lookups above that give an empty string.
     */
    @Override
    public String getAdIdByPosition(String posId, int index) {
        return null;
    }

    @Override
    public boolean isSupportAdByPosition(int position) {
        return false;
    }

    @Override
    public void clearActivities() {

    }

    @Override
    public String[] getSupportPlatformArr() {
        return new String[0];
    }

    @Override
    public void clearAdInfo() {

    }
}
