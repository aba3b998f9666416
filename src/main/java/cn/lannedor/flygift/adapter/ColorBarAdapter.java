/*
 * Builds a new TextView bar for each ColorBarItem, with a translucent background in the item's
 * color, a right-aligned title and a width taken from item.width in dp. The position stored
 * through setSelectPosition is drawn with its plain color and white text instead of the
 * state-based drawable and color list. The QuestenOptions list is only stored and handed back
 * through getQuestenOption.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.ColorBarItem;
import cn.lannedor.flygift.bean.QuestenOptions;
import cn.lannedor.flygift.bitmap.BitmapTintUtils;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ColorBarAdapter extends BaseAdapter {
	public ArrayList<ColorBarItem> data;
	private Context mCxt;
	/**
	 * -1 means no bar is selected.
	 */
	private int mSelecPosition = -1;
	private  List<QuestenOptions> options = null;
	public ColorBarAdapter(Context context, ArrayList<ColorBarItem> da,List<QuestenOptions> d) {
		this.data = da;
		this.mCxt = context;
		options = d;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public ColorBarItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public List<QuestenOptions> getQuestenOption(){
		return options;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView layoutItem = null;
		ColorBarItem item = getItem(position);
		layoutItem = new TextView(mCxt);
		int normal_text_color_id = mCxt.getResources().getColor(android.R.color.white);
		int sel_text_color_id = mCxt.getResources().getColor(R.color.textColor);
		ShapeDrawable s_bg = new ShapeDrawable(
				(new RectShape()));
		s_bg.getPaint().setColor(item.bgColor);
		// Both shapes use alpha 226 out of 255.
		s_bg.getPaint().setAlpha(226);
		s_bg.setBounds(0, 0, 100, 100);
		ShapeDrawable s_corlor_red = new ShapeDrawable(
				(new RectShape()));
		s_corlor_red.getPaint().setColor(normal_text_color_id);
		s_corlor_red.getPaint().setAlpha(226);
		s_corlor_red.setBounds(0, 0, 100, 100);
		// A state drawable built from the white shape and the item-color shape, paired with a
		// color state list built from the text colors.
		layoutItem.setBackgroundDrawable(BitmapTintUtils.createStateDrawable(s_corlor_red,s_bg));
		layoutItem.setTextColor(BitmapTintUtils.createColorStateList(sel_text_color_id, normal_text_color_id, normal_text_color_id, normal_text_color_id));
		layoutItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The width comes from item.width in dp. The height is 48dp, with 15dp side padding and
		// 4dp vertical margins.
		int width = (int) DensityUtil.dpToPx(mCxt, item.width);
		int height = (int) DensityUtil.dpToPx(mCxt, 48);
		int padding = (int) DensityUtil.dpToPx(mCxt, 15);
		layoutItem.setPadding(padding, 0, padding, 0);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				width, height);
		lp2.topMargin = (int) DensityUtil.dpToPx(mCxt, 4);
		lp2.bottomMargin = (int) DensityUtil.dpToPx(mCxt, 4);
		// A negative left margin equal to the width places the bar one full width to the left of
		// its laid-out position.
		lp2.leftMargin = -width;
		layoutItem.setLayoutParams(lp2);
		layoutItem.setText(item.title);
		// The selected bar replaces both state lists with the fixed item-color background and
		// white text.
		if(mSelecPosition == position){
			layoutItem.setBackgroundDrawable(s_bg);
			layoutItem.setTextColor(normal_text_color_id);
		}
		return layoutItem;
	}

	public void setSelectPosition(int position){
		mSelecPosition = position;
	}
	public int getSelectPosition(){
		return mSelecPosition;
	}
}
