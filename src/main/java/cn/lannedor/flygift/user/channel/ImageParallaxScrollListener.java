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
        int first;
        int last;
        try
        {
            first = owner.newsListView.getFirstVisiblePosition();
            last = owner.newsListView.getLastVisiblePosition();
            // Visits child indexes 0 to (last - first), which are view indexes rather than
            // adapter positions.
            for(int child = 0; child <= last - first; child++)
                if(owner.newsListView.getChildAt(child).getTag() != null)
                {
                    ImageView imageView = ((cn.lannedor.flygift.adapter.NewsAdapter.ViewHolder)owner.newsListView.getChildAt(child).getTag()).iv;
                    float matrixValues[] = new float[9];
                    // A tag that is not an Integer throws ClassCastException, which ends the whole
                    // pass.
                    int imgHeight = ((Integer)imageView.getTag()).intValue();
                    if(imgHeight > 0)
                    {
                        matrix = imageView.getImageMatrix();
                        matrix.getValues(matrixValues);
                        // Index 5 of the 3x3 matrix values is the vertical translation.
                        float transY = matrixValues[Matrix.MTRANS_Y];
                        // The difference between the tag value and the view height, e.g. tag 600
                        // and height 400 gives 200.
                        int maxOffset = Math.abs(imgHeight - imageView.getHeight());
                        int shownOffset;
                        if(maxOffset > 0)
                            shownOffset = maxOffset;
                        else
                            shownOffset = 0;
                        Logger.info("onDownScrolling : " + imgHeight + " _" + transY + " _" + shownOffset);
                        // Moves the image down only while its vertical offset is still negative.
                        if(transY < 0.0F)
                        {
                            matrix.postTranslate(0.0F, 0.8F);
                            imageView.setImageMatrix(matrix);
                            imageView.invalidate();
                        }
                    }
                }

        }
        catch(ClassCastException e)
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

    ImageParallaxScrollListener(MainPageFragment fragment)
    {
        owner = fragment;
    }

    public void onUpScrolling()
    {
        int first = owner.newsListView.getFirstVisiblePosition();
        int last = owner.newsListView.getLastVisiblePosition();

        int child = 0;
        try {
            do
            {
                if(child > last - first)
                    break;
                if(owner.newsListView.getChildAt(child).getTag() != null)
                {
                    float matrixValues[] = new float[9];
                    ImageView imageView = ((cn.lannedor.flygift.adapter.NewsAdapter.ViewHolder)owner.newsListView.getChildAt(child).getTag()).iv;
                    int imgHeight = ((Integer)imageView.getTag()).intValue();
                    if(imgHeight > 0)
                    {
                        matrix = imageView.getImageMatrix();
                        matrix.getValues(matrixValues);
                        float transY = matrixValues[Matrix.MTRANS_Y];
                        int maxOffset = Math.abs(imgHeight - imageView.getHeight());
                        if(maxOffset <= 0)
                            maxOffset = 0;
                        // Moves the image up only while it is above half the difference, e.g. a
                        // difference of 200 stops it near -100.
                        if(transY > -0.5F * (float)maxOffset && transY > (float)(-maxOffset))
                        {
                            matrix.postTranslate(0.0F, -0.8F);
                            imageView.setImageMatrix(matrix);
                            imageView.invalidate();
                        }
                    }
                }
                child++;
            } while(true);
        } catch (ClassCastException e) {
        }
    }
}
