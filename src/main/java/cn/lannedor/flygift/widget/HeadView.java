/*
 * Binds the header bar's views (background, left and right icons, right-hand text, title) by id
 * from either an Activity or an already inflated View, and gives setters for the background and
 * title. Only the Activity constructor makes the left icon finish the activity; with the View
 * constructor the caller must attach any click handling itself.
 */
package cn.lannedor.flygift.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannedor.flygift.user.R;

public class HeadView {
    public View v_bg = null;
    public ImageView iv_left_icon = null;
    public ImageView iv_right_icon = null;
    public TextView tv_right_text = null;
    public TextView tv_title = null;

    public HeadView(View v) {
        initView(v);
    }

    public HeadView(final Activity v) {
        initView(v);
    }

    private void initView(final Activity activity) {
        v_bg = activity.findViewById(R.id.rl_head_bar);
        iv_left_icon = (ImageView) activity.findViewById(R.id.iv_head_left_icon);
        iv_right_icon = (ImageView) activity.findViewById(R.id.iv_head_right_icon);
        tv_right_text = (TextView) activity.findViewById(R.id.tv_head_right_text);
        tv_title = (TextView) activity.findViewById(R.id.tv_head_title);
        // The left icon acts as a back button by finishing the activity that was passed in.
        iv_left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Does the same lookups inside the given view but attaches no listener, so the left icon does
     * nothing until the caller sets one.
     */
    private void initView(View v) {
        v_bg = v.findViewById(R.id.rl_head_bar);
        iv_left_icon = (ImageView) v.findViewById(R.id.iv_head_left_icon);
        iv_right_icon = (ImageView) v.findViewById(R.id.iv_head_right_icon);
        tv_right_text = (TextView) v.findViewById(R.id.tv_head_right_text);
        tv_title = (TextView) v.findViewById(R.id.tv_head_title);
    }

    public void setBackground(int resId) {
        v_bg.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTitle(int resId) {
        tv_title.setText(resId);
    }
}
