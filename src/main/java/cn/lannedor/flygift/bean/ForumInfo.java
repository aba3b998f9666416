package cn.lannedor.flygift.bean;

/**
 * 频道讨论区的一条评论。pid 不为 "0" 时是回复，parent 为被回复的评论；isadmin 为 "1" 表示管理员。
 * add_time 为秒。
 */
public class ForumInfo implements MultipleDataImpl {
    public String id;
    public String pid;
    public String uid;
    public String uname;
    public String avatar;
    public String info;
    public String add_time;
    public String isadmin;
    public ForumInfo parent;
}
