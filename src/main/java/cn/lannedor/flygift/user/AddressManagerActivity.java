/*
 * Screen listing the user's saved addresses in a ListView, under a toolbar with a title and an add
 * button. The list is requested again with a GET every time the activity resumes, and
 * AddressListCallback2 is given this activity. refreshList builds a fresh AddressAdapter from the
 * addresses field, so that field has to be filled before refreshList runs. Click, add and retry
 * handling live in separate listener classes that each hold this activity.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.AddressAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.AddressInfo;
import cn.lannedor.flygift.widget.EmptyView;

import java.util.List;

public class AddressManagerActivity extends BaseActivity {

    private ListView listView = null;
    private AddressAdapter adapter = null;
    /**
     * Package-private and read by refreshList. Nothing in this class assigns it, so it stays null
     * until outside code sets it.
     */
    List<AddressInfo> addresses = null;

    EmptyView emptyView = null;

    private void initToolbar(){
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Inflated with a null parent, so layout params from the XML root are not applied; the
        // view is attached as the action bar's custom view below.
        View actionView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_toolbar_right_btn,null);
        TextView title = (TextView) actionView.findViewById(R.id.tv_actionbar_title);
        TextView btn = (TextView) actionView.findViewById(R.id.tv_actionbar_right);
        title.setText(R.string.address_manager);
        btn.setText(R.string.add);

        btn.setOnClickListener(new AddressManagerAddListener(this));


        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionView);

        // The list is looked up here, so initToolbar must run after setContentView, as onCreate
        // does.
        listView = (ListView) findViewById(R.id.lv_address_list);

        // The EmptyView is built for the list with the no-location text, an empty-state icon and a
        // retry listener bound to this activity.
        emptyView = new EmptyView(getActivity(),listView,getText(R.string.no_location),R.drawable.ic_empty_location,new AddressRetryListener(this));


        listView.setOnItemClickListener(new AddressManagerItemClickListener(this));
    }

    final void refreshList(){
        // A new adapter is created on every refresh rather than notifying the old one, so the list
        // shows whatever list addresses currently points to.
        adapter = new AddressAdapter(getActivity(),addresses);
        listView.setAdapter(adapter);


    }

    final void loadAddresses(){
        String url = "http://shop.example/index.php?m=User&a=address";
        addGetRequest(url,null, new AddressListCallback2(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        initToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate requests the addresses again each time the screen
        // returns to the foreground.
        loadAddresses();
    }
}
