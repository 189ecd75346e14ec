/*
 * Stand-in for LitePal 1.x's entry point: keeps the application Context and opens the one
 * database file in its database folder.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context applicationContext) {
        context = applicationContext;
        database = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase("app_data.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
