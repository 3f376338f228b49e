// Stand-in for the Huawei game buoy SDK's buoy listener type (the SDK can't be had), handed to the buoy handler.
package api;

public interface ClassifyBookListFragment {
}
