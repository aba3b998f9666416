/*
 * Eager singleton that resolves app directories under the StoragePaths root.
 */
package com.lannedor.util;

import com.lannedor.kit.StoragePaths;

import java.io.File;

/**
 * 应用目录: 建在 StoragePaths 的根目录下 (CLApplication 启动时已 init).
 */
public class PathManager {

    private static final PathManager instance = new PathManager();

    private PathManager() {
    }

    public static PathManager getInstance() {
        return instance;
    }

    /** WebView 数据库与缓存目录, 不存在时创建 */
    public String getCachePath() {
        // The path is rebuilt from the current root on every call, and the CACHE folder is created
        // when absent.
        File dir = new File(StoragePaths.getInstance().getRootPath(), "CACHE");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
