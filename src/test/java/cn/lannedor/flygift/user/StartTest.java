/*
 * Covers app start and the main screen. On the first run the splash leads to the guide, and on
 * later runs straight to the main screen. It also covers the four tabs and their loaded
 * categories, the update dialog that starts the download service and ends in an installer intent,
 * and the two-press back exit. A last case checks how version strings are compared. splash()
 * builds the welcome screen, lets time pass and returns whatever it started. setUp and tearDown
 * wrap every case in AppRun.begin() and AppRun.end().
 */
package cn.lannedor.flygift.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.download.DownloadServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Start, guide, the four tabs; the update check and download; back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    private static Intent splash() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Runs the looper long enough for the splash to start its next screen.
        AppRun.idle(2600);
        return AppRun.nextStarted();
    }

    @Test
    public void startGoesThroughTheGuideToTheFourTabs() {
        Intent next = splash();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        HelpActivity help = AppRun.launch(next);
        ViewPager pager = (ViewPager) help.findViewById(R.id.vp_help);
        // Jumps to the last guide page without animation; the enter button is expected to be
        // visible only there.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppRun.idle(100);
        View enter = null;
        // The pager's children are not kept in page order, so every child is searched for a
        // visible enter button.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.btn_help_item_enter);
            if (b.getVisibility() == View.VISIBLE) enter = b;
        }
        // If no child showed the button, enter is still null and the test fails here.
        enter.performClick();
        MainActivity main = AppRun.launch(AppRun.nextStarted());
        String[] titles = main.getResources().getStringArray(R.array.main_tabs);
        assertEquals(4, main.tabHost.getTabWidget().getTabCount());
        for (int i = 0; i < 4; i++) {
            TextView title = (TextView) main.tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tv_tabspec_title);
            assertEquals(titles[i], title.getText().toString());
        }
        final TabLayout categories = (TabLayout) main.findViewById(R.id.tabs);
        // Category tabs come from the server, so the test waits until there is more than one.
        AppRun.waitFor("the categories", 10000, () -> categories.getTabCount() > 1);
        // Once the guide has been passed, the splash goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void aNewerServerVersionOffersTheUpdateAndDownloadsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen checks the server's version on start and shows the dialog only when it
        // is newer.
        AppRun.waitFor("the update dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.new_update), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(50);
        // Robolectric only records the started service, so the test builds and starts it itself.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(DownloadServer.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadServer.class, service).create().startCommand(0, 1);
        Intent install = null;
        // Polls for up to ten seconds, because the download finishes some time after it is started
        // and only then starts the installer.
        long deadline = System.currentTimeMillis() + 10000;
        while (install == null && System.currentTimeMillis() < deadline) {
            AppRun.idle(50);
            install = AppRun.nextStarted();
        }
        assertNotNull("installer intent", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer points at a file that the download actually wrote.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void backTwiceExitsAndTheHintResets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // The first back press only shows the hint and keeps the screen open.
        assertEquals(main.getString(R.string.click_againt_finish), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 3.1 seconds the prompt flag must be cleared, so a single back press after that
        // only hints again.
        AppRun.idle(3100);
        assertFalse(main.exitPrompted);
        // Two presses close together then finish the screen.
        main.onBackPressed();
        main.onBackPressed();
        AppRun.idle(100);
        assertTrue(main.isFinishing());

        // back on the splash leaves the app: no screen opens after it
        org.robolectric.android.controller.ActivityController<WelcomeActivity> splash =
                Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Back on the splash and its destruction must cancel the pending start, so nothing opens
        // after the same wait.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        AppRun.idle(2600);
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void isNewerVersionComparesPartByPart() {
        // get() without setup only constructs the activity, and isNewerVersion needs no lifecycle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        assertTrue(main.isNewerVersion("1.1", "1.0"));
        // Parts compare as numbers, so 10 beats 9 even though "1.10" sorts before "1.9" as text.
        assertTrue(main.isNewerVersion("1.10", "1.9"));
        // An extra nonzero part makes a version newer, while equal versions are not newer.
        assertTrue(main.isNewerVersion("1.0.1", "1.0"));
        assertFalse(main.isNewerVersion("1.0", "1.0"));
        assertFalse(main.isNewerVersion("1.0", "1.0.1"));
        assertFalse(main.isNewerVersion("0.9", "1.0"));
    }
}
