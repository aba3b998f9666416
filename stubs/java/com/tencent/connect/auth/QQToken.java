// Stand-in for the QQ SDK's QQToken (what Tencent.d() returns): the signed-in app's token, expiry and
// openid. d() is the openid, the obfuscated name the app calls.
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;
    private String accessToken;
    private long expiresAt;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** openid of the signed-in QQ user, or null. */
    public String d() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresInSeconds.trim());
        } catch (RuntimeException e) {
            seconds = 0;
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0 && openId != null && openId.length() > 0
                && System.currentTimeMillis() < expiresAt;
    }
}
