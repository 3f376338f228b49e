/*
 * Plain holder for the account details from a successful sign-in, with a read accessor for each
 * field.
 */
package huawei;

public class AuthInfo {

    public String openId;
    public String accessToken;
    public String avatarUri;
    public String displayName;

    /**
     * The argument order differs from the field order: avatar first, then display name, open id
     * and access token.
     */
    public AuthInfo(String avatarUri, String displayName, String openId, String accessToken) {
        this.avatarUri = avatarUri;
        this.displayName = displayName;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public String getDisplayName() {
        return displayName;
    }
}
