/*
 * SQLiteOpenHelper for history.db at schema version 1; it creates the history table on first open.
 */
package app.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one table that holds the saved codes.
 */
public final class HistoryDatabase extends SQLiteOpenHelper {

    public HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Column order here matches the indices LoadTask reads (0 _id through 7 time); favorite
        // holds 0 or 1, and time holds milliseconds.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, content TEXT,"
                + " title TEXT, description TEXT, image_path TEXT, favorite INTEGER, time INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every saved code and starts again with an empty table.
        db.execSQL("DROP TABLE IF EXISTS history");
        onCreate(db);
    }
}
