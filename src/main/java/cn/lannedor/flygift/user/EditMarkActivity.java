/*
 * Edits one text value and posts it to the server. With the boolean extra set it edits a nickname;
 * otherwise it edits a contact's mask. loadExtras reads the id and an optional starting text, then
 * looks up the matching contact and user rows in the local ActiveAndroid database. onCreate fills
 * the field from the stored row, lets a non-empty passed-in text replace it, and turns the save
 * button on or off as the text changes. Save picks submitNickname or submitMask by the same flag.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ContcatsInfo;
import cn.lannedor.flygift.bean.UserInfo;

import com.activeandroid.query.Select;

import java.util.HashMap;

public class EditMarkActivity extends BaseActivity {
	EditText markInput ;
	/**联系人ID*/
	private String contactId = null;
	/**当前联系人信息*/
	ContcatsInfo contactInfo = null;
	
	UserInfo userInfo = null;
	
	/**
	 * True selects the nickname path and false the mask path, for the title, the prefill and the
	 * submit alike.
	 */
	boolean isRemark = false;
	
	/**
	 * Starting text from the launcher. When non-empty it wins over the database value, and it is
	 * the baseline the save button compares against.
	 */
	public String initialText = null;
	
	/**
	 * Both lookups use the same id. The contact row must also belong to the current user, while
	 * the user row is matched by id alone. Either stays null when no row matches, and both stay
	 * null when there are no extras.
	 */
	private void loadExtras(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			isRemark = bundle.getBoolean("editmarkactivity:type");
			contactId = bundle.getString("ContactMoreActivity:id");
			initialText = bundle.getString("editmarkactivity:data");
			/*本地数据库中当前联系人信息*/
			contactInfo = new Select().from(ContcatsInfo.class).where("_id=?", contactId).where("uid=?", getCurrentUser().id)
					.executeSingle();
			userInfo = new Select().from(UserInfo.class).where("_id=?", contactId)
					.executeSingle();
		}
	}
	
	/**
	 * The mask is trimmed before sending, and the same trimmed value goes to the callback. The
	 * contact id is sent as the uid parameter.
	 */
	final void submitMask(){
		String mask = markInput.getText().toString().trim();
		HashMap<String, String>params = new HashMap<String, String>();
		params.put("uid", contactId);
		params.put("mask", mask);
		addPostRequest("https://shop.example/index.php?m=times&a=setMask", params, new EditMarkSaveCallback(this, mask));
	}
	
	final void submitNickname(){
		HashMap<String, String>params = new HashMap<String, String>();
		// The nickname is sent as typed, without trimming and without the id.
		params.put("nickname", markInput.getText().toString());
		addPostRequest("https://shop.example/index.php?m=User&a=setUserinfo", params, new EditNicknameCallback(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_mark);
		loadExtras();
		addToolBarSupport();
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		View actionbarCustomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_toolbar_right_btn, null);
		TextView titleView = (TextView) actionbarCustomView.findViewById(R.id.tv_actionbar_title);
		final TextView rightView = (TextView) actionbarCustomView.findViewById(R.id.tv_actionbar_right);
		if(isRemark){
			titleView.setText(R.string.edit_remark);
		}else{
			titleView.setText(R.string.edit_mask);
		}
		rightView.setText(R.string.save);
		rightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isRemark){
					submitNickname();
				}else{
					submitMask();
				}
			}
		});
		getSupportActionBar().setCustomView(actionbarCustomView);
		markInput = (EditText) findViewById(R.id.et_edit_mark);
		// A stored empty value clears the field; a missing row leaves the field as inflated.
		if(!isRemark){
			if(contactInfo!=null){
				if(!TextUtils.isEmpty(contactInfo.mask)){
					markInput.setText(contactInfo.mask);
					markInput.setSelection(contactInfo.mask.length());
				}else{
					markInput.setText(null);
				}
			}
		}else{
			if(userInfo!=null){
				if(!TextUtils.isEmpty(userInfo.nickname)){
					markInput.setText(userInfo.nickname);
					markInput.setSelection(userInfo.nickname.length());
				}else{
					markInput.setText(null);
				}
			}
		}
		
		// Runs after the database prefill so it replaces that value, and puts the cursor at the
		// end.
		if(!TextUtils.isEmpty(initialText)){
			markInput.setText(initialText);
			markInput.setSelection(initialText.length());
		}
		
		markInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean test = false;
				if(!TextUtils.isEmpty(markInput.getText().toString())){
					test = true;
				}
				if(isRemark){
					if(!TextUtils.equals(markInput.getText().toString(), initialText)){
						test = true;
					}
				}else{
					if(!TextUtils.equals(markInput.getText().toString(), initialText)){
						test = true;
					}
				}
				rightView.setEnabled(test);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	
}
