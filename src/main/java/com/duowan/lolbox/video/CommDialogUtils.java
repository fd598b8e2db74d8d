/*
 * Builds the modal UI used around video playback: a centered popup for picking the play quality, a
 * popup for picking both play and download quality, and a two-button alert whose result is
 * reported either as a Handler message or through CommDialogCallback. Both popups cast the Context
 * to Activity to size themselves from the window and to skip showing while the Activity is
 * finishing. They report the checked RadioButton id as Message.what, so the receiving Handler must
 * map those ids to qualities. Each popup presets its selection from stored preferences before
 * attaching listeners, so the preset sends no message.
 */
package com.duowan.lolbox.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.download.DownloadPreferenceService;
import com.duowan.lolbox.download.VideoDownQuality;
import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.lolbox.service.PreferenceService;

import java.util.HashMap;

public class CommDialogUtils {
	/**
	 * Popup width is 80% of the decor view width (a 1080 px wide window gives 864 px) and its
	 * height is 120 dp. Each option is shown only when its "video_N" entry in the map is a
	 * non-empty String.
	 */
	public static void showSystemPopupWindow(final Context mContext,
			int layoutID, View anchor, HashMap hashMap, Handler handler) {
		try {
			final View popupWindow_view = View.inflate(mContext, layoutID,
					null);
			Window window = ((Activity) mContext).getWindow();
            int width = (int) (window.getDecorView().getWidth() * 0.8);
            int height = Utils.dip2px(mContext, 120);
            final PopupWindow popupWindow = new PopupWindow(popupWindow_view, width, height, true);
			final RadioGroup radioGroup = (RadioGroup) popupWindow_view.findViewById(R.id.vq_setting_rg);
			TextView view = (TextView) popupWindow_view.findViewById(R.id.cur_tv);
			Button close = (Button) popupWindow_view.findViewById(R.id.set_close);
			RadioButton rButton_lc = (RadioButton) popupWindow_view.findViewById(R.id.radio_btn_lc);
			RadioButton rButton_gc = (RadioButton) popupWindow_view.findViewById(R.id.radio_btn_gc);
			RadioButton rButton_cc = (RadioButton) popupWindow_view.findViewById(R.id.radio_btn_cc);
			RadioButton rButton_yh = (RadioButton) popupWindow_view.findViewById(R.id.radio_btn_yh);
			// The fourth option starts hidden whatever video_4 holds; the check on video_4 below
			// can only hide it again.
			rButton_yh.setVisibility(View.GONE);
			// Map values are cast to String, so a value of another type throws ClassCastException,
			// which the catch below absorbs, and no popup is shown.
			if(StringUtils.isEmpty((String)hashMap.get("video_1"))){
				rButton_lc.setVisibility(View.GONE);
			}
			if(StringUtils.isEmpty((String)hashMap.get("video_2"))){
				rButton_gc.setVisibility(View.GONE);
			}
			if(StringUtils.isEmpty((String)hashMap.get("video_3"))){
				rButton_cc.setVisibility(View.GONE);
			}
			if(StringUtils.isEmpty((String)hashMap.get("video_4"))){
				rButton_yh.setVisibility(View.GONE);
			}
			// Clearing first means that when the stored value matches none of hd1 to hd4,
			// including when nothing is stored (null), no option is checked.
			radioGroup.clearCheck();
			SharedPreferences mSharedPreferences = mContext.getSharedPreferences("play_quality", Context.MODE_PRIVATE);
			if(VideoQuality.hd1.name().equals(mSharedPreferences.getString("play_quality", null))){
				radioGroup.check(R.id.radio_btn_lc);
			}else if(VideoQuality.hd2.name().equals(mSharedPreferences.getString("play_quality", null))){
				radioGroup.check(R.id.radio_btn_gc);
			}else if(VideoQuality.hd3.name().equals(mSharedPreferences.getString("play_quality", null))){
				radioGroup.check(R.id.radio_btn_cc);
			}else if(VideoQuality.hd4.name().equals(mSharedPreferences.getString("play_quality", null))){
				radioGroup.check(R.id.radio_btn_yh);
			}
			// Any selection sends the checked id, closes the popup and makes the anchor visible
			// again, so each opening yields at most one choice.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							if (handler != null) {
								Message msg = handler.obtainMessage();
								msg.what = checkedId;
								handler.sendMessage(msg);
							}
							popupWindow.dismiss();
							anchor.setVisibility(View.VISIBLE);
						}
					});
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					anchor.setVisibility(View.VISIBLE);
				}
			});
			/**
			 * 目的： 当点击菜单外区域菜单消失
			 */
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch that reaches the popup's root view closes it. Returning false
					// leaves the event unconsumed.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						anchor.setVisibility(View.VISIBLE);
					}
					return false;
				}
			});
			// 展示在屏幕中央
			if(!((Activity)mContext).isFinishing())
				popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			// A failure anywhere in setup, such as a Context that is not an Activity or a missing
			// view id, is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Positive sends what=1 and negative sends what=2 to the Handler, then cancels the dialog.
	 * Back and outside touches are disabled, so one of the two buttons is the only way to close
	 * it. The handler is used without a null check, the dismiss listener does nothing, and the
	 * method returns false in every case.
	 */
	public static boolean showCommDialogCallback(Context context, String btn1Text, String btn2Text, String msg,final Handler handler) {
		
		final LolBoxDialog adialog = new LolBoxAlertDialog.Builder(context)
				.setTitle("播放视频提示")
				.setMessage(msg).create();
		adialog.setCanceledOnTouchOutside(false);
		adialog.setCancelable(false);
		adialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		adialog.setPositiveButton(btn1Text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	handler.sendEmptyMessage(1);
                    	adialog.cancel();
                    }
                });
		adialog.setNegativeButton(btn2Text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	handler.sendEmptyMessage(2);
                    	adialog.cancel();
                    }
                });
		
		adialog.show();
		return false;
	}
	
	/**
	 * Same dialog as the Handler overload, but it reports Positive or Negative to the callback and
	 * skips the report when the callback is null. Neutral and Dimiss are never sent from here.
	 */
	public static boolean showCommDialogCallback(Context context, String btn1Text, String btn2Text, String msg,final CommDialogCallback callback) {
		final LolBoxDialog adialog = new LolBoxAlertDialog.Builder(context)
					.setTitle("播放视频提示")
					.setMessage(msg).create();
			adialog.setCanceledOnTouchOutside(false);
			adialog.setCancelable(false);
			adialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			adialog.setPositiveButton(btn1Text,
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	if(callback != null)
	                    		callback.commDialogCallback(CommDialogCallback.DialogClickAction.Positive);
	                    	adialog.cancel();
	                    }
	                });
			adialog.setNegativeButton(btn2Text,
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	if(callback != null)
	                    		callback.commDialogCallback(CommDialogCallback.DialogClickAction.Negative);
	                    	adialog.cancel();
	                    }
	                });
			
			adialog.show();
			return false;
	}
	
	
	/**
	 * Receives which button closed a dialog built by showCommDialogCallback.
	 */
	public interface CommDialogCallback{
		public void commDialogCallback(DialogClickAction action);
		public static enum DialogClickAction{
			Positive,Neutral,Negative,Dimiss;
		}
	} 
	
	/**
	 * 播放与下载清晰度设置弹窗
	 */
	public static void showSystemVideoSettingPopupWindow(final Context mContext,
			int layoutID, View anchor, Handler handler) {
		// Popup width is half the decor view width and its height is 140 dp. The play group is
		// preset from PreferenceService and the download group from SysDownConfig's preference
		// service. Both comparisons against hd1 and hd2 ignore case, so a stored "HD2" checks the
		// second option.
		try {
			PreferenceService ps = PreferenceService.getInstance();
			DownloadPreferenceService downPs = SysDownConfig.getPreferenceService();
			
			final View popupWindow_view = View.inflate(mContext, layoutID,null);
			Window window = ((Activity) mContext).getWindow();
            int width = (int) (window.getDecorView().getWidth() * 0.5);
            int height = Utils.dip2px(mContext, 140);
            final PopupWindow popupWindow = new PopupWindow(popupWindow_view, width, height, true);
			
            final RadioGroup playRg = (RadioGroup) popupWindow_view.findViewById(R.id.vq_play_setting_rg);
			final RadioGroup downRg = (RadioGroup) popupWindow_view.findViewById(R.id.vq_down_setting_rg);
			
			TextView view = (TextView) popupWindow_view.findViewById(R.id.cur_tv);
			Button close = (Button) popupWindow_view.findViewById(R.id.set_close);
			
			RadioButton play_radio_lv_hilv1 = (RadioButton) popupWindow_view.findViewById(R.id.play_radio_btn_lc);
			RadioButton play_radio_lv_hilv2 = (RadioButton) popupWindow_view.findViewById(R.id.play_radio_btn_gc);
			RadioButton down_radio_lv_hilv1 = (RadioButton) popupWindow_view.findViewById(R.id.down_radio_btn_lc);
			RadioButton down_radio_lv_hilv2 = (RadioButton) popupWindow_view.findViewById(R.id.down_radio_btn_gc);
			
			playRg.clearCheck();
			downRg.clearCheck();
			
			if(VideoQuality.hd1.name().equalsIgnoreCase(ps.getVideoPlayDefaultQuality())){
				playRg.check(R.id.play_radio_btn_lc);
			}else if(VideoQuality.hd2.name().equalsIgnoreCase(ps.getVideoPlayDefaultQuality())){
				playRg.check(R.id.play_radio_btn_gc);
			}
			if(VideoDownQuality.hd1.name().equalsIgnoreCase(downPs.getVQualitySetting())){
				downRg.check(R.id.down_radio_btn_lc);
			}else if(VideoDownQuality.hd2.name().equalsIgnoreCase(downPs.getVQualitySetting())){
				downRg.check(R.id.down_radio_btn_gc);
			}
			
			playRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				int lastCheckedId = downRg.getCheckedRadioButtonId();
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// A message is sent only when the id differs from the last one this listener
					// recorded. Unlike the first popup, choosing here leaves the popup open.
					if (lastCheckedId != checkedId) {
						lastCheckedId = checkedId;
						if(handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = checkedId;
							handler.sendMessage(msg);
						}
					}
				}
			});
			
			downRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				int lastCheckedId = downRg.getCheckedRadioButtonId();
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// A download-quality change is reported to the handler only after the user
					// confirms the warning about active downloads. Cancel only closes the warning,
					// and the group keeps the newly checked option.
					if(lastCheckedId != checkedId){
						lastCheckedId = checkedId;
						LolBoxAlertDialog.Builder alert = new LolBoxAlertDialog.Builder(mContext);
						alert.setTitle("设置提示").setMessage("如果当前有正在下载的任务，请完成或删除任务后再设置，否则下载的视频可能出错。")
						.setPositiveButton(R.string.label_sure,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										if (handler != null) {
											Message msg = handler.obtainMessage();
											msg.what = checkedId;
											handler.sendMessage(msg);
										}
									}
								})
						.setNegativeButton(R.string.label_cancel,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alert.create().show();
					}
				}
			});
			
			// Nothing else in this popup dismisses it: no outside-touch listener is attached.
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					anchor.setVisibility(View.VISIBLE);
				}
			});
			
			// 展示在屏幕中央
			if(!((Activity)mContext).isFinishing())
				popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			// Setup failures, such as a non-Activity Context, are only printed, and the popup is
			// not shown.
			e.printStackTrace();
		}
	}
}
