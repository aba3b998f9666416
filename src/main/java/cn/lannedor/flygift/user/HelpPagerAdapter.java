/*
 * Pages through HelpActivity's guide images, one page for each entry of guideImages. Each page
 * inflates the help item layout and loads its image from a drawable resource through Universal
 * Image Loader. An enter button appears only on the last page, and only while the stored flag
 * reads false. Pages are added to and removed from the container directly, and each page view is
 * its own key object.
 */
package cn.lannedor.flygift.user;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lannedor.kit.PrefsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

class HelpPagerAdapter extends PagerAdapter {

    final HelpActivity activity;

    public HelpPagerAdapter(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so equality with that key is
        // the match.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int location) {
        View view = LayoutInflater.from(activity.getActivity()).inflate(R.layout.layout_help_item, null);
        ImageView imageBg = (ImageView) view.findViewById(R.id.iv_help_item_img);
        imageBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage("drawable://" + activity.guideImages[location], imageBg, activity.getDisplayImageOptions());
        Button enterBtn = (Button) view.findViewById(R.id.btn_help_item_enter);
        // With 4 guide images, only location 3 can show the button.
        if (location == activity.guideImages.length - 1 && !PrefsHelper.getInstance(activity.getActivity()).getBoolean("first_luancher_2.2")) {
            enterBtn.setVisibility(View.VISIBLE);
        } else {
            enterBtn.setVisibility(View.GONE);
        }
        // The listener is set even when the button is hidden; a GONE button receives no clicks.
        enterBtn.setOnClickListener(new HelpEnterClickListener(this));
        viewGroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
