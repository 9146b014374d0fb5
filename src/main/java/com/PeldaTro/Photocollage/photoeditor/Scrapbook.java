/*
 * Runs a collage editor: up to six CollageView slots show the image URIs in Const.selectedItems,
 * and tapping a slot stores its number in Const.scrapval so the flip and photo tools act on it.
 * Stickers from bundled drawables or URLs and BubbleTextView text items are added as full-size
 * children of the static layout main and listed in mViews, and setCurrentEdit puts the newest one
 * in edit mode. Bgview shows a bundled image, a picked color or a blur of Const.dr. Save renders
 * main's drawing cache to a JPEG. Several tools wait behind an interstitial ad, and fetched online
 * lists can get native ads spliced in.
 */
package com.PeldaTro.Photocollage.photoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.PeldaTro.Photocollage.photoeditor.adapter.Viewsticker;
import com.PeldaTro.Photocollage.photoeditor.view.BubbleInputDialog;
import com.PeldaTro.Photocollage.photoeditor.view.BubbleTextView;
import com.PeldaTro.Photocollage.photoeditor.view.StickerView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scrapbook extends Activity {

    /**
     * Request code sent with both runtime permission requests: the inline one in the photo click
     * handler and the one in requestPermission.
     */
    private static final int REQUEST_PERMISSIONS = 112;
    /**
     * Request code for the image chooser started from the photo tool. onActivityResult does not
     * compare requestCode, so any RESULT_OK result is treated as a picked image.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Each show method assigns a fresh Dialog to its field on every call. The add methods cancel
     * or dismiss that field once an item is placed, so each field refers to the most recently
     * built dialog of its kind.
     */
    public static Dialog mOnlineBackgroundDialog, mStickerDialog, mBackgroundDialog,mOnlineStickerDialog;
    /**
     * Toolbar buttons. A tool marks itself with the bgstickers1 drawable and clears the others
     * with resource 0. Flip and save clear all of them.
     */
    private LinearLayout text, sticker, save, bgclr, blur,flip,bgs,imgBack,back,photo;
    /**
     * Photo slots. Slot n corresponds to Const.scrapval == n in the slot click handlers, the flip
     * tool and onActivityResult.
     */
    private CollageView collageView1, collageView2, collageView3, collageView4,
            collageView5,collageView6;
    private String[] strArr;
    /**
     * Root layout of the composition. It is static and aliased by vg. Stickers and text items are
     * added to it, and imgsave and the save handlers render it through its drawing cache.
     */
    static public RelativeLayout main;
    /**
     * Written by the Picasso target in getBitmapFromURL when a load completes, and returned by
     * that method.
     */
    private Bitmap myBitmap;
    private TextView txtTitle, adtext;
    private Viewsticker onlineStickerAdapter;
    /**
     * Holds Movie entries parsed by getstickersonline. After insertAdsInStickers it also holds
     * NativeAd objects between them, which is why the element type is Object.
     */
    private List<Object> onlineStickers;
    private RecyclerView onlinem_Recycler;

    private BubbleInputDialog mBubbleInputDialog;
    /**
     * Text item currently in edit mode. mCurrentView below is its sticker counterpart, and
     * setCurrentEdit and the onEdit callbacks move edit mode between them.
     */
    static public BubbleTextView mCurrentEditTextView;
    static public StickerView mCurrentView;
    /**
     * original holds the gallery image decoded in the blur path of onActivityResult. blurred holds
     * the latest blur output before it is drawn onto Bgview.
     */
    private Bitmap original,blurred;
    private SeekBar blurseek;
    private InterstitialAd mInterstitialAd, interstitialAd;
    private String[] strArr1;
    /**
     * Stickers and text items in the order they were added. Delete callbacks remove entries, and
     * onTop callbacks move an entry to the end.
     */
    static public ArrayList<View> mViews;
    /**
     * options is shown when a slot is tapped and hidden when the blur row appears. blurseekbars
     * appears after a background image is chosen or the blur tool is used, and the text, sticker,
     * color and background tools hide it.
     */
    static public LinearLayout options, blurseekbars;
    /**
     * Alias of main, set in onCreate. Every sticker and text view is added to and removed from the
     * layout through this field.
     */
    static public ViewGroup vg;
    private RecyclerView m_Recycler1, m_Recycler2, m_Recycler5;

    /**
     * adds1 is the native ad slot inside whichever dialog opened last. Each show method reassigns
     * it before calling refreshAd, because the ad callbacks write into whatever the field holds
     * when they fire.
     */
    private FrameLayout banerad, adds1;
    private offMainStadapter stickerAdapter;
    private Viewsticker onlineBackgroundAdapter;

    private String interstiaid;
    /**
     * Movie entries from backgrounds(), with NativeAd objects inserted by insertAdsInBackgrounds
     * once the ad chain finishes.
     */
    private List<Object> onlineBackgrounds;
    private AdRequest adRequest;
    /**
     * The solid color last picked for the background; white until one is picked.
     */
    public static int backgroundColor = Color.WHITE;
    /**
     * Decoded from R.drawable.transclr each time a color is applied in changeBackgroundColor.
     */
    private Bitmap transparentBitmap;
    public static String ADMOB_AD_UNIT_ID;
    /**
     * Created once in onCreate with the native unit id. refreshAd registers its listeners and
     * options on this same builder on every call.
     */
    private AdLoader.Builder builder;

    /**
     * Native ads collected by the background and sticker ad chains before insertion. The fetch
     * methods clear these lists at the start of each request.
     */
    private List<NativeAd> mNativeAdsBackgrounds = new ArrayList<>();
    private List<NativeAd> mNativeAdsStickers = new ArrayList<>();
    /**
     * Attempt limits for the two native ad chains. A failed attempt also counts, so fewer ads than
     * this may be collected.
     */
    private int NUMBER_OF_BACKGROUND_ADS = 6;
    private int NUMBER_OF_STICKER_ADS = 6;
    private offMainStadapter bgadapter;


    /**
     * Bundled backgrounds listed in the background dialog. An id passed back by the adapter is
     * decoded as a drawable in addBgItem.
     */
    int[] backgroundIds = new int[]{
            R.drawable.tes1,
            R.drawable.tes2,
            R.drawable.tes3,
            R.drawable.tes4,
            R.drawable.tes5,
            R.drawable.tes6,
            R.drawable.tes7,
            R.drawable.tes8,
            R.drawable.tes9,
            R.drawable.tes10,
    };
    /**
     * Bundled stickers listed in the sticker dialog. addStickerofline sets the id passed back by
     * the adapter as the sticker image.
     */
    int[] stickerIds = new int[]{
            R.drawable.stick111,
            R.drawable.stick112,
            R.drawable.stick113,
            R.drawable.stick114,
            R.drawable.stick115,
            R.drawable.stick116,
            R.drawable.stick117,
            R.drawable.stick118,
            R.drawable.stick119,
            R.drawable.stick120,
    };
    /**
     * Labels passed to offMainStadapter alongside both id arrays, one per entry. Its length of ten
     * matches both arrays.
     */
    String itemNames[] = new String[]{
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
            "10",
    };
    private Bitmap bgbitmap;
    /**
     * Starting color of the background color picker.
     */
    private int currentBackgroundColor = Color.WHITE;
    /**
     * Absolute path of the last file written by imgsave.
     */
    private String filesavepath = "";
    private Bitmap stickbitmap;
    /**
     * Static background view behind the slots. addBgItem, changeBackgroundColor, the blur seek bar
     * and onActivityResult all set its background.
     */
    public static ImageView Bgview;

    /**
     * Builds the screen in one pass: ad setup, the text dialog callback, an online fetch when
     * connected, view lookups, one listener per tool and slot, and finally the images from
     * Const.selectedItems. The listeners only run after onCreate returns, so every field they read
     * has been assigned by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrapbook);
        // Asks the runtime to run pending finalizers and collect garbage before this screen
        // decodes its images. These calls are requests and guarantee nothing.
        freeMemory();

        interstiaid = getString(R.string.interstial);
        // The single interstitial shared by every gated tool. Besides this first load, loadIntAdd
        // requests another right away, and each onAdClosed handler calls loadIntAdd so a later
        // tool can show an ad again.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(interstiaid);
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        loadIntAdd();

        ADMOB_AD_UNIT_ID = getString(R.string.nativeid);
        builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        banerad = findViewById(R.id.fl_adplaceholder);
        onlineBackgrounds = new ArrayList<>();
        onlineStickers = new ArrayList<>();
        mViews = new ArrayList<View>();
        mBubbleInputDialog = new BubbleInputDialog(this);
        // Runs when the text input dialog completes. The bubble gets the entered text, or Welcome
        // when BubbleInputDialog.getText() is empty. It then gets the color, font and size read
        // from BubbleInputDialog's static getters.
        mBubbleInputDialog.setCompleteCallBack(new BubbleInputDialog.CompleteCallBack() {
            public void onComplete(View sticker, String text) {
                if (BubbleInputDialog.getText().equals("")) {
                    ((BubbleTextView) sticker).setText("Welcome");
                } else {
                    ((BubbleTextView) sticker).setText(text);
                }
                int color = BubbleInputDialog.getTextColor();
                Typeface fonts = BubbleInputDialog.getTextfont();
                float fontsize = BubbleInputDialog.getTextSize();
                ((BubbleTextView) sticker).setTextcolor(color);
                ((BubbleTextView) sticker).setTextFont(fonts);
                ((BubbleTextView) sticker).Fontsize(fontsize);
            }
        });
        // Online backgrounds and stickers are fetched only when checkConnection reports Wi-Fi or
        // mobile. Otherwise both lists stay empty for the rest of this activity.
        if (InternetConnection.checkConnection(Scrapbook.this)) {
            backgrounds();
            getstickersonline();
        }

        Bgview = findViewById(R.id.collageBgView);
        blurseekbars = findViewById(R.id.blurseekbars);
        blurseek = findViewById(R.id.blurseek);
        // Returning true consumes every touch on the background view, so those events are not
        // handed on to views beneath it.
        Bgview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        bgs = findViewById(R.id.bgs);
        bgclr = findViewById(R.id.bgcolor);
        blur = findViewById(R.id.blur);
        sticker = findViewById(R.id.sticker);
        main = findViewById(R.id.main);
        text = findViewById(R.id.text);
        save = findViewById(R.id.save);
        back = findViewById(R.id.back);
        options = findViewById(R.id.imgoptions);
        flip = findViewById(R.id.flip);
        photo = findViewById(R.id.changepic);

        // vg must be set before any sticker or text item is added, since every add and delete path
        // goes through it.
        vg = main;
        collageView1 = findViewById(R.id.collageView1);
        collageView2 = findViewById(R.id.collageView2);
        collageView3 = findViewById(R.id.collageView3);
        collageView4 = findViewById(R.id.collageView4);
        collageView5 = findViewById(R.id.collageView5);
        collageView6 = findViewById(R.id.collageView6);


        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when both storage read and camera are granted. Otherwise
                // both are requested together under REQUEST_PERMISSIONS.
                if (checkPermission()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ContextCompat.checkSelfPermission(Scrapbook.this,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(Scrapbook.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Scrapbook.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                REQUEST_PERMISSIONS);

                    } else {
                        // The chooser's result comes back in onActivityResult. That method puts it
                        // into the slot named by Const.scrapval, or blurs it onto the background
                        // when Const.scrapblurval is 1.
                        startActivityForResult(getPickImageChooserIntentgallery(), REQUEST_TAKE_PHOTO);
                    }
                } else {//permission is not granted yet
                    requestPermission();
                }
            }
        });
        // Each change blurs the bitmap in Const.dr, the unblurred background from addBgItem, not
        // the previous result, so lowering the bar reduces the blur. The progress value is the
        // radius: fastblur raises 0 to 1, while fastblur1 with 10 runs passes at distances 10, 5,
        // 2 and 1.
        blurseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Const.dr is null until addBgItem sets it, and again after a color is applied, so
                // the bar has no effect at those times.
                if (Const.dr != null) {
                    Bitmap bitmapi = ((BitmapDrawable) Const.dr).getBitmap();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        blurred = fastblur(bitmapi, blurseek.getProgress());

                    } else {
                        blurred = fastblur1(bitmapi, blurseek.getProgress());
                    }

                    Matrix matrix = new Matrix();
                    Bitmap bmp = Bitmap.createBitmap(blurred, 0, 0, blurred.getWidth(), blurred.getHeight(), matrix, true);
                    BitmapDrawable drawable = new BitmapDrawable(bmp);
                    // The drawable is installed only on API 16 and above, the level where
                    // View.setBackground exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Bgview.setBackground(drawable);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Mirrors the selected slot's current image horizontally. Const.scrapval picks the slot,
        // and any value outside 1 to 6 flips nothing. The slot's drawable must be a BitmapDrawable
        // for the cast to succeed. Each flip replaces the image with a new mirrored bitmap, so two
        // flips restore the original orientation.
        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgs.setBackgroundResource(0);
                blur.setBackgroundResource(0);
                bgclr.setBackgroundResource(0);
                sticker.setBackgroundResource(0);
                text.setBackgroundResource(0);
                save.setBackgroundResource(0);
                flip.setBackgroundResource(0);
                if (Const.scrapval == 1) {
                    Bitmap originalBitmap = ((BitmapDrawable) collageView1.getDrawable()).getBitmap();
                    Bitmap flippedBitmap = flipbitmap(originalBitmap);
                    collageView1.setImageBitmap(flippedBitmap);
                } else if (Const.scrapval == 2) {

                    Bitmap originalBitmap = ((BitmapDrawable) collageView2.getDrawable()).getBitmap();
                    Bitmap flippedBitmap = flipbitmap(originalBitmap);
                    collageView2.setImageBitmap(flippedBitmap);
                } else if (Const.scrapval == 3) {

                    Bitmap originalBitmap = ((BitmapDrawable) collageView3.getDrawable()).getBitmap();
                    Bitmap flippedBitmap = flipbitmap(originalBitmap);
                    collageView3.setImageBitmap(flippedBitmap);
                } else if (Const.scrapval == 4) {

                    Bitmap originalBitmap = ((BitmapDrawable) collageView4.getDrawable()).getBitmap();
                    Bitmap flippedBitmap = flipbitmap(originalBitmap);
                    collageView4.setImageBitmap(flippedBitmap);
                } else if (Const.scrapval == 5) {
                    Bitmap originalBitmap = ((BitmapDrawable) collageView5.getDrawable()).getBitmap();
                    Bitmap flippedBitmap = flipbitmap(originalBitmap);
                    collageView5.setImageBitmap(flippedBitmap);
                } else if (Const.scrapval == 6) {
                    Bitmap originalBitmap = ((BitmapDrawable) collageView6.getDrawable()).getBitmap();
                    Bitmap flippedBitmap = flipbitmap(originalBitmap);
                    collageView6.setImageBitmap(flippedBitmap);
                }
            }
        });

        // All six slot handlers follow one pattern. Each records its slot number in Const.scrapval
        // for flip and onActivityResult, gives that slot the maincolor background as a highlight,
        // resets the other five to white and shows the options bar.
        collageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.scrapval = 1;
                collageView1.setBackgroundResource(R.color.maincolor);
                collageView2.setBackgroundResource(R.color.white);
                collageView3.setBackgroundResource(R.color.white);
                collageView4.setBackgroundResource(R.color.white);
                collageView5.setBackgroundResource(R.color.white);
                collageView6.setBackgroundResource(R.color.white);
                options.setVisibility(View.VISIBLE);
            }
        });
        collageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.scrapval = 2;
                collageView2.setBackgroundResource(R.color.maincolor);
                collageView1.setBackgroundResource(R.color.white);
                collageView3.setBackgroundResource(R.color.white);
                collageView4.setBackgroundResource(R.color.white);
                collageView5.setBackgroundResource(R.color.white);
                collageView6.setBackgroundResource(R.color.white);
                options.setVisibility(View.VISIBLE);
            }
        });
        collageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.scrapval = 3;
                collageView3.setBackgroundResource(R.color.maincolor);
                collageView2.setBackgroundResource(R.color.white);
                collageView1.setBackgroundResource(R.color.white);
                collageView4.setBackgroundResource(R.color.white);
                collageView5.setBackgroundResource(R.color.white);
                collageView6.setBackgroundResource(R.color.white);
                options.setVisibility(View.VISIBLE);
            }
        });
        collageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.scrapval = 4;
                collageView4.setBackgroundResource(R.color.maincolor);
                collageView2.setBackgroundResource(R.color.white);
                collageView3.setBackgroundResource(R.color.white);
                collageView1.setBackgroundResource(R.color.white);
                collageView5.setBackgroundResource(R.color.white);
                collageView6.setBackgroundResource(R.color.white);
                options.setVisibility(View.VISIBLE);
            }
        });
        collageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.scrapval = 5;
                collageView5.setBackgroundResource(R.color.maincolor);
                collageView2.setBackgroundResource(R.color.white);
                collageView3.setBackgroundResource(R.color.white);
                collageView4.setBackgroundResource(R.color.white);
                collageView1.setBackgroundResource(R.color.white);
                collageView6.setBackgroundResource(R.color.white);
                options.setVisibility(View.VISIBLE);
            }
        });
        collageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.scrapval = 6;
                collageView6.setBackgroundResource(R.color.maincolor);
                collageView2.setBackgroundResource(R.color.white);
                collageView3.setBackgroundResource(R.color.white);
                collageView4.setBackgroundResource(R.color.white);
                collageView5.setBackgroundResource(R.color.white);
                collageView1.setBackgroundResource(R.color.white);
                options.setVisibility(View.VISIBLE);
            }
        });
        collageView1.setOnTouchListener(new FreeMultiTouchListener());
        collageView2.setOnTouchListener(new FreeMultiTouchListener());
        collageView3.setOnTouchListener(new FreeMultiTouchListener());
        collageView4.setOnTouchListener(new FreeMultiTouchListener());
        collageView5.setOnTouchListener(new FreeMultiTouchListener());
        collageView6.setOnTouchListener(new FreeMultiTouchListener());


        // Acts only while imagesaved is false, by showing a three-button prompt. Yes saves, no
        // leaves without saving, and cancel just closes the prompt.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!imagesaved) {
                    final Dialog dialog = new Dialog(Scrapbook.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.exit);

                    TextView dialog_text = dialog.findViewById(R.id.textView);
                    dialog_text.setText("Do you want to save this file?");
                    dialog_text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                    Button yes = dialog.findViewById(R.id.button);
                    Button no = dialog.findViewById(R.id.button1);
                    Button cancel = dialog.findViewById(R.id.button2);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saves first, then clears Const.stickerbmp and fills Const.bmp_view
                            // from main's drawing cache. This happens before destroyDrawingCache
                            // releases that cache, so the composed image stays reachable through
                            // the static field after finish().
                            imgsave();
                            Const.stickerbmp = null;
                            main.setDrawingCacheEnabled(true);
                            main.buildDrawingCache();
                            Bitmap temporyBmp = main.getDrawingCache();
                            Const.bmp_view = Bitmap.createBitmap(temporyBmp, 0, 0, temporyBmp.getWidth(), temporyBmp.getHeight());
                            main.destroyDrawingCache();
                            dialog.cancel();
                            finish();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With an interstitial ready, leaving waits for the ad. The listener
                            // is attached right after show(), and onAdClosed cancels the prompt,
                            // finishes the activity and starts the next interstitial load. Without
                            // a loaded ad the activity finishes at once.
                            if (mInterstitialAd.isLoaded()) {
                                displayInterstitial();
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        Log.i("Ads", "onAdLoaded");
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        // Code to be executed when an ad request fails.
                                        Log.i("Ads", "onAdFailedToLoad");
                                    }

                                    @Override
                                    public void onAdOpened() {
                                        Log.i("Ads", "onAdOpened");
                                        imagesaved = false;
                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                        Log.i("Ads", "onAdLeftApplication");
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        Log.i("Ads", "onAdClosed");
                                        dialog.cancel();
                                        finish();
                                        loadIntAdd();

                                    }


                                });
                            } else {
                                imagesaved = false;
                                finish();
                                dialog.cancel();
                            }

                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }


            }

        });

        // Clears every tool highlight and writes the composition through imgsave. It then stores a
        // bitmap of main in Const.bmp_view the same way as the back prompt's yes button.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgs.setBackgroundResource(0);
                blur.setBackgroundResource(0);
                bgclr.setBackgroundResource(0);
                sticker.setBackgroundResource(0);
                text.setBackgroundResource(0);
                save.setBackgroundResource(0);
                flip.setBackgroundResource(0);
                imgsave();

                //------------------------------View to bitmap for Share--------------
                main.setDrawingCacheEnabled(true);
                main.buildDrawingCache();
                Bitmap temporyBmp = main.getDrawingCache();
                Const.bmp_view = Bitmap.createBitmap(temporyBmp, 0, 0, temporyBmp.getWidth(), temporyBmp.getHeight());
                //Release Cache View
                main.destroyDrawingCache();

            }

        });
        // Hides the blur row, highlights the text tool and adds a new text item, which opens the
        // input dialog.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurseekbars.setVisibility(View.GONE);
                bgs.setBackgroundResource(0);
                blur.setBackgroundResource(0);
                bgclr.setBackgroundResource(0);
                sticker.setBackgroundResource(0);
                text.setBackgroundResource(R.drawable.bgstickers1);
                save.setBackgroundResource(0);
                flip.setBackgroundResource(0);
                addTextItem();
            }

        });
        // Shows the bundled sticker dialog, after an interstitial when one is loaded. In that case
        // the dialog opens from onAdClosed, which also starts loading the next ad.
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurseekbars.setVisibility(View.GONE);
                bgs.setBackgroundResource(0);
                blur.setBackgroundResource(0);
                bgclr.setBackgroundResource(0);
                sticker.setBackgroundResource(R.drawable.bgstickers1);
                text.setBackgroundResource(0);
                save.setBackgroundResource(0);
                flip.setBackgroundResource(0);
                if (mInterstitialAd.isLoaded()) {
                    displayInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.i("Ads", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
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
                            showStickers();
                            loadIntAdd();

                        }


                    });
                } else {
                    showStickers();
                }

            }

        });
        // Opens a circular color wheel that starts at currentBackgroundColor. Only the OK button
        // applies a color, through changeBackgroundColor. Live changes are only logged, and cancel
        // leaves the background as it is.
        bgclr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurseekbars.setVisibility(View.GONE);
                bgs.setBackgroundResource(0);
                blur.setBackgroundResource(0);
                bgclr.setBackgroundResource(R.drawable.bgstickers1);
                sticker.setBackgroundResource(0);
                text.setBackgroundResource(0);
                save.setBackgroundResource(0);
                flip.setBackgroundResource(0);
                ColorPickerDialogBuilder
                        .with(Scrapbook.this)
                        .setTitle(R.string.color_dialog_title)
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                                // Handle on color change
                                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                            }
                        })
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                changeBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(ContextCompat.getColor(Scrapbook.this, android.R.color.holo_blue_bright))
                        .build()
                        .show();

            }

        });
        // Needs an image background in Const.dr. With one, it shows the blur seek bar and hides
        // the slot options; otherwise it only shows a toast.
        blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Const.dr != null) {
                    bgs.setBackgroundResource(0);
                    blur.setBackgroundResource(R.drawable.bgstickers1);
                    bgclr.setBackgroundResource(0);
                    sticker.setBackgroundResource(0);
                    text.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    blurseekbars.setVisibility(View.VISIBLE);
                    options.setVisibility(View.GONE);
                } else {
                    Toast.makeText(Scrapbook.this, "Add background first.", Toast.LENGTH_SHORT).show();
                }

            }

        });
        // Shows the bundled background dialog, after an interstitial when one is loaded.
        // Const.scrapbg is set to 1 only on that ad path, in onAdClosed.
        bgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgs.setBackgroundResource(R.drawable.bgstickers1);
                blur.setBackgroundResource(0);
                bgclr.setBackgroundResource(0);
                sticker.setBackgroundResource(0);
                text.setBackgroundResource(0);
                save.setBackgroundResource(0);
                flip.setBackgroundResource(0);
                blurseekbars.setVisibility(View.GONE);
                if (mInterstitialAd.isLoaded()) {
                    displayInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.i("Ads", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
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
                            Const.scrapbg = 1;
                            showBackgrounds();
                            loadIntAdd();

                        }


                    });
                } else {
                    showBackgrounds();
                }

            }

        });


        // Fills the slots in order from Const.selectedItems and hides the ones left over. With 4
        // items, slots 1 to 4 get images and slots 5 and 6 are hidden. Sizes 0, 1 or above 6 match
        // no branch, which leaves all six slots visible and without images from this list.
        if (Const.selectedItems.size() == 2) {
            collageView1.setImageURI(Uri.parse(Const.selectedItems.get(0)));
            collageView2.setImageURI(Uri.parse(Const.selectedItems.get(1)));
            collageView3.setVisibility(View.GONE);
            collageView4.setVisibility(View.GONE);
            collageView5.setVisibility(View.GONE);
            collageView6.setVisibility(View.GONE);
        } else if (Const.selectedItems.size() == 3) {
            collageView1.setImageURI(Uri.parse(Const.selectedItems.get(0)));
            collageView2.setImageURI(Uri.parse(Const.selectedItems.get(1)));
            collageView3.setImageURI(Uri.parse(Const.selectedItems.get(2)));
            collageView4.setVisibility(View.GONE);
            collageView5.setVisibility(View.GONE);
            collageView6.setVisibility(View.GONE);
        } else if (Const.selectedItems.size() == 4) {
            collageView1.setImageURI(Uri.parse(Const.selectedItems.get(0)));
            collageView2.setImageURI(Uri.parse(Const.selectedItems.get(1)));
            collageView3.setImageURI(Uri.parse(Const.selectedItems.get(2)));
            collageView4.setImageURI(Uri.parse(Const.selectedItems.get(3)));
            collageView5.setVisibility(View.GONE);
            collageView6.setVisibility(View.GONE);
        } else if (Const.selectedItems.size() == 5) {
            collageView1.setImageURI(Uri.parse(Const.selectedItems.get(0)));
            collageView2.setImageURI(Uri.parse(Const.selectedItems.get(1)));
            collageView3.setImageURI(Uri.parse(Const.selectedItems.get(2)));
            collageView4.setImageURI(Uri.parse(Const.selectedItems.get(3)));
            collageView5.setImageURI(Uri.parse(Const.selectedItems.get(4)));
            collageView6.setVisibility(View.GONE);
        } else if (Const.selectedItems.size() == 6) {
            collageView1.setImageURI(Uri.parse(Const.selectedItems.get(0)));
            collageView2.setImageURI(Uri.parse(Const.selectedItems.get(1)));
            collageView3.setImageURI(Uri.parse(Const.selectedItems.get(2)));
            collageView4.setImageURI(Uri.parse(Const.selectedItems.get(3)));
            collageView5.setImageURI(Uri.parse(Const.selectedItems.get(4)));
            collageView6.setImageURI(Uri.parse(Const.selectedItems.get(5)));
        }
    }

    /**
     * Blurs without RenderScript, for devices below API 18. Each inner pixel is replaced by the
     * average of its eight neighbours at a distance that starts at radius and halves each pass.
     * Pixels are updated in place, so within one pass the neighbours above and to the left are
     * already averaged. A radius of 0 or less runs no pass and returns an unblurred new bitmap.
     */
    public Bitmap fastblur1(Bitmap sentBitmap, int radius) {

        final int width = sentBitmap.getWidth();
        final int height = sentBitmap.getHeight();
        final int[] pixels = new int[width * height];
        sentBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int r, g, b;
        int x, y, i;

        // Each pass averages the 8 neighbours at the current distance, halving the distance every pass
        for (int iteration = radius; iteration >= 1; iteration /= 2) {

            // Only pixels at least iteration away from every edge are averaged, so a border band
            // that wide keeps its values for that pass. An image no wider or taller than twice
            // iteration is left untouched by the pass.
            for (y = iteration; y < height - iteration; y++) {


                for (x = iteration; x < width - iteration; x++) {

                    i = width * y + x;
                    int leftpixels = pixels[i - iteration];
                    int rightpixels = pixels[i + iteration];
                    int upperpixels = pixels[i - width * iteration];
                    int lowerpixels = pixels[i + width * iteration];

                    int upperleftpixels = pixels[i - width * iteration - iteration];
                    int upperrightpixels = pixels[i - width * iteration + iteration];
                    int lowerleftpixels = pixels[i + width * iteration - iteration];
                    int lowerrightpixels = pixels[i + width * iteration + iteration];

                    // Each channel is summed while still in its own bit position. Eight red fields
                    // of at most 0xff0000 sum to at most 0x7f80000, which fits an int. Shifting
                    // right by 3 divides by 8, and the mask drops the fractional bits that fell
                    // below the channel. For example, eight neighbours with red 0x80 sum to
                    // 0x4000000, which becomes 0x800000, red 0x80 again.
                    r = leftpixels & 0x00ff0000;
                    r += (rightpixels & 0x00ff0000);
                    r += (upperpixels & 0x00ff0000);
                    r += (lowerpixels & 0x00ff0000);

                    r += (upperleftpixels & 0x00ff0000);
                    r += (upperrightpixels & 0x00ff0000);
                    r += (lowerleftpixels & 0x00ff0000);
                    r += (lowerrightpixels & 0x00ff0000);

                    r>>=3;
                    r&=0xff0000;

                    // Green and blue go through the same sum, divide-by-8 and mask steps in their
                    // own bit ranges. For blue the shifted sum is already at most 0xff.
                    g = leftpixels & 0x0000ff00;
                    g += (rightpixels & 0x0000ff00);
                    g += (upperpixels & 0x0000ff00);
                    g += (lowerpixels & 0x0000ff00);

                    g += (upperleftpixels & 0x0000ff00);
                    g += (upperrightpixels & 0x0000ff00);
                    g += (lowerleftpixels & 0x0000ff00);
                    g += (lowerrightpixels & 0x0000ff00);

                    g>>=3;
                    g&=0x00ff00;

                    b = leftpixels & 0x000000ff;
                    b += (rightpixels & 0x000000ff);
                    b += (upperpixels & 0x000000ff);
                    b += (lowerpixels & 0x000000ff);

                    b += (upperleftpixels & 0x000000ff);
                    b += (upperrightpixels & 0x000000ff);
                    b += (lowerleftpixels & 0x000000ff);
                    b += (lowerrightpixels & 0x000000ff);

                    b>>=3;

                    b&=0x0000ff;

                    // result is always fully opaque
                    pixels[i] = 0xff000000 | r | g | b;


                }
            }


        }

        // Writes the pixel array, averaged pixels and untouched border alike, into a new bitmap
        // with the source's config.
        Bitmap res = Bitmap.createBitmap(width, height, sentBitmap.getConfig());
        res.setPixels(pixels, 0, width, 0, 0, width, height);


        return res;
    }

    /**
     * Builds a new full-screen dialog each call, showing the bundled sticker grid in two vertical
     * columns. Picking an item goes through offllinevent to addStickerofline, which cancels this
     * dialog.
     */
    private void showStickers() {
        mStickerDialog = new Dialog(Scrapbook.this, R.style.dialog_style);
        mStickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mStickerDialog.setContentView(R.layout.recycle1);
        mStickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mStickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mStickerDialog.setCancelable(true);
        mStickerDialog.setCanceledOnTouchOutside(true);
        mStickerDialog.show();

        adds1 = mStickerDialog.findViewById(R.id.addlay1);


        // adds1 must already point at this dialog's ad slot, because refreshAd's load callbacks
        // write into whatever adds1 holds when they fire.
        refreshAd(true, true);

        TextView titleView = mStickerDialog.findViewById(R.id.txtTitle);
        LinearLayout backLayout = mStickerDialog.findViewById(R.id.imgBack);
        titleView.setText("Stickers");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStickerDialog.cancel();
            }
        });
        m_Recycler1 = mStickerDialog.findViewById(R.id.recycler_view);
        stickerAdapter = new offMainStadapter(this, stickerIds, itemNames);
        // Two columns, laid out vertically.
        StaggeredGridLayoutManager mLayoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        m_Recycler1.setLayoutManager(mLayoutManager1);
        m_Recycler1.setHasFixedSize(true);
        m_Recycler1.setAdapter(stickerAdapter);
        // Attaches click handling to the adapter created just above. A new adapter is made on
        // every call, so the listener is attached each time.
        offllinevent();
        mStickerDialog.show();

    }

    /**
     * Adds the tapped bundled sticker. When the id passed back is a multiple of 4 and an
     * interstitial is loaded, the sticker is added only after the ad closes. Any other id, or no
     * loaded ad, adds it at once.
     */
    private void offllinevent() {
        stickerAdapter.setOnItemClickListener(new offMainStadapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int resId) {
                if (resId % 4 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        displayInterstitial();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                Log.i("Ads", "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Code to be executed when an ad request fails.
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
                                addStickerofline(resId);
                                loadIntAdd();

                            }


                        });
                    } else {
                        addStickerofline(resId);
                    }
                } else {
                    addStickerofline(resId);
                }
            }
        });
    }

    /**
     * Online counterpart of showStickers, using the same layout. The grid is filled from
     * onlineStickers and wired for clicks only while a connection is active; otherwise the dialog
     * opens with an empty grid.
     */
    private void showOnlineStickers() {
        mOnlineStickerDialog = new Dialog(Scrapbook.this, R.style.dialog_style);
        mOnlineStickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mOnlineStickerDialog.setContentView(R.layout.recycle1);
        mOnlineStickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mOnlineStickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mOnlineStickerDialog.setCancelable(true);
        mOnlineStickerDialog.setCanceledOnTouchOutside(true);
        adds1 = mOnlineStickerDialog.findViewById(R.id.addlay1);
        refreshAd(true, true);
        TextView titleView = mOnlineStickerDialog.findViewById(R.id.txtTitle);
        LinearLayout backLayout = mOnlineStickerDialog.findViewById(R.id.imgBack);
        titleView.setText("Stickers");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnlineStickerDialog.cancel();
            }
        });
        m_Recycler1 = mOnlineStickerDialog.findViewById(R.id.recycler_view);
        adds1 = mOnlineStickerDialog.findViewById(R.id.addlay1);
        if (InternetConnection.checkConnection(Scrapbook.this)) {
            refreshAd(true, true);
            loadOnlineStickers();
            initOnlineStickerEvent();
        }
        mOnlineStickerDialog.show();
    }

    /**
     * Shows the already fetched onlineStickers list and requests nothing here. The grid therefore
     * holds only what getstickersonline collected, including ads if insertAdsInStickers has run.
     */
    private void loadOnlineStickers() {
        onlineStickers = getOnlineStickers();

        Log.d("movies1122: " + onlineStickers.size(), "movies1212: " + onlineStickers.size());
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the staggered grid from moving items to close gaps. The null
        // animator makes list changes appear without animation.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        m_Recycler1.setLayoutManager(mLayoutManager);
        m_Recycler1.setHasFixedSize(true);
        m_Recycler1.setItemAnimator(null);
        onlineStickerAdapter = new Viewsticker(this, onlineStickers);
        m_Recycler1.setAdapter(onlineStickerAdapter);

        if (onlineStickers != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                m_Recycler1.setBackground(null);
            }
        }
    }

    /**
     * Adds a tapped online sticker by URL. Positions 2, 4, 6 and so on wait for a loaded
     * interstitial to close first. Position 0 and odd positions add at once, as does any even
     * position when no ad is loaded.
     */
    private void initOnlineStickerEvent() {
        onlineStickerAdapter.setOnItemClickListener(new Viewsticker.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final String resId, final int position) {

                mStickerDialog.cancel();
                if (position % 2 == 0 && position != 0) {
                    if (mInterstitialAd.isLoaded()) {
                        displayInterstitial();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                Log.i("Ads", "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Code to be executed when an ad request fails.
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
                                addStickerItem(resId);
                                loadIntAdd();

                            }


                        });
                    } else {
                        addStickerItem(resId);
                    }
                } else {
                    addStickerItem(resId);

                }
            }
        });

    }

    /**
     * Builds a sticker from a URL through getBitmapFromURL. The view is added only when that call
     * returns a bitmap. With null, nothing is added, mViews is unchanged and the online dialog
     * stays open.
     */
    private void addStickerItem(String bitmap) {

        final StickerView stickeriView = new StickerView(this);
        stickeriView.setOnTouchListener(null);
        stickbitmap = getBitmapFromURL(bitmap);
        Log.d("mViews1111: " + mViews, "mViews1111: " + mViews);
        if (stickbitmap != null) {
            stickeriView.setBitmap(stickbitmap);
            stickeriView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    // Removes the sticker from both mViews and the layout so the list and the
                    // children stay in step.
                    mViews.remove(stickeriView);

                    vg.removeView(stickeriView);

                }

                @Override
                public void onEdit(StickerView stickerView) {
                    // Hands edit mode to the tapped sticker. mCurrentView is not null here,
                    // because setCurrentEdit assigned it when this sticker was added and nothing
                    // sets it back to null.
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                    }
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                }

                @Override
                public void onTop(StickerView stickerView) {
                    // Moves the sticker to the end of mViews unless it is already last. For
                    // example, with [A, B, C], onTop(A) gives [B, C, A].
                    int position = mViews.indexOf(stickerView);
                    if (position == mViews.size() - 1) {
                        return;
                    }
                    StickerView stickerTemp = (StickerView) mViews.remove(position);
                    mViews.add(mViews.size(), stickerTemp);
                }


            });

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The sticker is added to the layout and to mViews, then made the current edited item,
            // and the online dialog is closed last.
            vg.addView(stickeriView, layoutParams);
            mViews.add(stickeriView);
            setCurrentEdit(stickeriView);

            mOnlineStickerDialog.cancel();

        }
    }

    /**
     * Works like addStickerItem but with a bundled drawable id, so it always has an image and
     * always adds the view. It cancels the bundled sticker dialog, which exists because only that
     * dialog's item listener calls this.
     */
    private void addStickerofline(int bitmap) {

        final StickerView stickeriView = new StickerView(this);
        stickeriView.setOnTouchListener(null);
        stickeriView.setImageResource(bitmap);

        Log.d("mViews: " + mViews, "mViews: " + mViews);

        stickeriView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickeriView);
                vg.removeView(stickeriView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }


        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vg.addView(stickeriView, layoutParams);
        mViews.add(stickeriView);
        setCurrentEdit(stickeriView);

        mStickerDialog.cancel();


    }

    /**
     * Requests finalization and garbage collection; called once at the start of onCreate.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }

    /**
     * Builds the bundled background dialog, a two-column grid of backgroundIds, and sets
     * Const.bgonline to 1. Its native ad slot comes from R.id.addslay1, unlike the sticker
     * dialogs. A tap goes through initBackgroundEvent to addBgItem, which dismisses this dialog.
     */
    private void showBackgrounds() {
        mBackgroundDialog = new Dialog(Scrapbook.this, R.style.dialog_style);
        mBackgroundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBackgroundDialog.setContentView(R.layout.bgnameonlin1);
        mBackgroundDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBackgroundDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBackgroundDialog.setCancelable(true);
        mBackgroundDialog.setCanceledOnTouchOutside(true);
        mBackgroundDialog.show();
        Const.bgonline = 1;

        adds1 = mBackgroundDialog.findViewById(R.id.addslay1);
        refreshAd(true, true);
        m_Recycler1 = mBackgroundDialog.findViewById(R.id.recycler_view);
        onlinem_Recycler = mBackgroundDialog.findViewById(R.id.recycler_view1);
        txtTitle = mBackgroundDialog.findViewById(R.id.txtTitle);
        imgBack = mBackgroundDialog.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBackgroundDialog.cancel();
            }
        });

        txtTitle.setText("Backgrounds");
        bgadapter = new offMainStadapter(this, backgroundIds, itemNames);
        StaggeredGridLayoutManager mLayoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        m_Recycler1.setLayoutManager(mLayoutManager1);
        m_Recycler1.setAdapter(bgadapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            m_Recycler1.setBackground(null);
        }
        initBackgroundEvent();
        mBackgroundDialog.show();
    }

    /**
     * Requests one native ad for the slot in adds1. It returns early only when both flags are
     * false, and every call in this class passes true for both. The app-install listener is
     * registered regardless of its flag, while the content listener depends on loadContentAdFlag.
     * Whichever type loads replaces anything already in adds1. Video starts muted, and a failed
     * load is ignored.
     */
    private void refreshAd(boolean loadAppInstallAdFlag, boolean loadContentAdFlag) {

        if (!loadAppInstallAdFlag && !loadContentAdFlag) {
            return;
        }


        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.small_app_install, null);
                populateAppInstallAdView(ad, adView);
                adds1.removeAllViews();
                adds1.addView(adView);
            }
        });

        if (loadContentAdFlag) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.smal_content, null);
                    populateContentAdView(ad, adView);
                    adds1.removeAllViews();
                    adds1.addView(adView);
                }
            });
        }

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Binds the headline, body and call-to-action text, then shows either the media view for video
     * or the first image. With no video the ad must carry at least one image, since images.get(0)
     * is read without a size check.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {

        VideoController vc = nativeAppInstallAd.getVideoController();
        // The end-of-video callback only calls the default implementation.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // setNativeAd comes last, after the asset views are registered and filled.
        adView.setNativeAd(nativeAppInstallAd);


    }

    /**
     * Content-ad counterpart of populateAppInstallAdView. The image view is filled only when the
     * ad has images; otherwise it is left empty.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }


        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Uses the same gate as offllinevent for bundled backgrounds. An id that is a multiple of 4
     * waits for a loaded interstitial to close; anything else applies at once through addBgItem.
     */
    private void initBackgroundEvent() {
        bgadapter.setOnItemClickListener(new offMainStadapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int resId) {
                if (resId % 4 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        displayInterstitial();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                Log.i("Ads", "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Code to be executed when an ad request fails.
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
                                addBgItem(resId);
                                loadIntAdd();

                            }


                        });
                    } else {
                        addBgItem(resId);
                    }
                } else {
                    addBgItem(resId);
                }

            }
        });

    }

    /**
     * Online counterpart of showBackgrounds, in a separate dialog that lists onlineBackgrounds in
     * m_Recycler2. The bundled dialog is cancelled only when more than five online entries, ads
     * included, are present; with five or fewer both dialogs remain. That cancel expects
     * mBackgroundDialog to exist already.
     */
    private void showOnlineBackgrounds() {
        mOnlineBackgroundDialog = new Dialog(Scrapbook.this, R.style.dialog_style);
        mOnlineBackgroundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mOnlineBackgroundDialog.setContentView(R.layout.bgnameonlin1);
        mOnlineBackgroundDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mOnlineBackgroundDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mOnlineBackgroundDialog.setCancelable(true);
        mOnlineBackgroundDialog.setCanceledOnTouchOutside(true);
        mOnlineBackgroundDialog.show();
        Const.bgonline = 1;

        adds1 = mOnlineBackgroundDialog.findViewById(R.id.addslay1);
        refreshAd(true, true);

        m_Recycler2 = mOnlineBackgroundDialog.findViewById(R.id.recycler_view);
        txtTitle = mOnlineBackgroundDialog.findViewById(R.id.txtTitle);
        imgBack = mOnlineBackgroundDialog.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnlineBackgroundDialog.cancel();
            }
        });

        txtTitle.setText("Backgrounds");

        refreshAd(true, true);
        loadOnlineBackgrounds();

        mOnlineBackgroundDialog.show();
        if (onlineBackgrounds.size() > 5) {
            mBackgroundDialog.cancel();
        }

    }

    /**
     * Binds the already fetched onlineBackgrounds to m_Recycler2 in a two-column grid; no request
     * is made here.
     */
    private void loadOnlineBackgrounds() {
        onlineBackgrounds = getOnlineBackgrounds();

        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        m_Recycler2.setLayoutManager(mLayoutManager);
        onlineBackgroundAdapter = new Viewsticker(this, onlineBackgrounds);
        m_Recycler2.setAdapter(onlineBackgroundAdapter);

        if (onlineBackgrounds != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                m_Recycler2.setBackground(null);
            }
        }

    }

    /**
     * Applies a bundled background. It decodes the drawable and keeps it in Const.dr as the
     * unblurred source for the blur tool and seek bar. It then sets it on Bgview, resets
     * Const.bgsval to 0 and swaps the slot options for the blur row.
     */
    private void addBgItem(int bitmap) {
        bgbitmap = BitmapFactory.decodeResource(getResources(), bitmap);
        Matrix matrix = new Matrix();
        Bitmap bmp = Bitmap.createBitmap(bgbitmap, 0, 0, bgbitmap.getWidth(), bgbitmap.getHeight(), matrix, true);
        Const.dr = new BitmapDrawable(bmp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Bgview.setBackground(Const.dr);
        }

        Const.bgsval = 0;
        blurseekbars.setVisibility(View.VISIBLE);
        options.setVisibility(View.GONE);
        // mBackgroundDialog must exist here. The item listener that calls this is attached only
        // from showBackgrounds, which creates that dialog.
        mBackgroundDialog.dismiss();
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<Object> getOnlineBackgrounds() {
        return onlineBackgrounds;
    }

    /**
     * POSTs the subcat_id parameter to the get_appimages endpoint and fills onlineBackgrounds with
     * one Movie per app_images element, built from id, name, image and thumb. Both lists are
     * cleared first, so a repeat call starts empty. A JSON error stops parsing at the failing
     * element but keeps the entries already added, and the native ad chain starts afterwards
     * either way. A network error is only logged, and no ads are requested.
     */
    private void backgrounds() {

        onlineBackgrounds.clear();
        mNativeAdsBackgrounds.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppUtility.server + "webservice/get_appimages.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("app_images");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                Log.d("contacts " + jsonArray.getJSONObject(i), "I: " + i);
                                Movie movie = new Movie(c.getInt("id"), c.getString("name"), c.getString("image"),c.getString("thumb"));
                                onlineBackgrounds.add(movie);
                                System.out.println(c.getString("image"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadBackgroundNativeAds();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error: " + error, "error: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("subcat_id", "76");
                Log.d("params: " + params, "params: " + params);

                return params;
            }
        };

        // A new Volley request queue is created for this request.
        Volley.newRequestQueue(Scrapbook.this).add(stringRequest);

    }
    /**
     * Each success or failure starts the next request through recursion. The chain stops after
     * NUMBER_OF_BACKGROUND_ADS attempts, so the list ends up holding anywhere from zero to six ads
     * before they are merged in.
     */
    private void loadBackgroundNativeAds(int adLoadCount) {

        if (adLoadCount >= NUMBER_OF_BACKGROUND_ADS) {
            insertAdsInBackgrounds();
            return;
        }

        // Each attempt builds its own AdLoader. The next attempt is started from the load or
        // failure callback, which runs after this call has returned, so the chain does not grow
        // the call stack.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.nativeid))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        mNativeAdsBackgrounds.add(ad);
                        loadBackgroundNativeAds(adLoadCount + 1);
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        mNativeAdsBackgrounds.add(ad);
                        loadBackgroundNativeAds(adLoadCount + 1);

                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("BgsublistActivity1", "The previous native ad failed to load. Attempting to" + " load another.");
                        loadBackgroundNativeAds(adLoadCount + 1);

                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Starts the background ad chain at attempt 0.
     */
    private void loadBackgroundNativeAds() {
        loadBackgroundNativeAds(0);
    }
    /**
     * Spreads the collected ads through onlineBackgrounds. With no ads it returns, which also
     * avoids dividing by zero. The step is items divided by ads, plus 1, measured in the growing
     * list. For example, 20 backgrounds and 6 ads give a step of 4 and inserts at 0, 4, 8, 12, 16
     * and 20, leaving three backgrounds between ads. Because the list grows by one per insert,
     * each index stays within its size.
     */
    private void insertAdsInBackgrounds() {

        if (mNativeAdsBackgrounds.size() <= 0) {
            return;
        }

        int offset = (onlineBackgrounds.size() / mNativeAdsBackgrounds.size()) + 1;
        int index = 0;
        for (NativeAd ad : mNativeAdsBackgrounds) {
            onlineBackgrounds.add(index, ad);
            index = index + offset;
        }
    }


    /**
     * Sends the same request as backgrounds() with a different subcat_id and fills onlineStickers.
     * Native ads are requested only when at least NUMBER_OF_STICKER_ADS times 3, that is 18,
     * stickers were parsed; with fewer, the list gets no ads.
     */
    private void getstickersonline() {
        Log.d("second: start .........", "first start: ");
        onlineStickers.clear();
        mNativeAdsStickers.clear();
        StringRequest request = new StringRequest(Request.Method.POST, AppUtility.server + "webservice/get_appimages.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray jsonArray = jsonObject.getJSONArray("app_images");
                            strArr = new String[jsonArray.length()];
                            strArr1 = new String[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c1 = jsonArray.getJSONObject(i);
                                Movie f = new Movie(c1.getInt("id"), c1.getString("name"), c1.getString("image"),c1.getString("thumb"));
                                onlineStickers.add(f);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (onlineStickers == null || onlineStickers.size() < NUMBER_OF_STICKER_ADS * 3) {
                        } else {
                            loadStickerNativeAds();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error responce: ", "error responce: ");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                params.put("subcat_id", "18");
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }
    /**
     * Same chain as loadBackgroundNativeAds, bounded by NUMBER_OF_STICKER_ADS attempts. Only the
     * attempt count advances, not the number of ads that actually loaded.
     */
    private void loadStickerNativeAds(int adLoadCount04) {

        if (adLoadCount04 >= NUMBER_OF_STICKER_ADS) {
            insertAdsInStickers();
            return;
        }

        // One attempt of the sticker chain. Like the background chain, it advances from a callback
        // after this call has returned.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.nativeid))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        mNativeAdsStickers.add(ad);
                        loadStickerNativeAds(adLoadCount04 + 1);
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        mNativeAdsStickers.add(ad);
                        loadStickerNativeAds(adLoadCount04 + 1);

                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("BgsublistActivity1", "The previous native ad failed to load. Attempting to" + " load another.");
                        loadStickerNativeAds(adLoadCount04 + 1);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Starts the sticker ad chain at attempt 0.
     */
    private void loadStickerNativeAds() {
        loadStickerNativeAds(0);
    }
    /**
     * Uses the same spacing as insertAdsInBackgrounds. For example, 30 stickers with 4 loaded ads
     * give a step of 30 / 4 + 1 = 8, so ads land at 0, 8, 16 and 24 with seven stickers between
     * them.
     */
    private void insertAdsInStickers() {

        if (mNativeAdsStickers.size() <= 0) {
            return;
        }

        int offset = (onlineStickers.size() / mNativeAdsStickers.size()) + 1;
        int index = 0;
        for (NativeAd ad : mNativeAdsStickers) {
            onlineStickers.add(index, ad);
            index = index + offset;
        }
    }


    /**
     * Returns a file URI named " img.jpg" in the app's external cache directory, or null when that
     * directory is unavailable. getPickImageResultUri returns it when a result looks like a camera
     * capture.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), " img.jpg"));
        }
        return outputFileUri;
    }

    /**
     * True only when both storage read and camera are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handles any successful result. When Const.scrapblurval is 1, the picked image is decoded,
     * blurred with radius 15 through fastblur and set on Bgview, and the flag is reset to 0 so the
     * next pick goes to a slot. Otherwise the URI goes to the slot matching Const.scrapval, and a
     * value outside 1 to 6 discards it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Uri imageUri = getPickImageResultUri(data);
            if (Const.scrapblurval == 1) {
                try {
                    original = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                blurred = fastblur(original, 15);

                Matrix matrix = new Matrix();
                Bitmap bmp = Bitmap.createBitmap(blurred, 0, 0, blurred.getWidth(), blurred.getHeight(), matrix, true);
                BitmapDrawable drawable = new BitmapDrawable(bmp);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Bgview.setBackground(drawable);
                }
                Const.scrapblurval = 0;
            }
            else if (Const.scrapval==1){
                collageView1.setImageURI(imageUri);
            }
            else if (Const.scrapval==2){
                collageView2.setImageURI(imageUri);
            }
            else if (Const.scrapval==3){
                collageView3.setImageURI(imageUri);
            }
            else if (Const.scrapval==4){
                collageView4.setImageURI(imageUri);
            }
            else if (Const.scrapval==5){
                collageView5.setImageURI(imageUri);
            }
            else if (Const.scrapval==6){
                collageView6.setImageURI(imageUri);
            }
        }
    }

    /**
     * Treats the result as a camera capture when the intent is null, carries no data URI, or has
     * the ACTION_IMAGE_CAPTURE action. In that case it returns the cache URI instead of the
     * intent's data.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Asks for storage read and camera together under REQUEST_PERMISSIONS.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                REQUEST_PERMISSIONS);

    }

    public Intent getPickImageChooserIntentgallery() {

        getCaptureImageOutputUri();

        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");


        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }

        // remove documents intent
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        allIntents.remove(mainIntent);

        // Create a chooser from the main  intent
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select Source");

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;


    }

    /**
     * Blurs with the RenderScript intrinsic blur. The input is first redrawn as ARGB_8888 to match
     * the U8_4 element; if that conversion throws, the original bitmap is used. A radius below 1
     * is raised to 1. A new RenderScript context is made per call and destroyed before the new
     * bitmap is returned.
     */
    private Bitmap fastblur(Bitmap sentBitmap, int radius) {

        try {
            sentBitmap = RGB565toARGB888(sentBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (radius < 1) {
            radius = 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(Scrapbook.this);

        Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
        Allocation output = Allocation.createFromBitmap(rs, bitmap);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setInput(input);
            // setRadius takes values above 0 and up to 25, so the radius passed in must stay
            // within that range.
            script.setRadius(radius);
            script.forEach(output);
        }

        output.copyTo(bitmap);
        rs.destroy();
        return bitmap;

    }

    /**
     * Reads every pixel as a packed ARGB int, whatever the source config, and writes them into a
     * new ARGB_8888 bitmap of the same size.
     */
    private Bitmap RGB565toARGB888(Bitmap img) {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get JPEG pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    /**
     * Stores the picked color in the static backgroundColor and puts the transclr bitmap and then
     * the color on Bgview. It clears Const.dr, so the blur tool reports that no background image
     * is set and the seek bar stops re-blurring.
     */
    private void changeBackgroundColor(int selectedColor) {
        backgroundColor = selectedColor;
        transparentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.transclr);

        Matrix matrix = new Matrix();
        Bitmap bmp = Bitmap.createBitmap(transparentBitmap, 0, 0, transparentBitmap.getWidth(), transparentBitmap.getHeight(), matrix, true);
        BitmapDrawable drawable = new BitmapDrawable(bmp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Bgview.setBackground(drawable);
        }
        Bgview.setBackgroundColor(backgroundColor);
        Const.dr = null;
    }

    /**
     * Returns the live onlineStickers list.
     */
    public List<Object> getOnlineStickers() {

        return this.onlineStickers;
    }

    /**
     * Shows the interstitial when it is loaded; otherwise starts a new load unless one is already
     * in progress. Callers in this class check isLoaded first and attach their AdListener right
     * after this call.
     */
    public void displayInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Starts a fresh interstitial load with a new AdRequest, whatever state the ad is in.
     */
    private void loadIntAdd() {
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        Log.d("appp load", "loading 1");
    }

    /**
     * Reports whether the active network is Wi-Fi or mobile. No active network, or any other type,
     * gives false.
     */
    public static class InternetConnection {

        public static boolean checkConnection(Context context) {

            final ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(CONNECTIVITY_SERVICE);

            final NetworkInfo activeNetwork = connMgr
                    .getActiveNetworkInfo();

            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;

                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }
            return false;

        }
    }

    /**
     * Starts a Picasso load into an anonymous Target and returns myBitmap as it stands when into()
     * returns. onBitmapLoaded sets myBitmap, so a load not finished by then leaves the earlier
     * bitmap or null, and a failed load changes nothing.
     */
    public Bitmap getBitmapFromURL(String Url) {
        Picasso.with(this).load(Url).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                myBitmap = bitmap;

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {


            }
        });
        return myBitmap;
    }

    /**
     * Turns edit mode off on the current sticker and the current text item, then makes the given
     * sticker current and turns edit mode on for it.
     */
    private void setCurrentEdit(StickerView v) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = v;
        mCurrentView.setInEdit(true);

    }

    /**
     * Creates a black BubbleTextView with the tr drawable and its callbacks, and resets
     * Const.taxtval. It opens the input dialog bound to the new view, then adds the view to mViews
     * and the layout and makes it the edited item. Its text is set later by the completion
     * callback registered in onCreate.
     */
    private void addTextItem() {
        // Add a text sticker to the layout
        System.out.println("textview sticker");
        final BubbleTextView textview = new BubbleTextView(this, Color.BLACK, 0L);
        textview.setImageResource(R.drawable.tr);


        textview.setOperationListener(new BubbleTextView.OperationListener() {
            public void onDeleteClick() {
                mViews.remove(textview);
                vg.removeView(textview);
            }

            public void onEdit(BubbleTextView v) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // mCurrentEditTextView is not null here: setCurrentEdit assigned it when this item
                // was added, and nothing sets it back to null.
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = v;
                mCurrentEditTextView.setInEdit(true);
            }

            // Rebinds the input dialog to this item before showing it, so the completion callback
            // edits this view.
            public void onClick(BubbleTextView textview) {
                mBubbleInputDialog.setBubbleTextView(textview);
                mBubbleInputDialog.show();
            }

            // Performs the same end-of-list move as the sticker onTop handlers.
            public void onTop(BubbleTextView view) {
                int position = mViews.indexOf(view);
                if (position == mViews.size() - 1) {
                    return;
                }
                BubbleTextView stickerTemp = (BubbleTextView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        Const.taxtval = 0;
        mBubbleInputDialog.setBubbleTextView(textview);
        mBubbleInputDialog.show();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mViews.add(textview);
        vg.addView(textview, layoutParams);
        setCurrentEdit(textview);


    }

    /**
     * Text counterpart of the StickerView overload. Both current items leave edit mode, and the
     * given text item becomes current.
     */
    private void setCurrentEdit(BubbleTextView bubbletextview) {


        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbletextview;
        mCurrentEditTextView.setInEdit(true);
    }

    /**
     * Read by the back button, which shows its save prompt only while this is false.
     */
    boolean imagesaved = false;

    /**
     * Writes main's drawing cache as a JPEG at quality 100 to a folder named by
     * AppUtility.photodir under external storage. The file name is IMG_ plus a yyyyMMdd_HHmmss
     * timestamp. It also inserts the bitmap into MediaStore with title and description img.
     * Returns the file's absolute path, or null before anything is written when the folder cannot
     * be created. Write errors are logged, not thrown.
     */
    public String imgsave() {
        main.setDrawingCacheEnabled(true);
        FileOutputStream fOutputStream = null;
        String root = Environment.getExternalStorageDirectory().toString();//create folder to store image
        File myDir = new File(root, AppUtility.photodir);
        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }

        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");//set date format
        String fname = "IMG_" + (simpleDateFormat.format(new Date())) + ".jpg"; //file name from the current date and time
        File file = new File(myDir.getPath() + File.separator + fname);
        Log.e("PATH", "" + file.getAbsolutePath());
        main.setDrawingCacheEnabled(true);
        Bitmap bitmap = main.getDrawingCache();// convert layout to bitmap for save
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "img", "img");
            fOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream); // save image to external storage
            main.setDrawingCacheEnabled(false);
            // Toast for saved successfully after saving image
            Toast.makeText(Scrapbook.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
            fOutputStream.flush();
            fOutputStream.close();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        } finally {
            if (fOutputStream != null) {
                try {
                    fOutputStream.close();
                } catch (IOException e) {
                    Log.e("GREC", e.getMessage(), e);
                }
            }
        }
        // The path is stored and the file is handed to MediaScannerConnection after the try block;
        // the scan callback only logs.
        filesavepath = file.getAbsolutePath();
        MediaScannerConnection.scanFile(Scrapbook.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
        return file.getAbsolutePath();
    }


    /**
     * postScale(-1, 1) mirrors along the x axis. createBitmap applies it and returns a bitmap of
     * the same size with the image reversed left to right, with filtering on.
     */
    public Bitmap flipbitmap(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

}
