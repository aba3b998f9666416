package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ContcatsInfo;
import com.activeandroid.query.Select;
import com.lannedor.kit.DialogUtils;

import java.util.HashMap;

/**
 * 联系人更多设置：修改备注、删除联系人
 *
 */
public class ContactMoreActivity extends BaseActivity {

    static final String URL_DEL_CONTACT = "https://shop.example/index.php?m=times&a=delContact";

    /** 联系人id（本地表 _id） */
    String contactId = null;

    private ContcatsInfo contactInfo = null;
    private TextView remarkText = null;

    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            contactId = bundle.getString("ContactMoreActivity:id");
        }
    }

    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.more);
        remarkText = (TextView) findViewById(R.id.tv_contact_more_remark);
        ContactMoreClickListener clickListener = new ContactMoreClickListener(this);
        findViewById(R.id.rl_contact_more_remark).setOnClickListener(clickListener);
        findViewById(R.id.tv_contact_more_delete).setOnClickListener(clickListener);
    }

    private void loadContact() {
        contactInfo = new Select().from(ContcatsInfo.class).where("_id=?", contactId).executeSingle();
        remarkText.setText(contactInfo != null ? contactInfo.mask : null);
    }

    final void editRemark() {
        Bundle bundle = new Bundle();
        bundle.putString("ContactMoreActivity:id", contactId);
        bundle.putBoolean("editmarkactivity:type", false);
        bundle.putString("editmarkactivity:data", remarkText.getText().toString());
        toActivityForResult(EditMarkActivity.class, bundle, 153);
    }

    final void showDeleteConfirm() {
        DialogUtils.showDialog(getActivity(), -1, getString(R.string.waring), getString(R.string.confirm_delete_contact),
                new ContactMoreConfirmListener(this));
    }

    final void deleteContact() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tid", contactInfo != null ? contactInfo.tid : "");
        addPostRequest(URL_DEL_CONTACT, params, new ContactMoreDeleteCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_more);
        loadExtras();
        initViews();
        loadContact();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 153 && resultCode == Activity.RESULT_OK) {
            loadContact();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
