/*
 * Sets whether the gallery lets the user pick one image or several.
 */
package cn.lannedor.flygift.user;

enum GallerySelectMode {
    SINGLE, MULTIPLE
}
