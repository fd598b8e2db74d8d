package com.duowan.lolbox.moment;

import java.util.ArrayList;

/**
 * The moment's one picture opens it in the gallery.
 */
class SingleImageClickListener extends ImageGridClickListener {

	SingleImageClickListener(MomentDetailActivity activity, ArrayList<String> urls) {
		super(activity, urls, 0);
	}
}
