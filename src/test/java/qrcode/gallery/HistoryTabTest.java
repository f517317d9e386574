/*
 * Exercises the history tab of MainActivity against the real history database. Rows are inserted
 * with InsertTask, the third tab's GalleryFragment is opened, and tapping a row opens a
 * QrViewDialog that shows, shares, maps or deletes the code. Task results and list updates are
 * posted to the main looper, so every helper that changes state idles it before the test looks.
 * The last test drives the list's reloads through the GalleryFragment broadcast, with and without
 * UPDATE_ALL.
 */
package qrcode.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.history.DeleteTask;
import app.history.HistoryDatabase;
import app.history.InsertTask;
import app.history.QrCodeEntity;
import app.scanner.LiveScanTest;
import app.selrarex.GeoQrTest;
import app.ui.dialog.QrViewDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.rendavo.qrcode.MainActivity;
import com.rendavo.qrcode.scanner.reader.R;
import detection.ScanViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // History tasks run on the calling thread; results still post to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The camera is granted before setup so the tabs, including history, are built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void savedCodeOpensItsDialogWhichSharesAndClosesBackToDetecting() throws Exception {
        // Type 8 with time 1. Times order the list newest first, as the delete test shows.
        save(8, "https://example.com/a", "Example", 1);
        GalleryFragment gallery = openHistory();
        assertEquals(View.GONE, gallery.emptyView.getVisibility());
        QrViewDialog dialog = open(gallery, 0);
        assertEquals("https://example.com/a", dialog.scanData.content);
        assertEquals(8, dialog.qrResult.getValueType());
        assertEquals("https://example.com/a", dialog.fieldList.get(0).value);
        TextView title = row(gallery, 0).findViewById(R.id.txt_title);
        assertEquals("Example", title.getText().toString());

        // No stored image: Share saves the code again and sends that JPEG.
        dialog.getDialog().findViewById(R.id.txt_share).performClick();
        // Share starts a chooser that wraps a send intent carrying the image stream.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", send.getType());
        // The stream is a file provider URI, not a raw file path.
        assertEquals("com.example.qrcode.scanner.reader.fileprovider", stream.getAuthority());
        // Exactly one JPEG is written under Pictures, and it is not empty.
        File[] saved = main.getExternalFilesDir("Pictures").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        dialog.dismiss();
        idle();
        assertEquals(ScanViewModel.ScanState.DETECTING,
                new ViewModelProvider(main).get(ScanViewModel.class).scanState.getValue());
    }

    @Test
    @Config(shadows = GeoQrTest.PlatformGeocoder.class)
    public void geoCodeShowsItsMapAndCopiesTheAddress() throws Exception {
        save(10, "geo:48.8582,2.2945", "Tower", 1);
        QrViewDialog dialog = open(openHistory(), 0);
        View sheet = dialog.getDialog().findViewById(R.id.bottomSheetContainer);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rl_maps).getVisibility());
        // A map is created for the geo row.
        assertNotNull(dialog.googleMap);
        // With the geocoder shadow from @Config, the copy button puts the shown address on the
        // clipboard.
        sheet.findViewById(R.id.button_copy_maps).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Eiffel Tower, Paris", ((TextView) sheet.findViewById(R.id.txt_map)).getText().toString());
        assertEquals("Eiffel Tower, Paris", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deletingOneRowAfterAnotherRemovesTheRowsTapped() throws Exception {
        // Times 1, 2 and 3 give the list C, B, A, newest first.
        save(7, "first", "A", 1);
        save(7, "second", "B", 2);
        save(7, "third", "C", 3);
        GalleryFragment gallery = openHistory();
        assertEquals(List.of("C", "B", "A"), titles(gallery));

        // Deletes B, which is at position 1.
        delete(open(gallery, 1));
        assertEquals(List.of("C", "A"), titles(gallery));
        // "A" was bound at position 2; it must now be deleted from position 1.
        delete(open(gallery, 1));
        assertEquals(List.of("C"), titles(gallery));
        // The table agrees with the list: only third is left.
        assertEquals(List.of("third"), stored());
    }

    @Test
    public void emptyViewAndTheTwoReloads() throws Exception {
        GalleryFragment gallery = openHistory();
        assertEquals(View.VISIBLE, gallery.emptyView.getVisibility());

        // A plain broadcast puts only the newest row on top.
        save(7, "x", "X", 1);
        // The list was empty, so the plain reload adds X alone.
        broadcast(new Intent("GalleryFragment"));
        assertEquals(List.of("X"), titles(gallery));
        assertEquals(View.GONE, gallery.emptyView.getVisibility());
        save(7, "y", "Y", 2);
        save(7, "z", "Z", 3);
        broadcast(new Intent("GalleryFragment"));
        // With Y and Z both saved, the plain reload added only Z, the newest, so Y is absent until
        // a full reload.
        assertEquals(List.of("Z", "X"), titles(gallery));

        // UPDATE_ALL replaces the list with the whole table.
        broadcast(new Intent("GalleryFragment").putExtra("UPDATE_ALL", true));
        assertEquals(List.of("Z", "Y", "X"), titles(gallery));
        // Loops over a copy, so the loop does not depend on the adapter's own list.
        for (Object item : new ArrayList<>(gallery.adapter.items)) {
            // Each delete runs at once on this thread through the executor override in setUp.
            new DeleteTask(main, (QrCodeEntity) item).execute();
        }
        broadcast(new Intent("GalleryFragment").putExtra("UPDATE_ALL", true));
        assertEquals(0, gallery.adapter.getItemCount());
        assertEquals(View.VISIBLE, gallery.emptyView.getVisibility());
    }

    /**
     * Inserts one row with the given type, content, title and time, with the other arguments fixed
     * at "", null and false. It then idles so the task's result is delivered.
     */
    private void save(int type, String content, String title, long time) {
        new InsertTask(main, new QrCodeEntity(type, content, title, "", null, false, time)).execute();
        idle();
    }

    /**
     * Taps the third tab, idles, and finds the history fragment by the tag f2.
     */
    private GalleryFragment openHistory() {
        main.findViewById(R.id.three).performClick();
        idle();
        return (GalleryFragment) main.getSupportFragmentManager().findFragmentByTag("f2");
    }

    /**
     * Taps the row and waits, through LiveScanTest.waitFor, until the gallery's child fragment
     * manager holds the dialog tagged d.
     */
    private QrViewDialog open(GalleryFragment gallery, int position) throws Exception {
        row(gallery, position).performClick();
        LiveScanTest.waitFor(() -> gallery.getChildFragmentManager().findFragmentByTag("d") != null);
        return (QrViewDialog) gallery.getChildFragmentManager().findFragmentByTag("d");
    }

    /**
     * Taps delete and confirms in the SweetAlertDialog. Idling after each tap lets the dialog show
     * and the deletion and list update post.
     */
    private void delete(QrViewDialog dialog) {
        dialog.deleteButton.performClick();
        idle();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    /**
     * The row must already be bound. For a row that is not laid out,
     * findViewHolderForAdapterPosition returns null and this line throws.
     */
    private View row(GalleryFragment gallery, int position) {
        RecyclerView list = gallery.getView().findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(GalleryFragment gallery) {
        List<String> titles = new ArrayList<>();
        for (Object item : gallery.adapter.items) {
            titles.add(((QrCodeEntity) item).title);
        }
        return titles;
    }

    /**
     * Reads content straight from the table, so the check covers what the database holds and not
     * just what the list shows.
     */
    private List<String> stored() {
        List<String> contents = new ArrayList<>();
        Cursor cursor = new HistoryDatabase(main).getReadableDatabase().rawQuery("SELECT content FROM history", null);
        while (cursor.moveToNext()) {
            contents.add(cursor.getString(0));
        }
        cursor.close();
        return contents;
    }

    /**
     * Idles after sending so the fragment's receiver runs and its reload is applied.
     */
    private void broadcast(Intent intent) {
        main.sendBroadcast(intent);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
