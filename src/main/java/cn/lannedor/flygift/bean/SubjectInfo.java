/*
 * List-entry holder with id, name and image address strings.
 */
package cn.lannedor.flygift.bean;

/**
 * 专题。
 */
public class SubjectInfo implements MultipleDataImpl {
    public String id;
    public String name;
    public String img;
}
