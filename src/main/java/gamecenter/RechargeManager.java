package gamecenter;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.GameCenterSDK;

/**
 * Hands out the OPPO game-centre SDK that the OPPO sign-in goes through.
 */
public class RechargeManager {

    private static final RechargeManager INSTANCE = new RechargeManager();

    public static RechargeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        GameCenterSDK.init(context);
    }

    public GameCenterSDK getSdk(Activity activity) {
        return GameCenterSDK.getInstance();
    }
}
