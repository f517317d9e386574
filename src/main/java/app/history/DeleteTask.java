/*
 * Background job that opens the history database, deletes the row whose _id equals the entity's
 * id, and closes the database again. The entity has to carry the id that LoadTask read back; an
 * entity that was never read back has id 0.
 */
package app.history;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

/**
 * Removes one code, found by its row id, from the history table in the background.
 */
public final class DeleteTask extends AsyncTask<Void, Void, Void> {
    public final Activity activity;
    public final QrCodeEntity entity;

    public DeleteTask(Activity activity, QrCodeEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public final Void doInBackground(Void... params) {
        SQLiteDatabase db = new HistoryDatabase(this.activity).getWritableDatabase();
        // The id is bound as an argument rather than pasted into the SQL text.
        db.execSQL("DELETE FROM history WHERE _id = ?", new Object[]{this.entity.id});
        db.close();
        return null;
    }
}
