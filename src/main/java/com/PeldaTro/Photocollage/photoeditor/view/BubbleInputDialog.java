/*
 * Dialog in which the user enters a line of text, picks a colour from a row of swatches, a font
 * from a spinner and a size from a seek bar, each previewed on the input field. On Done the
 * choices are copied into static fields, which outlive the dialog and are shared by all instances,
 * then the callback gets the view set through setBubbleTextView with the text, and the dialog
 * closes. Callers read colour, font and size through the static getters, since only the text is
 * passed to the callback.
 */
package com.PeldaTro.Photocollage.photoeditor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.PeldaTro.Photocollage.photoeditor.R;

/**
 * Asks for a bubble's text, its colour, font and size. Done keeps the choices where the static
 * getters read them and hands the text to the CompleteCallBack.
 */
public class BubbleInputDialog extends Dialog {
    /**
     * One swatch per entry, left to right in this order.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA};
    /**
     * Indexed by spinner position, so R.array.fonts must list its fonts in this order and hold at
     * most four entries.
     */
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SERIF, Typeface.SANS_SERIF, Typeface.MONOSPACE};
    /**
     * Seek bar progress is an offset from this: progress 0 means size 10, progress 4 means 14.
     */
    private static final int MIN_SIZE = 10;
    /**
     * Static, so the values stay after the dialog closes and a new dialog reopens its seek bar at
     * the last saved size; before any Done they hold these defaults.
     */
    private static String text = "";
    private static int textColor = Color.BLACK;
    private static Typeface textfont = Typeface.DEFAULT;
    private static float textSize = 14;

    private final EditText input;
    private final Spinner font;
    private final SeekBar size;
    /**
     * Per dialog and starting at black, so a dialog where no swatch is tapped saves black whatever
     * colour was saved last time.
     */
    private int chosenColor = Color.BLACK;
    private BubbleTextView bubbleTextView;
    private CompleteCallBack completeCallBack;

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String str);
    }

    public BubbleInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bubble_input);
        input = findViewById(R.id.input);
        font = findViewById(R.id.font);
        size = findViewById(R.id.size);
        LinearLayout colors = findViewById(R.id.colors);
        // Each swatch gets an equal share of the row width through weight 1.
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    chosenColor = color;
                    input.setTextColor(color);
                }
            });
            colors.addView(swatch, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        font.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                context.getResources().getStringArray(R.array.fonts)));
        font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only previews the font; the saved font is read from the spinner's position when
                // Done is pressed.
                input.setTypeface(FONTS[position]);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Starts the bar at the saved size: with the default 14 the progress is 14 - 10 = 4.
        size.setProgress((int) textSize - MIN_SIZE);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The statics are written before the callback runs, so the callback can already
                // read the new values through the getters.
                text = input.getText().toString();
                textColor = chosenColor;
                textfont = FONTS[font.getSelectedItemPosition()];
                // Example: progress 6 gives 10 + 6 = 16.
                textSize = MIN_SIZE + size.getProgress();
                if (completeCallBack != null) {
                    // Receives whatever was set through setBubbleTextView, which is null if it was
                    // never set.
                    completeCallBack.onComplete(bubbleTextView, text);
                }
                dismiss();
            }
        });
    }

    public void setBubbleTextView(BubbleTextView bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    public static String getText() {
        return text;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static Typeface getTextfont() {
        return textfont;
    }

    public static float getTextSize() {
        return textSize;
    }
}
