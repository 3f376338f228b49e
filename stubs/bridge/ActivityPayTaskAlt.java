// Stand-in for the Huawei game buoy SDK's notify listener (the SDK can't be had): told when the game center shows or hides the buoy.
package bridge;

public interface ActivityPayTaskAlt {
    void onNotify();
}
