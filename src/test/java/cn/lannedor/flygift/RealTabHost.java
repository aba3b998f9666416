package cn.lannedor.flygift;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost code run under Robolectric, whose default TabHost shadow adds each tab's
 * indicator to the TabHost itself instead of its TabWidget (so the tab bar would stay empty). Named in
 * src/test/resources/robolectric.properties, so every run uses it.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The tab spec's own code too (the default shadow keeps the indicator to itself). */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
