/*
 * Event row stored in table events, ordered by alert_time read as a long number, ascending. A null
 * or empty alert_time counts as 0, and a non-numeric one makes compareTo throw a
 * NumberFormatException.
 */
package cn.lannedor.flygift.bean;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ConflictAction;
import com.activeandroid.annotation.Table;

@Table(name="events")
public class EventInfo extends Model implements Comparable<EventInfo>{
    @Column(name="_id", unique=true, onUniqueConflict= ConflictAction.REPLACE)
    public String id;

    @Column(name = "tid")
    public String tid;

    @Column(name = "name")
    public String name;

    @Column(name = "eid")
    public String eid;

    @Column(name = "uid")
    public String uid;

    @Column(name = "info")
    public String info;

    @Column(name = "title")
    public String title;

    @Column(name = "alert_time", index = true)
    public String alert_time;

    /**
     * add_time and group carry no Column annotation, so they are not saved to the table.
     */
    public String add_time;

    public String group;

    @Override
    public int compareTo(EventInfo other) {
        long left = 0;
        long right = 0;

        if (!TextUtils.isEmpty(alert_time)) {
            left = Long.parseLong(alert_time);
        }

        if (!TextUtils.isEmpty(other.alert_time)) {
            right = Long.parseLong(other.alert_time);
        }

        // e.g. alert_time 5 against an empty one compares 5 with 0, so this returns 1.
        return left < right ? -1 : (left == right ? 0 : 1);
    }
}
