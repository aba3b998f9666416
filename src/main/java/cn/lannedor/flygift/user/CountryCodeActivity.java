package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.CountryCodeAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.CountryCodeInfo;
import cn.lannedor.flygift.widget.index.QuickIndexBar;

import com.activeandroid.query.Select;
import com.lannedor.widget.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.hanzi.pinyin.PinyinConverter;

/**
 * 国家/地区代码选择页面（登录页选择手机号国家代码）
 *
 */
public class CountryCodeActivity extends BaseActivity {

    /*** 全部国家列表 */
    ArrayList<CountryCodeInfo> allCountries = null;
    /*** 当前显示的国家列表（搜索结果） */
    List<CountryCodeInfo> displayedCountries = new ArrayList<CountryCodeInfo>();
    CountryCodeHandler handler = new CountryCodeHandler(this);
    /*** 正在进行的搜索任务，空闲时为null */
    Runnable filterTask = null;

    private StickyListHeadersListView listView = null;
    private QuickIndexBar indexBar = null;
    private SearchView searchView = null;
    private CountryCodeAdapter adapter = null;

    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        View actionView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_toolbar_right_btn, null);
        TextView title = (TextView) actionView.findViewById(R.id.tv_actionbar_title);
        TextView btn = (TextView) actionView.findViewById(R.id.tv_actionbar_right);
        title.setText(R.string.choice_country);
        btn.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionView);

        listView = (StickyListHeadersListView) findViewById(R.id.lv_country_code);
        indexBar = (QuickIndexBar) findViewById(R.id.qib_country_code);
        searchView = (SearchView) findViewById(R.id.sv_country_code);
        searchView.setOnQueryTextListener(new CountryCodeQueryListener(this));
        searchView.setOnCloseListener(new CountryCodeCloseListener(this));
        listView.setOnItemClickListener(new CountryCodeItemClickListener(this));
    }

    /**
     * 先显示本地缓存的国家列表
     */
    private void loadLocalCountries() {
        List<CountryCodeInfo> local = new Select().from(CountryCodeInfo.class).execute();
        if (local != null && local.size() > 0) {
            allCountries = new ArrayList<CountryCodeInfo>();
            for (CountryCodeInfo info : local) {
                if (TextUtils.isEmpty(info.head)) {
                    prepareCountry(info);
                }
                allCountries.add(info);
            }
            Collections.sort(allCountries);
            displayedCountries.clear();
            displayedCountries.addAll(allCountries);
            updateList();
        }
    }

    /**
     * 从服务器加载国家列表
     */
    private void loadCountries() {
        addGetRequest("http://shop.example/index.php?m=Socketv2&a=getCountryCode", null,
                new CountryCodeLoadCallback(this));
    }

    /**
     * 服务器返回国家列表后在后台解析保存
     */
    static void handleCountryResponse(CountryCodeActivity activity, String response) {
        new CountryCodeLoadTask(activity, response).execute();
    }

    /**
     * 延时执行搜索任务，新的搜索取消尚未执行的旧搜索
     */
    final void postFilter(Runnable task, long delay) {
        if (filterTask != null) {
            handler.removeCallbacks(filterTask);
        }
        // 空查询恢复全部列表，之后不再处于搜索状态
        if (task instanceof CountryCodeFilterTask && TextUtils.isEmpty(((CountryCodeFilterTask) task).query)) {
            filterTask = null;
        } else {
            filterTask = task;
        }
        handler.postDelayed(task, delay);
    }

    /**
     * 设置国家的分组字母（国家名拼音首字母，非字母归入"#"）
     */
    final void prepareCountry(CountryCodeInfo info) {
        String head = "#";
        String name = info.country;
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
     * 刷新列表
     */
    final void updateList() {
        if (adapter == null) {
            adapter = new CountryCodeAdapter(getActivity(), displayedCountries);
            listView.setAdapter(adapter);
            indexBar.setListView(adapter, listView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        initViews();
        loadLocalCountries();
        loadCountries();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
