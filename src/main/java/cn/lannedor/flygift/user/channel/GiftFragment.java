/*
 * Drives the gift picker screen, made of a filter header built from the selected tag options and a
 * SingleView of recommended products. On resume it takes gift info from the application or fetches
 * it: a POST request, then GiftInfoTask parses the reply off the main thread and calls
 * refreshFilter. refreshFilter updates the header and starts product loading when the view holds
 * no data. Product loads go from loadProducts through GiftListRequestCallback to fetchGiftInfo,
 * and showProductsDelayed later pushes products into the view. Options come back from
 * FlyGiftActivity through onActivityResult.
 */
package cn.lannedor.flygift.user.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.app.FlyGiftApplication;
import cn.lannedor.flygift.bean.FlyGiftInfo;
import cn.lannedor.flygift.bean.QuestenOptions;
import cn.lannedor.flygift.bean.RecommandProduct;
import cn.lannedor.flygift.user.BaseUserFragment;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.widget.HeadView;
import cn.lannedor.flygift.widget.SingleView;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftFragment extends BaseUserFragment {

    /**
     * Inflated once and reused by onCreateView, so the views and filter header outlive view
     * recreation.
     */
    private View rootView = null;
    SingleView productView = null;
    private TextView filterLabel = null;
    /**
     * GiftDataRunnable hands this list to productView; it stays null until assigned.
     */
    ArrayList<RecommandProduct> products = null;
    FlyGiftInfo giftInfo = null;
    /**
     * Options picked in FlyGiftActivity; null or empty means no filter. These options feed both
     * the header label and the "tags" request parameter.
     */
    ArrayList<QuestenOptions> selectedOptions = null;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler();
    HeadView headView = null;
    private LinearLayout filterLayout = null;
    private LinearLayout secretLayout = null;
    private ImageView filterIcon = null;
    private TextView filterText = null;
    /**
     * Registered in onAttach and unregistered in onDetach through the activity; both calls need
     * this same instance.
     */
    private BroadcastReceiver receiver = new GiftActionReceiver(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter("cn.lannedor.flygift.favorit.delete");
        filter.addAction("cn.lannedor.flygift.favorit.add");
        filter.addAction("cn.lannedor.flygift.logout");
        filter.addAction("cn.lannedor.flygift.login");
        getBaseActivity().registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gift, null);
            initViews();
        } else {
            container.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getBaseActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rest needs the hosting activity, so it runs only while the fragment is added.
        if (isAdded()) {
            FlyGiftApplication mAPP = (FlyGiftApplication) getBaseActivity().getApplication();
            giftInfo = mAPP.mFlygift;
            // Cached application info skips the network. Otherwise loadGiftTags fetches it, and
            // GiftInfoTask calls refreshFilter when it is done.
            if (giftInfo != null) {
                refreshFilter();
            } else {
                loadGiftTags();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 68 equals 0x44, the code GiftTopClickListener uses to start FlyGiftActivity. A result
        // other than RESULT_OK, or one with no extras, leaves the options unchanged.
        if (requestCode == 68) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extra = data.getExtras();
                if (extra != null) {
                    // Only the options are replaced and loading restarted here; the header follows
                    // when refreshFilter next runs, as in onResume.
                    selectedOptions = extra.getParcelableArrayList("flygiftactivity:data");
                    if (productView != null) {
                        productView.startLoading();
                    }
                }
            }
        }
    }

    private void initViews() {
        headView = new HeadView(rootView);
        headView.setTitle(R.string.super_send);
        headView.iv_left_icon.setImageResource(R.drawable.ic_reset);
        headView.iv_right_icon.setImageResource(R.drawable.ic_likelist);
        headView.iv_right_icon.setOnClickListener(new LikeListClickListener(this));
        headView.iv_left_icon.setOnClickListener(new FilterClearClickListener(this));
        // Both header icons start hidden, and refreshFilter shows the reset icon only while
        // options are selected.
        headView.iv_right_icon.setVisibility(View.GONE);
        headView.iv_left_icon.setVisibility(View.GONE);
        productView = (SingleView) rootView.findViewById(R.id.single_view);
        filterLabel = (TextView) rootView.findViewById(R.id.tv_flygift_label_title);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.ll_flygift_filter);
        secretLayout = (LinearLayout) rootView.findViewById(R.id.ll_flygift_secret);
        filterIcon = (ImageView) rootView.findViewById(R.id.iv_fliter_flygift);
        filterText = (TextView) rootView.findViewById(R.id.tv_fliter_flygift);
        filterLabel.setVisibility(View.INVISIBLE);
        // callBack and clickListener are field initializers, so they already exist when initViews
        // runs from onCreateView.
        productView.setLoadListener(callBack);
        filterLayout.setOnClickListener(clickListener);
        secretLayout.setOnClickListener(clickListener);
    }

    /**
     * Always requests page 1 with a limit of 5 and the current tags; with no options the tags
     * value is an empty string.
     */
    final void loadProducts() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("limit", "5");
            params.put("tags", getTagsString());
            params.put("page", "1");
            activity.addGetRequest("http://shop.example/index.php?m=Item&a=loadgoods", params, new GiftListRequestCallback(this));
        }
    }

    final void fetchGiftInfo(String s) {
        RecommendLoadTask task = new RecommendLoadTask(this);
        task.execute(s);
    }

    /**
     * Sends no parameters. GiftTagsCallback shows the loading dialog and passes the reply to
     * loadGiftInfo.
     */
    private void loadGiftTags() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.addPostRequest("http://shop.example/index.php?m=Gift&a=giftTagsV2", null, new GiftTagsCallback(this));
        }
    }

    final void loadGiftInfo(String response) {
        GiftInfoTask task = new GiftInfoTask(this);
        task.execute(response);
    }

    /**
     * Does nothing until gift info with titles exists. With options, the label lists their names,
     * the filter button shows the retry text, and the secret entry and reset icon appear. Without
     * options, the label asks for a choice and those two are hidden.
     */
    final void refreshFilter() {
        if (giftInfo != null &&
                giftInfo.titles != null) {
            if (selectedOptions != null && selectedOptions.size() > 0) {
                filterLabel.setVisibility(View.VISIBLE);
                updateFilterLabel();
                filterIcon.setImageResource(R.drawable.selector_flygift_choice);
                filterText.setText(R.string.retry);
                secretLayout.setVisibility(View.VISIBLE);
                headView.iv_left_icon.setVisibility(View.VISIBLE);
            } else {
                filterLabel.setVisibility(View.VISIBLE);
                filterLabel.setText(R.string.please_choice_label);
                filterIcon.setImageResource(R.drawable.selector_flygift_unchoice);
                filterText.setText(R.string.filter);
                secretLayout.setVisibility(View.GONE);
                headView.iv_left_icon.setVisibility(View.GONE);
            }
            // Starts loading only when the view holds no data, so a resume with products already
            // shown does not reload them.
            if (productView.getData() == null) {
                productView.startLoading();
            }
        }
    }

    /**
     * Joins option names with "·" and drops the last separator: names A and B give "A·B".
     */
    private void updateFilterLabel() {
        if (selectedOptions != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < selectedOptions.size(); i++) {
                QuestenOptions option = selectedOptions.get(i);
                builder.append(option.name + "·");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            filterLabel.setText(builder.toString());
        }
    }

    final void likeProduct(String uuid) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            HashMap<String, String> param = new HashMap<>();
            // Uses the current user's id; GiftCallBackListener checks login before calling this or
            // unlikeProduct.
            param.put("uid", getBaseActivity().getCurrentUser().id);
            param.put("uuid", uuid);
            activity.addPostRequest("http://shop.example/index.php?m=Item&a=like", param, new LikeRequestCallback(this, uuid));
        }
    }

    /**
     * Joins each option's tid with "|" and skips empty tids: tids "3", "" and "7" give "3|7". Null
     * options give "".
     */
    final String getTagsString() {
        StringBuilder sb = new StringBuilder();
        if (selectedOptions != null) {
            for (int i = 0; i < selectedOptions.size(); i++) {
                QuestenOptions option = selectedOptions.get(i);
                if (!TextUtils.isEmpty(option.tid)) {
                    sb.append(option.tid).append("|");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    final void unlikeProduct(String uuid) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            HashMap<String, String> param = new HashMap<>();
            param.put("uid", getBaseActivity().getCurrentUser().id);
            param.put("uuid", uuid);
            activity.addPostRequest("http://shop.example/index.php?m=Item&a=unlike", param, new UnlikeRequestCallback(this, uuid));
        }
    }

    /**
     * Each call posts another GiftDataRunnable, which runs 2000 ms later on the handler's thread.
     */
    final void showProductsDelayed() {
        handler.postDelayed(new GiftDataRunnable(this), 2000);
    }

    /**
     * Like addLikeItem, this ignores calls made before the product view exists, such as early
     * broadcasts.
     */
    final void cancelLikeItem(String uuid) {
        if (productView != null) {
            productView.cancelLike(uuid);
        }
    }


    final void addLikeItem(String uuid) {
        if (productView != null) {
            productView.addLike(uuid);
        }
    }

    /**
     * Shared by the filter and secret layouts; GiftTopClickListener tells them apart by view id.
     */
    View.OnClickListener clickListener = new GiftTopClickListener(this);

    SingleView.onCallBack callBack = new GiftCallBackListener(this);
}
