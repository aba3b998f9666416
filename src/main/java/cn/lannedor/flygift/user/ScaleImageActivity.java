/*
 * A full-screen pager over image URLs taken from the intent, opening at a given position, with an
 * optional delete mode. In delete mode the toolbar is shown and message 0 is queued on hideHandler
 * for 3 s later. The red header text removes the current image and rebuilds the pager, and
 * finishWithResult returns the remaining URLs with RESULT_OK. A long press on the pager opens a
 * context menu; choosing from it loads the current image through ImageLoader into
 * SaveImageCallback. Every touch also goes to a GestureDetector before normal dispatch.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.widget.HeadView;

import com.lannedor.kit.Logger;
import com.lannedor.kit.TimeUtils;
import com.lannedor.widget.PicIndexView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ScaleImageActivity extends BaseActivity {
    /**
     * Index of the page shown. onPageSelected keeps it current, and deleteCurrentImage and
     * refreshPager rely on it.
     */
    int position = 0;
    ArrayList<String> imageUrls = null;
    PicIndexView indexView = null;
    ViewPager viewPager = null;
    private HeadView headView = null;
    private ScaleImagePagerAdapter pagerAdapter = null;
    boolean deleteEnabled = false;
    private AlphaAnimation fadeAnimation = null;
    private GestureDetector gestureDetector = null;

    /**
     * Over 500 ms, fades the toolbar from 0 to 0.8 alpha while it slides down from one toolbar
     * height above its place.
     */
    final void showToolBar() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mToolBar, "alpha", 0.0f,
                0.8F);
        ObjectAnimator translation = ObjectAnimator.ofFloat(mToolBar,
                "translationY", -mToolBar.getHeight(), 0);
        animatorSet.play(alpha).with(translation);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * The reverse of showToolBar: fades from 0.8 to 0 while sliding up by the toolbar's height.
     */
    final void hideToolBar() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mToolBar, "alpha", 0.8F,
                0.0f);
        ObjectAnimator translation = ObjectAnimator.ofFloat(mToolBar,
                "translationY", 0, -mToolBar.getHeight());
        animatorSet.play(alpha).with(translation);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    Handler hideHandler = new ScaleImageHandler(this);

    /**
     * Keys "_data", "position" and "delete". Without extras, imageUrls stays null, position 0 and
     * delete mode off.
     */
    private void readArguments() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            imageUrls = args.getStringArrayList("_data");
            position = args.getInt("position");
            deleteEnabled = args.getBoolean("delete", false);
        }
    }

    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View head = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_head, null);
        getSupportActionBar().setCustomView(head);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        indexView = (PicIndexView) findViewById(R.id.piv_big_imgs);
        viewPager = (ViewPager) findViewById(R.id.vp_big_imgs);
        headView = new HeadView(getActivity());
        headView.tv_right_text.setText(R.string.delete);
        headView.tv_right_text.setTextColor(getResources().getColor(
                R.color.red_ff4258));
        headView.tv_right_text.setVisibility(View.VISIBLE);
        headView.tv_right_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteCurrentImage();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                indexView.setCurrentPage(position);
                ScaleImageActivity.this.position = position;
            }
        });
        // Only delete mode shows the toolbar, and only then is the delayed message queued.
        if (deleteEnabled) {
            mToolBar.setVisibility(View.VISIBLE);
            hideHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            mToolBar.setVisibility(View.GONE);
        }

        // Makes a long press on the pager open the context menu.
        registerForContextMenu(viewPager);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is not checked; any selection saves the current page's image.
        saveImage();
        return super.onContextItemSelected(item);
    }

    private void saveImage() {
        Logger.info("save image view!");
        // Uses the pager's current item rather than the position field.
        String uri = imageUrls.get(viewPager.getCurrentItem());
        ImageLoader.getInstance().loadImage(uri, getDisplayImageOptions(),
                new SaveImageCallback(this));
    }

    /**
     * Builds a name from the current local time, such as one ending in "_14_05_09.jpg".
     */
    final String generateFileName() {
        return TimeUtils.formatDate("yyyy_MM_dd_HH_mm_ss",
                System.currentTimeMillis()) + ".jpg";
    }

    /**
     * Only delete mode sets a result. The list is copied: with a, b and c and b deleted, the
     * caller receives "a" and "c".
     */
    final void finishWithResult() {
        if (deleteEnabled) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            ArrayList<String> datas = new ArrayList<String>();
            for (String s : imageUrls) {
                datas.add(s);
            }
            bundle.putStringArrayList("data", datas);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    final void deleteCurrentImage() {
        // If the last item is removed, the index steps back. With 3 URLs at position 2, the size
        // drops to 2, so position becomes 1.
        imageUrls.remove(position);
        if (position >= imageUrls.size()) {
            position--;
        }
        refreshPager();
        // Removing the last remaining image closes the screen with an empty result list.
        if (imageUrls.size() == 0) {
            finishWithResult();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_img);
        readArguments();
        initViews();
        // Created after initViews; dispatchTouchEvent uses it for every touch.
        gestureDetector = new GestureDetector(getActivity(), new ScaleImageGestureListener(this));
    }

    /**
     * Builds a fresh adapter each time, then restores the page and the index marker from position.
     * It runs on every resume and after every delete.
     */
    private void refreshPager() {
        if (imageUrls != null) {
            indexView.setTotalPage(imageUrls.size());
            pagerAdapter = new ScaleImagePagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
            indexView.setCurrentPage(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's return value is ignored, so every event still reaches the views.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // finishWithResult sets the result and calls finish before the superclass handles Back.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the pager on each resume at the kept position.
        refreshPager();
    }

}
