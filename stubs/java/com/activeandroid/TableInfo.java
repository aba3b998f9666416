// Part of the ActiveAndroid stand-in (no counterpart the app calls): what one Model subclass maps
// to, read from its @Table / @Column annotations, and the conversion between fields and SQLite values.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    /** 自增主键列（bean 自己的 "_id" 列只是普通列） */
    public static final String ID_COLUMN = "Id";

    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();

    public final Class<? extends Model> type;
    public final String tableName;
    final List<ColumnInfo> columns;

    static final class ColumnInfo {
        final Field field;
        final String name;
        final Column column;

        ColumnInfo(Field field, String name, Column column) {
            this.field = field;
            this.name = name;
            this.column = column;
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();
        List<ColumnInfo> list = new ArrayList<ColumnInfo>();
        // 父类的列在前
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Model.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                String name = column.name().length() > 0 ? column.name() : field.getName();
                list.add(new ColumnInfo(field, name, column));
            }
        }
        columns = Collections.unmodifiableList(list);
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class
                || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        // Any other field type throws here, whereas ActiveAndroid passes types such as Calendar or
        // File to its registered type serializers and stores the result.
        throw new IllegalArgumentException("ActiveAndroid stand-in: unsupported column type " + t.getName());
    }

    String columnDefinition(ColumnInfo c) {
        StringBuilder sb = new StringBuilder();
        sb.append(quote(c.name)).append(' ').append(sqlType(c.field.getType()));
        if (c.column.unique()) {
            sb.append(" UNIQUE ON CONFLICT ").append(c.column.onUniqueConflict().name());
        }
        return sb.toString();
    }

    String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        // This stub always names the key column Id, while ActiveAndroid takes the name from the id
        // attribute of @Table, which defaults to Id.
        sb.append(quote(tableName)).append(" (").append(quote(ID_COLUMN))
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (ColumnInfo c : columns) {
            sb.append(", ").append(columnDefinition(c));
        }
        return sb.append(')').toString();
    }

    List<String> createIndexSql() {
        List<String> sql = new ArrayList<String>();
        for (ColumnInfo c : columns) {
            if (c.column.index()) {
                sql.add("CREATE INDEX IF NOT EXISTS " + quote("index_" + tableName + "_" + c.name)
                        + " ON " + quote(tableName) + " (" + quote(c.name) + ")");
            }
        }
        return sql;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (ColumnInfo c : columns) {
                Object v = c.field.get(model);
                String key = quote(c.name);
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof String) {
                    values.put(key, (String) v);
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    values.put(key, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    values.put(key, (Long) v);
                } else if (v instanceof Boolean) {
                    values.put(key, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Double) {
                    values.put(key, (Double) v);
                } else if (v instanceof Float) {
                    values.put(key, (Float) v);
                } else if (v instanceof Character) {
                    values.put(key, v.toString());
                } else if (v instanceof byte[]) {
                    values.put(key, (byte[]) v);
                } else if (v instanceof Date) {
                    values.put(key, ((Date) v).getTime());
                } else if (v instanceof Enum) {
                    values.put(key, ((Enum<?>) v).name());
                } else if (v instanceof Model) {
                    Long id = ((Model) v).getId();
                    if (id == null) {
                        values.putNull(key);
                    } else {
                        values.put(key, id);
                    }
                } else {
                    throw new IllegalArgumentException("unsupported value " + v.getClass().getName());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Model> T fromCursor(Cursor cursor) {
        try {
            int idIndex = cursor.getColumnIndex(ID_COLUMN);
            Long id = idIndex >= 0 && !cursor.isNull(idIndex) ? Long.valueOf(cursor.getLong(idIndex)) : null;
            T model = id == null ? null : (T) Model.loaded(type, id);
            if (model == null) {
                Constructor<? extends Model> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                model = (T) ctor.newInstance();
            }
            model.setRowId(id);
            for (ColumnInfo c : columns) {
                int i = cursor.getColumnIndex(c.name);
                if (i < 0) {
                    continue;
                }
                Class<?> t = c.field.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        c.field.set(model, null);
                    }
                    continue;
                }
                Object v;
                if (t == String.class) {
                    v = cursor.getString(i);
                } else if (t == int.class || t == Integer.class) {
                    v = cursor.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    v = cursor.getLong(i);
                } else if (t == short.class || t == Short.class) {
                    v = cursor.getShort(i);
                } else if (t == byte.class || t == Byte.class) {
                    v = (byte) cursor.getInt(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = cursor.getInt(i) != 0;
                } else if (t == double.class || t == Double.class) {
                    v = cursor.getDouble(i);
                } else if (t == float.class || t == Float.class) {
                    v = cursor.getFloat(i);
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(i);
                    v = s.length() > 0 ? s.charAt(0) : '\0';
                } else if (t == byte[].class) {
                    v = cursor.getBlob(i);
                } else if (t == Date.class) {
                    v = new Date(cursor.getLong(i));
                } else if (t.isEnum()) {
                    v = Enum.valueOf((Class<Enum>) t, cursor.getString(i));
                } else if (Model.class.isAssignableFrom(t)) {
                    v = Model.load((Class<? extends Model>) t, cursor.getLong(i));
                } else {
                    continue;
                }
                c.field.set(model, v);
            }
            return model;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
    }
}
