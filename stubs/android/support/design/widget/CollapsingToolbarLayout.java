// Stand-in for the design library's android.support.design.widget.CollapsingToolbarLayout: a FrameLayout
// holding the header and the toolbar; with no CoordinatorLayout here it stays expanded.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {
    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
