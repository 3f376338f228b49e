package callback;

import android.content.Context;

import sdk.SdkConfig;

/**
 * SDK初始化
 */
public interface SdkInitializer {

    // 初始化
    void init(Context context, SdkConfig config);

}
