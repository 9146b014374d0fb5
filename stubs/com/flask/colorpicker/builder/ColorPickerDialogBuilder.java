/* Replacement for the colour picker library com.flask.colorpicker (not served by any registry here),
 * written from this app's calls: only the members it uses. */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds a dialog around a ColorPickerView and, with showColorEdit(true), a field that shows and
 * takes the colour as hex. The positive button passes the colour to its listener.
 */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private int initialColor, density = 8, editTextColor = Color.BLACK;
    private boolean showColorEdit;
    private OnColorChangedListener changedListener;
    private OnColorSelectedListener selectedListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private ColorPickerView pickerView;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    /**
     * The wheel type argument is ignored in this stub, which always draws its one ring. The
     * library uses this argument to choose the wheel renderer, such as FLOWER or CIRCLE.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        showColorEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        editTextColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        pickerView = new ColorPickerView(context, density, initialColor);
        int size = (int) (240 * context.getResources().getDisplayMetrics().density);
        layout.addView(pickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        if (showColorEdit) {
            final EditText edit = new EditText(context);
            edit.setTextColor(editTextColor);
            edit.setSingleLine();
            edit.setText(hex(initialColor));
            layout.addView(edit);
            pickerView.setListeners(new OnColorChangedListener() {
                public void onColorChanged(int color) {
                    if (!edit.getText().toString().equalsIgnoreCase(hex(color))) edit.setText(hex(color));
                    if (changedListener != null) changedListener.onColorChanged(color);
                }
            }, selectedListener);
            edit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    try {
                        int color = Color.parseColor(s.toString());
                        if (color != pickerView.getSelectedColor()) pickerView.setSelectedColor(color);
                    } catch (IllegalArgumentException e) {
                        // Not a colour yet: the picker keeps its colour while the user types.
                    }
                }
            });
        } else {
            pickerView.setListeners(changedListener, selectedListener);
        }
        builder.setView(layout);
        if (positiveListener != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    int color = pickerView.getSelectedColor();
                    positiveListener.onClick(dialog, color, new Integer[]{color});
                }
            });
        }
        return builder.create();
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
