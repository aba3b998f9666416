/*
 * Holder of two lists, both null until a reply fills them.
 */
package cn.lannedor.flygift.bean;

import java.util.ArrayList;

/**
 * 会话列表接口的 data：最后查看记录和各会话的最新消息。
 */
public class TMsgInfo {
    public ArrayList<TLastViewInfo> lastview;
    public ArrayList<HistoryMsg> msgs;
}
