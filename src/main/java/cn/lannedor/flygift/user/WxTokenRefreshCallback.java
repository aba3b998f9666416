package cn.lannedor.flygift.user;

/**
 * 刷新微信 access_token：答复与 code 换取时相同（含 openid），同样保存 token、refresh_token 和过期时间，再取用户信息
 */
class WxTokenRefreshCallback extends WxTokenCallback {

    WxTokenRefreshCallback(LoginActivity activity) {
        super(activity);
    }
}
