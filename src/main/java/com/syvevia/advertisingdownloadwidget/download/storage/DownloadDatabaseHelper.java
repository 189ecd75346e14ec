/*
 * Creates and opens the SQLite database named "filedownloader" at schema version 1, which holds a
 * single downloadinfo table of download records keyed by an autoincrementing id.
 */
package com.syvevia.advertisingdownloadwidget.download.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {

    private static SQLiteDatabase.CursorFactory cursorFactory = null;

    public DownloadDatabaseHelper(Context context) {
        super(context, "filedownloader", cursorFactory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is VARCHAR, so sizes are stored as text. IF NOT EXISTS keeps the
        // statement from failing when the table is already present.
        String sql = "CREATE TABLE IF NOT EXISTS downloadinfo (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , userID VARCHAR, taskID VARCHAR, url VARCHAR, filePath VARCHAR, fileName VARCHAR, fileSize VARCHAR, downLoadSize VARCHAR )";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
