// Stand-in for the Huawei game buoy SDK's buoy handler (the SDK can't be had): what the game center would call back on, for one game.
package floatwindow;

import android.content.Context;

import api.ClassifyBookListFragment;

public class QuickPayTask {

    public final Context context;
    public final ClassifyBookListFragment listener;
    public final String appId;

    public QuickPayTask(Context context, ClassifyBookListFragment listener, String appId) {
        this.context = context;
        this.listener = listener;
        this.appId = appId;
    }
}
