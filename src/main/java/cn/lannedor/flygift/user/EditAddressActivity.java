/*
 * Lets the user add a new delivery address, or edit one passed in the launching intent, and then
 * posts it to the shop server. onCreate sets the layout, reads the optional address, and builds
 * the toolbar and form, filling the form in edit mode. Tapping the area text opens
 * LocationActivity with request code 153. The chosen province, city and area come back through
 * onActivityResult into fields that validation and saving also read. The toolbar save button runs
 * validateInput and sends the form with an EditAddressSaveCallback only when validation passes.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.AddressInfo;

import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.NumericValidator;

import java.util.HashMap;

public class EditAddressActivity extends BaseActivity {

	/**
	 * Null means add mode. It is set only by loadAddress, so it also picks the server action and
	 * decides whether an id is sent.
	 */
	AddressInfo addressInfo = null;
	/**
	 * Region parts are kept apart from the displayed text so they can be posted as separate
	 * parameters. They are filled from the edited address or from the location picker, and all
	 * three must be non-empty to save.
	 */
	String province = null;
	String city = null;
	String area = null;
	private TextView areaView = null;
	private EditText nameInput = null;
	private EditText detailInput = null;
	private EditText phoneInput = null;

	/**
	 * With no extras the field stays null and the screen opens in add mode.
	 */
	private void loadAddress() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			addressInfo = bundle.getParcelable("editaddress:data");
		}
	}

	private void initViews() {
		View actionbarView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_toolbar_right_btn, null);
		TextView titleView = (TextView) actionbarView
				.findViewById(R.id.tv_actionbar_title);
		TextView rightView = (TextView) actionbarView
				.findViewById(R.id.tv_actionbar_right);
		rightView.setText(R.string.save);
		addToolBarSupport();
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(actionbarView);

		areaView = (TextView) findViewById(R.id.tv_edit_address_area);
		nameInput = (EditText) findViewById(R.id.et_edit_address_name);
		detailInput = (EditText) findViewById(R.id.et_edit_address_detail);
		phoneInput = (EditText) findViewById(R.id.et_edit_address_phone);
		if (addressInfo == null) {
			titleView.setText(R.string.add_address);
		} else {
			titleView.setText(R.string.edit_address);
			// Shown as province-city-area: for example Guangdong, Shenzhen and Nanshan display as
			// Guangdong-Shenzhen-Nanshan, the same format onActivityResult uses.
			areaView.setText(addressInfo.province + "-" + addressInfo.city
					+ "-" + addressInfo.area);
			nameInput.setText(addressInfo.consignee);
			phoneInput.setText(addressInfo.mobile);
			detailInput.setText(addressInfo.address);
			// Copies the region parts so an edited address can be saved without reopening the
			// location picker.
			province = addressInfo.province;
			city = addressInfo.city;
			area = addressInfo.area;
		}
		rightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveAddress();
			}
		});
		areaView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 153 must match the check in onActivityResult, or the picked region
				// is ignored.
				toActivityForResult(LocationActivity.class, 153);
			}
		});
	}

	/**
	 * Add and edit share one parameter set. Edit mode switches to the edit action and adds the
	 * existing id so the server knows which record to change. The text values are read again here
	 * and also handed to the callback.
	 */
	final void saveAddress() {
		if (validateInput()) {
			String url = null;
			HashMap<String, String> params = new HashMap<String, String>();
			if (addressInfo == null) {
				url = "https://shop.example/index.php?m=User&a=addAddress";
			} else {
				url = "https://shop.example/index.php?m=User&a=editAddress";
				params.put("id", addressInfo.id);
			}
			String consignee = nameInput.getText().toString();
			String phone = phoneInput.getText().toString();
			String detail = detailInput.getText().toString();
			params.put("consignee", consignee);
			params.put("address", detail);
			params.put("mobile", phone);
			params.put("area", area);
			params.put("province", province);
			params.put("city", city);
			addPostRequest(url, params, new EditAddressSaveCallback(this, detail, phone, consignee));
		}
	}

	/**
	 * Checks run in order, and only the first failure shows a toast: an empty name, then an empty
	 * detail or any missing region part, then a phone that is empty or not numeric. For example, a
	 * filled name and region with an empty phone fails only the phone check.
	 */
	private boolean validateInput() {
		boolean test = false;
		String name = nameInput.getText().toString();
		String detail = detailInput.getText().toString();
		String phone = phoneInput.getText().toString();
		if (TextUtils.isEmpty(name)) {
			DialogUtils.showToastRes(getActivity(), R.string.error_no_consignee);
		} else if (TextUtils.isEmpty(detail) || TextUtils.isEmpty(province)
				|| TextUtils.isEmpty(city) || TextUtils.isEmpty(area)) {
			DialogUtils.showToastRes(getActivity(), R.string.error_no_address);
		} else if (TextUtils.isEmpty(phone) || !NumericValidator.isNumeric(phone)) {
			DialogUtils.showToastRes(getActivity(), R.string.error_no_phone);
		}else{
			test = true;
		}
		
		return test;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the area picker's result, with request code 153 and RESULT_OK, is applied; a
		// cancelled pick keeps the previous region.
		if (requestCode == 153
				&& resultCode == RESULT_OK && data.getExtras() != null) {
			province = data.getStringExtra("location:province");
			city = data.getStringExtra("location:city");
			area = data.getStringExtra("location:area");
			areaView.setText(province + "-" + city + "-" + area);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);

		// loadAddress must run before initViews, which chooses add or edit mode from addressInfo,
		// and setContentView must run before both so findViewById finds the form.
		loadAddress();
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow closes the screen without saving.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
