/*
 * Plain holder of four strings, each null until set.
 */
package cn.lannedor.flygift.bean;

/**
 * 邀请好友的分享内容。
 */
public class InviteInfo {
    public String title;
    public String desc;
    public String url;
    public String img;
}
