/*
 * Holds the editor's static sticker state: the live list chartlets, its snapshot savedChartlets,
 * two bitmap maps, and fields that point at the inherited QuickcamVideoEditHelper tables. prepare
 * sends three list requests in one batch and downloads every non-built-in file it has not yet
 * fetched into the resource folder by name. createChartletBitmap then reads built-in pictures from
 * the assets and downloaded ones from that folder, opening animated ones as zip archives. Dubbing
 * sounds come from getNetDubbing or are copied from the assets' audio folder into the dubbing
 * folder, and saveState, clearState and clear reset the shared lists.
 */
package com.duowan.lolbox.videoeditor;

import MDW.ChartletRes;
import MDW.DubbingPicType;
import MDW.DubbingRes;
import MDW.DubbingResRsp;
import MDW.GetChartletSetRsp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.downloader.FileDownloader;
import com.duowan.lolbox.heziui.callback.Callbacks;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.DataRequest;
import com.duowan.lolbox.net.NetClient;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.net.ResponseListener;
import com.duowan.lolbox.protocolwrapper.ChartletSetProtocol;
import com.duowan.lolbox.protocolwrapper.DubbingPicProtocol;
import com.duowan.lolbox.videoeditor.bean.BoxQuickcamAudioBean;
import com.duowan.lolbox.videoeditor.bean.Chartlet;
import com.duowan.lolbox.videoeditor.bean.ChartletItem;
import com.duowan.lolbox.videoeditor.bean.DubbingItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The quick-camera editor's shared state and resources: the stickers handed between the edit and the
 * preview screens, the sticker bitmaps, the built-in and downloaded stickers and dubbing sounds.
 * Downloaded stickers live in PathManager's resource folder, dubbing sounds in its dubbing folder.
 */
public class VideoEditorHelper extends QuickcamVideoEditHelper {
    public static final ArrayList<Chartlet> chartlets = new ArrayList<Chartlet>();
    public static final ArrayList<Chartlet> savedChartlets = new ArrayList<Chartlet>();
    /**
     * The same map object as the inherited strBitmapMap, so clearing either one empties both;
     * VideoEditManager's cache is this map too.
     */
    public static final HashMap<String, Bitmap> bitmapCache = strBitmapMap;
    /** The list adapters' thumbnails, by sticker key. */
    public static final HashMap<String, Bitmap> chartletType = new HashMap<String, Bitmap>();
    /**
     * Each of these fields refers to the same object as the inherited table it is set from, so
     * nothing is copied.
     */
    public static final HashMap<String, String> builtinChartlets = chartletKeyToResMap;
    public static final HashMap<String, String[]> builtinDynamicImages = dynamicChartletResMap;
    public static final String[] defaultDynamicKeys = DYNAMIC_KEY_NAME;
    public static final String[] defaultImageNames = CHARTLET_KEY;
    public static final String[] defaultImages = CHARTLET_RES;
    public static final String[] defaultTextKeys = TEXT_CHARTLET_KEY;
    public static final String[] defaultTextImages = TEXT_CHARTLET_RES;
    /**
     * One placeholder text per text sticker key; the static block fills every slot with the same
     * default string.
     */
    public static final String[] defaultTexts = new String[TEXT_CHARTLET_KEY.length];

    static {
        Arrays.fill(defaultTexts, "双击编辑");
    }

    /** Fetches the sticker lists from the server (the lists then read them from the cache) and downloads missing stickers. */
    public static void prepare() {
        // All three protocols go out together through one sendRequests call, and the listener
        // reads each one's response from the same source.
        final DubbingPicProtocol dynamicProtocol = new DubbingPicProtocol(DubbingPicType.DubbingPicType_DynamicPic);
        final DubbingPicProtocol simpleProtocol = new DubbingPicProtocol(DubbingPicType.DubbingPicType_SimplePic);
        final ChartletSetProtocol textProtocol = new ChartletSetProtocol();
        NetClient.sendRequests(new ResponseListener() {
            @Override
            public void onResponse(ResponseCode code, DataFrom from, Set<DataRequest<?>> reqs) {
                // A failed batch drops everything: nothing is listed or downloaded.
                if (code != ResponseCode.SUCCESS) {
                    return;
                }
                ArrayList<String[]> files = new ArrayList<String[]>();
                for (DubbingResRsp rsp : new DubbingResRsp[]{dynamicProtocol.getResponse(from), simpleProtocol.getResponse(from)}) {
                    if (rsp != null && rsp.resSet != null) {
                        for (DubbingRes res : rsp.resSet) {
                            // Each row is {key, name, url}. A null or empty resource URL falls
                            // back to the icon URL, so sResourceUrl "" with icon URL u downloads
                            // u.
                            String url = res.sResourceUrl != null && res.sResourceUrl.length() > 0 ? res.sResourceUrl : res.sIconUrl;
                            files.add(new String[]{res.sKey, res.sName, url});
                        }
                    }
                }
                GetChartletSetRsp textRsp = textProtocol.getResponse(from);
                if (textRsp != null && textRsp.resSet != null) {
                    for (ChartletRes res : textRsp.resSet) {
                        // Text stickers always use the icon URL.
                        files.add(new String[]{res.sKey, res.sName, res.sIconUrl});
                    }
                }
                File dir = PathManager.getInstance().getResourceDir();
                // Without a resource folder, no download starts.
                if (dir == null) {
                    return;
                }
                for (String[] f : files) {
                    // Built-in keys are skipped because createChartletBitmap reads those from the
                    // assets, and a row without a name has no file to save to.
                    if (builtinChartlets.containsKey(f[0]) || builtinDynamicImages.containsKey(f[0]) || f[1] == null) {
                        continue;
                    }
                    File target = new File(dir, f[1]);
                    // Downloads only files not yet present whose name sits directly in the folder.
                    // "a.zip" passes, while "x/a.zip" is skipped because its parent is dir/x.
                    // downloadFile gets no listener.
                    if (!target.exists() && target.getParentFile().equals(dir)) {
                        FileDownloader.getInstance().downloadFile(f[2], target.getAbsolutePath(), null);
                    }
                }
            }
        }, true, CachePolicy.ONLY_NET, dynamicProtocol, simpleProtocol, textProtocol);
    }

    /** Frame index of a sticker's picture: built-in ones from the assets, downloaded ones from the resource folder. */
    public static Bitmap createChartletBitmap(Context context, ChartletItem item, int index) {
        try {
            // The order of these checks decides the source: an explicit asset image, then a
            // built-in animated frame, then a built-in still sticker, and only then the resource
            // folder.
            if (item.image != null) {
                return getChartletBitmapFromAsset(context, item.image);
            }
            if (item.isDynamic && item.pathList != null && builtinDynamicImages.containsKey(item.sKey)) {
                // The modulo wraps the frame index, so index 7 on a 5-frame list picks entry 2;
                // callers can keep counting frames without a bound.
                return getChartletBitmapFromAsset(context, item.pathList[index % item.pathList.length]);
            }
            if (builtinChartlets.containsKey(item.sKey)) {
                return getChartletBitmapFromAsset(context, builtinChartlets.get(item.sKey));
            }
            File dir = PathManager.getInstance().getResourceDir();
            if (dir == null || item.sName == null) {
                return null;
            }
            File file = new File(dir, item.sName);
            // A downloaded still sticker is a plain image file named sName; an animated one is a
            // zip archive whose entries are named by pathList.
            if (!item.isDynamic) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            // An empty pathList has no frame to pick, and the modulo below would divide by zero.
            if (item.pathList == null || item.pathList.length == 0) {
                return null;
            }
            ZipFile zip = new ZipFile(file, ZipFile.OPEN_READ);
            try {
                ZipEntry entry = zip.getEntry(item.pathList[index % item.pathList.length]);
                if (entry == null) {
                    return null;
                }
                InputStream in = zip.getInputStream(entry);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } finally {
                // Closed in finally, so the archive is released on every way out, a missing entry
                // included.
                zip.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The dubbing list (the server's, else the built-in one), as DubbingItems. */
    public static void loadDubbingItems(final Callbacks.Function callback) {
        // Each time getNetDubbing delivers its list, every bean is wrapped in a DubbingItem and
        // the new list is passed to callback.
        getNetDubbing(new Method.Func1<ArrayList<BoxQuickcamAudioBean>, Void>() {
            @Override
            public Void invoke(ArrayList<BoxQuickcamAudioBean> beans) {
                ArrayList<DubbingItem> items = new ArrayList<DubbingItem>();
                for (BoxQuickcamAudioBean bean : beans) {
                    items.add(new DubbingItem(bean));
                }
                callback.invoke(items);
                return null;
            }
        });
    }

    public static boolean containsDub(String fileName) {
        // A null name returns false without touching the assets.
        return fileName != null && findKeyInAssets(fileName);
    }

    /** Copies the built-in sound assets/audio/fileName into the dubbing folder. */
    public static void copyDub(String fileName) {
        File dir = PathManager.getInstance().getDubbingDir();
        if (dir == null || fileName == null) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = LolBoxApplication.getInstance().getAssets().open("audio" + File.separator + fileName);
            // FileOutputStream replaces any existing file of that name, and the loop copies 8 KB
            // blocks until read returns -1.
            out = new FileOutputStream(new File(dir, fileName));
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            // A missing asset or a write error is only logged; the caller gets no sign of it.
            e.printStackTrace();
        } finally {
            // Both streams are closed on every path, and errors from close are ignored.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /** Keeps the stickers as they were when editing began. */
    public static void saveState() {
        // Copies references only, so the snapshot holds the same Chartlet objects and later
        // changes to those objects show in both lists. Adding to or removing from chartlets leaves
        // the snapshot unchanged.
        savedChartlets.clear();
        savedChartlets.addAll(chartlets);
    }

    public static void clearState() {
        // Empties only the live list; the snapshot and both bitmap maps stay.
        chartlets.clear();
    }

    /** Drops the stickers and their bitmaps once the video is done with. */
    public static void clear() {
        chartlets.clear();
        savedChartlets.clear();
        bitmapCache.clear();
        // Both bitmap maps go too, so thumbnails and frames are decoded again the next time they
        // are needed.
        chartletType.clear();
    }

    public static ArrayList<String> exportChartletImages(File dir, Chartlet chartlet, int width, int height, float scale) {
        // These three methods pass their arguments unchanged to inherited generators and return
        // what those generators return.
        return generateChartletList(dir, chartlet, width, height, scale);
    }

    public static String exportLyricImage(File dir, String lyric, int width, int height, float scale) {
        return generateLyricPath(dir, lyric, width, height, scale);
    }

    public static File createCoverFrames(File dir, String framePath) {
        return generateLogoWaterMark(dir, framePath);
    }
}
