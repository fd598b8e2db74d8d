/*
 * Supplies a single non-animated tag overlay. onDoFrame scales the bitmap by the shorter live side
 * over 720 and builds one texture, cached in mTagTextureId. onRelease or onLiveSizeChange resets
 * that id to -1, so the next frame builds the texture again. Placement uses the same ratio-centred
 * formula as the animated tag, including the change made when isLianmai is set and streamFlag1 is
 * not.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.tags;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.yy.mobile.hardwareencoder.inteligence.dynamictexture.AbstractDynamicTexture;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;

/**
 * <pre>
 * 模拟静态标签的纹理
 * </pre>
 */
public class MobileLiveImmobilizationTagsMoudle extends AbstractDynamicTexture {

  /** 标签的原始位图 */
  private Bitmap mBitmap;
  /** 宽 */
  private int mWidth;
  /** 高 */
  private int mHeight;
  /** 织体id */
  private int mTagTextureId = -1;
  /** X轴偏移系数(0到1之间的值) */
  private float mXOffsetRatio;
  /** Y轴偏移系数(0到1之间的值) */
  private float mYOffsetRatio;

  public MobileLiveImmobilizationTagsMoudle(Bitmap bitmap, int width, int height, float xOffsetRatio, float yOffsetRatio) {
    mBitmap = bitmap;
    mWidth = width;
    mHeight = height;
    mXOffsetRatio = xOffsetRatio;
    mYOffsetRatio = yOffsetRatio;
  }

  @Override
  public void onDoFrame() {
    // Any stored id other than -1 counts as built; if createTexture returned -1, the next frame
    // tries again.
    if (mTagTextureId != -1) {
      return;
    }

    // 适配宽高设备比
    float widthScale = 720.0F;
    float scaleWidth;
    if (mHeight >= mWidth) {
      scaleWidth = mWidth / widthScale;
    } else {
      scaleWidth = mHeight / widthScale;
    }

    // 最后统一一下mBitmaps只使用缩放，不使用平移
    MLog.info(this, "scaleWidth = " + scaleWidth + "scaleHeight = " + scaleWidth);
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleWidth);
    // Scaling starts from the original mBitmap each time; at a shorter side of 720 the scale is
    // 1.0 and the tag keeps its size.
    Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);

    if (bitmap != null) {
      mTagTextureId = createTextureWithCheckLiveTyep(bitmap, mWidth, mHeight, mXOffsetRatio, mYOffsetRatio);
    }
  }

  @Override
  public int getDynamicTextureId() {
    MLog.info(this, "getDynamicTextureId：" + mTagTextureId);
    // Only positive ids are handed out; 0 is reported as -1.
    return mTagTextureId > 0 ? mTagTextureId : -1;
  }

  @Override
  public void onRelease() {
    mTagTextureId = -1;
  }

  public void onLiveSizeChange(int width, int hight) {
    mWidth = width;
    mHeight = hight;
    // The new size takes effect only through the rebuild this reset causes on the next onDoFrame.
    mTagTextureId = -1;
  }

  /**
   * <pre>
   * 创建动态标签纹理 此方法会检测当前主播是否为双路流主播，如果双路流 则偏移坐标需要检测修正
   * </pre>
   */
  public int createTextureWithCheckLiveTyep(@NonNull Bitmap bitmap, int screenWidth, int screenHeight, float xOffsetRatio, float yOffsetRatio) {

    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();

    int translateX = (int) (screenWidth * xOffsetRatio - bitmapWidth / 2);
    if (CoreManager.getMediaCore().getCurrentLiveConfig().isLianmai && !CoreManager.getMediaCore().getCurrentLiveConfig().streamFlag1) {// 当前主播为双路流主播

      int xVisibleOffset = getXVisibleoffset(screenWidth, screenHeight);
      if (xOffsetRatio < 0.5) {
        translateX = (int) ((screenWidth - xVisibleOffset) * xOffsetRatio + xVisibleOffset - bitmapWidth / 2);
      }

      if (xOffsetRatio > 0.5) {
        translateX = (int) (screenWidth * xOffsetRatio - bitmapWidth / 2);
        translateX -= xVisibleOffset;
      }
    }

    int translateY = (int) (screenHeight * yOffsetRatio - bitmapHeight / 2);

    return createTexture(bitmap, screenWidth, screenHeight, translateX, translateY);
  }
}
