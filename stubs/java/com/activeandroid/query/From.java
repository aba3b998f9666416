// Stand-in for ActiveAndroid's query.From: the FROM part of a Select or Delete, with its WHERE
// clauses (several where()/and() calls are joined with AND), ORDER BY and LIMIT. Arguments are
// always bound as SQL parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Database;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

    enum Kind { SELECT, DELETE }

    private final Class<? extends Model> type;
    private final Kind kind;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, Kind kind) {
        this.type = type;
        this.kind = kind;
    }

    public From where(String clause, Object... whereArgs) {
        return and(clause, whereArgs);
    }

    public From and(String clause, Object... whereArgs) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (whereArgs != null) {
            for (Object a : whereArgs) {
                args.add(a);
            }
        }
        return this;
    }

    public From orderBy(String order) {
        this.orderBy = order;
        return this;
    }

    public From limit(int count) {
        this.limit = String.valueOf(count);
        return this;
    }

    /** Select: the matching rows as beans. Delete: removes the matching rows and returns an empty list. */
    public <T extends Model> List<T> execute() {
        TableInfo info = Database.table(type);
        SQLiteDatabase db = Database.get();
        List<T> result = new ArrayList<T>();
        if (kind == Kind.DELETE) {
            db.execSQL("DELETE FROM " + quote(info.tableName) + whereSql(), Args.bind(args));
            // A delete gives an empty list here, where ActiveAndroid's From.execute returns null.
            // This stub also sends no content-resolver change notice after the delete.
            return result;
        }
        Cursor c = db.rawQuery(selectSql(info, limit), Args.strings(args));
        try {
            while (c.moveToNext()) {
                result.add(Args.<T>read(info, c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        TableInfo info = Database.table(type);
        if (kind == Kind.DELETE) {
            execute();
            return null;
        }
        Cursor c = Database.get().rawQuery(selectSql(info, "1"), Args.strings(args));
        try {
            return c.moveToFirst() ? Args.<T>read(info, c) : null;
        } finally {
            c.close();
        }
    }

    private String whereSql() {
        return where.length() > 0 ? " WHERE " + where : "";
    }

    private String selectSql(TableInfo info, String rowLimit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(info.tableName)).append(whereSql());
        if (orderBy != null && orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (rowLimit != null) {
            sql.append(" LIMIT ").append(rowLimit);
        }
        return sql.toString();
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
