/*
 * Loads native libraries by name and reports load results to an optional stats submitter. setData
 * supplies a directory and an on/off switch, and setStatsSubmiter supplies the receiver; both are
 * static state read by loadSo. Only the name "stackblur" is first looked for in that directory,
 * and the loader falls back to System.loadLibrary when the file is absent or fails to load.
 * addLoadSoStatics builds a "loadso" record with the result, name and load method, and adds
 * failure details.
 */
package com.yy.mobile.sodynamicload;

import android.content.Context;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SoDynamicLoader {
    /**
     * Both the switch and a non-empty directory are needed before the directory load is tried.
     */
    private static boolean sSwitch;
    private static String sDir;

    private static IStatsSubmiter sStatsSubmiter;

    /**
     * 设置数据
     */
    public static void setData(String dir, boolean switchOn) {
        sSwitch = switchOn;
        sDir = dir;
    }

    /**
     * 传入一个处理统计数据的接口
     */
    public static void setStatsSubmiter(IStatsSubmiter statsSubmiter) {
        sStatsSubmiter = statsSubmiter;
    }

    /**
     * When the switch is off, the directory is empty, or the name is not "stackblur", this is a
     * plain System.loadLibrary with no stats. Otherwise it tries libstackblur.so in the directory
     * (lot 2) and then System.loadLibrary (lot 1).
     */
    public static void loadSo(String soName) {
        if (!sSwitch || StringUtils.isEmpty(sDir)) {
            System.loadLibrary(soName);
            return;
        }

        if (!"stackblur".equals(soName)) {
            System.loadLibrary(soName);
            return;
        }

        String fullSoName = getSoFullName(soName);
        File file = new File(sDir, fullSoName);
        if (file.exists() && file.isFile()) {
            try {
                // System.load needs an absolute path, so sDir must be absolute for this load to
                // succeed.
                System.load(file.getPath());
                addLoadSoStatics(2, soName, true, null);
            } catch (Throwable t) {
                addLoadSoStatics(2, soName, false, t);
                // A failed directory load is reported and then retried through loadLibrary, which
                // reports again as lot 1.
                loadLibrary(soName);
            }

            return;
        }

        loadLibrary(soName);
    }

    private static void loadLibrary(String soName) {
        try {
            System.loadLibrary(soName);
            addLoadSoStatics(1, soName, true, null);
        } catch (Throwable t) {
            addLoadSoStatics(1, soName, false, t);
            // The failure is rethrown after it is recorded, so the caller still sees a failed
            // system load.
            throw(t);
        }
    }

    /**
     * lot 1 means System.loadLibrary and lot 2 means a load from the configured directory.
     * Failures add the exception text, cut to 250 characters. Lot 1 failures also add the calling
     * class loader's class name, found through reflection with any error swallowed, and the
     * directory under the app's lib folder where the file was found, or "" when it is absent.
     */
    public static void addLoadSoStatics(int lot, String name, boolean res, Throwable exception) {
        Map<String, String> map = new HashMap<String, String>(12);

        map.put("res", res ? "1" : "0");
        map.put("name", name);
        map.put("lot", String.valueOf(lot));

        if (!res) {
            if (exception != null) {
                String exceptionString = exception.toString();
                if (exceptionString.length() > 250) {
                    map.put("exc", exceptionString.substring(0, 250));
                } else {
                    map.put("exc", exceptionString);
                }
            }

            if (lot == 1) {
                try {
                    Class<?> threadClazz = Class.forName("dalvik.system.VMStack");
                    Method method = threadClazz.getMethod("getCallingClassLoader", (Class) null);
                    if (method != null) {
                        ClassLoader classLoader = (ClassLoader) method.invoke(null, new Object[]{null});
                        if (classLoader != null) {
                            map.put("path", classLoader.getClass().getName());
                        }
                    }
                } catch (Throwable ignore) {
                    // ignore
                }

                if (BasicConfig.getInstance().getAppContext() != null) {
                    String soPath = findSoInLibDir(getSoFullName(name));
                    if (soPath == null) {
                        soPath = "";
                    }
                    map.put("sopath", soPath);
                }
            }
        }

        addStats("loadso", map);
    }

    /**
     * Example: "stackblur" gives "libstackblur.so".
     */
    public static String getSoFullName(String soName) {
        return "lib" + soName + ".so";
    }

    private static String findSoInLibDir(String fileName) {
        Context context = BasicConfig.getInstance().getAppContext();
        if (context == null) {
            return null;
        }

        // getDir("lib") returns the "app_lib" directory inside the app data folder, and its parent
        // plus "lib" is the app's data lib directory.
        File soDir = context.getDir("lib", Context.MODE_PRIVATE);
        String soPath = soDir.getParent() + File.separator + "lib";
        return findFileInDir(new File(soPath), fileName);
    }

    /**
     * Depth-first search that returns the path of the directory holding the file, not the file's
     * own path; it returns null when nothing is found or listFiles fails.
     */
    private static String findFileInDir(File rootFile, String fileName) {
        if (rootFile == null || !rootFile.exists() || !rootFile.isDirectory())
        {
            return null;
        }

        File tempFiles[] = rootFile.listFiles();
        if (tempFiles != null && tempFiles.length > 0)
        {
            for (File fileTemp : tempFiles) {
                if (fileTemp == null || !fileTemp.exists()) {
                    continue;
                }

                if (StringUtils.equal(fileTemp.getName(), fileName) && fileTemp.isFile()) {
                    return rootFile.getPath();
                }

                if (fileTemp.isDirectory()) {
                    String path = findFileInDir(fileTemp, fileName);
                    if (path != null) {
                        return path;
                    }
                }
            }
        }

        return null;
    }

    /**
     * With no submitter set, records are dropped rather than queued.
     */
    public static void addStats(String name, Map<String, String> map) {
        if (sStatsSubmiter != null) {
            sStatsSubmiter.addStats(name, map);
        }
    }
}
