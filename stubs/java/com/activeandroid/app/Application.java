// Stand-in for ActiveAndroid's com.activeandroid.app.Application: an Application whose onCreate opens
// the app's SQLite database (name and version from the manifest meta-data AA_DB_NAME / AA_DB_VERSION).
package com.activeandroid.app;

import com.activeandroid.Database;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Database.initialize(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Database.dispose();
    }
}
