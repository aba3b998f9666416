/*
 * Tests the timeline a user shares with one contact: paging through messages, the header and its
 * remark, posting text with location and weather, posting images, deleting, gifts and the theme
 * image. setUp logs in a fresh user and has a Friend accept that user's invite, leaving their
 * timeline's tid in the fields for each test. openTimeline, list and shown reach the timeline
 * through the conversation screen and read the messages out of its list, while scrollToEnd fires
 * the paging that a real fling would. Photos backs MediaStore with an in-memory table and picture
 * writes real JPEG files, so the gallery, upload and theme flows have pictures to use. The screen
 * queue and dialog helpers come from CircleContactsTest.
 */
package cn.lannedor.flygift.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.NewMsgInfo;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.standin.StandInOrders;
import cn.lannedor.flygift.user.CircleActivity;
import cn.lannedor.flygift.user.CircleMsgActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.SendMsgActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannedor.widget.pulltozoomview.PullToZoomListViewEx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.lannedor.flygift.user.EditThemeActivity;
import cn.lannedor.flygift.user.GalleryActivity;
import cn.lannedor.flygift.user.ScaleImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The timeline with one contact: paged messages, header, posting (text, weather, images), delete, theme. */
@RunWith(RobolectricTestRunner.class)
public class CircleTimelineTest {

    /**
     * The logged-in user; its id is checked as the author of a post sent from the app.
     */
    UserInfo me;
    /**
     * The one contact, acting on the backend; tid is the timeline between it and me, returned when
     * it opens the invite link.
     */
    Friend friend;
    String tid;

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
        // A fresh mobile per test keeps each test's conversations down to the single friend made
        // here.
        me = AppRun.login(Friend.freshMobile());
        friend = new Friend("小林");
        String link = Friend.app().post("m=times&a=getInviteInfo").getAsJsonObject().get("url").getAsString();
        tid = friend.open(link).getAsString();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    /** The conversation list, then its one row: the timeline screen the app opens. */
    CircleActivity openTimeline() {
        // The wait only passes when the conversation list shows exactly one row, the friend's
        // timeline; the row's click queues CircleActivity, which open then launches.
        CircleMsgActivity msgs = Robolectric.buildActivity(CircleMsgActivity.class).setup().get();
        ListView rows = (ListView) msgs.findViewById(R.id.lv_circle_msg);
        AppRun.waitFor("the conversation", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return CircleContactsTest.open(CircleActivity.class);
    }

    static ListView list(CircleActivity circle) {
        // The timeline list sits inside the pull-to-zoom view, so header views and message rows
        // are both reached through its root list.
        return ((PullToZoomListViewEx) circle.findViewById(R.id.pzlv_circle)).getPullRootView();
    }

    /** The messages the timeline list holds, in order. */
    static List<NewMsgInfo> shown(CircleActivity circle) {
        // Only NewMsgInfo items count, so header rows and other adapter items are skipped; with no
        // adapter yet the result is empty, which lets callers poll it inside waits.
        List<NewMsgInfo> out = new ArrayList<>();
        ListAdapter a = list(circle).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof NewMsgInfo) out.add((NewMsgInfo) a.getItem(i));
        }
        return out;
    }

    /** Scrolls to the end of the list and lets it settle, as a fling does. */
    static void scrollToEnd(CircleActivity circle) {
        ListView l = list(circle);
        // Moving the selection to the last row reports no scroll-state change, so after a short
        // idle the list's own scroll listener is fetched by reflection and told the scroll went
        // idle, which is what starts the next page load.
        l.setSelection(l.getCount() - 1);
        AppRun.idle(200);
        AbsListView.OnScrollListener s = ReflectionHelpers.getField(l, "mOnScrollListener");
        s.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static int countOnServer(String tid) throws Exception {
        // Reads the backend's message count for the timeline, apart from what the screen shows.
        return Friend.app().post("m=times&a=getTimes", "tid", tid).getAsJsonObject().get("count").getAsInt();
    }

    @Test
    public void pagedTimelinePostWithWeatherAndDelete() throws Exception {
        // Six messages against a first page of five leave exactly one for the second page; the
        // newest, "第6条", is listed first.
        for (int i = 1; i <= 6; i++) friend.post("m=times&a=sendTimes", "tid", tid, "content", "第" + i + "条");
        CircleActivity circle = openTimeline();
        AppRun.waitFor("the first page", 10000, () -> shown(circle).size() == 5);
        assertEquals("第6条", shown(circle).get(0).content);
        TextView name = (TextView) circle.findViewById(R.id.tv_circle_header_name);
        assertEquals("小林", name.getText().toString());
        // The header count covers all six messages, not only the five loaded.
        assertEquals(circle.getString(R.string.circle_msg_count, 6),
                ((TextView) circle.findViewById(R.id.tv_circle_header_count)).getText().toString());
        // the header opens the contact; a remark set there comes back to the header
        name.performClick();
        // The header name's click starts the friend's contact detail; the remark is then set the
        // same way as in CircleContactsTest.
        Intent contact = CircleContactsTest.started(cn.lannedor.flygift.user.ContactDetailActivity.class);
        cn.lannedor.flygift.user.ContactDetailActivity detail = AppRun.launch(contact);
        detail.findViewById(R.id.rl_contact_detail_mark).performClick();
        cn.lannedor.flygift.user.EditMarkActivity mark = CircleContactsTest.open(cn.lannedor.flygift.user.EditMarkActivity.class);
        ((TextView) mark.findViewById(R.id.et_edit_mark)).setText("林哥");
        mark.findViewById(R.id.tv_actionbar_right).performClick();
        AppRun.waitFor("the remark saved", 10000, mark::isFinishing);
        // A null result intent is enough: the timeline refreshes the header name on the result
        // alone and must stay open rather than finish.
        shadowOf(circle).receiveResult(contact, Activity.RESULT_OK, null);
        assertFalse(circle.isFinishing());
        assertEquals("林哥", name.getText().toString());

        // After paging, the oldest message sits in sixth place.
        scrollToEnd(circle);
        AppRun.waitFor("the second page", 10000, () -> shown(circle).size() == 6);
        assertEquals("第1条", shown(circle).get(5).content);
        // kept in the DB, so the next visit shows them before the server answers
        AppRun.waitFor("messages cached", 10000, () -> new com.activeandroid.query.Select().from(NewMsgInfo.class)
                .where("tid=?", tid).execute().size() == 6);

        // post: the location and the weather for its city come first; an empty post is refused
        circle.findViewById(R.id.iv_circle_send_text).performClick();
        // The post screen is started with the timeline's tid, which it sends with the post.
        Intent post = CircleContactsTest.started(SendMsgActivity.class);
        assertEquals(tid, post.getStringExtra("sendmsg:tid"));
        SendMsgActivity send = AppRun.launch(post);
        TextView where = (TextView) send.findViewById(R.id.tv_send_msg_location);
        // The location line fills in two steps, place and then weather; the "|" shows both have
        // arrived.
        AppRun.waitFor("location and weather", 10000, () -> where.getText().toString().contains("|"));
        assertEquals("杭州市 | 多云 12~19℃", where.getText().toString());
        send.findViewById(R.id.tv_head_right_text).performClick();
        // Sending with empty content: after an idle the screen is still open and the server still
        // holds six messages, so nothing went up.
        AppRun.idle(1000);
        assertFalse(send.isFinishing());
        assertEquals(6, countOnServer(tid));
        ((TextView) send.findViewById(R.id.et_send_msg_content)).setText("晚上吃火锅");
        send.findViewById(R.id.tv_head_right_text).performClick();
        AppRun.waitFor("the post sent", 10000, send::isFinishing);
        // The newest message on the server is the one just posted; its content, place, weather and
        // author are joined with "|" so one assertion checks all four.
        JsonObject mine = Friend.app().post("m=times&a=getTimes", "tid", tid).getAsJsonObject().getAsJsonArray("data")
                .get(0).getAsJsonObject();
        assertEquals("晚上吃火锅|杭州市|多云 12~19℃|" + me.id, mine.get("content").getAsString() + "|"
                + mine.get("postionstr").getAsString() + "|" + mine.get("weather").getAsString() + "|"
                + mine.get("uid").getAsString());
        // On the post screen's result the timeline reloads its first page: five rows again, with
        // the new post on top.
        shadowOf(circle).receiveResult(post, Activity.RESULT_OK, null);
        AppRun.waitFor("the new post first", 10000, () -> shown(circle).size() == 5
                && "晚上吃火锅".equals(shown(circle).get(0).content));

        // delete: one's own message, after confirming
        int pos = list(circle).getHeaderViewsCount();
        list(circle).getOnItemLongClickListener().onItemLongClick(list(circle), null, pos, 0);
        CircleContactsTest.confirm();
        AppRun.waitFor("the post gone", 10000, () -> !"晚上吃火锅".equals(shown(circle).get(0).content));
        // Back to six: only the friend's messages remain.
        assertEquals(6, countOnServer(tid));
        // the friend's messages cannot be deleted: a long press asks nothing
        android.app.AlertDialog asked = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        list(circle).getOnItemLongClickListener().onItemLongClick(list(circle), null, pos, 0);
        assertTrue(asked == org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());

        // a gift: the paid order's broadcast closes the gifts screen with RESULT_OK, and the timeline reloads
        circle.findViewById(R.id.iv_circle_send_gift).performClick();
        // The gift button starts the gift list screen, launched here directly.
        Intent gift = CircleContactsTest.started(cn.lannedor.flygift.user.RecommandGiftActivity.class);
        Activity gifts = AppRun.launch(gift);
        // The friend writes before the gift screen closes, so the reload that follows has a new
        // top message to show.
        friend.post("m=times&a=sendTimes", "tid", tid, "content", "收到啦");
        gifts.sendBroadcast(new Intent("_FINISH_OTHER"));
        AppRun.idle(100);
        assertTrue(gifts.isFinishing());
        // The gift screen's own result code is handed back, so the timeline reacts to whatever
        // code the broadcast made it set.
        shadowOf(circle).receiveResult(gift, shadowOf(gifts).getResultCode(), null);
        AppRun.waitFor("the reload", 10000, () -> "收到啦".equals(shown(circle).get(0).content));
    }

    @Test
    public void aShippedGiftInTheTimelineIsSignedFor() {
        // seeded: 阿杰 sent 小雨 a shipped gift in their timeline
        String uuid = "FG1765000000003";
        // A seeded account replaces the fresh user from setUp; it has two conversations, and the
        // gift sits in the one whose tid is "971".
        AppRun.login("13800000002");
        CircleMsgActivity msgs = Robolectric.buildActivity(CircleMsgActivity.class).setup().get();
        ListView rows = (ListView) msgs.findViewById(R.id.lv_circle_msg);
        AppRun.waitFor("the conversations", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // The two rows' order is not fixed, so the row is chosen by tid.
        int p = "971".equals(((cn.lannedor.flygift.bean.HistoryMsg) rows.getAdapter().getItem(0)).tid) ? 0 : 1;
        rows.performItemClick(rows.getAdapter().getView(p, null, rows), p, 0);
        CircleActivity circle = CircleContactsTest.open(CircleActivity.class);
        AppRun.waitFor("the gift", 10000, () -> !shown(circle).isEmpty());
        ListAdapter a = list(circle).getAdapter();
        int g = 0;
        while (!(a.getItem(g) instanceof NewMsgInfo) || ((NewMsgInfo) a.getItem(g)).gift_order == null) g++;
        // g is the first adapter position holding a message with a gift order; a row view is built
        // for it to reach the sign button.
        TextView sign = (TextView) a.getView(g, null, list(circle)).findViewById(R.id.tv_circle_item_gifts_detail);
        try {
            assertEquals(View.VISIBLE, sign.getVisibility());
            assertEquals(circle.getString(R.string.click_sign), sign.getText().toString());
            sign.performClick();
            // The click changes the order's status as StandInOrders records it; the wait polls
            // that field until it reads "7".
            AppRun.waitFor("the signing", 10000, () -> "7".equals(StandInOrders.field(uuid, "status")));
        } finally {
            // Resetting in finally, even after a failed assertion, puts the seeded order back to
            // "6", so the gift can be signed for again in later runs.
            StandInOrders.setStatus(uuid, "6");
        }
    }

    /** The phone's photo store (MediaStore) with a few pictures in two albums; the internal store is empty. */
    public static class Photos extends ContentProvider {
        /**
         * Filled by a test before setupContentProvider, since onCreate copies each entry (path,
         * album name, date_modified) into the table once; later changes do not reach that provider
         * instance.
         */
        static final List<String[]> PICTURES = new ArrayList<>();
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) gives an in-memory database, so the pictures live only
            // as long as this provider instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, bucket_display_name text, date_modified integer)");
            for (String[] p : PICTURES) {
                db.execSQL("insert into images (_data, bucket_display_name, date_modified) values (?, ?, ?)",
                        new Object[] {p[0], p[1], p[2]});
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any uri other than the external images one gets the selection "0", which matches no
            // rows; this is how the internal store reads as empty, and the caller's own selection
            // is dropped in that case.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) selection = "0";
            return db.query("images", projection, selection, args, null, null, order);
        }

        /** The media scanner, as Intent asks it for a file:// output: answers the scanned item's uri. */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // Every call answers the same bundle, whatever the method, with an "out" uri under the
            // external images uri.
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable("out", Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99"));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not stored: insert gives no uri, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A JPEG on the phone. */
    static String picture(String name, int w, int h) throws Exception {
        // Writes a black w by h JPEG under the app's external files dir, creating the folder
        // first, and returns its path so it can be listed as a picture and read back by the app.
        java.io.File f = new java.io.File(AppRun.app().getExternalFilesDir(null), name);
        f.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", f);
        return f.getPath();
    }

    @Test
    public void imagesFromTheGalleryThemeImageAndViewer() throws Exception {
        // The three pictures differ in shape, so landscape, portrait and square images all go
        // through the flows.
        String a = picture("a.jpg", 120, 90);
        String b = picture("b.jpg", 90, 120);
        String c = picture("c.jpg", 100, 100);
        Photos.PICTURES.clear();
        // date_modified 3, 2, 1 puts a, b, c in that order, newest first; a and b share the Camera
        // album.
        Photos.PICTURES.add(new String[] {a, "Camera", "3"});
        Photos.PICTURES.add(new String[] {b, "Camera", "2"});
        Photos.PICTURES.add(new String[] {c, "微信", "1"});
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        friend.post("m=times&a=sendTimes", "tid", tid, "content", "你好");
        CircleActivity circle = openTimeline();
        AppRun.idle(500);

        // send images: the gallery opens on all pictures, cell 0 the camera; two picked
        circle.findViewById(R.id.iv_circle_send_img).performClick();
        Intent pick = CircleContactsTest.started(GalleryActivity.class);
        assertEquals("multiple", pick.getStringExtra("_mode"));
        GalleryActivity gallery = AppRun.launch(pick);
        GridView grid = (GridView) gallery.findViewById(R.id.gv_gallery_images);
        // Three pictures plus the camera cell at position 0 make four cells, so picture a sits at
        // cell 1.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(a, grid.getAdapter().getItem(1));
        grid.performItemClick(null, 0, 0);
        // The camera cell starts an image capture instead of selecting; that intent is taken off
        // the queue here so the next lookups find the later screens.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, AppRun.nextStarted().getAction());
        grid.performItemClick(null, 1, 0);
        // Cells 1 and 3 are a and c; confirming puts both paths in the result's "data" list.
        grid.performItemClick(null, 3, 0);
        gallery.findViewById(R.id.btn_gallery_comfire).performClick();
        ArrayList<String> picked = shadowOf(gallery).getResultIntent().getStringArrayListExtra("data");
        assertEquals(2, picked.size());
        assertTrue(picked.contains(a) && picked.contains(c));
        // the album list: all pictures, then each folder with its count
        gallery.findViewById(R.id.tv_gallery_ablum).performClick();
        // The album chooser shows in a popup window, so its list is taken from the latest popup's
        // content.
        ListView albums = (ListView) shadowOf(AppRun.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_ablumn_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            cn.lannedor.flygift.bean.AblumnItem album = (cn.lannedor.flygift.bean.AblumnItem) albums.getAdapter().getItem(i);
            names.append(album.ablumnName).append(album.count).append(' ');
        }
        // Traced: all three pictures, then Camera with a and b, then the other album with c.
        assertEquals(gallery.getString(R.string.all_pic) + "3 Camera2 微信1 ", names.toString());
        // Passing the gallery's result to the timeline makes it start the post screen with the
        // picked paths.
        shadowOf(circle).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        // the post with the two images goes up through OSS, then sendTimes
        Intent postIntent = CircleContactsTest.started(SendMsgActivity.class);
        assertEquals(picked, postIntent.getStringArrayListExtra("sendmsg:data"));
        SendMsgActivity send = AppRun.launch(postIntent);
        send.findViewById(R.id.tv_head_right_text).performClick();
        // Uploading two images takes longer, hence the longer wait.
        AppRun.waitFor("the images sent", 20000, send::isFinishing);
        JsonObject posted = Friend.app().post("m=times&a=getTimes", "tid", tid).getAsJsonObject().getAsJsonArray("data")
                .get(0).getAsJsonObject();
        JsonArray imgs = posted.getAsJsonArray("imgs");
        assertEquals(2, imgs.size());
        String url = imgs.get(0).getAsJsonObject().get("path").getAsString();
        // Each image path on the server is a full URL under the timeline upload folder, and
        // fetching it must answer 200, which shows the file was stored.
        assertTrue(url, url.startsWith("http://shop.example/oss/data/upload/timeline/"));
        java.net.HttpURLConnection got = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, got.getResponseCode());

        // the timeline shows it; tapping an image opens the viewer on it
        shadowOf(circle).receiveResult(postIntent, Activity.RESULT_OK, null);
        AppRun.waitFor("the image post", 10000, () -> shown(circle).size() == 2
                && shown(circle).get(0).imgs != null && shown(circle).get(0).imgs.size() == 2);
        ListView l = list(circle);
        // The first message row after the headers is the new image post; its image grid is tapped
        // at cell 1.
        View row = l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
        AdapterView<?> cells = (AdapterView<?>) row.findViewById(R.id.gv_circle_item_imgs);
        cells.performItemClick(null, 1, 0);
        Intent view = CircleContactsTest.started(ScaleImageActivity.class);
        // The viewer opens on the tapped image's position.
        assertEquals(1, view.getIntExtra("position", -1));
        ScaleImageActivity viewer = AppRun.launch(view);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.vp_big_imgs);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        java.io.File dir = new java.io.File(com.lannedor.kit.StoragePaths.getInstance().getImageDir());
        // A missing folder counts as zero files; saving the shown image must add a file to the
        // image folder.
        int before = dir.list() == null ? 0 : dir.list().length;
        viewer.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_save_image_user3));
        AppRun.waitFor("the image saved", 10000, () -> dir.list() != null && dir.list().length > before);

        // the viewer in delete mode (the post screen's picks): delete one, the rest come back
        ArrayList<String> two = new ArrayList<>(java.util.Arrays.asList("file://" + a, "file://" + c));
        // Opened on two file uris with delete mode on, at position 0; the right header button
        // deletes the shown image, and back returns the rest as "data", here only c.
        ScaleImageActivity del = AppRun.launch(new Intent(AppRun.app(), ScaleImageActivity.class)
                .putStringArrayListExtra("_data", two).putExtra("delete", true).putExtra("position", 0));
        del.findViewById(R.id.tv_head_right_text).performClick();
        del.onBackPressed();
        assertEquals(java.util.Arrays.asList("file://" + c), shadowOf(del).getResultIntent().getStringArrayListExtra("data"));

        // theme image: gallery (single) -> the crop screen -> OSS -> setTimesImg
        circle.findViewById(R.id.iv_circle_head_zoom).performClick();
        // Tapping the header's zoom image starts the theme editor.
        Intent themeIntent = CircleContactsTest.started(EditThemeActivity.class);
        EditThemeActivity theme = AppRun.launch(themeIntent);
        theme.findViewById(R.id.btn_edit_theme_change).performClick();
        Intent single = CircleContactsTest.started(GalleryActivity.class);
        assertEquals("single", single.getStringExtra("_mode"));
        GalleryActivity one = AppRun.launch(single);
        ((GridView) one.findViewById(R.id.gv_gallery_images)).performItemClick(null, 2, 0);
        // In single mode one tap returns a single path: cell 2 is picture b, after the camera cell
        // and a.
        assertEquals(b, shadowOf(one).getResultIntent().getStringExtra("data"));
        shadowOf(theme).receiveResult(single, Activity.RESULT_OK, shadowOf(one).getResultIntent());
        // Handling the gallery result makes the theme screen start a crop request, which names the
        // file to write in its "output" extra.
        Intent crop = AppRun.nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra("output");
        // Nothing crops under the test, so b is copied to that output file and the crop is
        // reported done, giving the screen a picture to upload.
        java.nio.file.Files.copy(new java.io.File(b).toPath(), new java.io.File(out.getPath()).toPath());
        shadowOf(theme).receiveResult(crop, Activity.RESULT_OK, null);
        theme.findViewById(R.id.btn_edit_theme_confirm).performClick();
        // Confirming uploads the cropped image and sets it as the timeline's theme; the screen
        // finishes with the new URL as "data".
        AppRun.waitFor("the theme image set", 20000, theme::isFinishing);
        String themeUrl = shadowOf(theme).getResultIntent().getStringExtra("data");
        assertTrue(themeUrl, themeUrl.startsWith("http://shop.example/oss/data/upload/timeline/"));
        // The backend's timeline info must hold that same URL as its image.
        assertEquals(themeUrl, Friend.app().post("m=times&a=getTimesInfo", "tid", tid).getAsJsonObject().get("img")
                .getAsString());
    }
}
