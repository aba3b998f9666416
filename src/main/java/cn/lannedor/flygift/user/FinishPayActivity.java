/*
 * Shows an activity that only runs the base class setup, with no layout or views of its own.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;

import cn.lannedor.flygift.app.BaseActivity;

public class FinishPayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
