/*
 * Checks through Robolectric that the scrapbook's text tool adds a BubbleTextView and draws what
 * its input dialog returns. addBubble presses the text button and lets the looper lay the bubble
 * out. enter types into the open BubbleInputDialog and presses Done. drawnText paints the bubble
 * onto a fresh canvas and reads back its single text draw. The tests rely on Scrapbook's static
 * main, mViews and mCurrentEditTextView, which the text button and the delete control update.
 */
package com.PeldaTro.Photocollage.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.PeldaTro.Photocollage.photoeditor.view.BubbleInputDialog;
import com.PeldaTro.Photocollage.photoeditor.view.BubbleTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextBubbleTest {
    private Scrapbook book;

    @Before
    public void setUp() throws Exception {
        // Points the app's server at a local address, so no request leaves the machine.
        AppUtility.server = "http://127.0.0.1:9/";
        book = ScrapbookSlotsTest.open(2);
    }

    private BubbleTextView addBubble() {
        book.findViewById(R.id.text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the bubble out
        // Relies on the new bubble being appended as the last child of Scrapbook.main.
        return (BubbleTextView) Scrapbook.main.getChildAt(Scrapbook.main.getChildCount() - 1);
    }

    /** Types into the open input dialog and finishes it. */
    private static BubbleInputDialog enter(String text) {
        BubbleInputDialog dialog = (BubbleInputDialog) ShadowDialog.getLatestDialog();
        // Adding a bubble opens the dialog by itself, so there must be one showing to type into.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        dialog.findViewById(R.id.done).performClick();
        // Done must close the dialog, which is what commits the entry to the bubble.
        assertFalse(dialog.isShowing());
        return dialog;
    }

    private static ShadowCanvas.TextHistoryEvent drawnText(BubbleTextView bubble) {
        // The bitmap takes the bubble's size, and createBitmap throws on a width or height of 0.
        // This is why addBubble lets the looper lay the bubble out first.
        Canvas canvas = new Canvas(Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888));
        bubble.draw(canvas);
        // Exactly one text draw is expected; any extra drawText call in the bubble would fail
        // this.
        assertEquals(1, shadowOf(canvas).getTextHistoryCount());
        return shadowOf(canvas).getDrawnTextEvent(0);
    }

    @Test
    public void text_theDialogsEntryShowsInTheChosenColourFontAndSize() {
        BubbleTextView bubble = addBubble();
        // Adding makes the new bubble the one being edited and registers it among the scrapbook's
        // views.
        assertSame(bubble, Scrapbook.mCurrentEditTextView);
        assertTrue(Scrapbook.mViews.contains(bubble));
        BubbleInputDialog dialog = (BubbleInputDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.colors)).getChildAt(1).performClick();
        ((Spinner) dialog.findViewById(R.id.font)).setSelection(1);
        ((SeekBar) dialog.findViewById(R.id.size)).setProgress(20);

        enter("Hello");

        ShadowCanvas.TextHistoryEvent drawn = drawnText(bubble);
        assertEquals("Hello", drawn.text);
        // The tests expect colour swatch index 1 to be red and font entry 1 to be serif.
        assertEquals(Color.RED, drawn.paint.getColor());
        assertEquals(Typeface.SERIF, drawn.paint.getTypeface());
        // The test expects size progress 20 to give 30 sp, so the paint holds 30 times
        // scaledDensity pixels. At scaledDensity 1 that is 30 px, compared within 0.01 because it
        // is a float.
        assertEquals(30 * book.getResources().getDisplayMetrics().scaledDensity, drawn.paint.getTextSize(), 0.01);
    }

    @Test
    public void text_emptyShowsWelcome_aTapReopensTheDialog_deleteRemoves() {
        BubbleTextView bubble = addBubble();
        enter("");
        // An empty entry draws the placeholder text instead of nothing.
        assertEquals("Welcome", drawnText(bubble).text);

        // A down and up at the bubble's centre count as a tap, which reopens the dialog for the
        // same bubble.
        float cx = bubble.getWidth() / 2f, cy = bubble.getHeight() / 2f;
        StickerTest.touch(bubble, MotionEvent.ACTION_DOWN, cx, cy);
        StickerTest.touch(bubble, MotionEvent.ACTION_UP, cx, cy);
        enter("Again");
        assertEquals("Again", drawnText(bubble).text);

        // the delete control sits on the 200 x 100 bubble's top-left corner
        assertTrue(StickerTest.touch(bubble, MotionEvent.ACTION_DOWN, cx - 100, cy - 50));
        // Deleting takes the bubble out of mViews and detaches it from the layout, so indexOfChild
        // gives -1.
        assertFalse(Scrapbook.mViews.contains(bubble));
        assertEquals(-1, Scrapbook.main.indexOfChild(bubble));
    }
}
