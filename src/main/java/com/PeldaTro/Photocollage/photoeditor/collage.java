/*
 * Lets the user tick photos from the device's image store in a three-column grid, then opens a
 * collage screen chosen by how many were ticked. onCreate sends a screen-view hit and starts
 * loading an interstitial ad. Once storage may be read, it queries every image file path, newest
 * first, and hands the paths to ImageAdapter. btnChoosePhotosClick decodes each ticked path,
 * shrinks large ones and appends them to Const.bitmapArray, then picks the next screen from the
 * count and Const.clgval, either at once or after the interstitial closes. Const.selectedItems,
 * Const.bitmapArray, Const.clgval and Const.dr are static state shared with those screens.
 */
package com.PeldaTro.Photocollage.photoeditor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

public class collage extends AppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage answer,
     * whether the request came directly from mayRequestGalleryImages or from the snackbar's OK
     * button.
     */
    private static final int REQUEST_FOR_STORAGE_PERMISSION = 123;
    private Button exit;
    private String name="Collage";
    private Tracker mTracker;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private String interstiaid;
    ProgressDialog progressDoalog;
    private Bitmap bmp;
    private TextView piccount;
    private Bitmap mBitmap;
    private ImageAdapter imageAdapter;
    public TextView text;
    private TextView txtTitle;
    /**
     * Runs on the thread that created the activity; each empty message posted by the loader thread
     * in loadPhotosFromNativeGallery moves the dialog's progress on by one.
     */
    Handler handle=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDoalog.incrementProgressBy(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        text = findViewById(R.id.text);
        // Obtain the shared Tracker instance.
        ApplicationManager application = (ApplicationManager) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Image~" + name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        freeMemory();
        interstiaid = getString(R.string.interstial);// ad id value get from xml
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(interstiaid);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Builds the grid only if storage can be read now; otherwise the grid is built later from
        // onRequestPermissionsResult once access is granted.
        populateImagesFromGallery();
        adRequest = new AdRequest.Builder().build();
        loadIntAdd();
        LinearLayout imgBack = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Select Photos");
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // A Const.clgval of 1 is the mode that sends every accepted choice to Scrapbook, and there
        // the limit is six photos instead of ten.
        if(Const.clgval==1){
            text.setText("Select Photos 2 to 6.");
        }

    }
    /**
     * Requests a fresh interstitial with a new AdRequest; it is called at start-up and again after
     * each ad closes, so a later button press can show one.
     */
    private void loadIntAdd() {

        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        Log.d("appp load", "loading 1");


    }

    /**
     * Shows the interstitial if it is ready; if it is neither loaded nor loading, it starts a new
     * load instead, so a press without an ad still readies one for later.
     */
    public void displayInterstitial() {
        // Check if interstitialAd has been loaded successfully
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {

            adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

    }

    /**
     * Every ticked photo is decoded and appended to Const.bitmapArray first; the count check and
     * the choice of screen come only after that loop.
     */
    public void btnChoosePhotosClick(View v) {
        // Without the storage permission there is no grid yet, so nothing can be chosen.
        if (imageAdapter == null) {
            return;
        }
        // Const.selectedItems is set to what getCheckedItems returns; the collage screens opened
        // below read it, and the count checks here use it.
        Const.selectedItems = imageAdapter.getCheckedItems();

        for (int i = 0; i < imageAdapter.getCheckedItems().size(); i++) {
            System.out.println("imageAdapter.getCheckedItems().get(0))"+imageAdapter.getCheckedItems().get(i));
            try {
                bmp = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), Uri.parse("file://" + imageAdapter.getCheckedItems().get(i)));
                System.out.println("bmp"+bmp.getWidth()+bmp.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Photo can't be opened.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Images wider than 700 px are scaled to fit 600x900 keeping their aspect ratio; for
            // example, 4000x3000 becomes 600x450. Narrower images keep their own size.
            if (bmp.getWidth() > 700) {
                // For a tall 800x2000 photo the height ratio wins: min(600/800, 900/2000) =
                // min(0.75, 0.45) = 0.45, which gives 360x900.
                float scale = Math.min(600f / bmp.getWidth(), 900f / bmp.getHeight());
                mBitmap = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), true);
            } else {
                mBitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
            }
            System.out.println("mBitmap bmp"+mBitmap.getWidth()+mBitmap.getHeight());
            // Nothing in this class clears Const.bitmapArray, so each press appends to whatever
            // earlier presses left there.
            Const.bitmapArray.add(mBitmap);
            System.out.println("bitmapArray"+ Const.bitmapArray.size());
        }
        // Counts from 2 to 10 go on. In the clgval 1 mode, counts 7 to 10 also pass this test but
        // only get the min 2 max 6 toast in the branches below; for example, 8 photos with clgval
        // 1 show the toast and open nothing.
        if (Const.selectedItems != null && Const.selectedItems.size() >= 2 && Const.selectedItems.size() <= 10) {


            // With an ad ready, navigation waits for onAdClosed; without one it happens at once in
            // the else branch. The listener is attached just after show() is called.
            if (mInterstitialAd.isLoaded()) {


                displayInterstitial();
                // Only onAdClosed acts; the other callbacks just log.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");

                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("Ads", "onAdClosed");
                        // Maps the count to a screen: Two through Ten in the normal mode, and
                        // Scrapbook for 2 to 6 when clgval is 1. Const.dr is cleared before each
                        // launch.
                        if (Const.selectedItems.size() == 2) {

                            if (Const.clgval == 1) {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Scrapbook.class);
                                startActivity(i);

                            } else {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Two.class);
                                startActivity(i);

                            }


                        } else if (Const.selectedItems.size() == 3) {

                            if (Const.clgval == 1) {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Scrapbook.class);
                                startActivity(i);

                            } else {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Three.class);

                                startActivity(i);

                            }
                        } else if (Const.selectedItems.size() == 4) {

                            if (Const.clgval == 1) {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Scrapbook.class);
                                startActivity(i);

                            } else {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Four.class);

                                startActivity(i);

                            }
                        } else if (Const.selectedItems.size() == 5) {

                            if (Const.clgval == 1) {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Scrapbook.class);
                                startActivity(i);

                            } else {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Five.class);

                                startActivity(i);

                            }
                        } else if (Const.selectedItems.size() == 6) {

                            if (Const.clgval == 1) {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Scrapbook.class);
                                startActivity(i);

                            } else {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Six.class);

                                startActivity(i);

                            }
                        } else if (Const.selectedItems.size() == 7) {

                            if (Const.clgval == 1) {
                                Toast.makeText(collage.this, "Seect Photos Min 2 and Max 6 !", Toast.LENGTH_LONG).show();

                            } else {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Seven.class);

                                startActivity(i);

                            }
                        } else if (Const.selectedItems.size() == 8) {

                            if (Const.clgval == 1) {
                                Toast.makeText(collage.this, "Seect Photos Min 2 and Max 6 !", Toast.LENGTH_LONG).show();

                            } else {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Eight.class);

                                startActivity(i);

                            }
                        } else if (Const.selectedItems.size() == 9) {

                            if (Const.clgval == 1) {
                                Toast.makeText(collage.this, "Seect Photos Min 2 and Max 6 !", Toast.LENGTH_LONG).show();

                            } else {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Nine.class);

                                startActivity(i);

                            }
                        } else if (Const.selectedItems.size() == 10) {

                            if (Const.clgval == 1) {
                                Toast.makeText(collage.this, "Seect Photos Min 2 and Max 6 !", Toast.LENGTH_LONG).show();

                            } else {
                                Const.dr = null;
                                Intent i = new Intent(collage.this, Ten.class);

                                startActivity(i);

                            }
                        }

                        // Starts loading the next interstitial once this one has closed, whatever
                        // the count was.
                        loadIntAdd();
                    }
                });


            } else {
                // No ad to wait for, so memory is freed and the same count-to-screen mapping as
                // onAdClosed runs straight away.
                freeMemory();
                if (Const.selectedItems.size() == 2) {
                    if (Const.clgval == 1) {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Scrapbook.class);
                        startActivity(i);

                    } else {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Two.class);
                        startActivity(i);

                    }


                } else if (Const.selectedItems.size() == 3) {

                    if (Const.clgval == 1) {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Scrapbook.class);
                        startActivity(i);

                    } else {
                        Const.dr = null;

                        Intent i = new Intent(collage.this, Three.class);
                        startActivity(i);

                    }
                } else if (Const.selectedItems.size() == 4) {

                    if (Const.clgval == 1) {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Scrapbook.class);
                        startActivity(i);

                    } else {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Four.class);
                        startActivity(i);

                    }
                } else if (Const.selectedItems.size() == 5) {

                    if (Const.clgval == 1) {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Scrapbook.class);
                        startActivity(i);

                    } else {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Five.class);
                        startActivity(i);

                    }
                } else if (Const.selectedItems.size() == 6) {

                    if (Const.clgval == 1) {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Scrapbook.class);
                        startActivity(i);

                    } else {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Six.class);
                        startActivity(i);

                    }
                } else if (Const.selectedItems.size() == 7) {

                    if (Const.clgval == 1) {
                        Toast.makeText(collage.this, "Seect Photos Min 2 and Max 6 !", Toast.LENGTH_LONG).show();

                    } else {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Seven.class);
                        startActivity(i);

                    }
                } else if (Const.selectedItems.size() == 8) {

                    if (Const.clgval == 1) {
                        Toast.makeText(collage.this, "Seect Photos Min 2 and Max 6 !", Toast.LENGTH_LONG).show();

                    } else {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Eight.class);
                        startActivity(i);

                    }
                } else if (Const.selectedItems.size() == 9) {

                    if (Const.clgval == 1) {
                        Toast.makeText(collage.this, "Seect Photos Min 2 and Max 6 !", Toast.LENGTH_LONG).show();

                    } else {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Nine.class);
                        startActivity(i);

                    }
                } else if (Const.selectedItems.size() == 10) {

                    if (Const.clgval == 1) {
                        Toast.makeText(collage.this, "Seect Photos Min 2 and Max 6 !", Toast.LENGTH_LONG).show();

                    } else {
                        Const.dr = null;
                        Intent i = new Intent(collage.this, Ten.class);
                        startActivity(i);

                    }
                }
            }
        } else {
            // Reached for fewer than 2 or more than 10 photos, including none ticked; the message
            // gives the limit of the current mode.
            if (Const.clgval == 1) {
                Toast.makeText(this, "Seect Photos Min 2 and Max 6 !", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(this, "Seect Photos Min 2 and Max 10 !", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Either fills the grid now or returns with imageAdapter still null; a later grant brings
     * control back here through onRequestPermissionsResult.
     */
    private void populateImagesFromGallery() {
        if (!mayRequestGalleryImages()) {
            return;
        }

        ArrayList<String> imageUrls = loadPhotosFromNativeGallery();
        initializeRecyclerView(imageUrls);
    }
    /**
     * Returns true only when storage can be read now: always below Android 6.0, where permissions
     * come at install, and otherwise only if already granted. When it returns false it has already
     * started asking, either through the rationale snackbar or through a direct request.
     */
    private boolean mayRequestGalleryImages() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionRationaleSnackBar();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_FOR_STORAGE_PERMISSION);
        }

        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, since only one permission is asked for. A grant builds
        // the grid; a denial shows the snackbar again if the system still allows asking, or points
        // to settings if it does not.
        if (requestCode == REQUEST_FOR_STORAGE_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                populateImagesFromGallery();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionRationaleSnackBar();
                } else {
                    Toast.makeText(this, "Go to settings and enable permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    private ArrayList<String> loadPhotosFromNativeGallery() {
        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here; rows
        // come newest first by DATE_TAKEN.
        final Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        ArrayList<String> result = new ArrayList<String>();

        // Copies every path into the list; an empty image store gives an empty list and an empty
        // grid.
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            result.add(imagecursor.getString(dataColumnIndex));
        }
        // The loop above has already finished, so the dialog starts full and the first 200 ms
        // tick dismisses it.
        progressDoalog = new ProgressDialog(collage.this);
        progressDoalog.setMax(imagecursor.getCount());
        progressDoalog.setMessage("Loading....");
        progressDoalog.setTitle("Please Wait.");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);


        progressDoalog.show();
        progressDoalog.setProgress(result.size());
        new Thread(new Runnable(){
            public void run(){
                try {
                    // The worker wakes every 200 ms and posts one increment. Progress already
                    // equals max, so the check right after the first post sees them equal; with no
                    // images both are 0 and the same happens.
                    while (progressDoalog.getProgress() <= imagecursor.getCount()) {
                        Thread.sleep(200);
                        handle.sendMessage(handle.obtainMessage());
                        if (progressDoalog.getProgress() == progressDoalog.getMax()) {
                            progressDoalog.dismiss();
                            break;
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        }).start();
        return result;
    }
    /**
     * Shows the paths three per row; the adapter is kept in a field because btnChoosePhotosClick
     * reads its ticked items.
     */
    private void initializeRecyclerView(final ArrayList<String> imageUrls)
    {
        Log.d("","");
        this.imageAdapter = new ImageAdapter(this, imageUrls);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(this.imageAdapter);
        System.out.println("aaslslslsslslsl");
    }

    /**
     * The snackbar is anchored to the button1 view and stays until acted on; the answer to its
     * request comes back through onRequestPermissionsResult like a direct request.
     */
    private void showPermissionRationaleSnackBar() {
        Snackbar.make(findViewById(R.id.button1), getString(R.string.permission_rationale),
                // Needed to give user a chance to interact with the snack bar.
                Snackbar.LENGTH_INDEFINITE)
                // Display a SnackBar with a button to request the missing permission.
                .setAction("OK", new View.OnClickListener() {
                  @Override
                    public void onClick(View v) {
                        // Request the permission
                        ActivityCompat.requestPermissions(collage.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_FOR_STORAGE_PERMISSION);
                    }
                }).show();
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage; these are hints the VM may
     * ignore. It is called at start-up and before navigating without an ad.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }
}
