/*
 * Home screen whose two buttons differ only in the mode they store before starting the same picker
 * activity.
 */
package com.PeldaTro.Photocollage.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen: Collage and Scrapbook both open the photo picker, which reads Const.clgval.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnCollage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPicker(0);
            }
        });
        findViewById(R.id.btnScrapbook).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPicker(1);
            }
        });
    }

    /**
     * The mode goes into the static field rather than into the intent, which carries no extras, so
     * it has to be written before the picker starts.
     */
    private void openPicker(int clgval) {
        Const.clgval = clgval;
        startActivity(new Intent(MainActivity.this, collage.class));
    }
}
