/*
 * Binds a list of MsgCommentInfo comment messages to list rows, each showing the commenter's
 * avatar, name, formatted time, comment text, the text of the parent comment it replies to, and a
 * badge. getView inflates a row only when no recycled view is given, caches its child views in a
 * MsgReviewViewHolder stored as the view tag, then refills those views from the item at that
 * position. The context is held only through a WeakReference, read each time a new row is
 * inflated.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.MsgCommentInfo;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.TimeUtils;
import com.lannedor.widget.BadgeView;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MsgReviewAdapter extends BaseAdapter {

    /**
     * Backing list, shared with the caller rather than copied; a null list makes getCount report
     * zero rows.
     */
    private ArrayList<MsgCommentInfo> mData = null;
    private WeakReference<Context> mRefer = null;

    public MsgReviewAdapter(Context cxt, ArrayList<MsgCommentInfo> data) {
        mData = data;
        mRefer = new WeakReference<>(cxt);
    }

    /**
     * 设置image loader options
     */
    private DisplayImageOptions getDisplayImageOptions() {
        // A new options object is built on every call, so once per bound row; images are cached in
        // memory and on disk, decoded as RGB_565, subsampled by an integer factor, and ic_stub is
        // shown while loading, on failure and for an empty URI.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.showImageForEmptyUri(R.drawable.ic_stub);
        builder.showImageOnFail(R.drawable.ic_stub);
        builder.showImageOnLoading(R.drawable.ic_stub);
        return builder.build();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MsgCommentInfo getItem(int i) {
        // Unlike getCount, this expects a non-null list and an index inside it.
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MsgReviewViewHolder vh = null;
        if (null == convertView) {
            vh = new MsgReviewViewHolder();
            convertView = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_msg_review_item, null);
            vh.civ_avatar = (CircleImageView) convertView.findViewById(R.id.civ_msg_review_item_avator);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_msg_review_item_name);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_msg_review_item_time);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_msg_review_item_content);
            vh.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_msg_review_item_reply_content);
            vh.ll_contianer = (LinearLayout) convertView.findViewById(R.id.ll_msg_review_contianer);
            // The badge is attached to the row container once per inflated row and stays with the
            // row when it is recycled.
            vh.badgeView = new BadgeView(mRefer.get(), vh.ll_contianer);
            vh.badgeView.setBadgePosition(2);
            vh.badgeView.setBadgeMargin(8);
            vh.badgeView.setBadgeSize(8);
            // Storing the holder as the tag is what lets the else-branch skip the findViewById
            // lookups on recycled rows.
            convertView.setTag(vh);
        } else {
            vh = (MsgReviewViewHolder) convertView.getTag();
        }
        MsgCommentInfo info = mData.get(i);
        if (info != null) {
            ImageLoader.getInstance().displayImage(info.avatar,vh.civ_avatar,getDisplayImageOptions());
            // add_time holds epoch seconds as a string; multiplying by 1000 gives milliseconds,
            // e.g. "1500000000" becomes 1500000000000 before formatting, and a non-numeric value
            // makes Long.valueOf throw NumberFormatException.
            vh.tv_time.setText(TimeUtils.formatDate("yyyy年MM月dd日 HH:mm",Long.valueOf(info.add_time)*1000));
            vh.tv_name.setText(info.uname);
            vh.tv_content.setText(info.info);
            // Clearing the text when there is no parent keeps a recycled row from showing the
            // previous item's reply.
            if (info.parent != null) {
                vh.tv_reply_content.setText(info.parent.info);
            } else {
                vh.tv_reply_content.setText("");
            }
            // Only a read value of "1" shows the badge; any other value, null included, hides it,
            // which also removes a badge left on a recycled row.
            if ("1".equals(info.read)) {
                vh.badgeView.show();
            } else {
                vh.badgeView.hide();
            }
        }
        return convertView;
    }
}
