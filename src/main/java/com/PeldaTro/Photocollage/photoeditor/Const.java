package com.PeldaTro.Photocollage.photoeditor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * State shared between the picker and the editors.
 */
public class Const {
    public static ArrayList<String> selectedItems;
    /** 0 opens the collage layouts, 1 the scrapbook. */
    public static int clgval;
    /** Scaled picks; every press of the choose button appends to it. */
    public static ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
    /** The unblurred image background, or null when there is none. */
    public static Drawable dr;
    /** The selected scrapbook slot, 1 to 6. */
    public static int scrapval;
    public static int scrapbg;
    public static int bgonline;
    public static int bgsval;
    public static int scrapblurval;
    public static int taxtval;
    public static Bitmap stickerbmp;
    public static Bitmap bmp_view;
}
