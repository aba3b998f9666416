// Stand-in for ActiveAndroid's Model: base class of the beans stored in SQLite. save() inserts the
// row (or replaces it, by its row id or by a UNIQUE ON CONFLICT REPLACE column), delete() removes it.
// While a row is loaded, every query hands out the same object for it (refreshed from the row).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class Model {

    /** 行号（表的 Id 列）；transient 让 Gson 跳过它 */
    private transient Long mId = null;

    /** The loaded objects, by class and row id. */
    private static final Map<String, Model> LOADED = Collections.synchronizedMap(new HashMap<String, Model>());

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    final void setRowId(Long id) {
        mId = id;
        if (id != null) {
            LOADED.put(key(getClass(), id), this);
        }
    }

    private static String key(Class<?> type, long id) {
        return type.getName() + "#" + id;
    }

    static Model loaded(Class<?> type, long id) {
        return LOADED.get(key(type, id));
    }

    static void forgetAll() {
        LOADED.clear();
    }

    /** Inserts this object, or replaces the row it was read from; returns the row id (-1 on failure). */
    public final Long save() {
        TableInfo info = Database.table(getClass());
        SQLiteDatabase db = Database.get();
        ContentValues values = info.toValues(this);
        if (mId != null) {
            values.put(TableInfo.quote(TableInfo.ID_COLUMN), mId);
            long row = db.insertWithOnConflict(TableInfo.quote(info.tableName), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            setRowId(row == -1 ? mId : Long.valueOf(row));
            return row;
        }
        long row = db.insert(TableInfo.quote(info.tableName), null, values);
        if (row != -1) {
            setRowId(row);
        }
        return row;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = Database.table(getClass());
        Database.get().delete(TableInfo.quote(info.tableName), TableInfo.quote(TableInfo.ID_COLUMN) + "=?",
                new String[]{String.valueOf(mId)});
        LOADED.remove(key(getClass(), mId));
        mId = null;
    }

    static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = Database.table(type);
        Cursor c = Database.get().rawQuery("SELECT * FROM " + TableInfo.quote(info.tableName) + " WHERE "
                + TableInfo.quote(TableInfo.ID_COLUMN) + "=? LIMIT 1", new String[]{String.valueOf(id)});
        try {
            return c.moveToFirst() ? info.<T>fromCursor(c) : null;
        } finally {
            c.close();
        }
    }
}
