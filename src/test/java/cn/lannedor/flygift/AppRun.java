package cn.lannedor.flygift;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lannedor.flygift.standin.BackendServer;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/** Runs the app as its host would: the backend stand-in, the main looper, started screens, what a screen shows. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the backend stand-in unless one already answers, and forgets the image loader of an earlier run. */
    public static void begin() throws Exception {
        BackendServer.ensureRunning();
    }

    public static void end() {
        ImageLoader.getInstance().destroy();
        // nineoldandroids keeps running animations in statics of the main thread; the next test's looper no longer
        // has their frame message, so leftovers would stall every later animation.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // The activities share one request queue in a static; a new test is a new app, so the old queue's
        // requests are cancelled (no answer reaches the next test) and its threads stopped.
        try {
            java.lang.reflect.Field queue = com.lannedor.app.AbstractBaseActivity.class.getDeclaredField("mQueue");
            queue.setAccessible(true);
            com.android.volley.RequestQueue old = (com.android.volley.RequestQueue) queue.get(null);
            if (old != null) {
                old.cancelAll(request -> true);
                old.stop();
            }
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run (posted and delayed work, network answers) for the given time. */
    public static void idle(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        for (long clock = 0; clock < millis || System.currentTimeMillis() < deadline; clock += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Idles until the condition holds, or fails after the time given. */
    public static void waitFor(String what, long millis, java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            idle(20);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next screen the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the screen an intent names, as the host does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews (and buttons) under a view, in layout order. */
    public static Set<String> texts(View root) {
        Set<String> out = new LinkedHashSet<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, Set<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /**
     * Logs a user in as the app does: LoginActivity's phone page, the code the stand-in sends (read from the stand-in
     * in this JVM, as the SMS would be), the login button; returns the user the app saved.
     */
    public static cn.lannedor.flygift.bean.UserInfo login(String mobile) {
        org.robolectric.android.controller.ActivityController<cn.lannedor.flygift.user.LoginActivity> screen =
                Robolectric.buildActivity(cn.lannedor.flygift.user.LoginActivity.class).setup();
        cn.lannedor.flygift.user.LoginActivity a = screen.get();
        a.findViewById(cn.lannedor.flygift.user.R.id.tv_login_phone).performClick();
        ((TextView) a.findViewById(cn.lannedor.flygift.user.R.id.et_login_phone)).setText(mobile);
        a.findViewById(cn.lannedor.flygift.user.R.id.btn_login_code).performClick();
        waitFor("login code for " + mobile, 10000, () -> BackendServer.loginCode("86", mobile) != null);
        ((TextView) a.findViewById(cn.lannedor.flygift.user.R.id.et_login_code)).setText(BackendServer.loginCode("86", mobile));
        a.findViewById(cn.lannedor.flygift.user.R.id.btn_register).performClick();
        waitFor("login of " + mobile, 10000, a::isFinishing);
        screen.pause().stop().destroy();
        String id = com.lannedor.kit.PrefsHelper.getInstance(a).getString("user_id");
        return new com.activeandroid.query.Select().from(cn.lannedor.flygift.bean.UserInfo.class).where("_id=?", id)
                .executeSingle();
    }

    /** Sends a POST through a screen's own request layer (with its session) and returns the answer's body. */
    public static String post(com.lannedor.app.AbstractBaseActivity a, String url, java.util.Map<String, String> params) {
        final String[] out = new String[1];
        a.addPostRequest(url, params, new com.lannedor.net.OnRequestCallBack() {
            public void onStart() {
            }

            public void onComplete(String json) {
                out[0] = json;
            }

            public void onError(com.android.volley.VolleyError error) {
                out[0] = "error: " + error;
            }
        });
        waitFor("answer of " + url, 10000, () -> out[0] != null);
        return out[0];
    }

    /** Draws a screen into a PNG file (real pixels under native graphics). */
    public static void savePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
