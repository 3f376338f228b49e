// Stand-in for the OPPO game-centre SDK's ReqUserInfoParam (the SDK is not served).
package com.nearme.game.sdk.common.model.biz;

public class ReqUserInfoParam {

    public final String token;
    public final String ssoid;

    public ReqUserInfoParam(String token, String ssoid) {
        this.token = token;
        this.ssoid = ssoid;
    }
}
