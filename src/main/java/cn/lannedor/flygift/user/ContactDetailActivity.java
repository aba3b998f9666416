package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ContactDetailInfo;
import cn.lannedor.flygift.bean.ContcatsInfo;
import com.activeandroid.query.Select;
import com.lannedor.kit.DialogUtils;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 联系人详情：头像、昵称、性别、地区、备注；进入礼物圈；更多（备注设置、删除联系人）
 *
 */
public class ContactDetailActivity extends BaseActivity {

    static final String URL_CONTACT_INFO = "https://shop.example/index.php?m=times&a=getContactInfo";
    static final String URL_DEL_CONTACT = "https://shop.example/index.php?m=times&a=delContact";

    /** 礼物圈id */
    String tid = null;
    /** 服务器返回的联系人资料 */
    ContactDetailInfo detailInfo = null;
    /** 本地联系人 */
    ContcatsInfo contactInfo = null;
    TextView markText = null;

    private CircleImageView avatarImage = null;
    private TextView nameText = null;
    private ImageView genderImage = null;
    private TextView areaText = null;
    private ChoiceDialog moreDialog = null;

    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 在“更多”页面删除了联系人
            ContactDetailActivity.this.setResult(Activity.RESULT_OK);
            ContactDetailActivity.this.finish();
        }
    };

    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tid = bundle.getString("contactdetailactivity:id");
        }
    }

    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View actionView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_toolbar_right_btn, null);
        TextView title = (TextView) actionView.findViewById(R.id.tv_actionbar_title);
        TextView more = (TextView) actionView.findViewById(R.id.tv_actionbar_right);
        title.setText(R.string.contact_detail);
        more.setText(R.string.more);
        more.setOnClickListener(new ContactDetailClickListener(this));
        getSupportActionBar().setCustomView(actionView);

        avatarImage = (CircleImageView) findViewById(R.id.civ_contact_detail_avatar);
        nameText = (TextView) findViewById(R.id.tv_contact_detail_name);
        genderImage = (ImageView) findViewById(R.id.iv_contact_detail_gender);
        areaText = (TextView) findViewById(R.id.tv_contact_detail_area);
        markText = (TextView) findViewById(R.id.tv_contact_detail_mark);
        findViewById(R.id.rl_contact_detail_mark).setOnClickListener(new ContactDetailMarkClickListener(this));
        findViewById(R.id.rl_contact_detail_circle).setOnClickListener(new ContactDetailCircleClickListener(this));
    }

    private void loadLocalContact() {
        contactInfo = new Select().from(ContcatsInfo.class).where("tid=?", tid).executeSingle();
    }

    private void loadDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tid", tid);
        addGetRequest(URL_CONTACT_INFO, params, new ContactDetailLoadCallback(this));
    }

    /**
     * 显示资料：服务器资料优先，没有时用本地联系人
     */
    final void refreshView() {
        String nickname = null;
        String avatar = null;
        String gender = null;
        String province = null;
        String city = null;
        String mask = null;
        if (contactInfo != null) {
            nickname = contactInfo.nickname;
            avatar = contactInfo.avatar_thumb;
            gender = contactInfo.gender;
            province = contactInfo.province;
            city = contactInfo.city;
            mask = contactInfo.mask;
        }
        if (detailInfo != null) {
            nickname = detailInfo.nickname;
            avatar = detailInfo.avatar_thumb;
            gender = detailInfo.gender;
            province = detailInfo.province;
            city = detailInfo.city;
            if (contactInfo == null) {
                mask = detailInfo.mask;
            }
        }
        nameText.setText(nickname);
        ImageLoader.getInstance().displayImage(avatar, avatarImage, getDisplayImageOptions());
        genderImage.setImageResource("1".equals(gender) ? R.drawable.ic_gender_boy : R.drawable.ic_gender_girl);
        StringBuilder area = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            area.append(province);
        }
        if (!TextUtils.isEmpty(city) && !TextUtils.equals(city, province)) {
            area.append(' ').append(city);
        }
        areaText.setText(area.toString());
        markText.setText(mask);
    }

    /**
     * 更多：0 备注与更多设置，1 删除联系人
     */
    final void showMoreMenu() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        moreDialog = new ChoiceDialog(getActivity());
        moreDialog.setTitle(getString(R.string.more));
        moreDialog.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.contact_more_items)));
        moreDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (contactInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ContactMoreActivity:id", contactInfo.id);
                        toActivity(ContactMoreActivity.class, bundle);
                    }
                } else {
                    DialogUtils.showDialog(getActivity(), -1, getString(R.string.waring),
                            getString(R.string.confirm_delete_contact), new ContactDetailDeleteConfirmListener(
                                    ContactDetailActivity.this));
                }
            }
        });
        moreDialog.show();
    }

    final void deleteContact() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tid", tid);
        addPostRequest(URL_DEL_CONTACT, params, new ContactDeleteCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        loadExtras();
        initViews();
        registerReceiver(deleteReceiver, new IntentFilter("cn.lannedor.feili.user.delete.contacts"));
        loadLocalContact();
        refreshView();
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 备注可能在其他页面修改了
        loadLocalContact();
        refreshView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 153 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            loadLocalContact();
            refreshView();
            if (data != null && data.getStringExtra("data") != null) {
                markText.setText(data.getStringExtra("data"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(deleteReceiver);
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
