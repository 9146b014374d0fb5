/*
 * Drives the picker with three gallery images through two presses of the choose button, then opens
 * the layout screen it starts. The test checks that the screen shows only the bitmaps of the last
 * press, as the same objects kept in Const.bitmapArray, in order.
 */
package com.PeldaTro.Photocollage.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutScreensTest {

    @Test
    public void layoutScreen_showsExactlyThePhotosOfTheLastChoose() throws Exception {
        TestMedia.gallery(TestMedia.image("a.png", 30, 20, Color.RED), TestMedia.image("b.png", 30, 20, Color.GREEN),
                TestMedia.image("c.png", 30, 20, Color.BLUE));
        TestMedia.grantStorage();
        // Collage mode, as set by the home screen's Collage button.
        Const.clgval = 0;
        // Cleared because the list is static and would otherwise keep bitmaps from other tests,
        // throwing off the count checked below.
        Const.bitmapArray.clear();
        collage picker = Robolectric.buildActivity(collage.class).setup().get();
        TestMedia.waitForLoading();
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        TestMedia.layOut(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.button1).performClick(); // one photo: a toast, yet its bitmap is kept
        // Cell 0 is still checked, so this press has two photos, a and c, and appends two more
        // bitmaps.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        picker.findViewById(R.id.button1).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        // Two checked photos lead to the two-photo screen.
        assertEquals(Two.class.getName(), next.getComponent().getClassName());

        Two screen = Robolectric.buildActivity(Two.class, next).setup().get();

        List<Bitmap> shown = new ArrayList<>();
        collect(screen.findViewById(R.id.cells), shown);
        // One bitmap from the first press plus two from the second.
        assertEquals(3, Const.bitmapArray.size());
        assertEquals(2, shown.size());
        // assertSame checks identity: the cells must show the very last two bitmaps, at indices 1
        // and 2, not copies.
        assertSame(Const.bitmapArray.get(1), shown.get(0));
        assertSame(Const.bitmapArray.get(2), shown.get(1));
    }

    /**
     * Walks children in order, depth first, so bitmaps come out row by row and left to right; each
     * ImageView found must hold a BitmapDrawable.
     */
    private static void collect(View v, List<Bitmap> shown) {
        if (v instanceof ImageView) {
            shown.add(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), shown);
            }
        }
    }
}
