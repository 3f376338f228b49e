package com.dz.lib.bridge.declare.xmly;

public interface MiLoginListener {

    void loginSuccess(String userId, String userHeader, String sessionId);

    void loginFail(int errorCode);
}
