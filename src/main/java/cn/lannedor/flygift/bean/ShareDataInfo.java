/*
 * ActiveAndroid table with four string columns and no unique column, so each save of a new
 * instance adds a row; keeping a single row is left to callers.
 */
package cn.lannedor.flygift.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 分享应用的内容，取到后存库(只留一行)，下次直接从库里读。
 */
@Table(name = "share_data")
public class ShareDataInfo extends Model {
    @Column(name = "sharetitle")
    public String sharetitle;
    @Column(name = "shareintro")
    public String shareintro;
    @Column(name = "shareurl")
    public String shareurl;
    @Column(name = "shareimg")
    public String shareimg;
}
