/*
 * Shows the sent-gift orders as a tabbed pager, one OrderFragment per tab, and opens on the tab
 * that matches an order status passed in the launching Intent. onCreate reads that status into
 * selectedPosition before building the views. onResume then moves the pager to that tab. The
 * TabLayout is linked only after the adapter is set, so its tabs take their titles from the pager.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.user.channel.OrderFragment;

import com.lannedor.kit.Logger;

import java.util.ArrayList;

public class SendGiftActivity extends BaseActivity {

	private ViewPager viewPager = null;
	private ArrayList<BaseUserFragment> fragments = null;
	private String[] titles = null;
	/**
	 * Tab index to show. It is set once from the Intent extra and applied again on every resume.
	 */
	int selectedPosition = 0;
	/**
	 * Order type given to each tab's fragment, matched to the title at the same index.
	 */
	private int[] tabTypes = {1,2,4,6,7};
	private TabLayout tabLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_gifts);
		readExtras();
		initView();
	}

	/**
	 * 根据订单状态返回对应的标签页位置
	 */
	private int parsePosition(String str) {
		int position = 0;
		try {
			// Integer.valueOf throws NumberFormatException on null or non-numeric text. The catch
			// then leaves position at 0. Example: status "5" falls into the 4/5 case and gives tab
			// 2, while an unlisted value such as 9 also stays 0.
			int value = Integer.valueOf(str);
			switch (value) {
			case 1:
			case 0:
				position = 0;
				break;
			case 2:
				position = 1;
				break;
			case 3:
				position = 5;
				break;
			case 4:
			case 5:
				position = 2;
				break;
			case 6:
				position = 3;
				break;
			case 7:
				position = 4;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String position = extras.getString("SENDGIFT:POSITION");
			Logger.info("orderlist status:"+position);
			// With no extras or no "SENDGIFT:POSITION" key, parsePosition gets null and
			// selectedPosition stays 0.
			selectedPosition = parsePosition(position);
		}
	}

	private void initView() {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		hideToolBarDriver();
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.vp_send_gift_content);
		setupPager();
		// This must follow setupPager: setupWithViewPager reads the adapter already on the pager
		// to build the tabs.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(viewPager.getAdapter());
		viewPager.addOnPageChangeListener(new SendGiftPageChangeListener(this));
	}


	private void setupPager() {
		addToolBarSupport();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		mToolBar.setNavigationOnClickListener(new SendGiftBackClickListener(this));
		titles = getResources().getStringArray(R.array.order_tabs);
		fragments = new ArrayList<BaseUserFragment>();
		// tabTypes[i] is read for each title, so the order_tabs array must have at most five
		// entries or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < titles.length; i++) {
			OrderFragment fragment = OrderFragment.newInstance(titles[i],tabTypes[i]);
			fragments.add(fragment);
		}
		viewPager.setAdapter(new SendGiftPagerAdapter(SendGiftActivity.this,fragments));
		viewPager.setOffscreenPageLimit(5);  //预加载5个项
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (viewPager != null) {
			// This runs on every resume, not only the first, so coming back to this screen returns
			// the pager to the tab chosen at launch.
			viewPager.setCurrentItem(selectedPosition);
		}
	}

}
