/*
 * Checks that both home buttons start the picker activity and store their own mode in
 * Const.clgval.
 */
package com.PeldaTro.Photocollage.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachButtonOpensThePickerInItsMode() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);

        // Scrapbook is clicked first, so the check for 1 cannot pass by the field still holding
        // its default 0.
        home.findViewById(R.id.btnScrapbook).performClick();
        // Each call takes the next recorded start, so the second call sees the one made by the
        // Collage click.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(collage.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Const.clgval);

        home.findViewById(R.id.btnCollage).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(collage.class.getName(), next.getComponent().getClassName());
        assertEquals(0, Const.clgval);
    }
}
