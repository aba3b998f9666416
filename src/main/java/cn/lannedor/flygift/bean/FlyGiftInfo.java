/*
 * Holder of two lists that stay null until a reply fills them.
 */
package cn.lannedor.flygift.bean;

import java.util.ArrayList;

/**
 * 选礼问卷：titles 是各级问题的标题，questions 是第一级的选项(选项里再嵌套下一级 options)。
 */
public class FlyGiftInfo {
    public ArrayList<QuestenInfo> titles;
    public ArrayList<QuestenOptions> questions;
}
