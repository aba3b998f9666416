/*
 * ActiveAndroid rows, one per image. mid is not unique, so one message can have several rows, and
 * the sizes are stored as floats.
 */
package cn.lannedor.flygift.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 朋友圈消息里的一张图片，按消息 id(mid) 存取。width、height 为像素。
 */
@Table(name = "timeline_img")
public class TimeLineImg extends Model {
    @Column(name = "mid")
    public String mid;
    @Column(name = "path")
    public String path;
    @Column(name = "width")
    public float width;
    @Column(name = "height")
    public float height;
}
