/*
 * Adds, edits or deletes a dated event stored in the local ActiveAndroid database, with no network
 * call. loadEvent reads the mode and id from the intent and fetches the stored event before
 * initViews builds the form from it. alertTime holds the chosen date in milliseconds; it starts
 * from the event or the current time and changes with the date picker. Saving writes the title and
 * time back to the row, creating a new event if none was loaded, and deleting removes it. Both
 * save and delete return RESULT_OK and finish.
 */
package cn.lannedor.flygift.user;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.EventInfo;
import cn.lannedor.flygift.bean.UserInfo;

import com.activeandroid.query.Select;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.Logger;
import com.lannedor.kit.TimeUtils;

import java.util.Calendar;

public class EventActivity extends BaseActivity {

	private EditText titleInput ;
	TextView timeView;
	private ImageButton alertButton;
	private TextView deleteView;
	/**事件类型，添加事件和编辑事件*/
	private int eventType = 17;
	private String eventId = "";
	private EventInfo eventInfo = null;
	/**事件提醒时间,毫秒*/
	long alertTime = 0;
	
	private boolean hasChanged = false;
	
	/**
	 * An empty or missing id skips the query and leaves eventInfo null, so saving creates a new
	 * event.
	 */
	private void loadEvent(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			eventType = bundle.getInt("eventactivity:type");
			eventId = bundle.getString("eventactivity:id");
			if(!TextUtils.isEmpty(eventId)){
				eventInfo = new Select().from(EventInfo.class)
						.where("_id=?",eventId)
						.executeSingle();
			}
		}
	}
	private void initViews(){
		addToolBarSupport();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		View actionbarView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_toolbar_right_btn, null);
		TextView titleView = (TextView) actionbarView.findViewById(R.id.tv_actionbar_title);
		TextView rightView = (TextView) actionbarView.findViewById(R.id.tv_actionbar_right);
		rightView.setText(R.string.save);
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveEvent();
			}
		});
		getSupportActionBar().setCustomView(actionbarView);
		titleInput = (EditText) findViewById(R.id.et_edit_event_title);
		timeView = (TextView) findViewById(R.id.tv_edit_event_time);
		deleteView = (TextView) findViewById(R.id.tv_edit_event_delete);
		alertButton = (ImageButton) findViewById(R.id.ibtn_edit_event_alert);
		if(eventType == 17){
			titleView.setText(R.string.add_event);
			deleteView.setVisibility(View.GONE);
		}else{
			titleView.setText(R.string.edit_remark);
		}
		if(eventInfo != null){
			// Stored seconds become milliseconds: "1500000000" gives 1500000000000, and a
			// non-numeric value makes parseLong throw. A new event starts at the current time
			// instead.
			alertTime = Long.parseLong(eventInfo.alert_time)*1000;
			titleInput.setText(eventInfo.title);
			timeView.setText(TimeUtils.formatDate("yyyy/MM/dd", alertTime));
		}else{
			alertTime = System.currentTimeMillis();
		}
		// Replaces the listener set above; both paths call saveEvent.
		rightView.setOnClickListener(clickListener);
		deleteView.setOnClickListener(clickListener);
		timeView.setOnClickListener(clickListener);
		alertButton.setOnClickListener(clickListener);
	}
	
	/**
	 * One listener dispatches by view id for the alert button, delete, save and time views.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ibtn_edit_event_alert:
				doNothing();
				break;
			case R.id.tv_edit_event_delete:
				confirmDelete();
				break;
			case R.id.tv_actionbar_right:
				saveEvent();
				break;
			case R.id.tv_edit_event_time:
				showDatePicker();
				break;
			}
		}
	};
	
	/**
	 * Deletes only after the user confirms with the positive button.
	 */
	final void confirmDelete(){
		DialogUtils.showDialog(getActivity(), -1, getString(R.string.waring),
				getString(R.string.confirm_delete_event), 
				new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE)
						deleteEvent();
					}
		});
	}
	
	/**
	 * Opens the picker at alertTime's date. Calendar months are 0-based, which is what the picker
	 * expects.
	 */
	final void showDatePicker(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(alertTime);
		/*return the year*/
		int year = calendar.get(Calendar.YEAR);
		/*return the month*/
		int month = calendar.get(Calendar.MONTH);
		/*return the day of month*/
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		new DatePickerDialog(getActivity(), R.style.Mydialog,new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// A fresh Calendar keeps the current time of day and only the date is replaced, so
				// alertTime carries the current hour and minute.
				Calendar cal = Calendar.getInstance();
				cal.set(year, monthOfYear, dayOfMonth);
				alertTime = cal.getTimeInMillis();
				if(!hasChanged){
					hasChanged = true;
				}
				timeView.setText(TimeUtils.formatDate("yyyy/MM/dd", alertTime));
			}
		}, year, month, day).show();
	}
	
	final void doNothing(){
		
	}
	
	final void saveEvent(){
		Logger.info("save event!");
		if(eventInfo == null){
			UserInfo user = getCurrentUser();
			eventInfo = new EventInfo();
			// A new event gets its creation time in ms as its id, and an empty uid when no user is
			// signed in.
			eventInfo.id = String.valueOf(System.currentTimeMillis());
			eventInfo.uid = user == null ? "" : user.id;
		}
		eventInfo.title = titleInput.getText().toString().trim();
		// Integer division drops the milliseconds: 1500000000123 becomes "1500000000".
		eventInfo.alert_time = String.valueOf(alertTime / 1000);
		eventInfo.save();
		// RESULT_OK is returned with no data, and the title is saved even when it is empty.
		setResult(RESULT_OK);
		finish();
	}
	
	final void deleteEvent(){
		Logger.info("delete event!");
		if(eventInfo != null){
			eventInfo.delete();
		}
		// Returns RESULT_OK even when there was no stored event to delete.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which reads eventType and eventInfo.
		loadEvent();
		setContentView(R.layout.activity_edit_event);
		initViews();
	}
}
