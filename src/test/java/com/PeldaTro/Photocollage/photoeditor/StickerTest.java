/*
 * Tests stickers on the Scrapbook layout: adding one from the sticker dialog, moving, scaling,
 * handing the edit between stacked stickers, deleting, and rebinding rows in the sticker list.
 * Each test opens a two-photo Scrapbook and records the layout's centre, where a new sticker's 96
 * px image sits, so touch points are offsets from that centre. Scrapbook.main, mCurrentView and
 * mViews are static fields, read to find the sticker views and see which one is being edited.
 */
package com.PeldaTro.Photocollage.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.PeldaTro.Photocollage.photoeditor.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private Scrapbook book;
    private float cx, cy; // the middle of the layout, where a new sticker's 96 px image sits

    @Before
    public void setUp() throws Exception {
        AppUtility.server = "http://127.0.0.1:9/";
        book = ScrapbookSlotsTest.open(2);
        cx = Scrapbook.main.getWidth() / 2f;
        cy = Scrapbook.main.getHeight() / 2f;
    }

    /**
     * The list must hold 10 entries, and a pick must close the dialog. Idling 100 ms lets the new
     * sticker lay out; it is then the last child of main.
     */
    private StickerView addSticker(int position) {
        book.findViewById(R.id.sticker).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        TestMedia.layOut(grid);
        assertEquals(10, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertFalse(list.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the sticker out
        return (StickerView) Scrapbook.main.getChildAt(Scrapbook.main.getChildCount() - 1);
    }

    /**
     * Sends a single-pointer event; the return value tells whether the sticker took the touch,
     * which is how the tests tell a hit from a pass-through.
     */
    static boolean touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void sticker_aPickAddsItInEdit() {
        StickerView sticker = addSticker(1);

        assertSame(sticker, Scrapbook.mCurrentView);
        assertEquals(1, Scrapbook.mViews.size());
        assertSame(sticker, Scrapbook.mViews.get(0));
    }

    @Test
    public void sticker_movesScalesHandsOverEditPassesOutsideTouchesAndDeletes() {
        StickerView first = addSticker(0);
        // a drag on the image moves it
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, cx, cy));
        touch(first, MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(first, MotionEvent.ACTION_UP, cx + 100, cy);
        assertFalse(touch(first, MotionEvent.ACTION_DOWN, cx - 40, cy)); // where it was: passes through
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, cx + 90, cy));
        touch(first, MotionEvent.ACTION_UP, cx + 90, cy);

        StickerView second = addSticker(1);
        assertSame(second, Scrapbook.mCurrentView);
        // the bottom-right control scales: dragged twice as far from the middle, the image doubles
        assertFalse(touch(second, MotionEvent.ACTION_DOWN, cx - 80, cy - 80));
        assertTrue(touch(second, MotionEvent.ACTION_DOWN, cx + 48, cy + 48));
        touch(second, MotionEvent.ACTION_MOVE, cx + 96, cy + 96);
        touch(second, MotionEvent.ACTION_UP, cx + 96, cy + 96);
        assertTrue(touch(second, MotionEvent.ACTION_DOWN, cx - 80, cy - 80));
        touch(second, MotionEvent.ACTION_UP, cx - 80, cy - 80);
        // a touch outside the top sticker reaches the one below, which takes over the edit and
        // comes to the top of mViews
        assertFalse(touch(second, MotionEvent.ACTION_DOWN, cx + 100, cy));
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, cx + 100, cy));
        touch(first, MotionEvent.ACTION_UP, cx + 100, cy);
        assertSame(first, Scrapbook.mCurrentView);
        assertSame(first, Scrapbook.mViews.get(1));

        // the delete control sits on the image's top-left corner
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, cx + 100 - 48, cy - 48));
        assertEquals(1, Scrapbook.mViews.size());
        assertSame(second, Scrapbook.mViews.get(0));
        assertEquals(-1, Scrapbook.main.indexOfChild(first));
    }

    @Test
    public void stickerList_aRecycledRowTakesTheLookOfItsNewPosition() {
        book.findViewById(R.id.sticker).performClick();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = grid.getAdapter();
        // One holder is rebound to several positions, as a recycled row would be, to check that
        // each bind resets what the previous one set.
        RecyclerView.ViewHolder row = adapter.createViewHolder(grid, 0);
        StaggeredGridLayoutManager.LayoutParams span = (StaggeredGridLayoutManager.LayoutParams) row.itemView.getLayoutParams();
        ImageView image = row.itemView.findViewById(R.id.item_sticker);

        adapter.bindViewHolder(row, 4); // Show More
        assertTrue(span.isFullSpan());
        adapter.bindViewHolder(row, 1);
        assertFalse(span.isFullSpan());
        assertNotNull(image.getDrawable());
        // Rebinding to entry 8 leaves the image empty, even after the load started for entry 1 has
        // had time to finish, so a reused row does not show the previous entry's picture.
        adapter.bindViewHolder(row, 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the dropped load would land here
        assertNull(image.getDrawable());
    }
}
