/*
 * Obtains the game center plugin APK and launches it. onCreate prepares the plugin and download
 * folders and can delete the installed APK. It then calls requestPluginInfo, which fetches a JSON
 * description on a background thread and passes its apkUrl and apkSize to startDownApk. A
 * PluginDownThread saves the file under a name built by makeUrlMd5, and its listener copies the
 * result to a .tmp file, checks the archive's package name with checkPluginInvalid, renames it to
 * APK_FILE_PATH and starts the plugin. Each failure path in that chain shows a toast, reports a
 * PluginReport event and finishes the activity.
 */
package com.yy.mobile.ui.gamecenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.mobile.util.MD5Utils;
import com.garvato.yylive.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 负责管理插件。
 */
public class InitActivity extends FragmentActivity {
	/**
	 * Downloads land here first, named by makeUrlMd5, so a partly written file for the same URL is
	 * found again and resumed by PluginDownThread.
	 */
	private static final String TEMP_APK_PATH = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath() + File.separator;
	public static final String APK_FILE_PATH = PluginUtil.APK_PATH + "gamecenter.apk";
	public static final String PLUGIN_PACKAGE = "com.duowan.mobile.gamecenter";
	public static final String EXTRA_DELETE_OLD_FILE = "extra_delete_old_file";
	public static final String GAME_CENTER_PLUGIN_INFO = "http://gamecenter.example/client/gameDetail.do?game=MYYCJ";
	/**
	 * Set from the launching intent's EXTRA_DELETE_OLD_FILE; when true, onCreate removes the APK
	 * at APK_FILE_PATH before a new one is fetched.
	 */
	private boolean mDeleteOldFile = false;
	/**
	 * Created with the activity on the main thread, so toast can post UI work to it from the
	 * request and download threads.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down);
		// Gives PluginReport the device id that its session record carries; the pasreport calls
		// below depend on it.
		PluginReport.init(this);
		
		Intent intent = getIntent();
		mDeleteOldFile = intent.getBooleanExtra(EXTRA_DELETE_OLD_FILE, false);
		
		// Both folders must exist before the download thread opens its RandomAccessFile and before
		// onComplete writes the .tmp copy.
		File fileDir = new File(PluginUtil.APK_PATH);
		if(!fileDir.exists()) {
			fileDir.mkdirs();
		}
		
		File tempfileDir = new File(TEMP_APK_PATH);
		if(!tempfileDir.exists()) {
			tempfileDir.mkdirs();
		}
		
		if(mDeleteOldFile){
			File file = new File(APK_FILE_PATH);
			if(file.exists()){
				file.delete();
			}
		}

		PluginReport.pasreport("login/yyplugin");
		requestPluginInfo();
	}
	
	/**
	 * Copies the gameCenter.apk asset to APK_FILE_PATH and launches it when the copy passes
	 * checkPluginInvalid. If the copy succeeded but the check fails, it falls back to
	 * requestPluginInfo. If the copy returned false or threw, nothing further happens.
	 */
	private void getDefaultGameCenterPlugin(){
		InputStream ips = null;
		OutputStream fops = null;
		try {
			ips = getAssets().open("gameCenter.apk");
			if(null != ips){
				// Opening the output truncates any APK already at that path.
				fops = new FileOutputStream(APK_FILE_PATH);
				boolean result = copyStream(ips, fops);
				if(result){
					File file = new File(APK_FILE_PATH);
					if(file.exists() && checkPluginInvalid(APK_FILE_PATH)){
						PluginUtil.startPlugin(InitActivity.this);
						InitActivity.this.finish();
						return;
					}
					requestPluginInfo();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(null != ips){
				try {
					ips.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(null != fops){
				try {
					fops.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Copies in 8192-byte chunks until read returns -1. Returns true only when the end of input is
	 * reached, and false for a null stream or any exception mid-copy. Neither stream is closed or
	 * flushed here; callers close both.
	 */
	public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
		boolean result = false;
		if( inputStream == null || outputStream == null )
			return result;
		try {
			byte[] buffer = new byte[ 8192 ];
			int count = 0;
			while( ( count = inputStream.read( buffer, 0, 8192 ) ) != -1 )
				outputStream.write( buffer, 0, count );
			result = true;
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Runs on a new thread that sends a GET to GAME_CENTER_PLUGIN_INFO with a 30 second connect
	 * timeout. On status 200 it parses the body as JSON and passes apkUrl and apkSize to
	 * startDownApk. Any other status, or an exception from the request or parsing such as a
	 * missing apkUrl key, shows a failure toast, reports an error event and finishes the activity.
	 */
	private void requestPluginInfo(){
		new Thread(){
			public void run() {
				int retCode = -1;
				try {
					HttpGet httpGet = new HttpGet(GAME_CENTER_PLUGIN_INFO);
					HttpParams httpParameters = new BasicHttpParams();
					int timeoutConnection = 30 * 1000;
					HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
					HttpClient httpClient = new DefaultHttpClient(httpParameters);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					retCode = httpResponse.getStatusLine().getStatusCode();
					if(retCode == 200){
						String entity = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						JSONObject jsonObject = new JSONObject(entity);
						if(jsonObject != null){
							String downUrl = jsonObject.getString("apkUrl");
							long apkSize = jsonObject.getLong("apkSize");
							PluginReport.pasreport("login/downyyplugin");
							startDownApk(downUrl, apkSize);
						}else{
						    PluginReport.pasreport("login/yyplugininfo_error/nodata");
							// The size given here is only a hint, since PluginDownThread.run
							// replaces it with the server's content length.
							startDownApk("http://downloads.example/apk/gameCenterPluginNew28.apk", 541308);
						}
					}else{
					    toast("插件获取失败");
						// The status code becomes part of the event name, e.g. a 404 reply reports
						// login/yyplugininfo_error/404.
						PluginReport.pasreport("login/yyplugininfo_error/"+retCode);
						InitActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					toast("插件获取失败");
					if(e!=null){
						String eMess = e.toString();
						// The exception's toString includes its class name, so a
						// SocketTimeoutException matches Socket and a JSONException matches JSON.
						if(eMess.indexOf("Socket")!=-1){
							PluginReport.pasreport("login/yyplugininfo_error/Socket");
						}else if(eMess.indexOf("JSON")!=-1){
							PluginReport.pasreport("login/yyplugininfo_error/JSON");
						}else{
							PluginReport.pasreport("login/yyplugininfo_error/exception");
						}
					}else{
						PluginReport.pasreport("login/yyplugininfo_error/exception");
					}
					InitActivity.this.finish();
				}
			};
		}.start();
	}
	
	/**
	 * Posts to mHandler because callers run on plain worker threads without a Looper, and Toast
	 * must be created on a Looper thread.
	 */
	private void toast(final String message){
	    mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(InitActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
	}
	
	private void startDownApk(final String downurl, long apkSize){
		// The temp name comes from the URL, so onComplete can rebuild the same path from the url
		// it receives.
		PluginDownThread downThread = new PluginDownThread(downurl, TEMP_APK_PATH+makeUrlMd5(downurl), apkSize, new PluginDownloadListener() {
			
			@Override
			public void onUpdate(long fileSize, long downloadedSize, int increaseSize) {
			}
			
			@Override
			public void onError(Exception ex, String nTitle, String nContent) {
				toast("插件下载失败");
			    if(ex!=null){
			        String eMess = ex.toString();
			        if(eMess.indexOf("Socket")!=-1){
			            PluginReport.pasreport("login/downyyplugin_error/socket");
			        }else if(eMess.indexOf("space ")!=-1){
			            PluginReport.pasreport("login/downyyplugin_error/nospace");
			        }else if(eMess.indexOf("FileNotFoundException")!=-1){
			            PluginReport.pasreport("login/downyyplugin_error/fileExce");
			        }else{
			            PluginReport.pasreport("login/downyyplugin_error/exception");
			        }
			    }else{
			        PluginReport.pasreport("login/downyyplugin_error/exception");
			    }
			    InitActivity.this.finish();
			}
			
			@Override
			public void onComplete(final String url) {
			    PluginReport.pasreport("login/downyyplugin_end");
				// The copy goes to a .tmp file so that the APK at APK_FILE_PATH changes only after
				// the package check and the rename below succeed.
				File file = new File(TEMP_APK_PATH+makeUrlMd5(url));
				File checkedFile = new File(APK_FILE_PATH + ".tmp");
				if(file.exists()){
					InputStream ips = null;
					OutputStream fops = null;
					try {
						ips = new FileInputStream(file);
						if(null != ips){
							fops = new FileOutputStream(checkedFile);
							copyStream(ips, fops);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						if(null != ips){
							try {
								ips.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if(null != fops){
							try {
								fops.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// All four must hold, in order: the download and its copy exist, the copy's
				// archive reports PLUGIN_PACKAGE, and renameTo moves it onto APK_FILE_PATH. The
				// downloaded file is kept on this path, so a later download of the same URL finds
				// it at full length and completes at once.
				if(file.exists() && checkedFile.exists() && checkPluginInvalid(checkedFile.getAbsolutePath()) && checkedFile.renameTo(new File(APK_FILE_PATH))){
					PluginReport.pasreport("login/downyyplugin_launch");
					PluginUtil.startPlugin(InitActivity.this);
					InitActivity.this.finish();
				}else{
				    // Any failed condition removes both the .tmp copy and the download, so the
				    // next attempt starts from byte zero instead of resuming a bad file.
				    PluginReport.pasreport("login/downyyplugin_invalid");
					if(checkedFile.exists()){
						checkedFile.delete();
					}
					toast("插件下载失败");
					if(file.exists()){
						file.delete();
					}	
					InitActivity.this.finish();
				}
			}
		});
		downThread.start();
	}

	/**
	 * A URL with a non-empty MD5 string yields that string plus .apk; an empty MD5 result falls
	 * back to game.apk, which every such URL then shares.
	 */
	public static String makeUrlMd5(final String url) {
		String md5String = MD5Utils.getMD5String(url);
		return TextUtils.isEmpty(md5String) ? "game.apk" : md5String + ".apk";
	}

	/**
	 * Called from PluginDownThread on its own thread. onUpdate fires after each written chunk, and
	 * onComplete or onError reports the end of a transfer; a pause, or a thrown Error, ends it
	 * without either.
	 */
	public interface PluginDownloadListener {
		public void onError(Exception ex, String nTitle, String nContent);

		public void onComplete(String url);
		
		public void onUpdate(long fileSize, long downloadedSize, int increaseSize);
	}
	
	/**
	 * Returns true when the package manager can read the archive at path and its package name
	 * equals PLUGIN_PACKAGE. An unreadable archive or any throwable gives false.
	 */
	public boolean checkPluginInvalid(String path) {
		try{
			PackageInfo ai = getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
			if(ai != null){
				return PLUGIN_PACKAGE.equals(ai.packageName);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return false;
	}
}
