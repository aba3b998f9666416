/*
 * Pager adapter that shows one zoomable image view, loaded from a URL, for each entry in the
 * activity's imageUrls. Each page view is created on demand, added to the container, and removed
 * when the pager discards it.
 */
package cn.lannedor.flygift.user;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lannedor.widget.UrlTouchImageView;

class ScaleImagePagerAdapter extends PagerAdapter {
    final ScaleImageActivity activity;

    ScaleImagePagerAdapter(ScaleImageActivity paramScaleImageActivity) {
        activity = paramScaleImageActivity;
    }

    public void destroyItem(ViewGroup container, int position, Object item) {
        container.removeView((View) item);
    }

    public int getCount() {
        // A null list means zero pages rather than an error.
        if (activity.imageUrls == null)
            return 0;
        return activity.imageUrls.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView url = new UrlTouchImageView(activity.getActivity());
        String tem = (String) activity.imageUrls.get(position);
        url.setUrl(tem);
        container.addView(url);
        return url;
    }

    public boolean isViewFromObject(View view, Object item) {
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // matches a page to its view.
        return view == item;
    }
}
