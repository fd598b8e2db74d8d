/*
 * Made with a caller's id, which its listeners receive with each choice.
 */
package com.duowan.lolbox.dialog;

import android.content.Context;

/** A ListDialog of options. */
public class OptionListDialog extends ListDialog {

	public OptionListDialog(Context context, int id) {
		super(context, id);
	}
}
