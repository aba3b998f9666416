package cn.lannedor.flygift.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.EventInfo;
import cn.lannedor.flygift.user.EventActivity;
import cn.lannedor.flygift.user.R;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** J26: the event screen adds and edits an anniversary; its save and delete only log today, so the rows stay. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @org.junit.Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @org.junit.After
    public void tearDown() {
        AppRun.end();
    }

    static String title(EventActivity a) {
        return ((TextView) a.findViewById(R.id.tv_actionbar_title)).getText().toString();
    }

    @Test
    public void addAndEditAnEvent() {
        // add: no delete, today's date, a date picked from the picker
        EventActivity add = Robolectric.buildActivity(EventActivity.class).setup().get();
        assertEquals(add.getString(R.string.add_event), title(add));
        assertEquals(View.GONE, add.findViewById(R.id.tv_edit_event_delete).getVisibility());
        add.findViewById(R.id.tv_edit_event_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, Calendar.MAY, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertEquals("2027/05/20", ((TextView) add.findViewById(R.id.tv_edit_event_time)).getText().toString());
        ((TextView) add.findViewById(R.id.et_edit_event_title)).setText("结婚纪念日");
        add.findViewById(R.id.tv_actionbar_right).performClick();
        assertFalse(add.isFinishing());
        assertEquals(0, new Select().from(EventInfo.class).execute().size());

        // edit: the row the screen reads by id
        EventInfo e = new EventInfo();
        e.id = "e1";
        e.title = "妈妈生日";
        Calendar day = Calendar.getInstance();
        day.set(2027, Calendar.MARCH, 8, 12, 0);
        e.alert_time = String.valueOf(day.getTimeInMillis() / 1000);
        e.save();
        EventActivity edit = Robolectric.buildActivity(EventActivity.class, new Intent(AppRun.app(), EventActivity.class)
                .putExtra("eventactivity:type", 18).putExtra("eventactivity:id", "e1")).setup().get();
        assertEquals(edit.getString(R.string.edit_remark), title(edit));
        assertEquals("妈妈生日", ((TextView) edit.findViewById(R.id.et_edit_event_title)).getText().toString());
        assertEquals("2027/03/08", ((TextView) edit.findViewById(R.id.tv_edit_event_time)).getText().toString());
        // delete asks first; cancel and OK both leave the row (delete only logs)
        edit.findViewById(R.id.tv_edit_event_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);
        edit.findViewById(R.id.tv_edit_event_delete).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertEquals(1, new Select().from(EventInfo.class).where("_id=?", "e1").execute().size());
    }
}
