package cn.lannedor.flygift.user;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import cn.lannedor.flygift.adapter.NewMsgAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ContcatsInfo;
import cn.lannedor.flygift.bean.HistoryMsg;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.widget.EmptyView;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.hanzi.pinyin.PinyinConverter;

/**
 * 礼物圈会话列表：每个联系人一条最新消息，点击进入与该联系人的礼物圈
 *
 */
public class CircleMsgActivity extends BaseActivity {

    /** 打开礼物圈的请求码 */
    public static final int REQUEST_CIRCLE = 0x51;

    /** 联系人列表（服务器） */
    static final String URL_CONTACTS = "https://shop.example/index.php?m=times&a=getContacts";
    /** 会话列表（服务器） */
    static final String URL_MSGS = "https://shop.example/index.php?m=times&a=getTimesList";

    Dialog loadDialog = null;

    /** 联系人 tid → 联系人 */
    ArrayMap<String, ContcatsInfo> contacts = new ArrayMap<String, ContcatsInfo>();

    /** 会话列表 */
    List<HistoryMsg> historyMsgs = new ArrayList<HistoryMsg>();

    SwipeRefreshLayout swipeRefresh = null;

    NewMsgAdapter adapter = null;

    EmptyView statusView = null;

    private ListView listView = null;

    private MsgUpdateReceiver updateReceiver = new MsgUpdateReceiver(this);

    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.gift_circle);

        loadDialog = mLoadDialog;
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_circle_msg);
        listView = (ListView) findViewById(R.id.lv_circle_msg);
        swipeRefresh.setOnRefreshListener(new MsgRefreshListener(this));
        listView.setOnItemClickListener(new MsgItemClickListener(this));
        statusView = new EmptyView(getActivity(), listView, getString(R.string.no_circle_msg),
                R.drawable.ic_empty_circle, new MsgRetryListener(this));
    }

    /**
     * 在后台解析并保存联系人
     */
    final void startContactParse(String response) {
        new ContactsParseTask(this).execute(response);
    }

    /**
     * 设置联系人分组字母（显示名拼音首字母，非字母归入"#"）
     */
    final void setUserHeader(ContcatsInfo info) {
        String head = "#";
        String name = info.getShowName();
        if (!TextUtils.isEmpty(name)) {
            char c = name.charAt(0);
            String letter = null;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = String.valueOf(c);
            } else {
                String[] pinyin = PinyinConverter.toPinyinArray(c);
                if (pinyin != null && pinyin.length > 0 && !TextUtils.isEmpty(pinyin[0])) {
                    letter = pinyin[0].substring(0, 1);
                }
            }
            if (letter != null) {
                letter = letter.toUpperCase();
                char l = letter.charAt(0);
                if (l >= 'A' && l <= 'Z') {
                    head = letter;
                }
            }
        }
        info.head = head;
    }

    /**
     * 联系人更新后刷新会话的显示名
     */
    final void refreshContacts() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 本地保存的会话
     */
    final HistoryMsg findMsg(String tid) {
        return new Select().from(HistoryMsg.class).where("tid=?", tid).executeSingle();
    }

    /**
     * 刷新会话列表
     */
    final void updateMsgList() {
        if (adapter == null) {
            adapter = new NewMsgAdapter(getActivity(), historyMsgs, contacts);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (historyMsgs.size() > 0) {
            statusView.dimiss();
        } else {
            statusView.showEmpty();
        }
    }

    /**
     * 从服务器重新加载联系人和会话
     */
    final void refreshData() {
        if (!isLogin()) {
            swipeRefresh.setRefreshing(false);
            loadLocalMsgs();
            return;
        }
        addGetRequest(URL_CONTACTS, null, new MsgListCallBack(this));
        addGetRequest(URL_MSGS, null, new MsgListDataCallBack(this));
    }

    /**
     * 读取本地保存的联系人和会话；未登录时显示登录提示
     */
    final void loadLocalMsgs() {
        historyMsgs.clear();
        contacts.clear();
        UserInfo user = getCurrentUser();
        if (user == null) {
            statusView.setEmptyText(getString(R.string.circle_login_first));
            statusView.setOnEmptyClickListener(new LoginClickListener(this));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            statusView.showEmpty();
            return;
        }
        statusView.setEmptyText(getString(R.string.no_circle_msg));
        statusView.setOnEmptyClickListener(null);
        List<ContcatsInfo> localContacts = new Select().from(ContcatsInfo.class).where("uid=?", user.id).execute();
        if (localContacts != null) {
            for (ContcatsInfo info : localContacts) {
                contacts.put(info.tid, info);
            }
        }
        List<HistoryMsg> localMsgs = new Select().from(HistoryMsg.class).where("rid=?", user.id).execute();
        if (localMsgs != null) {
            historyMsgs.addAll(localMsgs);
            Collections.sort(historyMsgs);
        }
        updateMsgList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_msg);
        initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.lannedor.feili.user.update.timeline");
        filter.addAction("cn.lannedor.feili.user.edit_remark");
        filter.addAction("cn.lannedor.flygift.logout");
        registerReceiver(updateReceiver, filter);
        loadLocalMsgs();
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CIRCLE) {
            // 返回时已读状态或联系人可能变化
            loadLocalMsgs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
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
