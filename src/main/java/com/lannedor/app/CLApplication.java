/*
 * Application subclass built on ActiveAndroid's Application. On start it stores the
 * ActivityManager singleton for activities to reach through getActivityManager, initialises
 * StoragePaths with the application context, and configures the global ImageLoader before any
 * activity can use it.
 */
package com.lannedor.app;

import com.activeandroid.app.Application;
import com.lannedor.kit.Logger;
import com.lannedor.kit.StoragePaths;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Application
 *
 */
public class CLApplication extends Application {

    private ActivityManager mActivityManager = null;

    public ActivityManager getActivityManager() {
        return this.mActivityManager;
    }

    /**
     * 8位一个单元
     */
    private static final int BITS_PER_UNIT = 8;

    /**
     * Returns the bit mask for position i inside an 8-bit unit, highest bit first. The shift count
     * is 7 - i % 8, so i = 1 gives 1 << 6 = 64 and i = 8 wraps back to 128.
     */
    private static int getposition(int i) {
        return 1 << (BITS_PER_UNIT - 1) - i % BITS_PER_UNIT;
    }

    /**
     * 初始化 图片缓存机制
     */
    private void initImageLoaderConfiguration() {
        // Three loader threads at maximum priority, served in FIFO order. Memory holds weakly
        // referenced bitmaps with one size per image, and disk files go to the app cache
        // directory, named by hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .threadPoolSize(3)
                .threadPriority(Thread.MAX_PRIORITY)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiscCache(getCacheDir()))
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mActivityManager = ActivityManager.initActivityManager();
        StoragePaths.getInstance().init(getApplicationContext());
        initImageLoaderConfiguration();
        // Logs the mask for position 1, which is 64.
        Logger.info("defender i = " + getposition(1));
    }
}
