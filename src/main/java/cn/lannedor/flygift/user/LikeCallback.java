/*
 * Handles the like/unlike request of NewsDetailActivity. onStart plays a pop animation on the like
 * icon. Once the server status passes, onComplete swaps the icon, adjusts the shown count by one,
 * flips activity.isLiked, records a statistics event and broadcasts the new count. The direction
 * is chosen from isLiked as it stood before the request, so it must still hold that state when the
 * response arrives.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

class LikeCallback implements OnRequestCallBack {
    final NewsDetailActivity activity;

    LikeCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The two animators run one after the other despite playTogether: the second waits 300 ms,
        // exactly the first's duration. The icon grows from 0 to 1.2 in 300 ms, then settles from
        // 1.2 to 1.0 over the next 200 ms.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(activity.likeIcon, "scale", 0.0f, 1.2f).setDuration(300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(activity.likeIcon, "scale", 1.2f, 1.0f).setDuration(200);
        animator2.setStartDelay(300);
        set.playTogether(animator1, animator2);
        set.start();
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onComplete(String response) {
        try {
            // A bad status throws ServerException, which skips every change below and shows its
            // message as a toast.
            ApiResponse.checkStatus(response);
            if (!activity.isLiked) {
                //点赞
                activity.likeIcon.setImageResource(R.drawable.ic_like_pressed);
                // The count text must be empty or a decimal number; empty counts as 0, so ""
                // becomes "1" and "7" becomes "8".
                String s = activity.likeCountView.getText().toString();
                long l = 0;
                if (!TextUtils.isEmpty(s)) {
                    l = Long.parseLong(s);
                }
                activity.likeCountView.setText(l + 1 + "");
                MiStatInterface.recordCountEvent("Button_Click", "dolike_click");
            } else {
                activity.likeIcon.setImageResource(R.drawable.ic_like_normal);
                String s = activity.likeCountView.getText().toString();
                long l = TextUtils.isEmpty(s) ? 0 : Long.parseLong(s);
                // The count never goes below zero: "0" stays "0", while "5" becomes "4".
                if (l > 0) {
                    activity.likeCountView.setText(l - 1 + "");
                }
                MiStatInterface.recordCountEvent("Button_Click", "unlike_click");
            }
            activity.isLiked = !activity.isLiked;
            //发通知
            Intent intent = new Intent("cn.lannedor.feili.user.like");
            intent.putExtra("data", activity.likeCountView.getText().toString());
            activity.sendBroadcast(intent);
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity, e.getMessage());
        }
    }
}
