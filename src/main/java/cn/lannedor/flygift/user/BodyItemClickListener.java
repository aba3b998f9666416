/*
 * Opens ChoiceActivity for one body measurement. The tapped row decides the request code, the
 * screen title and the list of choices built by buildRange. The title is the measurement name
 * followed by a unit string; weight uses the weight unit, and the other rows use the body unit.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;

import cn.lannedor.flygift.R;

class BodyItemClickListener implements View.OnClickListener {
    final BodyActivity activity;

    BodyItemClickListener(BodyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Bundle b = new Bundle();
        int code = 0;
        switch(view.getId()) {
            // Each row passes its own request code (68, 85, 17, 34, 51), so results from the five
            // launches can be told apart by code.
            case R.id.rl_body_bust :
                code = 68;
                b.putString("choice:activity:title", this.activity.getString(R.string.bust) + this.activity.getString(R.string.body_unit));
                b.putStringArrayList("choice:activity:data", this.activity.buildRange(40, 140));
                break;
            case R.id.rl_body_hips :
                code = 85;
                b.putString("choice:activity:title", this.activity.getString(R.string.hips) + this.activity.getString(R.string.body_unit));
                b.putStringArrayList("choice:activity:data", this.activity.buildRange(40, 140));
                break;
            case R.id.rl_body_hight :
                code = 17;
                b.putString("choice:activity:title", this.activity.getString(R.string.hight) + this.activity.getString(R.string.body_unit));
                b.putStringArrayList("choice:activity:data", this.activity.buildRange(120, 240));
                break;
            case R.id.rl_body_weight :
                code = 34;
                b.putString("choice:activity:title", this.activity.getString(R.string.weight) + this.activity.getString(R.string.weight_unit));
                // Weight offers buildRange(20, 180), against 40 to 140 for bust and hips, 120 to
                // 240 for height and 30 to 90 for waistline.
                b.putStringArrayList("choice:activity:data", this.activity.buildRange(20, 180));
                break;
            case R.id.rl_body_waistline :
                code = 51;
                b.putString("choice:activity:title", this.activity.getString(R.string.waistline) + this.activity.getString(R.string.body_unit));
                b.putStringArrayList("choice:activity:data", this.activity.buildRange(30, 90));
        }

        // A view with none of these ids leaves code at 0 and the bundle empty, and ChoiceActivity
        // is still launched.
        this.activity.toActivityForResult(ChoiceActivity.class, b, code);
    }
}
