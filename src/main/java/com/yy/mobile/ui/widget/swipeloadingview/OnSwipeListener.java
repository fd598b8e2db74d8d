package com.yy.mobile.ui.widget.swipeloadingview;

public interface OnSwipeListener {

  //通知swipeloading是上拉还是下拉
  void onSwipeLandScape(int landScape);
  /**
   * 开始滑动
   */
  void onSwipeStart(int landScape);

  /**
   * 当滑动时
   * @param swipeDistance 滑动距离
   */
  void onSwiping(float swipeDistance, int landScape);

  /**
   * 当滑动停止后
   */
  void onSwipeFinished(int landScape);

  /**
   * 滑动被取消
   * @param landScape 取消滑动时的滑动状态
   */
  void onSwipeCanceled(int landScape);

  /**
   * 调用了postSwipe的时候
   * @param landScape 处于被postSwipe的状态
   */
  void onPostSwipe(int landScape);

  /**
   * Gives only the distance, with no landScape direction.
   */
  void onSwipeDistance(float swipeDistance);

  /**
   * 设置滑动是否拦截child view的touch事件
   */
  void setSwipeIntercetpTouch(boolean interceptTouch);
}
