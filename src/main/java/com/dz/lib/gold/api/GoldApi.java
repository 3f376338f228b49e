package com.dz.lib.gold.api;

/**
 * The gold-coin module as the app drives it.
 */
public interface GoldApi {

    void setDebug(boolean debug);

    void setEnabled(boolean enabled);

    void syncBalance(String userId);
}
