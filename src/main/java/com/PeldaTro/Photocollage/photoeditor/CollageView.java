package com.PeldaTro.Photocollage.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One scrapbook slot. Scrapbook selects it by click and FreeMultiTouchListener moves it.
 */
public class CollageView extends ImageView {

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
