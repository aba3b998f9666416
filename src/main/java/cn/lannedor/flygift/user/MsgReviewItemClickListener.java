/*
 * When a comment message in MsgReviewActivity is tapped, marks it with read = "0", writes it back
 * into the review loader's data and refreshes the list. It then opens ChannelDetailActivity with
 * the item's channel id.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.MsgCommentInfo;

class MsgReviewItemClickListener implements AdapterView.OnItemClickListener {
    final MsgReviewActivity activity;

    MsgReviewItemClickListener(MsgReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgCommentInfo item = (MsgCommentInfo) parent.getAdapter().getItem(position);
        if (item != null) {
            item.read = "0";
            // Uses the adapter position as the index into the loader's data, so the two must line
            // up.
            activity.reviewLoader.getData().set(position,item);
            activity.refreshList();
            Bundle bundle=new Bundle();
            bundle.putString("channel_datail_activity:id",item.channel_id);
            activity.toActivity(ChannelDetailActivity.class,bundle);
        }
    }
}
