/*
 * Paged news list for one category, whose id and name arrive as intent extras. ArticleListLoader
 * is set up with the list, the swipe-refresh layout, the empty-state text and icon, and the
 * category id as spec_id. onResume either starts the first load or redisplays data already loaded
 * through showNews. A receiver for the like action is registered for the activity's lifetime, and
 * scroll and item-click handling live in separate listener classes.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.lannedor.flygift.adapter.NewsAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import com.lannedor.widget.ParallaxListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ArticleActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout = null;
    ParallaxListView listView = null;
    PagedListLoader<NewsInfo> newsLoader = null;
    private NewsAdapter adapter = null;

    /**
     * The empty defaults remain when the intent has no extras. A bundle that lacks a key sets the
     * field to null.
     */
    private String articleId = "";
    private String articleName = "";

    /**
     * Package-private state flag; showNews sets it to -1 whenever news is displayed.
     */
    int loadState = 0;

    private void readExtras(){
        Bundle extras = getIntent().getExtras();
        if(extras == null){
            return;
        }
        articleId = extras.getString("article_activity:id");
        articleName = extras.getString("article_activity:name");
    }

    final void showNews(ArrayList<NewsInfo> news) {
        loadState = -1;
        // The first call binds an adapter over the given list. Later calls ignore the argument and
        // only notify the existing adapter, so new items appear only if they were added to the
        // list the adapter was first built with.
        if (adapter == null) {
            adapter = new NewsAdapter(getActivity(), news);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews(){
        addToolBarSupport();
        getSupportActionBar().setTitle(articleName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_article_list);
        listView = (ParallaxListView) findViewById(R.id.lv_article_list);
        listView.setOnDetectScrollListener(new ArticleScrollListener(this));
        newsLoader = new ArticleListLoader(this,getActivity(), "http://shop.example/index.php?m=Socketv2&a=articleList",refreshLayout,listView);

        // The category id read from the extras is passed to the loader as the spec_id parameter.
        HashMap<String,String> data = new HashMap<>();
        data.put("spec_id",articleId);
        newsLoader.setParams(data);

        newsLoader.setEmptyText(getString(R.string.no_news));
        newsLoader.setEmptyIcon(R.drawable.ic_empty_news);

        listView.setOnItemClickListener(new ArticleItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        readExtras();
        IntentFilter likeFilter = new IntentFilter();
        likeFilter.addAction("cn.lannedor.feili.user.like");
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's whole lifetime.
        registerReceiver(likeReceiver,likeFilter);

        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(likeReceiver);
    }

    /**
     * Field initializers run before onCreate, so likeReceiver is already non-null when
     * registerReceiver uses it.
     */
    public BroadcastReceiver likeReceiver = new ArticleLikeReceiver(this);

    @Override
    protected void onResume() {
        super.onResume();
        // A null result means nothing has loaded yet; otherwise the existing data is shown again
        // without a new request.
        if (newsLoader.getData() == null) {
            newsLoader.load();
        } else {
            showNews(newsLoader.getData());
        }
    }
}
