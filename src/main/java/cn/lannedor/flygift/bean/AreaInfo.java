/*
 * ActiveAndroid table of regions keyed by the server id in column _id, which is separate from
 * Model's own Id column; every field, lev included, is a string.
 */
package cn.lannedor.flygift.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ConflictAction;
import com.activeandroid.annotation.Table;

/**
 * 省市区。lev 为 1 省、2 市、3 区，upid 是上一级的 id。同一个 id 再次保存会替换原来的行。
 */
@Table(name = "area_info")
public class AreaInfo extends Model {
    @Column(name = "_id", onUniqueConflict = ConflictAction.REPLACE, unique = true)
    public String id;
    @Column(name = "name")
    public String name;
    @Column(name = "lev")
    public String lev;
    @Column(name = "upid")
    public String upid;
}
