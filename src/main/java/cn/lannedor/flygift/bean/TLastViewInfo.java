/*
 * ActiveAndroid table with two unconstrained string columns, so the same rid and tid pair can be
 * saved more than once.
 */
package cn.lannedor.flygift.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 会话的最后查看记录：rid 为当前用户，tid 为会话。
 */
@Table(name = "last_view")
public class TLastViewInfo extends Model {
    @Column(name = "rid")
    public String rid;
    @Column(name = "tid")
    public String tid;
}
