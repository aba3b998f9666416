package cn.lannedor.flygift;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabWidget;

import cn.lannedor.flygift.user.HelpActivity;
import cn.lannedor.flygift.user.MainActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): runs the app from its manifest as the host would: FlyGiftApplication, the launcher
 * WelcomeActivity and its splash, the first-run guide and its enter button, then the main screen with its four tabs.
 * It prints what each of the four tabs shows and saves a picture of each. Run it alone: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @After
    public void tearDown() {
        AppRun.end();
    }

    @Test
    public void start() throws Exception {
        AppRun.begin();
        System.out.println("== FlyGiftApplication: " + AppRun.app().getClass().getName());
        Intent next = splash();
        System.out.println("== after the splash: " + next.getComponent().getShortClassName());
        if (next.getComponent().getClassName().equals(HelpActivity.class.getName())) {
            HelpActivity help = AppRun.launch(next);
            ViewPager pager = (ViewPager) help.findViewById(R.id.vp_help);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            AppRun.idle(300);
            View enter = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View b = pager.getChildAt(i).findViewById(R.id.btn_help_item_enter);
                if (b != null && b.getVisibility() == View.VISIBLE) enter = b;
            }
            System.out.println("== guide: " + pager.getAdapter().getCount() + " pages, enter button on the last");
            enter.performClick();
            next = AppRun.nextStarted();
        }
        MainActivity main = AppRun.launch(next);
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getChildTabViewAt(i).performClick();
            AppRun.idle(i == 0 ? 6000 : 3000);
            System.out.println("== main screen, tab " + (i + 1) + " of " + tabs.getTabCount() + ", shows:");
            for (String t : AppRun.texts(main.getWindow().getDecorView())) System.out.println("   " + t);
            File png = new File(i == 0 ? "target/main-screen.png" : "target/main-screen-tab" + (i + 1) + ".png");
            AppRun.savePng(main, png);
            System.out.println("== picture: " + png.getAbsolutePath());
        }
        System.out.println("== second start (guide seen): " + splash().getComponent().getShortClassName());
    }

    /** The launcher screen, its 2.5 s splash, and the screen it moves on to. */
    private static Intent splash() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppRun.idle(3000);
        Intent next = AppRun.nextStarted();
        while (next != null && !next.getComponent().getClassName().endsWith("Activity")) next = AppRun.nextStarted();
        return next;
    }
}
