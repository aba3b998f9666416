package cn.lannedor.flygift.bean;

import java.util.ArrayList;

/**
 * 分页接口返回的 data 部分：本页条目、是否还有下一页(nextpage 为 1 表示还有)、总条数。
 */
public class MultipleDataInfo<T> {
    public ArrayList<T> data;
    public int nextpage;
    public int count;
}
