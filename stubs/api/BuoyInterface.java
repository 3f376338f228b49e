// Stand-in for the Huawei game buoy SDK's public API type (the SDK can't be had), which BuoyApi serves.
package api;

public interface BuoyInterface {
}
