// Stand-in for the Huawei game buoy SDK's IPC call holder (the SDK can't be had): its Callback hears the game center's answer.
package bridge;

public class ActivityPayTaskB {

    public interface Callback {
        void onResult(int result, String data);
    }
}
