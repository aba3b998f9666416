/*
 * Feeds a ViewPager of advertisement banners. Each page is a new ImageView whose picture loads
 * asynchronously through the shared ImageLoader, and whose tag holds the AdvestInfo it shows. One
 * click listener serves every page: it reads that tag, maps link_type to a target screen with its
 * Bundle, and asks the host activity to open it. It then reports the click with the advert id. The
 * host activity is held only weakly and is used both to build views and to send the report.
 */
package cn.lannedor.flygift.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.AdvestInfo;
import cn.lannedor.flygift.user.ArticleActivity;
import cn.lannedor.flygift.user.NewsDetailActivity;
import cn.lannedor.flygift.user.ProductDetailActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.WebViewActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BannerAdapter extends PagerAdapter {
    /**
     * Held weakly so the adapter does not keep a finished activity alive; every use calls get()
     * and assumes the activity is still there.
     */
    WeakReference<BaseActivity> mRefer = null;
    /**
     * Kept as the caller's list. getCount reads its size with no null check, so it must be
     * non-null.
     */
    private ArrayList<AdvestInfo> mData = null;

    public BannerAdapter(BaseActivity context, ArrayList<AdvestInfo> mData) {
        mRefer = new WeakReference<BaseActivity>(context);
        this.mData = mData;
    }

    /**
     * Rebuilt on each call. Images are cached in memory and on disk, decoded as RGB_565 (2 bytes
     * per pixel instead of 4) and subsampled by a whole-number factor. The same stub drawable
     * stands in while loading, on failure and for an empty URI.
     */
    private DisplayImageOptions getDisplayImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.showImageForEmptyUri(R.drawable.ic_stub_h);
        builder.showImageOnFail(R.drawable.ic_stub_h);
        builder.showImageOnLoading(R.drawable.ic_stub_h);
        return builder.build();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The tag was set to this page's AdvestInfo in instantiateItem.
            AdvestInfo ai = (AdvestInfo) view.getTag();
            if (ai != null) {
                try {
                    // link_type is a string, and a non-numeric or null value throws
                    // NumberFormatException, which the catch below absorbs, so no screen opens.
                    // Codes 1 to 4 pick news detail, article list, product detail or web page. Any
                    // other number falls through the switch and opens nothing. In each case url
                    // carries the id or address passed on.
                    int type = Integer.valueOf(ai.link_type);
                    Bundle mBundle = new Bundle();
                    switch (type) {
                        case 1:
                            mBundle.putString("NewsDetailActivity:id", ai.url);
                            mRefer.get().toActivity(NewsDetailActivity.class, mBundle);
                            break;
                        case 2:
                            mBundle.putString("article_activity:id", ai.url);
                            mBundle.putString("article_activity:name", ai.name);
                            mRefer.get().toActivity(ArticleActivity.class, mBundle);
                            break;
                        case 3:
                            mBundle.putString("productdetail:id", ai.url);
                            mRefer.get().toActivity(ProductDetailActivity.class, mBundle);
                            break;
                        case 4:
                            mBundle.putString("webViewActivity:title", ai
                                    .name);
                            mBundle.putString("webViewActivity:url", ai.url);

                            mRefer.get().toActivity(WebViewActivity.class, mBundle);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the click is reported even when no screen was opened,
                // e.g. for link_type "9" or "abc".
                reportAD(ai.id);
            }
        }
    };

    /**
     * Sends a GET request through the host activity with the advert id as its only parameter and
     * no callback, so the response is not read here.
     */
    final void reportAD(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        mRefer.get().addGetRequest("http://shop.example/index.php?m=Socketv2&a=clickAd", map, null);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One view per page; the pager keeps the returned object and hands it back to destroyItem
        // and isViewFromObject.
        ImageView mImageView = new ImageView(mRefer.get());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(mData.get(position).image, mImageView, getDisplayImageOptions());
        container.addView(mImageView);
        mImageView.setOnClickListener(listener);
        mImageView.setTag(mData.get(position));
        return mImageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == obj;
    }

}
