// Stand-in for the support library's android.support.v7.widget.Toolbar: the platform's android.widget.Toolbar
// does the work (its OnMenuItemClickListener is the one the code implements).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
