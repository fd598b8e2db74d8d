/*
 * Static helpers for Android views and support-library fragments. One group grays drawables with a
 * zero-saturation color filter and clears it again. Another locates views on screen or in the
 * window, renders a view to a bitmap, and runs a one-shot layout callback. The fragment helpers
 * share a guard that skips all work once the activity is finishing or destroyed, and they commit
 * with commitAllowingStateLoss. The last group hides a hint view for the rest of the day by
 * storing a per-user, per-date flag in AccountPref.
 */
package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.pref.AccountPref;
import com.garvato.core.ICoreManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供设置UI相关的辅助工具类.
 *
 */
public class ViewUtils {
    /**
     * Generate a value suitable for use in {@link View#setId(int)}. This value will not collide with ID values generated at build time by
     * aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // From API 17 the platform generator is used. Below it, a compare-and-set loop on
        // sNextGeneratedId hands out values and retries when another thread changed the counter
        // between the read and the write.
        if (Build.VERSION.SDK_INT >= 17) {
            return View.generateViewId();
        } else {
            for (; ; ) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                // Wrapping keeps values within 1..0x00FFFFFF. When the counter holds 0x00FFFFFF,
                // that value is returned and the next call gets 1.
                if (newValue > 0x00FFFFFF) newValue = 0x00000001; // Roll over to 1, not 0.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    // The value read before the increment is returned, so the first id handed out
                    // is 1.
                    return result;
                }
            }
        }
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * 将传入的Drawable灰色化（黑白效果）并返回.
     *
     * @param mDrawable
     * @return
     */
    public static Drawable grayDrawable(Drawable mDrawable) {
        if (mDrawable == null)
            return null;

        // mutate gives this drawable its own state, so the filter does not spread to other
        // drawables loaded from the same resource.
        mDrawable.mutate();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all colour and keeps brightness, giving a black-and-white look. The
        // same drawable instance is returned.
        cm.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        mDrawable.setColorFilter(cf);
        return mDrawable;
    }

    /**
     * 获取imageView中的Drawable，并将其灰色化（黑白效果）
     *
     * @param iv
     */
    public static void grayDrawable(ImageView iv) {
        if (iv == null || iv.getDrawable() == null)
            return;
        Drawable mDrawable = grayDrawable(iv.getDrawable());
        if (mDrawable != null)
            iv.setImageDrawable(mDrawable);
    }

    /**
     * Use to clear the color filter set by {@link #grayDrawable(ImageView)}
     */
    public static void clearColorFilter(Drawable drawable) {
        // Removes any color filter, which undoes grayDrawable on the same drawable. A null
        // drawable is ignored.
        if (drawable != null)
            drawable.clearColorFilter();
    }

    /*
     * 获取view在屏幕中位置
     */
    public static Rect locateView(View v) {
        // A null view, or a NullPointerException during the lookup, yields an all-zero Rect.
        // Otherwise right and bottom are the top-left corner plus the view's current width and
        // height.
        Rect location = new Rect();
        int[] loc_int = new int[2];
        if (v != null) {
            try {
                v.getLocationOnScreen(loc_int);
            } catch (NullPointerException npe) {
                return location;
            }
            location.left = loc_int[0];
            location.top = loc_int[1];
            location.right = location.left + v.getWidth();
            location.bottom = location.top + v.getHeight();
        }
        return location;
    }

    /*
     * 获取view在window中位置
     */
    public static Rect locateViewInWindow(View v) {
        // Same as locateView, but relative to the window instead of the screen.
        Rect location = new Rect();
        int[] loc_int = new int[2];
        if (v != null) {
            try {
                v.getLocationInWindow(loc_int);
            } catch (NullPointerException npe) {
                return location;
            }
            location.left = loc_int[0];
            location.top = loc_int[1];
            location.right = location.left + v.getWidth();
            location.bottom = location.top + v.getHeight();
        }

        return location;

    }

    public static void addOnGlobalLayoutListener(final View view, final OnGlobalLayoutListener onGlobalLayoutListener) {
        if (view != null) {
            // The listener removes itself on its first call, so the callback runs once, after the
            // next layout pass. The removal method was renamed at API 16, hence the branch.
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= 16) {
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            if (onGlobalLayoutListener != null) {
                                // Removal comes before the user callback, so a relayout triggered
                                // by the callback does not call it again.
                                onGlobalLayoutListener.onGlobalLayout(view);
                            }
                        }
                    });
        }
    }

    public interface OnGlobalLayoutListener {
        void onGlobalLayout(View view);
    }

    /**
     * 获取View的背景Drawable，并将其灰色化（黑白效果）
     *
     * @param iv
     */
    public static void grayBackgroundDrawable(View iv) {
        if (iv == null || iv.getBackground() == null)
            return;
        Drawable mDrawable = grayDrawable(iv.getBackground());
        if (mDrawable != null)
            iv.setBackgroundDrawable(mDrawable);

    }

    public static Bitmap viewToBitmap(View view) {
        // An unmeasured view is measured without size limits. It is then laid out at the origin at
        // its measured size, so the bitmap and the drawing both use that size.
        if (view.getMeasuredWidth() <= 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static void showPopupComponent(Activity activity, FragmentManager fm, Class<? extends PopupComponent> componentClass, String tag) {
        showPopupComponent(activity, fm, null, componentClass, tag);
    }

    public static Fragment hideComponent(Activity activity, FragmentManager fm, String tag, boolean execPendingTransactions) {
        Fragment popup = null;
        // isDestroyed exists only from API 17, so older devices check isFinishing alone before the
        // fragment manager is touched.
        if (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())
                && fm != null && tag != null) {
            popup = fm.findFragmentByTag(tag);
            FragmentTransaction ft = fm.beginTransaction();
            if (popup != null && !popup.isHidden()) {
                // Only a visible fragment is hidden. commitAllowingStateLoss avoids the exception
                // thrown when committing after state has been saved. Returns the fragment found by
                // tag, or null.
                ft.hide(popup).commitAllowingStateLoss();
            }
            // Passing true runs the queued commit immediately instead of on a later main-loop
            // pass.
            if (execPendingTransactions) fm.executePendingTransactions();
        }
        return popup;
    }

    public static Fragment hideComponent(Activity activity, FragmentManager fm, String tag) {
        return hideComponent(activity, fm, tag, false);
    }

    public static Fragment removeComponent(Activity activity, FragmentManager fm, String tag, boolean execPendingTransactions) {
        Fragment popup = null;
        if (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())
                && fm != null && tag != null) {
            popup = fm.findFragmentByTag(tag);
            FragmentTransaction ft = fm.beginTransaction();
            // Unlike hideComponent, this also removes a hidden fragment.
            if (popup != null) {
                ft.remove(popup).commitAllowingStateLoss();
            }
            if (execPendingTransactions) fm.executePendingTransactions();
        }
        return popup;
    }

    public static Fragment removeComponent(Activity activity, FragmentManager fm, String tag) {
        return removeComponent(activity, fm, tag, false);
    }

    /**
     * 按tag查找或创建{@link PopupComponent}，并在未添加时显示.
     *
     * @param componentClass
     */
    public static Fragment showPopupComponent(Activity activity, FragmentManager fm,
                                              Bundle param, Class<? extends PopupComponent> componentClass, String tag) {
        Fragment popup = null;
        if (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())
                && fm != null && componentClass != null) {
            // Reuses the fragment already registered under this tag, or else creates one from the
            // class name with param as its arguments.
            popup = fm.findFragmentByTag(tag);
            if (popup == null) {
                if (param != null) {
                    popup = Fragment.instantiate(activity, componentClass.getCanonicalName(), param);
                } else {
                    popup = Fragment.instantiate(activity, componentClass.getCanonicalName());
                }
            }

            // For a reused fragment, param is merged into its existing arguments. A newly created
            // one already holds them, so the merge only rewrites the same values.
            if (param != null) {
                Bundle bundle = popup.getArguments();
                if (bundle != null) {
                    bundle.putAll(param);
                }
            }


            // show is skipped when the fragment is already added, so repeated calls with the same
            // tag do not add it twice.
            if (!popup.isAdded()) {
                ((PopupComponent) popup).show(fm, tag);
            }
        }
        return popup;
    }

    /**
     * @param container
     * @param param
     * @param componentClass
     * @param tag            if tag is null, do not save the fragment
     * @return
     */
    public static Fragment loadFragment(Activity activity,
                                        int container,
                                        FragmentManager fm,
                                        Bundle param,
                                        Class<? extends Fragment> componentClass,
                                        String tag) {
        Fragment fragment = null;
        if (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())
                && fm != null && componentClass != null) {
            // Without a tag no lookup happens, so a new instance is always created.
            if (!StringUtils.isEmpty(tag)) {
                fragment = fm.findFragmentByTag(tag);
            }

            FragmentTransaction ft = fm.beginTransaction();


            if (fragment == null) {
                if (param != null) {
                    fragment = Fragment.instantiate(activity, componentClass.getCanonicalName(), param);
                } else {
                    fragment = Fragment.instantiate(activity, componentClass.getCanonicalName());
                }
            }
            // Takes the one step needed: reattach a detached fragment, add one not yet added, or
            // show a hidden one. An added, visible fragment is left as it is.
            if (fragment.isDetached()) {
                ft.attach(fragment);
            } else if (!fragment.isAdded()) {
                if (!StringUtils.isEmpty(tag)) {
                    ft.add(container, fragment, tag);
                } else {
                    // With no tag the fragment cannot be found later, so it replaces the
                    // container's content instead of being added on top of it.
                    ft.replace(container, fragment);
                }
            } else if (fragment.isHidden()) {
                ft.show(fragment);
            }
            if (param != null) {
                Bundle bundle = fragment.getArguments();
                if (bundle != null) {
                    bundle.putAll(param);
                }
            }
            // Committed even when no step was queued, in which case nothing changes.
            ft.commitAllowingStateLoss();
        }
        return fragment;
    }

    public static Fragment replaceFragment(Activity activity, int container, FragmentManager fm, Bundle param,
                                           Class<? extends Fragment> componentClass, String tag) {
        Fragment fragment = null;
        if (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())
                && fm != null && componentClass != null) {
            // Unlike loadFragment, this always creates a new instance and replaces whatever the
            // container holds.
            FragmentTransaction ft = fm.beginTransaction();
            if (param != null) {
                fragment = Fragment.instantiate(activity, componentClass.getCanonicalName(), param);
            } else {
                fragment = Fragment.instantiate(activity, componentClass.getCanonicalName());
            }
            if (!StringUtils.isEmpty(tag)) {
                ft.replace(container, fragment, tag);
            } else {
                ft.replace(container, fragment);
            }
            ft.commitAllowingStateLoss();
        }
        return fragment;
    }

    public static void setChildsVisibility(ViewGroup viewGroup, int visibility) {
        if(viewGroup != null) {
            // Only direct children change. Deeper descendants keep their own visibility flag.
            final int len = viewGroup.getChildCount();
            final int visi = visibility;
            for(int i=0; i<len; ++i) {
                View child = viewGroup.getChildAt(i);
                if(child != null) {
                    child.setVisibility(visi);
                }
            }
        }
    }
    
    /** 仅解决API Level 16-以前在对View 设置Background时的不同方法 */
    @SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable drawable) {
		// setBackground exists from API 16, so older devices use the deprecated call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

    public static void showViewShowOnce(View v, String tips) {
        // Visible unless the flag for this tips key was stored today.
        v.setVisibility(shownToday(tips)?View.GONE:View.VISIBLE);
    }

    public static void hideViewShowOnce(View v, String tips) {
        // The flag is stored only when the view was actually visible, so hiding an already hidden
        // view records nothing.
        if(v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
            setShownToday(tips);
        }
    }

    public static boolean shownToday(String tips) {
        // The key joins tips with today's date in the default locale's date format, so a new day
        // gives a new key and false. The flag lives in the current user's AccountPref.
        final DateFormat sdf = SimpleDateFormat.getDateInstance();
        String date = sdf.format(new Date());
        AccountPref ap = AccountPref.instance(ICoreManager.getAuthCore().getUserId());
        return ap.getBoolean(tips + date, false);
    }

    public static void setShownToday(String tips) {
        final DateFormat sdf = SimpleDateFormat.getDateInstance();
        String date = sdf.format(new Date());
        AccountPref ap = AccountPref.instance(ICoreManager.getAuthCore().getUserId());
        ap.putBoolean(tips + date, true);
    }
}
