/*
 * Background job that opens the history database, inserts one row built from the entity's fields,
 * and closes the database. The new row id is not read back, so the entity's id stays unset.
 */
package app.history;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

/**
 * Adds one code to the history table in the background.
 */
public final class InsertTask extends AsyncTask<Void, Void, Void> {
    public final Activity activity;
    public final QrCodeEntity entity;

    public InsertTask(Activity activity, QrCodeEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public final Void doInBackground(Void... params) {
        QrCodeEntity e = this.entity;
        SQLiteDatabase db = new HistoryDatabase(this.activity).getWritableDatabase();
        // Values are bound in the listed column order, and favorite is stored as 1 or 0 because
        // the table keeps it as an INTEGER.
        db.execSQL("INSERT INTO history (type, content, title, description, image_path, favorite, time) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{e.type, e.content, e.title, e.description, e.imagePath, e.favorite ? 1 : 0, e.time});
        db.close();
        return null;
    }
}
