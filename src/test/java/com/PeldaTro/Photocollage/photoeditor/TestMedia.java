package com.PeldaTro.Photocollage.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Test helpers: real image files, and a media store over them that needs no SQLite. */
public class TestMedia {

    /** Writes a PNG of one colour, w x h, into the app's files folder. */
    public static String image(String name, int w, int h, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // A second call with the same name overwrites the earlier file, since the folder is the
        // same.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so Android ignores the quality argument of 100 here.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Puts the paths into the media store; each later path was taken later. */
    public static void gallery(String... paths) {
        // The table is static and would otherwise keep the previous test's images.
        Gallery.rows.clear();
        for (int i = 0; i < paths.length; i++) {
            // Rows follow the COLUMNS order: path, _ID from 1, and DATE_TAKEN of 1000 ms per
            // position. Three paths give ids 1, 2, 3 and dates 1000, 2000, 3000, so a DESC sort on
            // the date lists the last path first.
            Gallery.rows.add(new Object[]{paths[i], (long) i + 1, 1000L * (i + 1)});
        }
        // "media" is the MediaStore authority, so content resolver queries on MediaStore image
        // URIs land in Gallery.query.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** Lays a list out tall enough that every cell has a view holder to tap. */
    public static RecyclerView layOut(RecyclerView list) {
        // EXACTLY specs fix the size at 320 x 4000 px whatever the parent says. The list gets no
        // child holders until both measure and layout have run.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        return list;
    }

    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is granted here along with storage reading.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static void idle() {
        // Runs the main looper's pending tasks on the test thread, so work that other threads
        // posted takes effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user waits for the picker's loading dialog, which its thread dismisses after one tick
     * per image; a thread left running would post into the next test.
     */
    public static void waitForLoading() throws InterruptedException {
        // Takes the most recently shown dialog, which must be the picker's ProgressDialog, or the
        // cast fails.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // At most 200 rounds of 50 ms, about 10 s. Each round idles the looper so that the dismiss
        // posted by the loading thread can run. After the last round it returns even if the dialog
        // still shows.
        for (int i = 0; i < 200 && loading.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Answers queries from rows whatever the uri, selection or args. Writes change nothing.
     */
    public static class Gallery extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();
        /**
         * Each row array must keep this column order, since query maps names to positions through
         * it.
         */
        static final String[] COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Sorting a copy leaves rows in insertion order for later queries.
            List<Object[]> sorted = new ArrayList<>(rows);
            if (sortOrder != null) {
                // Only the first word of sortOrder counts, and it must be one of the three column
                // names. For example, "datetaken DESC" gives column 2.
                int column = List.of(COLUMNS).indexOf(sortOrder.split(" ")[0]);
                // Within one column all values share a type (String or Long), so the raw
                // Comparable cast compares like with like.
                Comparator<Object[]> order = Comparator.comparing(r -> (Comparable) r[column]);
                // Only a trailing "DESC" reverses; anything else, such as "ASC" or a bare name,
                // sorts ascending.
                sorted.sort(sortOrder.endsWith("DESC") ? order.reversed() : order);
            }
            // Callers must pass a projection, and every name in it must be one of COLUMNS.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column is found by name, so the cursor's columns come out in
                    // the caller's order, not the table's.
                    values[i] = row[List.of(COLUMNS).indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns no uri, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
