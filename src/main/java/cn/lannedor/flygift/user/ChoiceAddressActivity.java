/*
 * Lets the user pick one of their saved addresses from a server list. The list is fetched on every
 * resume, so it is refetched each time the screen returns to the front, and AddressListCallback
 * handles each reply. updateList rebuilds the adapter and marks the address passed in by the
 * caller as the chosen row. The toolbar holds a custom title and an add button, and its navigation
 * button goes to ChoiceConfirmClickListener.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.ChoiceAddressAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.AddressInfo;
import cn.lannedor.flygift.widget.EmptyView;

import java.util.List;

public class ChoiceAddressActivity extends BaseActivity {
    private ListView listView = null;
    ChoiceAddressAdapter adapter = null;
    List<AddressInfo> addresses = null;
    EmptyView emptyView = null;
    /**
     * Address passed in by the caller; only its id is used, to pick the chosen row.
     */
    private AddressInfo selectedAddress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        // initViews running before readIntent does no harm, because selectedAddress is read only
        // in updateList.
        initViews();
        readIntent();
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
        // Loading here rather than in onCreate refetches the list each time the screen comes back
        // to the front.
        loadAddresses();
    }


    private void readIntent() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            selectedAddress = args.getParcelable("Choice:extra_data");
        }
    }

    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_toolbar_right_btn, null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_actionbar_title);
        TextView rightText = (TextView) view.findViewById(R.id.tv_actionbar_right);
        titleText.setText(R.string.choice_address);
        rightText.setText(R.string.add);
        rightText.setOnClickListener(new ChoiceAddAddressListener(this));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(view);
        // The toolbar's navigation icon gets its own listener, separate from the home item handled
        // in onOptionsItemSelected.
        mToolBar.setNavigationOnClickListener(new ChoiceConfirmClickListener(this));
        listView = (ListView) findViewById(R.id.lv_address_list);
        emptyView = new EmptyView(getActivity(), listView, getText(R.string.no_location), R.drawable.ic_empty_location, new ChoiceRetryListener(this));
        listView.setOnItemClickListener(new ChoiceAddressItemClickListener(this));
    }

    final void updateList() {
        // Stays at the first row when nothing was passed, no list is loaded or no id matches; e.g.
        // ids [a, b, c] with selected b gives position 1.
        int choicePosition = 0;
        if (selectedAddress != null && addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).id.equals(selectedAddress.id)) {
                    choicePosition = i;
                    break;
                }
            }
        }
        // A new adapter is built on each call instead of updating the old one.
        adapter = new ChoiceAddressAdapter(getActivity(), addresses);
        adapter.setChoicePosition(choicePosition);
        listView.setAdapter(adapter);
    }

    final void loadAddresses() {
        addGetRequest("http://app.example/index.php?m=User&a=address", null, new AddressListCallback(this));
    }
}
