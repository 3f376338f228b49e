package com.dz.module.common.data.local.sp;

import com.dz.module.base.utils.sp.SpDataItem;

/**
 * The common module's stored settings.
 */
public interface CommonSpData {

    SpDataItem<String> channelCode();

    SpDataItem<String> channelNative();

    SpDataItem<String> oaid();

    SpDataItem<Boolean> debugMode();

    SpDataItem<String> adHostKey();
}
