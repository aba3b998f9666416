/*
 * Generic wrapper whose data type T is fixed by the caller's declared type.
 */
package cn.lannedor.flygift.bean;

/**
 * 只带一个对象的返回：{"data": {...}}。
 */
public class SingleDataInfo<T> {
    public T data;
}
