package com.dz.lib.bridge.declare.ad;

/**
 * The ad module's bridge to web pages; the ad manager hands one out when its module has one.
 */
public interface AdJsApi {
}
