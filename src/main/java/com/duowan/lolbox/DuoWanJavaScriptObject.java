/*
 * Bridge whose @JavascriptInterface methods let script in a WebView read the stored server and
 * player names, go back or close, open app screens, play a video, share, and save a screenshot.
 * Every bridge method first calls checkDomain, which asks LolBoxDuoWanWebViewActivity.isAppPage
 * about this context and WebView, and returns early when it answers false. Most screen-opening
 * methods act only when the context is an Activity. Most of them catch and swallow exceptions, and
 * some print the stack trace. share and screenShot store the cast Activity in the activity field
 * and capture the decor view through getScreenHot, which writes a PNG into a cache subfolder.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.video.dwvideo.DwBoxMediaPlayerActivity;
import com.duowan.lolbox.view.DuoWanToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

public class DuoWanJavaScriptObject{

	private WebView webView ;
	private Context context ;
	/**
	 * Set only by share and screenShot; the constructor leaves it null.
	 */
	private Activity activity ;
	
	public DuoWanJavaScriptObject(WebView webView, Context context) {
		this.webView = webView ;
		this.context = context ;
	}
	
	@JavascriptInterface
	public void getCurrentSnPn(String callBack){
		if (!checkDomain()) return;
		PreferenceService ps = new PreferenceService(context);
		String serverName = ps.getServerName();
		String playerName = ps.getPlayerName();
		// Builds a javascript: URL that calls the page's callback with two single-quoted
		// arguments; URLEncoder turns a space into '+' and an apostrophe into %27, so a name "A B"
		// arrives as 'A+B'.
		webView.loadUrl("javascript:"+callBack+"('" + URLEncoder.encode(serverName) + "','" + URLEncoder.encode(playerName) +"')");
	}
	
	@JavascriptInterface
	public void goBack () {
		if (!checkDomain()) return;
		try {
			// Steps back in the WebView history when possible; otherwise it finishes the hosting
			// Activity, if the context is one.
			if (webView.canGoBack()) {
				webView.goBack() ;
			} else {
				if (context instanceof Activity) {
					Activity a = (Activity) context ;
					a.finish();
				}
			}
		} catch (Exception e) {
		}
	}
	
	@JavascriptInterface
	public void openWebViewActivity(String page){
		if (!checkDomain()) return;
		try {
			if(context instanceof Activity){
				// The URL is first offered to ActivityNavigationUtil.toDestinationByUrl; only when
				// that returns false is it opened in a new LolBoxDuoWanWebViewActivity under the
				// "page" extra.
				if(!ActivityNavigationUtil.toDestinationByUrl((Activity)context, page, false)){
					Intent intent = new Intent(context, LolBoxDuoWanWebViewActivity.class);
					intent.putExtra("page", page);
					context.startActivity(intent);
				}
			}
		} catch (Exception e) {
		}
	}
	
	@JavascriptInterface
	public void openWebViewActivity(String page, String title){
		if (!checkDomain()) return;
		try {
			if(context instanceof Activity){
				// Same routing as the one-argument overload, but also passes the title under
				// "title".
				if(!ActivityNavigationUtil.toDestinationByUrl((Activity)context, page, false)){
					Intent intent = new Intent(context, LolBoxDuoWanWebViewActivity.class);
					intent.putExtra("page", page);
					intent.putExtra("title", title);
					context.startActivity(intent);
				}
			}
		} catch (Exception e) {
		}
	}
	
	@JavascriptInterface
	public void openCommentActivity(String page){
		if (!checkDomain()) return;
		// Unlike most sibling methods this has no try block, so an exception from startActivity is
		// not caught here.
		Intent intent = new Intent(context, LolBoxCommentActivity.class);
		intent.putExtra("page", page);
		context.startActivity(intent);
	}
	
	@JavascriptInterface
	public void openZBItemActivity(String zbId){
		if (!checkDomain()) return;
		try {
			Intent intent = new Intent(context, LolBoxItemDetailActivity.class);
			// The item id is passed under the "itemId" extra.
			intent.putExtra("itemId", zbId);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	@JavascriptInterface
	public void close(){
		if (!checkDomain()) return;
		 if(context instanceof Activity){
			 Activity a = (Activity)context;
			 a.finish();
		 }
	}
	
	@JavascriptInterface
	public void openBindActivity(){
		if (!checkDomain()) return;
		try {
			Intent intent = new Intent(context, LolBoxAddFocusActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	@JavascriptInterface
	public void openHeroItemActivity(String heroEnName){
		if (!checkDomain()) return;
		try {
			Intent intent = new Intent(context, LolBoxHeroItemsActivity.class);
			// This hero screen reads the name under "hero", while openHeroDetailActivity uses
			// "heroEnName" for the same kind of argument.
			intent.putExtra("hero", heroEnName);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	@JavascriptInterface
	public void openHeroDetailActivity(String heroEnName){
		if (!checkDomain()) return;
		try {
			Intent intent = new Intent(context, LolBoxHeroDetailActivity.class);
			intent.putExtra("heroEnName", heroEnName);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	@JavascriptInterface
	public void playVideo(String title,String url){
		if (!checkDomain()) return;
		try {
	    	Intent intent = new Intent(context, DwBoxMediaPlayerActivity.class);
	    	// The player receives the URL as "videoSrc" and the title as "videoTitle".
	    	intent.putExtra("videoSrc", url);
	    	intent.putExtra("videoTitle", title);
	    	context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 通过系统分享发送当前屏截图及文字
	 */
	@JavascriptInterface
	public void share(String message){
		if (!checkDomain()) return;
		try {
			// The analytics event is recorded before the context is checked, so it is counted even
			// when nothing is started.
			MobclickAgent.onEvent(context, "share");
		    Intent shareInt = new Intent(Intent.ACTION_SEND);
		    if(context instanceof Activity){
				activity = (Activity)context;
				File file = getScreenHot(activity.getWindow().getDecorView());
				// When capture fails, the intent carries only the subject and text, with no stream
				// and no MIME type.
				if(null!=file){
					shareInt.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					shareInt.setType("image/*");
				}
			    shareInt.putExtra(Intent.EXTRA_SUBJECT, "选择分享方式");
			    shareInt.putExtra(Intent.EXTRA_TEXT, message);
				shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    context.startActivity(shareInt);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void screenShot(){
		if (!checkDomain()) return;
		// Capture needs mounted external storage; otherwise an error toast is shown and nothing is
		// drawn.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			DuoWanToast.makeDuoWanErrorToast(context, "截图失败;无效的SD卡。", Toast.LENGTH_LONG).show();
		} else if(null != context && context instanceof Activity) {
			activity = (Activity)context;
			File file = getScreenHot(activity.getWindow().getDecorView());
			// The alert shows the path with the external storage root removed; for example, with
			// root /sdcard and file /sdcard/a/b.png it shows /a/b.png. When the file is null,
			// getScreenHot has already shown its own toast.
			if(null != file && !activity.isFinishing()) {
				CommonUtil.showAlert(
						activity,
						"截图成功，图片保存在SD卡"+
								file.getAbsolutePath().replace(
										              Environment.getExternalStorageDirectory().getAbsolutePath(), ""));
			}
		} else {
			DuoWanToast.makeDuoWanErrorToast(context, "截图失败", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Gate for every bridge method: its result is whatever isAppPage says about this context and
	 * WebView.
	 */
	private boolean checkDomain() {
		return LolBoxDuoWanWebViewActivity.isAppPage(context, webView);
	}

	// 截取当前屏
	private File getScreenHot(View v) {
		// Any Throwable, including the rethrown file error or a failure to create a bitmap for a
		// view with zero width or height, ends in a toast and a null return.
		File file = null;
        try { 
        	file = CommonUtil.getCacheFile(context);
        	file = new File(file,"screenShot");
        	if(!file.exists()){
        		file.mkdir();
        	}
        	// The name uses whole seconds; for example 12345678 ms gives screenShot12345.png, so
        	// two captures in the same second target the same file.
        	file = new File(file, "screenShot" + System.currentTimeMillis()/1000 +".png");
            // Draws the view into an ARGB_8888 bitmap of the view's current size and writes it as
            // PNG at quality 100.
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas();  
            c.setBitmap(b);
            v.draw(c);
            try {
            	FileOutputStream fos = new FileOutputStream(file);
    			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
    			// Rethrown so that the outer catch shows the toast and returns null.
    			throw new InvalidParameterException();
            }
        }catch (Throwable th){
        	DuoWanToast.makeDuoWanSuccessToast(context, R.string.label_screen_shot_faild, Toast.LENGTH_LONG).show();
        	file = null ;
        	th.printStackTrace();
        }
        return file ;
	}
}
