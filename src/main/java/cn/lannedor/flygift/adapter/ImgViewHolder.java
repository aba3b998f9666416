/*
 * Holds the title and image views of one ChoiceImgAdapter row and is stored as the row view's tag
 * for reuse.
 */
package cn.lannedor.flygift.adapter;

import android.widget.TextView;

import com.lannedor.widget.SquareImageView;

class ImgViewHolder {
	public TextView tv_title = null;
	public SquareImageView iv_img = null;
	final ChoiceImgAdapter adapter;

	ImgViewHolder(ChoiceImgAdapter adapter) {
		this.adapter = adapter;
	}
}
