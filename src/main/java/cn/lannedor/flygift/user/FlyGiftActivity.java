/*
 * Shows the gift-choosing FlyGiftView and fills it with gift data held in a static application
 * field; when that field is null, it requests the data with FlyGiftCallback instead. Previously
 * chosen options arrive under "flygiftactivity:data" and are passed to the view along with the
 * data. returnResult sends options back under the same key, sets RESULT_OK and finishes. A
 * RESULT_OK for request code 68 resets the view.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.app.FlyGiftApplication;
import cn.lannedor.flygift.bean.FlyGiftInfo;
import cn.lannedor.flygift.bean.QuestenOptions;
import cn.lannedor.flygift.widget.FlyGiftView;

import java.util.ArrayList;

public class FlyGiftActivity extends BaseActivity {

	FlyGiftInfo flyGiftInfo = null;
	private int pendingIndex = 0;
	FlyGiftView flyGiftView = null;
	ArrayList<QuestenOptions> questionOptions = null;
	
	/**
	 * 获取其他页面传递过来的数据
	 */
	private void loadExtras(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			questionOptions = bundle.getParcelableArrayList("flygiftactivity:data");
		}
	}
	
	/**
	 * Runs FlyGiftInfoLoadTask with the given path as its only argument.
	 */
	void loadFlyGiftData(String mFlygiftPath){
		new FlyGiftInfoLoadTask(this).execute(new String[]{mFlygiftPath});
	}
	
	/**
	 * Uses the same key as the incoming extras so the caller reads the options back the same way.
	 */
	void returnResult(ArrayList<QuestenOptions> options){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("flygiftactivity:data", options);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void initViews(){
		addToolBarSupport();
		getSupportActionBar().setTitle(getString(R.string.choice_label));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		flyGiftView = (FlyGiftView) findViewById(R.id.flygift_view);
		flyGiftView.setCompleteListener(new FlyGiftCompleteListener(this));
	}	
	
	private void requestFlyGifts(){
		if(this != null){
			addPostRequest("https://shop.example/index.php?m=Gift&a=giftTagsV2", null, new FlyGiftCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 68 && resultCode == RESULT_OK){
			flyGiftView.reset();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fly_gift);
		// initViews must come first because the data branch below uses flyGiftView, and loadExtras
		// must come before setData so the earlier options are passed on.
		initViews();
		loadExtras();
		registerOtherFinishAction();
		FlyGiftApplication app = (FlyGiftApplication) getActivity().getApplication();
		flyGiftInfo = FlyGiftApplication.mFlygift;
		// With cached data the view is filled at once; otherwise the request is sent and the view
		// is not filled here.
		if(flyGiftInfo == null){
			requestFlyGifts();
		}else{
			flyGiftView.setData(flyGiftInfo, questionOptions);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
