/*
 * Clipboard helpers: a one-item dialog whose entry copies a string to the system clipboard and
 * shows a toast, plus direct copy and read methods. The View overloads take the text from a
 * TextView or EditText, use an empty string for other or null views, optionally append a suffix,
 * and pass the result to the String overload, which builds, shows and returns the dialog. copy and
 * getCopyContent use the content ClipboardManager on API 11 and later and the older text
 * ClipboardManager before that.
 */
package com.duowan.lolbox.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.user.dialog.BoxNoTitleItemSelectDialog;

/**
 * 复制选中文字工具类
 */

public class SystemCopyUtils {

    /**
     * The returned dialog is already showing and is dismissed by touches outside it.
     */
    public static Dialog copyAlertDialog(final Context context, final String resultText) {
        BoxNoTitleItemSelectDialog alertDialog = new BoxNoTitleItemSelectDialog(context);
        alertDialog.initDialog("操作", new String[] { "复制" }, new Method.Func1<Integer, Void>() {

            @Override
            public Void invoke(Integer index) {
                // Index 0 is the only item ("复制", copy), so choosing it copies the text and shows
                // a short confirmation toast.
                if (index == 0) {
                    copy(context, resultText);
                    Toast.makeText(context, "文本已复制到粘贴板", Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        return alertDialog;
    }

    public static Dialog copyAlertDialog(final Context context, View view) {
        String text = "";
        // Null views, other view types and null text all leave the empty string.
        if (view != null && view instanceof TextView) {
            if (((TextView) view).getText() != null)
                text = ((TextView) view).getText().toString();
        } else if (view != null && view instanceof EditText) {
            if (((EditText) view).getText() != null) {
                text = ((EditText) view).getText().toString();
            }
        }
        final String resultText = text;
        return copyAlertDialog(context, resultText);
    }

    public static Dialog copyAlertDialog(final Context context, View view, final String extrString) {
        String text = "";
        if (view != null && view instanceof TextView) {
            if (((TextView) view).getText() != null)
                text = ((TextView) view).getText().toString();
        } else if (view != null && view instanceof EditText) {
            if (((EditText) view).getText() != null) {
                text = ((EditText) view).getText().toString();
            }
        }
        // The suffix is appended even when the view gave no text, and a null suffix appends the
        // characters null.
        text += extrString;
        final String resultText = text;
        return copyAlertDialog(context, resultText);
    }

    @SuppressLint("NewApi")
    public static void copy(Context context, String content) {
        // API 11 introduced android.content.ClipboardManager; older devices only offer the
        // android.text version.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }
    }
    
    @SuppressLint("NewApi")
    public static String getCopyContent(Context context){
        // Stays empty when the clipboard holds nothing; only the first item of the primary clip is
        // read, and if that item has no text, StringBuffer.append writes the characters null.
        StringBuffer sb = new StringBuffer();
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if(cmb.hasPrimaryClip()){
                CharSequence text = cmb.getPrimaryClip().getItemAt(0).getText();
                sb.append(text);
            }
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if(cmb.hasText()){
                CharSequence text = cmb.getText();
                sb.append(text);
            }
        }
        
        return sb.toString();
    }

}
