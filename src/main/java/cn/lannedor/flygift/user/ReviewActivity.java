/*
 * Shows the comments for one article and lets the user post a new one. The article id comes from
 * the intent extra, and onCreate builds a loader that POSTs it and fetches 10 comments per page.
 * onResume binds loaded comments through showReviews, or starts a load when there are none. After
 * a post, addHeaderReview pins the new comment above the list as a header view if the list already
 * has data, and reloads otherwise. sendReview posts the input text together with the article id.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.ReviewAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ReviewInfo;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import com.lannedor.kit.TimeUtils;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * reviewList belongs to each instance of this activity.
 */
public class ReviewActivity extends BaseActivity {
    public ListView reviewList = null;

    public PagedListLoader<ReviewInfo> reviewLoader = null;

    private ReviewAdapter adapter = null;

    EditText inputText = null;

    private ImageButton sendButton = null;
    /**
     * Empty until onCreate reads it from the intent; sendReview and the loader parameters both use
     * it.
     */
    public String articleId = "";
    /**
     * Created on the first pinned comment and emptied by showReviews.
     */
    private ArrayList<View> headerViews = null;

    private void initViews() {
        reviewList = (ListView) findViewById(R.id.lv_review);
        inputText = (EditText) findViewById(R.id.et_review_text);
        sendButton = (ImageButton) findViewById(R.id.ibtn_review_send);
        sendButton.setOnClickListener(new ReviewSubmitClickListener(this));
    }

    /**
     * With no loaded data there is nothing to pin above, so the whole list is reloaded instead.
     */
    void addHeaderReview(ReviewInfo info) {
        if (reviewLoader.getData() != null
                && reviewLoader.getData().size() != 0) {
            if (info != null) {
                View headerView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.layout_review_item, null);
                TextView nameText = (TextView) headerView
                        .findViewById(R.id.tv_review_item_name);
                TextView contentText = (TextView) headerView
                        .findViewById(R.id.tv_review_item_content);
                TextView timeText = (TextView) headerView
                        .findViewById(R.id.tv_review_item_time);
                CircleImageView head = (CircleImageView) headerView
                        .findViewById(R.id.civ_review_item_avert);
                contentText.setText(info.info);
                nameText.setText(info.uname);
                // add_time holds seconds as text; an empty value counts as 0. Example: "1500"
                // gives 1500000 ms for getTimeAgo.
                long time = TextUtils.isEmpty(info.add_time) ? 0 : Long
                        .parseLong(info.add_time);
                ImageLoader.getInstance().displayImage(info.avatar, head,
                        getDisplayImageOptions());
                timeText.setText(TimeUtils.getTimeAgo(time * 1000));
                if (headerViews == null) {
                    headerViews = new ArrayList<View>();
                }
                // Headers are tracked so that showReviews() can move them into the list.
                headerView.setTag(info);
                headerViews.add(headerView);
                reviewList.addHeaderView(headerView);
            }
        } else {
            reviewLoader.load();
        }

    }

    void showReviews(ArrayList<ReviewInfo> articleDraftComments) {
        // Removes every tracked header before binding and puts its review at the top of the list, so
        // a posted review stays shown.
        if (reviewList.getHeaderViewsCount() > 0 && headerViews != null) {
            for (View view : headerViews) {
                reviewList.removeHeaderView(view);
                // Each header's review goes to index 0, so later posts come first. Headers for A
                // then B give the list order B, A, followed by the older items.
                articleDraftComments.add(0, (ReviewInfo) view.getTag());
            }
            // Clearing stops a later call from inserting the same reviews a second time.
            headerViews.clear();
        }
        // The adapter is bound once to the first list passed in; later calls only notify it.
        if (adapter == null) {
            adapter = new ReviewAdapter(getActivity(), articleDraftComments);
            reviewList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the input text exactly as typed; ReviewSubmitCallback receives this activity.
     */
    final void sendReview() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("info", inputText.getText()
                .toString());
        params.put("article_id", articleId);
        addPostRequest("http://store.example/index.php?m=Socketv2&a=addArticlecomment", params,
                new ReviewSubmitCallback(this));
    }

    @Override
    public void onBackPressed() {
        // The result is set before the superclass finishes the activity, so the caller receives
        // RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        // The launching intent must carry extras, because getExtras is dereferenced directly.
        articleId = getIntent().getExtras()
                .getString("reviewactivity:id");
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        // Built after initViews, because the loader needs reviewList.
        reviewLoader = new ReviewListLoader(this, getActivity(),
                "http://store.example/index.php?m=Socketv2&a=articlecommentList", reviewList);
        reviewLoader.setLimit(10);
        reviewLoader.setEmptyIcon(R.drawable.ic_emptry_review);
        reviewLoader.setEmptyText(getText(R.string.no_reveiw));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("article_id", articleId);
        // Comments are requested with POST, and article_id is the only parameter.
        reviewLoader.setUseGet(false);
        reviewLoader.setParams(params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow reports RESULT_OK just as Back does.
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Non-empty data is re-bound, which also folds any pinned headers into the list; otherwise
        // a load starts.
        if (reviewLoader.getData() != null
                && reviewLoader.getData().size() != 0) {
            ArrayList<ReviewInfo> data = reviewLoader.getData();
            showReviews(data);
        } else {
            reviewLoader.load();
        }
    }

}
