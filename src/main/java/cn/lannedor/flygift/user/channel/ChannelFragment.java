/*
 * Builds the channel screen: a two-tab pager with recommended and followed channel pages, plus a
 * search view that queries the server for channels. onCreateView inflates the layout once and
 * calls initViews, which finds the widgets, attaches listener objects that receive this fragment
 * as owner, and builds the pager through initFragments and setupPager. A voice result or a query
 * sets keyword and calls requestChannels, which posts a GET request whose outcome goes to a
 * ChannelListCallback. showChannels puts a channel list into the search view's dropdown.
 */
package cn.lannedor.flygift.user.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lannedor.flygift.adapter.SearchChannelAdapter;
import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.user.BaseUserFragment;
import cn.lannedor.flygift.user.R;

import com.search.material.library.MaterialSearchView;
import com.lannedor.kit.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ChannelFragment extends BaseUserFragment {

    /**
     * Inflated once and kept for the fragment's life, so later onCreateView calls reuse the same
     * views and pager.
     */
    private View rootView = null;

    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private ArrayList<Fragment> fragments = null;
    private GiftTabPagerAdapter pagerAdapter = null;
    /**
     * Filled from R.array.channel_tabs in initViews.
     */
    String tabTitles[] = null;
    private ImageView searchIcon = null;

    /**
     * Package-private, like handler, keyword and searchRunnable below, so that listener classes in
     * this package holding this fragment as owner can reach them.
     */
    MaterialSearchView searchView = null;
    private SearchChannelAdapter searchAdapter = null;
    private ArrayList<ChannelInfo> channels = null;
    Handler handler = new Handler();
    String keyword = null;
    Runnable searchRunnable = new SearchHideRunnable(this);


    /**
     * Each call builds a fresh adapter over the given list and sets it on the search view before
     * calling a().
     */
    void showChannels(ArrayList<ChannelInfo> channels) {
        searchAdapter = new SearchChannelAdapter(getActivity(), channels);
        searchView.setAdapter(searchAdapter);
        searchView.a();
    }

    /**
     * Returns early when the fragment is not attached, because the request goes through
     * getBaseActivity. The searching flag is passed on to the callback unchanged.
     */
    void requestChannels(boolean searching) {
        if (!isAdded())
            return;
        HashMap<String,String> params = new HashMap<String,String>();
        try {
            // The keyword is URL-encoded as UTF-8 before it is sent; if encoding throws, the trace
            // is printed and no keywords entry is added.
            params.put("keywords", URLEncoder.encode(keyword,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("limit", "10000");
        getBaseActivity().addGetRequest("http://shop.example/index.php?m=channel&a=channelList",params,new ChannelListCallback(this,searching));
    }

    /**
     * The list order sets the tab order: index 0 is the recommended page and index 1 the followed
     * page. On a repeat call the same list object is cleared and refilled, so setupPager only has
     * to notify the existing adapter.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        } else {
            fragments.clear();
        }
        fragments.add(new RecommendChannelFragment());
        fragments.add(new FollowChannelFragment());
        setupPager();
    }

    /**
     * Needs rootView to be inflated already. initFragments runs after viewPager and tabLayout are
     * looked up, because setupPager uses both.
     */
    private void initViews() {
        tabTitles = getResources().getStringArray(R.array.channel_tabs);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_channel_content);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_action_search);
        searchView = (MaterialSearchView) rootView.findViewById(R.id.material_searchview);
        searchView.setHint(getString(R.string.search_channel));
        searchView.setHintVoice(getString(R.string.speak_search_channel));

        searchIcon.setOnClickListener(new SearchClickListener(this));

        initFragments();

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        searchView.setOnSearchViewListener(new SearchCloseListener(this));
        searchView.setOnItemClickListener(new ChannelItemClickListener(this));
        searchView.getListView().setDividerHeight(0);

        searchView.setFragment(this);
    }

    /**
     * The first call creates the adapter and wires the tabs to the pager; any later call only
     * calls notifyDataSetChanged.
     */
    private void setupPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new GiftTabPagerAdapter(this, getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(viewPager.getAdapter());
            // With a limit of 1 and two pages, the page next to the visible one is kept alive.
            viewPager.setOffscreenPageLimit(1);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9999: voice search request started by the search view
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            Logger.info("fragment result Voice");
            // Only the first recognition match is used. A null or empty list, or an empty first
            // match, leaves keyword as it was and sends no request.
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    keyword = searchWrd;
                    requestChannels(true);
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates the layout and builds everything. A later call skips that, asks
        // container to remove rootView, and returns the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_channel, null);
            initViews();
        } else {
            container.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("home fragment onDestroyView");
        if (searchView.c()) {
            searchView.e();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
