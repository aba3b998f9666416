package cn.lannedor.flygift.bean;

/**
 * 第三方登录(loginOauth)的返回：status 为 2 时还要先绑定手机号(不登录)，否则 user 为登录的用户。
 */
public class WXLoginInfo {
    public int status;
    public UserInfo user;
}
