/*
 * Shows the skins of one hero, whose English and Chinese names arrive as intent extras, in a
 * full-screen ImageSwitcher with a thumbnail Gallery below it. loadData fetches a JSON list of
 * skins on a worker thread and hands it to a main-thread Handler. That Handler starts a second
 * thread, which downloads each skin's small and big image into a per-hero cache folder and reports
 * progress to another Handler. When the downloads end, the Gallery adapter is built and the skin
 * at curIndex is shown. curIndex and skinCount are shared by the swipe handler, gallery clicks,
 * showSkin and setWallpaper, and skinCount stays zero until the list has loaded.
 */
package com.duowan.lolbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.duowan.lolbox.adapter.HeroSkinImageAdapter;
import com.duowan.lolbox.entity.HeroSkin;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HandlerLint is silenced because the Handlers in loadData are anonymous inner classes that hold a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class LolBoxHeroSkinActivity extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
    private ImageSwitcher mSwitcher;
    private Gallery mGallery;
    private File cache;
    private File skinCache;
    private String heroEnName;
    private String heroCnName;
    private HeroSkinImageAdapter adapter;
    private TextView heroSkinDownLoadText;
    private TextView skinDesc;
    private String sk;
    private String staticHost;
    private ImageButton returnButton;
    /**
     * Filled by the worker thread in loadData and read on the main thread only after message 1 has
     * arrived.
     */
    private List<HeroSkin> heroSkins = new ArrayList<HeroSkin>();
    /**
     * Index of the skin on screen, kept within 0..skinCount-1 by wrapping in the swipe handler.
     */
    private int curIndex = 0;
    /**
     * Copied from heroSkins.size() once the list arrives, and zero before that.
     */
    private int skinCount;
    // 英雄皮肤图片loading页面
    private RelativeLayout heroSkinLoadingLayout;
    // gallery layout
    private RelativeLayout galleryLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hero_gallery);
        galleryLayout = (RelativeLayout) findViewById(R.id.galleryLayout);
        heroSkinLoadingLayout = (RelativeLayout) findViewById(R.id.heroSkinLoadingLayout);
        returnButton = (ImageButton) findViewById(R.id.return_btn);
        mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
        mSwitcher.setFactory(this);
        mSwitcher.setDrawingCacheEnabled(true);
        mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        staticHost = getResources().getString(R.string.host_static);
        returnButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                LolBoxHeroSkinActivity.this.finish();
            }
        });

        mSwitcher.setOnTouchListener(new View.OnTouchListener() {
            private int downX, upX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While no skins are loaded every event is consumed and ignored, so the empty list
                // is never indexed.
                if (skinCount >= 1) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = (int) event.getX();
                        // Returning true for ACTION_DOWN is what lets this view receive the
                        // ACTION_UP of the same gesture.
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upX = (int) event.getX();
                        // A drag of more than 100 pixels to the right goes to the previous skin
                        // and wraps at the start; for example, down at 100 and up at 250 gives
                        // 150, so with 4 skins index 0 becomes 3.
                        if (upX - downX > 100) {
                            curIndex--;
                            if (curIndex < 0) {
                                curIndex = skinCount - 1;
                            }
                            HeroSkin heroSkin = heroSkins.get(curIndex);
                            if (heroSkin != null) {
                                showSkin(heroSkin);
                            }
                        } else if (downX - upX > 100) {
                            curIndex++;
                            if (curIndex > skinCount - 1) {
                                curIndex = 0;
                            }
                            HeroSkin heroSkin = heroSkins.get(curIndex);
                            if (heroSkin != null) {
                                showSkin(heroSkin);
                            }
                        } else {
                            // A smaller movement counts as a tap and toggles the thumbnail strip.
                            if (galleryLayout.isShown()) {
                                galleryLayout.setVisibility(View.GONE);
                            }else {
                                galleryLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    return false;
                }
                return true;
            }
        });


        PreferenceService ps = new PreferenceService(this);
        sk = ps.getSk();
        cache = CommonUtil.getCacheFile(this);
        mGallery = (Gallery) findViewById(R.id.heroSkinGallery);
        heroSkinDownLoadText = (TextView) findViewById(R.id.heroSkinDownLoadText);
        skinDesc = (TextView) findViewById(R.id.skinDesc);
        Intent intent = getIntent();
        heroEnName = intent.getStringExtra("heroEnName");
        heroCnName = intent.getStringExtra("heroCnName");
        // One folder per hero under the app cache, created up front so the download thread can
        // write into it.
        this.skinCache = new File(cache, "skins/" + heroEnName);
        if (!skinCache.exists()) {
            skinCache.mkdirs();
        }

        // Setting curIndex here makes later swipes continue from the tapped thumbnail.
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HeroSkin heroSkin = heroSkins.get(position);
                try {
                    curIndex = position;
                    showSkin(heroSkin);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loadData();
    }

    /**
     * Runs the two-stage load and is also called again from the error text's click listener as a
     * retry; parsed skins are appended to heroSkins, and because handler is created on the calling
     * thread, its handleMessage runs there.
     */
    private void loadData() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 1 means the list was parsed, and any other value means failure.
                if (msg.what == 1) {
                    // Created inside handleMessage, so it also runs on the main thread and may
                    // update the views for the download thread.
                    final Handler downLoadHanlder = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {
                                int count = (Integer) msg.obj;
                                String str = getResources().getString(R.string.label_downloading_progress_tips);
                                // The total is skinCount * 2 because each skin has a small and a
                                // big image; with 3 skins and 4 files ready, the format gets 6 and
                                // 4.
                                String text = String.format(str, skinCount * 2, count);
                                heroSkinDownLoadText.setText(text);
                            }
                            if (msg.what == 2) {
                                heroSkinDownLoadText.setText(R.string.label_download_finished);
                                // Built only after every download has been attempted; the adapter
                                // reads its images from skinCache.
                                adapter = new HeroSkinImageAdapter(LolBoxHeroSkinActivity.this, heroSkins, skinCache);
                                mGallery.setAdapter(adapter);
                                HeroSkin heroSkin = (HeroSkin) adapter.getItem(curIndex);
                                if (heroSkin != null) {
                                    showSkin(heroSkin);
                                }
                                heroSkinLoadingLayout.setVisibility(View.GONE);
                            }
                        }
                    };
                    // Set before the thread starts, which enables the swipe handler.
                    skinCount = heroSkins.size();
                    new Thread() {
                        @Override
                        public void run() {
                            int i = 0;
                            for (HeroSkin h : heroSkins) {
                                // The file name is the URL text after the last slash, so
                                // "a/b/c.jpg" gives "c.jpg"; a file already on disk is not fetched
                                // again.
                                String smallFileName = h.smallImageUrl.substring(h.smallImageUrl.lastIndexOf("/") + 1);
                                String bigFileName = h.bigImageUrl.substring(h.bigImageUrl.lastIndexOf("/") + 1);
                                if (!(new File(skinCache, smallFileName)).exists()) {
                                    File smallFile = CommonUtil.downloadFile(skinCache, h.smallImageUrl);
                                    if (smallFile != null && smallFile.exists()) {
                                        Message msg = downLoadHanlder.obtainMessage();
                                        msg.what = 1;
                                        i++;
                                        msg.obj = i;
                                        downLoadHanlder.sendMessage(msg);
                                    }
                                } else {
                                    // A cached file still advances the counter but sends no
                                    // message, so the shown count can jump. A failed download
                                    // neither advances it nor reports.
                                    i++;
                                }

                                if (!(new File(skinCache, bigFileName)).exists()) {
                                    File bigFile = CommonUtil.downloadFile(skinCache, h.bigImageUrl);
                                    if (bigFile != null && bigFile.exists()) {
                                        Message msg = downLoadHanlder.obtainMessage();
                                        msg.what = 1;
                                        i++;
                                        msg.obj = i;
                                        msg.obj = i;
                                        downLoadHanlder.sendMessage(msg);
                                    }
                                } else {
                                    i++;
                                }
                            }
                            // Message 2 is sent after the loop whatever the downloads returned, so
                            // the gallery appears even if some files are missing.
                            Message msg = downLoadHanlder.obtainMessage();
                            msg.what = 2;
                            downLoadHanlder.sendMessage(msg);
                        }
                    }.start();

                } else {

                    // On failure, the progress text becomes a retry button.
                    heroSkinDownLoadText.setText(R.string.label_get_data_error_reload);
                    heroSkinDownLoadText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            heroSkinDownLoadText.setText(R.string.label_skin_img_downloading);
                            loadData();
                        }
                    });
                }
            }
        };

        // 初始化Runnable对象以便启动线程用于读取数据
        Runnable runnable = new Runnable() {
            public void run() {
                String returns = CommonUtil.loadURL(LolBoxHeroSkinActivity.this.staticHost + "/apiHeroSkin.php?hero=" + heroEnName, 1, cache);
                Message msg = handler.obtainMessage();
                try {
                    // Each object needs bigImg, smallImg, name and price; bad JSON or a missing
                    // key throws, and the message becomes 0.
                    JSONArray jsonArray = new JSONArray(returns);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        HeroSkin hk = new HeroSkin();
                        hk.bigImageUrl = jo.getString("bigImg");
                        hk.smallImageUrl = jo.getString("smallImg");
                        hk.name = jo.getString("name");
                        hk.price = jo.getString("price");
                        heroSkins.add(hk);
                    }
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 0;
                }
                // Sent on success and on failure alike, so the main thread always leaves the
                // loading state.
                handler.sendMessage(msg);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * ImageSwitcher calls this factory for its child views; each one is transparent and fills the
     * frame with CENTER_CROP.
     */
    public View makeView() {
        ImageView i = new ImageView(this);
        i.setBackgroundColor(0x00000000);
        i.setScaleType(ImageView.ScaleType.CENTER_CROP);
        i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return i;
    }

    /**
     * Does the same as a gallery click: it moves curIndex and shows that skin.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        HeroSkin heroSkin = heroSkins.get(position);
        try {
            curIndex = position;
            showSkin(heroSkin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs an analytics event on every call, then shows the cached big image with its name and
     * price; if the file is not on disk yet, nothing changes.
     */
    private void showSkin(HeroSkin heroSkin) {
        MobclickAgent.onEvent(this, "heroSkinClick");
        // The kept leading slash does not leave skinCache, since File(parent, child) joins the two
        // paths.
        String fileName = heroSkin.bigImageUrl.substring(heroSkin.bigImageUrl.lastIndexOf("/"));
        File file = new File(skinCache, fileName);
        if (file != null && file.exists()) {
            int dw = getWindowManager().getDefaultDisplay().getWidth();
            int dh = getWindowManager().getDefaultDisplay().getHeight();
            skinDesc.setText(heroCnName + " " + heroSkin.name + " 价格 " + heroSkin.price);
            try {
                // Decoded for the display size; catching Throwable also covers OutOfMemoryError,
                // which leaves the previous image on screen.
                Bitmap bm = CommonUtil.decodeFile(file, dw, dh);
                Drawable d = new BitmapDrawable(bm);
                mSwitcher.setImageDrawable(d);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Uses the skin at curIndex and picks its small or big cached file by the id of the view
     * passed in.
     */
    public void setWallpaper(View view) {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            HeroSkin heroSkin = heroSkins.get(curIndex);
            int dw = getWindowManager().getDefaultDisplay().getWidth();
            int dh = getWindowManager().getDefaultDisplay().getHeight();
            // Asks the wallpaper to match the display size before the image stream is handed over.
            wallpaperManager.suggestDesiredDimensions(dw, dh);
            if (view.getId() == R.id.setWallpaperSmall) {
                String fileName = heroSkin.smallImageUrl.substring(heroSkin.smallImageUrl.lastIndexOf("/"));
                File file = new File(skinCache, fileName);
                // If the file is not cached, nothing is set and no toast appears.
                if (file != null && file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    wallpaperManager.setStream(fis);
                    DuoWanToast.makeDuoWanSuccessToast(this, R.string.label_set_wall_paper_success, Toast.LENGTH_SHORT).show();
                }
            } else if (view.getId() == R.id.setWallpaperBig) {
                String fileName = heroSkin.bigImageUrl.substring(heroSkin.bigImageUrl.lastIndexOf("/"));
                File file = new File(skinCache, fileName);
                if (file != null && file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    wallpaperManager.setStream(fis);
                    DuoWanToast.makeDuoWanSuccessToast(this, R.string.label_set_wall_paper_success, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any failure gets the error toast, including an index into an empty list before
            // loading has finished.
            DuoWanToast.makeDuoWanErrorToast(this, R.string.label_set_wall_paper_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Scales width and height by separate factors, so the aspect ratio is not kept; a 200x100
     * bitmap asked for as 400x400 gets factors 2.0 and 4.0, and the final true turns on filtering.
     */
    public static Bitmap sBitmap(Bitmap b, int newWidth, int newHeight) {
        int width = b.getWidth();
        int height = b.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
        return newbm;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics library can measure the time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }
}
