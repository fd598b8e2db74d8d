/*
 * Builds a video list item view whose children come from the item_view_flow_video layout. Each
 * constructor runs init_, which registers this view as a listener on its own notifier and resolves
 * a color and the ApiService instance. onFinishInflate inflates the layout into this view and then
 * fires the notifier, which calls onViewChanged to bind every child to its field before running
 * doAfterViews. The build factories call onFinishInflate themselves, because a view made in code
 * is never inflated by the framework, while one made from XML gets that call from the inflater.
 */
package com.duowan.fanhe.videolist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.bean.ApiService_;
import com.facebook.drawee.view.SimpleDraweeView;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoFlowItemView_
  extends VideoFlowItemView
  implements HasViews, OnViewChangedListener
{
  /**
   * Each instance has its own notifier, so onViewChanged is only fired for this view's inflation.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Guards against inflating the layout twice if onFinishInflate is called more than once, for
   * example by a build factory and then again by hand.
   */
  private boolean alreadyInflated_ = false;
  
  public VideoFlowItemView_(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init_();
  }
  
  public VideoFlowItemView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }
  
  public VideoFlowItemView_(Context context)
  {
    super(context);
    init_();
  }
  
  /**
   * All three factories follow the same pattern: construct, then force onFinishInflate so the
   * returned view already has its children and its bound fields.
   */
  public static VideoFlowItemView build(Context context)
  {
    VideoFlowItemView_ instance = new VideoFlowItemView_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public static VideoFlowItemView build(Context context, AttributeSet attrs)
  {
    VideoFlowItemView_ instance = new VideoFlowItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }
  
  public static VideoFlowItemView build(Context context, AttributeSet attrs, int defStyleAttr)
  {
    VideoFlowItemView_ instance = new VideoFlowItemView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }
  
  private void init_()
  {
    // registerOnViewChangedListener adds to whichever notifier is current, so this view's notifier
    // is swapped in first and the previous one is put back at the end, leaving the shared current
    // notifier unchanged for any other view being built.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.video_item_mask_text = ContextCompat.getColor(getContext(), R.color.video_item_mask_text);
    this.apiService = ApiService_.getInstance_(getContext());
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      // The flag is set before inflating, so a repeat call made during inflation does not add the
      // layout again.
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_view_flow_video, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    // The superclass hook runs on every call, including repeats that skip the inflation.
    super.onFinishInflate();
  }
  
  /**
   * Children are looked up by id on the given HasViews, which is this view, and cast to their
   * widget types.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.videoCoverAvatar = ((SimpleDraweeView)hasViews.internalFindViewById(R.id.videoCoverAvatar));
    this.videoDurationTxt = ((TextView)hasViews.internalFindViewById(R.id.videoDurationTxt));
    this.videoTitleTxt = ((TextView)hasViews.internalFindViewById(R.id.videoTitleTxt));
    this.videoAuthorAvatar = ((SimpleDraweeView)hasViews.internalFindViewById(R.id.videoAuthorAvatar));
    this.videoAuthorTxt = ((TextView)hasViews.internalFindViewById(R.id.videoAuthorTxt));
    this.videoPlayBtn = ((ImageButton)hasViews.internalFindViewById(R.id.videoPlayBtn));
    this.danmakuView = ((DanmakuView)hasViews.internalFindViewById(R.id.danmakuView));
    this.onBarrageBtn = ((ImageView)hasViews.internalFindViewById(R.id.onBarrageBtn));
    this.writeBarrageBtn = ((ImageView)hasViews.internalFindViewById(R.id.writeBarrageBtn));
    this.headerFl = ((FrameLayout)hasViews.internalFindViewById(R.id.headerFl));
    this.videoFl = ((FrameLayout)hasViews.internalFindViewById(R.id.videoFl));
    this.bottomFl = ((LinearLayout)hasViews.internalFindViewById(R.id.bottomFl));
    this.lineFl = ((FrameLayout)hasViews.internalFindViewById(R.id.lineFl));
    this.followTxt = ((TextView)hasViews.internalFindViewById(R.id.followTxt));
    this.linkBtn = ((ImageButton)hasViews.internalFindViewById(R.id.linkBtn));
    this.noLinkBtn = ((ImageButton)hasViews.internalFindViewById(R.id.noLinkBtn));
    this.houseBtn = ((ImageButton)hasViews.internalFindViewById(R.id.houseBtn));
    this.commentCountTxt = ((TextView)hasViews.internalFindViewById(R.id.commentCountTxt));
    this.commentBtn = ((ImageButton)hasViews.internalFindViewById(R.id.commentBtn));
    this.downloadBtn = ((ImageButton)hasViews.internalFindViewById(R.id.downloadBtn));
    this.extendll = ((ViewGroup)hasViews.internalFindViewById(R.id.extendll));
    // tips4g is kept as a plain View, so no cast is needed.
    this.tips4g = hasViews.internalFindViewById(R.id.tips4g);
    // doAfterViews runs last, so it can use any of the fields bound above.
    doAfterViews();
  }
}
