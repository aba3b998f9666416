/*
 * Plain holder; bitmapUrl is an image address, not a decoded bitmap.
 */
package cn.lannedor.flygift.bean;

/**
 * 分享对话框要分享的内容：标题、描述、链接、缩略图地址。
 */
public class ShareInfo {
    public String title;
    public String msg;
    public String url;
    public String bitmapUrl;
}
