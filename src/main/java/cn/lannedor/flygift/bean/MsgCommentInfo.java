/*
 * Holder whose parent field nests another MsgCommentInfo, so a reply chain is a linked list that
 * ends at a null parent.
 */
package cn.lannedor.flygift.bean;

/**
 * 收到的评论回复。parent 为自己被回复的那条评论；read 为 "1" 表示未读，点开后置为 "0"。add_time 为秒。
 */
public class MsgCommentInfo implements MultipleDataImpl {
    public String avatar;
    public String uname;
    public String info;
    public String add_time;
    public String read;
    public String channel_id;
    public MsgCommentInfo parent;
}
