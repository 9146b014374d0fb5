/*
 * Drives the photo picker activity, collage, as launched from the home screen. It checks the
 * gallery grid, toggling of checks, the count limits for each entry button, the interstitial path
 * and the storage-permission flow. setUp writes 11 small blue images, p0 to p10, and registers
 * them as the gallery. The helpers open the picker from a home button, lay out its RecyclerView,
 * tap cells by adapter position and press the choose button, returning whatever activity that
 * press started. Const.bitmapArray is static and choose fills it, so it is cleared before each
 * test.
 */
package com.PeldaTro.Photocollage.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Static state survives between tests; without this the size check after choose would also
        // count bitmaps left by earlier tests.
        Const.bitmapArray.clear();
        // the first is the oldest
        for (int i = 0; i < 11; i++) {
            // Widths 40 + i make the files distinct: p0 is 40 x 30 and p10 is 50 x 30. Since p0 is
            // the oldest, the grid shows p10 at position 0.
            paths.add(TestMedia.image("p" + i + ".png", 40 + i, 30, Color.BLUE));
        }
        TestMedia.gallery(paths.toArray(new String[0]));
    }

    /** Opens the picker from the home screen's button, as the user does. */
    private collage openFromHome(int button) throws InterruptedException {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        collage picker = Robolectric.buildActivity(collage.class, intent).setup().get();
        TestMedia.waitForLoading();
        return picker;
    }

    /**
     * Cells have view holders only after a layout pass, so every lookup by position goes through
     * this helper.
     */
    private RecyclerView grid(collage picker) {
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        TestMedia.layOut(grid);
        return grid;
    }

    /** Taps the cells of the given gallery positions (0 is the newest). */
    private void tap(collage picker, int... positions) {
        RecyclerView grid = grid(picker);
        for (int p : positions) {
            grid.findViewHolderForAdapterPosition(p).itemView.performClick();
        }
    }

    /**
     * Returns null when the press started nothing; the count tests read that as a rejected choice.
     */
    private Intent choose(collage picker) {
        picker.findViewById(R.id.button1).performClick();
        return shadowOf(picker).getNextStartedActivity();
    }

    @Test
    public void picker_listsTheGalleryNewestFirstBehindTheLoadingDialogAndTapsCheck() throws Exception {
        TestMedia.grantStorage();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btnCollage).performClick();
        // Built without waitForLoading so the loading dialog can still be inspected while it
        // shows.
        collage picker = Robolectric.buildActivity(collage.class, shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals("Select Photos", ((TextView) picker.findViewById(R.id.txtTitle)).getText().toString());
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(11, loading.getMax());
        assertEquals(11, loading.getProgress()); // the list was loaded before the dialog showed
        assertEquals("Please Wait.", shadowOf(loading).getTitle().toString());
        TestMedia.waitForLoading();
        assertFalse(loading.isShowing());

        RecyclerView grid = grid(picker);
        assertEquals(11, grid.getAdapter().getItemCount());
        // Position 5 is tapped twice, checked then unchecked, leaving 0 and 10. The checked list
        // follows tap order: position 0 (p10) before position 10 (p0).
        tap(picker, 0, 10, 5);
        tap(picker, 5);
        ImageAdapter adapter = (ImageAdapter) grid.getAdapter();
        // newest first: position 0 is the last path, position 10 the first
        assertEquals(List.of(paths.get(10), paths.get(0)), adapter.getCheckedItems());
        assertTrue(((CheckBox) grid.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.check)).isChecked());
        assertFalse(((CheckBox) grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.check)).isChecked());

        picker.findViewById(R.id.imgBack).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void choose_keepsTheCheckedPhotosAndOpensTheLayoutForTheCount() throws Exception {
        TestMedia.grantStorage();
        // the host's decoder does not read the files, so it is told their sizes
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.parse("file://" + paths.get(0)), 4000, 3000);
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.parse("file://" + paths.get(10)), 50, 30);
        collage picker = openFromHome(R.id.btnCollage);
        tap(picker, 10, 0);

        Intent next = choose(picker);

        assertEquals(Two.class.getName(), next.getComponent().getClassName());
        assertEquals(List.of(paths.get(0), paths.get(10)), Const.selectedItems);
        // Tapping 10 then 0 selects p0 before p10, and bitmapArray follows that order. Worked
        // numbers: 4000 x 3000 against 600 x 900 gives scales 600/4000 = 0.15 and 900/3000 = 0.3.
        // The smaller, 0.15, yields 600 x 450; 50 x 30 already fits.
        assertEquals(2, Const.bitmapArray.size());
        // a wide photo fits 600x900 keeping its shape; a narrow one keeps its size
        assertEquals(List.of(600, 450, 50, 30), List.of(Const.bitmapArray.get(0).getWidth(), Const.bitmapArray.get(0).getHeight(),
                Const.bitmapArray.get(1).getWidth(), Const.bitmapArray.get(1).getHeight()));
    }

    @Test
    public void choose_countRules() throws Exception {
        TestMedia.grantStorage();
        collage picker = openFromHome(R.id.btnCollage);
        tap(picker, 0);
        // One checked photo is below the minimum of 2, so nothing starts and a toast explains the
        // limit.
        assertNull(choose(picker));
        assertEquals("Seect Photos Min 2 and Max 10 !", ShadowToast.getTextOfLatestToast());
        // Nine more taps make 10 checked, the collage maximum, which is accepted and opens Ten.
        tap(picker, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals(Ten.class.getName(), choose(picker).getComponent().getClassName());
        // An eleventh check exceeds 10. The toast record is reset first so the assertion cannot
        // match the earlier toast.
        tap(picker, 10);
        ShadowToast.reset();
        assertNull(choose(picker));
        assertEquals("Seect Photos Min 2 and Max 10 !", ShadowToast.getTextOfLatestToast());

        // A fresh picker opened from the scrapbook button starts with nothing checked and has a 2
        // to 6 range.
        picker = openFromHome(R.id.btnScrapbook);
        assertEquals("Select Photos 2 to 6.", picker.text.getText().toString());
        tap(picker, 0, 1);
        assertEquals(Scrapbook.class.getName(), choose(picker).getComponent().getClassName());
        // Four more taps make 6 checked, still accepted; the seventh, at position 6, is rejected.
        tap(picker, 2, 3, 4, 5);
        assertEquals(Scrapbook.class.getName(), choose(picker).getComponent().getClassName());
        tap(picker, 6);
        ShadowToast.reset();
        assertNull(choose(picker));
        assertEquals("Seect Photos Min 2 and Max 6 !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choose_withAReadyInterstitialWaitsForItsClose() throws Exception {
        TestMedia.grantStorage();
        collage picker = openFromHome(R.id.btnCollage);
        // Filling the ad makes it ready, so choose starts nothing; only after close does the Three
        // screen for three photos open.
        InterstitialAd ad = ReflectionHelpers.getField(picker, "mInterstitialAd");
        ad.fill();
        tap(picker, 0, 1, 2);

        assertNull(choose(picker));
        ad.close();

        assertEquals(Three.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permission_requestOrRationale_grantFillsTheGrid_refusalToasts() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Storage is not granted here, so the picker requests READ_EXTERNAL_STORAGE and sets no
        // adapter.
        collage picker = Robolectric.buildActivity(collage.class).setup().get();
        assertEquals(storage[0], shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter());
        picker.findViewById(R.id.button1).performClick(); // no grid to choose from: nothing happens
        // Denial with request code 123 produces the settings toast.
        picker.onRequestPermissionsResult(123, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Go to settings and enable permission", ShadowToast.getTextOfLatestToast());

        // With the rationale flag set, a new picker shows a snackbar instead of requesting; the
        // snackbar action then makes the request.
        shadowOf(picker.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        picker = Robolectric.buildActivity(collage.class).setup().get();
        TestMedia.idle();
        assertNull(shadowOf(picker).getLastRequestedPermission());
        TextView snackbarText = picker.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(picker.getString(R.string.permission_rationale), snackbarText.getText().toString());
        picker.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(storage[0], shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);

        // The grant is set in the shadow before the callback so the grid can fill with all 11
        // images. The final waitForLoading lets the started load finish within this test.
        TestMedia.grantStorage();
        picker.onRequestPermissionsResult(123, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(11, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        TestMedia.waitForLoading();
    }
}
