/*
 * Keeps two stored channel values: a changeable current channel and the channel recorded at first
 * launch. Reads fall back from the current channel to the first-install one. The first-install
 * channel is taken from PackageControlUtils.getChannel once and then persisted.
 */
package com.dz.module.common.utils;

import android.text.TextUtils;

import com.dz.module.base.utils.sp.SpDataItem;
import com.dz.module.common.data.local.sp.CommonSpAccess;

public class AppInfoUtils {

  public static void changeAppChannel(String channelCode, boolean replace) {
    if (TextUtils.isEmpty(channelCode)) {
      return;
    }
    SpDataItem<String> spDataItem = CommonSpAccess.getCommonSpData().channelCode();
    String channelString = spDataItem.getValue();
    // With replace false an existing value wins: a stored "A" plus changeAppChannel("B", false)
    // keeps "A", while replace true writes "B".
    if (!replace && !TextUtils.isEmpty(channelString)) {//原本有缓存,不替换缓存
      return;
    }
    CommonSpAccess.getCommonSpData().channelCode().setValue(channelCode);


  }

  /**
   * 会变化的渠道
   *
   * @return
   */
  public static String getAppChannel() {

    SpDataItem<String> spDataItem = CommonSpAccess.getCommonSpData().channelCode();
    String channelString = spDataItem.getValue();

    if (TextUtils.isEmpty(channelString)) {
      return getFirstInstallApkChannel();
    } else {
      return channelString;
    }
  }


  /**
   * 安装后第一次打开app时的渠道
   *
   * @return
   */
  public static String getFirstInstallApkChannel() {

    SpDataItem<String> spDataItem = CommonSpAccess.getCommonSpData().channelNative();
    String channelString = spDataItem.getValue();

    if (TextUtils.isEmpty(channelString)) {
      // Only runs while nothing is stored, so later calls return the persisted value without
      // asking PackageControlUtils again.
      channelString = PackageControlUtils.getChannel();
      spDataItem.setValue(channelString);
    }

    return channelString;
  }

  /**
   * 是否为免费版
   *
   * @return
   */
  public static boolean isFreeChannel() {

    return true;
  }

  /**
   * 是否为coolpad SDK
   *
   * @return
   */
  public static boolean isAsSdk() {
    return TextUtils.equals("coolpadbrowse001", AppInfoUtils.getAppChannel());
  }
}
