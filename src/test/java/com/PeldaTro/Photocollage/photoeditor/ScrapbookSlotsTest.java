/*
 * Tests the Scrapbook screen's photo slots: how opening fills them, and touch gestures for
 * selecting, dragging, pinch scaling and rotating. It also covers flipping, swapping a photo
 * through a gallery chooser, saving to JPEG and the exit dialog. open builds Const.selectedItems
 * the way the picker hands photos over and then starts the activity; the other Scrapbook test
 * classes call it too. Const.scrapval is static and ends up holding the number of the tapped slot,
 * so setUp sets it to 0.
 */
package com.PeldaTro.Photocollage.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScrapbookSlotsTest {
    /**
     * Index i holds slot i + 1, matching the order in which open fills them.
     */
    static final int[] SLOTS = {R.id.collageView1, R.id.collageView2, R.id.collageView3, R.id.collageView4,
            R.id.collageView5, R.id.collageView6};

    @Before
    public void setUp() {
        AppUtility.server = "http://127.0.0.1:9/";
        Const.scrapval = 0;
    }

    /** Opens Scrapbook as the picker does, with count photos of 20+i x 30 px. */
    static Scrapbook open(int count) throws Exception {
        Const.selectedItems = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Const.selectedItems.add(TestMedia.image("s" + i + ".png", 20 + i, 30, Color.rgb(40 * i, 80, 120)));
        }
        return Robolectric.buildActivity(Scrapbook.class).setup().get();
    }

    /**
     * Expects a CollageView holding a BitmapDrawable; any other drawable makes the cast throw.
     */
    static Bitmap bitmapOf(Activity a, int slot) {
        return ((BitmapDrawable) ((CollageView) a.findViewById(slot)).getDrawable()).getBitmap();
    }

    /**
     * Each x, y pair becomes one pointer, with ids 0, 1 and so on. Callers put the pointer index
     * into action themselves for ACTION_POINTER_DOWN. After dispatch the main looper is idled so
     * posted work runs before the assertions.
     */
    private static void touch(View v, int action, float... xy) {
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        TestMedia.idle();
    }

    @Test
    public void open_fillsSlotsInOrderAndHidesTheUnused() throws Exception {
        // For each count from 2 to 6, slots below count are visible and hold width 20 + i, and the
        // rest are gone.
        for (int count = 2; count <= 6; count++) {
            Scrapbook book = open(count);
            for (int i = 0; i < 6; i++) {
                View slot = book.findViewById(SLOTS[i]);
                assertEquals(i < count ? View.VISIBLE : View.GONE, slot.getVisibility());
                if (i < count) {
                    assertEquals(20 + i, bitmapOf(book, SLOTS[i]).getWidth());
                }
            }
        }
    }

    @Test
    public void slot_tapSelectsAndHighlights_dragMoves_twoFingersScaleAndRotate() throws Exception {
        Scrapbook book = open(3);
        View slot2 = book.findViewById(R.id.collageView2);
        // Down and up at the same point count as a tap: slot 2 becomes selected, gets maincolor
        // while slot 1 stays white, and the image options show.
        touch(slot2, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slot2, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(2, Const.scrapval);
        assertEquals(book.getColor(R.color.maincolor), ((ColorDrawable) slot2.getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) book.findViewById(R.id.collageView1).getBackground()).getColor());
        assertEquals(View.VISIBLE, book.findViewById(R.id.imgoptions).getVisibility());

        View slot1 = book.findViewById(R.id.collageView1);
        touch(slot1, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving from (10, 10) to (60, 40) shifts the view by (50, 30).
        touch(slot1, MotionEvent.ACTION_MOVE, 60, 40);
        touch(slot1, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(50, slot1.getTranslationX(), 0.01);
        assertEquals(30, slot1.getTranslationY(), 0.01);
        assertEquals(2, Const.scrapval); // a drag does not select

        touch(slot1, MotionEvent.ACTION_DOWN, 10, 10);
        // The second pointer goes down at (30, 10), 20 px right of the first. Moving it to (10,
        // 50) makes the vector (0, 40): length 40 / 20 gives scale 2, and the turn from 0 to 90
        // degrees gives rotation 90.
        touch(slot1, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 30, 10);
        touch(slot1, MotionEvent.ACTION_MOVE, 10, 10, 10, 50);
        assertEquals(2, slot1.getScaleX(), 0.01);
        assertEquals(90, slot1.getRotation(), 0.01);
    }

    @Test
    public void flip_mirrorsOnlyTheSelectedSlot() throws Exception {
        Scrapbook book = open(2);
        Bitmap first = bitmapOf(book, R.id.collageView1), second = bitmapOf(book, R.id.collageView2);
        // A click selects slot 1 the same way a tap does, so flip acts on it.
        book.findViewById(R.id.collageView1).performClick();

        book.findViewById(R.id.flip).performClick();

        Bitmap flipped = bitmapOf(book, R.id.collageView1);
        assertNotSame(first, flipped);
        assertEquals(first.getWidth(), flipped.getWidth());
        assertEquals(first.getHeight(), flipped.getHeight());
        // Slot 2 keeps the very same bitmap object, so flip replaced only the selected slot's
        // bitmap.
        assertSame(second, bitmapOf(book, R.id.collageView2));
    }

    @Test
    public void changePhoto_asksForPermissions_thenThePickedImageLandsInTheSelectedSlot() throws Exception {
        Scrapbook book = open(2);
        book.findViewById(R.id.collageView2).performClick();
        // Without permissions the first press requests storage and camera together.
        book.findViewById(R.id.changepic).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(book).getLastRequestedPermission().requestedPermissions);
        assertEquals(112, shadowOf(book).getNextStartedActivityForResult().requestCode); // the permission request

        TestMedia.grantStorage();
        // the device's gallery app
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(book.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(book.getPackageManager()).addIntentFilterForActivity(gallery, filter);
        Bitmap first = bitmapOf(book, R.id.collageView1), second = bitmapOf(book, R.id.collageView2);

        book.findViewById(R.id.changepic).performClick();

        Intent chooser = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent());
        String picked = TestMedia.image("picked.png", 44, 33, Color.YELLOW);
        // The result is delivered to the chooser intent with the picked file as data. The selected
        // slot 2 becomes 44 px wide and slot 1 keeps its bitmap.
        shadowOf(book).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
        assertEquals(44, bitmapOf(book, R.id.collageView2).getWidth());
        assertNotSame(second, bitmapOf(book, R.id.collageView2));
        assertSame(first, bitmapOf(book, R.id.collageView1));
    }

    @Test
    public void save_writesTheLayoutAsAJpegAndAddsItToTheMediaStore() throws Exception {
        Scrapbook book = open(2);
        View main = book.findViewById(R.id.main);

        // Save must leave exactly one file whose name matches IMG_, eight digits, _, six digits
        // and .jpg, sized like the main layout. Its absolute path goes to the media scanner, and
        // Const.bmp_view is set.
        book.findViewById(R.id.save).performClick();

        File dir = new File(Environment.getExternalStorageDirectory(), AppUtility.photodir);
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(main.getWidth(), jpeg.getWidth());
        assertEquals(main.getHeight(), jpeg.getHeight());
        assertEquals(saved[0].getAbsolutePath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(Const.bmp_view);
    }

    @Test
    public void back_asksToSave_cancelStays_noCloses_yesSavesAndCloses() throws Exception {
        Scrapbook book = open(2);
        // In the exit dialog, button2 dismisses and stays, button1 finishes without saving, and
        // button saves and then finishes.
        book.findViewById(R.id.back).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save this file?", ((TextView) exit.findViewById(R.id.textView)).getText().toString());
        exit.findViewById(R.id.button2).performClick();
        assertFalse(exit.isShowing());
        assertFalse(book.isFinishing());

        book.findViewById(R.id.back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(book.isFinishing());

        book = open(2);
        book.findViewById(R.id.back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertTrue(book.isFinishing());
        // Only the yes path saved, so exactly one file is in the photo folder.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), AppUtility.photodir).listFiles().length);
    }
}
