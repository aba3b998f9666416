/*
 * Handles the category request for HomeFragment. Only when showLoading is false does it show the
 * activity's load dialog, store the parsed categories, rebuild the tabs and pages, and dismiss the
 * dialog. When showLoading is true, every method does nothing.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.CategoryInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;

import java.util.ArrayList;

class CategoryCallback implements OnRequestCallBack {

    final HomeFragment fragment;
    /**
     * Receives HomeFragment's isCacheAlive value; true makes every callback method a no-op.
     */
    final boolean showLoading;
    final BaseActivity activity;

    CategoryCallback(HomeFragment fragment, boolean showLoading, BaseActivity activity) {
        this.fragment = fragment;
        this.showLoading = showLoading;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (!showLoading) {
            if (fragment.getBaseActivity().mLoadDialog != null) {
                fragment.getBaseActivity().mLoadDialog.show();
            }
        }
    }

    @Override
    public void onComplete(String html) {
        if (!showLoading) {
            ApiResponse<CategoryInfo> apiResponse
                    = new ApiResponse<>(new CategoryListTypeToken(this).getType(), html);

            try {
                fragment.categories = apiResponse.parseDataList();
                if (fragment.categories != null) {
                    // Clearing the adapter makes refreshPages build a fresh HomePagerAdapter and
                    // re-link the tabs, instead of only notifying the old one.
                    fragment.pagerAdapter = null;
                    fragment.buildTabs(fragment.categories);
                    fragment.refreshPages();
                    // The follow-up request passes true, so its own callback skips the dialog and
                    // the parsing.
                    fragment.requestCategories(activity, true);
                }
            } catch (ServerException e) {
                e.printStackTrace();
            }

            if (fragment.getBaseActivity().mLoadDialog != null) {
                fragment.getBaseActivity().mLoadDialog.dismiss();
            }
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (!showLoading) {
            if (fragment.getBaseActivity().mLoadDialog != null) {
                fragment.getBaseActivity().mLoadDialog.dismiss();
            }
        }
    }
}
