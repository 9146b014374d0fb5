/* Replacement for the colour picker library com.flask.colorpicker (not served by any registry here),
 * written from this app's calls: only the members it uses. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
