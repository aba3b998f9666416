package cn.lannedor.flygift.user.channel;

import android.graphics.Matrix;
import android.widget.ImageView;

import com.lannedor.kit.Logger;
import com.lannedor.widget.OnDetectScrollListener;

/**
 * Nudges the image matrix of each visible news row by 0.8 px per scroll callback. Only rows whose
 * image tag is a positive Integer take part.
 */
class ImageParallaxScrollListener
    implements OnDetectScrollListener
{

    final MainPageFragment owner;

    public void onDownScrolling()
    {
        int i;
        int j;
        try
        {
            i = owner.newsListView.getFirstVisiblePosition();
            j = owner.newsListView.getLastVisiblePosition();
            // Visits child indexes 0 to (last - first), which are view indexes rather than
            // adapter positions.
            for(int k = 0; k <= j - i; k++)
                if(owner.newsListView.getChildAt(k).getTag() != null)
                {
                    ImageView imageview = ((cn.lannedor.flygift.adapter.NewsAdapter.ViewHolder)owner.newsListView.getChildAt(k).getTag()).iv;
                    float af[] = new float[9];
                    // A tag that is not an Integer throws ClassCastException, which ends the whole
                    // pass.
                    int l = ((Integer)imageview.getTag()).intValue();
                    if(l > 0)
                    {
                        matrix = imageview.getImageMatrix();
                        matrix.getValues(af);
                        // Index 5 of the 3x3 matrix values is the vertical translation.
                        float f = af[5];
                        // The difference between the tag value and the view height, e.g. tag 600
                        // and height 400 gives 200.
                        int i1 = Math.abs(l - imageview.getHeight());
                        StringBuilder stringbuilder = (new StringBuilder()).append("onDownScrolling : ").append(l).append(" _").append(f).append(" _");
                        int j1;
                        if(i1 > 0)
                            j1 = i1;
                        else
                            j1 = 0;
                        Logger.info(stringbuilder.append(j1).toString());
                        // Moves the image down only while its vertical offset is still negative.
                        if(f < 0.0F)
                        {
                            matrix.postTranslate(0.0F, 0.8F);
                            imageview.setImageMatrix(matrix);
                            imageview.invalidate();
                        }
                    }
                }

        }
        catch(ClassCastException classcastexception)
        {
            // One bad tag stops the rest of the visible rows from moving in this callback.
            return;
        }
    }

    /**
     * Shared by both directions and reloaded from each image before it is used, so it holds no
     * state between rows.
     */
    Matrix matrix;

    ImageParallaxScrollListener(MainPageFragment iMainPageFragment)
    {
        owner = iMainPageFragment;
    }

    public void onUpScrolling()
    {
        int i = owner.newsListView.getFirstVisiblePosition();
        int j = owner.newsListView.getLastVisiblePosition();

        int k = 0;
        try {
            do
            {
                if(k > j - i)
                    break;
                if(owner.newsListView.getChildAt(k).getTag() != null)
                {
                    float af[] = new float[9];
                    ImageView imageview = ((cn.lannedor.flygift.adapter.NewsAdapter.ViewHolder)owner.newsListView.getChildAt(k).getTag()).iv;
                    int l = ((Integer)imageview.getTag()).intValue();
                    if(l > 0)
                    {
                        matrix = imageview.getImageMatrix();
                        matrix.getValues(af);
                        float f = af[5];
                        int i1 = Math.abs(l - imageview.getHeight());
                        if(i1 <= 0)
                            i1 = 0;
                        // Moves the image up only while it is above half the difference, e.g. a
                        // difference of 200 stops it near -100.
                        if(f > -0.5F * (float)i1 && f > (float)(-i1))
                        {
                            matrix.postTranslate(0.0F, -0.8F);
                            imageview.setImageMatrix(matrix);
                            imageview.invalidate();
                        }
                    }
                }
                k++;
            } while(true);
        } catch (ClassCastException e) {
        }
    }
}
