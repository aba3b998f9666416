/*
 * Collects free-text feedback and posts it to the server as type 1, with FeedbackCallback handling
 * the reply. The toolbar's commit button triggers the submit, and the up arrow closes the screen.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {

	private EditText contentInput = null;
	private void initViews(){
		addToolBarSupport();
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		View actionbarView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_toolbar_right_btn, null);
		TextView titleView  = (TextView) actionbarView.findViewById(R.id.tv_actionbar_title);
		TextView rightView = (TextView) actionbarView.findViewById(R.id.tv_actionbar_right);
		titleView.setText(R.string.feelback);
		rightView.setText(R.string.commit);
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});
		getSupportActionBar().setCustomView(actionbarView);
		contentInput = (EditText) findViewById(R.id.et_feedback_content);
	}
	
	/**
	 * Sends nothing for empty text, but text made only of spaces is sent as is because it is not
	 * trimmed. The type is always "1", and the text goes under info.
	 */
	final void submitFeedback(){
		String content = contentInput.getText().toString();
		if(!TextUtils.isEmpty(content)){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type","1");
			params.put("info", content);
			addPostRequest("https://shop.example/index.php?m=User&a=feedback", params, new FeedbackCallback(this));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Must follow setContentView so findViewById finds the input.
		initViews();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
}
