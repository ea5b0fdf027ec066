package com.cybelio.demoelection;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs SQL on the database file at Util.DBPathFull. The connection is kept open, so the cursors
 * handed out stay readable; it is opened again when the path changes.
 */
public class DBManager {

    private static SQLiteDatabase database;

    private static SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen() || !database.getPath().equals(Util.DBPathFull)) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            database = SQLiteDatabase.openDatabase(Util.DBPathFull, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    public static Cursor loaddbquery(String query) {
        return getDatabase().rawQuery(query, null);
    }

    public static void ExecQuery(String query) {
        getDatabase().execSQL(query);
    }
}
