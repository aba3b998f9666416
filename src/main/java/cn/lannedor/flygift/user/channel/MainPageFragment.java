/*
 * Shows the recommended page: a banner carousel, four subject images and a paged news list, all in
 * one ListView whose header holds the carousel and subjects. loadAll fires three requests whose
 * callbacks fill banners, subjects and newsItems in place and call showBanners, showSubjects and
 * setNewsList; each callback then sends a message to handler. loadMode and page steer the article
 * request, and hasNextPage decides the footer. onResume reloads everything if any of the three
 * lists is empty, and otherwise rebinds the cached data.
 */
package cn.lannedor.flygift.user.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.BannerAdapter;
import cn.lannedor.flygift.adapter.NewsAdapter;
import cn.lannedor.flygift.bitmap.DepthPageTransformer;
import cn.lannedor.flygift.bean.AdvestInfo;
import cn.lannedor.flygift.bean.CategoryInfo;
import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.bean.SubjectInfo;
import cn.lannedor.flygift.user.BaseUserFragment;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.widget.EmptyView;

import com.lannedor.widget.DecoratorViewPager;
import com.lannedor.widget.ParallaxListView;
import com.lannedor.widget.PicIndexView;
import com.lannedor.widget.pulltorefresh.PullToListViewFooter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页推荐页：轮播图、主题与新闻快讯列表
 */
public class MainPageFragment extends BaseUserFragment {

    // 异步请求
    public int loadingFlags = 0;

    // 加载模式
    public int loadMode = 1;

    // 请求页
    public int page = 1;

    // 跟布局
    private View rootView = null;

    // -----------------------
    // components
    // -----------------------
    /** 图片轮播器 */
    DecoratorViewPager bannerPager = null;

    /** 分页显示器 */
    PicIndexView pageIndicator = null;

    /** 新闻列表 */
    ParallaxListView newsListView = null;

    /** 更多主题 */
    private TextView moreSubjectText = null;

    /** 新闻列表的适配器 */
    private NewsAdapter newsAdapter = null;

    /** 具体频道分类 */
    private CategoryInfo category = null;

    /** 新闻滚动封装 */
    SwipeRefreshLayout refreshLayout = null;

    /** 工作线程 */
    private HandlerThread workThread = new HandlerThread("flygift_main_page:work");

    /** 保存被选中的项 */
    int selectedPosition = -1;

    /** 头部的四个主题图 */
    private ImageView subject1View, subject2View, subject3View, subject4View;

    /** 最后一次的请求时间 */
    long lastRequestTime = 0;

    /** 当没有数据的时候，填充空视图 */
    private EmptyView emptyView = null;

    /** 刷新时，底部布局 */
    PullToListViewFooter footerView = null;

    /** 快讯数据 */
    ArrayList<NewsInfo> newsItems = new ArrayList<>();
    /** Banner 数据 */
    ArrayList<AdvestInfo> banners = new ArrayList<>();
    /** 本区域的主题数据 */
    ArrayList<SubjectInfo> subjects = new ArrayList<>();

    /** 是否还有分页数据 */
    boolean hasNextPage = false;

    /**
     * Builds a page for one category. The CategoryInfo travels in the arguments under
     * "category_info", and onCreate reads it back.
     */
    public static MainPageFragment newInstance(CategoryInfo info) {
        MainPageFragment pageFragment = new MainPageFragment();

        Bundle bundle = new Bundle();

        bundle.putParcelable("category_info", info);
        pageFragment.setArguments(bundle);

        return pageFragment;
    }

    /**
     * 记录被点击的主题
     */
    void recordClick(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);

        String url = "http://shop.example/index.php?m=Socketv2&a=clickSpec";

        // No callback is given, so the click is sent and its reply is ignored.
        getBaseActivity().addGetRequest(url, params, null);
    }

    /** 当喜欢数量发生变化时会收到通知 */
    public BroadcastReceiver likeReceiver = new LikeUpdateReceiver(this);

    /**
     * Kept as fields so initListView attaches these same listener objects to the refresh layout
     * and the list.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);

    AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

    void setNewsList(ArrayList<NewsInfo> data) {
        // Any selection is dropped whenever the list is redrawn, so a later like update cannot
        // land on a shifted position.
        selectedPosition = -1;

        // The adapter wraps the list passed on the first call, and later calls only notify.
        // Callers must therefore keep passing and mutating that same list, as ArticleListCallback,
        // LikeUpdateReceiver and onResume do with newsItems.
        if (newsAdapter == null) {
            newsAdapter = new NewsAdapter(getBaseActivity(), data);
            newsListView.setAdapter(newsAdapter);
        } else {
            newsAdapter.notifyDataSetChanged();
        }
    }

    /** 初始化列表视图 */
    private void initListView() {
        newsListView = (ParallaxListView) rootView.findViewById(R.id.lv_main_lastest_article);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_main_page);

        // Must run after newsListView is found, because the header is added to it and the banner
        // pager is nested in it.
        initHeader();

        newsListView.setOnItemClickListener(new NewsItemClickListener(this));
        newsListView.setOnDetectScrollListener(new ImageParallaxScrollListener(this));

        emptyView = new EmptyView(getBaseActivity(), refreshLayout, getString(R.string.no_news),
                R.drawable.ic_empty_news, new RetryClickListener(this));
        footerView = new PullToListViewFooter(getBaseActivity());
        // The list starts with no adapter; setNewsList creates one when the first articles arrive.
        newsListView.setAdapter(null);

        refreshLayout.setOnRefreshListener(refreshListener);
        newsListView.setOnScrollListener(scrollListener);
    }

    /** 初始化头部视图 */
    private void initHeader() {
        // Inflated without a parent, since it becomes a ListView header rather than part of the
        // fragment layout.
        View topView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_main_page_top, null);
        bannerPager = (DecoratorViewPager) topView.findViewById(R.id.vp_main_page);
        pageIndicator = (PicIndexView) topView.findViewById(R.id.piv_main_page);

        subject1View = (ImageView) topView.findViewById(R.id.iv_main_page_subject1);
        subject2View = (ImageView) topView.findViewById(R.id.iv_main_page_subject2);
        subject3View = (ImageView) topView.findViewById(R.id.iv_main_page_subject3);
        subject4View = (ImageView) topView.findViewById(R.id.iv_main_page_subject4);
        moreSubjectText = (TextView) topView.findViewById(R.id.tv_subject_more);

        // The header holding the carousel and subjects scrolls as the list's first row.
        newsListView.addHeaderView(topView);

        bannerPager.setPageTransformer(true, new DepthPageTransformer());
        bannerPager.setNestedpParent(newsListView);

        initBannerTouch();

        // All five views share one SubjectClickListener, which tells them apart by view id.
        moreSubjectText.setOnClickListener(clickListener);
        subject1View.setOnClickListener(clickListener);
        subject2View.setOnClickListener(clickListener);
        subject3View.setOnClickListener(clickListener);
        subject4View.setOnClickListener(clickListener);
    }

    private void initBannerTouch() {
        bannerPager.setOnTouchListener(new TouchEnableListener(this));
    }

    /** 轮播图适配器 */
    private BannerAdapter bannerAdapter = null;

    /** handler 负责自动滚动 */
    Handler handler = new BannerHandler(this);

    /** 延时任务 */
    Runnable autoSlideTask = new AutoSlideRunnable(this);

    final void showBanners() {
        // The first call binds the adapter to banners and starts auto-scroll by posting message 0
        // after 5000 ms. Later calls only resize the indicator and notify, because AdListCallback
        // refills banners in place.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter(getBaseActivity(), banners);
            bannerPager.setAdapter(bannerAdapter);
            // ViewPager raises values below 1 to its default of 1.
            bannerPager.setOffscreenPageLimit(0);

            pageIndicator.setCurrentPage(0);
            pageIndicator.setTotalPage(banners.size());
            bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));

            // Start the auto scroll
            handler.sendEmptyMessageDelayed(0, 5000L);
        } else {
            pageIndicator.setTotalPage(banners.size());
            bannerAdapter.notifyDataSetChanged();
        }
    }

    /** 点击各种主题 */
    View.OnClickListener clickListener = new SubjectClickListener(this);

    final void showSubjects() {
        // Fewer than four subjects leaves all four views as they were, and any subjects beyond
        // four are not shown.
        if (subjects != null && subjects.size() >= 4) {
            SubjectInfo temp1 = subjects.get(0);
            // The tag carries the subject to SubjectClickListener, which opens it by id and name.
            subject1View.setTag(temp1);
            ImageLoader.getInstance().displayImage(temp1.img, subject1View, getBaseActivity().getDisplayImageOptions());
            SubjectInfo temp2 = subjects.get(1);
            subject2View.setTag(temp2);
            ImageLoader.getInstance().displayImage(temp2.img, subject2View, getBaseActivity().getDisplayImageOptions());

            SubjectInfo temp3 = subjects.get(2);
            subject3View.setTag(temp3);
            ImageLoader.getInstance().displayImage(temp3.img, subject3View, getBaseActivity().getDisplayImageOptions());

            SubjectInfo temp4 = subjects.get(3);
            subject4View.setTag(temp4);
            ImageLoader.getInstance().displayImage(temp4.img, subject4View, getBaseActivity().getDisplayImageOptions());
        }
    }

    /** 加载快讯信息 */
    final void loadArticles() {
        HashMap<String, String> params = new HashMap<>();

        // Without a category, no query parameters are sent at all, not even page.
        if (category != null) {
            params.put("cate_id", category.id);
            // Five articles are requested per page; page is the counter that ArticleListCallback
            // steps back after a failed append.
            params.put("page", "" + page);
            params.put("recommend", "1");
            params.put("limit", "5");
        }

        String url = "http://shop.example/index.php?m=Socketv2&a=articleList";
        // The last argument is true only when loadMode is 2; the banner and subject requests use
        // the same rule.
        getBaseActivity().addGetRequest(url, params, new ArticleListCallback(this), loadMode == 2);
    }

    /** Load banners */
    private void loadAds() {
        String url = "http://shop.example/index.php?m=Socketv2&a=getAdList";
        getBaseActivity().addGetRequest(url, null, new AdListCallback(this), loadMode == 2);
    }

    /** Load subjects */
    private void loadSpecs() {
        String url = "http://shop.example/index.php?m=Socketv2&a=getSpecList";
        getBaseActivity().addGetRequest(url, null, new SpecListCallback(this), loadMode == 2);
    }

    /** Load all */
    public void loadAll() {
        // The three requests run independently; each callback updates its own list and posts its
        // own handler message (2, 3 and 1).
        loadAds();
        loadSpecs();
        loadArticles();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.lannedor.feili.user.like");
        // Registered on attach and unregistered on detach, so like updates reach this page only
        // while it is attached.
        getBaseActivity().registerReceiver(likeReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getContext().unregisterReceiver(likeReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Left null when no arguments are set, in which case loadArticles sends no parameters.
            category = bundle.getParcelable("category_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, header and listeners are built once and reused by later onCreateView
        // calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_page, null);
            initListView();
        } else {
            container.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAdded()) {
            // One empty list is enough to reload all three: with news and subjects cached but no
            // banners, all three requests are sent again.
            if (newsItems.size() == 0 || banners.size() == 0 || subjects.size() == 0) {
                loadAll();
            } else {
                // Otherwise the cached data is rebound without any network requests.
                setNewsList(newsItems);
                showBanners();
                showSubjects();
            }
        }
    }
}
