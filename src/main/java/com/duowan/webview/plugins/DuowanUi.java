/*
 * Carries out UI requests from web pages: the soft keyboard, starting activities, dialogs, tips,
 * screen orientation and closing screens. Dialog methods copy mCurRequestId when they are called
 * and hand it to a listener (ConfirmListener, PromptListener, PromptCancelListener or
 * SelectListener), which answers that page call when the user acts. Tips and loading go through
 * mBaseUi. Numbers arrive as strings and are parsed with Integer.parseInt.
 */
package com.duowan.webview.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.duowan.utils.GlobalData;
import com.duowan.utils.ui.PromptInfo;
import com.duowan.webview.KLPlugin;
import com.duowan.webview.KLWebView;
import com.duowan.webview.ui.NormalActivity;
import com.duowan.webview.ui.UrlActivity;
import com.duowan.yb.plugin.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuowanUi extends KLPlugin {

    public DuowanUi(KLWebView webView) {
        super(webView);
    }

    public DuowanUi(Context context) {
        super(context);
    }

    public void hideInput(){
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Both keyboard methods act on the view that has focus at the time of the call.
        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
    }

    public void showInput(){
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mActivity.getCurrentFocus(), 0);
    }

    public void openActivity(String param){
        Intent i = new Intent(mActivity, NormalActivity.class);
        i.putExtra("param", param);
        mActivity.startActivityForResult(i, 0);
    }

    public void openUrl(String url, String title, String needAndroidTopBar){
        Intent i = new Intent(mActivity, UrlActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        // Boolean.parseBoolean gives true only for "true" in any letter case; null or any other
        // text gives false.
        i.putExtra("needAndroidTopBar", Boolean.parseBoolean(needAndroidTopBar));
        mActivity.startActivityForResult(i, 0);
    }

    public void prompt(String title, String hint, String buttons){
        // For buttons "OK,Cancel" the confirm text is "OK" and the cancel text is "Cancel". For
        // just "OK" the cancel text is null.
        String[] bArr = buttons.split(",");
        String cancelStr = bArr.length>1 ? bArr[1] : null;
        // The id is copied now, because the listeners run after later calls may have changed
        // mCurRequestId.
        int id = mCurRequestId;

        PromptInfo info = new PromptInfo();
        info.title = title;
        info.hint = hint;
        info.confirmText = bArr[0];
        info.cancelText = cancelStr;

        mBaseUi.prompt(info, new PromptListener(this, id),
                new PromptCancelListener(this, id));
    }
    public void confirm(String str, String title, String buttons) {
        String[] bArr = buttons.split(",");
        String cancelStr = bArr.length>1 ? bArr[1] : null;
        int id = mCurRequestId;
        mBaseUi.showConfirm(title,str,bArr[0],cancelStr,new ConfirmListener(this,id));
    }

    public void setBarTitle(String title) {
        TextView txView = (TextView)mActivity.findViewById(R.id.title);
        if(txView != null){
            String old = (String) txView.getText();
            // The title is set only while the TextView is empty, so a title that is already there
            // is kept.
            if(old == null || old.length() == 0)
                txView.setText(title);
        }
    }

    public void setLandscape() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    public void setPortrait() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    public void setSensor(){
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    public void showErrorTip(String msg, String errorCode){
        // errorCode must be a decimal integer, otherwise parseInt throws NumberFormatException.
        mBaseUi.showErrorTip(msg,Integer.parseInt(errorCode));
    }

    public void showTip(String msg, String duration){
        mBaseUi.showTip(msg, Integer.parseInt(duration));
    }

    public void showLoading(String msg, String timeout, String cancalable) {
        boolean bCancel = Boolean.parseBoolean(cancalable);
        // The timeout must parse as an integer; cancellable is true only for "true".
        mBaseUi.showLoading(msg, Integer.parseInt(timeout), bCancel);
    }

    public void hideLoading() {
        mBaseUi.hideLoading();
    }

    @SuppressLint("NewApi")
    public void showSelectDialog(String str){
        try {
            // Expects input like {"title":"T","data":[{"text":"Apple","name":"a"}]}. If "data" is
            // missing or not an array, the method returns without showing anything.
            JSONObject json = new JSONObject(str);
            String title = json.optString("title");
            JSONArray data = json.optJSONArray("data");
            if(data == null)
                return;
            int id = mCurRequestId;
            String cancelTxt = mContext.getResources().getString(R.string.duowan_sdk_cancel);
            AlertDialog.Builder builder;
            // Above API level 10 the holo light theme is used; older systems use the default
            // builder.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
            else
                builder = new AlertDialog.Builder(mContext);
            String[][] info = new String[data.length()][2];
            String[] items = new String[data.length()];
            for(int i = 0; i < data.length(); i++){
                JSONObject jo = data.optJSONObject(i);
                // Each row keeps {text, name}. The text is shown, and SelectListener returns both,
                // looked up by the tapped index.
                info[i][0] = jo.optString("text");
                info[i][1] = jo.optString("name");
                items[i] = info[i][0];
            }
            builder.setTitle(title)
                    .setItems(items, new SelectListener(this,id,info))
                    .setNegativeButton(cancelTxt,null).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void closeRefresh(){
        Activity activity = mActivity;
    }

    public void closeWebView(){
        if(mActivity != null){
            Intent intent = new Intent();
            // Both closeWebView forms return result code 10000; this one adds no extras.
            mActivity.setResult(10000, intent);
            mActivity.finish();
        }
    }

    public void closeWebView(String count){
        int c = Integer.parseInt(count);
        if(mActivity != null){
            Intent intent = new Intent();
            // The parsed count goes back to the caller as the "count" extra.
            intent.putExtra("count", c);
            mActivity.setResult(10000, intent);
            mActivity.finish();
        }
    }

    public void closeAllWebView(){
		Intent it = new Intent("action_kalagame_close");
		// setPackage limits the close broadcast to receivers in this app.
		it.setPackage(GlobalData.app.getPackageName());
		GlobalData.app.sendBroadcast(it);
    }
    
    public void hideWebView(){
        mWebview.setVisibility(View.GONE);
    }
}
