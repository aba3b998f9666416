// Part of the ActiveAndroid stand-in (no counterpart the app calls): turns query arguments into SQL
// parameters (booleans as 1/0, a Model as its row id) and reads result rows into beans.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.Date;
import java.util.List;

final class Args {

    private Args() {
    }

    static Object value(Object a) {
        if (a instanceof Boolean) {
            return ((Boolean) a) ? 1 : 0;
        }
        if (a instanceof Model) {
            return ((Model) a).getId();
        }
        if (a instanceof Date) {
            return ((Date) a).getTime();
        }
        if (a instanceof Enum) {
            return ((Enum<?>) a).name();
        }
        if (a instanceof Character) {
            return a.toString();
        }
        return a;
    }

    static Object[] bind(List<Object> args) {
        Object[] out = new Object[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object v = value(args.get(i));
            out[i] = v;
        }
        return out;
    }

    static String[] strings(List<Object> args) {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object v = value(args.get(i));
            out[i] = v == null ? null : v.toString();
        }
        return out;
    }

    static <T extends Model> T read(TableInfo info, Cursor c) {
        return info.<T>fromCursor(c);
    }
}
