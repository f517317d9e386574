/*
 * Reads history rows on a background thread and applies them on the main thread. doInBackground
 * reads the rows, newest first, into QrCodeEntity objects. onPostExecute then either replaces the
 * adapter's whole list or hands the single newest row to AddItemsRunnable. showAll must be set
 * before execute, since both steps read it.
 */
package app.history;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import qrcode.gallery.AddItemsRunnable;
import qrcode.gallery.GalleryAdapter;

/**
 * Reads the history table, newest first, into the gallery list and shows the empty view when the
 * list ends up empty.
 */
public final class LoadTask extends AsyncTask<Void, Void, ArrayList<QrCodeEntity>> {
    public final GalleryAdapter adapter;
    public final View emptyView;
    // true: every row replaces the list; false: only the newest row is put on top
    public boolean showAll = true;

    public LoadTask(GalleryAdapter adapter, View emptyView) {
        this.adapter = adapter;
        this.emptyView = emptyView;
    }

    @Override
    public final ArrayList<QrCodeEntity> doInBackground(Void... params) {
        SQLiteDatabase db = new HistoryDatabase(this.adapter.context).getReadableDatabase();
        // Rows with equal time fall back to the higher _id, so of two codes saved in the same
        // millisecond the later insert comes first. With showAll false, only that newest row is
        // read.
        Cursor cursor = db.rawQuery("SELECT _id, type, content, title, description, image_path, favorite, time FROM history"
                + " ORDER BY time DESC, _id DESC" + (this.showAll ? "" : " LIMIT 1"), null);
        ArrayList<QrCodeEntity> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Indices follow the SELECT list: 0 is _id, and 1 (type) through 7 (time) follow in
            // order. favorite is true for any nonzero value.
            QrCodeEntity entity = new QrCodeEntity(cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getInt(6) != 0, cursor.getLong(7));
            entity.id = cursor.getLong(0);
            rows.add(entity);
        }
        cursor.close();
        db.close();
        return rows;
    }

    @Override
    public final void onPostExecute(ArrayList<QrCodeEntity> rows) {
        if (this.showAll) {
            adapter.items.clear();
            adapter.items.addAll(rows);
            adapter.notifyDataSetChanged();
        } else {
            new AddItemsRunnable(adapter, rows).run();
        }
        // Checked after the update, so it reflects the list as it is now shown, not just the rows
        // read.
        this.emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
