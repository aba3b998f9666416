/*
 * Message history row stored in table history_msg, one per tid; saving a row with an existing tid
 * replaces it. gift_order and imgs are not columns and are not stored.
 */
package cn.lannedor.flygift.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ConflictAction;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;

@Table(name = "history_msg")
public class HistoryMsg extends Model implements Comparable<HistoryMsg>{
    @Column(name = "rid")
    public String rid;
    @Column(name = "isnew")
    public String isnew;
    @Column(name = "tid" , onUniqueConflict= ConflictAction.REPLACE , unique=true)
    public String tid;
    @Column(name = "last_view")
    public String last_view;
    @Column(name = "hasimg")
    public String hasimg;
    @Column(name = "uid")
    public String uid;
    @Column(name = "mask")
    public String mask;
    @Column(name = "img")
    public String img;
    @Column(name = "nickname")
    public String nickname;
    @Column(name = "create_at")
    public String create_at;
    @Column(name = "avatar_thumb")
    public String avatar_thumb;
    @Column(name = "content")
    public String content;
    @Column(name = "isgift")
    public String isgift;
    public OrderDetail gift_order;
    public ArrayList<TimeLineImg> imgs;

    @Override
    public int compareTo(HistoryMsg o) {
        // The arguments are swapped, so larger create_at strings sort first. The comparison is by
        // text, so e.g. 99 sorts before 100, and values need equal width to sort in time order.
        return o.create_at.compareTo(create_at);
    }
}
