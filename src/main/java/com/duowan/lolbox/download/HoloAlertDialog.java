/*
 * Wraps a HoloDialog in a fluent builder. The constructor creates the dialog at once, and each
 * chained setter writes straight onto that live dialog before returning the builder. Nothing is
 * buffered, so setters may be called in any order. show() displays the dialog, create() returns it
 * unshown, and dismiss() closes it. The two listener setters return void and so end a chain.
 */
package com.duowan.lolbox.download;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class HoloAlertDialog {

    public static class Builder {
        private HoloDialog dlg;
        private Context mContext;

        public Builder(Context context) {
            mContext = context;
            // The id is the current time in milliseconds narrowed to int, so only its low 32 bits
            // remain and it may be negative. HoloDialog passes this id, not a button constant, as
            // the second argument to every click listener.
            final int id = (int) System.currentTimeMillis();
            dlg = new HoloDialog(mContext, id);
        }

        public Builder setMessage(final String msg) {
            dlg.setMessage(msg);
            return this;
        }

        public Builder setMessage(final int msgId) {
            // The string is resolved through the builder's context and handed to the dialog's
            // String overload.
            dlg.setMessage(mContext.getString(msgId));
            return this;
        }
        
        public Builder setPositiveButton(final DialogInterface.OnClickListener onPositiveClickListener) {
            dlg.setPositiveButton(onPositiveClickListener);
            return this;
        }

        public Builder setPositiveButton(final String text, final DialogInterface.OnClickListener onPositiveClickListener) {
            dlg.setPositiveButton(text, onPositiveClickListener);
            return this;
        }

        public Builder setPositiveButton(final int textId, final DialogInterface.OnClickListener onPositiveClickListener) {
            // Resource ids are resolved to text here, so the dialog receives a plain String label.
            final String text = mContext.getResources().getString(textId);
            dlg.setPositiveButton(text, onPositiveClickListener);
            return this;
        }

        /**
         * drawbleId becomes the button's background resource and replaces the layout's default.
         * Text and listener are set as in the two-argument form.
         */
        public Builder setPositiveButton(final int textId, final int drawbleId, final DialogInterface.OnClickListener onPositiveClickListener) {
            final String text = mContext.getResources().getString(textId);
            dlg.setPositiveButton(text, drawbleId, onPositiveClickListener);
            return this;
        }

        public Builder setNegativeButton(final int textId, final DialogInterface.OnClickListener onClickListener) {
            final String text = mContext.getResources().getString(textId);
            dlg.setNegativeButton(text, onClickListener);
            return this;
        }
        
        public Builder setNegativeButton(final int textId, final int drawble, final DialogInterface.OnClickListener onClickListener) {
        	final String text = mContext.getResources().getString(textId);
        	dlg.setNegativeButton(text, drawble, onClickListener);
        	return this;
        }

        public Builder setNegativeButton(final String text, final DialogInterface.OnClickListener onClickListener) {
            dlg.setNegativeButton(text, onClickListener);
            return this;
        }
        
        public Builder setNeutralButton(final int textId, final DialogInterface.OnClickListener onNeutralClickListener) {
            // Unlike the positive and negative forms, the neutral overloads pass the resource id
            // through, and HoloDialog resolves it with its own context.
            dlg.setNeutralButton(textId, onNeutralClickListener);
            return this;
        }

        public Builder setNeutralButton(final CharSequence text, final DialogInterface.OnClickListener onNeutralClickListener) {
            dlg.setNeutralButton(text, onNeutralClickListener);
            return this;
        }
        
        public Builder setNeutralButton(final int textId, final int drawbleId, final DialogInterface.OnClickListener onNeutralClickListener) {
            dlg.setNeutralButton(textId, drawbleId, onNeutralClickListener);
            return this;
        }
        
        /**
         * Setting visibility here also recomputes the adjacent divider lines inside HoloDialog,
         * which changing the button view directly would skip.
         */
        public Builder setPositiveButtonVisiable(final boolean visiable) {
        	dlg.setPositiveButtonVisiable(visiable);
        	return this;
        }
        
        public Builder setNegativeButtonVisiable(final boolean visiable) {
        	dlg.setNegativeButtonVisiable(visiable);
        	return this;
        }
        
        public Builder setNeutralButtonVisiable(final boolean visiable) {
        	dlg.setNeutralButtonVisiable(visiable);
        	return this;
        }
        
        public Builder setTitle(final CharSequence title) {
            dlg.setTitle(title);
            return this;
        }

        public Builder setTitle(final int titleId) {
            dlg.setTitle(titleId);
            return this;
        }

        public Builder setTitle(final String title) {
            dlg.setTitle(title);
            return this;
        }
        
        public Builder setView(final View view) {
            dlg.setView(view);
            return this;
        }
        
        /**
         * The isShowing guard stops repeated calls from showing the dialog again. HoloDialog.show
         * further skips showing when its Activity context is finishing.
         */
        public HoloDialog show() {
            if(!dlg.isShowing()) dlg.show();
            return dlg;
        }
        
        public HoloDialog create() {
            return dlg;
        }
        
        /**
         * Only a dialog that is currently showing is dismissed. The same object is returned and
         * can be shown again.
         */
        public HoloDialog dismiss() {
            if(dlg.isShowing()) dlg.dismiss();
            return dlg;
        }
        
        public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            dlg.setOnCancelListener(onCancelListener);
        }
        
        public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            dlg.setOnKeyListener(onKeyListener);
        }
    }
    
}
