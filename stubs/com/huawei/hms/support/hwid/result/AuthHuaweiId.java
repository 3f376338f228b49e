// Stand-in for HMS Account's AuthHuaweiId (HMS is not served): a signed-in account, which the stand-in never produces.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {

    private final String openId;
    private final String accessToken;
    private final String authorizationCode;
    private final String avatarUri;
    private final String displayName;

    public AuthHuaweiId(String openId, String accessToken, String authorizationCode, String avatarUri, String displayName) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.authorizationCode = authorizationCode;
        this.avatarUri = avatarUri;
        this.displayName = displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getAvatarUriString() {
        return avatarUri;
    }

    public String getDisplayName() {
        return displayName;
    }
}
