package cn.lannedor.flygift.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ContcatsInfo;
import cn.lannedor.flygift.bean.HistoryMsg;
import cn.lannedor.flygift.bean.TLastViewInfo;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.user.R;

import com.activeandroid.query.Select;
import com.lannedor.kit.DensityUtil;
import com.lannedor.widget.BadgeView;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Adapter for the conversation list. mArrayMap maps a tid to the contact whose display name is
 * preferred.
 */
public class NewMsgAdapter extends BaseAdapter {

    private WeakReference<BaseActivity> mRefer = null;
    private List<HistoryMsg> mData = null;
    private ArrayMap<String, ContcatsInfo> mArrayMap = null;
    /**
     * Fetched on the first bind that finds it null, and retried on each bind until it is set.
     */
    private UserInfo mUserInfo = null;

    public NewMsgAdapter(BaseActivity cxt, List<HistoryMsg> data, ArrayMap<String,ContcatsInfo> arrayMap) {
        mRefer = new WeakReference<BaseActivity>(cxt);
        mData = data;
        mArrayMap = arrayMap;
    }

    private DisplayImageOptions getDisplayImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        return builder.build();
    }

    /**
     * Looks up the TLastViewInfo record for the current user (rid) and the message's tid. It runs
     * a database query on each bind and returns null for a null message or when no record exists.
     */
    private TLastViewInfo getFlootInfo(HistoryMsg msg) {
        if (null != msg) {
            return new Select().from(TLastViewInfo.class)
                    .where("rid=?", mRefer.get().getCurrentUser().id)
                    .and("tid=?", msg.tid).executeSingle();
        }
        return null;
    }

    @Override
    public int getCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        NewMsgViewHolder vh = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_new_msg_item, null);
            vh = new NewMsgViewHolder(this);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_msg_item_content);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_msg_item_name);
            vh.tv_time = (TextView) convertView.findViewById(R.id.iv_msg_item_foot_time);
            vh.civ_avatar = (CircleImageView) convertView.findViewById(R.id.civ_msg_flygift_icon);
            vh.iv_footer = (ImageView) convertView.findViewById(R.id.iv_msg_item_foot);
            vh.iv_content_type = (ImageView) convertView.findViewById(R.id.iv_msg_item_type);
            vh.ll_floot = (LinearLayout) convertView.findViewById(R.id.ll_new_msg_floot);
            vh.v_driver = convertView.findViewById(R.id.v_new_msg_item_driver);
            // The badge is anchored to the avatar and only toggled on each bind.
            vh.mBadgeView = new BadgeView(mRefer.get(), vh.civ_avatar);
            vh.mBadgeView.setBadgePosition(2);
            vh.mBadgeView.setBadgeSize(8);
            convertView.setTag(vh);
        } else {
            vh = (NewMsgViewHolder) convertView.getTag();
        }
        HistoryMsg hm = mData.get(i);
        if (null != hm) {
            ContcatsInfo contcatsInfo = mArrayMap.get(hm.tid);
            if (contcatsInfo != null) {
                vh.tv_name.setText(contcatsInfo.getShowName());
            } else {
                vh.tv_name.setText(hm.nickname);
            }
            ImageLoader.getInstance().displayImage(hm.avatar_thumb, vh.civ_avatar,getDisplayImageOptions());
            // A message with empty text but an image flag "1" or non-null imgs shows the picture
            // label instead.
            if (TextUtils.isEmpty(hm.content) && ("1".equals(hm.hasimg) || hm.imgs != null) ) {
                vh.tv_content.setText(R.string.pic_label);
            } else {
                vh.tv_content.setText(hm.content);
            }
            if (mUserInfo == null) {
                mUserInfo = mRefer.get().getCurrentUser();
            }
            // For a gift with a known contact, the content text is replaced. If the sender uid
            // differs from the current user, the contact is the giver. Otherwise, including an
            // empty uid or an unknown user, it reads as sent to the contact. The type icon shows
            // for every gift.
            if ("1".equals(hm.isgift)) {
                if (contcatsInfo != null) {
                    if (mUserInfo != null && !TextUtils.isEmpty(hm.uid) && !hm.uid.equals(mUserInfo.id)) {
                        vh.tv_content.setText(contcatsInfo.getShowName()+ mRefer.get().getResources().getString(R.string.msg_send_gift_from));
                    } else {
                        vh.tv_content.setText(mRefer.get().getResources().getString(R.string.msg_send_gift_to)  + contcatsInfo.getShowName() +
                                mRefer.get().getResources().getString(R.string.msg_send_gift_base));
                    }
                }
                vh.iv_content_type.setVisibility(View.VISIBLE);
            } else {
                vh.iv_content_type.setVisibility(View.GONE);
            }
            if ("1".equals(hm.isnew)) {
                vh.mBadgeView.show();
            } else {
                vh.mBadgeView.hide();
            }

            // The footer row is visible when a last-view record exists for this conversation.
            TLastViewInfo info = getFlootInfo(hm);
            if (info != null) {
                vh.ll_floot.setVisibility(View.VISIBLE);
            } else {
                vh.ll_floot.setVisibility(View.GONE);
            }

            // The last row's divider spans the full width, and the others are indented 60dp. Both
            // branches set the margin because rows are recycled.
            if (i == mData.size() - 1) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.v_driver.getLayoutParams();
                lp.leftMargin = 0;
                vh.v_driver.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.v_driver.getLayoutParams();
                lp.leftMargin = (int)DensityUtil.dpToPx(mRefer.get(), 60);
                vh.v_driver.setLayoutParams(lp);
            }

        }
        return convertView;
    }
}
