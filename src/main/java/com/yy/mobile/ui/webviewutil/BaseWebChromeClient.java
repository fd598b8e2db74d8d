/*
 * Logs WebChromeClient events and forwards title changes, file-chooser requests and full-screen
 * custom view show and hide to an optional IAppearanceCallback. Several overrides only call the
 * superclass. Each forwarding method checks the callback for null first, so those events are
 * dropped until setAppearanceCallack is called. The three openFileChooser overloads carry no
 * @Override and all funnel into one private helper that ignores the accept type and capture
 * arguments.
 */
package com.yy.mobile.ui.webviewutil;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yy.mobile.ui.webview.purewebview.IAppearanceCallback;
import com.yy.mobile.util.log.MLog;

public class BaseWebChromeClient extends WebChromeClient {
    /**
     * Null until setAppearanceCallack is called; that setter can replace or clear it at any time.
     */
    private IAppearanceCallback mAppearanceCallack;

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Logs each console message at verbose level with its line number and level, then returns
        // the superclass result.
        MLog.verbose(this, "javascript console:" + consoleMessage.message() + ",lineNumber=" + consoleMessage.lineNumber() + ",messageLevel=" + consoleMessage.messageLevel());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Logs the callback reference as well, which shows whether a listener is attached.
        MLog.verbose(this, "devlog, title = " + title + ", mAppearanceCallack = " + mAppearanceCallack);
        super.onReceivedTitle(view, title);
        if (mAppearanceCallack != null) {
            mAppearanceCallack.onReceivedTitle(view, title);
        }
    }

    // For Android Version < 3.0
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        MLog.info(this, "call openFileChooser LT HoneyComb.");
        doOpenFileChooser(uploadFile);
    }

    // For Android Version 3.0+
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        MLog.info(this, "call openFileChooser GTE HoneyComb.");
        doOpenFileChooser(uploadFile);
    }

    //For Android Version 4.1+
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        MLog.info(this, "call openFileChooser GTE JellyBean.");
        doOpenFileChooser(uploadFile);
    }

    /**
     * Single path for every openFileChooser overload; when no callback is set, the ValueCallback
     * is not answered here.
     */
    private void doOpenFileChooser(ValueCallback<Uri> uploadFile) {
        MLog.verbose(this, "devlog, uploadFile = " + uploadFile);
        if (mAppearanceCallack != null) {
            mAppearanceCallack.doOpenFileChooser(uploadFile);
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
    	return super.getDefaultVideoPoster();
    }
    
    @Override
    public View getVideoLoadingProgressView() {
    	return super.getVideoLoadingProgressView();
    }
    
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
    	super.onShowCustomView(view, callback);
    	MLog.verbose(this, "devlog, onShowCustomView1 view = " + view);
    	if (mAppearanceCallack != null) {
            mAppearanceCallack.onShowCustomView(view, callback);
        }
    }
    
    @TargetApi(14)
    @Override
    public void onShowCustomView(View view, int requestedOrientation,
    		CustomViewCallback callback) {
    	// Repeats the API level 14 guard from @TargetApi; below that level the method does
    	// nothing, not even the superclass call. The requested orientation is not passed on to the
    	// callback.
    	if (Build.VERSION.SDK_INT >= 14) {
    		super.onShowCustomView(view, requestedOrientation, callback);
    		if (mAppearanceCallack != null) {
    			mAppearanceCallack.onShowCustomView(view, callback);
    		}
    		MLog.verbose(this, "devlog, onShowCustomView2 view = " + view);
    	}
    }
    
    @Override
    public void onHideCustomView() {
    	// Runs the superclass first, then logs, then notifies the callback.
    	super.onHideCustomView();
    	MLog.verbose(this, "devlog, onHideCustomView");
    	if (mAppearanceCallack != null) {
            mAppearanceCallack.onHideCustomView();
        }
    }
    
    
    /**
     * Passing null stops all forwarding.
     */
    public void setAppearanceCallack(IAppearanceCallback appearanceCallack) {
        mAppearanceCallack = appearanceCallack;
    }
}
