/*
 * Handles a gender choice in MineActivity: position 0 maps to "1" and any other position to "2".
 * The value is saved on the local user, the screen is refreshed, and then a request carrying only
 * the gender field is submitted.
 */
package cn.lannedor.flygift.user;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 性别选择：第0项为男（"1"），其余为女（"2"），保存后提交服务器
 */
class GenderItemClickListener implements AdapterView.OnItemClickListener {
    final MineActivity activity;

    GenderItemClickListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no loaded user, nothing is saved or sent.
        if (activity.user == null) {
            return;
        }
        String gender = position == 0 ? "1" : "2";
        activity.user.gender = gender;
        activity.user.save();
        activity.refreshUserInfo();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gender", gender);
        activity.submitUserInfo(params);
    }
}
