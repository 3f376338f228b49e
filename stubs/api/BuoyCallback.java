// Stand-in for the Huawei game buoy SDK's report callback (the SDK can't be had): the app hears of buoy events through it.
package api;

public interface BuoyCallback {
}
