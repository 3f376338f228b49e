/*
 * Hands out the CommonSpData object that SpDataStore provides for that class.
 */
package com.dz.module.common.data.local.sp;

import com.dz.module.base.utils.sp.SpDataStore;

public final class CommonSpAccess {
    public static CommonSpData getCommonSpData() {
        return SpDataStore.of(CommonSpData.class);
    }
}
