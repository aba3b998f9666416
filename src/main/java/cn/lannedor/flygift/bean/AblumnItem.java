/*
 * Mutable holder with public fields only, filled field by field.
 */
package cn.lannedor.flygift.bean;

/**
 * 相册(图片目录)：目录名、封面图片路径、图片张数。由 GalleryActivity 从媒体库里查出来。
 */
public class AblumnItem {
    public String ablumnName;
    public String data;
    public int count;
}
