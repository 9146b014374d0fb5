/*
 * Tests the Scrapbook background tools: the colour dialog, the backgrounds list, the blur bar and
 * the fastblur1 method on a small bitmap. Scrapbook exposes Bgview, blurseekbars and
 * mBackgroundDialog as static fields, and the tests read them directly. setUp points
 * AppUtility.server at a loopback port and resets Const.dr to null, because the assertions compare
 * Const.dr with the shown background and a value left by another test would mislead them.
 */
package com.PeldaTro.Photocollage.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScrapbookBackgroundTest {

    @Before
    public void setUp() {
        AppUtility.server = "http://127.0.0.1:9/";
        Const.dr = null;
    }

    /**
     * Depth-first search that returns v itself if it matches, otherwise the first match in child
     * order, or null. It reaches the colour dialog's EditText, which the test has no id for.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the backgrounds dialog and picks the entry at position. */
    static void pickBackground(Scrapbook book, int position) {
        // The grid is laid out before the click so the holder at position exists.
        book.findViewById(R.id.bgs).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        TestMedia.layOut(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void colour_okPaintsTheBackgroundInThePickedColour_cancelLeavesIt() throws Exception {
        Scrapbook book = ScrapbookSlotsTest.open(2);
        Drawable before = Scrapbook.Bgview.getBackground();
        book.findViewById(R.id.bgcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel after typing must leave the very same background drawable in place.
        find(picker.getWindow().getDecorView(), EditText.class).setText("#FF336699");
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestMedia.idle();
        assertFalse(picker.isShowing());
        assertSame(before, Scrapbook.Bgview.getBackground());

        // A bitmap background is picked first, so the later null check shows that the colour pick
        // clears Const.dr.
        pickBackground(book, 0);
        book.findViewById(R.id.bgcolor).performClick();
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), EditText.class).setText("#FF336699");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.idle();

        // The typed "#FF336699" becomes the ARGB int 0xFF336699 on a ColorDrawable.
        assertEquals(0xFF336699, ((ColorDrawable) Scrapbook.Bgview.getBackground()).getColor());
        assertNull(Const.dr);
    }

    @Test
    public void backgrounds_aPickSetsItAndShowsTheBlurBar() throws Exception {
        Scrapbook book = ScrapbookSlotsTest.open(2);

        pickBackground(book, 2);

        // Entry 2 shows R.drawable.tes3; the width and one pixel are compared because the shown
        // bitmap may be a separate decode of the same resource.
        Bitmap tes3 = BitmapFactory.decodeResource(book.getResources(), R.drawable.tes3);
        Bitmap shown = ((BitmapDrawable) Scrapbook.Bgview.getBackground()).getBitmap();
        assertSame(Const.dr, Scrapbook.Bgview.getBackground());
        assertEquals(tes3.getWidth(), shown.getWidth());
        assertEquals(tes3.getPixel(5, 5), shown.getPixel(5, 5));
        assertEquals(View.VISIBLE, Scrapbook.blurseekbars.getVisibility());
        assertFalse(Scrapbook.mBackgroundDialog.isShowing());
    }

    @Test
    public void blur_needsABackground_thenTheBarMakesANewOneFromConstDr() throws Exception {
        Scrapbook book = ScrapbookSlotsTest.open(2);
        // Blur with no background picked only toasts and keeps the bar hidden.
        book.findViewById(R.id.blur).performClick();
        assertEquals("Add background first.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, Scrapbook.blurseekbars.getVisibility());

        pickBackground(book, 0);
        book.findViewById(R.id.blur).performClick();
        assertEquals(View.VISIBLE, Scrapbook.blurseekbars.getVisibility());
        ((SeekBar) book.findViewById(R.id.blurseek)).setProgress(10);

        // Setting progress 10 puts a new drawable of the source's size on Bgview, while Const.dr
        // stays the unblurred source the bar works from.
        Drawable blurred = Scrapbook.Bgview.getBackground();
        assertNotSame(Const.dr, blurred);
        Bitmap source = ((BitmapDrawable) Const.dr).getBitmap();
        assertEquals(source.getWidth(), ((BitmapDrawable) blurred).getBitmap().getWidth());
        assertEquals(source.getHeight(), ((BitmapDrawable) blurred).getBitmap().getHeight());
    }

    @Test
    public void fastblur1_averagesTheEightNeighboursAndKeepsTheBorderBand() throws Exception {
        Scrapbook book = ScrapbookSlotsTest.open(2);
        // A 5 x 5 black image with a white corner and a near-white centre lets each blurred value
        // be traced by hand.
        Bitmap src = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLACK);
        src.setPixel(0, 0, Color.WHITE);
        src.setPixel(2, 2, 0xFFF8F8F8);

        Bitmap out = book.fastblur1(src, 1);

        assertEquals(Color.WHITE, out.getPixel(0, 0)); // the border band is not written
        assertEquals(0xFF3E3E3E, out.getPixel(1, 1)); // (0xff + 0xf8) / 8 in each channel
        // pixels are blurred in place: (2,1) reads the already blurred (1,1): (0x3e + 0xf8) / 8
        assertEquals(0xFF262626, out.getPixel(2, 1));
        // The source is unchanged, so the in-place writes go to the returned copy, not to src.
        assertEquals(0xFFF8F8F8, src.getPixel(2, 2));
    }
}
