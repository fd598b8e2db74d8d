/*
 * Builds the editor's sound, text and sticker lists from VideoEditorHelper's built-in tables and
 * QuickcamVideoEditHelper's sound lists, and hands them back through ItemsCallback. Sticker
 * pictures are decoded on demand by loadBitmap and kept in VideoEditorHelper.bitmapCache. init,
 * release and loadBitmap touch that cache only while holding CACHE_LOCK, and preload fills it from
 * a background thread. Sound entries point at files in the dubbing folder, where createRecordFile
 * also names new recordings.
 */
package com.duowan.lolbox.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.videoeditor.bean.AudioSelectItem;
import com.duowan.lolbox.videoeditor.bean.BoxQuickcamAudioBean;
import com.duowan.lolbox.videoeditor.bean.ChartletItem;
import com.duowan.lolbox.videoeditor.bean.EditItem;
import com.duowan.lolbox.videoeditor.bean.StickerStyle;
import com.duowan.lolbox.videoeditor.bean.VideoOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo-video editor's resources: its sound, text and sticker lists, their pictures, the
 * recording files, and the stickers kept between the editor and the composing screen (savedOverlays).
 */
public class VideoEditManager {

    /**
     * Receiver for a finished list; each load method below hands its whole list to onItems.
     */
    public interface ItemsCallback<T> {
        void onItems(List<T> items);
    }

    /**
     * Static and final, so this one list lasts as long as the process and is emptied only by
     * callers; nothing in this class writes to it.
     */
    public static final ArrayList<VideoOverlay> savedOverlays = new ArrayList<VideoOverlay>();

    /**
     * Guards every access this class makes to the shared bitmap cache, because preload fills the
     * cache from its own thread while the lists read it.
     */
    private static final Object CACHE_LOCK = new Object();

    /** A new editing run starts with no sticker pictures held. */
    public static void init() {
        synchronized (CACHE_LOCK) {
            VideoEditorHelper.bitmapCache.clear();
        }
    }

    public static void prepare() {
        VideoEditorHelper.prepare();
    }

    /** Loads the built-in stickers' pictures ahead of the lists. */
    public static void preload() {
        // A plain thread, so the caller returns at once. Frame 0 of every entry that chartletItems
        // lists, the pick-a-photo entry included, is cached as each decode finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = LolBoxApplication.getInstance();
                for (EditItem item : chartletItems()) {
                    loadBitmap(context, item, 0);
                }
            }
        }).start();
    }

    public static void release() {
        synchronized (CACHE_LOCK) {
            VideoEditorHelper.bitmapCache.clear();
        }
    }

    /** A sticker's picture (frame index), decoded once and then kept in the shared cache. */
    public static Bitmap loadBitmap(Context context, ChartletItem item, int index) {
        // The key pairs the item with a frame. For example, cacheKey "fire" with index 3 gives
        // "fire#3", so each frame of an animated sticker is cached separately.
        String key = item.cacheKey + "#" + index;
        Bitmap bitmap;
        synchronized (CACHE_LOCK) {
            bitmap = VideoEditorHelper.bitmapCache.get(key);
        }
        // The decode runs outside the lock so other threads can still read the cache. A null
        // result is stored too, and because get then returns null, the next call decodes again.
        if (bitmap == null) {
            bitmap = VideoEditorHelper.createChartletBitmap(context, item, index);
            synchronized (CACHE_LOCK) {
                VideoEditorHelper.bitmapCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public static File createRecordFile(long time) {
        File dir = PathManager.getInstance().getDubbingDir();
        // Null when no dubbing folder is available. Otherwise time 1500 gives <dubbing
        // folder>/1500.amr; the file is only named here, not created.
        return dir == null ? null : new File(dir, time + ".amr");
    }

    private static AudioSelectItem toItem(BoxQuickcamAudioBean bean) {
        String path = null;
        File dir = PathManager.getInstance().getDubbingDir();
        // Only types 3 and 4 get a local path, with the key naming a file in the dubbing folder:
        // type 3 with key k.mp3 gives <dubbing>/k.mp3. Other types, or a missing folder or key,
        // leave the path null.
        if ((bean.type == 3 || bean.type == 4) && dir != null && bean.key != null) {
            path = new File(dir, bean.key).getAbsolutePath();
        }
        AudioSelectItem item = new AudioSelectItem(bean.icon, bean.name, path, bean.type, bean.key);
        item.url = bean.url;
        return item;
    }

    /** The video's own sound first (when there is one), then recording, device music and the built-in sounds. */
    public static List<AudioSelectItem> getAudioItems(String audioPath) {
        ArrayList<AudioSelectItem> items = new ArrayList<AudioSelectItem>();
        if (audioPath != null) {
            // The original-sound entry uses type 2, a drawable resource id turned into a string as
            // its icon, and no key.
            items.add(new AudioSelectItem(String.valueOf(R.drawable.box_video_edit_bendi), "原音", audioPath, 2, null));
        }
        for (BoxQuickcamAudioBean bean : QuickcamVideoEditHelper.getAudioResListFromLocal()) {
            items.add(toItem(bean));
        }
        return items;
    }

    /** The same list with the server's sounds in place of the built-in ones. */
    public static void loadAudioItems(final String audioPath, final ItemsCallback<AudioSelectItem> callback) {
        // Only the entries that getNetDubbing delivers follow the original-sound entry. The list
        // is rebuilt and handed to callback each time getNetDubbing invokes this function.
        QuickcamVideoEditHelper.getNetDubbing(new Method.Func1<ArrayList<BoxQuickcamAudioBean>, Void>() {
            @Override
            public Void invoke(ArrayList<BoxQuickcamAudioBean> beans) {
                ArrayList<AudioSelectItem> items = new ArrayList<AudioSelectItem>();
                if (audioPath != null) {
                    items.add(new AudioSelectItem(String.valueOf(R.drawable.box_video_edit_bendi), "原音", audioPath, 2, null));
                }
                for (BoxQuickcamAudioBean bean : beans) {
                    items.add(toItem(bean));
                }
                callback.onItems(items);
                return null;
            }
        });
    }

    static List<EditItem> textItems() {
        ArrayList<EditItem> items = new ArrayList<EditItem>();
        // Pairs text image i with style index i and CHARTLET_TEXT_SETTINGS[i], so the settings
        // table needs at least as many entries as defaultTextImages.
        for (int i = 0; i < VideoEditorHelper.defaultTextImages.length; i++) {
            EditItem item = new EditItem(VideoEditorHelper.defaultTextImages[i]);
            item.style = new StickerStyle(i, QuickcamVideoEditHelper.CHARTLET_TEXT_SETTINGS[i]);
            items.add(item);
        }
        return items;
    }

    /** The pick-a-photo entry first, then the built-in animated and still stickers. */
    static List<EditItem> chartletItems() {
        ArrayList<EditItem> items = new ArrayList<EditItem>();
        // defaultImages[0] goes first, and the loop at the end starts from 1 so that entry is not
        // listed twice.
        items.add(new EditItem(VideoEditorHelper.defaultImages[0]));
        for (String key : VideoEditorHelper.defaultDynamicKeys) {
            // Each animated entry is built from its frame list in builtinDynamicImages, with its
            // key passed twice and the flag true.
            items.add(new EditItem(VideoEditorHelper.builtinDynamicImages.get(key), key, key, true));
        }
        for (int i = 1; i < VideoEditorHelper.defaultImages.length; i++) {
            items.add(new EditItem(VideoEditorHelper.defaultImages[i]));
        }
        return items;
    }

    public static void loadTextItems(ItemsCallback<EditItem> callback) {
        // Both loaders build their list synchronously, so the callback runs on the caller's thread
        // before the method returns.
        callback.onItems(textItems());
    }

    public static void loadChartletItems(ItemsCallback<EditItem> callback) {
        callback.onItems(chartletItems());
    }
}
