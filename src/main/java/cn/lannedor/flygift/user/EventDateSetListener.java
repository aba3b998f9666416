/*
 * Stores the date picked in EventActivity's date dialog as alertTime, with hours, minutes and
 * seconds set to zero, and shows it formatted as yyyy/MM/dd.
 */
package cn.lannedor.flygift.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lannedor.kit.TimeUtils;

import java.util.Calendar;

class EventDateSetListener implements DatePickerDialog.OnDateSetListener {

    final EventActivity activity;

    EventDateSetListener(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, i);
        // The picker's month is zero-based, like Calendar.MONTH, so it is passed through
        // unchanged.
        calendar.set(Calendar.MONTH, i2);
        calendar.set(Calendar.DAY_OF_MONTH, i3);
        // The time fields are zeroed so that only the picked day sets the hour, minute and second
        // of alertTime.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        activity.alertTime = calendar.getTimeInMillis();
        activity.timeView.setText(TimeUtils.formatDate("yyyy/MM/dd", activity.alertTime));
    }

}
