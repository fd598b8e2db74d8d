package com.yy.mobile.ui.widget.dialog;

import android.content.Context;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

/**
 * The activities' dialogs: the dialogs of {@link DialogLinkManager} plus the login, update and
 * channel dialogs of the app's screens. At most one dialog shows at a time.
 */
public class DialogManager extends DialogLinkManager {

    public DialogManager(Context context) {
        super(context);
    }
}
