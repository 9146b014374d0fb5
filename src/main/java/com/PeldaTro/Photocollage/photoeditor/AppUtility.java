package com.PeldaTro.Photocollage.photoeditor;

public class AppUtility {
    /** Folder under external storage where layouts are saved. */
    public static String photodir = "PhotoCollage";
    /** Address of the web service that lists online backgrounds and stickers. */
    public static String server = "https://photoapp.example/";
}
