// Stand-in for the support library's android.support.v4.view.ViewCompat: forwards to the platform's View
// methods.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    protected ViewCompat() {
    }

    public static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    public static void setRotation(View view, float value) {
        view.setRotation(value);
    }

    public static boolean hasTransientState(View view) {
        return view.hasTransientState();
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
