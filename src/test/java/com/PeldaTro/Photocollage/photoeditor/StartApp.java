/*
 * Renders the launcher screen to a PNG by walking its view tree after setup. Each visible view is
 * painted onto an AWT image at the view's window position and size. paint draws a view before
 * recursing into its children, so children cover their parents. image copies a Bitmap's packed
 * ARGB pixels into a BufferedImage for drawing.
 */
package com.PeldaTro.Photocollage.photoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Starts the app from its launcher activity under Robolectric, the host here, and writes its
 * screen to target/screen.png. Robolectric's default (legacy) graphics draw no pixels, so this
 * host part paints the laid-out views itself: backgrounds, images and texts.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        BufferedImage shot = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = shot.createGraphics();
        paint(g, screen);
        ImageIO.write(shot, "png", new File("target/screen.png"));
    }

    private static void paint(Graphics2D g, View v) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        // Window coordinates are absolute, so nested children land correctly without adding up
        // parent offsets during recursion.
        v.getLocationInWindow(at);
        int w = v.getWidth(), h = v.getHeight();
        Drawable bg = v.getBackground();
        if (bg instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) bg).getColor(), true));
            g.fillRect(at[0], at[1], w, h);
        } else if (bg instanceof BitmapDrawable) {
            g.drawImage(image(((BitmapDrawable) bg).getBitmap()), at[0], at[1], w, h, null);
        } else if (v instanceof Button) {
            g.setColor(new Color(0xFFD6D7D7, true));
            g.fillRoundRect(at[0] + 8, at[1] + 8, w - 16, h - 16, 8, 8);
        }
        // The image is stretched to the view's bounds, whatever the ImageView's scale type.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            g.drawImage(image(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap()), at[0], at[1], w, h, null);
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            g.setColor(new Color(t.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(t.getTextSize())));
            String text = t.getText().toString();
            int textWidth = g.getFontMetrics().stringWidth(text);
            // Only centre-horizontal gravity is centred; every other gravity is drawn from the
            // left padding.
            boolean centre = (t.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
            int x = centre ? at[0] + (w - textWidth) / 2 : at[0] + t.getPaddingLeft();
            // AWT's ascent is positive, so a baseline at (h + ascent) / 2 centres the ascent
            // block. For example, h = 48 with ascent 12 puts the baseline at 30 and the text
            // between 18 and 30, around 24.
            g.drawString(text, x, at[1] + (h + g.getFontMetrics().getAscent()) / 2);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                paint(g, ((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static BufferedImage image(Bitmap b) {
        // Android's getPixels and AWT's setRGB use the same packed ARGB int layout, so the array
        // of width * height values passes straight through.
        BufferedImage image = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_ARGB);
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        image.setRGB(0, 0, b.getWidth(), b.getHeight(), pixels, 0, b.getWidth());
        return image;
    }
}
