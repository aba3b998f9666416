/*
 * Does nothing when there is no current user. Otherwise it converts the picked date to seconds,
 * stores it on the user, saves and refreshes the screen, and then submits only the birthday field.
 */
package cn.lannedor.flygift.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 生日选择：以当天0点的秒数保存并提交服务器
 */
class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final MineActivity activity;

    BirthdayDateSetListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (activity.user == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the value is exactly midnight in
        // the default time zone; monthOfYear is 0-based, as Calendar.set expects.
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        String birthday = String.valueOf(calendar.getTimeInMillis() / 1000);
        activity.user.birthday = birthday;
        activity.user.save();
        activity.refreshUserInfo();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("birthday", birthday);
        activity.submitUserInfo(params);
    }
}
