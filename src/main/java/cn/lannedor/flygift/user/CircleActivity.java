/*
 * Shows the message timeline for one contact relation, identified by the tid extra. onCreate reads
 * the extra, wires up the pull-to-zoom list and header, and fills the header from the local
 * contact row. It then starts NewMsgLoadTask when cached messages exist, or otherwise asks the
 * server for page 1. Paging state such as pageNumber, loadMode, msgList and totalCount lives in
 * package-visible fields, and the work for each reply goes to callback objects built with this
 * activity. Results from child screens come back through onActivityResult and lead to a new
 * header, a reload or closing the screen.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.CircleAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.BaseTimesInfo;
import cn.lannedor.flygift.bean.ContcatsInfo;
import cn.lannedor.flygift.bean.NewMsgInfo;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.widget.PullLoadView;
import com.activeandroid.query.Select;
import com.lannedor.kit.DialogUtils;
import com.lannedor.widget.CircleImageView;
import com.lannedor.widget.pulltorefresh.PullToListViewFooter;
import com.lannedor.widget.pulltozoomview.PullToZoomListViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 与一位联系人的礼物圈：主题背景头部、消息时间线（分页，每页5条）、发图/发文字/送礼
 *
 */
public class CircleActivity extends BaseActivity {

    /**
     * The two read endpoints are sent the circle's tid; the delete endpoint receives only the
     * message id.
     */
    static final String URL_TIMES = "https://shop.example/index.php?m=times&a=getTimes";
    static final String URL_TIMES_INFO = "https://shop.example/index.php?m=times&a=getTimesInfo";
    static final String URL_DEL_TIMES = "https://shop.example/index.php?m=times&a=delTimes";

    /** 每页条数 */
    static final int PAGE_SIZE = 5;

    /** 礼物圈id（联系人关系id） */
    String tid = null;
    /** 主题背景图 */
    String themeData = null;
    /** 选图为多选模式 */
    boolean multipleMode = false;

    /**
     * Stays null until data arrives; notifyAdapter and confirmDelete do nothing while it is null.
     */
    List<NewMsgInfo> msgList = null;
    int totalCount = 0;
    int pageNumber = 1;
    /** 1 加载下一页，2 下拉刷新，其他 替换 */
    int loadMode = 0;
    boolean isLoading = false;
    /**
     * Pixel height taken from the circle_header_height dimension in initViews; getScrollOffset
     * treats zero as having no header.
     */
    int headerHeight = 0;

    PullToZoomListViewEx statusView = null;
    PullToListViewFooter loadingView = null;
    PullLoadView zoomLoader = null;

    private CircleAdapter adapter = null;
    private ImageView themeImage = null;
    private CircleImageView avatarImage = null;
    private TextView nameText = null;
    private ImageView genderImage = null;
    private TextView countText = null;

    private CircleScrollListener scrollListener = new CircleScrollListener(this);

    /**
     * Example: clamp(1.4f, 0f, 1f) is 1f, and clamp(-0.2f, 0f, 1f) is 0f.
     */
    static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tid = bundle.getString("circle:tid");
        }
    }

    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.gift_circle);

        statusView = (PullToZoomListViewEx) findViewById(R.id.pzlv_circle);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_circle_zoom, null);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_circle_header, null);
        statusView.setZoomView(zoomView);
        statusView.setHeaderView(headView);
        // Read before the header layout params are set, so the header and getScrollOffset use the
        // same height.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.circle_header_height);
        statusView.setHeaderLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));

        themeImage = (ImageView) zoomView.findViewById(R.id.iv_circle_head_zoom);
        avatarImage = (CircleImageView) headView.findViewById(R.id.civ_circle_header_img);
        nameText = (TextView) headView.findViewById(R.id.tv_circle_header_name);
        genderImage = (ImageView) headView.findViewById(R.id.iv_circle_header_gender);
        countText = (TextView) headView.findViewById(R.id.tv_circle_header_count);
        zoomLoader = (PullLoadView) headView.findViewById(R.id.plv_circle_loader);
        zoomLoader.setOnLoadListener(new CircleLoadListener(this));

        CircleClickListener clickListener = new CircleClickListener(this);
        themeImage.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        nameText.setOnClickListener(clickListener);
        genderImage.setOnClickListener(clickListener);
        findViewById(R.id.iv_circle_send_img).setOnClickListener(clickListener);
        findViewById(R.id.iv_circle_send_gift).setOnClickListener(clickListener);
        findViewById(R.id.iv_circle_send_text).setOnClickListener(clickListener);

        statusView.setOnPullZoomListener(new CirclePullZoomListener(this));
        ListView listView = statusView.getPullRootView();
        loadingView = new PullToListViewFooter(getActivity());
        listView.addFooterView(loadingView);
        // A list holds only one scroll listener, so this one forwards each event first to the zoom
        // view and then to CircleScrollListener.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                statusView.onScrollStateChanged(view, scrollState);
                scrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                statusView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the adapter set on the list, which can wrap header and footer rows. The
                // instanceof check lets long presses on those rows fall through unhandled.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof NewMsgInfo) {
                    confirmDelete((NewMsgInfo) item);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 只能删除自己发的消息
     */
    private void confirmDelete(final NewMsgInfo info) {
        UserInfo user = getCurrentUser();
        // A message whose uid differs from the logged-in user's id is ignored without any prompt.
        if (user == null || msgList == null || !TextUtils.equals(user.id, info.uid)) {
            return;
        }
        DialogUtils.showDialog(getActivity(), -1, getString(R.string.waring), getString(R.string.confirm_delete_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The position is looked up when the dialog is confirmed, not when it
                            // opened, so it matches the list at that moment; a message removed in
                            // the meantime is skipped.
                            int position = msgList.indexOf(info);
                            if (position >= 0) {
                                deleteMessage(info.id, position);
                            }
                        }
                    }
                });
    }

    final void deleteMessage(String id, int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        addPostRequest(URL_DEL_TIMES, params, new DeleteMsgCallBack(this, position));
    }

    /**
     * 请求第 pageNumber 页
     */
    final void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tid", tid);
        // pageNumber is read at call time, so callers set it, and loadMode, before calling.
        params.put("page", String.valueOf(pageNumber));
        params.put("limit", String.valueOf(PAGE_SIZE));
        addGetRequest(URL_TIMES, params, new CircleDataCallBack(this));
    }

    private void loadHeaderInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tid", tid);
        addGetRequest(URL_TIMES_INFO, params, new CircleInfoCallBack(this));
    }

    final void notifyAdapter() {
        if (msgList == null) {
            return;
        }
        // The first call with a non-null msgList creates the adapter with the list, the gift
        // callback and tid, and sets it on the list view; later calls only call
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new CircleAdapter(getActivity(), msgList, new CircleGiftCallBack(this), tid);
            statusView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 把新取到的消息保存到本地缓存
     */
    final void updateMessages(List<NewMsgInfo> items) {
        new SaveMsgTask(this, items).execute();
    }

    final void updateCountView() {
        // Formats circle_msg_count with totalCount, so totalCount must be updated before this
        // call.
        countText.setText(getString(R.string.circle_msg_count, totalCount));
    }

    final void updateHeaderInfo(BaseTimesInfo info) {
        // An empty image leaves the current theme untouched. A non-empty one is kept in themeData
        // so that refreshHeader can show it again.
        if (!TextUtils.isEmpty(info.img)) {
            themeData = info.img;
            ImageLoader.getInstance().displayImage(themeData, themeImage, getDisplayImageOptions());
        }
    }

    /**
     * 头部联系人资料（本地联系人）
     */
    final void refreshHeader() {
        // Reads the single ContcatsInfo row with this tid from the local database. When there is
        // none, the name, avatar and gender keep their previous content.
        ContcatsInfo contact = new Select().from(ContcatsInfo.class).where("tid=?", tid).executeSingle();
        if (contact != null) {
            nameText.setText(contact.getShowName());
            ImageLoader.getInstance().displayImage(contact.avatar_thumb, avatarImage, getDisplayImageOptions());
            // Gender "1" shows the boy icon; any other value, null included, shows the girl icon.
            genderImage.setImageResource("1".equals(contact.gender) ? R.drawable.ic_gender_boy : R.drawable.ic_gender_girl);
        }
        if (!TextUtils.isEmpty(themeData)) {
            ImageLoader.getInstance().displayImage(themeData, themeImage, getDisplayImageOptions());
        }
    }

    /**
     * 滚出头部的比例（0 头部完整，1 头部已滚出）
     */
    final float getScrollOffset() {
        View header = statusView.getHeaderContainer();
        if (header == null || headerHeight == 0) {
            return 0f;
        }
        // header.getTop() turns negative as the list scrolls up. Example: with headerHeight 300, a
        // top of -150 gives 0.5, a top of -450 gives 1, and a positive top while pulling gives 0.
        return clamp(-header.getTop() / (headerHeight * 1f), 0f, 1f);
    }

    final void updateTitleAlpha(float alpha) {
        if (mToolBar != null && mToolBar.getBackground() != null) {
            // mutate() keeps the alpha change on this toolbar's background and off other drawables
            // that share its state; an alpha of 0.5 becomes 127.
            mToolBar.getBackground().mutate().setAlpha((int) (255 * clamp(alpha, 0f, 1f)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        loadExtras();
        initViews();
        refreshHeader();
        // Starts with a fully transparent toolbar background, matching a header that has not been
        // scrolled.
        updateTitleAlpha(0f);
        loadHeaderInfo();
        // Any single cached NewMsgInfo row for this tid is enough to take the cache path.
        if (new Select().from(NewMsgInfo.class).where("tid=?", tid).executeSingle() != null) {
            // 先显示本地缓存，缓存任务完成后再请求第一页
            new NewMsgLoadTask(this).execute();
        } else {
            pageNumber = 1;
            loadMode = 0;
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 97:
                // 选好图片后去发表
                if (data != null && data.getExtras() != null) {
                    // The picked image paths are forwarded under sendmsg:data with request code
                    // 102, whose result reloads page 1 below.
                    ArrayList<String> images = data.getExtras().getStringArrayList("data");
                    Bundle bundle = new Bundle();
                    bundle.putString("sendmsg:tid", tid);
                    bundle.putStringArrayList("sendmsg:data", images);
                    toActivityForResult(SendMsgActivity.class, bundle, 102);
                }
                // Reset whether or not any images came back.
                multipleMode = false;
                break;
            case 99:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    // A non-empty data string replaces the theme and refreshes the header; an
                    // empty or missing one keeps the old theme.
                    themeData = data.getStringExtra("data");
                    refreshHeader();
                }
                break;
            case 101:
                // 联系人被删除时关闭；只改了备注时刷新头部
                if (new Select().from(ContcatsInfo.class).where("tid=?", tid).executeSingle() == null) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    refreshHeader();
                }
                break;
            case 102:
                // Restarts from page 1 with loadMode 0, so the loaded list replaces the current
                // one.
                pageNumber = 1;
                loadMode = 0;
                loadData();
                break;
            default:
                break;
        }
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
