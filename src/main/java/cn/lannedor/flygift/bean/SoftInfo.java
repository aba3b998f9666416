/*
 * Plain holder; version stays text, and nothing here compares versions.
 */
package cn.lannedor.flygift.bean;

/**
 * 服务器上的版本信息。mastbe 为 "1" 表示必须更新。
 */
public class SoftInfo {
    public String version;
    public String intro;
    public String url;
    public String mastbe;
}
