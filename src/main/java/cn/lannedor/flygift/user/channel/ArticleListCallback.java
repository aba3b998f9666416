/*
 * Handles the article-list response for MainPageFragment, parsing one MultipleDataInfo<NewsInfo>
 * page into newsItems. When loadMode is 3 the page is appended and the footer shows loading;
 * otherwise the list is replaced. hasNextPage decides whether the footer stays visible, and
 * message 1 goes to the fragment's handler after success or failure.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.NewsInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;

import java.util.ArrayList;

class ArticleListCallback implements OnRequestCallBack {
    final MainPageFragment owner;

    ArticleListCallback(MainPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Flips the lowest bit of loadingFlags; XOR with 1 turns 0 into 1 and back.
        owner.loadingFlags ^= 1;

        if (owner.loadMode == 3) {
            owner.footerView.loading();
        }
    }

    @Override
    public void onComplete(String html) {
        ApiResponse<MultipleDataInfo<NewsInfo>> apiResponse
                = new ApiResponse<>(new ArticleListTypeToken(this).getType(), html);
        try {
            MultipleDataInfo<NewsInfo> res = apiResponse.parseData();
            if (res != null) {
                ArrayList<NewsInfo> list = res.data;
                if (list != null) {
                    if (owner.loadMode != 3) {
                        owner.newsItems.clear();
                    }

                    for (int i = 0; i < list.size(); i++) {
                        owner.newsItems.add(list.get(i));
                    }

                    owner.setNewsList(owner.newsItems);
                    // Only a nextpage of exactly 1 means more pages; 0 or any other value hides
                    // the footer below.
                    owner.hasNextPage = (res.nextpage == 1);
                }
            }
        } catch (ServerException e) {
            e.printStackTrace();
        }

        owner.footerView.normal();
        if (!owner.hasNextPage) {
            owner.footerView.hide();
        } else {
            owner.footerView.show();
        }

        owner.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(VolleyError volleyError) {
        DialogUtils.showToast(owner.getBaseActivity(), volleyError.getMessage());
        owner.handler.sendEmptyMessage(1);

        if (owner.loadMode == 3) {
            // A failed append steps page back by one so the same page is asked for again, but
            // never below 1: page 3 becomes 2, page 1 stays 1.
            if (owner.page > 1) {
                owner.page--;
            }
        }

        owner.footerView.normal();
    }
}
