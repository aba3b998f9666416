// Stand-in for ActiveAndroid's query.Select: `new Select().from(Bean.class).where(..).execute()`.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, From.Kind.SELECT);
    }
}
