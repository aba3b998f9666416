// Stand-in for ActiveAndroid's query.Update: `new Update(Bean.class).set("col=?", v).where("k=?", k)
// .execute()`, the values bound as SQL parameters.
package com.activeandroid.query;

import com.activeandroid.Database;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class Update {

    private final Class<? extends Model> type;

    public Update(Class<? extends Model> table) {
        this.type = table;
    }

    public Set set(String set, Object... args) {
        return new Set(set, args);
    }

    /** The SET part and its WHERE clauses. */
    public final class Set {
        private final String set;
        private final List<Object> setArgs = new ArrayList<Object>();
        private final StringBuilder where = new StringBuilder();
        private final List<Object> whereArgs = new ArrayList<Object>();

        Set(String set, Object[] args) {
            this.set = set;
            if (args != null) {
                for (Object a : args) {
                    setArgs.add(a);
                }
            }
        }

        public Set where(String clause, Object... args) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('(').append(clause).append(')');
            if (args != null) {
                for (Object a : args) {
                    whereArgs.add(a);
                }
            }
            return this;
        }

        public void execute() {
            TableInfo info = Database.table(type);
            List<Object> all = new ArrayList<Object>(setArgs);
            all.addAll(whereArgs);
            String sql = "UPDATE " + From.quote(info.tableName) + " SET " + set
                    + (where.length() > 0 ? " WHERE " + where : "");
            Database.get().execSQL(sql, Args.bind(all));
        }
    }
}
