/*
 * Supplies an animated tag overlay to the texture pipeline. The given bitmaps are scaled once to
 * the live size. Textures are then created lazily, one frame index at a time, as onDoFrame runs.
 * onDoFrame moves the shared index forward once at least mAnimationShortestTime milliseconds have
 * passed. It creates a texture only the first time an index is reached, so later loops reuse the
 * cached ids. getDynamicTextureId reads the same index and id list, and returns -1 once the repeat
 * limit is hit. onRelease and onLiveSizeChange drop the cached ids so later frames rebuild them.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.tags;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.yy.mobile.hardwareencoder.inteligence.dynamictexture.AbstractDynamicTexture;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 模拟动态标签的纹理
 * </pre>
 */
public class MobileLiveDynamicTagsMoudle extends AbstractDynamicTexture {

  /** 动态标签的织体id集合，用于动画的时候切换织体id */
  private List<Integer> mTextureIds;
  /** 当前动态标签的适配当前livewidth， liveHight的Bitmap集合 */
  private List<Bitmap> mBitmaps;
  /** 当前标签的位图集合 */
  private List<Bitmap> mOriginalBitmaps;
  /** 宽 */
  private int mWidth;
  /** 高 */
  private int mHight;
  /** X轴偏移系数(0到1之间的值) */
  private float mXOffsetRatio;
  /** Y轴偏移系数(0到1之间的值) */
  private float mYOffsetRatio;
  /** 循环次数 */
  private int mAnimationRepeatCount;
  /**
   * Counts finished loops; it grows each time the index wraps back to 0, and neither onRelease nor
   * onLiveSizeChange resets it.
   */
  private int mCurrentRepeatCount = 0;
  /** 当前AnimationTextureIdIndex */
  private int mCurrentAnimationTextureIdIndex;
  /** 最后获得纹理的时间 */
  private long mLastGetTextureTime;
  /** 当前动画帧之间的最小间隔时间 */
  private int mAnimationShortestTime;
  /** 动画播放完成回调监听器 */
  private DynamicTagsPlayEndListener mDynamicTagsPlayEndListener;

  /**
   * An animationRepeatCount of -1 loops forever; any other value stops playback after that many
   * full loops. The list is scaled right away, so it must be non-null.
   */
  public MobileLiveDynamicTagsMoudle(List<Bitmap> bitmaps, int width, int hight, float xOffsetRatio,
                                     float yOffsetRatio, int animationRepeatCount, int animationShortestTime,
                                     DynamicTagsPlayEndListener dynamicTagsPlayEndListener) {
    mWidth = width;
    mHight = hight;
    mXOffsetRatio = xOffsetRatio;
    mYOffsetRatio = yOffsetRatio;
    mAnimationRepeatCount = animationRepeatCount;
    mAnimationShortestTime = animationShortestTime;
    mCurrentAnimationTextureIdIndex = 0;
    mLastGetTextureTime = 0;
    mOriginalBitmaps = bitmaps;
    genarateBitmaps();

    mDynamicTagsPlayEndListener = dynamicTagsPlayEndListener;
  }

  public MobileLiveDynamicTagsMoudle(List<Bitmap> bitmaps, int width, int hight, float xOffsetRatio,
                                     float yOffsetRatio, int animationRepeatCount, int animationShortestTime) {
    this(bitmaps, width, hight, xOffsetRatio, yOffsetRatio, animationRepeatCount, animationShortestTime, null);
  }

  @Override
  public void onDoFrame() {

    // Once the limit is reached the index stays where it is, which is 0 after the final wrap.
    if (mAnimationRepeatCount != -1 && mCurrentRepeatCount >= mAnimationRepeatCount) {
      return;
    }

    // On the first frame after construction, release or resize, a new list is made and only the
    // current index gets a texture; an empty bitmap list leaves mTextureIds null.
    if (mTextureIds == null) {
      if (mBitmaps != null && mBitmaps.size() > 0) {
        mTextureIds = new ArrayList<Integer>();
        if (isNeedCreateTexture()) {
          mTextureIds.add(createTextureWithCheckLiveTyep(mBitmaps.get(mCurrentAnimationTextureIdIndex), mWidth, mHight, mXOffsetRatio, mYOffsetRatio));
        }
      }
    } else if (mTextureIds.size() > mCurrentAnimationTextureIdIndex && System.currentTimeMillis() - mLastGetTextureTime > mAnimationShortestTime) {

      // This branch runs only when the current index already has a texture and the minimum
      // interval has passed.
      mLastGetTextureTime = System.currentTimeMillis();

      // With 3 bitmaps the index goes 0, 1, 2, 0, and the step back to 0 counts one finished loop.
      mCurrentAnimationTextureIdIndex = (mCurrentAnimationTextureIdIndex + 1) % mBitmaps.size();
      if (mCurrentAnimationTextureIdIndex == 0) {
        mCurrentRepeatCount++;
      }

      // Ids are appended in index order, so the list size equals the next index to create; after
      // one full loop nothing is created again.
      if (isNeedCreateTexture()) {
        mTextureIds.add(createTextureWithCheckLiveTyep(mBitmaps.get(mCurrentAnimationTextureIdIndex), mWidth, mHight, mXOffsetRatio, mYOffsetRatio));
      }
    }
  }

  @Override
  public int getDynamicTextureId() {

    // The end listener fires only on the first query after the limit, and is then cleared so later
    // calls just return -1.
    if (mAnimationRepeatCount != -1 && mCurrentRepeatCount >= mAnimationRepeatCount) {
      if (mDynamicTagsPlayEndListener != null) {
        mDynamicTagsPlayEndListener.onPlayEnd();
        mDynamicTagsPlayEndListener = null;
      }
      return -1;
    }

    // Returns -1 when there is no list yet, when the current index has no texture, or when the
    // stored id is not positive.
    return mTextureIds == null ? -1 : (mTextureIds.size() > mCurrentAnimationTextureIdIndex ? (mTextureIds.get(mCurrentAnimationTextureIdIndex) > 0 ? mTextureIds.get(mCurrentAnimationTextureIdIndex) : -1) : -1);
  }

  @Override
  public void onRelease() {
    mTextureIds = null;
    mCurrentAnimationTextureIdIndex = 0;
    mLastGetTextureTime = 0;
  }

  private boolean isNeedCreateTexture() {
    // True when a bitmap exists for the index but its texture is not yet in the list.
    return mBitmaps.size() > mCurrentAnimationTextureIdIndex && mTextureIds != null && mCurrentAnimationTextureIdIndex >= mTextureIds.size();
  }

  public void onLiveSizeChange(int width, int hight) {
    mWidth = width;
    mHight = hight;
    mCurrentAnimationTextureIdIndex = 0;
    genarateBitmaps();
    // Clearing the ids after rescaling makes the next onDoFrame rebuild from index 0 at the new
    // size.
    mTextureIds = null;
  }

  private void genarateBitmaps() {

    // 适配宽高设备比
    float widthScale = 720.0F;
    float scaleWidth;
    // The scale is the shorter side over 720, used on both axes; at 1080x1920 it is 1.5, so a
    // 200x80 tag becomes 300x120.
    if(mHight >= mWidth) {
      scaleWidth = mWidth / widthScale;
    } else {
      scaleWidth = mHight / widthScale;
    }

    // 最后统一一下mBitmaps只使用缩放，不使用平移
    MLog.info(this,"scaleWidth = " + scaleWidth + "scaleHeight = " + scaleWidth);
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleWidth);

    mBitmaps= new ArrayList<Bitmap>();
    for (int i = 0; i < mOriginalBitmaps.size(); i++) {
      Bitmap oringin = mOriginalBitmaps.get(i);
      // Each copy is scaled from the original, so repeated resizes never compound.
      Bitmap temp = Bitmap.createBitmap(oringin, 0, 0, oringin.getWidth(), oringin.getHeight(),
          matrix, true);
      mBitmaps.add(temp);
    }
  }

  /**
   * <pre>
   * 创建动态标签纹理 此方法会检测当前主播是否为双路流主播，如果双路流 则偏移坐标需要检测修正
   * </pre>
   */
  public int createTextureWithCheckLiveTyep(@NonNull Bitmap bitmap, int screenWidth, int screenHeight, float xOffsetRatio, float yOffsetRatio) {

    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();

    // Centres the bitmap on the ratio point, using integer halving: width 720, ratio 0.25 and
    // bitmap width 100 give 180 - 50 = 130.
    int translateX = (int)(screenWidth * xOffsetRatio - bitmapWidth / 2);
    if(CoreManager.getMediaCore().getCurrentLiveConfig().isLianmai && !CoreManager.getMediaCore().getCurrentLiveConfig().streamFlag1) {// 当前主播为双路流主播

      int xVisibleOffset = getXVisibleoffset(screenWidth, screenHeight);
      // Left-half ratios are remapped into the span from xVisibleOffset to screenWidth; with an
      // offset of 120 the example gives 600 * 0.25 + 120 - 50 = 220.
      if(xOffsetRatio < 0.5) {
        translateX = (int) ((screenWidth - xVisibleOffset) * xOffsetRatio + xVisibleOffset - bitmapWidth / 2);
      }

      // Right-half ratios keep the plain position shifted left by xVisibleOffset; a ratio of
      // exactly 0.5 takes neither branch.
      if(xOffsetRatio > 0.5) {
        translateX = (int)(screenWidth * xOffsetRatio - bitmapWidth / 2);
        translateX -= xVisibleOffset;
      }
    }

    int translateY = (int)(screenHeight * yOffsetRatio - bitmapHeight / 2);

    return createTexture(bitmap, screenWidth, screenHeight, translateX, translateY);
  }

  /**
   * <pre>
   *  动态标签动画播放完成的回调
   * </pre>
   */
  public interface DynamicTagsPlayEndListener {
    void onPlayEnd();
  }
}
