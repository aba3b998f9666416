/*
 * Plain reply holder; an expires_in of 7200 means the token lasts two hours.
 */
package cn.lannedor.flygift.bean;

/**
 * 微信 oauth2/access_token(及 refresh_token)接口的返回。expires_in 为秒。
 */
public class WXAccessToken {
    public String access_token;
    public String refresh_token;
    public String openid;
    public int expires_in;
}
