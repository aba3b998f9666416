/*
 * Holds one gallery cell's square image, take-picture layout, selection badge and image container,
 * filled by GalleryAdapter at inflation.
 */
package cn.lannedor.flygift.adapter;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lannedor.widget.SquareImageView;

class GalleryViewHolder {
    public SquareImageView iv;
    public RelativeLayout ll_takepic;
    public RelativeLayout rl_gallery_item_icon;
    public FrameLayout rl_imgs;

    GalleryViewHolder(GalleryAdapter galleryAdapter){
    }
}
