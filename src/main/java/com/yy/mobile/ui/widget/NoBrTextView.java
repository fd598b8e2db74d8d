/*
 * Draws its text one character at a time with its own Paint, wrapping whenever the next character
 * would pass a width computed from the screen width minus paddings and margins, so lines can break
 * at any character rather than at spaces. The constructor reads size, color, padding and margins
 * from attributes. setTextSpanColor marks an inclusive index range for a second color. onDraw then
 * lays out, paints and resizes the view to the number of lines drawn.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.mobile.util.ResolutionUtils;

public class NoBrTextView extends TextView {

    private final String namespace = "http://com.yy.mobile.ui.widget.NoBrTextView";
    private String text = "";
    private float textSize;
    private int textColor;
    private float paddingLeft;
    private float paddingRight;
    private float paddingTop;
    private float paddingBottom;
    private float marginLeft;
    private float marginRight;
    private float textShowWidth;
    private int colorStart = 0;
    private int colorEnd = 0;
    private int spanColor = 0;

    private Paint paint1 = new Paint();

    public NoBrTextView(Context context) {
        this(context, null);
    }

    public NoBrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read only when attrs is given. Without them, the TextView's own text
        // size and color are used.
        if (attrs != null) {
            // Only a starting value: onDraw replaces text with getText() on every draw.
            this.text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            // Dimension strings lose their last two characters, so "14sp" becomes "14", which is
            // then converted as dp. With attrs given, textSize and all four paddings must be
            // present, since each string is used without a null check.
            String spTextSize = attrs.getAttributeValue(namespace, "textSize");
            spTextSize = spTextSize.substring(0, (spTextSize.length() - 2));
            this.textSize = ResolutionUtils.convertDpToPixel(Float.parseFloat(spTextSize), context);
            this.textColor = attrs.getAttributeIntValue(namespace, "textColor", 0xff000000);
            spTextSize = attrs.getAttributeValue(namespace, "paddingLeft");
            spTextSize = spTextSize.substring(0, (spTextSize.length() - 2));
            this.paddingLeft = ResolutionUtils.convertDpToPixel(Float.parseFloat(spTextSize), context);

            spTextSize = attrs.getAttributeValue(namespace, "paddingRight");
            spTextSize = spTextSize.substring(0, (spTextSize.length() - 2));
            this.paddingRight = ResolutionUtils.convertDpToPixel(Float.parseFloat(spTextSize), context);

            spTextSize = attrs.getAttributeValue(namespace, "paddingTop");
            spTextSize = spTextSize.substring(0, (spTextSize.length() - 2));
            this.paddingTop = ResolutionUtils.convertDpToPixel(Float.parseFloat(spTextSize), context);

            spTextSize = attrs.getAttributeValue(namespace, "paddingBottom");
            spTextSize = spTextSize.substring(0, (spTextSize.length() - 2));
            this.paddingBottom = ResolutionUtils.convertDpToPixel(Float.parseFloat(spTextSize), context);

            // Margins are read as plain integers and used as pixels with no conversion.
            this.marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
            this.marginRight = attrs.getAttributeIntValue(namespace, "marginRight", 0);
        } else {
            this.textSize = getTextSize();
            this.textColor = getCurrentTextColor();
        }
        paint1.setTextSize(textSize);
        paint1.setColor(textColor);
        paint1.setAntiAlias(true);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        systemService.getDefaultDisplay().getMetrics(dm);
        // Example: a 1080 px wide screen at density 3 with 16 dp left and right padding (48 px
        // each) and no margins leaves 984 px per line.
        textShowWidth = dm.widthPixels - paddingLeft - paddingRight - marginLeft - marginRight;
    }

    /**
     * Indices colorStart through colorEnd inclusive are drawn in colorRes, which is passed
     * straight to setColor as a color value; the range is ignored while colorEnd is 0 or less.
     */
    public void setTextSpanColor(int colorStart, int colorEnd, int colorRes) {
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        this.spanColor = colorRes;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        int skipLines = 0;
        if(getText() != null) {
            text = getText().toString();
        }else {
            return;
        }
        char[] textCharArray = text.toCharArray();
        float widthSize = 0;
        // Each character is measured on its own. A newline starts a new line and is not drawn; any
        // other character that does not fit in the remaining width moves to a new line first, then
        // is drawn at x = paddingLeft plus the width used so far.
        for (int i = 0; i < textCharArray.length; i++) {
            float measureText = paint1.measureText(textCharArray, i, 1);
            if (textCharArray[i] == '\n') {
                skipLines++;
                widthSize = 0;
                continue;
            } else if (textShowWidth - widthSize < measureText) {
                skipLines++;
                widthSize = 0;
            }
            if(colorEnd > 0) {
                if (i >= colorStart && i <= colorEnd) {
                    paint1.setColor(spanColor);
                } else {
                    paint1.setColor(textColor);

                }
            }else {
                paint1.setColor(textColor);
            }
            // The baseline of line n, counted from 0, sits at paddingTop + textSize * (n + 1).
            canvas.drawText(textCharArray, i, 1, paddingLeft+widthSize, paddingTop + textSize * (skipLines + 1), paint1);
            widthSize = widthSize + measureText;
        }
        // Example: three lines at textSize 42 with no padding give 3 * 42 + 5 = 131 px, and
        // setHeight resizes the view to that after drawing.
        int textH = ((skipLines + 1) * (int) (textSize) + 5 + (int) paddingTop + (int) (paddingBottom));
        this.setHeight(textH);
    }
}
