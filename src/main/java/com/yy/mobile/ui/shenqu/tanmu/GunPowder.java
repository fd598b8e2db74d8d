/*
 * Holds the data for one floating text item: its text, a count string, size, colour, background
 * colour, display duration, a level chosen from the three EXPLOSIVE constants, and optional
 * avatar, gift-icon and icon-list bitmaps. The protected constructors are meant for subclasses,
 * and each one sets a different subset of fields. The avatar and gift mode flags are worked out
 * from which bitmaps were passed in. Any field a constructor does not set keeps its declared
 * default, such as white text at size 18.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Vector;

public class GunPowder {
    //低 普通 高
    protected static int EXPLOSIVE_LOW = 0, EXPLOSIVE_NORMAL = 1, EXPLOSIVE_HIGH = 2;

    protected static int TYPE_DEFAULT = 0;
    public static int TYPE_SHORT_VIDEO = 1;

    protected int mExplosive = EXPLOSIVE_NORMAL;

    protected float mTextSize = 18;
    protected int mColor = Color.WHITE;

    protected int mDuration = 4000;

    protected String mPowder;

    protected String mCount = "";

    //背景色
    protected int mBackgroundColor = Color.BLACK;

    protected Bitmap mAvatar;


    protected Bitmap mGiftIcon;

    protected Vector<Bitmap> mIconList;


    protected boolean mIsMyself = false;
    protected int mType = TYPE_DEFAULT;

    protected boolean mGiftMode;
    protected boolean mAvatarMode;

    public boolean isTrueLove = false;

    protected GunPowder(int explosive, String powder, int duration) {
        mExplosive = explosive;
        mPowder = powder;
        mDuration = duration;
    }

    /**
     * Only this constructor sets mColor and mIconList. Both mode flags stay false here, even if
     * icons are supplied.
     */
    protected GunPowder(int explosive, String powder, int duration, float text_size, int color, Vector<Bitmap> iconList) {
        mExplosive = explosive;
        mPowder = powder;
        mDuration = duration;
        mTextSize = text_size;
        mColor = color;
        mIconList = iconList;
    }

    /**
     * Avatar mode is on exactly when an avatar bitmap is given. Gift mode keeps its default of
     * false.
     */
    protected GunPowder(int explosive, String powder, int duration, int text_size, int backgroundColor, Bitmap avatar) {
        mExplosive = explosive;
        mPowder = powder;
        mDuration = duration;
        mBackgroundColor = backgroundColor;

        mTextSize = text_size;
        mAvatarMode = avatar != null;

        mAvatar = avatar;
    }

    /**
     * The avatar is stored, but avatar mode is forced off. Only gift mode is derived, and it is
     * true when the gift icon is non-null.
     */
    protected GunPowder(int explosive, String powder, int duration, int text_size, int backgroundColor, Bitmap avatar, Bitmap mGiftIcon) {
        mExplosive = explosive;
        mPowder = powder;
        mDuration = duration;
        mBackgroundColor = backgroundColor;

        mTextSize = text_size;
        mAvatarMode = false;

        mAvatar = avatar;

        mGiftMode = mGiftIcon != null;
        this.mGiftIcon = mGiftIcon;
    }


    /**
     * Avatar mode turns on if either the flag is set or an avatar bitmap is present. A null avatar
     * with the flag true still gives avatar mode.
     */
    protected GunPowder(int explosive, String powder, int duration, int text_size, int backgroundColor, boolean avatarMode, Bitmap avatar) {
        mExplosive = explosive;
        mPowder = powder;
        mDuration = duration;
        mBackgroundColor = backgroundColor;

        mTextSize = text_size;
        mAvatarMode = avatarMode || avatar != null;

        mAvatar = avatar;
    }


    /**
     * Gift mode follows the flag or a non-null gift bitmap, and avatar mode is forced off.
     */
    protected GunPowder(int explosive, String powder, int duration, int text_size, int backgroundColor, boolean giftMode, Bitmap avatar, Bitmap gift) {
        mExplosive = explosive;
        mPowder = powder;
        mDuration = duration;
        mBackgroundColor = backgroundColor;

        mTextSize = text_size;
        mAvatarMode = false;

        mAvatar = avatar;

        mGiftMode = giftMode || gift != null;
        mGiftIcon = gift;
    }


    public void setCount(String count) {
        this.mCount = count;
    }

    /**
     * Only the text and the self flag are printed, so two items that differ only in bitmaps or
     * colours look the same here.
     */
    @Override
    public String toString() {
        return "GunPowder{" +
                "mPowder'" + mPowder + '\'' +
                ", mIsMyself='" + mIsMyself + '\'' +
                '}';
    }
}
