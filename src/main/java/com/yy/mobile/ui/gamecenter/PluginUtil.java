/*
 * Launches the game center plugin screen. startPlugin asks getPluginIntent for an InitActivity
 * intent, which first prunes the plugin directory through findApkFile, and then adds account and
 * source extras. If anything on that path throws, InitActivity is started again with
 * extra_delete_old_file set. findApkFile also reads the plugin_first_use preference, and while it
 * reads true it removes an existing plugin directory in full.
 */
package com.yy.mobile.ui.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yy.mobile.GarvaToApp;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.pref.CommonPref;

import java.io.File;

public class PluginUtil {
    private static final String TAG = PluginUtil.class.getSimpleName();
    public static final String GAME_CENTER_PKG_NAME = "com.duowan.mobile.gamecenter";
    public static final String LAUNCH_ACTIVITY = "com.duowan.mobile.gamecenter.ui.activity.GameMineActivity";
    /**
     * Resolved once when the class loads, from the application context, and ends with a separator
     * so file names can be appended directly.
     */
    public static final String APK_PATH = new File(GarvaToApp.getContext().getFilesDir().getPath(), "gamecenter2").getAbsolutePath() + File.separator;
    private static String PLUGIN_FIRST_USER = "plugin_first_use";

    public static void startPlugin(Context ctx) {
        try{
            Intent i = getPluginIntent(ctx);
            i.putExtra("ACCOUNT", "xxxxx(yyuid)");
            i.putExtra("FROM", "yy");

            ctx.startActivity(i);
        }catch(Exception ex){
            Log.d("plugin", "startPlugin Exception");
            Intent i = new Intent(ctx, InitActivity.class);
            i.putExtra("extra_delete_old_file", true);
            ctx.startActivity(i);
            ex.printStackTrace();
        }
    }

    public static Intent getPluginIntent(Context context) {
        // Called only for its pruning of the plugin directory; the returned file is not used.
        findApkFile();
        Intent i = new Intent(context, InitActivity.class);
        return i;
    }

    /**
     * Keeps only the most recently modified file in the plugin directory and returns it.
     */
    private static File findApkFile() {
    	long time = 0L;
    	File apkFile = null;
    	File dele_file = null;
        File apkDir = new File(PluginUtil.APK_PATH);
        // A missing directory, or a plain file at this path, ends the search with null after the
        // flag is written.
        if(apkDir != null && apkDir.exists() && !apkDir.isFile()){
            if(CommonPref.instance().getBoolean(PLUGIN_FIRST_USER, true)){
                Log.d("plugin", "deletePluginFile:");
                try {
                    FileUtil.removeDir(PluginUtil.APK_PATH);
                    CommonPref.instance().putString(PLUGIN_FIRST_USER, "false");
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            CommonPref.instance().putString(PLUGIN_FIRST_USER, "false");
            return apkFile;
        }
    	File[] fl = apkDir.listFiles();
    	// A file newer than all seen so far becomes the result and deletes the file examined just
    	// before it. Any file that is not newer deletes itself, including one with an equal time.
    	// For times 3 then 5, the first is kept at first and is then deleted when 5 arrives.
    	for (File f : fl) {
			if (f.isDirectory()) {
				continue;
			}
    		if (f.lastModified() > time) {
                apkFile = f;
                time = f.lastModified();
    			if (dele_file != null) {
    				dele_file.delete();
				}
    		} else {
	            f.delete();
    		}
    		dele_file = f;
		}
        return apkFile;
    }
}
