// Stand-in for the Huawei game buoy SDK's bridge delegate (the SDK can't be had): the class the bridge activity is told to run.
package adapter;

public class AdapterBridgeDelegate {
}
