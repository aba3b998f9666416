/*
 * Lists orders fetched with the status parameter "8|9" under the refund and service title, using a
 * paged loader that sends GET requests. onResume starts the first load while the loader has no
 * data; otherwise it refreshes the list adapter, which is created on first use over
 * loader.getData().
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import cn.lannedor.flygift.adapter.OrderAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.OrderDetail;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import java.util.HashMap;

public class RefundActivity extends BaseActivity {
    private ListView listView = null;
    private PagedListLoader<OrderDetail> loader = null;
    private OrderAdapter adapter = null;

    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.refund_and_service);
        listView = (ListView) findViewById(R.id.lv_order_list);
        loader = new RefundListLoader(this, getActivity(),
                "http://store.example/index.php?m=Gift&a=orders", listView);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", "8|9");
        // Set before the first load, which onResume triggers.
        loader.setParams(params);
        loader.setUseGet(true);
        loader.setEmptyIcon(R.drawable.ic_empty_gift);
        loader.setEmptyText(getString(R.string.no_record));
    }

    /**
     * Builds the adapter once over the list from loader.getData(); later calls only notify it, so
     * it keeps showing that list.
     */
    final void updateAdapter() {
        if (adapter == null) {
            adapter = new OrderAdapter(getActivity(), loader.getData(), null);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_order_list);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes on the toolbar's up arrow; the item still goes to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null result from getData means nothing has loaded yet, so loading starts. Once data
        // exists, each resume just refreshes the adapter.
        if (loader != null && loader.getData() == null) {
            loader.load();
        } else {
            updateAdapter();
        }
    }

}
