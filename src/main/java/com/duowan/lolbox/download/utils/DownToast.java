/*
 * Builds a Toast whose view is inflated from the download_toast layout, with the given text in its
 * TextView. makeDownToast pins it to the top, stretched across the width and shifted down by
 * offset_y pixels; the caller still has to call show.
 */
package com.duowan.lolbox.download.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.download.R;

/**
 * 使用自定义布局的下载提示框
 */
public class DownToast extends Toast {
	public DownToast(Context context) {
		super(context);
	}
	
	public static DownToast makeDownToast(final Context context,int offset_y,String content,int delayTime){
		LayoutInflater inflater = LayoutInflater.from(context);   
		//获得自定 义布局 对象，第二个参数是这个布局 的根控 件，  
		View layout = inflater.inflate(R.layout.download_toast, null);  
		TextView toastTextView = (TextView) layout.findViewById(R.id.custom_toast_tv);  
		toastTextView.setText(content);  
		//创建自定 义的Toast  
		DownToast toast = new DownToast(context);
		//将Toast显示的View，设置为自定 义的View  
		toast.setView(layout);  
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL,0,offset_y);  
		// setDuration takes a Toast length constant such as Toast.LENGTH_SHORT, not a time in
		// milliseconds.
		toast.setDuration(delayTime);
		return toast;
	}
}
