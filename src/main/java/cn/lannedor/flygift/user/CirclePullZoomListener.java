/*
 * Turns how far the circle header is pulled beyond its normal height into a 0–1 progress for the
 * zoom loader. When the pull ends, it starts the loader.
 */
package cn.lannedor.flygift.user;

import com.lannedor.widget.pulltozoomview.PullToZoomBase;

class CirclePullZoomListener implements PullToZoomBase.OnPullZoomListener {

    final CircleActivity activity;

    CirclePullZoomListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullZooming(int newScrollValue) {
        int translateY = activity.statusView.getHeaderContainer().getBottom();
        translateY -= activity.headerHeight;
        // Example: with headerHeight 300, a bottom of 450 gives 0.5, and a bottom of 700 gives
        // 1.33, which is clamped to 1. The 1f forces float division.
        float scale = translateY / (activity.headerHeight * 1f);
        scale = CircleActivity.clamp(scale, 0f, 1f);
        activity.zoomLoader.pull(scale);
    }

    @Override
    public void onPullZoomEnd() {
        activity.zoomLoader.load();
    }

}
