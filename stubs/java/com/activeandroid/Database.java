// Part of the ActiveAndroid stand-in (no counterpart the app calls): the app's one SQLite database,
// named and versioned by the manifest meta-data AA_DB_NAME / AA_DB_VERSION. A class cannot be found
// by scanning here, so each Model table is created the first time its class is saved or queried
// (and columns a bean gained since are added then).
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class Database {

    private static final String TAG = "ActiveAndroid";
    private static final String DEFAULT_NAME = "Application.db";

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<String> readyTables = new HashSet<String>();

    private Database() {
    }

    /** Opens the database named in the manifest (called from Application.onCreate). */
    public static synchronized void initialize(Context context) {
        dispose();
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String name = DEFAULT_NAME;
        int version = 1;
        try {
            ApplicationInfo ai = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null) {
                Object n = meta.get("AA_DB_NAME");
                if (n != null && n.toString().length() > 0) {
                    name = n.toString();
                }
                Object v = meta.get("AA_DB_VERSION");
                if (v != null) {
                    version = Integer.parseInt(v.toString().trim());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no meta-data, using " + name, e);
        } catch (NumberFormatException e) {
            Log.w(TAG, "bad AA_DB_VERSION, using 1", e);
        }
        helper = new SQLiteOpenHelper(appContext, name, null, Math.max(1, version)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // 表在第一次使用时建立
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // 旧表保留；缺少的列在第一次使用时补上
            }
        };
        Log.i(TAG, "database " + name + " v" + version);
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        readyTables.clear();
        Model.forgetAll();
    }

    public static synchronized SQLiteDatabase get() {
        if (helper == null) {
            Context context = currentApplication();
            if (context == null) {
                throw new IllegalStateException("ActiveAndroid is not initialized (Application.onCreate not run)");
            }
            initialize(context);
        }
        return helper.getWritableDatabase();
    }

    /** Returns the table of the class, creating it (and missing columns and indexes) on first use. */
    public static synchronized TableInfo table(Class<? extends Model> type) {
        TableInfo info = TableInfo.of(type);
        if (!readyTables.contains(info.tableName)) {
            SQLiteDatabase db = get();
            db.execSQL(info.createTableSql());
            Set<String> existing = new HashSet<String>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + TableInfo.quote(info.tableName) + ")", null);
            try {
                int nameIndex = c.getColumnIndex("name");
                while (c.moveToNext()) {
                    existing.add(c.getString(nameIndex));
                }
            } finally {
                c.close();
            }
            for (TableInfo.ColumnInfo col : info.columns) {
                if (!existing.contains(col.name)) {
                    // SQLite cannot add a UNIQUE column to a table, so a late column is plain.
                    db.execSQL("ALTER TABLE " + TableInfo.quote(info.tableName) + " ADD COLUMN "
                            + TableInfo.quote(col.name) + " " + TableInfo.sqlType(col.field.getType()));
                }
            }
            for (String sql : info.createIndexSql()) {
                db.execSQL(sql);
            }
            readyTables.add(info.tableName);
        }
        return info;
    }

    private static Context currentApplication() {
        if (appContext != null) {
            return appContext;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
