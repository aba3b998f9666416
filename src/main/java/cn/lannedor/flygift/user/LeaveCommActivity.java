/*
 * Collects a trimmed text note and an optional audio recording path, and hands both back to the
 * caller along with a receiver name. Extras under the leave: keys seed these values.
 * updatePlayback either shows the start layout or builds a MediaPlayer for the recording; onPause
 * releases that player and onResume rebuilds it. Uploading is started through AmrUploadTask, with
 * storage access configured on ossService and a token fetched over HTTP by fetchToken.
 * submitResult writes the same three keys back as the result and finishes.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.widget.HeadView;

import com.lannedor.kit.HashUtil;
import com.lannedor.kit.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveCommActivity extends BaseActivity {
	LinearLayout beginLayout = null;
	RelativeLayout audioLayout = null;
	ImageView mediaImage = null;
	private ImageView mediaCloseImage = null;
	TextView mediaTimeText = null;
	EditText commentEdit = null;
	RecordDialog recordDialog = null;
	/**
	 * Holds either a local file path or an http/https URL, and updatePlayback picks the data
	 * source type from it. An empty or null value shows the start layout instead of the player.
	 */
	String recordPath = null;
	private String message = null;
	String receiverName = null;
	MediaPlayer mediaPlayer = null;
	/**
	 * Reset to false whenever updatePlayback builds a new player, so the flag never carries over
	 * from an earlier recording.
	 */
	boolean playing = false;
	View.OnClickListener clickListener = new LeaveCommClickListener(this);
	Handler handler = new CountdownHandler(this);

	/**
	 * Builds a storage key under data/upload/user_audio/ from a hash of the file name joined with
	 * the current millisecond time. Uploading the same file twice therefore gives two different
	 * keys, each ending in .amr.
	 */
	String buildAudioPath(File file) {
		return "data/upload/user_audio/"
				+ HashUtil.hash(file.getName() + System.currentTimeMillis())
				+ ".amr";
	}

	/**
	 * Posts content as a UTF-8 form field and returns the string under "data" in the JSON reply.
	 * It blocks until the server answers. It returns null for a non-200 status, an I/O failure, or
	 * a reply that isn't JSON or lacks "data". The connection manager is shut down in finally, so
	 * each call builds and discards its own client.
	 */
	String fetchToken(String content) {
		String data = null;
		HttpPost post = new HttpPost(
				"http://shop.app.example/index.php?m=Socketv2&a=getToken");
		List<BasicNameValuePair> parameter = new ArrayList<BasicNameValuePair>();
		parameter.add(new BasicNameValuePair("content", content));
		HttpClient client = new DefaultHttpClient();
		try {
			post.setEntity(new UrlEncodedFormEntity(parameter, "utf-8"));

			HttpResponse httpResponse = client.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				try {
					data = EntityUtils.toString(httpResponse.getEntity(),
							"utf-8");
					JSONObject object;
					try {
						object = new JSONObject(data);
						data = object.getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
						data = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return data;
	}

	/**
	 * With no extras the three fields stay null, which updatePlayback treats as no recording.
	 */
	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			recordPath = bundle.getString("leave:extra_record");
			message = bundle.getString("leave:extra_msg");
			receiverName = bundle.getString("leave:extra_name");
		}
	}

	private void initViews() {
		mediaPlayer = new MediaPlayer();
		addToolBarSupport();
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		View customView = getLayoutInflater().inflate(
				R.layout.layout_main_head, null);
		HeadView headView = new HeadView(customView);
		getSupportActionBar().setCustomView(customView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		headView.iv_left_icon.setVisibility(View.GONE);
		headView.iv_right_icon.setVisibility(View.GONE);
		headView.tv_right_text.setVisibility(View.VISIBLE);
		headView.tv_right_text.setText(R.string.confirm);
		headView.tv_right_text.setTextSize(14f);
		headView.tv_right_text
				.setOnClickListener(new LeaveCommSendClickListener(this));
		headView.tv_title.setText(getString(R.string.add_card_remark));

		beginLayout = (LinearLayout) findViewById(R.id.ll_leave_commonts_begin);
		audioLayout = (RelativeLayout) findViewById(R.id.rl_leave_commonts_audio);
		mediaImage = (ImageView) findViewById(R.id.iv_leave_commonts_media);
		mediaCloseImage = (ImageView) findViewById(R.id.iv_leave_commonts_media_close);
		mediaTimeText = (TextView) findViewById(R.id.tv_leave_commonts_media_time);
		commentEdit = (EditText) findViewById(R.id.et_leave_commonts);

		beginLayout.setOnClickListener(clickListener);
		audioLayout.setOnClickListener(clickListener);
		mediaImage.setOnClickListener(clickListener);
		mediaCloseImage.setOnClickListener(clickListener);

		mToolBar.setNavigationOnClickListener(new LeaveCommBackClickListener(
				this));
	}

	/**
	 * The dialog is created once and reused, and its dismiss listener is set again on each call.
	 * show is skipped while the dialog is already visible, so a second tap doesn't open it twice.
	 */
	final void showRecordDialog() {
		if (recordDialog == null) {
			recordDialog = new RecordDialog(getActivity());
		}

		recordDialog.setOnDismissListener(new LeaveCommDismissListener(this));
		if (!recordDialog.isShowing()) {
			recordDialog.show();
		}

	}

	/**
	 * With a path, the old player is stopped and released before a fresh one is built.
	 * prepareAsync returns at once, and LeaveCommPreparedListener takes over when preparation
	 * ends. Without a path only the layouts are swapped, and mediaPlayer is left as it is.
	 */
	final void updatePlayback() {
		if (!TextUtils.isEmpty(recordPath)) {
			beginLayout.setVisibility(View.GONE);
			audioLayout.setVisibility(View.VISIBLE);
			try {
				playing = false;
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				Logger.info("media path:" + recordPath);
				// A path containing http: or https: anywhere is treated as a remote URI and opened
				// through the activity context. Any other string is passed on as a file path.
				if (recordPath.contains("http:")
						|| recordPath.contains("https:")) {
					mediaPlayer.setDataSource(getActivity(),
							Uri.parse(recordPath));
				} else {
					mediaPlayer.setDataSource(recordPath);
				}
				mediaImage.setImageResource(R.drawable.ic_media_record_play);
				mediaPlayer
						.setOnPreparedListener(new LeaveCommPreparedListener(
								this));
				mediaPlayer
						.setOnCompletionListener(new LeaveCommCompletionListener(
								this));
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			beginLayout.setVisibility(View.VISIBLE);
			audioLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the path the activity was started with straight from the intent, so it ignores any
	 * later change to recordPath.
	 */
	final String getRecordPath() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String path = bundle.getString("leave:extra_record");
			return path;
		}
		return null;
	}

	final void uploadAudio() {
		AmrUploadTask uploadTask = new AmrUploadTask(this);
		uploadTask.execute();
	}

	/**
	 * The object returned by ossService.a for the name app-upload-hz is given the PRIVATE value
	 * and the Hangzhou endpoint host before it is returned.
	 */
	final com.a.a.a.b.b.e createOssClient() {
		com.a.a.a.b.b.e client = ossService.a("app-upload-hz");
		client.a(com.a.a.a.b.a.a_2.PRIVATE);
		client.a("oss-cn-hangzhou.aliyuncs.com");
		return client;
	}

	/**
	 * The result uses the same three leave: keys that readExtras reads, so a caller can pass these
	 * extras back in to reopen the screen with the same content.
	 */
	final void submitResult() {
		Bundle bundle = new Bundle();
		message = commentEdit.getText().toString().trim();
		bundle.putString("leave:extra_msg", message);
		bundle.putString("leave:extra_name", receiverName);
		bundle.putString("leave:extra_record", recordPath);
		Intent data = new Intent().putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void initOssServices() {
		// The service is given the application context, the endpoint host, a TokenGenerator bound
		// to this activity and the current time in whole seconds (millis / 1000). The two config
		// values 1000 * 15 come to 15000.
		ossService.a(getApplicationContext());
		ossService.b("oss-cn-hangzhou.aliyuncs.com");
		ossService.a(com.a.a.a.b.a.a_2.PRIVATE);
		ossService.a(com.a.a.a.b.a.b_2.ORIGIN_AKSK);
		ossService.a(new TokenGenerator(this));
		ossService.a(System.currentTimeMillis() / 1000);
		com.a.a.a.b.a.c conf = new com.a.a.a.b.a.c();
		conf.a(1000 * 15);
		conf.b(1000 * 15);
		conf.c(50);
		ossService.a(conf);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before updatePlayback touches the layouts, and readExtras must run
		// before updatePlayback so that recordPath is set. The note is filled in only when one was
		// passed.
		setContentView(R.layout.activity_leave_commonts);
		initViews();
		readExtras();
		updatePlayback();
		if (!TextUtils.isEmpty(message)) {
			commentEdit.setText(message);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause releases and nulls the player, so returning to the screen rebuilds it. On the
		// first resume after onCreate the player made in initViews still exists and is left alone.
		if (mediaPlayer == null) {
			updatePlayback();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stop can throw IllegalStateException on a player that never finished preparing, so it is
		// wrapped, and release follows in finally either way. Nulling the field is what tells
		// onResume to rebuild the player.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

}
