/*
 * Message center screen with two entries, system messages and review notices, each with a badge.
 * initViews attaches both rows to one MsgCenterClickListener and anchors each BadgeView to its own
 * container view. onResume shows the review badge only when the
 * "cn.lannedor.flygift.user.msg_review" preference is true. The system badge is configured the
 * same way but is not toggled here.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import cn.lannedor.flygift.app.BaseActivity;

import com.lannedor.kit.PrefsHelper;
import com.lannedor.widget.BadgeView;

public class MsgCenterActivity extends BaseActivity {
	
	// 系统消息条目
	private RelativeLayout systemRow = null;
	
	// 评论通知条目
	private RelativeLayout reviewRow = null;
	
	// 评论通知提示气泡
	private BadgeView reviewBadge = null;
	
	// 系统消息提示气泡
	private BadgeView systemBadge = null;
	
	// item点击事件监听器
	View.OnClickListener clickListener = new MsgCenterClickListener(this);
	
	// 初始化界面组件
	private void initViews() {
		
		this.addToolBarSupport();
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.getSupportActionBar().setTitle(R.string.system_msg);
		
		reviewRow = (RelativeLayout) findViewById(R.id.ll_msg_review);
		systemRow = (RelativeLayout) findViewById(R.id.ll_msg_system);
		
		// 将气泡定义到指定的区域中
		View reviewBadgeArea = (View) findViewById(R.id.v_review_badgeview_container);
		View systemBadgeArea = (View) findViewById(R.id.v_system_badgeview_container);
		
		// Each badge is anchored to its own container view rather than to the row itself.
		reviewBadge = new BadgeView(getActivity(), reviewBadgeArea);
		systemBadge = new BadgeView(getActivity(), systemBadgeArea);
		
		reviewBadge.setBadgeSize(8);
		reviewBadge.setBadgePosition(6);
		systemBadge.setBadgeSize(8);
		systemBadge.setBadgePosition(6);
		
		systemRow.setOnClickListener(clickListener);
		reviewRow.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_msg_center);
		this.initViews();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so the badge reflects the current flag after returning from a
		// message screen.
		if (PrefsHelper.getInstance(this.getActivity()).getBoolean("cn.lannedor.flygift.user.msg_review")) {
			reviewBadge.show();
		} else {
			reviewBadge.hide();
		}
	}
}
