/*
 * Shows a list of strings passed in the intent under a title taken from the intent, and hands item
 * taps to ChoiceItemClickListener.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.widget.ListView;

import cn.lannedor.flygift.adapter.ChoiceAdapter;
import cn.lannedor.flygift.app.BaseActivity;

import java.util.ArrayList;

/**
 * 选择界面
 */
public class ChoiceActivity extends BaseActivity {
    /**
     * Both come from the intent in readIntent and stay null when no extras were passed.
     */
    private ArrayList<String> dataList = null;
    private String title = null;
    private ListView listView = null;


    /**
     * 读取传入的参数
     */
    private void readIntent() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            title = args.getString("choice:activity:title");
            dataList = args.getStringArrayList("choice:activity:data");
        }
    }

    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.lv_choice_list);
        // dataList goes to ChoiceAdapter as read, so it may be null.
        listView.setAdapter(new ChoiceAdapter(getActivity(), dataList));
        listView.setOnItemClickListener(new ChoiceItemClickListener(this));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        // readIntent must come first, because initViews uses title and dataList.
        readIntent();
        initViews();
    }
}
