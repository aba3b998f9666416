/*
 * Single-field holder; hotline is kept as a string, so leading zeros survive.
 */
package cn.lannedor.flygift.bean;

/**
 * 客服信息。
 */
public class ServiceInfo {
    public String hotline;
}
