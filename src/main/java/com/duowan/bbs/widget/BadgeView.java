/*
 * Small rounded text label shown over a corner or the centre of another view, with show and hide
 * switching visibility and a local flag. init either places the badge inside one tab of a
 * TabWidget, or swaps a regular target out of its parent for a FrameLayout holding the target and
 * the badge at the same index and layout params; with no target it shows itself at once. show
 * builds the rounded background lazily and sets FrameLayout params from badgePosition and the
 * offsets, which take effect when the badge's parent is a FrameLayout.
 */
package com.duowan.bbs.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public class BadgeView extends TextView
{
    private Context context;
    private View target;
    private int tabIndex;
    private int badgePosition;
    private int horizontalOffset;
    private int verticalOffset;
    private ShapeDrawable backgroundDrawable;
    private int backgroundColor;

    private boolean visible;

    private static Animation showAnimation;
    private static Animation hideAnimation;
    private static final int DEFAULT_MARGIN_DIP = 5;
    private static final int DEFAULT_ROUNDED_CORNER_RADIUS = 8;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#CCFF0000");
    
 

    public BadgeView(Context context, AttributeSet attrs)
    {
        // Inflation path using the platform text view style.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // init gets no target here, so a badge from XML stays where its layout puts it and is
        // shown right away by init.
        init(context, null, 0);
    }

    /**
     * Resets every setting to its default, so values set earlier are overwritten; offsets and
     * padding all come from 5 dp. The fade animations are static, so each new badge replaces the
     * pair shared by all badges.
     */
    private void init(Context context, View target, int tabIndex)
    {
        this.context = context;
        this.target = target;
        this.tabIndex = tabIndex;

        // apply defaults
        badgePosition = POSITION_TOP_RIGHT;
        horizontalOffset = dpToPx(DEFAULT_MARGIN_DIP);
        verticalOffset = dpToPx(DEFAULT_MARGIN_DIP);
        backgroundColor = DEFAULT_BACKGROUND_COLOR;

        setTypeface(Typeface.DEFAULT_BOLD);
        final int paddingPixels = dpToPx(DEFAULT_MARGIN_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);

        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);

        visible = false;

        if (target != null)
        {
            ViewGroup.LayoutParams params = target.getLayoutParams();
            ViewParent container = target.getParent();
            FrameLayout badgeContainer = new FrameLayout(this.context);
            // For a TabWidget, the badge goes into a full-size FrameLayout added to the tab view
            // at tabIndex, and target then refers to that tab, which must be a ViewGroup.
            if (target instanceof TabWidget)
            {
                // set target as a tab and put the badge container inside it
                target = ((TabWidget) target).getChildTabViewAt(tabIndex);
                this.target = target;

                ((ViewGroup) target).addView(badgeContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                // Added hidden; show must be called to display it.
                setVisibility(View.GONE);
                badgeContainer.addView(this);
            }
            else
            {
                // set target as regular view: wrap it together with the badge in a FrameLayout
                ViewGroup groupContainer = (ViewGroup) container;
                int index = groupContainer.indexOfChild(target);
                groupContainer.removeView(target);
                groupContainer.addView(badgeContainer, index, params);
                badgeContainer.addView(target);
                setVisibility(View.GONE);
                badgeContainer.addView(this);
                groupContainer.invalidate();
            }

        }
        else
        {
            show();
        }
    }

    /**
     * Values for badgePosition; any other value leaves the params in show with no gravity and no
     * margins.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    public final void show()
    {
        // A background set from outside is kept; otherwise the rounded shape is built once and
        // reused on later calls.
        if (getBackground() == null)
        {
            if (backgroundDrawable == null)
            {
                int r = dpToPx(DEFAULT_ROUNDED_CORNER_RADIUS);
                // Each corner takes an x and a y radius, hence eight values; no inner rectangle
                // means a solid fill.
                float[] outerR = new float[] { r, r, r, r, r, r, r, r };

                RoundRectShape rr = new RoundRectShape(outerR, null, null);
                ShapeDrawable drawable = new ShapeDrawable(rr);
                drawable.getPaint().setColor(backgroundColor);

                backgroundDrawable = drawable;
            }

            setBackgroundDrawable(backgroundDrawable);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins push the badge in from the chosen corner, so top-right at density 2 sits 10 px
        // from the top and right edges.
        switch (badgePosition)
        {
            case POSITION_BOTTOM_LEFT:
            	lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            	lp.setMargins(horizontalOffset, 0, 0, verticalOffset);
            	break;
            case POSITION_BOTTOM_RIGHT:
            	lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            	lp.setMargins(0, 0, horizontalOffset, verticalOffset);
            	break;
            case POSITION_TOP_LEFT:
            	lp.gravity = Gravity.LEFT | Gravity.TOP;
            	lp.setMargins(horizontalOffset, verticalOffset, 0, 0);
            	break;
            case POSITION_TOP_RIGHT:
            	lp.gravity = Gravity.RIGHT | Gravity.TOP;
            	lp.setMargins(0, verticalOffset, horizontalOffset, 0);
            	break;
            case POSITION_CENTER:
            	lp.gravity = Gravity.CENTER;
            	lp.setMargins(0, 0, 0, 0);
            	break;
        }
        
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
        visible = true;
    }

    public final void hide()
    {
        setVisibility(View.GONE);
        visible = false;
    }

    /**
     * Reports the flag kept by show and hide rather than the view tree's visibility, so a badge
     * inside a hidden parent still reports true after show.
     */
    @Override
	public boolean isShown()
    {
        return visible;
    }
    
    /**
     * The pixel result is truncated, so 5 dp at density 1.5 is 7.5 and gives 7 px.
     */
    private int dpToPx(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
