/*
 * Screen for sharing a link with a caption of up to 40 characters. loadIntentExtras fills the link
 * field from the clipboard's text when there is any, the clear button empties it, and the post
 * button sends the caption and the link text through postMoment with post kind 5.
 */
package com.duowan.lolbox.moment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.duowan.lolbox.R;

/**
 * 链接
 *
 */
public class BoxMomentPostShareLinkFragment extends BoxMomentPostBaseFragment {

	private EditText linkEdit;
	private ImageView clearButton;

	public BoxMomentPostShareLinkFragment() {
		super((byte) 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.box_moment_post_share_link_fragment, container, false);
		initViews(rootView);
		loadIntentExtras();
		bindListeners();

		return rootView;
	}

	@Override
	public final void initViews(View rootView) {
		super.initViews(rootView);
		linkEdit = (EditText) rootView.findViewById(R.id.moment_post_share_link_et);
		clearButton = (ImageView) rootView.findViewById(R.id.moment_post_share_link_iv);
	}

	@Override
	public final void loadIntentExtras() {
		super.loadIntentExtras();

		actionBar.setTitle("分享链接");
		contentEdit.setHint("用一句话介绍链接内容,限40个字之内");
		
		Context context = getActivity();
		StringBuffer clipBoardText = new StringBuffer();
		// From Honeycomb on, the content ClipboardManager is used and only the first clip item is
		// read; older systems use the text ClipboardManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard.hasPrimaryClip()) {
				ClipData data = clipboard.getPrimaryClip();
				// 非文本内容时 getText() 返回 null
				CharSequence clipText = data.getItemAt(0).getText();
				if (clipText != null) {
					clipBoardText.append(clipText);
				}
			}
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard.hasText()) {
				clipBoardText.append(clipboard.getText());
			}
		}
		String text = clipBoardText.toString();
		// An empty clipboard leaves the link field as the layout set it.
		if (!TextUtils.isEmpty(text)) {
			linkEdit.setText(text);
		}
		contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
	}

	@Override
	public final void bindListeners() {
		super.bindListeners();
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The clear button is checked before the post button; both go through super.onClick first.
		if (v == clearButton) {
			linkEdit.setText("");
		} else if (v == actionBar.getRightView()) {
			if (!checkCanPost(5)) {
				return;
			}

			String content = contentEdit.getText().toString();
			// The link text goes as the second argument exactly as typed or pasted, along with the
			// base fields pushRequested, filterCondition, topic and barId.
			postMoment(content, linkEdit.getText().toString(), pushRequested, null, 
					filterCondition, topic, barId, 5);
		} 
	}

}
