/*
 * Shows recommended gifts for a set of chosen tag options, with like and unlike requests and a
 * filter header. onResume copies the shared gift info from FlyGiftApplication.mFlygift. If it is
 * present, refreshView sets the title, filter button and reset icon from selectedOptions, and
 * starts the SingleView loading when it holds no data. Otherwise loadTags asks the server for it.
 * New selections arrive through onActivityResult and restart loading, and loadGoods sends them as
 * a pipe-joined tags parameter. Two broadcast receivers are registered in onCreate and removed in
 * onDestroy.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.app.FlyGiftApplication;
import cn.lannedor.flygift.bean.FlyGiftInfo;
import cn.lannedor.flygift.bean.QuestenOptions;
import cn.lannedor.flygift.bean.RecommandProduct;
import cn.lannedor.flygift.widget.HeadView;
import cn.lannedor.flygift.widget.SingleView;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommandGiftActivity extends BaseActivity {
    private View headerView = null;
    SingleView singleView = null;
    private TextView titleLabel = null;
    /**
     * Product list that reloadLater hands to the SingleView once its delay has passed.
     */
    ArrayList<RecommandProduct> recommendProducts = null;
    /**
     * Refreshed from FlyGiftApplication.mFlygift on every resume; refreshView does nothing while
     * this or its titles are null.
     */
    FlyGiftInfo giftInfo = null;
    /**
     * Options returned by the filter screen. Null or empty means no filter: refreshView shows the
     * prompt state and buildTagsParam yields an empty string.
     */
    ArrayList<QuestenOptions> selectedOptions = null;
    /**
     * Created while the activity is constructed, so reloadLater's Runnable runs on that thread's
     * looper.
     */
    private Handler handler = new Handler();
    HeadView headView = null;
    private LinearLayout filterLayout = null;
    private LinearLayout secretLayout = null;
    private ImageView filterIcon = null;
    private TextView filterText = null;

    /**
     * Looks views up in the content layout, so it must run after setContentView. The left reset
     * icon gets its listener here but stays hidden until refreshView sees a selection.
     */
    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        headerView = getLayoutInflater().inflate(R.layout.layout_main_head,
                null);
        getSupportActionBar().setCustomView(headerView);
        headView = new HeadView(headerView);
        headView.setTitle(R.string.super_send);
        headView.iv_left_icon.setImageResource(R.drawable.ic_reset);
        headView.iv_right_icon
                .setVisibility(View.GONE);
        headView.iv_left_icon.setOnClickListener(new RetryClickListener(this));
        headView.iv_left_icon.setVisibility(View.GONE);
        singleView = (SingleView) findViewById(R.id.single_view);
        singleView.setTopPadding(80);
        titleLabel = (TextView) findViewById(R.id.tv_flygift_label_title);
        // Kept hidden until refreshView decides whether it shows the joined option names or the
        // prompt text.
        titleLabel.setVisibility(View.INVISIBLE);
        singleView.setLoadListener(loadCallback);
        filterLayout = (LinearLayout) findViewById(R.id.ll_flygift_filter);
        secretLayout = (LinearLayout) findViewById(R.id.ll_flygift_secret);
        filterIcon = (ImageView) findViewById(R.id.iv_fliter_flygift);
        filterText = (TextView) findViewById(R.id.tv_fliter_flygift);
        titleLabel.setVisibility(View.INVISIBLE);
        filterLayout.setOnClickListener(clickListener);
        secretLayout.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run during construction, before onCreate, so this listener and
     * loadCallback already exist when initViews attaches them.
     */
    View.OnClickListener clickListener = new GiftFilterClickListener(this);

    SingleView.onCallBack loadCallback = new GiftItemCallBack(this);

    /**
     * Posts the current user's id and the product id; the callback is built with the same id so it
     * can update the matching item.
     */
    final void likeProduct(View view, final String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", getCurrentUser().id);
        params.put("uuid", id);
        addPostRequest("http://store.example/index.php?m=Item&a=like", params,
                new AddLikeCallBack(this, id));
    }

    /**
     * The null check covers calls arriving before initViews has found the SingleView.
     */
    final void addLikeItem(String id) {
        if (singleView != null) {
            singleView.addLike(id);
        }
    }

    /**
     * Always asks for page 1 with a limit of 5, filtered by buildTagsParam; with no selection the
     * tags value is empty.
     */
    final void loadGoods() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("limit", "5");
        params.put("tags", buildTagsParam());
        params.put("page", "1");
        addGetRequest("http://store.example/index.php?m=Item&a=loadgoods", params,
                new GiftListCallBack(this));
    }

    final void unlikeProduct(View view, final String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", getCurrentUser().id);
        params.put("uuid", id);
        addPostRequest("http://store.example/index.php?m=Item&a=unlike",
                params, new CancelLikeCallBack(this, id));
    }

    final void cancelLikeItem(String id) {
        if (singleView != null) {
            singleView.cancelLike(id);
        }
    }

    /**
     * Joins non-empty tids with a pipe and skips options whose tid is empty. Example: tids "3", ""
     * and "7" build "3|7|", which becomes "3|7".
     */
    final String buildTagsParam() {
        StringBuilder sb = new StringBuilder();
        if (selectedOptions != null) {
            for (int i = 0; i < selectedOptions.size(); i++) {
                QuestenOptions option = selectedOptions.get(i);
                if (!TextUtils.isEmpty(option.tid)) {
                    sb.append(option.tid + "|");
                }
            }
            // Drops the trailing separator. The guard matters because nothing is appended when
            // every tid is empty.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    final void fetchGiftDetail(String id) {
        new RecommendGiftTask(this).execute(id);
    }

    /**
     * Used by onResume when the application holds no gift info; the post carries no parameters.
     */
    private void loadTags() {
        addPostRequest("http://store.example/index.php?m=Gift&a=giftTagsV2",
                null, new RecommandGiftCallBack(this));
    }

    final void fetchGiftTags(String url) {
        new FlyGiftLoadTask(this).execute(url);
    }

    /**
     * Chooses between two header states. With a selection it shows the joined names, the retry
     * text, the secret layout and the reset icon; without one it shows the prompt and filter text
     * and hides both.
     */
    final void refreshView() {
        if (giftInfo != null && giftInfo.titles != null) {
            if (selectedOptions != null && selectedOptions.size() > 0) {
                titleLabel.setVisibility(View.VISIBLE);
                updateTitle();
                filterIcon
                        .setImageResource(R.drawable.selector_flygift_choice);
                filterText.setText(R.string.retry);
                secretLayout.setVisibility(View.VISIBLE);
                headView.iv_left_icon.setVisibility(View.VISIBLE);
            } else {
                titleLabel.setVisibility(View.VISIBLE);
                titleLabel.setText(R.string.please_choice_label);
                filterIcon
                        .setImageResource(R.drawable.selector_flygift_unchoice);
                filterText.setText(R.string.filter);
                secretLayout.setVisibility(View.GONE);
                headView.iv_left_icon.setVisibility(View.GONE);
            }
            // Loading starts only when the SingleView has no data, so coming back to the screen
            // keeps the list already shown.
            if(singleView.getData() == null){
                singleView.startLoading();
            }
        }
    }

    /**
     * Joins option names with a middle dot. Example: "Mum" and "Birthday" become "Mum·Birthday".
     */
    private void updateTitle() {
        if (selectedOptions != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectedOptions.size(); i++) {
                sb.append(selectedOptions.get(i).name + "·");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            titleLabel.setText(sb.toString());
        }
    }

    /**
     * After 2000 ms on the handler, gives recommendProducts to the SingleView as its data.
     */
    final void reloadLater() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                singleView.setData(recommendProducts);
            }
        }, 2000);
    }

    @Override
    public void onActivityResult(int reqestCode, int resultCode, Intent data) {
        super.onActivityResult(reqestCode, resultCode, data);
        // Only request code 68 is handled; any other code, or a result other than RESULT_OK,
        // leaves the selection unchanged.
        switch (reqestCode) {
            case 68:
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        // Replaces the whole selection and restarts loading. The header catches up
                        // in the onResume that Android runs after this callback.
                        selectedOptions = b
                                .getParcelableArrayList("flygiftactivity:data");
                        if (singleView != null) {
                            singleView.startLoading();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver finishReceiver = new FinishReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommand);
        initViews();
        IntentFilter filter = new IntentFilter(
                "cn.lannedor.flygift.favorit.delete");
        filter.addAction("cn.lannedor.flygift.favorit.add");
        filter.addAction("cn.lannedor.flygift.logout");
        filter.addAction("cn.lannedor.flygift.login");
        // favoriteReceiver is declared further down, but it is initialized during construction, so
        // it is non-null here. It listens for four favorite and login actions.
        registerReceiver(favoriteReceiver, filter);
        filter = new IntentFilter("_FINISH_OTHER");
        registerReceiver(finishReceiver, filter);

    }

    private BroadcastReceiver favoriteReceiver = new GiftActionReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered exactly once, matching the two registerReceiver calls in
        // onCreate.
        unregisterReceiver(favoriteReceiver);
        unregisterReceiver(finishReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlyGiftApplication application = (FlyGiftApplication) getApplication();
        // Reads the static field on every resume, so tag data loaded while this screen was away is
        // picked up.
        giftInfo = FlyGiftApplication.mFlygift;
        if (giftInfo != null) {
            refreshView();
        } else {
            loadTags();
        }
    }

}
