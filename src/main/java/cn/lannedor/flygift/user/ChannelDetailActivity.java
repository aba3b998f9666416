/*
 * Shows one channel's detail page: a collapsing header with background, logo, name, slogan and
 * follower count, above a tab pager that holds an article fragment and a forum fragment. onCreate
 * reads the channel, or only its id, from the intent and builds the views. It then either binds
 * the passed channel at once or requests it from the server, and ChannelInfoCallback receives that
 * reply. bindChannel rebuilds the fragments, tabs and follow button from the channel field. App
 * bar scroll offsets switch the toolbar between an expanded look with no title and a collapsed
 * look that shows the title.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.bean.ShareInfo;
import cn.lannedor.flygift.user.channel.ChannelArticleFragment;
import cn.lannedor.flygift.user.channel.ChannelForumFragment;

import com.lannedor.kit.DensityUtil;
import com.lannedor.kit.Logger;
import com.lannedor.widget.CircleImageView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Tab label formats built in setupViewPager, each ending in "(%d" plus a unit; they are null
     * until the first bind, so the count setters below need bindChannel to have run.
     */
    public String[] tabTitles = null;
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    public ViewPager viewPager = null;
    private CircleImageView logoView;
    private ImageView backgroundView;
    private TextView nameView;
    private TextView introView;
    private TextView careNumView;
    private LinearLayout careLayout;
    public CollapsingToolbarLayout collapsingToolbar = null;
    private AppBarLayout appBarLayout = null;
    /**
     * The channel being shown, from the intent or the info request; methods that read it check for
     * null first, except share, which relies on its caller's check.
     */
    ChannelInfo channel = null;
    /**
     * Id sent as channel_id in the info and follow requests; it is replaced by channel.id whenever
     * a full channel was passed in.
     */
    String channelId = null;
    /**
     * While true, toggleFollow sends nothing; this class only reads the flag.
     */
    boolean requesting = false;
    private boolean appBarExpanded = false;
    private CoordinatorLayout coordinatorLayout = null;
    private LinearLayout addLayout = null;
    private TabLayout tabLayout = null;
    private MenuItem shareMenuItem = null;
    private BroadcastReceiver loginReceiver = new LoginStateReceiver(this);
    private ShareDialog shareDialog = null;

    /**
     * Parses the count text stored on the channel; returns 0 when there is no channel or the text
     * is not an integer, e.g. null or "12a".
     */
    public int getArticleCount() {
        if (channel != null) {
            try {
                return Integer.valueOf(channel.article_count);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Stores the count back on the channel as text and redraws the first tab label; e.g. count 12
     * fills the %d of tabTitles[0] with 12.
     */
    public void setArticleCount(int count) {
        if (channel != null) {
            channel.article_count = count + "";
            tabLayout.getTabAt(0).setText(String.format(tabTitles[0], getArticleCount()));
        }
    }

    /**
     * Same as setArticleCount, but for the second tab and channel.comment_count.
     */
    public void setCommentCount(int count) {
        if (channel != null) {
            channel.comment_count = count + "";
            tabLayout.getTabAt(1).setText(String.format(tabTitles[1], getCommentCount()));
        }
    }

    public int getCommentCount() {
        if (channel != null) {
            try {
                return Integer.valueOf(channel.comment_count);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Exposes the panel that hideAddLayout and showAddLayout animate.
     */
    public View getAddLayout() {
        return addLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_detail);
        // loadChannel needs channel or channelId from readIntent and the views from initViews, so
        // it must come last.
        readIntent();
        initViews();
        loadChannel();
        // Login and logout broadcasts go to LoginStateReceiver; the matching unregisterReceiver is
        // in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.lannedor.flygift.login");
        filter.addAction("cn.lannedor.flygift.logout");
        registerReceiver(loginReceiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_channel_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // share reads the channel's share fields, so the item does nothing until the channel is
        // loaded.
        if (item.getItemId() == R.id.action_channel_share && channel != null) {
            share();
        }
        return super.onOptionsItemSelected(item);
    }

    private void share() {
        // Only one share dialog is kept: a visible previous one is dismissed before the field is
        // replaced.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new ShareDialog(getActivity());
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = channel.share_title;
        shareInfo.msg = channel.share_content;
        shareInfo.bitmapUrl = channel.logo;
        shareInfo.url = channel.share_url;
        shareDialog.setShareInfo(shareInfo);
        shareDialog.show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the share item so onOffsetChanged can swap its icon; it stays null until the menu
        // is first prepared, which is why that method checks it.
        shareMenuItem = menu.findItem(R.id.action_channel_share);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 读取传入的数据
     */
    private void readIntent() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            channel = args.getParcelable("channel_detail_activity:data");
            channelId = args.getString("channel_datail_activity:id");
            // A full channel under the data key takes precedence: its id overwrites whatever id
            // extra was sent.
            if (channel != null) {
                channelId = channel.id;
            }
        }
    }

    private void initViews() {
        // Kept in backIcon so onOffsetChanged can restore this arrow when the bar expands.
        backIcon = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout_channel);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout_channel);
        // A transparent expanded title keeps the collapsing title invisible over the header; only
        // its collapsed form shows.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.textColorPrimary));
        viewPager = (ViewPager) findViewById(R.id.vp_channel_detail_content);
        logoView = (CircleImageView) findViewById(R.id.civ_channel_logo);
        backgroundView = (ImageView) findViewById(R.id.iv_channel_bg);
        nameView = (TextView) findViewById(R.id.tv_channel_name);
        introView = (TextView) findViewById(R.id.tv_channel_intro);
        careNumView = (TextView) findViewById(R.id.tv_channel_care_num);
        careLayout = (LinearLayout) findViewById(R.id.ll_channel_care);
        addLayout = (LinearLayout) findViewById(R.id.rl_channel_forum_add);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // handler is a field initializer, so it already exists here; message 0 is handled by
        // ChannelDetailHandler.
        handler.sendEmptyMessage(0);
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_channel);
        careLayout.setOnClickListener(careClickListener);
        // From here on, every app bar scroll reaches onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);

    }

    final void bindChannel() {
        if (channel != null) {
            // Each bind starts by fading the add panel out and moving it down.
            hideAddLayout();
            ImageLoader.getInstance().displayImage(channel.img, backgroundView, getDisplayImageOptions());
            ImageLoader.getInstance().displayImage(channel.logo, logoView, getDisplayImageOptions());
            nameView.setText(channel.name);
            introView.setText(channel.slogan);
            // Above SDK 18 the title lives in the action bar, where onOffsetChanged shows or
            // clears it; older versions let the collapsing toolbar draw it.
            if (Build.VERSION.SDK_INT > 18) {
                getSupportActionBar().setTitle(channel.name);
                collapsingToolbar.setTitleEnabled(false);
            } else {
                collapsingToolbar.setTitle(channel.name);
            }
            // Clearing first keeps a rebind from adding a second pair of fragments to the list the
            // pager adapter is given.
            fragments.clear();
            ChannelArticleFragment fragment = ChannelArticleFragment.newInstance(channel);
            fragments.add(fragment);
            ChannelForumFragment forumFragment = ChannelForumFragment.newInstance(channel);
            fragments.add(forumFragment);
            // A change of 0 only redraws the follower label from channel.follows.
            changeFollowCount(0);
            updateCareButton();
            setupViewPager();
        }
    }

    /**
     * Adds change to the stored follower count and writes it back as text; e.g. follows "5" with
     * change -1 stores "4" and shows 4 followed by the unit string. The label never shows below 0,
     * though the stored value can go negative; for non-numeric text the label shows 0 and the
     * field is left unchanged.
     */
    final void changeFollowCount(int change) {
        if (channel != null) {
            try {
                int count = Integer.valueOf(channel.follows);
                count += change;
                channel.follows = count + "";
                careNumView.setText((count <= 0 ? 0 + "" : count) + getString(R.string.channel_care_num));
            } catch (Exception e) {
                e.printStackTrace();
                careNumView.setText("0" + getString(R.string.channel_care_num));
            }
        }
    }

    private void setupViewPager() {
        tabTitles = getResources().getStringArray(R.array.channel_detail_tabs);
        // The "(%d" suffix lets setArticleCount and setCommentCount fill in counts with
        // String.format.
        tabTitles[0] += "(%d" + getString(R.string.article_unit) + ")";
        tabTitles[1] += "(%d" + getString(R.string.comment_unit) + ")";
        ChannelPagerAdapter adapter = new ChannelPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ChannelFragment(this));
        // No auto refresh: setTabsFromPagerAdapter below drops the adapter observer, and a rebind
        // (after login) would otherwise try to remove it again and crash.
        tabLayout.setupWithViewPager(viewPager, false);
        tabLayout.setTabsFromPagerAdapter(viewPager.getAdapter());
    }

    final void updateCareButton() {
        if (channel != null) {
            ImageView imgView = (ImageView) careLayout.findViewById(R.id.iv_channel_care_img);
            TextView textView = (TextView) careLayout.findViewById(R.id.tv_channel_care_text);
            // isfollow "1" means followed and gives the outlined style with a check icon; any
            // other value, null included, shows the red follow button.
            if ("1".equals(channel.isfollow)) {
                careLayout.setBackgroundResource(R.drawable.shape_white_transplate_round);
                imgView.setImageResource(R.drawable.ic_care_right);
                textView.setText(R.string.has_follow);
            } else {
                careLayout.setBackgroundResource(R.drawable.shape_red_btn);
                imgView.setImageResource(R.drawable.ic_mini_add);
                textView.setText(R.string.follow);
            }
        }
    }

    final void toggleFollow() {
        // Ignored without a channel or while requesting is set; the current isfollow value picks
        // the unfollow or the follow endpoint, and ChannelFollowCallback handles the reply.
        if (channel != null && !requesting) {
            String url = "";
            if ("1".equals(channel.isfollow)) {
                url = "http://app.example/index.php?m=channel&a=unfollow";
            } else {
                url = "http://app.example/index.php?m=channel&a=follow";
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("channel_id", channelId);
            addGetRequest(url, params, new ChannelFollowCallback(this));
        }
    }

    final void loadChannel() {
        // With a channel from the intent nothing is fetched; otherwise only channelId is known and
        // the info request supplies the rest.
        if (channel != null) {
            bindChannel();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("channel_id", channelId);
            ChannelInfoCallback callback = new ChannelInfoCallback(this);
            addGetRequest("http://app.example/index.php?m=channel&a=info", params, callback);
        }
    }

    /**
     * Both are field initializers, so they exist before onCreate reaches initViews, which uses
     * them.
     */
    Handler handler = new ChannelDetailHandler(this);
    View.OnClickListener careClickListener = new ChannelCareClickListener(this);

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // appBarExpanded is true only when the bar is fully open, at offset 0.
        appBarExpanded = verticalOffset == 0;
        if (Build.VERSION.SDK_INT > 18) {
            // Offsets are 0 or negative as the bar scrolls up; the bar counts as collapsed once it
            // has moved more than 110 dp, converted to pixels by DensityUtil.
            boolean collapsed = Math.abs(verticalOffset) > DensityUtil.dpToPx(getActivity(), 110);
            // Every layout reports the offset again; acting only on a change keeps the bar from
            // relayouting itself forever.
            if (barCollapsed != null && barCollapsed == collapsed) return;
            // barCollapsed starts null, so the first offset always applies one of the two looks.
            barCollapsed = collapsed;
            if (collapsed) {
                if (shareMenuItem != null)
                    shareMenuItem.setIcon(R.drawable.ic_action_share);
                // Resource 0 restores the theme's default up indicator, paired with the channel
                // name as title; the expanded branch uses the white share icon, backIcon and an
                // empty title instead.
                getSupportActionBar().setHomeAsUpIndicator(0);
                getSupportActionBar().setTitle(channel != null ? channel.name : "");
            } else {
                if (shareMenuItem != null)
                    shareMenuItem.setIcon(R.drawable.ic_action_share_white);
                getSupportActionBar().setHomeAsUpIndicator(backIcon);
                getSupportActionBar().setTitle("");
            }
        }
        Logger.info("offsetChanged :" + verticalOffset);
    }

    Drawable backIcon = null;
    private Boolean barCollapsed = null;

    /**
     * Fades the add panel out while sliding it down by its own current height over 500 ms; if the
     * panel has not been laid out yet, its height is 0 and it only fades.
     */
    final void hideAddLayout() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(addLayout, "alpha", 1.0f, 0.0f);
        ObjectAnimator tranYAniamtor = ObjectAnimator.ofFloat(addLayout, "translationY", 0, addLayout.getHeight());
        set.playTogether(alphaAnimator, tranYAniamtor);
        set.setDuration(500);
        set.setInterpolator(new android.view.animation.AccelerateInterpolator());
        set.start();
    }

    /**
     * Reverse of hideAddLayout: slides the panel up from its height to 0 while fading it in over
     * 500 ms.
     */
    final void showAddLayout() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(addLayout, "alpha", 0.0f, 1.0f);
        ObjectAnimator tranYAniamtor = ObjectAnimator.ofFloat(addLayout, "translationY", addLayout.getHeight(), 0);
        set.playTogether(alphaAnimator, tranYAniamtor);
        set.setDuration(500);
        set.setInterpolator(new android.view.animation.AccelerateInterpolator());
        set.start();
    }
}
