/*
 * Inflates a shared layout with content, loading, network-error and error areas into this
 * FrameLayout, then wires its retry and download buttons. There is only the two-argument
 * constructor, so the view is meant to be built from XML attributes. statusListener is
 * package-visible and is not assigned in this class.
 */
package com.letv.android.sdk.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.android.sdk.data.R;

public class PublicLoadLayout extends FrameLayout {
	LoadStatusListener statusListener;

	/** 用来显示没有网络的背景图片 */
	private ImageView netErrorFlag;
	/** 正常的内容呈现区域 */
	private LinearLayout contentLayout;
	/** 用来显示加载中效果 */
	private View loadingView;
	/** 出错区域 */
	private View errorView;
	/** 重试按钮 */
	private TextView tryAgainButton;
	/** 去下载按钮 */
	private TextView goDownloadButton;
	//出错文字
	private TextView errorText;

	public PublicLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.letv_pl_public_loading_layout, this);

		netErrorFlag = (ImageView) this.findViewById(R.id.net_error_flag);
		contentLayout = (LinearLayout) this.findViewById(R.id.content);
		loadingView = this.findViewById(R.id.loading);
		errorView = this.findViewById(R.id.error);
		tryAgainButton = (TextView) this.findViewById(R.id.try_agin);
		// Each click listener is given this layout instance rather than a callback. The retry and
		// download lookups must succeed, or setOnClickListener throws.
		tryAgainButton.setOnClickListener(new RetryClickListener(this));
		goDownloadButton = (TextView) this.findViewById(R.id.go_download);
		goDownloadButton.setOnClickListener(new DownloadClickListener(this));
		errorText=(TextView) this.findViewById(R.id.errorTxt);
		
	}

}
