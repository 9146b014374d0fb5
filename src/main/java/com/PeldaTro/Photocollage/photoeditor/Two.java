package com.PeldaTro.Photocollage.photoeditor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Layout screen for two photos. Three ... Ten reuse it: each chosen photo gets its own cell, two
 * cells a row.
 */
public class Two extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        LinearLayout cells = findViewById(R.id.cells);
        // The last selectedItems.size() bitmaps are the ones this press of the choose button made.
        int count = Const.selectedItems.size();
        List<Bitmap> chosen = Const.bitmapArray.subList(Const.bitmapArray.size() - count, Const.bitmapArray.size());
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                row = new LinearLayout(this);
                cells.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            ImageView cell = new ImageView(this);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setImageBitmap(chosen.get(i));
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
