/*
 * List-entry holder with two strings; the time is kept as text.
 */
package cn.lannedor.flygift.bean;

/**
 * 系统通知。add_time 为秒。
 */
public class MsgInfo implements MultipleDataImpl {
    public String add_time;
    public String message;
}
