/*
 * Both textToImg methods make a mutable ARGB_8888 bitmap and hand it to drawAndSave, which draws
 * the fonts on it in list order and writes it as PNG. Each returns false when the picture cannot
 * be made, and otherwise whether the PNG was written.
 */
package com.zalsaza.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Renders the texts of an effect into PNG pictures: on a plain background of a given colour and
 * size, or on a background picture.
 */
public class ImageUtils {

    /** A plain background: its colour, size and the PNG file written. */
    public static class TextImg {
        public int backgroudColor;
        public int width;
        public int height;
        public String path;
    }

    /** One text: which of the caller's texts it shows, how, and where (its baseline's start). */
    public static class Font {
        private int index;
        private String content;
        private int size;
        private int color;
        private int x;
        /**
         * y is the text's baseline, so a y of 0 puts most glyphs above the top edge.
         */
        private int y;
        private boolean bold;
        private Typeface typeface;

        public Font(int index, String content, int size, int color, int x, int y, boolean bold, Typeface typeface) {
            this.index = index;
            this.content = content;
            this.size = size;
            this.color = color;
            this.x = x;
            this.y = y;
            this.bold = bold;
            this.typeface = typeface;
        }

        public int getIndex() {
            return index;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTypeface(Typeface typeface) {
            this.typeface = typeface;
        }
    }

    public boolean textToImg(TextImg textImg, List<Font> fonts) {
        // A zero or negative size is refused here, before createBitmap would throw for it.
        if (textImg.width <= 0 || textImg.height <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(textImg.width, textImg.height, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel with the ARGB value, so 0x80000000 gives a half-transparent
        // black background.
        bitmap.eraseColor(textImg.backgroudColor);
        return drawAndSave(bitmap, fonts, textImg.path);
    }

    public boolean textToImg(String backgroundPath, String outputPath, List<Font> fonts) {
        Bitmap background = BitmapFactory.decodeFile(backgroundPath);
        // decodeFile gives null for a missing or undecodable file, reported as false.
        if (background == null) {
            return false;
        }
        // Canvas needs a mutable bitmap and a decoded one may not be, so a mutable copy is drawn
        // on and the decoded one freed at once.
        Bitmap bitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        background.recycle();
        return drawAndSave(bitmap, fonts, outputPath);
    }

    private boolean drawAndSave(Bitmap bitmap, List<Font> fonts, String path) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Font font : fonts) {
            // Fonts with null content are skipped; the rest are drawn in order, later ones
            // covering earlier ones.
            if (font.content == null) {
                continue;
            }
            paint.setColor(font.color);
            paint.setTextSize(font.size);
            // The one Paint is set anew for each font, so no setting carries over; a null typeface
            // gives the default.
            paint.setTypeface(font.typeface);
            paint.setFakeBoldText(font.bold);
            canvas.drawText(font.content, font.x, font.y, paint);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // PNG ignores the quality of 100; an existing file at path is overwritten.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The bitmap is recycled whether or not saving worked.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
