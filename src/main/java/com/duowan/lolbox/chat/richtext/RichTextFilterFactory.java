/*
 * Base for factories that turn a feature bitmask into a list of text filters; each filter styles a
 * Spannable for a wrapper, can report span clicks to a listener and can be disabled.
 */
package com.duowan.lolbox.chat.richtext;

import android.text.Spannable;

import java.util.HashMap;
import java.util.List;

public abstract class RichTextFilterFactory {

	public interface IRichTextFilterListener{
		public void onSpanClicked(Object span,HashMap<String,Object> info);
	}

	public interface IRichTextFilter{
		public void filter(RichTextWrapper tv,Spannable sp);
		public void setListener(IRichTextFilterListener listener);
		public void disable();
	}

	public static abstract class BaseRichTextFilter implements IRichTextFilter{
		protected IRichTextFilterListener listener;

		@Override
		public void setListener(IRichTextFilterListener listener) {
			this.listener = listener;
		}
	}

	public abstract List<IRichTextFilter> getFilters(int features);
	/**
	 * True when any bit of target is set, not all: features 0x20 with target 0x60 gives true.
	 */
	public boolean isFeatureEnabled(int features,int target){
		return (features & target) != 0;
	}
}
