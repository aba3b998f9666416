/*
 * Shared base for the app's pages. onCreate creates the process-wide QQ client once and takes the
 * location client from the application, and onDestroy undoes the one receiver registration this
 * class makes. Login state is not cached: getCurrentUser reads the saved user id from preferences
 * and looks the user up in the local database on every call. The toolbar helpers work on whatever
 * setSupportActionBar last received, and image options are built once per page instance.
 */
package cn.lannedor.flygift.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.activeandroid.query.Select;
import com.baidu.location.LocationClient;
import com.lannedor.app.AbstractBaseActivity;
import com.lannedor.kit.DensityUtil;
import com.lannedor.kit.PrefsHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.bitmap.ShareHelper;
import cn.lannedor.flygift.user.LoginActivity;
import cn.lannedor.flygift.user.MainActivity;
import cn.lannedor.flygift.user.R;

/**
 * 应用页面基类: 登录用户、工具栏、图片显示参数、QQ 与 OSS 服务、定位客户端.
 */
public class BaseActivity extends AbstractBaseActivity {

    /** QQ 应用 id */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /** 支付完成、订单取消后结束中间页面的广播 */
    public static final String ACTION_FINISH_OTHER_PAGER = "_FINISH_OTHER";

    /** QQ 登录与分享 */
    public static Tencent mTencent = null;
    /** OSS 上传服务 */
    public static com.a.a.a.b.c ossService = com.a.a.a.b.d.a();
    /** 最近一次修改备注的时间 (毫秒), 联系人列表据此刷新 */
    public static long last_edit_mask = 0L;

    /** 百度定位客户端 (来自 FlyGiftApplication) */
    public LocationClient mLocationClient = null;
    /** 工具栏 */
    public Toolbar mToolBar = null;

    /**
     * Built on first request by getDisplayImageOptions and then reused by this page.
     */
    private DisplayImageOptions displayImageOptions = null;
    /**
     * Non-null exactly while registered: registerOtherFinishAction sets it, and onDestroy
     * unregisters and clears it.
     */
    private BroadcastReceiver otherFinishReceiver = null;

    /**
     * 支付结果回调
     */
    public interface PayListener {
        void paySuccess();

        void payFaild();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page created builds the client and later pages reuse it; passing the
        // application context keeps this static field from holding on to any one page.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        }
        // If the application is some other class, mLocationClient stays null and subclasses have
        // to allow for that.
        if (getApplication() instanceof FlyGiftApplication) {
            mLocationClient = ((FlyGiftApplication) getApplication()).mLocationClient;
        }
    }

    @Override
    protected void onDestroy() {
        if (otherFinishReceiver != null) {
            // Without this, Android would report the destroyed page as having leaked its receiver.
            unregisterReceiver(otherFinishReceiver);
            otherFinishReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * QQ 登录成功后保存 openid 与 access token
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        // Does nothing until some page has created mTencent, or when the login result is null.
        if (mTencent != null && jsonObject != null) {
            ShareHelper.applyQQAuthResult(mTencent, jsonObject);
        }
    }

    /**
     * 初始化 OSS 服务: 默认域名、私有读写、AK/SK 签名 (由服务器 getToken 签名)、超时. 页面可覆盖.
     */
    public void initOssServices() {
        ossService.a(getApplicationContext());
        ossService.b("oss-cn-hangzhou.aliyuncs.com");
        ossService.a(com.a.a.a.b.a.a_2.PRIVATE);
        ossService.a(com.a.a.a.b.a.b_2.ORIGIN_AKSK);
        // OssTokenGenerator gets each signature from the server with a blocking request on the
        // calling thread.
        ossService.a(new OssTokenGenerator());
        // Current time in whole seconds, so 12,345 ms becomes 12.
        ossService.a(System.currentTimeMillis() / 1000);
        com.a.a.a.b.a.c conf = new com.a.a.a.b.a.c();
        conf.a(1000 * 15);
        conf.b(1000 * 15);
        conf.c(50);
        ossService.a(conf);
    }

    /**
     * 当前登录用户, 未登录时为 null
     */
    public UserInfo getCurrentUser() {
        // A missing or empty id means logged out, and no query runs.
        String userId = PrefsHelper.getInstance(this).getString("user_id");
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // executeSingle returns null when no row matches, so an id left in preferences without a
        // stored user also reads as logged out.
        return new Select().from(UserInfo.class).where("_id=?", userId).executeSingle();
    }

    /**
     * 是否已登录
     */
    public boolean isLogin() {
        // Each call runs the preference read and the database query again.
        return getCurrentUser() != null;
    }

    /**
     * 去登录
     */
    public void toLogin() {
        toActivity(LoginActivity.class, null);
    }

    /**
     * 栈中是否有主界面
     */
    public boolean hasMainActivity() {
        return getActivityManager().hasActivity(MainActivity.class);
    }

    /**
     * 收到 "_FINISH_OTHER" 广播时结束本页面 (支付完成、订单取消后发送)
     */
    public void registerOtherFinishAction() {
        // Only the first call registers; later calls keep the same receiver, so one broadcast
        // finishes the page once.
        if (otherFinishReceiver == null) {
            otherFinishReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any page that opted in finishes, whatever state it is in.
                    finish();
                }
            };
            registerReceiver(otherFinishReceiver, new IntentFilter(ACTION_FINISH_OTHER_PAGER));
        }
    }

    /**
     * 默认图片显示参数
     */
    public DisplayImageOptions getDisplayImageOptions() {
        // Built lazily once, with the same settings as the adapters' options, including disk
        // caching.
        if (displayImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.showImageOnLoading(R.drawable.ic_stub);
            builder.showImageForEmptyUri(R.drawable.ic_stub);
            builder.showImageOnFail(R.drawable.ic_stub);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            displayImageOptions = builder.build();
        }
        return displayImageOptions;
    }

    /**
     * 以布局中的 R.id.toolbar 作为 ActionBar
     */
    public void addToolBarSupport() {
        // Needs the layout already set by setContentView; if the id is missing or is not a
        // Toolbar, nothing happens and mToolBar keeps its value.
        View view = findViewById(R.id.toolbar);
        if (view instanceof Toolbar) {
            setSupportActionBar((Toolbar) view);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Going through this override keeps mToolBar in step with the action bar, also when a
        // subclass sets the toolbar directly.
        super.setSupportActionBar(toolbar);
        mToolBar = toolbar;
    }

    /**
     * 隐藏工具栏下的阴影分隔
     */
    public void hideToolBarDriver() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Elevation 0 removes the shadow; when there is no action bar nothing changes.
            actionBar.setElevation(0);
        }
    }

    /**
     * 显示工具栏下的阴影分隔
     */
    public void showToolBarDriver() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The 4 dp value is converted to pixels first because setElevation takes pixels.
            actionBar.setElevation(DensityUtil.dpToPx(this, 4));
        }
    }

    public void toActivityForResult(Class<?> clazz, int requestCode) {
        // Starts the page with no extras.
        toActivityForResult(clazz, null, requestCode);
    }
}
