/*
 * Wraps a TextView so that every edit of its text runs a set of rich-text filters built by a
 * factory from a feature mask. The wrapper adds its own TextWatcher in init; after each change it
 * applies the filters to the Editable and then forwards the event to the watchers in mWatchers.
 * Features only accumulate through setFeature, which rebuilds the filter list and hands it the
 * current click listener. Every wrapper is also filed under its view's Context in a static map, so
 * clear can disable the filters of a whole screen at once.
 */
package com.duowan.lolbox.chat.richtext;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.duowan.mobile.utils.FP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextWrapper implements ChatTextHost {

	public static final String IMAGE_BEGIN = "[dyimg]";
	public static final String IMAGE_END = "[/dyimg]";
	public static final String REG_NO_TAG = "[^\\[\\]]+";

	private RichTextFilterFactory mFactory;
	private TextView mView = null;
	private List<RichTextFilterFactory.IRichTextFilter> mFilters;
	private int mFeatures;
	private RichTextFilterFactory.IRichTextFilterListener richTextFilterListener;

	private static Pattern mImagePattern;


	/**
	 * Keyed by the view's Context; entries stay until clear is called for that Context.
	 */
	private final static HashMap<Context,HashSet<RichTextWrapper>> mViewMap = new HashMap<Context,HashSet<RichTextWrapper>>();
	
	
	private static void registView(RichTextWrapper v){
		Context c = v.mView.getContext();
		HashSet<RichTextWrapper> set = mViewMap.get(c);
		if(set == null){
			set = new HashSet<RichTextWrapper>();
			mViewMap.put(c, set);
		}
		set.add(v);
	}

	/**
	 * must be called on Activity.onDestroy()
	 */
	public static void clear(Context c){
		// Removing the entry first means later clears for the same Context do nothing.
		HashSet<RichTextWrapper> set = mViewMap.remove(c);
		if(set != null){
			for(RichTextWrapper v:set){
				if(!FP.empty(v.mFilters)){
					for(RichTextFilterFactory.IRichTextFilter filter:v.mFilters){
						filter.disable();
					}
				}
			}
			set.clear();
		}
	}

	public RichTextWrapper(TextView tv){
		this(tv,null);
	}

	public RichTextWrapper(TextView tv,SmilyFilter.IconSize size){
		mView = tv;
		if (size==null){
			size = SmilyFilter.IconSize.Big;
		}
		this.init();
	}

	/**
	 * Returns null when the view currently holds text that is not Spannable.
	 */
	public Spannable getText(){
		CharSequence cs = mView.getText();
		if(cs instanceof Spannable){
			cs = (Spannable)cs;
		}else{
			cs = null;
		}
		return (Spannable)cs;
	}

	public void setText(CharSequence text){
		/*
		 * insert a space after the first image tag
		 */
		Matcher m = mImagePattern.matcher(text);
		if(null != m && m.find()){
			CharSequence cs1 = text.subSequence(0,m.end());
			CharSequence cs2 = text.subSequence(m.end(),text.length());
			text = cs1 +" "+ cs2;
		}
		mView.setText(text);
	}

	public void setText(int resId){
		mView.setText(resId);
	}

	public void setText(String format,Object ... params){
		mView.setText(String.format(format,params));
	}

	public void setText(int resId,Object ... params){
		setText(mView.getContext().getString(resId),params);
	}
	
	public TextView getTextView(){
		return mView;
	}

	/**
	 * Runs the filters over the text again, after the caller changed it.
	 */
	public void refresh(Editable text){
		if(mFilters != null){
			for(RichTextFilterFactory.IRichTextFilter filter :mFilters){
				filter.filter(this, text);
			}
		}
	}

	public Spannable getSpannable(){
		return getText();
	}
	
	private HashSet<TextWatcher> mWatchers = new HashSet<TextWatcher>();

	private TextWatcher mWatcher = new TextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start,int before, int count) {
			for(TextWatcher watcher:mWatchers){
				watcher.onTextChanged(s, start, before, count);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			for(TextWatcher watcher:mWatchers){
				watcher.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Filters run before the forwarded afterTextChanged, so outside watchers see the
			// already filtered text.
			if(mFilters != null){
				for(RichTextFilterFactory.IRichTextFilter filter :mFilters){
					filter.filter(RichTextWrapper.this, s);
				}
			}
			for(TextWatcher watcher:mWatchers){
				watcher.afterTextChanged(s);
			}
		}
	};

	private void init() {
		/*
		 * watch the text change to run the filters
		 */
		mView.addTextChangedListener(mWatcher);
		registView(this);
		// The pattern is static but recompiled by every new wrapper.
		mImagePattern = getPatternForTags(IMAGE_BEGIN, IMAGE_END);
	}
	private Pattern getPatternForTags(String beginTag, String endTag) {
		return Pattern.compile(convertTagToReg(beginTag) + REG_NO_TAG + convertTagToReg(endTag));
	}
	private static String convertTagToReg(String tag) {
		return tag.replace("[", "\\[").replace("]", "\\]");
	}

	/**
	 * Drops all features and disables and discards the current filters; the factory and listener
	 * stay, so setFeature can build filters again.
	 */
	public void reset(){
		mFeatures = 0;
		if(mFilters != null){
			for(int i=0;i<mFilters.size();i++){
				mFilters.get(i).disable();
			}
			mFilters.clear();
		}

	}

	public void setRichTextFilterFactory(RichTextFilterFactory factory){
		mFactory = factory;
	}

	/**
	 * Ignored until a factory is set. A feature is skipped when any of its bits is already on:
	 * with mFeatures 0x1, setFeature(0x5) adds nothing.
	 */
	public void setFeature(int feature){
		if(mFactory != null){
			if(!mFactory.isFeatureEnabled(mFeatures, feature)){
				mFeatures |= feature;
				setFilters();
			}
		}
	}

	/**
	 * Replaces the filter list with a fresh one built for the combined mask.
	 */
	private void setFilters(){
		if(mFactory != null){
			mFilters = mFactory.getFilters(mFeatures);
			for(RichTextFilterFactory.IRichTextFilter filter:mFilters){
				filter.setListener(richTextFilterListener);
			}
		}
	}

	public RichTextFilterFactory.IRichTextFilterListener getRichTextFilterListener() {
		return richTextFilterListener;
	}

	/**
	 * Stored for filters built later and pushed to the current ones.
	 */
	public void setRichTextFilterListener(RichTextFilterFactory.IRichTextFilterListener listener) {
		richTextFilterListener = listener;
		if(mFilters != null){
			for(RichTextFilterFactory.IRichTextFilter filter:mFilters){
				filter.setListener(listener);
			}
		}
	}
}
