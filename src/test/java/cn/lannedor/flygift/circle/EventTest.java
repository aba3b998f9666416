/*
 * Drives the event screen through one add, edit and delete cycle, checking both the views and the
 * EventInfo rows read back with ActiveAndroid's Select. Each step builds a fresh EventActivity.
 * The add screen gets no extras, and the next two screens are opened through edit with the id of
 * the one saved row, so the steps must run in this order and share that row. AppRun.login supplies
 * the user, and setUp and tearDown wrap the test in AppRun.begin and AppRun.end.
 */
package cn.lannedor.flygift.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.EventInfo;
import cn.lannedor.flygift.bean.UserInfo;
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
import java.util.List;

/** The event screen adds an anniversary, opens it again in edit mode, and deletes it. */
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

    /**
     * Reads the action bar title, which is how the test tells the add screen from the edit screen.
     */
    static String title(EventActivity a) {
        return ((TextView) a.findViewById(R.id.tv_actionbar_title)).getText().toString();
    }

    /**
     * Builds and sets up an EventActivity with type extra 18 and the given row id; both the edit
     * screen and the delete screen come from here for the same row.
     */
    static EventActivity edit(String id) {
        return Robolectric.buildActivity(EventActivity.class, new Intent(AppRun.app(), EventActivity.class)
                .putExtra("eventactivity:type", 18).putExtra("eventactivity:id", id)).setup().get();
    }

    @Test
    public void addEditAndDeleteAnEvent() {
        // The returned user's id is compared below with the uid of the saved row.
        UserInfo me = AppRun.login(Friend.freshMobile());
        // add: no delete, today's date, a date picked from the picker, saved as a new row of this user
        EventActivity add = Robolectric.buildActivity(EventActivity.class).setup().get();
        assertEquals(add.getString(R.string.add_event), title(add));
        assertEquals(View.GONE, add.findViewById(R.id.tv_edit_event_delete).getVisibility());
        add.findViewById(R.id.tv_edit_event_time).performClick();
        // Clicking the time field shows a DatePickerDialog, and getLatestDialog hands it back so a
        // date can be set and confirmed.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so MAY is 4, yet the field below shows it as 05, giving
        // 2027/05/20.
        picker.updateDate(2027, Calendar.MAY, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time field is read only after this pause that follows the OK click.
        AppRun.idle(100);
        assertEquals("2027/05/20", ((TextView) add.findViewById(R.id.tv_edit_event_time)).getText().toString());
        ((TextView) add.findViewById(R.id.et_edit_event_title)).setText("结婚纪念日");
        // The action bar's right view saves; a successful add finishes the screen with RESULT_OK
        // and leaves exactly one row.
        add.findViewById(R.id.tv_actionbar_right).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        List<EventInfo> rows = new Select().from(EventInfo.class).execute();
        assertEquals(1, rows.size());
        assertEquals(me.id, rows.get(0).uid);

        // edit: the row the screen reads by id, saved in place
        EventActivity edit = edit(rows.get(0).id);
        // In edit mode the title becomes the edit_remark string, and both fields come back filled
        // from the row.
        assertEquals(edit.getString(R.string.edit_remark), title(edit));
        assertEquals("结婚纪念日", ((TextView) edit.findViewById(R.id.et_edit_event_title)).getText().toString());
        assertEquals("2027/05/20", ((TextView) edit.findViewById(R.id.tv_edit_event_time)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_edit_event_title)).setText("妈妈生日");
        edit.findViewById(R.id.tv_actionbar_right).performClick();
        assertTrue(edit.isFinishing());
        // executeSingle returns one row, so this checks that the first row now carries the new
        // title.
        assertEquals("妈妈生日", ((EventInfo) new Select().from(EventInfo.class).executeSingle()).title);

        // delete asks first; cancel keeps the row, OK removes it
        EventActivity gone = edit(rows.get(0).id);
        gone.findViewById(R.id.tv_edit_event_delete).performClick();
        // Cancel on the confirm dialog must leave the screen open, which the isFinishing check
        // below proves.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);
        assertFalse(gone.isFinishing());
        // The delete click is repeated because the cancelled dialog is gone; this time OK removes
        // the row and finishes with RESULT_OK.
        gone.findViewById(R.id.tv_edit_event_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertTrue(gone.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gone).getResultCode());
        // Zero rows left shows that the delete reached the database and not only the screen.
        assertEquals(0, new Select().from(EventInfo.class).execute().size());
    }
}
